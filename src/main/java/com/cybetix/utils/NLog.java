/*
 * Builds the message with String.format and always logs it at error level under the tag NLog.
 */
package com.cybetix.utils;

import com.badlogic.gdx.Gdx;

/**
 * printf-style logging through the application's log.
 */
public class NLog {

    public static void e(String format, Object... args) {
        Gdx.app.error("NLog", String.format(format, args));
    }
}
