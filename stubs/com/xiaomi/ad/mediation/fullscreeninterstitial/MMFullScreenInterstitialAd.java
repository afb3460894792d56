// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation), an ad service that is not
// rebuilt here. A loaded full-screen video: showAd answers as a player who
// watches it to the end and closes it.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMFullScreenInterstitialAd {
    private static final String TAG = "MMFullScreenInterstitialAd";
    private final MMAdConfig config;
    private FullScreenInterstitialAdInteractionListener listener;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    MMFullScreenInterstitialAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        Log.i(TAG, "showAd " + config.viewWidth + "x" + config.viewHeight);
        listener.onAdShown(this);
        listener.onAdVideoComplete(this);
        listener.onAdClosed(this);
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
