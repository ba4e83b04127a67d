/*
 * Spinner listener that fills the edit field with the characters for the chosen set. Binary and
 * matrix sets show fixed read-only text. The two custom options show the text saved for that
 * option and allow editing. The stored keys match those written by the dialog's confirm handler.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;
import ru.quavilio.hacker_live_wallpaper_matrix.R;

public final class CharacterSetSelectionListener implements AdapterView.OnItemSelectedListener {
    /** The matrix set: half-width katakana. */
    public static final String MATRIX_CHARACTERS = "\uff71\uff72\uff73\uff74\uff75\uff76\uff77\uff78\uff79\uff7a\uff7b\uff7c\uff7d\uff7e\uff7f\uff80\uff81\uff82\uff83\uff84\uff85\uff86\uff87\uff88\uff89\uff8a\uff8b\uff8c\uff8d\uff8e\uff8f\uff90\uff91\uff92\uff93\uff94\uff95\uff96\uff97\uff98\uff99\uff9a\uff9b\uff9c\uff9d";

    public final Button button;
    public final MainActivity activity;
    public final Spinner characterSpinner;
    public final EditText customText;

    public CharacterSetSelectionListener(MainActivity main, Spinner spinner, EditText editText, Button button) {
        this.activity = main;
        this.characterSpinner = spinner;
        this.customText = editText;
        this.button = button;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String selection = this.characterSpinner.getSelectedItem().toString();
        // Starts empty, so a selection that matches none of the known names clears the field and
        // leaves its enabled state unchanged.
        String characters = "";
        if (selection.equals(this.activity.getString(R.string.character_set_binary))) {
            // Built-in sets can't be edited, so the fixed characters shown here are only for
            // display.
            this.customText.setEnabled(false);
            characters = "01";
        } else if (selection.equals(this.activity.getString(R.string.character_set_matrix))) {
            this.customText.setEnabled(false);
            characters = MATRIX_CHARACTERS;
        } else if (selection.equals(this.activity.getString(R.string.character_set_custom_random))) {
            this.customText.setEnabled(true);
            characters = PreferenceHelper.getString(activity, "custom_character_set", "");
            // With no saved custom text (the default is ""), the button starts disabled, so an
            // empty set can't be confirmed straight away.
            this.button.setEnabled(characters.length() != 0);
        } else if (selection.equals(this.activity.getString(R.string.character_set_custom_exact_text))) {
            this.customText.setEnabled(true);
            characters = PreferenceHelper.getString(activity, "custom_character_string", "");
            this.button.setEnabled(characters.length() != 0);
        }
        // Runs for every branch, so the field always shows the text for the current selection.
        this.customText.setText(characters);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
