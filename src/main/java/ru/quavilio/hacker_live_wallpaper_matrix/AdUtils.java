/*
 * Shows the held interstitial on the manager's activity if an ad is loaded and that activity still
 * exists and is not finishing.
 */
package ru.quavilio.hacker_live_wallpaper_matrix;

public final class AdUtils {

    public interface AdCloseListener { void onAdClosed(); }

    /**
     * Returns true whenever an ad is loaded, even if no activity was available to show it on.
     * Needs AdManager.instance to be set.
     */
    public static boolean tryShowInterstitial() {
        AdManager manager = AdManager.instance;
        if (manager.interstitialAd != null) {
            if (manager.activityRef != null && manager.activityRef.get() != null && !manager.activityRef.get().isFinishing()) {
                manager.interstitialAd.show(manager.activityRef.get());
            }
            return true;
        }
        return false;
    }
}
