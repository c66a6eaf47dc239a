package com.amazon.device.ads;

import android.content.Context;

/**
 * Stand-in for the Amazon Publisher Services SDK's AdRegistration (not on the registries reached
 * here). Registration does nothing: no Amazon bids are ever made.
 */
public class AdRegistration {

    public static AdRegistration getInstance(String appKey, Context context) {
        // Registers nothing; the SDK initialises itself here.
        return new AdRegistration();
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }
}
