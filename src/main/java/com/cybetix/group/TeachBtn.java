/*
 * Builds a 480-wide row: a board image with the given icon at half scale on its centre, the num
 * text to its right and the des text in blue below that.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.label.Label4;
import com.cybetix.utils.AssetsUtil;

public class TeachBtn extends Group{
    public TeachBtn(TextureRegion regionbomn, String num, String des) {
        Image image=new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("prop_board"));
        setSize(480,image.getHeight());
        addActor(image);

        Image bomb=new Image(regionbomn);
        // Scaling about the centre keeps the icon centred on the board after it is halved.
        bomb.setOrigin(Align.center);
        bomb.setScale(0.5f);
        bomb.setPosition(image.getX(Align.center),image.getY(Align.center)+2,Align.center);
        addActor(bomb);

        Label4 score=new Label4(num,AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_30_4.fnt"));
        score.setModkern(2f);
        score.setPosition(image.getRight()+8,73);
        addActor(score);

        Label4 descripe=new Label4(des,AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
        descripe.setFontScale(30/36f);
        descripe.setModLineHeight(-20);
        descripe.setColor(0.13725490196f,0.38823529411f,0.81176470588f,1);
        addActor(descripe);
        // The description sits lower than the number, at y -5 against 73, and both start 8 to the
        // right of the board.
        descripe.setPosition(image.getRight()+8,-5);
    }
}
