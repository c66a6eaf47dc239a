package com.doodlemobile.helper;

import android.app.Activity;

/**
 * Stand-in for the Doodle ads SDK's DoodleAds. Ads are not rebuilt: a rewarded video and an
 * interstitial are always ready, showing one reports it closed to the listener at once, as a
 * closed ad does, and the banner shows nothing.
 */
public class DoodleAds {

    private static DoodleAdsListener listener;
    private static final BannerManager bannerManager = new BannerManager();

    public static void onCreate(Activity activity, DoodleAdsListener adsListener) {
        listener = adsListener;
    }

    public static BannerManager getBannerManager() {
        return bannerManager;
    }

    public static boolean hasInterstitialAdsReady() {
        return true;
    }

    public static void showInterstitialAds() {
        if (listener != null) {
            listener.onInterstitialAdClosed();
        }
    }

    public static boolean isVideoAdsReady() {
        return true;
    }

    public static void showVideoAds() {
        if (listener != null) {
            listener.onVideoAdsClosed(AdsType.MAX);
        }
    }

    public static void showBanner(boolean visible) {
    }
}
