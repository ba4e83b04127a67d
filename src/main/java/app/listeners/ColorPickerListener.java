/*
 * Color picker callback that saves the chosen color and shows it on a preview view. The bitColor
 * flag chosen at construction decides which pair is used: bit_color with bitColorView, or
 * background_color with backgroundColorView.
 */
package app.listeners;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public final class ColorPickerListener implements ColorEnvelopeListener {
    public final MainActivity activity;
    public final boolean bitColor;

    public ColorPickerListener(MainActivity main, boolean bitColor) {
        this.activity = main;
        this.bitColor = bitColor;
    }

    @Override
    public final void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
        // Saves on every callback, including ones where fromUser is false.
        if (this.bitColor) {
            PreferenceHelper.putInt(activity, "bit_color", colorEnvelope.getColor());
            activity.bitColorView.setBackgroundColor(colorEnvelope.getColor());
        } else {
            PreferenceHelper.putInt(activity, "background_color", colorEnvelope.getColor());
            activity.backgroundColorView.setBackgroundColor(colorEnvelope.getColor());
        }
    }
}
