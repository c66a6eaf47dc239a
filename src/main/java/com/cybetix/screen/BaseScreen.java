/*
 * Base screen that owns a Stage and a DialogManager and routes ESCAPE or BACK to back(). In that
 * method, the dialog returned by the manager decides between closing it and opening a quit prompt.
 * The offset helpers push named actors outward from the 720x1280 layout to the real game size.
 * Every render clears the screen and advances the stage. Once per elapsed second it also counts
 * down the super star and super brush timers, saving each new value and granting 3 items when a
 * timer reaches zero.
 */
package com.cybetix.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.cybetix.BubbleGame;
import com.cybetix.dialog.BaseDialog;
import com.cybetix.dialog.DialogManager;
import com.cybetix.dialog.FailDialog;
import com.cybetix.dialog.GuideDialog;
import com.cybetix.dialog.OtherRevivalDialog;
import com.cybetix.dialog.QuitDialog;
import com.cybetix.dialog.RateDialog;
import com.cybetix.dialog.RevivalDialog;
import com.cybetix.dialog.WinDialog;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.utils.ViewportUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.GameConfig;

/**
 * 所有界面的父类
 */
public class BaseScreen implements Screen {
    protected BubbleGame bubbleGame;
    protected Stage stage;
    protected DialogManager manager;
    protected float offSetX,offSetY;
    protected float playTime;
    public BaseScreen(BubbleGame bubbleGame){
        this.bubbleGame=bubbleGame;
        // The stage shares the global viewport and the game's batch, so all screens draw in the
        // same world units.
        stage = new Stage(ViewportUtil.instance.viewport, bubbleGame.getBatch());
        //添加监听事件，相应返回键
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                //是从PC机测试的时候 Keys.ESCAPE  从手机上来的时候是 Keys.BACK
                if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
                    back();
                }
                // The result of the default InputListener keyDown is returned, so the key press is
                // not reported as handled.
                return super.keyDown(event, keycode);
            }
        });
        manager = new DialogManager(stage);
        // Half the extra width and height beyond the 720x1280 design size. For example, a
        // gameWidth of 800 gives offSetX = 40.
        offSetX=(GameConfig.gameWidth-720f)/2f;
        offSetY=(GameConfig.gameHight-1280f)/2f;
    }

    private float time;
    /**
     * Moves the named actor's centre (align 1 is centre) outward by the offsets toward the
     * top-right; the actor must exist in the group. The sibling helpers differ only in the signs
     * they use or in moving along one axis.
     */
    protected void offsetActorPositionUpRight(Group group,String name) {
        Actor footBar= group.findActor(name);
        footBar.setY(footBar.getY(1)+offSetY,1);
        footBar.setX(footBar.getX(1)+offSetX,1);
    }
    protected void offsetActorPositionUpLeft(Group group,String name) {
        Actor footBar= group.findActor(name);
        footBar.setY(footBar.getY(1)+offSetY, 1);
        footBar.setX(footBar.getX(1)-offSetX,1);
    }
    protected void offsetActorPositionBottomLeft(Group group,String name) {
        Actor footBar= group.findActor(name);
        footBar.setY(footBar.getY(1)-offSetY, 1);
        footBar.setX(footBar.getX(1)-offSetX,1);
    }
    protected void offsetActorPositionBottomRight(Group group,String name) {
        Actor footBar= group.findActor(name);
        footBar.setY(footBar.getY(1)-offSetY, 1);
        footBar.setX(footBar.getX(1)+offSetX,1);
    }
    protected void offsetActorPositionUp(Group group,String name) {
        Actor footBar= group.findActor(name);
        footBar.setY(footBar.getY(1)+offSetY, 1);
    }
    protected void offsetActorPositionBottom(Group group,String name) {
        Actor footBar= group.findActor(name);
        footBar.setY(footBar.getY(1)-offSetY, 1);
    }
    public DialogManager getManager() {
        return manager;
    }
    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        stage.draw();

        // time collects frame deltas. Once it reaches a second it is reset to 0, dropping the
        // remainder, so each countdown falls by at most 1 per render call.
        time+=delta;
        playTime+=delta;
        if(time<1) return;
        time=0;
        // The countdown runs only while the preference allows it. Each step is persisted, and
        // reaching 0 adds 3 super stars and logs the collection.
        if(bubbleGame.screenLogic.starTime>0&& BubbleGamePreferences.getPreferences().getCanSuperStarsCountdown()){
            bubbleGame.screenLogic.starTime--;
            BubbleGamePreferences.getPreferences().setSuperStars(bubbleGame.screenLogic.starTime);
            if(bubbleGame.screenLogic.starTime==0){
                BubbleGamePreferences.getPreferences().setSuperStarsNum(BubbleGamePreferences.getPreferences().getSuperStarsNum()+3);
                FlurryUtils.itemCollect(bubbleGame.screenLogic.customNum,5,3,1);
            }
        }
        // Same countdown as the super star timer, for the super brush, with item id 6 instead of
        // 5.
        if(bubbleGame.screenLogic.brushTime>0&& BubbleGamePreferences.getPreferences().getCanSuperBrushCountdown()){
            bubbleGame.screenLogic.brushTime--;
            BubbleGamePreferences.getPreferences().setSuperBrush(bubbleGame.screenLogic.brushTime);
            if(bubbleGame.screenLogic.brushTime==0){
                BubbleGamePreferences.getPreferences().setSuperBrushNum(BubbleGamePreferences.getPreferences().getSuperBrushNum()+3);
                FlurryUtils.itemCollect(bubbleGame.screenLogic.customNum,6,3,1);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public void back() {
        // While screenLogic.isBack is false, back presses are ignored completely.
        if (!bubbleGame.screenLogic.isBack) {
            return;
        }
        BaseDialog dialog=manager.back();
        // For these five dialog types the back key only calls closeFrom, and no quit prompt
        // appears.
        if(dialog instanceof OtherRevivalDialog){
            dialog.closeFrom();
            return;
        }
        if(dialog instanceof RevivalDialog){
            dialog.closeFrom();
            return ;
        }
        if(dialog instanceof FailDialog){
            dialog.closeFrom();
            return ;
        }
        if(dialog instanceof WinDialog){
            dialog.closeFrom();
            return ;
        }
        if(dialog instanceof RateDialog){
            dialog.closeFrom();
            return ;
        }
        // With no dialog returned, a quit dialog opens on the current screen. The exception is a
        // game screen showing a guide dialog of type 1.
        if (dialog == null && bubbleGame.screenLogic.isBack) {
            boolean isSend=true;
            // The active screen is cast to BaseScreen, so it must be one of this class's
            // subclasses.
            BaseScreen screen = (BaseScreen) bubbleGame.getScreen();
            if(screen instanceof GameScreen){
                GameScreen gameScreen= (GameScreen) screen;
                GuideDialog guideDialog= gameScreen.getStage().getRoot().findActor("guideDialog");
                if(guideDialog!=null&&guideDialog.getGuideType()==1){
                    isSend=false;
                }
            }
            if(isSend) {
                QuitDialog quitDialog = new QuitDialog(bubbleGame);
                screen.getManager().showDialog(quitDialog);
            }
        }
    }

    public BubbleGame getBubbleGame() {
        return bubbleGame;
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * 开启或关闭输入监听
     */
    public void inputEnable(boolean enable) {
        // Setting the processor to null stops the stage from receiving any input until it is
        // enabled again.
        if (enable) {
            Gdx.input.setInputProcessor(stage);
        } else {
            Gdx.input.setInputProcessor(null);
        }
    }

    protected  void addActor(Actor actor){
        stage.addActor(actor);
    }
}
