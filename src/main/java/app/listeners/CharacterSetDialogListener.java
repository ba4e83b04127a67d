/*
 * Confirm handler for the character-set dialog. It saves the spinner's chosen set name, saves the
 * typed text when a custom option is chosen, and updates the activity's summary label.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;
import ru.quavilio.hacker_live_wallpaper_matrix.R;

public final class CharacterSetDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final Spinner characterSpinner;
    public final EditText customText;

    public CharacterSetDialogListener(MainActivity main, Spinner spinner, EditText editText) {
        this.activity = main;
        this.characterSpinner = spinner;
        this.customText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String selection = this.characterSpinner.getSelectedItem().toString();
        // The name is saved for every selection, so the built-in sets need no other stored value.
        PreferenceHelper.putString(activity, "character_set_name", selection);
        // The two custom options keep their text under separate keys, so switching between them
        // does not overwrite the other's saved text.
        if (selection.equals(this.activity.getString(R.string.character_set_custom_random))) {
            PreferenceHelper.putString(activity, "custom_character_set", this.customText.getText().toString());
        } else if (selection.equals(this.activity.getString(R.string.character_set_custom_exact_text))) {
            PreferenceHelper.putString(activity, "custom_character_string", this.customText.getText().toString());
        }
        // The label is set from a format string with the selection name filled in.
        this.activity.characterSetText.setText(this.activity.getString(R.string.character_set_is, selection));
    }
}
