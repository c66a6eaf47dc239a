package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's DTBAdNetwork: the mediation network the
 * launcher names.
 */
public enum DTBAdNetwork {
    /**
     * The only network of the SDK's set.
     */
    MAX
}
