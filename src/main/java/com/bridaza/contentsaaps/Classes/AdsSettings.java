/*
 * Picks an ad network from static flags in Constants and drives four kinds of ads. These are a
 * banner added to a given layout, an interstitial loaded once and shown on a call counter, AdMob
 * native ads spliced into the article list, and a rewarded video that runs a callback. Loaded ads
 * live in static fields, so loadAdsInter must run before showAdsInter can show anything. Native
 * ads collect in Constants.admobNativeList before they reach the adapter's list. AdMob wins
 * whenever both network flags are set.
 */
package com.bridaza.contentsaaps.Classes;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.bridaza.contentsaaps.Adapters.AdapterMain;
import com.bridaza.contentsaaps.Constants;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.List;

/**
 * Shows the ads that the settings in Constants ask for: AdMob when showAdsAdmob, else StartApp
 * when showAdsStartapp, and none when showAds is false.
 */
public class AdsSettings {

    /**
     * Only loadAdsInter sets it, on the AdMob path; while it is null, showAdsInter falls back to
     * startAppAd.
     */
    static InterstitialAd interstitialAd;

    static StartAppAd startAppAd;

    /**
     * Static so the load callback below can ask it whether the batch is still loading.
     */
    static AdLoader adLoader;

    public static void bannerSmallLoad(Context context, LinearLayout linearLayout) {
        if (!Constants.showAds) {
            return;
        }
        if (Constants.showAdsAdmob) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Constants.admobBannerId);
            // The view is added before the request goes out, so the layout gets its child whether
            // or not an ad arrives.
            linearLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else if (Constants.showAdsStartapp) {
            // The SDK is initialised here and again in loadAdsInter, since either may be the first
            // StartApp call.
            StartAppSDK.init(context, Constants.startappIdApp, false);
            linearLayout.addView(new Banner(context));
        }
    }

    public static void loadAdsInter(Context context) {
        if (!Constants.showAds) {
            return;
        }
        if (Constants.showAdsAdmob) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(Constants.admobInterBannerId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else if (Constants.showAdsStartapp) {
            StartAppSDK.init(context, Constants.startappIdApp, false);
            startAppAd = new StartAppAd(context);
            startAppAd.loadAd();
        }
    }

    /**
     * Shows the loaded interstitial on every intervalInterAds-th call.
     */
    public static void showAdsInter() {
        if (!Constants.showAds) {
            return;
        }
        // Trace with intervalInterAds 3 and the counter at 1: the first call makes it 2 and the
        // second makes it 3. The third fails the test, resets to 1 and shows an ad, so one call in
        // three shows. An interval of 1 or less shows on every call.
        if (Constants.counterInter < Constants.intervalInterAds) {
            Constants.counterInter++;
            return;
        }
        // Reset to 1, not 0, so the number of calls per shown ad equals intervalInterAds.
        Constants.counterInter = 1;
        // If the AdMob interstitial has not loaded yet, StartApp is tried when its ad exists, else
        // nothing shows; either way the counter is already reset.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (startAppAd != null) {
            startAppAd.showAd();
        }
    }

    /**
     * Loads countNativAdsBlocks native ads and, once all are in, puts them into the list after
     * every countInsert items from position on.
     */
    public static void natives(Activity activity, final int position, final AdapterMain adapter, final List<Object> list) {
        if (!Constants.showAds || !Constants.showAdsAdmob || !Constants.showNative) {
            return;
        }
        // Cleared first so ads from an earlier call are not inserted a second time.
        Constants.admobNativeList.clear();
        adLoader = new AdLoader.Builder(activity, Constants.admobNativAdsId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Each arriving ad is collected, but the list is only touched in the
                        // callback where isLoading reports the batch finished.
                        Constants.admobNativeList.add(unifiedNativeAd);
                        if (!adLoader.isLoading()) {
                            // Trace with position 0, countInsert 2 and four articles: the first ad
                            // goes in at 2, making the size 5. The next index is 2 + 3 = 5, equal
                            // to the size, so that ad is appended. The step is countInsert + 1
                            // because each inserted ad shifts the articles after it by one.
                            int index = position + Constants.countInsert;
                            for (UnifiedNativeAd ad : Constants.admobNativeList) {
                                // An index past the end would make List.add throw, so ads that no
                                // longer fit are dropped; an index equal to the size appends.
                                if (index > list.size()) {
                                    break;
                                }
                                list.add(index, ad);
                                index += Constants.countInsert + 1;
                            }
                            // One full refresh after all insertions, since every row after the
                            // first ad changed position.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).build();
        // Requests countNativAdsBlocks ads in one batch; the listener above fires once per ad
        // delivered.
        adLoader.loadAds(new AdRequest.Builder().build(), Constants.countNativAdsBlocks);
    }

    /**
     * Shows a rewarded ad (admobRewardId) and runs rewarded once the user has earned the reward.
     */
    public static void showReward(Context context, final Runnable rewarded) {
        // MobileAds hands back one rewarded ad object per app, so each call replaces the listener
        // set by the previous one.
        final RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Showing straight from the load callback makes the ad appear without another
                // call.
                rewardedVideoAd.show();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Runs only on the reward event; closing the ad early or a failed load leaves
                // rewarded unrun.
                rewarded.run();
            }
        });
        // The listener is set before loadAd so the loaded event cannot arrive unhandled.
        rewardedVideoAd.loadAd(Constants.admobRewardId, new AdRequest.Builder().build());
    }
}
