package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's DTBAdResponse: a bid, never made here.
 */
public class DTBAdResponse {
}
