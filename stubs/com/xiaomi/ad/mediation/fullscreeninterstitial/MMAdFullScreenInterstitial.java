// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation), an ad service that is not
// rebuilt here. Loads full-screen videos: each load answers with one ad made for
// its config, or with the error that a test's own call has set.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    private static final String TAG = "MMAdFullScreenInterstitial";
    private static MMAdError loadError;
    private final String adId;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    public MMAdFullScreenInterstitial(Context context, String adId) {
        this.adId = adId;
    }

    public static void setLoadError(MMAdError error) {
        loadError = error;
    }

    public void onCreate() {
        Log.i(TAG, "onCreate " + adId);
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        Log.i(TAG, "load " + adId + (loadError == null ? "" : " " + loadError));
        if (loadError != null) {
            listener.onFullScreenInterstitialAdLoadError(loadError);
        } else {
            listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(config));
        }
    }
}
