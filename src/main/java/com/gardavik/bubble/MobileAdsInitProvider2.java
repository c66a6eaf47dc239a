/*
 * Lets the Mobile Ads content provider attach and initialize only above API 14; on older devices
 * it does neither.
 */
package com.gardavik.bubble;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Build;

import com.google.android.gms.ads.MobileAdsInitProvider;

public class MobileAdsInitProvider2 extends MobileAdsInitProvider {
    @Override
    public boolean onCreate() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return super.onCreate();
        } else {
            // False reports that the provider did not load.
            return false;
        }
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.attachInfo(context, info);
        }
    }
}
