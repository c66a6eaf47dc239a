/*
 * Builds a watch-video button from a background chosen by type, a watch icon and a text image
 * picked from a clamped count. setNum swaps only the text image afterwards. The group takes the
 * background's size.
 */
package com.cybetix.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.cybetix.utils.AssetsUtil;

public class WatchButton3 extends Group {
    private Image text;
    private int num;
    public WatchButton3(int type,int num){
        this.num = num;
        Image buttonbg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").
                findRegion("buttonbg" + type));
        addActor(buttonbg);
        setSize(buttonbg.getWidth(),buttonbg.getHeight());

        Image watch;
        // Type 0 uses the plain watch icon, and every other type uses the alternate one.
        if(type==0)
            watch = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").
                    findRegion("watch"));
        else
            watch = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").
                    findRegion("watchAn"));
        // Centres the icon 30 units left of the middle and 4 units above it.
        watch.setPosition(getWidth()/2-30,getHeight()/2+4,Align.center);
        addActor(watch);

        text = new Image(AssetsUtil.loadAtlas("res/dialog.atlas")
                .findRegion("textan" + MathUtils.clamp(3 - num,0,3)));
        // The text starts 12 units right of the icon and 3 units above its bottom.
        text.setPosition(watch.getRight() + 12,watch.getY() + 3);
        addActor(text);
    }

    public void setNum(int num) {
        this.num = num;
        // The same clamped mapping as the constructor picks the new region. The image keeps its
        // current position.
        text.setDrawable(new TextureRegionDrawable(AssetsUtil.loadAtlas("res/dialog.atlas")
                .findRegion("textan" + MathUtils.clamp(3 - num,0,3))));
    }
}
