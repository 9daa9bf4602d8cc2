// Stand-in for the AdMob SDK (ad services are not rebuilt here): the reward a rewarded ad grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
