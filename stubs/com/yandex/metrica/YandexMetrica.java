// Stand-in for the AppMetrica analytics SDK: accepts its setup calls and sends nothing anywhere.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }
}
