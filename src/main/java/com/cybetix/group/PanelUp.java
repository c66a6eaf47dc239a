/*
 * Drives the top HUD panel of a bubble level. It wires up a scene2d group built elsewhere,
 * switches between its boss and normal variants, and shows a progress bar with three star markers.
 * It also animates the score, the ball count and earned stars. init captures the group and game,
 * builds three spine actors per star slot, creates the progress bar, then calls settingBtn and
 * addField; initField(int) must run before initField() or the label setters, because only it
 * assigns scoreLab and ballLab. setStarPos lays the markers along the bar, and showCrownAction
 * flies a star from screen center to its marker, with crownCompleteState and isCompleteAction
 * showing when the last pending flight has landed.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.cybetix.BubbleGame;
import com.cybetix.actor.CrossProcessActor;
import com.cybetix.animation.LabelAction;
import com.cybetix.animation.PictureTrail;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bezier.BezierMoveAction;
import com.cybetix.dialog.GameSettingDialog;
import com.cybetix.listener.ButtonListener;
import com.cybetix.model.Level;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.sellebex.Constant;
import com.sellebex.GameConfig;

import java.util.Random;

/**
 * 头部面板
 *
 */
public class PanelUp implements MemberAct {

    private Group panelUp;
    private Label ballLab;
    private Label scoreLab;
    private TextureRegion[] starTuoWei;
    private MySpineActor[] bigStarArr;
    private BubbleGame game;
    private Actor[] crownBgs;
    private Actor[] crowns;
    /**
     * Vertical shift of top1 measured in addField, later subtracted from the panel top to place
     * the settings dialog.
     */
    private float cha;
    private CrossProcessActor crossProcessActor;
    /**
     * Number of stars earned so far; showCrownAction treats index crownCompleteState - 1 as the
     * last star to animate.
     */
    private int crownCompleteState;
    /**
     * Cleared when a star flight starts and set again only when the flight for the last earned
     * star lands.
     */
    public boolean isCompleteAction;
    /**
     * True while the panel is faded, so repeated fade requests don't restart the alpha actions.
     */
    private boolean isFadein;
    /**
     * Shared y for every star marker, taken in init from the third bright star's center plus one.
     */
    private float starBeforeY = -1;
    private GameSettingDialog gameSettingDialog;
    /**
     * Blocks opening another dialog for 0.3 s after a click.
     */
    private boolean clickSettingBtn;
    Group starGroup;
    private MySpineActor[] starEndSpine ;
    @Override
    public void init(Group g, Object va) {
        panelUp = g;
        game = (BubbleGame) va;
        starTuoWei = new TextureRegion[3];
        bigStarArr = new MySpineActor[3];
        crownBgs = new Actor[3];
        crowns = new Actor[3];
        starEndSpine = new MySpineActor[3];
        starGroup = (Group)g.findActor("starGroup");
        for (int i = 0; i < 3; i++) {
            starEndSpine[i] = new MySpineActor("res/spine/topStar/fankui/p_fk.json");
            starEndSpine[i].setSize(52,41);
            starEndSpine[i].setVisible(false);
            bigStarArr[i] = new MySpineActor("res/spine/topStar/jiesuan_hg.json");
            bigStarArr[i].setName("bigStar" + i);
            Texture xxtwTW = AssetsUtil.loadTexture("res/game/xxTW.png");
            new Sprite(xxtwTW).getColor().mul(2, 2, 2, 1);
            starTuoWei[i] = new TextureRegion(xxtwTW);
            // The dark and bright star actors must already exist in starGroup under these indexed
            // names.
            crownBgs[i] = starGroup.findActor("star_dark_" + i);
            crowns[i] = starGroup.findActor("starBright_" + i);
        }
        starBeforeY = crowns[2].getY(Align.center) +1;
        Actor boosProcess = panelUp.findActor("topJinDuBgBoss");
        Actor progress = panelUp.findActor("topJinDuBg");
        // Only one progress background is shown, chosen by whether the current level is a boss
        // level.
        boosProcess.setVisible(Level.isBoss(game.screenLogic.customNum));
        progress.setVisible(!Level.isBoss(game.screenLogic.customNum));
        // The bar is centered on the normal background, 7 units left, whichever background is
        // visible.
        crossProcessActor = new CrossProcessActor
                (AssetsUtil.getGameAtla().findRegion("progres_bar"),
                        progress.getX(Align.center) - 7, progress.getY(Align.center));
        // addField inserts crossProcessActor into top1 and measures cha, so it needs everything
        // created above.
        settingBtn();
        addField();
    }

