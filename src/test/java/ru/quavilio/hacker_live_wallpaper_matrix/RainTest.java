/*
 * Robolectric tests of the matrix rain, with native graphics so real pixels can be read. They
 * cover the columns MainActivity builds for its preview surface, what one MatrixColumn draws under
 * different saved settings, how a started column moves on its background scheduler, and how the
 * wallpaper engine builds, stops and restarts its columns. Settings are written through
 * PreferenceHelper and then applied by MatrixColumn.loadSettings or by the activity and service
 * paths. A column keeps the settings current when it was built, so checks build a new column after
 * each load. RecordingCanvas captures draw calls so text, heights, alphas and size can be compared
 * without pixels.
 */
package ru.quavilio.hacker_live_wallpaper_matrix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.listeners.CharacterSetSelectionListener;
import app.listeners.MatrixColumn;
import app.listeners.PreferenceHelper;

/**
 * NATIVE graphics mode gives real Bitmap rendering, which the pixel counts in the preview test
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RainTest {
    private MainActivity activity;

    /** Keeps what a column draws: its characters, their heights and alphas, and the text size. */
    static final class RecordingCanvas extends Canvas {
        final StringBuilder text = new StringBuilder();
        final List<Float> heights = new ArrayList<>();
        final List<Integer> alphas = new ArrayList<>();
        float textSize;

        @Override
        public void drawText(char[] characters, int index, int count, float x, float y, Paint paint) {
            text.append(characters, index, count);
            heights.add(y);
            alphas.add(paint.getAlpha());
            // Overwritten on each call. A column draws all rows with one paint, so the last value
            // holds for every row.
            textSize = paint.getTextSize();
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // No interstitial, so the settings button and back act at once.
        AdManager.instance.interstitialAd = null;
    }

    private List<MatrixColumn> columns() {
        // Copied so the list a test holds still names the old columns after activity.drops is
        // rebuilt.
        return new ArrayList<>(activity.drops);
    }

    private static void assertRunning(List<MatrixColumn> columns, boolean running) {
        for (MatrixColumn column : columns) {
            assertEquals(running, !column.stopped);
            // A running column has stopped false and an uncancelled future; a stopped one must
            // have both flipped.
            assertEquals(running, !column.future.isCancelled());
        }
    }

    private RecordingCanvas drawColumn() {
        RecordingCanvas canvas = new RecordingCanvas();
        // A new column at x 0 picks up whatever loadSettings last stored, so it draws the current
        // static settings.
        new MatrixColumn(0).draw(canvas);
        return canvas;
    }

    @Test
    public void previewStartsItsColumnsAndDrawsThemInTheBitColour() {
        PreferenceHelper.putInt(activity, "bit_color", 0xFFFF0000);
        PreferenceHelper.putInt(activity, "background_color", 0xFF000080);
        PreferenceHelper.putBoolean(activity, "enable_depth", false);
        // The asserted positions put 60 columns 18 px apart across 1080 px, at x = i * 18, from 0
        // to 1062.
        activity.onSurfaceTextureAvailable(null, 1080, 1920);

        List<MatrixColumn> columns = columns();
        assertEquals(60, columns.size());
        assertEquals(18, columns.get(1).x);
        assertEquals(1062, columns.get(59).x);
        assertRunning(columns, true);

        ShadowLooper looper = shadowOf(getMainLooper());
        // The looper must still have work before each of five single-task runs, so the frame task
        // keeps rescheduling while the surface exists. It must be idle once the surface is
        // destroyed.
        for (int i = 0; i < 5; i++) {
            assertFalse(looper.isIdle());
            looper.runOneTask();
        }

        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled from the activity's red, green and blue fields, which must hold the saved
        // 0xFF000080 for the background count to pass.
        canvas.drawARGB(255, activity.red, activity.green, activity.blue);
        for (MatrixColumn column : columns) {
            column.draw(canvas);
        }
        int bitPixels = 0;
        int backgroundPixels = 0;
        // Samples every second row, 960 rows of 1080 pixels. Only exact colours count; with depth
        // off only each head is drawn at alpha 255, so exact bit-colour pixels come from heads.
        for (int y = 0; y < 1920; y += 2) {
            for (int x = 0; x < 1080; x++) {
                int pixel = bitmap.getPixel(x, y);
                bitPixels += pixel == 0xFFFF0000 ? 1 : 0;
                backgroundPixels += pixel == 0xFF000080 ? 1 : 0;
            }
        }
        assertTrue(bitPixels > 100);
        // The threshold is half the sampled pixels, 1080 * 960 / 2 = 518400.
        assertTrue(backgroundPixels > 1080 * 960 / 2);

        // Tearing the surface down stops the frame loop and the columns, and the view releases it.
        assertTrue(activity.onSurfaceTextureDestroyed(null));
        assertRunning(columns, false);
        assertTrue(looper.isIdle());
    }

    @Test
    public void leavingSettingsRebuildsTheRainWithTheNewSettings() {
        activity.onSurfaceTextureAvailable(null, 1080, 1920);
        List<MatrixColumn> before = columns();
        activity.settingsButton.performClick();
        // Saved while the settings layout is open. The back press that follows leaves settings and
        // is expected to stop the old columns and build new ones at size 48.
        PreferenceHelper.putInt(activity, "text_size", 48);
        activity.onBackPressed();

        assertRunning(before, false);
        // 45 columns across 1080 px means 24 px apart, half of 48, just as 18 px was half of 36.
        assertEquals(45, activity.drops.size());
        assertRunning(columns(), true);
    }

    @Test
    public void columnsDrawTheSavedCharacterSet() {
        // Six rows make the drawn text six characters, one per drawText call.
        PreferenceHelper.putInt(activity, "num_bits", 6);
        PreferenceHelper.putString(activity, "character_set_name", activity.getString(R.string.character_set_matrix));
        MatrixColumn.loadSettings(activity);
        String matrix = drawColumn().text.toString();
        assertEquals(6, matrix.length());
        for (char character : matrix.toCharArray()) {
            assertTrue(CharacterSetSelectionListener.MATRIX_CHARACTERS.indexOf(character) >= 0);
        }

        PreferenceHelper.putString(activity, "character_set_name", activity.getString(R.string.character_set_custom_random));
        PreferenceHelper.putString(activity, "custom_character_set", "xy");
        MatrixColumn.loadSettings(activity);
        // The random custom set must draw only characters from its saved text.
        assertTrue(drawColumn().text.toString().matches("[xy]{6}"));

        // The exact text reads in its order from the top of the column (the last drawn) down.
        PreferenceHelper.putString(activity, "character_set_name", activity.getString(R.string.character_set_custom_exact_text));
        PreferenceHelper.putString(activity, "custom_character_string", "abcd");
        MatrixColumn.loadSettings(activity);
        // Reversed because draw goes from the head upward. Row i holds text index (offset + 5 - i)
        // % 4, so read top down the six characters are a run of abcd starting at any offset, which
        // always fits inside abcdabcdabcd.
        String exact = new StringBuilder(drawColumn().text).reverse().toString();
        assertTrue(exact, "abcdabcdabcd".contains(exact));

        // A custom set with no saved text, and the binary set, give binary.
        PreferenceHelper.putString(activity, "custom_character_string", "");
        // The name still selects exact text, but its saved string is now empty, so loadSettings
        // falls back to 01.
        MatrixColumn.loadSettings(activity);
        assertTrue(drawColumn().text.toString().matches("[01]{6}"));
    }

    @Test
    public void headIsBrightestAndDepthMakesColumnsSmallerAndDimmer() {
        PreferenceHelper.putBoolean(activity, "enable_depth", false);
        MatrixColumn.loadSettings(activity);
        RecordingCanvas flat = drawColumn();
        // With depth off, size is the default 36 and alpha is (int)(255 * (10 - i) / 10) for 10
        // rows: 255, 229, 204, down to 25, each row exactly 36 px above the last.
        assertEquals(36f, flat.textSize, 0f);
        assertEquals(255, (int) flat.alphas.get(0));
        for (int i = 1; i < flat.alphas.size(); i++) {
            assertTrue(flat.alphas.get(i) < flat.alphas.get(i - 1));
            assertEquals(flat.heights.get(i - 1) - 36f, flat.heights.get(i), 0.01f);
        }

        PreferenceHelper.putBoolean(activity, "enable_depth", true);
        MatrixColumn.loadSettings(activity);
        boolean deeper = false;
        // Depth falls between 0.4 and 1, giving size 14.4 to 36 and head alpha 102 to 255. Each
        // column gets below 35 px and 250 alpha with depth under about 0.97, so 20 tries make that
        // close to certain.
        for (int i = 0; i < 20; i++) {
            RecordingCanvas deep = drawColumn();
            assertTrue(deep.textSize <= 36f && deep.alphas.get(0) <= 255);
            deeper |= deep.textSize < 35f && deep.alphas.get(0) < 250;
        }
        assertTrue(deeper);
    }

    @Test
    public void runningColumnFallsChangesAndStartsAgainAboveTheTop() throws Exception {
        PreferenceHelper.putString(activity, "character_set_name", activity.getString(R.string.character_set_matrix));
        MatrixColumn.loadSettings(activity);
        // At full depth, a 100 px screen with 10 rows of 36 px wraps the head back to 0 once it
        // passes 100 + 360 = 460. The starting headY lies below 100.
        MatrixColumn.screenHeight = 100;
        MatrixColumn column = new MatrixColumn(0);
        RecordingCanvas first = new RecordingCanvas();
        column.draw(first);
        column.start();
        float previous = first.heights.get(0);
        boolean fell = false;
        boolean wrapped = false;
        boolean changed = false;
        // Polls for up to about 5 s of real time, because the column steps on its own scheduler
        // thread every 50 ms. A wrap is seen when the head jumps back above its last position and
        // lies near the top, under 30.
        for (int i = 0; i < 250 && !(fell && wrapped && changed); i++) {
            Thread.sleep(20);
            RecordingCanvas canvas = new RecordingCanvas();
            column.draw(canvas);
            float head = canvas.heights.get(0);
            fell |= head > previous;
            wrapped |= head < previous && head < 30;
            changed |= !canvas.text.toString().equals(first.text.toString());
            previous = head;
        }
        // Cancelled here, since the shared scheduler would otherwise keep stepping this column
        // after the test.
        column.future.cancel(true);
        assertTrue(fell && wrapped && changed);
    }

    @Test
    public void wallpaperEngineBuildsStopsAndRestartsItsColumns() {
        PreferenceHelper.putInt(activity, "background_color", 0xFF102030);
        HackerWallpaperService service = Robolectric.setupService(HackerWallpaperService.class);
        HackerWallpaperService.WallpaperEngine engine = (HackerWallpaperService.WallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);
        // The size bounds below come from dividing 1620 by the column speed range: 1620 / 27 = 60
        // and 1620 / 13 ≈ 124.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);

        // Only the RGB channels are compared against the saved 0x102030; alpha is masked off.
        assertEquals(0x102030, Color.rgb(service.backgroundRed, service.backgroundGreen, service.backgroundBlue) & 0xFFFFFF);
        // 1620 px over speeds of 13 to 27 px.
        assertTrue(engine.columns.size() >= 60 && engine.columns.size() <= 124);
        assertRunning(engine.columns, true);

        // Hiding cancels every column's task. A cancelled future counts as done, so start
        // schedules a fresh one when the engine becomes visible again.
        engine.onVisibilityChanged(false);
        assertRunning(engine.columns, false);
        engine.onVisibilityChanged(true);
        assertRunning(engine.columns, true);
        assertNotNull(engine.columns.get(0).future);
        engine.onSurfaceDestroyed(holder);
        assertRunning(engine.columns, false);
    }
}
