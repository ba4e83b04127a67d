/*
 * Click listener that builds and shows the settings popup menu, anchored to the tapped view, with
 * item clicks sent to SettingsMenuItemListener.
 */
package app.listeners;

import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;
import ru.quavilio.hacker_live_wallpaper_matrix.R;

public final class SettingsMenuListener implements View.OnClickListener {
    public final MainActivity activity;

    public SettingsMenuListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public final void onClick(View view) {
        // A new popup is built on every click, so nothing carries over between showings.
        PopupMenu popupMenu = new PopupMenu(activity, view);
        new MenuInflater(activity).inflate(R.menu.menu_settings, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new SettingsMenuItemListener(activity));
        popupMenu.show();
    }
}
