/*
 * Holds only Size, unlike the SDK's full helper class.
 */
package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's AppLovinSdkUtils: only its Size holder.
 */
public class AppLovinSdkUtils {

    /** A width and height in dp. */
    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
