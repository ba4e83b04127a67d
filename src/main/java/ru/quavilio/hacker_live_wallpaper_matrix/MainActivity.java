/*
 * Runs the main screen: a menu and a settings panel, switched by currentScreen, over a
 * falling-character rain drawn on a TextureView. onCreate creates the shared AdManager, wires
 * views and click listeners, fills the seek bars and color swatches from stored preferences, and
 * starts rendering. Each seek bar shows its value with an offset from its raw progress and saves
 * that value when released. restartRain rebuilds the columns from the surface width and stored
 * settings, and the columns stop when the surface is destroyed. Actions that wait for an
 * interstitial are held in pendingAction, which adCallback runs once the ad closes.
 */
package ru.quavilio.hacker_live_wallpaper_matrix;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.skydoves.colorpickerview.ColorPickerDialog;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.listeners.BackButtonListener;
import app.listeners.BackgroundColorListener;
import app.listeners.BitColorListener;
import app.listeners.CharacterSetListener;
import app.listeners.ColorPickerListener;
import app.listeners.DepthToggleListener;
import app.listeners.DialogDismissListener;
import app.listeners.MatrixColumn;
import app.listeners.MatrixRenderTask;
import app.listeners.PreferenceHelper;
import app.listeners.RateButtonListener;
import app.listeners.RenderStartTask;
import app.listeners.SettingsButtonListener;
import app.listeners.SettingsMenuListener;
import app.listeners.ShareButtonListener;
import app.listeners.StartButtonListener;

public class MainActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener {

    /**
     * Surface width in pixels, set in onSurfaceTextureAvailable; restartRain derives the column
     * count from it.
     */
    public int screenWidth;
    public SeekBar bitChangeSpeedSeek, textSizeSeek, fallingSpeedSeek, numberBitsSeek;
    public TextView bitChangeSpeedText, textSizeText, fallingSpeedText, numberBitsText, characterSetText, versionText, appNameText;
    public View menuLayout;
    public View settingsLayout;
    public Button settingsButton, shareButton, rateButton, setWallpaperButton;
    public TextureView textureView;
    public ImageView backgroundColorView, bitColorView, logoView;
    public CheckBox depthCheckBox;
    /**
     * Columns now falling; restartRain stops and replaces all of them, and
     * onSurfaceTextureDestroyed stops them.
     */
    public final ArrayList<MatrixColumn> drops = new ArrayList<>();
    /**
     * Posted to textureView; every restart removes it first, so only one copy is queued.
     */
    public MatrixRenderTask frameUpdater;
    /**
     * Channels of the stored background color, split out in restartRain; for example, 0xFF102030
     * gives 16, 32 and 48.
     */
    public int red, green, blue;

    public static final int ACTION_NONE = 0;
    public static final int ACTION_OPEN_SETTINGS = 1;
    public static final int ACTION_SET_WALLPAPER = 2;

    /**
     * Read by adCallback when an interstitial closes, then reset to ACTION_NONE.
     */
    public int pendingAction = ACTION_NONE;
    public static final int SCREEN_MAIN = 0;
    public static final int SCREEN_SETTINGS = 1;
    /**
     * updateLayoutVisibility shows only the layout that matches this value.
     */
    public int currentScreen = SCREEN_MAIN;
    public LinearLayout adContainer;

    /**
     * Needs the button to already have layout params, as inflated views do; the width is in
     * pixels.
     */
    public static void setButtonWidth(MainActivity activity, Button button, int width) {
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.width = width;
        button.setLayoutParams(layoutParams);
    }

