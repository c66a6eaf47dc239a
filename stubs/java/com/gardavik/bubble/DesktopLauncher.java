/*
 * Desktop stand-in for the phone's screen: opens the real BubbleGame in an LWJGL3 window, with
 * DesktopDoodleHelper standing in for the phone's services. A phone, its GPU and its ad services
 * can't be had here; the Android start is AndroidLauncher.
 */
package com.gardavik.bubble;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.cybetix.BubbleGame;

public class DesktopLauncher {

    /** The game's logical screen, shown at a scale that fits the display. */
    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        Graphics.DisplayMode mode = Lwjgl3ApplicationConfiguration.getDisplayMode();
        float scale = Math.min(1f, (mode.height - 64) / 1280f);
        config.setWindowedMode(Math.round(720 * scale), Math.round(1280 * scale));
        config.setTitle("Bubble");
        config.setForegroundFPS(60);
        return config;
    }

    public static void main(String[] args) {
        new Lwjgl3Application(new BubbleGame(new DesktopDoodleHelper()), config());
    }
}
