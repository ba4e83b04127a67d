/*
 * Shows a main menu over a live preview of falling matrix columns drawn on a TextureView, and a
 * settings panel whose seek bars and bottom sheets edit stored preferences. When the surface
 * becomes available, restartMatrix builds columns from the surface width and posts
 * drawFrameRunnable, which fills the background, asks each column to draw, and reposts itself. The
 * settings and wallpaper buttons first go through showInterstitialAd, which records pendingAction;
 * runPendingAction carries it out at once when there are no ads, or after a 5-second timer.
 * currentView picks the menu or the panel, and it is saved across recreation together with the two
 * interstitial flags. onCreate recreates the banner AdView and puts it in adContainer only while
 * an ads listener is set.
 */
package ru.quavilio.hacker_live_wallpaper_matrix.activity

import android.app.ActivityManager
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import callbacks.ActivityCallback
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import matrix.MatrixColumn
import ru.quavilio.hacker_live_wallpaper_matrix.R
import ru.quavilio.hacker_live_wallpaper_matrix.ads.AdmobAds
import ru.quavilio.hacker_live_wallpaper_matrix.databinding.MainBinding
import ru.quavilio.hacker_live_wallpaper_matrix.service.HackerWallpaperService
import settings.AppPreferences
import utils.Utils
import java.io.IOException
import java.util.Locale

class MainActivity : AppCompatActivity(), TextureView.SurfaceTextureListener {

    /**
     * Set to drawFrameRunnable in onCreate and used as the token for post and removeCallbacks, so
     * restartMatrix and onDestroy can cancel the one running frame chain.
     */
    lateinit var animationRunnable: Runnable
    /**
     * Created in onCreate and nulled in onDestroy; every binding!! use, including the frame loop
     * and timer, must run between the two.
     */
    var binding: MainBinding? = null
    /**
     * Rebuilt by restartMatrix and walked by every frame of drawFrameRunnable.
     */
    val columns = ArrayList<MatrixColumn>()
    /**
     * Channels of the stored background color, split once in restartMatrix so each frame can build
     * its fill paint without reading preferences.
     */
    var bgRed: Int = 0
    var bgGreen: Int = 0
    var bgBlue: Int = 0
    /**
     * Stays 0 until onSurfaceTextureAvailable, so a restartMatrix call before that creates no
     * columns.
     */
    var surfaceWidth = 0

