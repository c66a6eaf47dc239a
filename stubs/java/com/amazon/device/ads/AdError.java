package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's AdError: the failure DTBAdRequest reports.
 */
public class AdError {

    public String getMessage() {
        // The text is fixed here; the SDK reports the real cause.
        return "no Amazon ads in the stand-in";
    }

    public String getCode() {
        return "NO_FILL";
    }
}
