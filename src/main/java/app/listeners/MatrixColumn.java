package app.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ru.quavilio.hacker_live_wallpaper_matrix.R;

/**
 * One falling column of the rain. Its steps run on a shared background scheduler and draw runs on
 * the main thread, so both hold the column's lock. A column keeps the settings loaded when it was
 * built; the callers rebuild the columns after each loadSettings.
 */
public final class MatrixColumn {

    /** Milliseconds between two steps of every column. */
    private static final long STEP_MILLIS = 50;
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "matrix-rain");
        thread.setDaemon(true);
        return thread;
    });
    private static final Random random = new Random();

    public static volatile int screenHeight;

    // The saved settings, with the defaults that the settings screen shows.
    private static int textSize = 36;
    private static int fallingSpeed = 100;
    private static int changeBitSpeed = 100;
    private static int numBits = 10;
    private static int bitColor = 0xFF00FF41;
    private static boolean depthEnabled = true;
    private static String characters = "01";
    private static boolean inOrder = false;

    public final int x;
    public Future<?> future;
    public boolean stopped;

    private final String characterSet = characters;
    private final boolean charactersInOrder = inOrder;
    private final int changeRate = changeBitSpeed;
    private final char[] bits = new char[numBits];
    /** 1 at the front; smaller for a column further back, which is smaller, slower and dimmer. */
    private final float depth = depthEnabled ? 0.4f + 0.6f * random.nextFloat() : 1f;
    private final float size = textSize * depth;
    private final float speed = randomSpeed() * fallingSpeed / 100f * depth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float headY;
    private int changeCredit;
    private int textOffset;

    public MatrixColumn(int x) {
        this.x = x;
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(size);
        paint.setColor(bitColor);
        textOffset = random.nextInt(characterSet.length());
        for (int i = 0; i < bits.length; i++) {
            bits[i] = nextCharacter(i);
        }
        headY = random.nextInt(Math.max(1, screenHeight));
    }

    public static void loadSettings(Context context) {
        textSize = PreferenceHelper.getInt(context, "text_size", 36);
        fallingSpeed = PreferenceHelper.getInt(context, "falling_speed", 100);
        changeBitSpeed = PreferenceHelper.getInt(context, "change_bit_speed", 100);
        numBits = PreferenceHelper.getInt(context, "num_bits", 10);
        bitColor = PreferenceHelper.getInt(context, "bit_color", ContextCompat.getColor(context, R.color.default_bit_color));
        depthEnabled = PreferenceHelper.isDepthEnabled(context);

        String name = PreferenceHelper.getString(context, "character_set_name", context.getString(R.string.character_set_binary));
        inOrder = name.equals(context.getString(R.string.character_set_custom_exact_text));
        if (name.equals(context.getString(R.string.character_set_matrix))) {
            characters = CharacterSetSelectionListener.MATRIX_CHARACTERS;
        } else if (name.equals(context.getString(R.string.character_set_custom_random))) {
            characters = PreferenceHelper.getString(context, "custom_character_set", "");
        } else if (inOrder) {
            characters = PreferenceHelper.getString(context, "custom_character_string", "");
        } else {
            characters = "01";
        }
        // A custom set saved with no text falls back to binary.
        if (characters.isEmpty()) {
            characters = "01";
        }
    }

    /**
     * Three quarters of the text size: 27 px at the default 36.
     */
    public static int getColumnWidth() {
        return textSize * 3 / 4;
    }

    /**
     * Pixels per step, from half to the whole column width: 13 to 27 at the defaults.
     */
    public static int randomSpeed() {
        int width = getColumnWidth();
        return width / 2 + random.nextInt(width - width / 2 + 1);
    }

    public void start() {
        // A running column keeps its task, so a second start does not double its speed.
        if (future != null && !future.isDone()) {
            return;
        }
        stopped = false;
        future = scheduler.scheduleAtFixedRate(this::step, STEP_MILLIS, STEP_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * Moves the head down and changes one character for every 100 % of change_bit_speed, carrying
     * the rest to the next step. Once the tail has left the screen, the column starts again above
     * the top.
     */
    private synchronized void step() {
        headY += speed;
        for (changeCredit += changeRate; changeCredit >= 100; changeCredit -= 100) {
            if (charactersInOrder) {
                // The exact text moves down the column one character at a time.
                textOffset = (textOffset + characterSet.length() - 1) % characterSet.length();
                for (int i = 0; i < bits.length; i++) {
                    bits[i] = nextCharacter(i);
                }
            } else {
                int i = random.nextInt(bits.length);
                bits[i] = nextCharacter(i);
            }
        }
        if (headY - bits.length * size > screenHeight) {
            headY = 0;
        }
    }

    /**
     * The character at row i counted up from the head: the text in its order, read top to bottom,
     * or a random one of the set.
     */
    private char nextCharacter(int i) {
        int length = characterSet.length();
        int index = charactersInOrder ? (textOffset + bits.length - 1 - i) % length : random.nextInt(length);
        return characterSet.charAt(index);
    }

    /**
     * Draws the head at headY and the tail above it, fading from the full bit colour to nearly
     * transparent, all dimmer at depth.
     */
    public synchronized void draw(Canvas canvas) {
        for (int i = 0; i < bits.length; i++) {
            paint.setAlpha((int) (255 * depth * (bits.length - i) / bits.length));
            canvas.drawText(bits, i, 1, x, headY - i * size, paint);
        }
    }
}
