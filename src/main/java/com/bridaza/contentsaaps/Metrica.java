/*
 * Application subclass that activates Yandex Metrica at process start with the key from Constants.
 * It turns on automatic activity tracking and reports a launch event carrying the package name.
 */
package com.bridaza.contentsaaps;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class Metrica extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(Constants.metricaKey).build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
        YandexMetrica.reportEvent("Запуск приложения " + getPackageName());
    }
}
