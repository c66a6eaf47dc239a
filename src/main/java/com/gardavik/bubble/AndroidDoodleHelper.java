/*
 * Implements DoodleHelper for Android on top of the launcher activity. Store, settings, banner and
 * ad-show calls are posted to the UI thread, while vibration and the queries run on the caller's
 * thread. The close callbacks post the stored runnables back to the game thread. Two single-slot
 * fields hold the runnables for the next interstitial close and the next video close, and each is
 * cleared as it runs, so one runnable runs at most once. checkDevice fills GameConfig.sdkInt and
 * GameConfig.performance.
 */
package com.gardavik.bubble;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import com.badlogic.gdx.Gdx;
import com.cybetix.listener.DoodleHelper;
import com.doodlemobile.helper.DoodleAds;
import com.sellebex.GameConfig;

/**
 * The game's platform services on a phone, through the launcher and the Doodle ads SDK. Game code
 * calls in on the libGDX thread, so view work is handed to the UI thread and ad results come back
 * to the game through Gdx.app.postRunnable.
 */
public class AndroidDoodleHelper implements DoodleHelper {

    private final AndroidLauncher launcher;
    /**
     * Set by showInterstitialAds(Runnable) and taken on the game thread when closeInterstitialAds
     * is called.
     */
    private Runnable interstitialCloseRunnable;
    /**
     * Set by videoCloseRunnable and taken by onVideoAdsClosed. A second registration before a
     * close replaces the first.
     */
    private Runnable videoCloseRunnable;

    public AndroidDoodleHelper(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    /** Opens the game's store page, in the store app if there is one, else in the browser. */
    @Override
    public void rate() {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String id = launcher.getPackageName();
                try {
                    // The market scheme needs an installed store app. Without one, startActivity
                    // throws ActivityNotFoundException and the web page opens instead.
                    launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                } catch (ActivityNotFoundException e) {
                    launcher.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                }
            }
        });
    }

    /** No in-app review library is built in, so newer platforms also get the store page. */
    @Override
    public void newrate() {
        rate();
    }

    @Override
    public void showInterstitialAds() {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DoodleAds.showInterstitialAds();
            }
        });
    }

    /** Shows an interstitial and runs run on the game thread once it closes. */
    @Override
    public void showInterstitialAds(Runnable run) {
        // Stored before the show is posted, so the runnable is in place before any close can come.
        interstitialCloseRunnable = run;
        showInterstitialAds();
    }

    @Override
    public void closeInterstitialAds() {
        // The runnable is taken and cleared on the game thread, so a second close finds nothing to
        // run.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Runnable run = interstitialCloseRunnable;
                interstitialCloseRunnable = null;
                if (run != null) {
                    run.run();
                }
            }
        });
    }

    @Override
    public boolean isInterstitialAds() {
        return DoodleAds.hasInterstitialAdsReady();
    }

    /** Remembers what to run when the next rewarded video closes. */
    @Override
    public void videoCloseRunnable(Runnable run) {
        videoCloseRunnable = run;
    }

    /**
     * Runs the remembered runnable once, on the game thread, where it grants the reward. It is read
     * there too, so a runnable registered right after showVideoAds is already in place.
     */
    @Override
    public void onVideoAdsClosed() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Runnable run = videoCloseRunnable;
                videoCloseRunnable = null;
                if (run != null) {
                    run.run();
                }
            }
        });
    }

    @Override
    public void showVideoAds() {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DoodleAds.showVideoAds();
            }
        });
    }

    @Override
    public boolean isVideoAdsReady() {
        return DoodleAds.isVideoAdsReady();
    }

    @Override
    public void shakeEffct(long vibrationLongTime, int amplitude) {
        Vibrator vibrator = (Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE);
        // Without a vibrator service nothing happens.
        if (vibrator == null) {
            return;
        }
        // VibrationEffect arrived in API 26. There, amplitude must be 1 to 255 or
        // VibrationEffect.DEFAULT_AMPLITUDE. Older systems ignore amplitude.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(vibrationLongTime, amplitude));
        } else {
            vibrator.vibrate(vibrationLongTime);
        }
    }

    /** The pattern alternates off and on times, starting with off; the on times use amplitude. */
    @Override
    public void shakeEffct(long[] vibrationShortTime, int amplitude) {
        Vibrator vibrator = (Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // The even indices are off times and keep amplitude 0, so the pattern {0, 50, 100, 50}
            // gets amplitudes {0, a, 0, a}.
            int[] amplitudes = new int[vibrationShortTime.length];
            for (int i = 1; i < amplitudes.length; i += 2) {
                amplitudes[i] = amplitude;
            }
            // -1 means no repeat, so the pattern plays once.
            vibrator.vibrate(VibrationEffect.createWaveform(vibrationShortTime, amplitudes, -1));
        } else {
            vibrator.vibrate(vibrationShortTime, -1);
        }
    }

    /** Runs on the UI thread before initialize, so it must not need Gdx. */
    @Override
    public int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Leaving the game sends it to the home screen rather than closing it. */
    @Override
    public void exitTip() {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launcher.reduceActivity();
            }
        });
    }

    /** No device model is known to need the smaller asset set. */
    @Override
    public boolean getBuidModel() {
        return false;
    }

    @Override
    public int getBuildVERSION() {
        return Build.VERSION.SDK_INT;
    }

    /** From API 33 posting needs the permission; before that the user's switch decides. */
    @Override
    public boolean isNotification() {
        if (Build.VERSION.SDK_INT >= 33) {
            return launcher.hasNotificationPermission();
        }
        // areNotificationsEnabled exists from API 24; below that, notifications are reported as
        // enabled.
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManager manager = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
            return manager.areNotificationsEnabled();
        }
        return true;
    }

    /** Opens the game's notification settings. */
    @Override
    public void openNotification() {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // From API 26 there is a page for one app's notification settings; older systems
                // get the app details page instead.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, launcher.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + launcher.getPackageName()));
                }
                launcher.startActivity(intent);
            }
        });
    }

    @Override
    public void requestNotificationPermisssion() {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launcher.requestNotificationPermission();
            }
        });
    }

    @Override
    public void showBanner(final boolean visible) {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DoodleAds.showBanner(visible);
            }
        });
    }

    /**
     * Sets the API level and the performance level the assets follow: 0 (low) below 2 GB of memory
     * or 4 cores, 1 below 3 GB, else 2 (full).
     */
    @Override
    public void checkDevice() {
        // These are static GameConfig fields, so this must run before any code that reads them.
        GameConfig.sdkInt = Build.VERSION.SDK_INT;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // totalMem is in bytes. A device with 2.8 GB and 8 cores gets 1, and one with 4 GB and 2
        // cores gets 0.
        long gb = 1024L * 1024L * 1024L;
        // The core count matters only for the low level: 3 GB or more with at least 4 cores gives
        // 2.
        if (memoryInfo.totalMem < 2 * gb || getNumCores() < 4) {
            GameConfig.performance = 0;
        } else if (memoryInfo.totalMem < 3 * gb) {
            GameConfig.performance = 1;
        } else {
            GameConfig.performance = 2;
        }
    }
}
