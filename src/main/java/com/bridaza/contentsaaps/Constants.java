/*
 * Global mutable state shared by every activity: translation tokens and the retry cursor, the
 * device language, ad unit IDs, remote addresses and ad display flags. Nothing here is
 * synchronized, yet the translation fields are read and written from worker threads.
 */
package com.bridaza.contentsaaps;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bridaza.contentsaaps.Models.TokensModel;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    // Start Settings Section

    public static List<TokensModel> tokens = new ArrayList<>();

    /**
     * Index into tokens of the key used for the next translation request.
     */
    public static int position = 0;

    /**
     * Translation attempt counter. It is reset to 1 before each run and checked against 4 for list
     * names and 3 for articles.
     */
    public static int number = 1;

    public static String yandexTranslateApiToken;

    public static String codeTranslate;

    public static String metricaKey = "YOUR_METRICA_API_KEY";

    public static String startappIdApp;

    /**
     * Set from the device locale in the main activity, or "en" when empty. It is the target in the
     * ru-to-language pair.
     */
    public static String language;

    public static String pakage;

    public static String admobBannerId;

    public static String admobInterBannerId;

    public static String admobNativAdsId = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";

    public static String admobRewardId = "YOUR_ADMOB_REWARD_AD_UNIT_ID";

    /**
     * The bonus screen closes itself when this is empty. Otherwise the package name is appended to
     * it.
     */
    public static String bonusUrl;

    public static String adminka = "aHR0cDovL29rcHVzaC5ydS9hcGtiYXphLw==";

    public static String urlDeveloper;

    public static String urlContent = "aHR0cDovL29rcHVzaC5ydS9hcGtiYXphL2FwaS9nZXRfY2F0ZWdvcnlfcG9zdHM/aWQ9Mzcy";

    /**
     * Relative path appended to the decoded admin base address to fetch the drawer's app list.
     */
    public static String urlRandomApps = "api/get_apps";

    public static String urlTranslate = "https://translate.yandex.net/api/v1.5/tr.json/translate";

    //========================================================

    public static boolean showAds = false;

    public static boolean showAdsAdmob = false;

    public static boolean showNative = false;

    public static boolean showReward = false;

    public static boolean showAdsStartapp = false;

    public static boolean showBonusButton = false;

    public static int intervalInterAds = 1;

    public static int counterInter = 1;

    public static int countNativAdsBlocks = 2;

    public static int countInsert = 5;

    public static int countAdsView = 0;

    public static ArrayList<UnifiedNativeAd> admobNativeList = new ArrayList<>();

    public static ArrayList<NativeAdDetails> startAppNativeList = new ArrayList<>();
}
