/*
 * Runs a banner AdView and an interstitial ad for the main activity, tied to the lifecycle it
 * registers on when built. Load calls made before sdkInitialized is true only set a pending flag.
 * onResume replays those loads and other deferred activity work through activityHolder, such as
 * reattaching the banner, stopping the timer and saving, and clears each flag after its action
 * runs. onPause and onResume pause and resume the banner, and onDestroy releases both ads and
 * cancels queued handler posts. The callback and runnable objects each get this instance, so they
 * work on the same public flags.
 */
package ru.quavilio.hacker_live_wallpaper_matrix.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

import bindings.ToolbarBinding;

import holders.MainActivityHolder;

import ru.quavilio.hacker_live_wallpaper_matrix.activity.MainActivity;

import adcallbacks.BannerAdListener;
import adcallbacks.DelayedRunnable;
import adcallbacks.InterstitialLoadCallback;
import adcallbacks.SdkInitListener;

public class AdmobAds implements DefaultLifecycleObserver
{
	public AdView adView;
	public InterstitialAd interstitialAd;
	/**
	 * Pending flags are read and cleared in onResume, so work deferred here runs only while the
	 * activity is resumed.
	 */
	public boolean pendingBannerReattach = false;
	public boolean pendingMenuRefresh = false;
	public boolean pendingTimerStop = false;
	public boolean pendingSave = false;
	public boolean pendingBannerReload = false;
	public boolean pendingInit = false;
	public boolean pendingInterstitialShow = false;
	public boolean interstitialLoading = false;
	public boolean bannerRequested = false;
	public boolean sdkInitialized = false;
	public MainActivityHolder activityHolder = null;
	/**
	 * Bound to the main looper, so the delayed runnables below run on the UI thread.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public final InterstitialLoadCallback interstitialListener = new InterstitialLoadCallback(this);
	public final BannerAdListener bannerListener = new BannerAdListener(this);
	/**
	 * The three runnables share one class and differ only by the integer passed with this
	 * instance, which the class receives to pick its action.
	 */
	public final DelayedRunnable hideBannerRunnable = new DelayedRunnable(this, 0);
	public final DelayedRunnable showBannerRunnable = new DelayedRunnable(this, 1);
	public final DelayedRunnable retryInitRunnable = new DelayedRunnable(this, 2);

	public AdmobAds(Lifecycle lifecycle)
	{
		lifecycle.addObserver(this);
	}

	@Override
	public final void onDestroy(LifecycleOwner owner)
	{
		// Reset so that a load after teardown is not blocked by a stale in-progress or requested
		// state.
		this.interstitialLoading = false;
		this.bannerRequested = false;
		BaseAdView banner = this.adView;
		if (banner != null)
		{
			banner.pause();
			this.adView.destroy();
			this.adView.removeAllViews();
			// Cleared last, so loadBannerAd, onPause and onResume later see no banner and skip it.
			this.adView = null;
		}
		if (this.interstitialAd != null)
		{
			this.interstitialAd = null;
		}
		// Cancels queued hide and show posts, which would otherwise run against a banner that is
		// gone, and a queued retry, which would initialize again after destroy.
		this.mainHandler.removeCallbacks(this.hideBannerRunnable);
		this.mainHandler.removeCallbacks(this.showBannerRunnable);
		this.mainHandler.removeCallbacks(this.retryInitRunnable);
	}

	@Override
	public final void onCreate(LifecycleOwner owner) {}

	@Override
	public final void onPause(LifecycleOwner owner)
	{
		BaseAdView banner = this.adView;
		if (banner != null)
		{
			banner.pause();
		}
	}

	@Override
	public final void onStart(LifecycleOwner owner) {}

	@Override
	public final void onStop(LifecycleOwner owner) {}



