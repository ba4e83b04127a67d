/*
 * Runnable that asks the shared AdManager for a fresh interstitial. It reads and resets the
 * manager's public fields directly and reuses the manager's request and load callback.
 */
package app.listeners;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import ru.quavilio.hacker_live_wallpaper_matrix.AdManager;

/**
 * Reloads the interstitial through the manager, but only while its activity still exists and is not
 * finishing.
 */
public final class AdLoadTask implements Runnable {
    public final AdManager manager;

    public AdLoadTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // The activity must still be present and not finishing before a load is started; otherwise
        // the run does nothing.
        if (!(this.manager.activityRef.get() == null || this.manager.activityRef.get().isFinishing())) {
            Activity activity = this.manager.activityRef.get();
            // The previous ad is dropped before the new request. The loaded ad comes back through
            // the manager's loadCallback, not through this task.
            if (this.manager.interstitialAd != null) {
                this.manager.interstitialAd = null;
            }
            InterstitialAd.load(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", this.manager.adRequest, this.manager.loadCallback);
        }
    }
}
