/*
 * Builds the launcher intent and runs AppActivity until it is visible. If that start records
 * another activity, it builds that one from the recorded intent's class name and treats it as the
 * current screen. The tree it prints is the latest dialog's window if that dialog is still
 * showing, otherwise the current activity's window.
 */
package com.dalnezo.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: opens AppActivity as a launcher does, follows the activity it
 * starts, and prints the texts on the screen. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AppActivity.class);
        Activity activity = Robolectric.buildActivity(AppActivity.class, main).setup().get();
        // Only the first recorded start is returned and removed, so at most one hop is followed;
        // null means AppActivity stayed the screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(started, next).setup().get();
        }
        // The latest dialog may belong to the first activity, so isShowing decides whether it
        // still covers the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Walks depth-first in child order; isShown also needs every ancestor visible, so hidden
        // text is skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
