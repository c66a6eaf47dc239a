/*
 * Image whose touch area reaches expandX and expandY beyond its bounds on each side; the
 * two-argument constructor uses the same margin for both axes.
 */
package com.cybetix.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageExpand extends Image {
    private int expandX;//可点击距离X外扩
    private int expandY;//可点击距离Y外扩

    public ImageExpand(TextureRegion textureRegion, int expandX) {
        super(textureRegion);
        this.expandX = expandX;
        this.expandY = expandX;
    }

    public ImageExpand(TextureRegion textureRegion, int expandX, int expandY) {
        super(textureRegion);
        this.expandX = expandX;
        this.expandY = expandY;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;
        // Example: a 100-wide image with expandX 20 accepts x from -20 up to, but not including,
        // 120.
        return x >= -expandX && x < getWidth() + expandX && y >= -expandY && y < getHeight() + expandY ? this : null;
    }
}
