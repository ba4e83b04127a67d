/*
 * Robolectric tests of the menu screen with ads out of the way. setUp idles the main looper 100 ms
 * so posted tasks have run, then clears AdManager.instance.interstitialAd so each button acts on
 * the click itself instead of waiting for an ad to close. The tests cover the menu's starting
 * state and colours, the layout switch or intent each button produces, the toast shown when no
 * wallpaper picker exists, and back on the menu finishing the activity.
 */
package ru.quavilio.hacker_live_wallpaper_matrix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The idle lets posted work, such as the task that gives the menu buttons the widest
        // width, finish before layout is inspected.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // No interstitial: the buttons act at once.
        AdManager.instance.interstitialAd = null;
    }

    @Test
    public void startShowsTheMenuInTheBitColourWithEqualButtons() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(activity.getString(R.string.app_name), activity.appNameText.getText().toString());
        // Expected to show the version name followed by the version code in brackets.
        assertEquals("1.0.13 (13)", activity.versionText.getText().toString());
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
        assertEquals(View.GONE, activity.settingsLayout.getVisibility());
        int bitColor = ContextCompat.getColor(activity, R.color.default_bit_color);
        Button[] buttons = {activity.settingsButton, activity.setWallpaperButton, activity.shareButton, activity.rateButton};
        for (Button button : buttons) {
            assertEquals(bitColor, button.getCurrentTextColor());
            assertNotNull(button.getCompoundDrawables()[0]);
            // Every button is compared with buttons[1], so all four must share one width. The next
            // assertion rules out that shared width being nothing but padding.
            assertEquals(buttons[1].getWidth(), button.getWidth());
        }
        assertTrue(buttons[0].getWidth() > buttons[0].getPaddingLeft() + buttons[0].getPaddingRight());
    }

    @Test
    public void settingsOpensTheSettingsLayout() {
        activity.settingsButton.performClick();
        assertEquals(View.GONE, activity.menuLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.settingsLayout.getVisibility());
        // With no interstitial the click opens settings at once and leaves pendingAction at 0.
        assertEquals(0, activity.pendingAction);
    }

    @Test
    public void setWallpaperOpensThePicker() {
        activity.setWallpaperButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The picker intent must name HackerWallpaperService as the live wallpaper component to
        // preview.
        ComponentName component = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(HackerWallpaperService.class.getName(), component.getClassName());
    }

    @Test
    public void setWallpaperWithNoPickerShowsAToast() {
        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // toast shows the failure is caught and reported.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.setWallpaperButton.performClick();
        assertEquals(activity.getString(R.string.error_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndRateSendTheStorePage() {
        // Built the same way as ShareButtonListener.storePage, so both buttons are checked against
        // one expected page.
        String page = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser puts the send intent in EXTRA_INTENT, so it is taken out here to check its
        // type and text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.app_name)) && text.contains(page));

        activity.rateButton.performClick();
        // Started intents are consumed in order. With the chooser already taken, the next one is
        // the rate button's.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(page, view.getDataString());
    }

    @Test
    public void backOnTheMainLayoutFinishes() {
        // With the menu layout showing, back is expected to finish the activity rather than switch
        // layouts.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
