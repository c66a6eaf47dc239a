/*
 * Platform services that the game calls through one interface. They cover rating prompts,
 * interstitial, video and banner ads with close callbacks, vibration, core count and build
 * queries, an exit prompt, notification permission, and a device check.
 */
package com.cybetix.listener;

public interface DoodleHelper {

    public void rate();

    public void newrate();

    public void showInterstitialAds();

    public void showInterstitialAds(Runnable run);

    public void closeInterstitialAds();

    public boolean isInterstitialAds();

    public void videoCloseRunnable(Runnable run);

    public void onVideoAdsClosed();

    public void showVideoAds();

    public boolean isVideoAdsReady();

    public void shakeEffct(long vibrationLongTime, int amplitude);

    /**
     * Overload that takes an array of timings instead of one duration.
     */
    public void shakeEffct(long[] vibrationShortTime, int amplitude);

    public int getNumCores();

    public void exitTip();

    public boolean getBuidModel();

    public int getBuildVERSION();

    public boolean isNotification();

    public void openNotification();

    public void requestNotificationPermisssion();

    public void showBanner(boolean visible);

    public void checkDevice();
}
