// Stand-in for the Google Mobile Ads SDK: an ad network that always has a blank ad and sends
// nothing over a network.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
