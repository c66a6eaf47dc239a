/*
 * Builds the in-game top bar: a level flag with its labels, a score label, a ball-count label, and
 * a progress bar with three crown markers. The constructor lays everything out relative to the
 * inherited img and the top2 frame. setStarPos moves the markers along the bar from a score
 * threshold array, and initField resets them for a new round. showCrownAction flies a large spine
 * crown from the screen centre down a Bézier path onto its marker, then reveals the small star.
 * crownCompleteState and isCompleteAction tie those flights together, so callers can tell when the
 * last expected crown has landed.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.CutPercentActor2;
import com.cybetix.animation.LabelAction;
import com.cybetix.animation.PictureTrail;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bezier.BezierMoveAction;
import com.cybetix.model.Level;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.sellebex.Constant;
import com.sellebex.GameConfig;

import java.util.Random;

public class TopGroup extends BaseTop {

    private Label level;
    private Label levelnum;
    /**
     * Each index pairs a lit star, shown only once earned, with a starAn image that stays visible
     * at the same spot as its unlit backing.
     */
    private Image[] star;
    private Image[] starAn;

    private MySpineActor[] bigStarArr;
    private MySpineActor[] starEndSpine;

    /**
     * One trail texture per crown index, used by the PictureTrail that follows that crown's
     * flight.
     */
    private TextureRegion[] starTuoWei;

    private Label score;
    private Image ballBg;
    private Label ballNum;

    /**
     * Count of crowns the flights should reach. showCrownAction compares it with the crown index
     * to decide when isCompleteAction turns true.
     */
    private int crownCompleteState;

    /**
     * False from the start of any crown flight until the flight whose index equals
     * crownCompleteState - 1 lands. initField(int) also sets it to true.
     */
    public boolean isCompleteAction;

    public TopGroup(int level, BubbleGame game) {
        super(game);
        this.level = new Label("Level", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_36_1.fnt"));
        this.level.setAlignment(Align.center);
        this.level.setFontScale(0.3f * (40f / 18f));
        this.level.setSize(this.level.getPrefWidth(), this.level.getPrefHeight());
        this.level.setPosition(img.getX(Align.center), getHeight() - 12, Align.top);
        addActor(this.level);

        levelnum = new Label(level+"", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_36_1.fnt"));
        levelnum.setAlignment(Align.center);
        levelnum.setFontScale(0.5f * (40f / 24f));
        levelnum.setSize(this.level.getPrefWidth(), this.level.getPrefHeight());
        // levelnum is sized from the "Level" label's preferred size here and only resized to its
        // own text in initField(int).
        levelnum.setPosition(this.level.getX(Align.center), this.level.getY(Align.bottom), Align.top);
        addActor(levelnum);

        Image top2 = new Image(AssetsUtil.getGameAtla().findRegion("top2"));
        top2.setPosition(getWidth() / 2 + 111, getHeight() - 18 ,Align.topRight);
        addActor(top2);

        Image progres = new Image(AssetsUtil.getGameAtla().findRegion("progres"));
        progres.setPosition(top2.getRight() - 14, top2.getY(Align.center) + 2 ,Align.right);
        addActor(progres);

        crossProcessActor = new CutPercentActor2(new TextureRegion(AssetsUtil.getGameAtla().findRegion("progres_bar")));
        crossProcessActor.setPosition(progres.getX(Align.center),progres.getY(Align.center),Align.center);
        addActor(crossProcessActor);

        star = new Image[3];
        starAn = new Image[3];

        bigStarArr = new MySpineActor[3];
        starEndSpine = new MySpineActor[3];
        starTuoWei = new TextureRegion[3];

        // All three markers start at the left edge of the progress track. Their real x positions
        // are set later by setStarPos.
        for (int  i = 0; i < star.length; i++) {
            star[i] = new Image(AssetsUtil.getGameAtla().findRegion("star"));
            starAn[i] = new Image(AssetsUtil.getGameAtla().findRegion("starAn"));

            star[i].setPosition(progres.getX(),top2.getY() + 10, Align.left);
            starAn[i].setPosition(star[i].getX(), star[i].getY());

            starEndSpine[i] = new MySpineActor("res/spine/topStar/fankui/p_fk.json");
            starEndSpine[i].setSize(52,41);

            bigStarArr[i] = new MySpineActor("res/spine/topStar/jiesuan_hg.json");
            bigStarArr[i].setName("bigStar" + i);

            Texture tex = AssetsUtil.loadTexture("res/game/xxTW.png");
            Sprite s = new Sprite(tex);
            s.getColor().mul(2f, 2f, 2f, 1f);
            starTuoWei[i] = new TextureRegion(tex);

            // Add order sets draw order: backing, then lit star, then the big flying crown, then
            // the feedback spine on top.
            addActor(starAn[i]);
            addActor(star[i]);
            addActor(bigStarArr[i]);
            addActor(starEndSpine[i]);

            star[i].setVisible(false);
            starEndSpine[i].setVisible(false);
        }

        score = new Label(0+"", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_36_1.fnt"));
        score.setAlignment(Align.center);
        score.setFontScale(0.8f * (40f / 36f));
        addActor(score);
        score.setPosition(top2.getX() + 70, top2.getY(Align.center) + 4, Align.center);

        ballBg = new Image(AssetsUtil.getGameAtla().findRegion("ball"));
        ballBg.setPosition(top2.getRight() + 15, top2.getY(Align.center),Align.left);
        addActor(ballBg);

        ballNum = new Label("00", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_36_1.fnt"));
        ballNum.setAlignment(Align.center);
        ballNum.setFontScale(0.7f * (40f / 36f));
        addActor(ballNum);
        ballNum.setPosition(ballBg.getX(Align.center) + 22, ballBg.getY(Align.center) + 4, Align.center);
    }

    /**
     *  获得得分label
     */
    @Override
    public Label getScoreLab() {
        return score;
    }

    /**
     *  获得球LABEL
     */
    @Override
    public Label getBallLab() {
        return ballNum;
    }

    /**
     *  设置球数目
     */
    @Override
    public void setBallLab(String ballNum) {
        // Counts from the number currently shown to the new one over 0.5 s. The initial text "00"
        // parses as 0.
        String str = String.valueOf(this.ballNum.getText());
        int p = Integer.parseInt(str);
        int num = Integer.parseInt(ballNum);
        this.ballNum.addAction(new LabelAction(this.ballNum, p, num, 0.5f, Interpolation.linear));
    }

    /**
     *  设置分数
     */
    @Override
    public void setMarkText(String markValue) {
        // Commas are stripped and the value is passed through Long so that text like "1,200" or
        // "007" becomes a plain number (1200, 7) before parsing.
        markValue = markValue.replace(",", "");
        markValue = Long.parseLong(markValue) + "";
        String str = String.valueOf(score.getText()).replace(",","");
        int p = Integer.parseInt(str);
        int num = Integer.parseInt(markValue);
        score.addAction(new LabelAction(score, p, num, 0.1f, Interpolation.linear));
    }

    @Override
    public int getCrownCompleteState() {
        return crownCompleteState;
    }

    /**
     *  负数表示加一
     */
    @Override
    public void setCrownCompleteState(int crownCompleteState) {
        // Any negative argument increments instead of assigning. For example, with the state at 1,
        // calling with -1 gives 2, and calling with 3 gives 3.
        if(crownCompleteState < 0) {
            this.crownCompleteState ++;
        } else {
            this.crownCompleteState = crownCompleteState;
        }
    }

    /**
     *  初始化皇冠
     */
    @Override
    public void initField() {
        // Only the big crowns and the lit stars are hidden here. The feedback spines keep their
        // visibility until the next setStarPos.
        for(int i = 0; i < 3; i++) {
            bigStarArr[i].setVisible(false);
            star[i].setVisible(false);
        }
        crownCompleteState = 0;
        crossProcessActor.setPercnetNow(0);
        score.setText(String.valueOf(0));
    }

    /**
     *  初始化文字状态
     */
    @Override
    public void initField(int level) {
        crownCompleteState = 0;
        isCompleteAction = true;
        // The level state picks the flag region "flag" + state and decides how far down the labels
        // sit.
        int state = Level.levelState(level);
        img.setDrawable(new TextureRegionDrawable(AssetsUtil.getGameAtla().findRegion("flag" + state)));
        levelnum.setText(level);
        // Two-digit and longer levels get scale 0.5 instead of 0.6 so the number fits the flag.
        // The label is then resized to its new text.
        if(level > 9) {
            levelnum.setFontScale(0.5f * (40f / 24f));
        } else {
            levelnum.setFontScale(0.6f * (40f / 24f));
        }
        levelnum.setSize(levelnum.getPrefWidth(), levelnum.getPrefHeight());

        // For any non-zero state, the "Level" label drops 20 px lower (32 instead of 12 from the
        // top), and levelnum follows it.
        if(state > 0) {
            this.level.setPosition(img.getX(Align.center), getHeight() - 32, Align.top);
        } else {
            this.level.setPosition(img.getX(Align.center), getHeight() - 12, Align.top);
        }
        levelnum.setPosition(this.level.getX(Align.center), this.level.getY() + 15, Align.top);


        // Removes the star spine and trail by the names showCrownAction gives them. These exist
        // only during a flight, so one cut short by a restart leaves nothing behind.
        Actor spine = findActor("xingxingTWSpine");
        if(spine != null) {
            spine.remove();
        }
        Actor tuoweiActor = findActor("tuowei");
        if(tuoweiActor != null) {
            tuoweiActor.remove();
        }
    }

    /**
     *  把星星设置到位置
     */
    @Override
    public void setStarPos(int[] scoreStar) {
        int starOne = scoreStar[0];
        int starTwo = scoreStar[1];
        int starThree = scoreStar[2];

        // Markers sit at fractions of the bar width. Crown 3 is fixed at 90 %, and crowns 1 and 2
        // are placed at 90 % of their threshold divided by the third threshold.
        float endsize = crossProcessActor.getWidth();

        // starOne * 9 is integer math before the float division. For example, 300 * 9 / (10f *
        // 1000) = 0.27, so with a 200 px bar the star sits 54 px from the left edge.
        float nsize = starOne * 9 / (10f * starThree) * endsize;
        float starX = crossProcessActor.getX(Align.left) + nsize;
        bigStarArr[0].clearActions();

        star[0].setVisible(false);
        starEndSpine[0].setVisible(false);
        star[0].setX(starX, Align.center);
        starAn[0].setX(starX, Align.center);

        starEndSpine[0].setPosition(star[0].getX(Align.center), star[0].getY(Align.center), Align.center);

        nsize = starTwo * 9 / (10f * starThree) * endsize;
        starX = crossProcessActor.getX(Align.left) + nsize;
        bigStarArr[1].clearActions();

        star[1].setVisible(false);
        starEndSpine[1].setVisible(false);
        star[1].setX(starX, Align.center);
        starAn[1].setX(starX, Align.center);

        starEndSpine[1].setPosition(star[1].getX(Align.center), star[1].getY(Align.center), Align.center);

        nsize = endsize * 0.9f;
        starX = crossProcessActor.getX(Align.left) + nsize;
        bigStarArr[2].clearActions();

        star[2].setVisible(false);
        starEndSpine[2].setVisible(false);
        star[2].setX(starX, Align.center);
        starAn[2].setX(starX, Align.center);

        starEndSpine[2].setPosition(star[2].getX(Align.center), star[2].getY(Align.center), Align.center);
    }

    /**
     *  显示皇冠
     */
    @Override
    public void showCrown(int num) {
        star[num].setVisible(true);
        // The check keeps an already shown feedback animation from restarting. Only the first call
        // for an index plays it.
        if(starEndSpine[num].isVisible()) {
            return;
        }
        starEndSpine[num].setVisible(true);
        starEndSpine[num].getAnimationState().setAnimation(0, "animation", false);
    }

    /**
     *  显示皇冠动作
     */
    @Override
    public void showCrownAction(final int num) {

        // Cleared at the start of every flight. Only the landing runnable, or initField(int), sets
        // it back to true.
        isCompleteAction = false;

        SoundPlayer.instance.playsound(Constant.SOUND7,0.7f);

        // 屏幕中心
        Vector2 v2 = new Vector2((GameConfig.gameWidth - 720f) / 2f + 360, (GameConfig.gameHight - 1280f) / 2f + 640);

        // (gameWidth - 720) / 2 + 360 reduces to half the game width, and likewise half the
        // height, so the crown starts at the stage centre, converted here to this group's
        // coordinates.
        stageToLocalCoordinates(v2);
        bigStarArr[num].setPosition(v2.x, v2.y,Align.center);

        final Vector2 endPos = new Vector2(starAn[num].getX(Align.center),starAn[num].getY(Align.center));

        bigStarArr[num].setScale(1.f);
        bigStarArr[num].getAnimationState().setAnimation(0,"jin",false);
        bigStarArr[num].toFront();


        // One random sign is shared by both control points, so the curve bows consistently to the
        // left or the right.
        float w = (Math.random() > 0.5 ? 1f : -1f);
        // nextInt(160) + 100 gives a sideways offset of 100–259 px for the first control point,
        // which stays level with the start.
        float startEndX = bigStarArr[num].getX(Align.center) + (new Random().nextInt(260 - 100) + 100 ) * w;
        float startEndY = bigStarArr[num].getY(Align.center);

        // The second control point sits another 100–259 px to the same side, shifted a further 101
        // px left and 85 px below the marker's centre.
        float endX = endPos.x + (new Random().nextInt(260 - 100) + 100 ) * w - 101f;
        float endY = endPos.y - 85;

        // The curve runs from the crown's centre to the starAn centre over the same 0.6333 s used
        // as the opening delay, with an ease-in-out cubic.
        final BezierMoveAction tuoweiAction = new BezierMoveAction();
        tuoweiAction.setBezier(bigStarArr[num].getX(Align.center),
                bigStarArr[num].getY(Align.center),
                startEndX,
                startEndY,
                endX,
                endY,
                endPos.x,
                endPos.y);
        tuoweiAction.setDuration(0.6333333f);
        tuoweiAction.setInterpolation(new  BseInterpolation(0.25f, 0, 0.75f, 1.0f));

        final PictureTrail pictureTrail = new PictureTrail();
        pictureTrail.setOverlay(true);
        pictureTrail.setRegion(starTuoWei[num]);
        pictureTrail.setName("tuowei");
        pictureTrail.setOrigin(Align.center);
        tuoweiAction.setPictureTrail(pictureTrail);
        tuoweiAction.setChangeAngle(false);

        final MySpineActor xingxingSpine = new MySpineActor("res/spine/topStar/jiesuan_hg.json");
        xingxingSpine.getAnimationState().setAnimation(0,"jin4",true);
        xingxingSpine.setName("xingxingTWSpine");

        bigStarArr[num].setOrigin(Align.center);
        // Sequence: show the crown and let "jin" play for 0.6333 s, switch to "jin2" and attach
        // the star spine, fly along the curve while adding the trail 0.1 s in, then land, and
        // finally hide the big crown.
        bigStarArr[num].addAction(Actions.sequence(
                Actions.visible(true),
                Actions.delay(0.6333333f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The spine is handed to the move action only now, just before the flight
                        // starts.
                        bigStarArr[num].getAnimationState().setAnimation(0, "jin2", false);
                        tuoweiAction.setXingxingSpine(xingxingSpine);
                    }
                }),
                Actions.parallel(tuoweiAction,
                        Actions.delay(0.1f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The trail and star spine join the group 0.1 s into the flight. toFront
                        // keeps the crown drawn above them.
                        addActor(pictureTrail);
                        addActor(xingxingSpine);
                        xingxingSpine.setVisible(false);
                        bigStarArr[num].toFront();
                    }
                })))
                ,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.instance.playsound(Constant.SOUND8,0.8f);
                        starEndSpine[num].setVisible(true);
                        starEndSpine[num].getAnimationState().setAnimation(0,"animation",false);
                        // With crownCompleteState 3, landings of crowns 0 and 1 keep the flag
                        // false, and only crown 2 sets it true. Indices at or beyond the count
                        // leave it unchanged.
                        if(num < crownCompleteState - 1) {
                            isCompleteAction = false;
                        } else if(num == crownCompleteState - 1) {
                            isCompleteAction = true;
                        }
                        star[num].setVisible(true);
                        // The flight's helpers are discarded on landing, so each call builds a
                        // fresh trail and spine.
                        pictureTrail.remove();
                        xingxingSpine.remove();
                    }
                })
                ,
                Actions.visible(false)
                ));
    }
}
