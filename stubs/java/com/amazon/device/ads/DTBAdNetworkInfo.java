package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's DTBAdNetworkInfo: names the mediation network.
 */
public class DTBAdNetworkInfo {

    /**
     * The network is ignored.
     */
    public DTBAdNetworkInfo(DTBAdNetwork network) {
    }
}
