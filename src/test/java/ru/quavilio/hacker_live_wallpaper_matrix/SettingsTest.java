/*
 * Robolectric tests for MainActivity's settings screen: before each test, start() builds the
 * activity, lets posted work run, clears the interstitial ad and clicks the settings button. Each
 * test drives one control, then checks both the view's text or state and the value
 * PreferenceHelper holds under the control's key. Preferences survive a call to start() within a
 * test, so calling start() again checks what a fresh screen reads back. Dialogs are reached
 * through ShadowDialog.getLatestDialog(), and started intents through the activity's shadow, right
 * after the click that opens them.
 */
package ru.quavilio.hacker_live_wallpaper_matrix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.listeners.PreferenceHelper;
import app.listeners.SettingsMenuItemListener;
import app.overlay.FadeOverlayView;
import app.overlay.FlagMode;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Replaced on each start(), so a test that restarts must read views through this field again.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        start();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted to the main looper during setup run before the settings click.
        idle();
        // The settings click below runs while AdManager holds no interstitial ad.
        AdManager.instance.interstitialAd = null;
        activity.settingsButton.performClick();
    }

    /**
     * Robolectric's main looper is paused, so posted work only runs when the test advances it;
     * this moves its clock 100 ms and runs what falls due, leaving anything delayed further in the
     * queue.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The default of -1 means "never written"; eachColourDialogSavesItsOwnKeyAndSwatch relies on
     * it to show that a key stays unsaved.
     */
    private int saved(String key) {
        return PreferenceHelper.getInt(activity, key, -1);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Moves and releases the bit change speed, falling speed, text size and number of bits bars. */
    private void release(int... progress) {
        // The order here fixes the order of the progress arguments, so at least four values must
        // be passed. setProgress alone does not count as a release, so the listener's
        // onStopTrackingTouch is called by hand for each bar.
        SeekBar[] seeks = {activity.bitChangeSpeedSeek, activity.fallingSpeedSeek, activity.textSizeSeek, activity.numberBitsSeek};
        for (int i = 0; i < seeks.length; i++) {
            seeks[i].setProgress(progress[i]);
            activity.seekListener.onStopTrackingTouch(seeks[i]);
        }
    }

    @Test
    public void seekBarsShowTheirValuesAndSaveOnRelease() {
        assertEquals("100%", text(activity.bitChangeSpeedText));
        assertEquals("100%", text(activity.fallingSpeedText));
        assertEquals("36", text(activity.textSizeText));
        assertEquals("10", text(activity.numberBitsText));

        // Each bar saves its progress plus a fixed offset: 150→200 and 20→70 (+50 for both
        // speeds), 50→60 (+10 for text size), 4→5 (+1 for bits). The labels show the saved value,
        // not the raw progress.
        release(150, 20, 50, 4);
        assertEquals(200, saved("change_bit_speed"));
        assertEquals(70, saved("falling_speed"));
        assertEquals(60, saved("text_size"));
        assertEquals(5, saved("num_bits"));
        assertEquals("70%", text(activity.fallingSpeedText));
        assertEquals("5", text(activity.numberBitsText));

        // Progress 0 saves each offset itself (50, 50, 10, 1). After start() rebuilds the
        // activity, the labels show those values again, so the screen reloads them from
        // preferences.
        release(0, 0, 0, 0);
        start();
        assertEquals("50%", text(activity.bitChangeSpeedText));
        assertEquals("50%", text(activity.fallingSpeedText));
        assertEquals("10", text(activity.textSizeText));
        assertEquals("1", text(activity.numberBitsText));
    }

    @Test
    public void depthRowTogglesAndSaves() {
        // The depth row is checked at first. Clicking anywhere on the row flips the checkbox and
        // the saved flag together.
        View row = activity.findViewById(R.id.btn_enable_depth);
        assertTrue(activity.depthCheckBox.isChecked());
        row.performClick();
        assertFalse(activity.depthCheckBox.isChecked());
        assertFalse(PreferenceHelper.isDepthEnabled(activity));
        row.performClick();
        assertTrue(PreferenceHelper.isDepthEnabled(activity));
    }

    /** Opens the character set dialog, picks a set, types text unless null, and presses OK. */
    private void chooseCharacterSet(int position, String typed, boolean okEnabledBeforeTyping) {
        activity.findViewById(R.id.btn_character_set).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each idle gives posted work from the click or the selection time to run, so OK's state
        // is read after the dialog has reacted.
        idle();
        Spinner spinner = dialog.findViewById(R.id.spinner_character_set);
        EditText field = dialog.findViewById(R.id.et_character_set);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        spinner.setSelection(position);
        idle();
        assertEquals(okEnabledBeforeTyping, ok.isEnabled());
        if (typed != null) {
            field.setText(typed);
        }
        assertTrue(ok.isEnabled());
        ok.performClick();
        idle();
    }

    @Test
    public void characterSetDialogSavesEachSetAndItsOwnText() {
        // Set 1 needs no text, so OK is enabled at once, and its saved name matches the matrix
        // string. Sets 2 and 3 start disabled until text is typed.
        chooseCharacterSet(1, null, true);
        String matrix = activity.getString(R.string.character_set_matrix);
        assertEquals(matrix, PreferenceHelper.getString(activity, "character_set_name", null));
        assertEquals(activity.getString(R.string.character_set_is, matrix), text(activity.characterSetText));

        chooseCharacterSet(2, "xyz", false);
        chooseCharacterSet(3, "hello", false);
        // Sets 2 and 3 each keep their text under their own key, so choosing 3 leaves the "xyz" of
        // set 2 in place.
        assertEquals(activity.getString(R.string.character_set_custom_exact_text), PreferenceHelper.getString(activity, "character_set_name", null));
        assertEquals("xyz", PreferenceHelper.getString(activity, "custom_character_set", null));
        assertEquals("hello", PreferenceHelper.getString(activity, "custom_character_string", null));

        // Reopened, the saved set is selected with its text, and OK is disabled once it is cleared.
        activity.findViewById(R.id.btn_character_set).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        assertEquals(3, ((Spinner) dialog.findViewById(R.id.spinner_character_set)).getSelectedItemPosition());
        EditText field = dialog.findViewById(R.id.et_character_set);
        assertEquals("hello", text(field));
        field.setText("");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    /**
     * Presses OK without picking a colour, so whatever colour the dialog opened with is saved. The
     * dialog must be dismissed afterwards.
     */
    private void chooseColour(int rowId) {
        activity.findViewById(rowId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    private static int swatch(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void eachColourDialogSavesItsOwnKeyAndSwatch() {
        // Captured first to prove that the bit colour dialog leaves the background swatch and key
        // untouched.
        int background = swatch(activity.backgroundColorView);
        chooseColour(R.id.btn_bit_color);
        assertEquals(saved("bit_color"), swatch(activity.bitColorView));
        assertEquals(-1, saved("background_color"));
        assertEquals(background, swatch(activity.backgroundColorView));

        int bit = saved("bit_color");
        chooseColour(R.id.btn_background_color);
        assertEquals(saved("background_color"), swatch(activity.backgroundColorView));
        assertEquals(bit, saved("bit_color"));
    }

    @Test
    public void updateWallpaperOpensThePicker() {
        activity.findViewById(R.id.btn_update_wallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void toolbarBackReturnsToTheMenuInTheNewColour() {
        // Opaque red is written straight to preferences, with no dialog. Going back must repaint
        // the menu's text from the saved colour.
        PreferenceHelper.putInt(activity, "bit_color", 0xFFFF0000);
        activity.findViewById(R.id.iv_toolbar_back).performClick();
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
        assertEquals(View.GONE, activity.settingsLayout.getVisibility());
        assertEquals(0xFFFF0000, activity.settingsButton.getCurrentTextColor());
        assertEquals(0xFFFF0000, activity.appNameText.getCurrentTextColor());
    }

    @Test
    public void toolbarMenuSharesAndRates() {
        // The popup is opened, but its items are not clicked. A separate listener is called
        // directly, and each call must report the item as handled.
        activity.findViewById(R.id.iv_toolbar_menu).performClick();
        SettingsMenuItemListener listener = new SettingsMenuItemListener(activity);
        assertTrue(listener.onMenuItemClick(new RoboMenuItem(R.id.action_share)));
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // rate intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(listener.onMenuItemClick(new RoboMenuItem(R.id.action_rate)));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void fadeOverlayFadesInOnTouchDownAndOutOnUp() {
        FadeOverlayView overlay = new FadeOverlayView(activity) {
            @Override
            public void onReset() {
            }
        };
        overlay.setFlagMode(FlagMode.FADE);
        // obtain takes downTime, eventTime, action, x, y and metaState. FLAG mode FADE is set
        // first, so a press starts a fade-in animation.
        overlay.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Animation fadeIn = overlay.getAnimation();
        assertNotNull(fadeIn);
        overlay.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // A different animation object must replace the fade-in on release, and the view is still
        // VISIBLE right after.
        assertNotSame(fadeIn, overlay.getAnimation());
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }
}
