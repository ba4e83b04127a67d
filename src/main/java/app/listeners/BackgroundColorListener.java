/*
 * Routes a click to MainActivity.showColorDialog with the flag false. BitColorListener makes the
 * same call with true, so that flag alone decides which colour the dialog edits.
 */
package app.listeners;

import android.view.View;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

/**
 * Opens the colour dialog for the background colour.
 */
public final class BackgroundColorListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackgroundColorListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.showColorDialog(activity, false);
    }
}
