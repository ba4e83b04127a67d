// Stand-in for the Google Mobile Ads SDK: an ad network that always has a blank ad and sends
// nothing over a network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Loads at once; showing it reports the ad shown and then closed, as if closed at once. */
public class InterstitialAd {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        handler.post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback shown = callback;
        if (shown != null) {
            handler.post(() -> {
                shown.onAdShowedFullScreenContent();
                shown.onAdDismissedFullScreenContent();
            });
        }
    }
}
