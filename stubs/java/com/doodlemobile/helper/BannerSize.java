package com.doodlemobile.helper;

/**
 * Stand-in for the Doodle ads SDK's BannerSize: the banner size the launcher names.
 */
public enum BannerSize {
    ADAPTIVE_BANNER_FULL
}
