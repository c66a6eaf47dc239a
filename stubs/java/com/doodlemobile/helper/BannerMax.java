package com.doodlemobile.helper;

/**
 * Stand-in for the Doodle ads SDK's BannerMax: only its flag that the MAX banner has started.
 */
public class BannerMax {

    public static boolean IsInit;
}
