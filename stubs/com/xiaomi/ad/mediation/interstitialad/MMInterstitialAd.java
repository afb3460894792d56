// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation), an ad service that is not
// rebuilt here. A loaded interstitial: show answers as a player who sees it and
// closes it.
package com.xiaomi.ad.mediation.interstitialad;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMInterstitialAd {
    private static final String TAG = "MMInterstitialAd";
    private final MMAdConfig config;

    public interface AdInsertActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }

    MMInterstitialAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdInsertActionListener listener) {
        Log.i(TAG, "show " + config.viewWidth + "x" + config.viewHeight);
        listener.onAdShow();
        listener.onAdDismissed();
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
