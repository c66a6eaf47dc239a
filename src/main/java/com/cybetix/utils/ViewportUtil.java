/*
 * A global holder for one Viewport, giving world sizes and their offsets from the standard size in
 * GameConfig. init must run before instance or the static getters are used; until then instance is
 * null and the calls throw NullPointerException.
 */
package com.cybetix.utils;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.sellebex.GameConfig;

public class ViewportUtil {

    public static ViewportUtil instance;
    public Viewport viewport;

    private ViewportUtil(Viewport viewport) {
        this.viewport = viewport;
    }

    public static void init(Viewport viewport){

        // Each call replaces the shared instance.
        instance = new ViewportUtil(viewport);
    }

    /**返回高度上的偏差量*/
    public float getOffsetHeight () {
        // Positive when the world is taller than the standard game height, negative when it is
        // shorter.
        return viewport.getWorldHeight() - GameConfig.stdGameHight;
    }

    /**返回宽度上的偏差量*/
    public float getOffsetWidth () {
        return viewport.getWorldWidth() - GameConfig.stdGameWidth;
    }

    /***返回世界（屏幕中心）的高度值*/
    public float getWorldCenter () {
        // Half the world height, the y coordinate of the screen centre.
        return viewport.getWorldHeight() / 2;
    }

    /**返回世界宽度*/
    public static float getWorldWidth()
    {
        // Reads through the shared instance, so it fails until init has been called.
        return instance.viewport.getWorldWidth();
    }

    /**返回世界高度*/
    public static float getWorldHight()
    {
        return instance.viewport.getWorldHeight();
    }

}
