/*
 * Desktop stand-in for the phone's services (AndroidDoodleHelper): a rewarded video is always
 * ready and "showing" it runs the registered close runnable on the next frame, as a closed ad
 * does; an interstitial "shown" runs its runnable the same way; the banner shows nothing. Rating
 * and vibration only print what they would do; checkDevice keeps GameConfig's defaults.
 */
package com.gardavik.bubble;

import com.badlogic.gdx.Gdx;
import com.cybetix.listener.DoodleHelper;
import com.sellebex.GameConfig;

public class DesktopDoodleHelper implements DoodleHelper {

    private Runnable videoCloseRunnable;

    @Override
    public void rate() {
        System.out.println("rate: would open the store page");
    }

    @Override
    public void newrate() {
        System.out.println("newrate: would open the store page");
    }

    @Override
    public void showInterstitialAds() {
    }

    @Override
    public void showInterstitialAds(Runnable run) {
        Gdx.app.postRunnable(run);
    }

    @Override
    public void closeInterstitialAds() {
    }

    @Override
    public boolean isInterstitialAds() {
        return true;
    }

    @Override
    public void videoCloseRunnable(Runnable run) {
        videoCloseRunnable = run;
    }

    @Override
    public void onVideoAdsClosed() {
        Runnable run = videoCloseRunnable;
        videoCloseRunnable = null;
        if (run != null) run.run();
    }

    @Override
    public void showVideoAds() {
        Gdx.app.postRunnable(this::onVideoAdsClosed);
    }

    @Override
    public boolean isVideoAdsReady() {
        return true;
    }

    @Override
    public void shakeEffct(long vibrationLongTime, int amplitude) {
        System.out.println("vibrate " + vibrationLongTime + " ms");
    }

    @Override
    public void shakeEffct(long[] vibrationShortTime, int amplitude) {
        System.out.println("vibrate pattern of " + vibrationShortTime.length);
    }

    @Override
    public int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public void exitTip() {
        System.out.println("exitTip: would show the exit tip");
    }

    @Override
    public boolean getBuidModel() {
        return false;
    }

    @Override
    public int getBuildVERSION() {
        return GameConfig.sdkInt;
    }

    @Override
    public boolean isNotification() {
        return false;
    }

    @Override
    public void openNotification() {
    }

    @Override
    public void requestNotificationPermisssion() {
    }

    @Override
    public void showBanner(boolean visible) {
    }

    @Override
    public void checkDevice() {
    }
}
