package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Doodle ads SDK's DoodleAdsListener: the ad configuration and ad events the
 * launcher implements.
 */
public interface DoodleAdsListener {

    Activity getActivity();

    BannerConfig[] getAdmobBannerConfigs();

    DAdsConfig[] getInterstitialConfigs();

    DAdsConfig[] getVideoAdsConfigs();

    Bundle getCustomEventExtrasBundle();

    Class getCustomEventAdapterClass();

    String getApsAppKey();

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadError(AdsType type, int errorCode);

    void onInterstitialAdShowed(AdsType type);

    void onInterstitialAdClosed();

    void onInterstitialAdEcpm(AdsType type, float ecpm, String ecpmCurrency, String adUnitId, String adSource, String precisionType);

    void onVideoAdsReady(AdsType type);

    void onVideoAdLoadError(AdsType type, int errorCode);

    void onVideoShowStart(AdsType type);

    void onVideoAdsShowed(AdsType type);

    void onVideoAdsShowedFailed(AdsType type);

    void onVideoAdsSkipped(AdsType type);

    void onVideoAdsClosed(AdsType type);

    void onVideoAdsEcpm(AdsType type, float ecpm, String ecpmCurrency, String adUnitId, String adSource, String precisionType);

    void onAdaptiveBannerHeight(int height);

    void onFacebookLoggingImpression(AdsType type, float v, String s, String s1, String s2, String s3);

    void onFacebookInterstitialDisplayed();

    void onFacebookInterstitialDismissed();

    void onFacebookVideoLoggingImpression(AdsType type, float v, String s, String s1, String s2, String s3);

    void onFacebookVideoCompleted();

    void onFacebookVideoClosed();
}
