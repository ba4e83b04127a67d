/*
 * Relays one interstitial's full-screen events back to its AdManager. When the ad shows or fails
 * to show, the manager's ad is cleared and a reload is scheduled. When it is dismissed, the close
 * listener runs at once. If onPause has detached that listener, pendingShow is set so that
 * onResume runs it later.
 */
package ru.quavilio.hacker_live_wallpaper_matrix;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialCallback extends FullScreenContentCallback {

    public final AdManager manager;

    public InterstitialCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdUtils.AdCloseListener callback = manager.closeListener;
        if (callback != null) {
            callback.onAdClosed();
        } else {
            manager.pendingShow = true;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        manager.interstitialAd = null;
        AdManager.scheduleReload(manager);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        manager.interstitialAd = null;
        AdManager.scheduleReload(manager);
    }
}
