/*
 * Text watcher that keeps a button enabled only while the watched text is non-empty. Deleting the
 * last character disables the button, and typing one character enables it again.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

public final class ButtonEnableWatcher implements TextWatcher {
    public final Button button;

    public ButtonEnableWatcher(Button button) {
        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.button.setEnabled(editable.length() != 0);
    }

    /**
     * TextWatcher requires this callback and onTextChanged, but both are empty because only the
     * finished text decides the button state.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
