package com.doodlemobile.helper;

/**
 * Stand-in for the Doodle ads SDK's BannerConfig: a banner ad unit, unused by the stand-in.
 */
public class BannerConfig {

    public BannerConfig(AdsType type, String adUnitId, boolean enabled, BannerSize size, int refreshSeconds) {
    }
}
