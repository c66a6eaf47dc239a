package com.doodlemobile.helper;

import android.view.View;

/**
 * Stand-in for the Doodle ads SDK's BannerViewLoadedListener: told when a banner view has loaded.
 */
public interface BannerViewLoadedListener {

    void onBannerViewLoaded(String id, View view);
}
