package androidx.core.app;

import android.app.Activity;
import android.os.Build;

/**
 * Stand-in for androidx.core's ActivityCompat (an AAR not served by the registries reached here):
 * hands the permission request on to the platform's Activity.requestPermissions.
 */
public class ActivityCompat {

    /**
     * Below API 23 no result follows, unlike androidx, which reports one.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Runtime permissions exist from API 23; before that they are granted at install.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
