/*
 * Pairs a background image with a label drawn over it; the group takes the image's size, and
 * neither child is moved.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelImg extends Group {
    public LabelImg(Image imageBg, Label text) {
        setSize(imageBg.getWidth(), imageBg.getHeight());
        addActor(imageBg);
        addActor(text);

    }


}
