// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation), an ad service that is not
// rebuilt here. Loads interstitials: each load answers with one ad made for its
// config, or with the error that a test's own call has set.
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdInterstitial {
    private static final String TAG = "MMAdInterstitial";
    private static MMAdError loadError;
    private final String adId;

    public interface InsertAdListener {
        void onInsertAdLoaded(List<MMInterstitialAd> ads);

        void onInsertAdLoadError(MMAdError error);
    }

    public MMAdInterstitial(Context context, String adId) {
        this.adId = adId;
    }

    public static void setLoadError(MMAdError error) {
        loadError = error;
    }

    public void onCreate() {
        Log.i(TAG, "onCreate " + adId);
    }

    public void load(MMAdConfig config, InsertAdListener listener) {
        Log.i(TAG, "load " + adId + (loadError == null ? "" : " " + loadError));
        if (loadError != null) {
            listener.onInsertAdLoadError(loadError);
        } else {
            listener.onInsertAdLoaded(Collections.singletonList(new MMInterstitialAd(config)));
        }
    }
}
