/*
 * Holds the app's ad state in one static instance: a weakly held activity, the loaded
 * interstitial, the banner view and the close listener. The interstitial load callback stores a
 * loaded ad and hooks an InterstitialCallback to it. On failure it clears the ad, and
 * scheduleReload posts an AdLoadTask for this manager 30 seconds later on the main thread. The
 * banner listener shows and raises the banner when it loads, and retries with the shared request
 * when loading fails. MainActivity creates the instance in onCreate and attaches or detaches the
 * listeners across its lifecycle.
 */
package ru.quavilio.hacker_live_wallpaper_matrix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

import app.listeners.AdLoadTask;

public final class AdManager {

    public static AdManager instance;

    /**
     * A weak reference does not keep the activity alive, although the manager itself is reachable
     * from the static instance.
     */
    public final WeakReference<Activity> activityRef;
    public InterstitialAd interstitialAd;
    public AdView bannerView;
    /**
     * Set when an interstitial is dismissed while no close listener is attached;
     * MainActivity.onResume runs the listener then and resets the flag.
     */
    public boolean pendingShow = false;
    public AdUtils.AdCloseListener closeListener = null;

    public final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            interstitialAd = ad;
            // The full-screen callback lets show, failure and dismissal events clear this
            // manager's ad and reach its close listener.
            ad.setFullScreenContentCallback(new InterstitialCallback(AdManager.this));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            interstitialAd = null;
            scheduleReload(AdManager.this);
        }
    };

    public final AdListener bannerListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (bannerView != null) {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.bringToFront();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            if (bannerView != null) {
                // Retry loading the banner after 30 seconds
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read when the task runs, so a banner nulled in the meantime
                        // is skipped.
                        AdView view = bannerView;
                        if (view != null) {
                            view.loadAd(adRequest);
                        }
                    }
                }, 30000);
            }
        }

    };
    public final AdRequest adRequest = new AdRequest.Builder().build();

    public AdManager(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static void scheduleReload(AdManager manager) {
        new Handler(Looper.getMainLooper()).postDelayed(new AdLoadTask(manager), 30000);
    }
}
