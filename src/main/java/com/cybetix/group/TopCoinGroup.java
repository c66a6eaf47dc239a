/*
 * Fills the top bar from BaseTop with a level title, a coin progress bar and coin and target icons
 * beside it. The level string is split on a space into two labels stacked over the inherited img.
 * initField resets the bar, updateProcess defers to BaseTop, and getProActor reports the coin
 * icon's position. The crown, star and text setters are empty, and getCrownCompleteState returns
 * 0.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.CutPercentActor2;
import com.cybetix.utils.AssetsUtil;

public class TopCoinGroup extends BaseTop {
    private Label level;
    private Label levelnum;
    private Label score;
    private Image coins;

    public TopCoinGroup(String levelnum, BubbleGame bubbleGame) {
        super(bubbleGame);
        // Needs at least one space: "Level 12" gives "Level" and "12", while a string with none
        // makes split[1] throw ArrayIndexOutOfBoundsException.
        String[] split = levelnum.split(" ");
        score=new Label("0",AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_36_1.fnt"));
        level=new Label(split[0],AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_36_1.fnt"));
        level.setAlignment(Align.center);
        level.setFontScale(28/36f);
        level.setSize(level.getPrefWidth(),level.getPrefHeight());
        level.setPosition(img.getX(Align.center),getHeight()-10,Align.top);
        addActor(level);

        this.levelnum=new Label(split[1],AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_36_1.fnt"));
        this.levelnum.setAlignment(Align.center);
        // Sized from the title label's preferred size rather than its own, so both labels share a
        // width and are centred on the same x.
        this.levelnum.setSize(level.getPrefWidth(),level.getPrefHeight());
        // Bottom edge is set to the title's bottom minus this label's height plus 12, so it sits
        // under the title and overlaps it by 12.
        this.levelnum.setPosition(level.getX(Align.center),level.getY()-this.levelnum.getHeight()+12,Align.bottom);
        addActor(this.levelnum);
        Image imgbackGround = new Image(AssetsUtil.getGameAtla().findRegion("progresscoin"));
        imgbackGround.setPosition(getWidth()/2+75,getHeight()-18,Align.topRight);
        addActor(imgbackGround);
        crossProcessActor = new CutPercentActor2(new TextureRegion(AssetsUtil.getGameAtla().findRegion("progresscoin2")));
        // crossProcessActor is inherited; it is centred on the bar background and moved 8 right
        // and 2 up.
        crossProcessActor.setPosition(imgbackGround.getX(Align.center)+8,imgbackGround.getY(Align.center)+2,Align.center);
        addActor(crossProcessActor);

        coins=new Image(AssetsUtil.getGameAtla().findRegion("gamecoins"));
        coins.setPosition(imgbackGround.getX()-5,imgbackGround.getY(Align.center),Align.left);
        addActor(coins);
        Image tar=new Image(AssetsUtil.getGameAtla().findRegion("Target"));
        tar.setPosition(imgbackGround.getRight()+15,imgbackGround.getY(Align.center),Align.left);
        addActor(tar);

    }
    @Override
    public int getCrownCompleteState() {
        return 0;
    }

    @Override
    public Vector2 getProActor() {
        // Stores the coin icon's lower-left corner in the inherited vector2 before BaseTop's
        // getProActor runs.
        vector2.x=coins.getX();
        vector2.y=coins.getY();
        return super.getProActor();
    }

    @Override
    public Label getBallLab() {
        // Returns the same label as getScoreLab.
        return score;
    }

    @Override
    public void setBallLab(String markText) {

    }

    @Override
    public void setCrownCompleteState(int crownCompleteState) {

    }

    @Override
    public void setMarkText(String markText) {

    }

    @Override
    public Label getScoreLab() {
        return score;
    }

    @Override
    public void setStarPos(int[] score) {
    }

    @Override
    public void initField(int complete) {

    }

    @Override
    public void initField() {
        crossProcessActor.setPercnetNow(0);
    }

    @Override
    public void showCrownAction(int currcrown) {
    }

    @Override
    public void showCrown(int world) {

    }

    @Override
    public void updateProcess(float pro,boolean action) {
        super.updateProcess(pro,action);
    }
}