    /**
     * Clears the current wallpaper first and goes on if that fails, then opens the system
     * live-wallpaper screen with HackerWallpaperService preselected. If no activity handles the
     * intent, an error toast is shown instead.
     */
    public static void openLiveWallpaperPicker(MainActivity activity) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
        try {
            wallpaperManager.clear();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, HackerWallpaperService.class)
        );

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(),
                    R.string.error_set_wallpaper,
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Every bar starts at zero, so each value equals progress plus an offset: the two speeds +50
     * (shown as a percent), text size +10, bit count +1. For example, falling-speed progress 30
     * shows 80% and stores 80.
     */
    public final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            final int id = seek.getId();
            if (id == R.id.seek_bit_change_speed) {
                bitChangeSpeedText.setText((seek.getProgress() + 50) + "%");
            } else if (id == R.id.seek_bit_text_size) {
                textSizeText.setText(String.valueOf(seek.getProgress() + 10));
            } else if (id == R.id.seek_falling_speed) {
                fallingSpeedText.setText((seek.getProgress() + 50) + "%");
            } else if (id == R.id.seek_number_bits) {
                numberBitsText.setText(String.valueOf(seek.getProgress() + 1));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seek) {
        }

        // Saves under the same keys that onCreate reads, with the same offsets, so a stored value
        // round-trips to the same bar position.
        @Override
        public void onStopTrackingTouch(SeekBar seek) {
            final int id = seek.getId();
            if (id == R.id.seek_bit_change_speed) {
                bitChangeSpeedText.setText((seek.getProgress() + 50) + "%");
                PreferenceHelper.putInt(MainActivity.this, "change_bit_speed", seek.getProgress() + 50);
            } else if (id == R.id.seek_bit_text_size) {
                textSizeText.setText(String.valueOf(seek.getProgress() + 10));
                PreferenceHelper.putInt(MainActivity.this, "text_size", seek.getProgress() + 10);
            } else if (id == R.id.seek_falling_speed) {
                fallingSpeedText.setText((seek.getProgress() + 50) + "%");
                PreferenceHelper.putInt(MainActivity.this, "falling_speed", seek.getProgress() + 50);
            } else if (id == R.id.seek_number_bits) {
                numberBitsText.setText(String.valueOf(seek.getProgress() + 1));
                PreferenceHelper.putInt(MainActivity.this, "num_bits", seek.getProgress() + 1);
            }
        }
    };

    /**
     * Leaving settings reloads the column settings, rebuilds the rain and re-tints the menu, so
     * edits take effect. On the main screen, back finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (currentScreen == SCREEN_SETTINGS) {
            currentScreen = SCREEN_MAIN;
            updateLayoutVisibility();

            MatrixColumn.loadSettings(getApplicationContext());
            restartRain();
            applyAccentColor();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this);

        // Every onCreate replaces the shared manager with one bound weakly to this activity.
        AdManager.instance = new AdManager(this);

        // Applies an empty test-device list to the global request configuration.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(new ArrayList<>())
                        .build()
        );

        menuLayout = findViewById(R.id.menu_layout);
        settingsLayout = findViewById(R.id.settings_layout);
        adContainer = findViewById(R.id.ad_view);

        textureView = findViewById(R.id.textureView);

        logoView = findViewById(R.id.logo);

        versionText = findViewById(R.id.tv_version);
        versionText.setTypeface(
                Typeface.createFromAsset(getAssets(), "dited.ttf")
        );
        appNameText = findViewById(R.id.tv_app_name);
        appNameText.setTypeface(Typeface.createFromAsset(getAssets(), "Dots.ttf"));

        settingsButton = findViewById(R.id.btn_settings);
        settingsButton.setTypeface(Typeface.createFromAsset(getAssets(), "dited.ttf"));
        setWallpaperButton = findViewById(R.id.btn_set_wallpaper);
        setWallpaperButton.setTypeface(Typeface.createFromAsset(getAssets(), "dited.ttf"));
        shareButton = findViewById(R.id.btn_share);
        shareButton.setTypeface(Typeface.createFromAsset(getAssets(), "dited.ttf"));
        rateButton = findViewById(R.id.btn_rate);
        rateButton.setTypeface(Typeface.createFromAsset(getAssets(), "dited.ttf"));


        settingsButton.setOnClickListener(new SettingsButtonListener(this));
        setWallpaperButton.setOnClickListener(new StartButtonListener(this));
        shareButton.setOnClickListener(new ShareButtonListener(this));
        rateButton.setOnClickListener(new RateButtonListener(this));


        versionText.setText(String.format(Locale.getDefault(), "%s (%d)", "1.0.13", 13));

        ImageView backButton = findViewById(R.id.iv_toolbar_back);
        ImageView menuButton = findViewById(R.id.iv_toolbar_menu);

        bitChangeSpeedSeek = findViewById(R.id.seek_bit_change_speed);
        textSizeSeek = findViewById(R.id.seek_bit_text_size);
        fallingSpeedSeek = findViewById(R.id.seek_falling_speed);
        numberBitsSeek = findViewById(R.id.seek_number_bits);
        bitChangeSpeedText = findViewById(R.id.tv_bit_change_speed);
        textSizeText = findViewById(R.id.tv_bit_text_size);
        characterSetText = findViewById(R.id.tv_character_set);
        fallingSpeedText = findViewById(R.id.tv_falling_speed);
        numberBitsText = findViewById(R.id.tv_number_bits);
        depthCheckBox = findViewById(R.id.check_enable_depth);
        backgroundColorView = findViewById(R.id.iv_background_color);
        bitColorView = findViewById(R.id.iv_bit_color);
        LinearLayout backgroundColorButton = findViewById(R.id.btn_background_color);
        LinearLayout bitColorButton = findViewById(R.id.btn_bit_color);
        LinearLayout characterSetButton = findViewById(R.id.btn_character_set);
        LinearLayout enableDepthButton = findViewById(R.id.btn_enable_depth);
        Button updateWallpaperButton = findViewById(R.id.btn_update_wallpaper);

        backButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back, getTheme()));
        menuButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_more_vert, getTheme()));

        // The listeners are attached before the stored values are applied below, so setProgress
        // fills the labels through onProgressChanged.
        numberBitsSeek.setOnSeekBarChangeListener(seekListener);
        fallingSpeedSeek.setOnSeekBarChangeListener(seekListener);
        textSizeSeek.setOnSeekBarChangeListener(seekListener);
        bitChangeSpeedSeek.setOnSeekBarChangeListener(seekListener);


        enableDepthButton.setOnClickListener(new DepthToggleListener(this));
        characterSetButton.setOnClickListener(new CharacterSetListener(this));
        bitColorButton.setOnClickListener(new BitColorListener(this));
        backgroundColorButton.setOnClickListener(new BackgroundColorListener(this));
        updateWallpaperButton.setOnClickListener(new StartButtonListener(this));
        backButton.setOnClickListener(new BackButtonListener(this));
        menuButton.setOnClickListener(new SettingsMenuListener(this));


        depthCheckBox.setChecked(PreferenceHelper.isDepthEnabled(this));
        // A seek bar fires onProgressChanged only when progress actually changes, so a stored
        // minimum stays at progress 0 and needs its label set by hand. For example, a stored speed
        // of 50 gives progress 0 and the label "50%", while the default 100 gives progress 50 and
        // the listener writes "100%".
        bitChangeSpeedSeek.setProgress(PreferenceHelper.getInt(this, "change_bit_speed", 100) - 50);
        if (bitChangeSpeedSeek.getProgress() == 0) {
            bitChangeSpeedText.setText("50%");
        }
        fallingSpeedSeek.setProgress(PreferenceHelper.getInt(this, "falling_speed", 100) - 50);
        if (fallingSpeedSeek.getProgress() == 0) {
            fallingSpeedText.setText("50%");
        }
        textSizeSeek.setProgress(PreferenceHelper.getInt(this, "text_size", 36) - 10);
        if (textSizeSeek.getProgress() == 0) {
            textSizeText.setText("10");
        }
        numberBitsSeek.setProgress(PreferenceHelper.getInt(this, "num_bits", 10) - 1);
        if (numberBitsSeek.getProgress() == 0) {
            numberBitsText.setText("1");
        }
        // Swatches show the stored colors, or the resource defaults when nothing is stored.
        bitColorView.setBackgroundColor(PreferenceHelper.getInt(this, "bit_color", ContextCompat.getColor(this, R.color.default_bit_color)));
        backgroundColorView.setBackgroundColor(PreferenceHelper.getInt(this, "background_color", ContextCompat.getColor(this, R.color.default_background_color)));
        // Shows the stored character set name, or the binary set's name when none is stored.
        characterSetText.setText(getString(R.string.character_set_is, PreferenceHelper.getString(this, "character_set_name", getString(R.string.character_set_binary))));

        adContainer.post(new AdContainerTask(this));

        textureView.setSurfaceTextureListener(this);
        // Must exist before the surface becomes available, because restartRain posts and removes
        // this task.
        frameUpdater = new MatrixRenderTask(this);
        applyAccentColor();

        settingsButton.post(new RenderStartTask(this));
    }

    /**
     * GONE rather than INVISIBLE, so the hidden layout takes no space.
     */
    public final void updateLayoutVisibility() {
        menuLayout.setVisibility(currentScreen == SCREEN_MAIN ? View.VISIBLE : View.GONE);
        settingsLayout.setVisibility(currentScreen == SCREEN_SETTINGS ? View.VISIBLE : View.GONE);
    }

    /**
     * Detaches and destroys the banner and drops the interstitial and close listener. Clearing the
     * weak reference stops the manager from reaching this activity.
     */
    @Override
    public void onDestroy() {
        AdManager manager = AdManager.instance;
        if (manager.bannerView != null) {
            manager.bannerView.setAdListener(null);
            manager.bannerView.pause();
        }

        manager.closeListener = null;
        if (manager.bannerView != null) {
            manager.bannerView.setAdListener(null);
            manager.bannerView.pause();
            manager.bannerView.destroy();
            manager.bannerView.removeAllViews();
            manager.bannerView = null;
        }
        if (manager.interstitialAd != null) {
            manager.interstitialAd = null;
        }
        manager.activityRef.clear();
        super.onDestroy();
    }

    /**
     * With the close listener removed, a dismissal while paused sets pendingShow instead of acting
     * on a paused activity.
     */
    @Override
    public void onPause() {
        AdManager manager = AdManager.instance;
        if (manager.bannerView != null) {
            manager.bannerView.setAdListener(null);
            manager.bannerView.pause();
        }
        AdManager.instance.closeListener = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager manager = AdManager.instance;
        // An already attached listener is kept.
        if (manager.closeListener == null) {
            manager.closeListener = adCallback;
        }
        if (manager.bannerView != null) {
            manager.bannerView.resume();
            manager.bannerView.setAdListener(manager.bannerListener);
        }
        // Run the action deferred while the interstitial was closed in the background
        AdUtils.AdCloseListener listener = manager.closeListener;
        if (listener != null && manager.pendingShow) {
            listener.onAdClosed();
            // Reset after the listener runs, so the deferred action fires once.
            manager.pendingShow = false;
        }
    }

    /**
     * Runs the action that waited for the ad: it either opens settings or launches the wallpaper
     * picker. It then resets pendingAction, so a later close with ACTION_NONE does nothing.
     */
    public final AdUtils.AdCloseListener adCallback = new AdUtils.AdCloseListener() {
        @Override
        public void onAdClosed() {
            if (pendingAction == ACTION_OPEN_SETTINGS) {
                currentScreen = SCREEN_SETTINGS;
                updateLayoutVisibility();
            } else if (pendingAction == ACTION_SET_WALLPAPER) {
                openLiveWallpaperPicker(MainActivity.this);
            }
            pendingAction = ACTION_NONE;
        }
    };

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Settings are loaded before restartRain, because it sizes columns with
        // MatrixColumn.getColumnWidth; the height is stored statically for the columns.
        MatrixColumn.loadSettings(getApplicationContext());
        screenWidth = width;
        MatrixColumn.screenHeight = height;
        restartRain();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Stops the frame loop and the columns, and lets the view release the texture. A new surface
     * starts the rain again in onSurfaceTextureAvailable.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        textureView.removeCallbacks(frameUpdater);
        // Each column's future is cancelled with interruption and the column is marked stopped, so
        // restartRain later skips it.
        for (MatrixColumn raindrop : drops) {
            if (raindrop.future != null) {
                raindrop.future.cancel(true);
            }
            raindrop.stopped = true;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * The stored bit color, or its resource default, tints the title texts, the four menu buttons
     * and the logo.
     */
    public final void applyAccentColor() {
        int color = PreferenceHelper.getInt(this, "bit_color", ContextCompat.getColor(this, R.color.default_bit_color));
        versionText.setTextColor(color);
        appNameText.setTextColor(color);

        styleButton(R.drawable.ic_wallpaper, setWallpaperButton, color);
        styleButton(R.drawable.ic_star, rateButton, color);
        styleButton(R.drawable.ic_share, shareButton, color);
        styleButton(R.drawable.ic_settings, settingsButton, color);
        logoView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Order matters: queued frames are removed, old columns are stopped and cleared, new columns
     * are built, one frame task is posted, and then each column starts.
     */
    public final void restartRain() {
        int color = PreferenceHelper.getInt(getApplicationContext(), "background_color", ContextCompat.getColor(getApplicationContext(), R.color.default_background_color));
        red = (color >> 16) & 0xFF;
        green = (color >> 8) & 0xFF;
        blue = color & 0xFF;
        textureView.removeCallbacks(frameUpdater);
        // Only running columns are cancelled, because onSurfaceTextureDestroyed has already
        // cancelled the others.
        for (Iterator<MatrixColumn> it = drops.iterator(); it.hasNext(); ) {
            MatrixColumn raindrop = it.next();
            if (!raindrop.stopped) {
                if (raindrop.future != null) {
                    raindrop.future.cancel(true);
                }
                raindrop.stopped = true;
            }
        }
        drops.clear();
        // Columns are placed two thirds of a column width apart
        int columnCount = (int) (screenWidth * 1.5d / MatrixColumn.getColumnWidth());
        // With a 1080-pixel surface and a column width of 36, columnCount is 45 and the x
        // positions run 0, 24, …, 1056. While screenWidth is still zero, no columns are made.
        for (int i = 0; i < columnCount; i++) {
            drops.add(new MatrixColumn((int) (i * MatrixColumn.getColumnWidth() / 1.5d)));
        }
        textureView.post(frameUpdater);
        for (Iterator<MatrixColumn> it2 = drops.iterator(); it2.hasNext(); ) {
            it2.next().start();
        }
    }

    /**
     * The icon goes at the start of the button and is left out if it fails to load. The background
     * must be a GradientDrawable. Its border is 2 dp in system-density pixels, truncated: at
     * density 2.75 that is 5 px.
     */
    public final void styleButton(int drawableId, Button button, int color) {
        VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), drawableId, getTheme());
        if (icon != null) {
            DrawableCompat.setTint(icon, color);
        }
        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        button.setTextColor(color);
        GradientDrawable bg = (GradientDrawable) button.getBackground();
        bg.setStroke((int) (2 * Resources.getSystem().getDisplayMetrics().density), color);
    }

    /**
     * isBitColor tells the OK listener which of the two colors to save. The alpha slider is left
     * off and the brightness slider is added.
     */
    public static void showColorDialog(final MainActivity activity, final boolean isBitColor) {
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(activity);
        builder.setTitle(R.string.choose_color);
        builder.setPositiveButton(activity.getString(R.string.ok), new ColorPickerListener(activity, isBitColor));
        String cancelText = activity.getString(R.string.cancel);
        DialogDismissListener cancelListener = new DialogDismissListener();
        builder.setNegativeButton(cancelText, cancelListener);
        builder.attachAlphaSlideBar(false);
        builder.attachBrightnessSlideBar(true);
        builder.create().show();
    }
}
