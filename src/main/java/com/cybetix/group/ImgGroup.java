/*
 * Shows one of two images centred on the same point, bright or dark, with the bright one visible
 * at first; setBright switches which one is shown. The group's size comes from the bright region
 * only.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class ImgGroup extends Group {
    private Image img, img2;

    public ImgGroup(TextureRegion regionBright, TextureRegion regionDark) {
        img = new Image(regionBright);
        setSize(img.getWidth(), img.getHeight());
        img.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(img);
        img2 = new Image(regionDark);
        img2.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(img2);
        img2.setVisible(false);
        // A centred origin makes scale and rotation actions pivot on the middle of the group.
        setOrigin(Align.center);
    }

    public void setBright(boolean is) {
        img.setVisible(is);
        img2.setVisible(!is);
    }
}
