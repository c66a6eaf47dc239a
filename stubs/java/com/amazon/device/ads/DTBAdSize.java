package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's DTBAdSize: a banner size for a bid request.
 */
public class DTBAdSize {

    /**
     * The arguments are discarded.
     */
    public DTBAdSize(int width, int height, String slotUUID) {
    }
}
