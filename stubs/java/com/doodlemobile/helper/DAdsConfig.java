package com.doodlemobile.helper;

/**
 * Stand-in for the Doodle ads SDK's DAdsConfig: an interstitial or video ad unit, unused by the
 * stand-in.
 */
public class DAdsConfig {

    public DAdsConfig(AdsType type, String adUnitId) {
    }
}
