package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger. Analytics are not rebuilt: nothing is logged.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
