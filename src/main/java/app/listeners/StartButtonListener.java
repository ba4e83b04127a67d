/*
 * Start button handler that leads to the live wallpaper picker, with an interstitial ad possibly
 * shown first.
 */
package app.listeners;

import android.view.View;

import ru.quavilio.hacker_live_wallpaper_matrix.AdUtils;
import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

public final class StartButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public StartButtonListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public final void onClick(View view) {
        // The wallpaper action is recorded before the ad is tried, so it is already pending if the
        // ad shows.
        activity.pendingAction = MainActivity.ACTION_SET_WALLPAPER;
        // If no ad is shown, the pending action is cleared and the picker opens right away.
        if (!AdUtils.tryShowInterstitial()) {
            activity.pendingAction = MainActivity.ACTION_NONE;
            MainActivity.openLiveWallpaperPicker(activity);
        }
    }
}
