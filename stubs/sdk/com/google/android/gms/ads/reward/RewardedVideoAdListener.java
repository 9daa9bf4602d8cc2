// Stand-in for the AdMob SDK (ad services are not rebuilt here).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewarded(RewardItem rewardItem);
}
