package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the AppLovin MAX SDK's banner view (a View, as the SDK's is). It loads and shows
 * nothing.
 */
public class MaxAdView extends FrameLayout {

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    /**
     * Loads nothing, so no ad callback ever fires.
     */
    public void loadAd() {
    }
}