    /**
     * 通知Up变化
     */
    public void updateProgress() {
        Actor boosProcess = panelUp.findActor("topJinDuBgBoss");
        Actor progress = panelUp.findActor("topJinDuBg");
        boosProcess.setVisible(Level.isBoss(game.screenLogic.customNum));
        progress.setVisible(!Level.isBoss(game.screenLogic.customNum));
    }

    private void settingBtn() {
        Actor settingBtn = panelUp.findActor("gameSetting");
        settingBtn.setTouchable(Touchable.enabled);
        settingBtn.addListener(new ButtonListener(
                1, game) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                settingBtnClick();
            }
        });
        Actor settingBtnBoss = panelUp.findActor("gameSettingBoss");
        settingBtnBoss.setTouchable(Touchable.enabled);
        settingBtnBoss.addListener(new ButtonListener(
                1, game) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                settingBtnClick();
            }
        });
    }

    private void settingBtnClick() {
        if (clickSettingBtn) return;
        clickSettingBtn = true;
        // A throwaway stage actor carries the 0.3 s timer that clears clickSettingBtn and then
        // removes itself.
        Actor recordActor = new Actor();
        game.getGameScreen().getStage().addActor(recordActor);
        recordActor.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                clickSettingBtn = false;
                recordActor.remove();
            }
        })));
        // The close override clears gameSettingDialog, so getGameSettingDialog returns null once
        // the dialog is closed.
        gameSettingDialog = new GameSettingDialog(game,
                panelUp.getY(Align.top) - cha) {

            @Override
            public void close() {
                gameSettingDialog = null;
                super.close();
            }
        };
        gameSettingDialog.setY(0);
        gameSettingDialog.setX(GameConfig.gameWidth / 2f, Align.center);
        game.getGameScreen().getManager().showDialog(gameSettingDialog);
    }

    @Override
    public void initField() {
        // Resets stars and progress for a replay; scoreLab must already be set by initField(int),
        // or the last line throws NullPointerException.
        for (int i = 0; i < 3; i++) {
            bigStarArr[i].setVisible(false);
            crowns[i].setVisible(false);
        }
        crownCompleteState = 0;
        crossProcessActor.init();
        scoreLab.setText(String.valueOf(0));
    }

    /**
     * Parallel arrays: index i of boss is the boss variant of index i of normal, and only one of
     * each pair is shown.
     */
    String[] boss = new String[]{"bossFlag", "levelNumBoss", "Level2",
            "gameSettingBoss", "topBg1Boss", "topBg2Boss"};
    String[] normal = new String[]{"flag", "levelNum", "Level1", "gameSetting", "topBg1", "topBg2"};

    public void initField(int level) {
        crownCompleteState = 0;
        isCompleteAction = true;
        boolean show = Level.isBoss(level);
        for (int i = 0; i < boss.length; i++) {
            // Index 4, the first top background, also has its touchability switched so only the
            // visible variant takes input.
            if (i == 4) {
                panelUp.findActor(boss[i]).setTouchable(show ? Touchable.enabled : Touchable.disabled);
                panelUp.findActor(normal[i]).setTouchable(!show ? Touchable.enabled : Touchable.disabled);
            }
            panelUp.findActor(boss[i]).setVisible(show);
            panelUp.findActor(normal[i]).setVisible(!show);
            panelUp.findActor("topBgBoss").setVisible(show);
            panelUp.findActor("topBg").setVisible(!show);
        }

        panelUp.findActor("gameSetting").setVisible(!show);
        panelUp.findActor("gameSettingBoss").setVisible(show);
        Label label = panelUp.findActor("levelNum");
        label.setText(level);
        label.setAlignment(Align.center);
        // Levels above 100, i.e. three digits, are drawn at 1/1.1 scale, about 0.91.
        if (level > 100)
            label.setFontScale(1f/1.1f);
        Label t = panelUp.findActor("levelNumBoss");
        // The boss level number stays hidden even on boss levels, overriding the loop above.
        t.setVisible(false);
        scoreLab = (Label) panelUp.findActor("soceNum");
        scoreLab.setAlignment(Align.center);
        ballLab = (Label) panelUp.findActor("ballNum");
        ballLab.setAlignment(Align.center);
        // Removes trail actors a previous showCrownAction may have left in starGroup; findActor
        // returns only the first match per name.
        Actor xxTwS = starGroup.findActor("xingxingTWSpine");
        if(xxTwS!=null)
            xxTwS.remove();
        Actor tw = starGroup.findActor("tuowei");
        if(tw!=null)
            tw.remove();
    }

    @Override
    public void addField() {

        // Added after the static star sprites, so these spines draw above them.
        starGroup.addActor(bigStarArr[0]);
        starGroup.addActor(bigStarArr[1]);
        starGroup.addActor(bigStarArr[2]);

        starGroup.addActor(starEndSpine[0]);
        starGroup.addActor(starEndSpine[1]);
        starGroup.addActor(starEndSpine[2]);

        Group top1 = panelUp.findActor("top1");
        // Puts the progress bar just before starGroup in top1's children, so it draws beneath the
        // stars.
        top1.addActorBefore(starGroup, crossProcessActor);
        Actor topBg1 = panelUp.findActor("topBg");
        topBg1.setOrigin(Align.center);
        // Stretches the background to 8% of the game height when that exceeds the panel height,
        // never shrinking it: gameHight 1600 with a 100-high panel gives 1.28, gameHight 1200
        // stays 1.
        topBg1.setScaleY(GameConfig.gameHight * 0.08f / panelUp.getHeight() > 1 ? GameConfig.gameHight * 0.08f / panelUp.getHeight() : 1);
        // cha ends as old center minus new center plus 4.
        cha = top1.getY(Align.center);
        top1.setY(topBg1.getHeight() / 2 + 2, Align.center);
        cha -= top1.getY(Align.center) - 4;
        Actor bg = panelUp.findActor("flag");
        bg.setOrigin(Align.center);
        // Flags get the same stretch, to at least 7% of the game height.
        bg.setScaleY(GameConfig.gameHight * 0.07f / bg.getHeight() > 1 ? GameConfig.gameHight * 0.07f / bg.getHeight() : 1);
        bg = panelUp.findActor("bossFlag");
        bg.setOrigin(Align.center);
        bg.setScaleY(GameConfig.gameHight * 0.07f / bg.getHeight() > 1 ? GameConfig.gameHight * 0.07f / bg.getHeight() : 1);
    }

    public void updateProcess(final float process, boolean isNow) {
        // Values above 1 are clamped; values below 0 pass through unchanged.
        float p = process;
        if (p > 1)
            p = 1;
        if (isNow)
            crossProcessActor.setProcessNow(p);
        else
            crossProcessActor.setProcess(p);
    }

    public int getCrownCompleteState() {
        return crownCompleteState;
    }

    public void setCrownCompleteState(int crownCompleteState) {
        // A negative argument counts one more star instead of being stored; zero or positive
        // replaces the count.
        if (crownCompleteState < 0) {
            this.crownCompleteState += 1;
            return;
        } else
            this.crownCompleteState = crownCompleteState;
    }

    public void setStarPos(int[] y) {
        // y holds three thresholds; the third maps to 90% of the bar width and the others scale
        // against it.
        int a = y[0];
        int b = y[1];
        int c = y[2];
        float tw = crossProcessActor.getTWidth();
        float max = c * 10f;
        // Gives a*9/(c*10) of the bar width from its left edge: a=1000, c=3000 gives 9000/30000 =
        // 0.3. a*9 is an int product; c of 0 makes the result infinite or NaN.
        float ax =
                (a*9 / max) * tw + crossProcessActor.getX(Align.left);
        // Clearing actions and hiding the crown and landing effect resets any animation in
        // progress for this slot.
        bigStarArr[0].clearActions();
        crowns[0].setVisible(false);
        starEndSpine[0].setVisible(false);
        crowns[0].setPosition( ax , starBeforeY,
                Align.center);
        crownBgs[0].setPosition( ax , starBeforeY,
                Align.center);
        starEndSpine[0].setPosition( ax , starBeforeY,
                Align.center);
        float bx =
                (b*9 / max) * tw + crossProcessActor.getX(Align.left);
        bigStarArr[1].clearActions();
        crowns[1].setVisible(false);
        starEndSpine[1].setVisible(false);
        crowns[1].setPosition( bx , starBeforeY,
                Align.center);
        crownBgs[1].setPosition(bx, starBeforeY, Align.center);
        starEndSpine[1].setPosition( bx , starBeforeY,
                Align.center);
        // The third star is fixed at 0.9 of the width, matching c*9/(c*10).
        float cx =
                 tw*0.9f + crossProcessActor.getX(Align.left);
        bigStarArr[2].clearActions();
        crowns[2].setVisible(false);
        starEndSpine[2].setVisible(false);
        crowns[2].setPosition(cx, starBeforeY,
                Align.center);
        crownBgs[2].setPosition(cx, starBeforeY,
                Align.center);
        starEndSpine[2].setPosition( cx , starBeforeY,
                Align.center);
    }

    public void showCrown(int idx) {
        crowns[idx].setVisible(true);
        // The landing effect plays once; a repeat call while it is visible only keeps the crown
        // shown.
        if(starEndSpine[idx].isVisible())
            return;
        starEndSpine[idx].setVisible(true);
        starEndSpine[idx].getAnimationState().setAnimation(0,"animation",false);
    }
    public void showCrownAction(final int a) {
        isCompleteAction = false;
        SoundPlayer.instance.playsound(Constant.SOUND7,0.7f);
        // Center of a 720x1280 layout centered in the game area, equal to half the game width and
        // height, converted into panelUp's local coordinates.
        Vector2 star1 = new Vector2((GameConfig.gameWidth - 720f)/2f + 360f, (GameConfig.gameHight - 1280f)/2f + 640f);
        panelUp.stageToLocalCoordinates(star1);
        bigStarArr[a].setPosition(star1.x, star1.y, Align.center);
        Vector2 star2 = new Vector2(crownBgs[a].getX(Align.center), crownBgs[a].getY(Align.center));
        bigStarArr[a].setScale(1);
        bigStarArr[a].getAnimationState().setAnimation(0,"jin",false);
        bigStarArr[a].toFront();
        // fx picks whether both Bezier control points bulge left or right.
        float fx = Math.random() > 0.5 ? 1 : -1;

        // Each control point is offset 100 to 259 units (nextInt(160) + 100); the second also
        // shifts 101 left and 85 down from the target, and the curve ends at the dark star's
        // center.
        float x = bigStarArr[a].getX(Align.center) + (new Random().nextInt(160) + 100) * fx;
        float y = bigStarArr[a].getY(Align.center);
        float x1 = star2.x + (new Random().nextInt(160) + 100) * fx - 101;
        float y1 = star2.y - 85;
        final BezierMoveAction bezierMoveAction = new BezierMoveAction();
        bezierMoveAction.setBezier(bigStarArr[a].getX(Align.center),bigStarArr[a].getY(Align.center),x,y,x1,y1,star2.x,star2.y);
        // 19/30 s, about 0.63 s, is used for both the opening pause and the flight.
        bezierMoveAction.setDuration(19f / 30);
        bezierMoveAction.setInterpolation(new BseInterpolation(0.25f,0f,0.75f,1f));
        final PictureTrail pictureTrail = new PictureTrail();
        pictureTrail.setOverlay(true);
        pictureTrail.setRegion(starTuoWei[a]);
        pictureTrail.setName("tuowei");
        pictureTrail.setOrigin(Align.center);
        bezierMoveAction.setPictureTrail(pictureTrail);
        bezierMoveAction.setChangeAngle(false);
        final MySpineActor xingxingSpine = new MySpineActor("res/spine/topStar/jiesuan_hg.json");
        xingxingSpine.getAnimationState().setAnimation(0,"jin4",true);
        xingxingSpine.setName("xingxingTWSpine");
        bigStarArr[a].setOrigin(Align.center);
        // Show the star, wait while "jin" plays, switch to "jin2" and attach the trail spine, fly
        // while adding the trail and the hidden spine to starGroup 0.1 s in, then land and hide
        // the big star.
        bigStarArr[a].addAction(
                Actions.sequence(Actions.visible(true), Actions.delay(19f / 30), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        bigStarArr[a].getAnimationState().setAnimation(0,"jin2",false);
                        bezierMoveAction.setXingxingSpine(xingxingSpine);}
                }), Actions.parallel(bezierMoveAction, Actions.delay(0.1f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        starGroup.addActor(pictureTrail);
                        starGroup.addActor(xingxingSpine);
                        xingxingSpine.setVisible(false);
                        bigStarArr[a].toFront();
                    }
                }))),
                        Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.instance.playsound(Constant.SOUND8,0.8f);
                        starEndSpine[a].setVisible(true);
                        starEndSpine[a].getAnimationState().setAnimation(0,"animation",false);
                        // Only the last earned star (index crownCompleteState - 1) marks the
                        // sequence complete; an earlier index keeps it false, a later one leaves
                        // it unchanged.
                        if (a < crownCompleteState - 1) {
                            isCompleteAction = false;
                        } else if (a == crownCompleteState - 1) {
                            isCompleteAction = true;
                        }
                        crowns[a].setVisible(true);
                    pictureTrail.remove();xingxingSpine.remove();}}),
                        Actions.visible(false)));
    }

    /**
     * 半透明效果
     *
     * @param b true 为半透
     */
    public void changeAlpha(boolean b) {
        // Long screens and won games keep the panel fully opaque.
        if (GameConfig.isLongScreen || game.screenLogic.gameWin) return;
        if (b) {
            // true fades through changeState(false); false restores through changeState(true) even
            // when not faded.
            if (isFadein) return;
            changeState(false);
            isFadein = true;
        } else {
            isFadein = false;
            changeState(true);
        }
    }

    private void changeState(boolean b) {
        // Fading to 0.2 takes 0.05 s, restoring to 1 takes 0.2 s; touch is disabled while faded.
        float al = b ? 1 : 0.2f;
        float time = b ? 0.2f : 0.05f;
        Touchable touchable = b ? Touchable.enabled : Touchable.disabled;
        SnapshotArray<Actor> snapshotArray = panelUp.getChildren();
        for (int j = 0; j < snapshotArray.size; j++) {
            Actor actor = snapshotArray.get(j);
            if (actor != null) {
                actor.setTouchable(touchable);
                // Every direct child gets the touchability, but only named children other than
                // top1 get the alpha action; top1's children are handled next.
                if (actor.getName() != null && !actor.getName().equals("top1")) {
                    actor.clearActions();
                    actor.addAction(Actions.alpha(al, time));
                }
            }
        }
        Group group = panelUp.findActor("top1");
        snapshotArray = group.getChildren();
        for (int j = 0; j < snapshotArray.size; j++) {
            Actor actor = snapshotArray.get(j);
            actor.setTouchable(touchable);
            actor.clearActions();
            actor.addAction(Actions.alpha(al, time));
        }
        // Star sprites sit a level deeper in starGroup, so they need their own pass; this local
        // shadows the field.
        Group starGroup = group.findActor("starGroup");
        starGroup.clearActions();
        for (int i = 0; i < 3; i++) {
            Actor ss = starGroup.findActor("star_dark_" + i);
            ss.setTouchable(touchable);
            ss.clearActions();
            ss.addAction(Actions.alpha(al, time));
            ss = starGroup.findActor("starBright_" + i);
            ss.setTouchable(touchable);
            ss.clearActions();
            ss.addAction(Actions.alpha(al, time));
        }
    }

    public Label getScoreLab() {
        return scoreLab;
    }

    public Label getBallLab() {
        return ballLab;
    }

    public void setBallLab(String num) {
        // Counts from the shown number to the new one over 0.5 s; both texts must be plain
        // integers or parseInt throws NumberFormatException.
        int startNum = Integer.parseInt(String.valueOf(ballLab.getText()));
        int endNum = Integer.parseInt(num);
        ballLab.addAction(new LabelAction(ballLab, startNum, endNum, 0.5f, Interpolation.linear));
    }

    public void setMarkText(String endS) {
        // Commas are stripped from both values, so "1,250" becomes 1250; a result outside int
        // range makes Integer.parseInt throw.
        endS = endS.replace(",", "");
        long maxEnd = Long.parseLong(endS);
        String max = "" + maxEnd;
        int startNum = Integer.parseInt(String.valueOf(this.scoreLab.getText().replace(",", "")));
        int endNum = Integer.parseInt(max);
        scoreLab.addAction(new LabelAction(scoreLab, startNum, endNum, 0.1f, Interpolation.linear));
    }

    /**
     * Null before the first click and after the dialog closes.
     */
    public GameSettingDialog getGameSettingDialog() {
        return gameSettingDialog;
    }
}
