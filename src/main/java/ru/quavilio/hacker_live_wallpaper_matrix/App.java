/*
 * Starts the application: after the base setup, activates the AppMetrica analytics library with a
 * key-based config and turns on automatic activity tracking.
 */
package ru.quavilio.hacker_live_wallpaper_matrix;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import base.BaseApplication;

public class App extends BaseApplication {

    @Override
    public final void onCreate() {
        super.onCreate();

        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
