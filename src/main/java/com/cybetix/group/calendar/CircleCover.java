/*
 * Builds a dark overlay with one open spot at a given point: a blackcircle image centred on the
 * point, plus four stretched black55 images that fill the rest of the game area around the
 * circle's bounding box. A Spine actor centred on the same point stays hidden until showFinger
 * starts its looping animation.
 */
package com.cybetix.group.calendar;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.Constant;
import com.sellebex.GameConfig;

/**
 *引导遮罩
 */
public class CircleCover extends Group {

    private MySpineActor mySpineActor2;
    public CircleCover(float x, float y){

        // The circle is made untouchable so it does not catch taps over its own bounds, while the
        // four bars around it remain hit targets.
        Image blackcircle = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("blackcircle"));
        blackcircle.setPosition(x,y, Align.center);
        addActor(blackcircle);
        blackcircle.setTouchable(Touchable.disabled);

        // Each bar is sized from the circle's measured bounds so it meets the circle's edges.
        // Example: a 200x200 circle centred at (360,300) has x 260, y 200, right 460 and top 400.
        // This bar then spans x 0 to 260 at full height, right55 spans 460 to gameWidth, and the
        // top and bottom bars fill the 260 to 460 column above 400 and below 200.
        Image left55 = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("black55"));
        left55.setSize(blackcircle.getX(), GameConfig.gameHight);
        addActor(left55);

        Image right55 = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("black55"));
        right55.setSize(GameConfig.gameWidth-blackcircle.getRight(), GameConfig.gameHight);
        right55.setX(blackcircle.getRight());
        addActor(right55);

        Image top55 = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("black55"));
        top55.setSize(blackcircle.getWidth(), GameConfig.gameHight-blackcircle.getTop());
        addActor(top55);
        top55.setPosition(blackcircle.getX(),blackcircle.getTop());

        Image bottom55 = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("black55"));
        bottom55.setSize(blackcircle.getWidth(), blackcircle.getY());
        addActor(bottom55);
        bottom55.setPosition(blackcircle.getX(),0);




        mySpineActor2 = new MySpineActor(Constant.GUIDES[0]);
        mySpineActor2.getSkeleton().getRootBone().setRotation(-90);
        mySpineActor2.setPosition(x,y, Align.center);
        addActor(mySpineActor2);
        mySpineActor2.setVisible(false);

    }

    public void showFinger(){

        mySpineActor2.setVisible(true);
        mySpineActor2.getAnimationState().setAnimation(0,"dianji",true);

    }
}
