/*
 * Handles the settings popup's items by running the Share and Rate click listeners directly.
 */
package app.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;
import ru.quavilio.hacker_live_wallpaper_matrix.R;

public final class SettingsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public SettingsMenuItemListener(MainActivity main) {
        this.activity = main;
    }

    /**
     * Share and Rate run the same listeners as the main screen's buttons, which the settings
     * layout hides.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            new ShareButtonListener(activity).onClick(null);
        } else if (item.getItemId() == R.id.action_rate) {
            new RateButtonListener(activity).onClick(null);
        } else {
            // Returning false for any other item leaves it unhandled, so the popup's default
            // processing can deal with it.
            return false;
        }
        return true;
    }
}