    /**
     * Once set by runPendingAction, the matching button skips the ad path and acts directly; both
     * flags survive recreation through onSaveInstanceState.
     */
    var isInterSettingsShown = false
    var isInterWallpaperShown = false
    val mainHandler = Handler(Looper.getMainLooper())
    var ads: AdmobAds? = null
    /**
     * Back from the panel returns to the menu instead of leaving; from the menu it finishes the
     * activity.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding!!.panel.root.isVisible) {
                currentView = INITIAL_VIEW
                updateViewVisibility()
            } else {
                finish()
            }
        }
    }

    /**
     * Each label shows progress plus the offset that onCreate subtracts from the stored value:
     * bits +1, falling +50%, text size +10, speed +50%. For example, a stored text_size of 36 sets
     * progress 26, and the label reads 36.
     */
    val seekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            binding!!.panel.apply {
                when (seekBar?.id) {
                    R.id.bits_seek -> bitsLabel.text =
                        (binding!!.panel.bitsSeek.progress + 1).toString()

                    R.id.falling_seek -> fallingLabel.text =
                        "${(binding!!.panel.fallingSeek.progress + 50)}%"

                    R.id.text_size_seek -> textSizeLabel.text =
                        "${binding!!.panel.textSizeSeek.progress + 10}"

                    R.id.speed_seek -> speedLabel.text =
                        "${binding!!.panel.speedSeek.progress + 50}%"
                }
            }


        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }
    /**
     * Installed as the ads listener in onResume and removed in onPause.
     */
    val adObserver = ActivityCallback(21, this)

    /**
     * Fallback posted by showInterstitialAd; it performs the recorded action and hides the toolbar
     * that was shown when the load began.
     */
    val timerRunnable = Runnable {
        runPendingAction()
        binding!!.toolbar.root.isGone = true
    }

    /**
     * 0 shows the menu, 1 the panel; updateViewVisibility hides both for any other value.
     */
    var currentView = INITIAL_VIEW
    /**
     * -1 means nothing pending, 0 opens the settings panel, 1 starts the live-wallpaper picker.
     */
    var pendingAction: Int = -1

    companion object {
        const val INITIAL_VIEW = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        // createFromAsset throws if a font file is missing from assets, so both files must ship
        // with the app.
        val fontTitle = Typeface.createFromAsset(assets, "dited.ttf")
        val fontVersion = Typeface.createFromAsset(assets, "Dots.ttf")
        binding!!.content.titleText.typeface = fontTitle
        binding!!.content.versionText.typeface = fontVersion
        binding!!.content.btnFirst.typeface = fontTitle
        binding!!.content.btnSecond.typeface = fontTitle
        binding!!.content.btnThird.typeface = fontTitle
        binding!!.content.btnFourth.typeface = fontTitle

        // Слушатели кнопок
        binding!!.content.btnFirst.setOnClickListener { showConfirmDialog(true) }
        // The first press goes through the interstitial; after runPendingAction sets the flag,
        // later presses open the panel directly.
        binding!!.content.btnSecond.setOnClickListener {
            if (isInterSettingsShown) {
                currentView = 1

                updateViewVisibility()
                return@setOnClickListener
            }
            pendingAction = 0
            showInterstitialAd()
        }
        binding!!.content.btnThird.setOnClickListener {
            if (isInterWallpaperShown) {
                setLiveWallpaper()
                return@setOnClickListener
            }
            pendingAction = 1
            showInterstitialAd()
        }
        binding!!.content.btnFourth.setOnClickListener { }
        // Shown as "1.0.16 (16)"; the number is formatted with the default locale.
        val versionName = "1.0.16"
        val versionCode = 16
        binding!!.content.versionText.text =
            String.format(Locale.getDefault(), "%s (%d)", versionName, versionCode)
        binding!!.panel.apply {
            bitsSeek.setOnSeekBarChangeListener(seekBarChangeListener)
            fallingSeek.setOnSeekBarChangeListener(seekBarChangeListener)
            textSizeSeek.setOnSeekBarChangeListener(seekBarChangeListener)
            speedSeek.setOnSeekBarChangeListener(seekBarChangeListener)
            // The lambda re-applies the stored bit color to the title, version, buttons and icon
            // whenever the sheet calls it.
            btnLayerA.setOnClickListener {
                SettingsBottomSheet {
                    applyBitColor()
                }.show(this@MainActivity.supportFragmentManager, "text")

            }
            btnLayerB.setOnClickListener {
                // Besides recoloring, the swatch is refreshed and the matrix restarted, so the
                // background channels used by each frame are read again.
                BackgroundBottomSheet { applyBitColor()
                    binding!!.panel.backgroundColorView.setBackgroundColor(
                        AppPreferences.getInstance().prefs.getInt("background_color", Utils.getColor(this@MainActivity, R.color.bg)))
                    restartMatrix()
                }.show(this@MainActivity.supportFragmentManager, "sdcd")
            }
            btnLayerC.setOnClickListener {
                CharacterSetBottomSheet {
                    binding!!.panel.charsetLabel.text = it
                }.show(this@MainActivity.supportFragmentManager, "text")
            }
            btnLayerD.setOnClickListener {

                MongsterSelect().show(this@MainActivity.supportFragmentManager, "text")
            }
            btnLayerE.setOnClickListener {
                FramesBottomSheet().show(this@MainActivity.supportFragmentManager, "sdcd")
            }
            btnBack.setOnClickListener {
                currentView = INITIAL_VIEW
                updateViewVisibility()
            }

            btnClose.setOnClickListener { showConfirmDialog(false) }
        }

        // The content view is set after all listeners are wired, so no view appears without its
        // handlers.
        setContentView(binding!!.root)
        onBackPressedDispatcher.addCallback(backPressedCallback)
        binding!!.panel.depthCheck.isChecked =
            AppPreferences.getInstance().prefs.getBoolean("enable_depth", true)
        // Stored values are turned back into progress by subtracting the label offsets; for
        // example, change_bit_speed 100 becomes progress 50.
        binding!!.panel.speedSeek.progress =
            AppPreferences.getInstance().prefs.getInt("change_bit_speed", 100) - 50
        // Setting progress 0 on a bar already at 0 fires no change callback, so the label for that
        // case is written by hand.
        if (binding!!.panel.speedSeek.progress == 0) binding!!.panel.speedLabel.text = "50%"
        binding!!.panel.fallingSeek.progress =
            AppPreferences.getInstance().prefs.getInt("falling_speed", 100) - 50
        if (binding!!.panel.fallingSeek.progress == 0) binding!!.panel.fallingLabel.text = "50%"
        binding!!.panel.textSizeSeek.progress =
            AppPreferences.getInstance().prefs.getInt("text_size", 36) - 10
        if (binding!!.panel.textSizeSeek.progress == 0) binding!!.panel.textSizeLabel.text = "10"
        binding!!.panel.bitsSeek.progress =
            AppPreferences.getInstance().prefs.getInt("num_bits", 10) - 1
        if (binding!!.panel.bitsSeek.progress == 0) binding!!.panel.bitsLabel.text = "1"
        binding!!.panel.bitColorView.setBackgroundColor(
            AppPreferences.getInstance().prefs.getInt("bit_color", Utils.getColor(this, R.color.bit)))
        binding!!.panel.backgroundColorView.setBackgroundColor(
            AppPreferences.getInstance().prefs.getInt("background_color", Utils.getColor(this, R.color.bg)))
        // Maps the stored set index to its label; any unknown index falls back to the first set.
        binding!!.panel.charsetLabel.text = when (
            AppPreferences.getInstance().prefs.getInt(
            "character_set_type",
            0
        )
        ) {

            0 -> getString(R.string.character_set_0_9_a_z)
            1 -> getString(R.string.character_set_a_z_0_9_matrix)
            2 -> getString(R.string.character_set_japanese)
            3 -> getString(R.string.character_set_unicode_blocks)
            else -> getString(R.string.character_set_0_9_a_z)
        }

        // Инициализация рекламы
        ads = AdmobAds(lifecycle)

        // From Android P, WebView needs a distinct data directory in each process. A process whose
        // name differs from the package gets a suffix before ads are initialized, and any failure
        // there is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val pid = android.os.Process.myPid()
                val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                var processName: String? = null
                for (processInfo in activityManager.runningAppProcesses) {
                    if (processInfo.pid == pid) {
                        processName = processInfo.processName
                        break
                    }
                }
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix("$processName.webview")
                }
            } catch (_: Exception) {
            }
        }
        ads?.initializeAds(this)

        // Баннер: пересоздание AdView и передача его в контейнер, если слушатель уже подключен
        val bannerAds = ads!!
        // The earlier banner is destroyed and dropped before a new AdView takes its place.
        val oldBanner = bannerAds.adView
        if (oldBanner != null) {
            oldBanner.destroy()
            oldBanner.removeAllViews()
            bannerAds.adView = null
        }
        bannerAds.adView = AdView(this)
        // The width is turned from pixels into dp for the adaptive size; for example, 1080 px at
        // density 3 gives 360. System resources describe the whole display, not this window.
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            this,
            (displayMetrics.widthPixels / displayMetrics.density).toInt()
        )
        bannerAds.adView.setAdSize(adSize)
        bannerAds.adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        bannerAds.adView.adListener = bannerAds.bannerListener
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        bannerAds.adView.layoutParams = params
        // The banner starts hidden and centered in a wrap-content slot.
        bannerAds.adView.visibility = View.GONE
        // The banner is added to the container only if a listener is attached. Otherwise
        // pendingBannerReattach marks it to be attached later.
        val listener = bannerAds.listener
        if (listener != null) {
            val banner = bannerAds.adView
            val owner = listener.owner as MainActivity
            owner.binding!!.adContainer.removeAllViews()
            owner.binding!!.adContainer.addView(banner)
        } else {
            bannerAds.pendingBannerReattach = true
        }
        ads?.loadBannerAd()

        // Drawing starts only from the surface callbacks; onSurfaceTextureAvailable runs
        // restartMatrix.
        binding!!.content.surface.surfaceTextureListener = this

        animationRunnable = drawFrameRunnable

        applyBitColor()

        //Перерисовка вью при поворотах

        savedInstanceState?.run {

            currentView = getInt("EXTRA_CURRENT_VIEW", INITIAL_VIEW)
            isInterWallpaperShown = getBoolean("EXTRA_IS_INTER_WALLPAPER", false)
            isInterSettingsShown = getBoolean("EXTRA_IS_INTER_SETTINGS", false)
            updateViewVisibility()
        }


    }

    /**
     * Tints the vector icon and text with one color and sets a 2 dp stroke; for example, density
     * 2.75 gives 5 px after truncation. The button background must be a GradientDrawable, or the
     * cast throws.
     */
    fun styleButton(iconResId: Int, button: Button, color: Int) {
        val iconDrawable = VectorDrawableCompat.create(resources, iconResId, theme)

        iconDrawable?.let {
            DrawableCompat.setTint(it, color)
        }

        button.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)
        button.setTextColor(color)

        val background = button.background as GradientDrawable
        val strokeWidthPx = (2 * Resources.getSystem().displayMetrics.density).toInt()
        background.setStroke(strokeWidthPx, color)
    }

    /**
     * The frame loop and the delayed ad fallback use binding!!, so both are removed before binding
     * is nulled.
     */
    override fun onDestroy() {
        binding!!.content.surface.removeCallbacks(animationRunnable)
        mainHandler.removeCallbacks(timerRunnable)
        binding = null
        super.onDestroy()
    }

    /**
     * The ads listener is cleared while paused and set again in onResume.
     */
    override fun onPause() {
        ads?.listener = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        ads?.listener = adObserver
    }

    /**
     * Saves the view index and both interstitial flags under the keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("EXTRA_CURRENT_VIEW", currentView)
        outState.putBoolean("EXTRA_IS_INTER_WALLPAPER", isInterWallpaperShown)
        outState.putBoolean("EXTRA_IS_INTER_SETTINGS", isInterSettingsShown)
        super.onSaveInstanceState(outState)
    }

    /**
     * MatrixColumn statics are set up and the screen height recorded before restartMatrix builds
     * columns for this width.
     */
    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {

        MatrixColumn.init(applicationContext)
        surfaceWidth = width
        MatrixColumn.screenHeight = height
        restartMatrix()
    }


    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * Derives both visibilities from currentView alone, so callers just change currentView and
     * call this.
     */
    fun updateViewVisibility() {
        binding!!.content.root.visibility =
            if (currentView == INITIAL_VIEW) View.VISIBLE else View.GONE
        binding!!.panel.root.visibility = if (currentView == 1) View.VISIBLE else View.GONE
    }

    //сброс анимации для глобальных изменений
    fun restartMatrix() {
        // Channels come from shifts: a color of 0xFF102030 gives red 0x10, green 0x20 and blue
        // 0x30; alpha is dropped.
        val prefs = AppPreferences.getInstance().prefs
        val defaultBgColor = Utils.getColor(applicationContext, R.color.bg)
        val bgColor = prefs.getInt("background_color", defaultBgColor)
        bgRed = bgColor shr 16 and 0xFF
        bgGreen = bgColor shr 8 and 0xFF
        bgBlue = bgColor and 0xFF
        // Cancelling before reposting keeps a single frame chain even when restartMatrix is called
        // again.
        binding!!.content.surface.removeCallbacks(animationRunnable)
        columns.apply {
            // Old columns are stopped before the list is cleared.
            forEach { it.stop() }
            clear()
            // Column count is the width times 1.5 over the column width, with columns spaced at
            // two-thirds of that width. For example, width 1080 and column width 30 give 54
            // columns at x = 0, 20, 40 and so on.
            repeat((surfaceWidth * 1.5 / MatrixColumn.getColumnWidth()).toInt()) { i ->
                add(MatrixColumn((i * MatrixColumn.getColumnWidth() / 1.5).toInt()))
            }
        }
        binding!!.content.surface.post(animationRunnable)
        // The posted frame runs after this main-thread call returns, so every column has started
        // before its first draw.
        columns.forEach { it.start() }
    }

    //Отображение рекламы

    fun showInterstitialAd() {
        // Without ads the action runs at once. If an interstitial is ready it is shown and
        // pendingAction is left as it is. Otherwise a load starts and timerRunnable runs the
        // action after 5 s.
        val admobAds = ads
        if (admobAds == null) {
            runPendingAction()
            return
        }
        if (admobAds.interstitialAd != null) {
            admobAds.interstitialAd?.show(this)
            return
        }
        // The toolbar stays visible while the interstitial loads; timerRunnable hides it again.
        binding!!.toolbar.root.isVisible = true
        ads?.loadInterstitialAd(this)
        mainHandler.postDelayed(timerRunnable, 5000)
    }

    fun runPendingAction() {
        // Action 0 marks settings as seen and opens the panel; action 1 marks the wallpaper ad as
        // seen and opens the picker.
        when (pendingAction) {
            0 -> {
                isInterSettingsShown = true
                currentView = 1

                updateViewVisibility()
            }

            1 -> {
                isInterWallpaperShown = true
                setLiveWallpaper()
            }
        }
        // Cleared after every run, so a later timerRunnable or ad callback does nothing unless a
        // button sets a new action.
        pendingAction = -1


    }

    //Применение цвета битов для текста и кнопок
    fun applyBitColor() {

        val prefs = AppPreferences.getInstance().prefs
        val defaultBitColor = Utils.getColor(this, R.color.bit)
        val textColor = prefs.getInt("bit_color", defaultBitColor)
        binding!!.content.titleText.setTextColor(textColor)
        binding!!.content.versionText.setTextColor(textColor)

        styleButton(R.drawable.ic_settings, binding!!.content.btnSecond, textColor)
        styleButton(R.drawable.ic_privacy, binding!!.content.btnFourth, textColor)
        styleButton(R.drawable.ic_wallpaper, binding!!.content.btnThird, textColor)
        styleButton(R.drawable.ic_exit, binding!!.content.btnFirst, textColor)
        binding!!.content.imageIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)


    }

    /**
     * Confirming either finishes the activity or returns from the panel to the menu. The dialog
     * cannot be cancelled, so only its two buttons close it; the negative one does nothing else.
     */
    fun showConfirmDialog(finishOnConfirm: Boolean) {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setTitle(getText(R.string.progressed_title))

        builder.setPositiveButton(getString(R.string.danger_confirm)) { _, _ ->
            if (finishOnConfirm) {
                finish()
            } else {
                currentView = INITIAL_VIEW
                updateViewVisibility()
            }
        }
        builder.setNegativeButton(getString(R.string.danger_close)) { _, _ ->
        }

        builder.setCancelable(false)

        val dialog = builder.create()
        dialog.show()
    }

    //Установка живых обоев
    fun setLiveWallpaper() {
        // The current wallpaper is cleared first; if that fails, a toast is shown and the picker
        // is still opened.
        val wallpaperManager = WallpaperManager.getInstance(applicationContext)
        try {
            wallpaperManager.clear()
        } catch (_: IOException) {
            Toast.makeText(applicationContext, R.string.wallpaper_error, Toast.LENGTH_LONG).show()
        } catch (_: SecurityException) {
            Toast.makeText(applicationContext, R.string.wallpaper_error, Toast.LENGTH_LONG).show()
        }
        // Opens the system live-wallpaper preview for this app's HackerWallpaperService; with no
        // activity to handle it, only a toast appears.
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
            putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(this@MainActivity, HackerWallpaperService::class.java)
            )
        }
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(applicationContext, R.string.wallpaper_error, Toast.LENGTH_LONG).show()
        }
    }

    private val drawFrameRunnable = Runnable {
        // Frame inputs are read each frame, so preference changes apply without a restart. Text
        // size is a fifteenth of the surface width (1080 gives 72). The spacing passed as channels
        // is 40 minus text_size (36 gives 4).
        val textSize = (binding!!.content.surface.width.toFloat() / 15)
        val renderInterval = AppPreferences.getInstance().prefs.getInt("change_bit_speed", 100)
        val numBits = AppPreferences.getInstance().prefs.getInt("num_bits", 10)
        // Falling speed comes from the seek bar, not from preferences; progress 50 gives 100,
        // which becomes an animatedTime of 5.0.
        val fallingSpeed = binding!!.panel.fallingSeek.progress + 50
        val spaceBetween = 40 - AppPreferences.getInstance().prefs.getInt("text_size", 36)

        // -------------------- Заливка фона на surface --------------------
        val canvas = binding!!.content.surface.lockCanvas()
        // lockCanvas can return null, for example before the surface is ready; the fill is then
        // skipped but the columns still draw.
        canvas?.let {
            val bgPaint = Paint().apply {
                // The fill uses alpha 10 of 255 in the stored background color.
                color = Color.argb(10, bgRed, bgGreen, bgBlue)
                style = Paint.Style.FILL
            }
            it.drawRect(0f, 0f, it.width.toFloat(), it.height.toFloat(), bgPaint)
            binding!!.content.surface.unlockCanvasAndPost(it)
        }

        // -------------------- Отрисовка колонок --------------------
        for (column in columns) {
            column.draw(
                textSize = textSize,
                intervalMs = renderInterval,
                numBits = numBits,
                animatedTime = fallingSpeed * 0.05f,
                width = binding!!.content.surface.width,
                height = binding!!.content.surface.height,
                channels = spaceBetween
            )
        }

        // Reposting every 17 ms gives about 60 frames per second until onDestroy or restartMatrix
        // removes the callback.
        binding!!.content.surface.postDelayed(animationRunnable, 17)
    }
}
