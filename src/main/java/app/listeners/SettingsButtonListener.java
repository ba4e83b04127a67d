package app.listeners;

import android.view.View;

import ru.quavilio.hacker_live_wallpaper_matrix.AdUtils;
import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

public final class SettingsButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public SettingsButtonListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public final void onClick(View view) {
        // The settings action stays pending only if an interstitial was shown; adCallback then
        // opens the settings layout once it closes. Otherwise it opens at once.
        activity.pendingAction = MainActivity.ACTION_OPEN_SETTINGS;
        if (!AdUtils.tryShowInterstitial()) {
            activity.pendingAction = MainActivity.ACTION_NONE;
            activity.currentScreen = MainActivity.SCREEN_SETTINGS;
            activity.updateLayoutVisibility();
        }
    }
}
