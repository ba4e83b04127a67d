package ru.quavilio.hacker_live_wallpaper_matrix;

import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.listeners.AdLoadTask;

/**
 * Posted from MainActivity.onCreate: puts the banner into the ad container, hidden until
 * bannerListener reports it loaded, and starts the first interstitial load.
 */
public final class AdContainerTask implements Runnable {
    public final MainActivity activity;

    public AdContainerTask(MainActivity main) {
        this.activity = main;
    }

    @Override
    public final void run() {
        AdManager manager = AdManager.instance;
        AdView banner = new AdView(activity);
        banner.setVisibility(View.GONE);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        banner.setAdListener(manager.bannerListener);
        manager.bannerView = banner;
        activity.adContainer.addView(banner);
        banner.loadAd(manager.adRequest);
        new AdLoadTask(manager).run();
    }
}
