package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's DTBAdRequest. There is no Amazon bid here, so
 * loadAd reports a failure at once, and the caller loads its banner without a bid.
 */
public class DTBAdRequest {

    public void setSizes(DTBAdSize... sizes) {
    }

    public void loadAd(DTBAdCallback callback) {
        // Always fails at once; the SDK bids asynchronously.
        callback.onFailure(new AdError());
    }
}
