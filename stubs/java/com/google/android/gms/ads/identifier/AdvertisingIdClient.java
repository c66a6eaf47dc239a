package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for Google Play services' AdvertisingIdClient. There are no Play services here, so no
 * advertising id is found and the lookup returns null.
 */
public class AdvertisingIdClient {

    /**
     * Google's version throws when Play services are unavailable.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }

    /** The advertising id the lookup returns. */
    public static class Info {

        public String getId() {
            return null;
        }
    }
}
