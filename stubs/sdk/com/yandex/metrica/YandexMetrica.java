// Stand-in for the Yandex Metrica analytics SDK, which throws for the project's own key at start: it logs what it is given.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class YandexMetrica {

    private static final String TAG = "YandexMetrica";

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i(TAG, "activate " + config.apiKey);
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.i(TAG, "activity tracking " + application.getPackageName());
    }

    public static void reportEvent(String eventName) {
        Log.i(TAG, eventName);
    }
}
