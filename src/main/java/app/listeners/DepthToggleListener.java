package app.listeners;

import android.view.View;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

/**
 * The depth row flips its check box and saves the new state.
 */
public final class DepthToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public DepthToggleListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public final void onClick(View view) {
        boolean enabled = !activity.depthCheckBox.isChecked();
        activity.depthCheckBox.setChecked(enabled);
        PreferenceHelper.putBoolean(activity, "enable_depth", enabled);
    }
}
