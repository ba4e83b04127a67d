/*
 * Thin static wrappers over the context's default SharedPreferences. MatrixColumn, the listeners
 * and the tests read and write every setting here under plain string keys.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in its default SharedPreferences.
 */
public final class PreferenceHelper {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // read straight after a put therefore sees the new value, but no write failure is
        // reported.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Writes the "enable_depth" key that isDepthEnabled reads, with true as its default.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Depth is on until the user turns it off.
     */
    public static boolean isDepthEnabled(Context context) {
        return prefs(context).getBoolean("enable_depth", true);
    }
}
