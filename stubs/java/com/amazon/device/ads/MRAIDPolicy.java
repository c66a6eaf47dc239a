package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's MRAIDPolicy: the policy the launcher names.
 */
public enum MRAIDPolicy {
    /**
     * The only value of the SDK's set.
     */
    CUSTOM
}
