package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent. Analytics are not rebuilt: the user id,
 * version name and events are only logged under the tag "FlurryAgent".
 */
public class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    /** Starts the agent; the stand-in keeps nothing. */
    public static class Builder {

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        /**
         * Ignores the key and starts nothing; Flurry's build initializes the agent with it.
         */
        public void build(Context context, String apiKey) {
        }
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "user " + userId);
    }

    public static void setVersionName(String versionName) {
        Log.d(TAG, "version " + versionName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.d(TAG, "event " + eventName + " " + parameters);
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }
}
