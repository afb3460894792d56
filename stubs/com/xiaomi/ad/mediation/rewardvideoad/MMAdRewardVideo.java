// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation), an ad service that is not
// rebuilt here. Loads reward videos: each load answers with one ad made for its
// config, or with the error that a test's own call has set.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private static final String TAG = "MMAdRewardVideo";
    private static MMAdError loadError;
    private final String adId;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    public MMAdRewardVideo(Context context, String adId) {
        this.adId = adId;
    }

    public static void setLoadError(MMAdError error) {
        loadError = error;
    }

    public void onCreate() {
        Log.i(TAG, "onCreate " + adId);
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        Log.i(TAG, "load " + adId + (loadError == null ? "" : " " + loadError));
        if (loadError != null) {
            listener.onRewardVideoAdLoadError(loadError);
        } else {
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config));
        }
    }
}
