// Stand-in for the Google Mobile Ads SDK: an ad network that always has a blank ad and sends
// nothing over a network.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
