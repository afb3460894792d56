/*
 * Robolectric tests for the ad calls that SdkActivity exposes as static methods, run against a
 * freshly launched app. Before each test, load errors are cleared, the app is launched, and
 * SdkActivity's static ad fields and counters are reset, so no ad carries over between tests.
 * Outcomes are read from several sources: log lines that the ad classes and the script bridge
 * write, counted by prefix; toasts; the stored interstitial close time; and timer threads, which
 * must end after a reward video.
 */
package com.dalnezo.sdk.activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import core.game.support.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.dalnezo.sdk.activity.StartTest.launch;
import static com.dalnezo.sdk.activity.StartTest.logs;
import static com.dalnezo.sdk.activity.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Interstitials, full-screen videos, banners and reward videos, from the start. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Preference key holding the last interstitial close time in milliseconds; wait41s shifts it
     * back instead of sleeping.
     */
    private static final String CLOSE_TIME = "interstitial_close_time_millis";
    /**
     * Script call sent after a reward video, where %d is the result: 1 after a close and 0 after a
     * show error.
     */
    private static final String CALLBACK = "JsbUtils.showAdCallback('{\"type\":3,\"result\":%d}')";

    @Before
    public void startWithNoAdHeld() {
        MMAdBanner.setLoadError(null);
        MMAdInterstitial.setLoadError(null);
        MMAdFullScreenInterstitial.setLoadError(null);
        MMAdRewardVideo.setLoadError(null);
        // Clears any show failure left queued by an earlier test.
        MMRewardVideoAd.failNextShow(null);
        launch();
        // These fields are static and outlive each activity, so nulling them after launch drops
        // whatever the launch loaded.
        SdkActivity.mInterstitialAd = null;
        SdkActivity.mMMFullScreenInterstitialAd = null;
        SdkActivity.mBannerAd = null;
        SdkActivity.mRewardVideoAd = null;
        SdkActivity.showInterstitialCount = 0;
        SdkActivity.isShownRewardVideoAd = true;
    }

    /** Moves the interstitial's last close 41 s into the past. */
    private static void wait41s() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        // Subtracting 41000 ms makes the 40 s gap look passed; from an unset key, read as 0, it
        // stores -41000.
        prefs.putLong(CLOSE_TIME, prefs.getLong(CLOSE_TIME) - 41000);
    }

    private static int count(String tag, String prefix) {
        int n = 0;
        for (String line : logs(tag)) {
            // Matching is by prefix, so "show" counts every line in that tag that starts with
            // show; the tag keeps the ad kinds apart.
            if (line.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private static void waitForCallback(final int result) throws Exception {
        // Polls until the bridge log holds the formatted callback, because reward results arrive
        // after the show call returns.
        waitFor(() -> logs("Cocos2dxJavascriptJavaBridge").contains(String.format(CALLBACK, result)));
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads Timer-N by default, so this collects them.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /** Gives each timer thread started since {@code before} one second to end. */
    private static void assertNewTimersEnd(Set<Thread> before) throws InterruptedException {
        for (Thread thread : timerThreads()) {
            if (!before.contains(thread)) {
                // Waits at most one second for each new timer; a timer still alive after that
                // fails the test, which reports it by name.
                thread.join(1000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }

    @Test
    public void closedRewardVideoSendsResultOneAndReloads() throws Exception {
        SdkActivity.loadRewardVideoAd(1);
        MMRewardVideoAd shown = SdkActivity.mRewardVideoAd;
        Set<Thread> timers = timerThreads();

        SdkActivity.showRewardVideoAd(3);

        // No callback is sent at show time; it comes only after the ad closes, which the wait
        // below observes.
        assertEquals(1, count("MMRewardVideoAd", "showAd"));
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").isEmpty());
        waitForCallback(1);
        // A different ad object after the close shows that the reward video was reloaded.
        assertNotSame(shown, SdkActivity.mRewardVideoAd);
        assertNewTimersEnd(timers);
    }

    @Test
    public void rewardVideoShowErrorSendsResultZero() throws Exception {
        SdkActivity.loadRewardVideoAd(1);
        MMRewardVideoAd.failNextShow(new MMAdError(-3));
        Set<Thread> timers = timerThreads();

        SdkActivity.showRewardVideoAd(3);

        waitForCallback(0);
        assertNewTimersEnd(timers);
    }

    @Test
    public void missingRewardVideoToastsAndReloads() {
        MMAdRewardVideo.setLoadError(new MMAdError(-1));
        SdkActivity.loadRewardVideoAd(1);
        int loads = count("MMAdRewardVideo", "load");

        SdkActivity.showRewardVideoAd(2);

        assertEquals("视频获取失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A show with no ad held triggers another load, seen as more load lines than before the
        // call.
        assertTrue(count("MMAdRewardVideo", "load") > loads);
        assertEquals(0, count("MMRewardVideoAd", "showAd"));
    }

    @Test
    public void interstitialClosingRecordsTimeReloadsAndWaits40s() {
        SdkActivity.loadInterstitialAd(1);
        MMInterstitialAd first = SdkActivity.mInterstitialAd;

        long before = System.currentTimeMillis();
        SdkActivity.showInterstitialAd(1);
        assertEquals(1, count("MMInterstitialAd", "show"));
        long closed = PrefsHelper.getInstance().getLong(CLOSE_TIME);
        // The close time lies between the call and now, so it is recorded when the ad closes
        // during show.
        assertTrue(closed >= before && closed <= System.currentTimeMillis());
        assertNotSame(first, SdkActivity.mInterstitialAd);

        // Within 40 s of the last close this request shows nothing; after wait41s the next request
        // shows again.
        SdkActivity.showInterstitialAd(1);
        assertEquals(1, count("MMInterstitialAd", "show"));
        wait41s();
        SdkActivity.showInterstitialAd(1);
        assertEquals(2, count("MMInterstitialAd", "show"));
    }

    @Test
    public void everyFourthRequestAfterTheFirstShowsFullScreenVideo() {
        SdkActivity.loadInterstitialAd(1);
        SdkActivity.loadFullScreenInterstitialAd();
        List<String> shown = new ArrayList<>();

        // Each request is moved past the 40 s gap, so only the request count decides which kind is
        // shown.
        for (int request = 1; request <= 9; request++) {
            int videos = count("MMFullScreenInterstitialAd", "showAd");
            SdkActivity.showInterstitialAd(1);
            shown.add(count("MMFullScreenInterstitialAd", "showAd") > videos ? "video" : "interstitial");
            wait41s();
        }

        List<String> expected = new ArrayList<>();
        for (int request = 1; request <= 9; request++) {
            // Requests 5 and 9 show the video, which is every fourth request after the first; the
            // other seven show interstitials, matching the count below.
            expected.add(request == 5 || request == 9 ? "video" : "interstitial");
        }
        assertEquals(expected, shown);
        assertEquals(7, count("MMInterstitialAd", "show"));
    }

    @Test
    public void fullScreenVideoLoadsWhenMissingShowsWhenLoadedAndReloadsOnClose() {
        // With no full-screen ad held, the first call only loads one; the second call shows it,
        // and its close loads a new object.
        SdkActivity.showFullScreenInterstitialAd();
        MMFullScreenInterstitialAd loaded = SdkActivity.mMMFullScreenInterstitialAd;
        assertNotNull(loaded);
        assertEquals(0, count("MMFullScreenInterstitialAd", "showAd"));

        SdkActivity.showFullScreenInterstitialAd();
        assertEquals(1, count("MMFullScreenInterstitialAd", "showAd"));
        assertNotSame(loaded, SdkActivity.mMMFullScreenInterstitialAd);
    }

    @Test
    public void bannerShowsInContainerAndCloseEmptiesIt() {
        SdkActivity.loadBannerAd();
        // Loading attaches the banner container to the shared overlay container before anything is
        // shown.
        assertEquals(SdkActivity.mContainer, SdkActivity.mBannerContainer.getParent());

        SdkActivity.showBannerAd();
        assertEquals(1, SdkActivity.mBannerContainer.getChildCount());
        assertTrue(SdkActivity.mBannerContainer.getChildAt(0).isShown());

        SdkActivity.closeBannerAd();
        assertEquals(0, SdkActivity.mBannerContainer.getChildCount());
    }
}
