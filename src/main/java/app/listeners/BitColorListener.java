/*
 * Mirrors BackgroundColorListener. The only difference is the true flag passed to
 * MainActivity.showColorDialog, which makes the dialog edit the bit colour.
 */
package app.listeners;

import android.view.View;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

/**
 * Opens the colour dialog for the bit colour.
 */
public final class BitColorListener implements View.OnClickListener {
    public final MainActivity activity;

    public BitColorListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.showColorDialog(activity, true);
    }
}
