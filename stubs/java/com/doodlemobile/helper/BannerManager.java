package com.doodlemobile.helper;

/**
 * Stand-in for the Doodle ads SDK's banner manager. No banner view loads here, so the listener is
 * never called.
 */
public class BannerManager {

    public void setBannerViewLoadedListener(BannerViewLoadedListener listener) {
    }
}
