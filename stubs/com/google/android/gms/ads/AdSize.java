// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): a banner's size in dp;
// -1 wide means the full width of the screen.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * The height is fixed at 50 dp here, while the SDK's smart banner picks its height by screen
     * size.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
