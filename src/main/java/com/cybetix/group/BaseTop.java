/*
 * Base top bar for the game screen: the constructor lays out a stretched background, a flag image
 * and a settings button, and subclasses override the empty or constant-returning methods.
 * changeAlpha fades the whole bar and blocks its touches, and settingBtnClick opens
 * GameSettingDialog through the game screen's manager. The clickSettingBtn flag and a 0.3 s timer
 * actor ignore taps in quick succession, and the dialog clears its own field when it closes.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.CutPercentActor2;
import com.cybetix.actor.ImageExpand;
import com.cybetix.dialog.GameSettingDialog;
import com.cybetix.listener.ButtonListener;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.GameConfig;

public class BaseTop extends Group {
    protected boolean isFadein;
    protected boolean clickSettingBtn;
    protected ImageExpand setting;
    protected Vector2 vector2;
    protected BubbleGame game;
    protected CutPercentActor2 crossProcessActor;
    protected Image img;
    protected GameSettingDialog gameSettingDialog;

    public BaseTop(BubbleGame game) {
        this.game = game;
        // The nine-patch keeps 80 px at the left and right and 1 px at the top and bottom unscaled
        // while the middle stretches.
        Image dingBg = new Image(new NinePatch(AssetsUtil.getGameAtla().findRegion("top"), 80, 80, 1, 1));
        addActor(dingBg);
        // The background is 10 px wider and 10 px taller than the group. Centred on its bottom
        // edge, it overhangs 5 px on each side and rises 10 px above the group's top.
        dingBg.setSize(GameConfig.gameWidth + 10, 126);
        setSize(GameConfig.gameWidth, 116);
        dingBg.setPosition(getWidth() / 2, 0, Align.bottom);
        // Fixed point returned by getProActor.
        vector2 = new Vector2(140, 36);
        img = new Image(AssetsUtil.getGameAtla().findRegion("flag0"));
        // The top-left corner sits 10 px above the group's top, so the flag sticks out of the bar.
        img.setPosition(18, getHeight() + 10, Align.topLeft);
        addActor(img);
        setting = new ImageExpand(AssetsUtil.getGameAtla().findRegion("setting2"), 20);
        setting.setPosition(getWidth() - 30, getHeight() - 24, Align.topRight);
        setting.setOrigin(Align.center);
        addActor(setting);
        setting.addListener(new ButtonListener(1, game) {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                BaseTop.this.settingBtnClick();
            }

        });
    }

    public Label getBallLab() {
        // Returns null here, so callers get no label unless a subclass overrides this method.
        return null;
    }

    public void setBallLab(String str) {

    }

    public Label getScoreLab() {
        return null;
    }

    public void setStarPos(int[] mark) {

    }

    public void setMarkText(String text) {

    }

    public void initField() {

    }

    public void showCrownAction(int crown) {


    }

    public int getCrownCompleteState() {
        return 0;
    }

    public void setCrownCompleteState(int completeState) {

    }

    public void showCrown(int crown) {

    }


    public void initField(int completeState) {

    }

    public void setSettingTouchable(Touchable touchable) {
        setting.setTouchable(touchable);
    }

    public void changeAlpha(boolean blackAlpha) {
        // Fading is skipped entirely on long screens or once the game is won.
        if (!GameConfig.isLongScreen && !game.screenLogic.gameWin) {
            if (blackAlpha) {
                // This guard keeps repeated fade requests from restarting the 0.05 s fade; the
                // restore path has no guard and always runs.
                if (isFadein) {
                    return;
                }
                changeState(false);
                isFadein = true;
            } else {
                isFadein = false;
                changeState(true);
            }
        }
    }

    private void changeState(boolean out) {
        // With out true, the bar fades to full opacity in 0.2 s and touch is enabled; with false,
        // it fades to 0.2 in 0.05 s and touch is disabled.
        float alpha = out ? 1 : 0.2f;
        float time = out ? 0.2f : 0.05f;
        setTouchable(out ? Touchable.enabled : Touchable.disabled);
        // Cancels every running action on the bar, including a half-finished fade, so that only
        // the new alpha target applies.
        clearActions();
        addAction(Actions.alpha(alpha, time));
    }


    public void updateProcess(float pro, boolean withAction) {
        if (withAction) {
            // crossProcessActor must be assigned before this is called, because the constructor
            // leaves it null.
            crossProcessActor.setPercnetNow(pro);
        } else {
            crossProcessActor.setPercnet(pro);
        }
    }

    public Vector2 getProActor() {
        return vector2;
    }

    private void settingBtnClick() {
        // Ignored while an earlier tap is still inside its 0.3 s lock or while the game screen
        // reports that a guide is in progress.
        if (clickSettingBtn || game.getGameScreen().isInGuide()) {
            return;
        }
        clickSettingBtn = true;
        // A bare actor on the stage serves only as a timer: its delayed action clears the flag and
        // then removes the actor.
        Actor actor = new Actor();
        game.getGameScreen().getStage().addActor(actor);
        actor.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {

            @Override
            public void run() {
                BaseTop.this.clickSettingBtn = false;
                actor.remove();
            }
        })));
        gameSettingDialog = new GameSettingDialog(game, 0) {
            @Override
            public void close() {
                // Clears the field before the normal close so BaseTop keeps no reference to a
                // closed dialog.
                BaseTop.this.gameSettingDialog = null;
                super.close();
            }
        };
        gameSettingDialog.setY(0);
        // Horizontally centred on the game width, with its bottom at y 0.
        gameSettingDialog.setX(GameConfig.gameWidth / 2f, Align.center);
        game.getGameScreen().getManager().showDialog(gameSettingDialog);
    }
}
