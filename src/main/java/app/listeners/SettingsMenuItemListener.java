package app.listeners;

import popup.PopupMenu;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

/**
 * Receives item clicks from the settings popup, holding the activity.
 */
public final class SettingsMenuItemListener implements PopupMenu.PopupMenuItemClickListener {
    public final MainActivity activity;

    public SettingsMenuItemListener(MainActivity main) {
        this.activity = main;
    }
}
