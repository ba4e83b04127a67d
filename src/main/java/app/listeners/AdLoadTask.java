package app.listeners;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import ru.quavilio.hacker_live_wallpaper_matrix.AdManager;

/**
 * Reloads the interstitial through the host, but only while its activity still exists and is not
 * finishing.
 */
public final class AdLoadTask implements Runnable {
    public final AdManager host;

    public AdLoadTask(AdManager adManager) {
        this.host = adManager;
    }

    @Override
    public final void run() {
        if (!(this.host.activityRef.get() == null || this.host.activityRef.get().isFinishing())) {
            AdManager adManager = this.host;
            Activity activity = adManager.activityRef.get();
            if (adManager.interstitialAd != null) {
                // Drop the previous ad before requesting the next one.
                adManager.interstitialAd = null;
            }
            InterstitialAd.load(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", adManager.adRequest, adManager.loadCallback);
        }
    }
}
