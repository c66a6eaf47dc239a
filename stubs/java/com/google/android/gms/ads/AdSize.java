package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' AdSize: only the anchored adaptive banner size, given here as
 * the standard 50 dp banner height.
 */
public class AdSize {

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /**
     * Ignores width; Google derives the height from it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(50);
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
