package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib. Attribution is not rebuilt: there is no AppsFlyer
 * id, and events are only logged.
 */
public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Null here; AppsFlyer returns this install's id.
     */
    public String getAppsFlyerUID(Context context) {
        return null;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        android.util.Log.d("AppsFlyer", eventName + " " + values);
    }
}
