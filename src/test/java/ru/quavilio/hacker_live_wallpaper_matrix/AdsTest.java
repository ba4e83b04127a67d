/*
 * Robolectric tests of the ad flow around MainActivity and the shared AdManager.instance. Each
 * test sets up the activity, then advances the main looper by 100 ms so posted work such as
 * AdContainerTask has run before the manager's fields are read. Timing is checked by idling the
 * looper for fixed spans: button actions waiting for an interstitial to close, reloads expected 30
 * s after a close or a failure, a close arriving while paused, and what destroy clears and keeps
 * cleared.
 */
package ru.quavilio.hacker_live_wallpaper_matrix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AdManager manager;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Without this idle the posted banner setup has not run, and bannerView and interstitialAd
        // would still be unset.
        idle(100);
        manager = AdManager.instance;
    }

    /**
     * Advances the looper's clock and runs every task that falls due within the span, so 30 s
     * delays fire without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startShowsTheBannerAndLoadsAnInterstitial() {
        assertSame(activity.adContainer, manager.bannerView.getParent());
        assertEquals(View.VISIBLE, manager.bannerView.getVisibility());
        // A positive height shows the banner was laid out after becoming visible, not just added
        // to the container.
        assertTrue(manager.bannerView.getHeight() > 0);
        assertNotNull(manager.interstitialAd);
    }

    @Test
    public void settingsOpenOnceTheInterstitialClosesAndAnotherLoads30sLater() {
        // setUp left an interstitial loaded, so the click only marks the action pending. The
        // settings layout appears only once the close is processed within the next 100 ms.
        activity.settingsButton.performClick();
        assertEquals(View.GONE, activity.settingsLayout.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, activity.settingsLayout.getVisibility());
        assertEquals(0, activity.pendingAction);
        // The shown ad is dropped at once, and the next one must appear between 29 s and 30 s
        // after the close, not sooner.
        assertNull(manager.interstitialAd);
        idle(29_000);
        assertNull(manager.interstitialAd);
        idle(1_000);
        assertNotNull(manager.interstitialAd);
    }

    @Test
    public void setWallpaperOpensThePickerOnceTheInterstitialCloses() {
        activity.setWallpaperButton.performClick();
        // Nothing starts on the click itself. The second getNextStartedActivity returning null
        // shows exactly one picker intent follows the close.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(100);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedLoadsAreRetried30sLater() {
        // Failures are fed straight into the callbacks. The banner is hidden first, so seeing it
        // VISIBLE after 30.1 s shows a retried banner load succeeded.
        manager.loadCallback.onAdFailedToLoad(new LoadAdError());
        assertNull(manager.interstitialAd);
        manager.bannerView.setVisibility(View.GONE);
        manager.bannerListener.onAdFailedToLoad(new LoadAdError());
        idle(30_100);
        assertNotNull(manager.interstitialAd);
        assertEquals(View.VISIBLE, manager.bannerView.getVisibility());
    }

    @Test
    public void closeWhilePausedRunsOnResume() {
        activity.settingsButton.performClick();
        // The close lands while the activity is paused, so the deferred action is only recorded in
        // pendingShow; resume then carries it out and clears the flag.
        controller.pause();
        idle(100);
        assertTrue(manager.pendingShow);
        assertEquals(View.GONE, activity.settingsLayout.getVisibility());
        controller.resume();
        assertFalse(manager.pendingShow);
        assertEquals(View.VISIBLE, activity.settingsLayout.getVisibility());
    }

    @Test
    public void destroyDropsTheAdsAndLateBannerCallbacksDoNothing() {
        AdView banner = manager.bannerView;
        // After destroy, every ad reference and the weak activity reference must be cleared and
        // the banner emptied. The late callbacks and 31 s of idling must not bring any of them
        // back.
        controller.pause().stop().destroy();
        assertNull(manager.bannerView);
        assertNull(manager.interstitialAd);
        assertNull(manager.closeListener);
        assertNull(manager.activityRef.get());
        assertEquals(0, banner.getChildCount());

        manager.bannerListener.onAdLoaded();
        manager.bannerListener.onAdFailedToLoad(new LoadAdError());
        idle(31_000);
        assertNull(manager.bannerView);
        assertNull(manager.interstitialAd);
    }
}
