/*
 * Checks with Robolectric what a launcher start of AppActivity sets up. The start fills
 * SdkActivity's static ad loaders, opens ProtocolActivity for result with request code 617, and
 * makes miLogin the first call logged by the game-center stub. Only after six seconds does it hold
 * all four loaded ads, with the banner container attached at the bottom of the content view.
 */
package com.dalnezo.sdk.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dalnezo.common.util.protocol.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Opens the launcher activity as a launcher does. */
    public static ActivityController<AppActivity> launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AppActivity.class);
        return Robolectric.buildActivity(AppActivity.class, main).setup();
    }

    /**
     * Collects each message logged under the tag in recorded order; the list is empty when there
     * are none.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the main looper until work posted from timer threads makes the condition true. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds with 50 ms sleeps bound the wait at about ten seconds; idle runs whatever the
        // timer threads have posted so far, and the condition is checked after each idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void launcherStartOpensGateSignsInAndPreloadsAdsSixSecondsLater() throws Exception {
        long before = Instant.now().toEpochMilli();
        AppActivity activity = launch().get();

        assertNotNull(SdkActivity.myVibrator);
        assertNotNull(SdkActivity.mAdBanner);
        assertNotNull(SdkActivity.mAdInterstitialAd);
        assertNotNull(SdkActivity.mAdFullScreenInterstitial);
        assertNotNull(SdkActivity.mAdRewardVideo);
        ShadowActivity.IntentForResult gate = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProtocolActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(617, gate.requestCode);
        // get(0) throws when the stub logged nothing; each miLogin call logs a message starting
        // with miLogin.
        assertTrue(logs("MiCommplatform").get(0).startsWith("miLogin"));

        waitFor(() -> SdkActivity.mBannerAd != null && SdkActivity.mInterstitialAd != null
                && SdkActivity.mMMFullScreenInterstitialAd != null && SdkActivity.mRewardVideoAd != null
                && SdkActivity.mBannerContainer.getParent() == SdkActivity.mContainer);
        // The start time is taken before launch, so this elapsed check covers the whole delay from
        // start to the ads appearing.
        assertTrue(Instant.now().toEpochMilli() - before >= 6000);
        // The ad container is added inside the activity's android.R.id.content frame.
        assertSame(activity.findViewById(android.R.id.content), SdkActivity.mContainer.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) SdkActivity.mBannerContainer.getLayoutParams()).gravity);
    }
}
