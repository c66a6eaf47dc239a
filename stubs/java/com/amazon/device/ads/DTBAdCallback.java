package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services SDK's DTBAdCallback: the result of a bid request.
 */
public interface DTBAdCallback {

    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