	public final void initializeAds(Context context)
	{
		// Both flags are cleared first, so onResume will not start initialization again for this
		// request.
		this.pendingBannerReload = false;
		this.pendingInit = false;
		try
		{
			// sdkInitialized is not set true in this method, so loads stay deferred until it is
			// set.
			MobileAds.initialize(context, new SdkInitListener(this));
			ArrayList<String> list = new ArrayList<>();
			MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(list).build());
		}
		catch (Exception error)
		{
			// On failure, initialization is retried after 3000 ms through retryInitRunnable, which
			// onDestroy cancels.
			this.sdkInitialized = false;
			this.mainHandler.postDelayed(this.retryInitRunnable, 3000);
		}
	}

	public boolean pendingBannerLoad = false;
	public boolean pendingInterstitialLoad = false;

	/**
	 * Does nothing without a banner or while bannerRequested is set. Before the SDK is initialized
	 * it only records pendingBannerLoad.
	 */
	public final void loadBannerAd()
	{
		BaseAdView banner = this.adView;
		if (banner == null)
		{
			return;
		}
		if (!this.sdkInitialized)
		{
			this.pendingBannerLoad = true;
			return;
		}
		if (this.bannerRequested)
		{
			return;
		}
		banner.loadAd(new AdRequest.Builder().build());
	}

	public final void loadInterstitialAd(Context context)
	{
		if (!this.sdkInitialized)
		{
			this.pendingInterstitialLoad = true;
			return;
		}
		// The loading flag stops a second request while one is in flight. A held, unshown ad also
		// prevents another load.
		if (!this.interstitialLoading && this.interstitialAd == null)
		{
			this.interstitialLoading = true;
			// interstitialListener receives the result of the load.
			InterstitialAd.load(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), this.interstitialListener);
		}
	}

	@Override
	public final void onResume(LifecycleOwner owner)
	{
		BaseAdView banner = this.adView;
		if (banner != null)
		{
			banner.resume();
		}
		MainActivityHolder holder = this.activityHolder;
		// Run the actions that were deferred while the activity was not resumed
		if (holder != null)
		{
			// The replayed loads act on activity.ads, which can be a different instance from this
			// one, but they are gated by this instance's flag.
			if (this.pendingBannerReload)
			{
				MainActivity activity = (MainActivity) holder.activity;
				AdmobAds ads = activity.ads;
				if (ads != null)
				{
					if (ads.pendingBannerLoad)
					{
						ads.loadBannerAd();
						ads.pendingBannerLoad = false;
					}
					if (ads.pendingInterstitialLoad)
					{
						ads.loadInterstitialAd(activity);
						ads.pendingInterstitialLoad = false;
					}
				}
				this.pendingBannerReload = false;
			} 
			if (this.pendingInit)
			{
				MainActivity activity = (MainActivity) this.activityHolder.activity;
				AdmobAds ads = activity.ads;
				if (ads != null)
				{
					ads.initializeAds(activity);
				}
				this.pendingInit = false;
			} 
			if (this.pendingInterstitialShow)
			{
				MainActivity activity = (MainActivity) this.activityHolder.activity;
				AdmobAds ads = activity.ads;
				if (ads != null)
				{
					ads.loadInterstitialAd(activity);
				}
				this.pendingInterstitialShow = false;
			} 
			AdView adView = this.adView;
			if (adView != null && this.pendingBannerReattach)
			{
				// The container is emptied first, so it holds only this banner after the add.
				MainActivity activity = (MainActivity) this.activityHolder.activity;
				((LinearLayout) activity.binding.adContainer).removeAllViews();
				((LinearLayout) activity.binding.adContainer).addView(adView);
				this.pendingBannerReattach = false;
			} 
			if (this.pendingMenuRefresh)
			{
				((MainActivity) this.activityHolder.activity).runPendingAction();
				this.pendingMenuRefresh = false;
			} 
			if (this.pendingTimerStop)
			{
				MainActivity activity = (MainActivity) this.activityHolder.activity;
				// Removing timerRunnable stops further timer ticks before the toolbar layout is
				// hidden and the pending action runs.
				activity.mainHandler.removeCallbacks(activity.timerRunnable);
				((LinearLayout) ((ToolbarBinding) activity.binding.toolbar).layout).setVisibility(View.GONE);
				activity.runPendingAction();
				this.pendingTimerStop = false;
			} 
			if (this.pendingSave)
			{
				this.activityHolder.save();
				this.pendingSave = false;
			}
		}
	}
}
