/*
 * Group sized to a background image, with a second image centred on it and moved vertically by y;
 * the origin is centred so scaling and rotation act about the middle.
 */
package com.cybetix.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class ImgeGroup extends Group {
    public ImgeGroup(TextureRegion texture, TextureRegion texture1, float y) {
        Image bs = new Image(texture);
        setSize(bs.getWidth(), bs.getHeight());
        addActor(bs);
        Image bott = new Image(texture1);
        bott.setPosition(getWidth() / 2.0f, getHeight() / 2.0f + y, Align.center);
        addActor(bott);
        setOrigin(Align.center);
    }
}
