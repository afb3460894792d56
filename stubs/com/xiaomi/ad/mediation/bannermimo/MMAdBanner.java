// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation), an ad service that is not
// rebuilt here. Loads banners: each load answers with one banner made for its
// config, or with the error that a test's own call has set.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private static final String TAG = "MMAdBanner";
    private static MMAdError loadError;
    private final String adId;

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    public MMAdBanner(Context context, String adId) {
        this.adId = adId;
    }

    public static void setLoadError(MMAdError error) {
        loadError = error;
    }

    public void onCreate() {
        Log.i(TAG, "onCreate " + adId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        Log.i(TAG, "load " + adId + (loadError == null ? "" : " " + loadError));
        if (loadError != null) {
            listener.onBannerAdLoadError(loadError);
        } else {
            listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
        }
    }
}
