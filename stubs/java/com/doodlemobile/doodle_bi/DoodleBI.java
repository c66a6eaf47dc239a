package com.doodlemobile.doodle_bi;

import android.app.Application;

/**
 * Stand-in for the Doodle BI analytics SDK. Analytics are not rebuilt: the version is only logged.
 */
public class DoodleBI {

    public static void onCreate(Application application, String appsFlyerUid) {
    }

    public static void setAppVersion(String version) {
        android.util.Log.d("DoodleBI", "version " + version);
    }
}
