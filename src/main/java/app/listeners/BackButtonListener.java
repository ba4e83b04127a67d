/*
 * Click listener that sends a tap on an on-screen button to the activity's back handling, so it
 * acts like the system Back key.
 */
package app.listeners;

import android.view.View;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

public final class BackButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackButtonListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
