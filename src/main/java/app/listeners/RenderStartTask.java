package app.listeners;

import android.widget.Button;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

/**
 * Runs once the menu buttons are laid out and gives all four the width of the widest.
 */
public final class RenderStartTask implements Runnable {
    public final MainActivity activity;

    public RenderStartTask(MainActivity main) {
        this.activity = main;
    }

    @Override
    public final void run() {
        Button[] buttons = {activity.settingsButton, activity.setWallpaperButton, activity.shareButton, activity.rateButton};
        int width = 0;
        for (Button button : buttons) {
            width = Math.max(width, button.getWidth());
        }
        for (Button button : buttons) {
            MainActivity.setButtonWidth(activity, button, width);
        }
    }
}
