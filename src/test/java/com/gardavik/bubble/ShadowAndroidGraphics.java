/*
 * Shadows AndroidGraphics.checkGL20 under Robolectric, so the backend's startup check passes.
 */
package com.gardavik.bubble;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's GPU: libGDX asks EGL whether OpenGL ES 2.0 is there, which Robolectric
 * cannot answer, so the check reports yes. No frame is ever drawn.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        // With false, the backend would stop on its OpenGL ES 2.0 check.
        return true;
    }
}
