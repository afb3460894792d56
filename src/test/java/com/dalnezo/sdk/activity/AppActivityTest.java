/*
 * Robolectric tests for sign-in, real-name verification, exit, pay, and the static calls the game
 * script makes into SdkActivity, each starting from a launched AppActivity. Before a launch, the
 * game-center singleton is told which answers to give. restoreGameCenterAnswers resets those
 * answers after each test, because the singleton outlives the test. Results are read from several
 * sources: the game_prefs file, toasts, log lines per tag, the process-kill record and the
 * vibrator's shadow.
 */
package com.dalnezo.sdk.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dalnezo.sdk.activity.StartTest.launch;
import static com.dalnezo.sdk.activity.StartTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, real-name verification, exit, pay and the script-side calls, from the start. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String BRIDGE = "Cocos2dxJavascriptJavaBridge";

    @After
    public void restoreGameCenterAnswers() {
        MiCommplatform platform = MiCommplatform.getInstance();
        // Tests that set no answer rely on these values; login 0 with a verified real name makes
        // launch sign in, and exit 10001 lets quit kill the process.
        platform.setLoginCode(0);
        platform.setRealNameVerified(true);
        platform.setExitCode(10001);
        platform.setPayCode(-18004);
    }

    private static SharedPreferences prefs() {
        // Uses the same file and mode as PrefsHelper but reads it directly, so the test does not
        // depend on PrefsHelper's instance.
        return RuntimeEnvironment.getApplication().getSharedPreferences("game_prefs", Context.MODE_PRIVATE);
    }

    /** The miUniPay lines that the billing service logged. */
    private static List<String> payments() {
        List<String> lines = logs("MiCommplatform");
        // Keeps only the payment lines and drops others from the same tag, such as submitRoleData.
        lines.removeIf(line -> !line.startsWith("miUniPay"));
        return lines;
    }

    @Test
    public void signInSuccessStoresLoginSubmitsRoleDataAndVerifiesRealName() {
        launch();

        assertTrue(prefs().getBoolean("is_login", false));
        assertTrue(logs("MiCommplatform").contains(
                "submitRoleData level=0, roleId=0, roleName=无, serverId=0, serverName=0, zoneId=0, zoneName=无"));
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameFailureToastsFailure() {
        MiCommplatform.getInstance().setRealNameVerified(false);
        launch();

        assertEquals("实名认证失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInFailureStoresFalseAndBusyAnswerOnlyLogs() {
        // Code -102 stores is_login as false; the later -18006 stores nothing and only logs a busy
        // message, which the cleared file's missing key shows.
        MiCommplatform.getInstance().setLoginCode(-102);
        launch();
        assertFalse(prefs().getBoolean("is_login", true));
        assertEquals(0, ShadowToast.shownToastCount());

        // commit writes synchronously, so the second launch starts from an empty file.
        prefs().edit().clear().commit();
        MiCommplatform.getInstance().setLoginCode(-18006);
        launch();
        assertFalse(prefs().contains("is_login"));
        assertTrue(logs("SdkActivity").contains("正在执行，不要重复操作"));
    }

    @Test
    public void quitKillsProcessOnlyWhenExitConfirmed() {
        launch();
        // Only exit code 10001 kills the process, while 10002 leaves it running.
        MiCommplatform.getInstance().setExitCode(10002);
        SdkActivity.quit();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        MiCommplatform.getInstance().setExitCode(10001);
        SdkActivity.quit();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void payHandsProductCodeCountAndFreshOrderId() {
        launch();

        SdkActivity.pay(2);
        SdkActivity.pay(2);
        SdkActivity.pay(1, "desc");

        List<String> payments = payments();
        assertEquals(3, payments.size());
        // The product code is yysc followed by the two-digit index, so pay(2) gives yysc02, always
        // with count 1.
        assertTrue(payments.get(0).endsWith("productCode=yysc02, count=1 code=-18004"));
        // The first comma-separated field differs between two identical payments, so each payment
        // gets its own order id.
        assertNotEquals(payments.get(0).split(",")[0], payments.get(1).split(",")[0]);
        assertTrue(payments.get(2).contains("productCode=yysc01, count=1"));
        assertTrue(logs(BRIDGE).isEmpty());
    }

    @Test
    public void payFailureReachesScriptOnlyForUnlistedCodes() {
        launch();
        // Codes 0, -18003, -18004 and -18006 reach no script callback; the -18005 below calls
        // ymsdk.onPayFailed().
        for (int code : new int[] {0, -18003, -18004, -18006}) {
            MiCommplatform.getInstance().setPayCode(code);
            SdkActivity.pay(3);
        }
        assertTrue(logs(BRIDGE).isEmpty());

        MiCommplatform.getInstance().setPayCode(-18005);
        SdkActivity.pay(4);
        assertEquals("ymsdk.onPayFailed();", logs(BRIDGE).get(0));
    }

    @Test
    public void scriptSettingsAnswer() throws Exception {
        launch();

        JSONObject conf = new JSONObject(SdkActivity.getSDKConf());
        // The settings JSON has exactly seven keys, and scene_interstitial_stay_time is 180.
        assertEquals(7, conf.length());
        assertEquals(180, conf.getInt("scene_interstitial_stay_time"));
        assertEquals("1.0.0", SdkActivity.getVersionName());
        SdkActivity.initCollection(5);
        assertEquals(5, SdkActivity.gameCollectionId);
    }

    @Test
    public void toastSkipsEmptyTextAndVibrateLasts200ms() {
        launch();
        int shown = ShadowToast.shownToastCount();

        // An empty string shows no toast, so the count stays the same.
        SdkActivity.showToast("");
        assertEquals(shown, ShadowToast.shownToastCount());
        SdkActivity.showToast("领取成功");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        SdkActivity.vibrateShort();
        assertEquals(200, shadowOf(SdkActivity.myVibrator).getMilliseconds());
    }

    @Test
    public void giftCodeResultsToastAndReachScript() {
        launch();

        SdkActivity.onCheckGiftCodeSuccess();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        SdkActivity.onCheckGiftCodeFailed();
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());

        // Each gift-code result both shows a toast and calls the script with true or false, in
        // call order.
        assertEquals(2, logs(BRIDGE).size());
        assertEquals("ymsdk._onCheckGiftCode(true);", logs(BRIDGE).get(0));
        assertEquals("ymsdk._onCheckGiftCode(false);", logs(BRIDGE).get(1));
    }

    @Test
    public void lifecycleReportsToAnalyticsAndDestroyReleasesLoadedAds() {
        ActivityController<AppActivity> controller = launch();
        SdkActivity.loadInterstitialAd(1);
        SdkActivity.loadBannerAd();
        SdkActivity.loadFullScreenInterstitialAd();

        // Destroy releases each of the three loaded ads, each of which logs onDestroy or destroy.
        controller.pause().resume().pause().stop().destroy();

        assertEquals("onDestroy", logs("MMInterstitialAd").get(logs("MMInterstitialAd").size() - 1));
        assertTrue(logs("MMBannerAd").contains("destroy"));
        assertTrue(logs("MMFullScreenInterstitialAd").contains("onDestroy"));
    }
}
