/*
 * Builds and shows a fresh character set dialog on each click, inflating a new layout each time so
 * no views are shared between dialogs. The spinner is filled from the character_sets array and
 * starts on the saved set name, or on the binary name when none is saved.
 * CharacterSetDialogListener receives the spinner and field for the OK button. Once the dialog is
 * shown, the OK button itself is handed to CharacterSetSelectionListener and ButtonEnableWatcher
 * so they can act on it as the selection and text change.
 */
package app.listeners;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import ru.quavilio.hacker_live_wallpaper_matrix.MainActivity;
import ru.quavilio.hacker_live_wallpaper_matrix.R;

/**
 * Opens the character set dialog: a spinner of the four sets, with the saved one selected, and a
 * field for the characters.
 */
public final class CharacterSetListener implements View.OnClickListener {
    public final MainActivity activity;

    public CharacterSetListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public final void onClick(View view) {
        // Inflated with a null parent, so the dialog's own container lays the view out when
        // setView attaches it.
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_character_set, null);
        Spinner spinner = layout.findViewById(R.id.spinner_character_set);
        EditText editText = layout.findViewById(R.id.et_character_set);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, R.array.character_sets, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The saved name is matched by its exact text against the array's entries. A stored string
        // must therefore equal one entry for the spinner to start on it.
        spinner.setSelection(adapter.getPosition(PreferenceHelper.getString(activity, "character_set_name", activity.getString(R.string.character_set_binary))));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(R.string.ok, new CharacterSetDialogListener(activity, spinner, editText))
                .setNegativeButton(R.string.cancel, new DialogDismissListener())
                .create();
        dialog.show();
        // The OK button exists only once the dialog is shown.
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        spinner.setOnItemSelectedListener(new CharacterSetSelectionListener(activity, spinner, editText, okButton));
        editText.addTextChangedListener(new ButtonEnableWatcher(okButton));
    }
}
