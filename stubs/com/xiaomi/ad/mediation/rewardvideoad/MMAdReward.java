// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation), an ad service that is not
// rebuilt here. The reward earned by watching a reward video to the end.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
