// Stand-in for the Google Mobile Ads SDK: an ad network that always has a blank ad and sends
// nothing over a network.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
