/*
 * Robolectric tests that drive the agreement gate from app launch. openGate starts the app, takes
 * the activity it started for a result, and builds that ProtocolActivity, whose dialog the tests
 * then inspect and click. The tests check the dialog's text and its two links, the stored flags
 * and result code after cancel or agree, and the permission request that follows agreement. They
 * also check the asset pages opened by the links, by SdkActivity.showPrivacyPolicy and by
 * Agreement, including back-key handling through a WebView's history.
 */
package com.dalnezo.common.util.protocol;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnezo.sdk.activity.AppActivity;
import com.dalnezo.sdk.activity.SdkActivity;
import com.dalnezo.sdk.activity.StartTest;
import com.xiaomi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import game.sdk.base.util.PermissionUtil;
import game.sdk.base.util.data.ProtocolManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    /**
     * Asset URLs of the two policy pages; assertPage also opens the named asset, which proves the
     * file ships with the app.
     */
    private static final String USER_PAGE = "file:///android_asset/UserAgreement.html";
    private static final String PRIVACY_PAGE = "file:///android_asset/PrivacyPolicy.html";

    /** Starts the app and opens the gate that it asks for; null when it asks for none. */
    private ProtocolActivity openGate() {
        // Clears earlier starts, so the gate read below is the one this launch asked for and not
        // one left from an earlier launch in the same test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppActivity app = StartTest.launch().get();
        // The gate is started for a result, so only a started-for-result intent counts; a launch
        // that asks for no gate leaves this null.
        org.robolectric.shadows.ShadowActivity.IntentForResult gate = shadowOf(app).getNextStartedActivityForResult();
        // setup runs create, start and resume, so the dialog is already showing when the caller
        // inspects it.
        return gate == null ? null : Robolectric.buildActivity(ProtocolActivity.class, gate.intent).setup().get();
    }

    private static View dialogView(int id) {
        // Reads from the most recent dialog Robolectric recorded, which is the gate's dialog right
        // after openGate.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertPage(Activity activity, int titleId, int webViewId, String title, String page) throws Exception {
        assertEquals(title, text(activity, titleId));
        assertEquals(page, shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl());
        // Opens the asset named by the URL's last segment, for example UserAgreement.html for the
        // user page, and fails the test if that file is missing.
        activity.getAssets().open(page.substring(page.lastIndexOf('/') + 1)).close();
    }

    @Test
    public void freshStartShowsAgreementDialog() {
        openGate();

        assertTrue(ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("用户协议与隐私政策", ((TextView) dialogView(R.id.dialog_title)).getText().toString());
        Spanned content = (Spanned) ((TextView) dialogView(R.id.center_content)).getText();
        assertTrue(content.toString().contains("《用户协议》"));
        // Exactly two ClickableSpans and no URLSpans: each policy link is handled in code, one per
        // page, and not as a plain URL.
        assertEquals(2, content.getSpans(0, content.length(), ClickableSpan.class).length);
        assertEquals(0, content.getSpans(0, content.length(), URLSpan.class).length);
        assertTrue(((TextView) dialogView(R.id.agree_tip)).getText().toString().startsWith("点击“同意”"));
        assertEquals("取消", ((TextView) dialogView(R.id.dialog_cancel)).getText().toString());
        assertEquals("同意", ((TextView) dialogView(R.id.dialog_agree)).getText().toString());
    }

    @Test
    public void cancelAnswers0x269AndNextStartOpensGateAgain() {
        ProtocolActivity gate = openGate();

        dialogView(R.id.dialog_cancel).performClick();

        // Cancel sets result code 0x269 and finishes the gate but stores no agreement, so the next
        // launch opens the gate again.
        assertEquals(0x269, shadowOf(gate).getResultCode());
        assertTrue(gate.isFinishing());
        assertFalse(ProtocolManager.getInstance(gate).isAgreed());
        assertNotNull(openGate());
    }

    @Test
    public void agreeStoresFlagsAsksMissingPermissionsAndFinishesOnAnswer() {
        ProtocolActivity gate = openGate();

        dialogView(R.id.dialog_agree).performClick();

        ProtocolManager pm = ProtocolManager.getInstance(gate);
        assertTrue(pm.isAgreed());
        assertTrue(pm.isConfirmed());
        assertFalse(pm.isPending());
        // No permission is granted in this test, so agreeing asks for the whole PERMISSIONS list,
        // in its order.
        assertArrayEquals(PermissionUtil.PERMISSIONS, shadowOf(gate).getLastRequestedPermission().requestedPermissions);
        // The gate waits for the permission answer instead of finishing on the click.
        assertFalse(gate.isFinishing());
        // The gate finishes even when both permissions are denied, and the stored agreement means
        // the next launch opens no gate.
        gate.onRequestPermissionsResult(0, PermissionUtil.PERMISSIONS,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(gate.isFinishing());
        assertNull(openGate());
    }

    @Test
    public void agreeWithEveryPermissionHeldFinishesWith0x269() {
        // Granting both permissions first leaves getDeniedPermissions empty, so agreeing requests
        // nothing and finishes at once with the same code that cancel uses.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
        ProtocolActivity gate = openGate();

        dialogView(R.id.dialog_agree).performClick();

        assertNull(shadowOf(gate).getLastRequestedPermission());
        assertEquals(0x269, shadowOf(gate).getResultCode());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void dialogLinksOpenTheMatchingPolicyPage() throws Exception {
        ProtocolActivity gate = openGate();
        TextView textView = (TextView) dialogView(R.id.center_content);
        Spanned content = (Spanned) textView.getText();
        Map<String, String> titles = new HashMap<>();
        titles.put("UserAgreement.html", "用户协议");
        titles.put("PrivacyPolicy.html", "隐私政策");

        // Each link is clicked once, and removing its title from the map both supplies the
        // expected title and proves no page repeats; the empty map after the loop proves both
        // pages were reached.
        for (ClickableSpan span : content.getSpans(0, content.length(), ClickableSpan.class)) {
            span.onClick(textView);
            Intent intent = shadowOf(gate).getNextStartedActivity();
            assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
            // The link extra is a bare asset file name, for example PrivacyPolicy.html, which the
            // test prefixes with the asset URL.
            String link = intent.getStringExtra("link");
            PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
            assertPage(page, R.id.toolbar_title, R.id.wv_webview, titles.remove(link), "file:///android_asset/" + link);
        }
        assertTrue(titles.isEmpty());
    }

    @Test
    public void showPrivacyPolicyOpensPrivacyPageThatNavigationIconCloses() throws Exception {
        AppActivity app = StartTest.launch().get();
        // Discards the gate's start, so the next started activity is the privacy page.
        shadowOf(app).getNextStartedActivity();

        SdkActivity.showPrivacyPolicy();

        Intent intent = shadowOf(app).getNextStartedActivity();
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertPage(page, R.id.toolbar_title, R.id.wv_webview, "隐私政策", PRIVACY_PAGE);
        Toolbar toolbar = (Toolbar) page.findViewById(R.id.toolbar);
        // The navigation icon is an ImageButton child of the toolbar with no id of its own, so it
        // is found by type and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void agreementTypePicksPageAndBackButtonCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Agreement.class);
        // With no type extra the user agreement is shown, while type 1 shows the privacy policy.
        Agreement user = Robolectric.buildActivity(Agreement.class, intent).setup().get();
        assertPage(user, R.id.textView, R.id.webview, "用户协议", USER_PAGE);
        Agreement privacy = Robolectric.buildActivity(Agreement.class, new Intent(intent).putExtra("type", 1)).setup().get();
        assertPage(privacy, R.id.textView, R.id.webview, "隐私政策", PRIVACY_PAGE);

        user.findViewById(R.id.btn_back).performClick();

        assertTrue(user.isFinishing());
    }

    @Test
    public void agreementBackStepsThroughPageHistoryBeforeClosing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Agreement.class).putExtra("type", 0);
        Agreement agreement = Robolectric.buildActivity(Agreement.class, intent).setup().get();
        WebView webView = (WebView) agreement.findViewById(R.id.webview);
        // With two history entries, one back press steps to the first page; with one entry left,
        // back falls through and finishes the activity.
        shadowOf(webView).pushEntryToHistory(USER_PAGE);
        shadowOf(webView).pushEntryToHistory(PRIVACY_PAGE);

        pressBack(agreement);
        assertEquals(USER_PAGE, webView.getUrl());
        assertFalse(agreement.isFinishing());
        pressBack(agreement);
        assertTrue(agreement.isFinishing());
    }

    /**
     * Sends a full key press, down then up, so back handling that acts on either event is
     * exercised.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
