package com.doodlemobile.helper;

/**
 * Stand-in for the Doodle ads SDK's AdsType: the ad network the launcher names.
 */
public enum AdsType {
    MAX
}
