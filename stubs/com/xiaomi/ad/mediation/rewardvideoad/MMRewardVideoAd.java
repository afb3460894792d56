// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation), an ad service that is not
// rebuilt here. A loaded reward video: showAd answers as a player who watches it to
// the end, earns the reward and closes it, or with the error that a test's own call has set for
// the next show.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private static final String TAG = "MMRewardVideoAd";
    private static MMAdError nextShowError;
    private final MMAdConfig config;
    private RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    public static void failNextShow(MMAdError error) {
        nextShowError = error;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        Log.i(TAG, "showAd " + config.rewardCount + " " + config.rewardName);
        MMAdError error = nextShowError;
        nextShowError = null;
        if (error != null) {
            listener.onAdError(this, error);
            return;
        }
        listener.onAdShown(this);
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward());
        listener.onAdClosed(this);
    }
}
