package app.listeners;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

import colors.ColorEvent;

import colorlisteners.ColorChangeListener;

/**
 * One listener per color target. When bitColor is true it writes bit_color and the bit swatch,
 * otherwise background_color and the background swatch. Each preference key must stay paired with
 * its view.
 */
public final class ColorPickerListener implements ColorChangeListener {
    public final MainActivity activity;
    public final boolean bitColor;

    public ColorPickerListener(MainActivity main, boolean bitColor) {
        this.activity = main;
        this.bitColor = bitColor;
    }

    @Override
    public final void onColorSelected(ColorEvent colorEvent) {
        if (this.bitColor) {
            PreferenceHelper.putInt(activity, "bit_color", colorEvent.color);
            activity.bitColorView.setBackgroundColor(colorEvent.color);
        } else {
            PreferenceHelper.putInt(activity, "background_color", colorEvent.color);
            activity.backgroundColorView.setBackgroundColor(colorEvent.color);
        }
    }
}
