/*
 * Runs a launcher panel with up to three queued bubbles: the launch ball in the center slot at
 * full scale, the next ball in the right slot, and an optional extra prop ball in the left slot.
 * The smaller slots use READYBUBBLESCALE. init finds the slot actors in the supplied group and
 * fixes the slot positions, initField resets per-level state, and initReadyBall fills the first
 * two slots from the level's preset queue or random colors. changeBallProp then advances the
 * queue, changeBubbleOrder swaps slots, and generatorProp with resumeLaunchBall swaps a prop into
 * the launch slot and later restores the hidden ball. The slot fields, propType, ballNum,
 * propState, isChangeBubble and changeFlag are shared by all these paths. Many animations end in
 * Runnables that re-enable GameScreen input or re-show slot backgrounds, so slot references can
 * change before those callbacks run.
 */
package com.cybetix.group;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.animation.myaction.MyActions;
import com.cybetix.animation.spine.MySpineGroup;
import com.cybetix.bean.GuideInfo;
import com.cybetix.model.Level;
import com.cybetix.music.SoundPlayer;
import com.cybetix.screen.GameScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Follows the MemberAct lifecycle; init must run before the other methods, because the slot
 * backgrounds, positions and count label it looks up are used throughout.
 */
public class PanelLaunch implements MemberAct {

    private Group circleGroup;
    /**
     * Midpoint between the right slot and the launch slot, computed in init once both positions
     * are known.
     */
    private final Vector2 centerPos = new Vector2();
    /**
     * Midpoint between the right and left slots; for example, centers (500,100) and (220,100) give
     * (360,100).
     */
    private final Vector2 centerPos_2_3 = new Vector2();
    /**
     * Center of the "ball_center" actor in circleGroup's local space; the launch ball,
     * readyBubble1, is placed here at scale 1.
     */
    private final Vector2 startPos = new Vector2();
    /**
     * startPos converted to circleGroup's parent coordinates after the panel's Y offset is
     * applied; getStartPos returns this one, not startPos.
     */
    private final Vector2 outStarPos = new Vector2();
    private final Vector2 readyBall2Pos = new Vector2();
    private final Vector2 readyBall3Pos = new Vector2();
    /**
     * Backgrounds behind the launch slot (readyBallBg), the right slot (readyBallBg2) and the left
     * slot (readyBallBg3); their visibility is toggled to match which slots hold balls.
     */
    private Actor readyBallBg,readyBallBg2,readyBallBg3;
    private Label ballNumLab;
    private BubbleGame game;
    /**
     * Launch-slot ball, right-slot ball and left-slot extra ball; any of them may be null, and
     * most paths check for that before use.
     */
    private BubbleActor readyBubble1,readyBubble2,readyBubble3;
    /**
     * One burst spine per prop type 0 to 3, indexed by propType in showBaodian.
     */
    private MySpineGroup[] propBaoDianArr;
    /**
     * Scale for balls in the right and left slots; the launch slot uses 1.
     */
    private final float READYBUBBLESCALE = 0.6f;
    /**
     * Filled once per level by initReadyBall (initField clears it) and used by resumePropAction
     * when it has to recreate a launch ball.
     */
    ArrayList<LevelInfo.ColorType> colorsList = new ArrayList<LevelInfo.ColorType>();


    /**
     * Order matters: the array must exist before initLaunchPanel stores the spines into it, and
     * initLaunchPanel must fill the slot positions before the midpoints are taken and before
     * addField adds the spines.
     */
    @Override
    public void init(Group group, Object game) {
        this.game = (BubbleGame) game;
        this.circleGroup = group;
        propBaoDianArr = new MySpineGroup[4];
        initLaunchPanel();
        this.centerPos.set((readyBall2Pos.x + startPos.x) / 2f,
                (readyBall2Pos.y + startPos.y) / 2f);
        this.centerPos_2_3.set((readyBall2Pos.x + readyBall3Pos.x) / 2f,
                (readyBall2Pos.y + readyBall3Pos.y) / 2f);
        addField();
    }

    /**
     * Resets per-level state and needs init to have run. Only the left-slot background starts
     * hidden, since initReadyBall fills just the first two slots.
     */
    @Override
    public void initField() {
        propState = true;
        propType = -1;
        ballNum = 0;
        propIsFull = false;
        isChangeBubble = true;
        colorsList.clear();
        existRandom = false;
        readyBallBg2.setVisible(true);
        readyBallBg.setVisible(true);
        readyBallBg3.setVisible(false);
        // Boss levels use a separate count label; the chosen one becomes ballNumLab and the other
        // is hidden, so later updateBallNum calls affect only the visible one.
        isBoss = Level.isBoss(game.screenLogic.customNum);
        ballNumLab = (Label) (isBoss ? circleGroup.findActor("launchNumLabelBoss") : circleGroup.findActor("launchNumLabel"));
        circleGroup.findActor("launchNumLabelBoss").setVisible(isBoss);
        circleGroup.findActor("launchNumLabel").setVisible(!isBoss);
    }

    @Override
    public void addField() {
        // Adds the four burst spines to circleGroup so they share the launch slot's coordinates;
        // it depends on initLaunchPanel having filled the array.
        for(int i = 0;i<propBaoDianArr.length;i++){
            circleGroup.addActor(propBaoDianArr[i]);
        }
    }


    /*****************************************************************************************************
     * 发射球相关创建
     ******************************************************************************************************/

    public BubbleActor generatorBubble(){
        // Every slot ball is created here; any left color a fresh BubbleActor reports is cleared
        // before use.
        BubbleActor ba = new BubbleActor();
        if(ba.getLeftColor() != null)
            ba.setLeftColor(null);
        return ba;
    }

    public void setBallnumVisible(boolean var){
        // updateBallNum sets this visibility again from ballNum the next time it runs.
        ballNumLab.setVisible(var);
    }
    public void initReadyBall(Level levelInfo){
        LevelInfo.ColorType colorType,colorType2;
        // Seeds the first two slots from the getReadyBalls queue, consumed with pop. With 0
        // entries both colors are random; with 1 the launch ball takes it and the next is random;
        // with 2 or more both are popped and the rest stay for generatorReadyBall. A null queue
        // behaves like an empty one.
        ArrayList<LevelInfo.ColorType> colorTypes = levelInfo.getAllColor();
        // Filled only when empty, so repeated calls within a level keep the first color set until
        // initField clears it.
        if(colorsList.isEmpty())
            colorsList.addAll(levelInfo.getAllColor());
        LinkedList<Integer> readyBallTypes = levelInfo.getReadyBalls();
        if(readyBallTypes != null){
            int i = readyBallTypes.size();
            if (i == 0) {
                colorType = generatorColor(colorTypes,levelInfo.getAllColor());
                colorType2 = generatorColor(colorTypes,levelInfo.getAllColor());
            } else if (i == 1) {
                colorType = LevelInfo.ColorType.forNumber(readyBallTypes.pop());
                colorType2 = generatorColor(colorTypes,levelInfo.getAllColor());
            } else {
                colorType = LevelInfo.ColorType.forNumber(readyBallTypes.pop());
                colorType2 = LevelInfo.ColorType.forNumber(readyBallTypes.pop());
            }
        }else{
            colorType = generatorColor(colorTypes,levelInfo.getAllColor());
            colorType2 = generatorColor(colorTypes,levelInfo.getAllColor());
        }

        // Existing ball actors are reused and repositioned, so a restart keeps the same
        // BubbleActor instances.
        if(readyBubble1 == null)
            readyBubble1 = generatorBubble();
        readyBubble1.setBubbleActor(startPos.x,startPos.y, colorType, levelInfo.getAllColor());

        if(readyBubble2 == null)
            readyBubble2 = generatorBubble();
        readyBubble2.setBubbleActor(readyBall2Pos.x,readyBall2Pos.y, colorType2, levelInfo.getAllColor());
        readyBubble2.setScale(READYBUBBLESCALE);
        // Any left-slot extra ball is discarded, because a fresh start has only two balls.
        if(readyBubble3 != null){
            readyBubble3.remove();
            readyBallBg3.setVisible(false);
            readyBubble3 = null;
        }
        circleGroup.addActor(readyBubble1);
        circleGroup.addActor(readyBubble2);
    }

    private boolean isBoss = false;
    private void initLaunchPanel(){
        // Slot actors are looked up by name. Their alpha is faded to 0 through actions, which take
        // effect only when the stage acts.
        readyBallBg = circleGroup.findActor("ball_center");
        readyBallBg2 = circleGroup.findActor("ball_right");
        readyBallBg3 = circleGroup.findActor("ball_left");
        readyBallBg.addAction(Actions.alpha(0));
        readyBallBg2.addAction(Actions.alpha(0));
        readyBallBg3.addAction(Actions.alpha(0));

        ballNumLab = (Label)circleGroup.findActor("launchNumLabel");
        // The default label is moved up 4 units once; the boss label chosen later in initField is
        // not.
        ballNumLab.setY(ballNumLab.getY() + 4);
        // getX/getY with Align.center give centers in circleGroup's local space, so these
        // positions are not affected by the setY below.
        startPos.set(readyBallBg.getX(Align.center), readyBallBg.getY(Align.center));
        readyBall2Pos.set(readyBallBg2.getX(Align.center), readyBallBg2.getY(Align.center));
        readyBall3Pos.set(readyBallBg3.getX(Align.center), readyBallBg3.getY(Align.center));
        outStarPos.set(startPos.x,startPos.y);
        // Rest height of the panel. With gameHight 1280 and bannerScreenHeight 0 this is 0 + 213 +
        // 0 - 100 = 113; moveCircleGroup uses the same expression.
        circleGroup.setY((GameConfig.gameHight - 1280f) / 2f + 213f + GameConfig.bannerScreenHeight - 100f);

        // Must follow setY so the offset is included; with the group at (0,113), no rotation or
        // scale, local (360,80) becomes (360,193).
        circleGroup.localToParentCoordinates(outStarPos);
        // The whole panel ignores touch input, so touches pass through to what lies behind it.
        circleGroup.setTouchable(Touchable.disabled);
        ballNumLab.toFront();

        Group group = circleGroup.findActor("arrowhead");

        group.findActor("b").setVisible(false);
        // Rotates the "arrowhead" group 10 degrees every 0.2 s, that is 50 degrees per second,
        // without end.
        group.addAction(Actions.forever(Actions.rotateBy(10, 0.2f)));

        for(int i = 0;i<propBaoDianArr.length;i++) {
            // Each burst is a 100x100 spine at the launch slot, hidden until showBaodian runs; the
            // listener hides it again when its animation completes. baodianIndex is a final copy
            // because the anonymous listener can capture only effectively final locals.
            propBaoDianArr[i] = new MySpineGroup(Constant.X_SPINE_PROP_BAODIAN[i], startPos.x, startPos.y, 100, 100);
            propBaoDianArr[i].setVisible(false);
            final int baodianIndex = i;
            propBaoDianArr[i].getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {

                    propBaoDianArr[baodianIndex].setVisible(false);
                }
            });
        }

    }

    /**
     * 生成一种颜色
     * @param colorTypes    右侧显示小球颜色
     * @param allColor      所有的颜色
     */
    public LevelInfo.ColorType generatorColor(ArrayList<LevelInfo.ColorType> colorTypes,
                                              ArrayList<LevelInfo.ColorType> allColor){
        // MathUtils.random(int) returns 0 to range inclusive, hence num - 1: with 3 colors the
        // index is 0, 1 or 2. The first list is preferred, the second is the fallback when the
        // first is empty, and RED is returned when both are empty.
        int num = colorTypes.size();
        if (num > 0) return colorTypes.get(MathUtils.random(num - 1));
        num = allColor.size();
        if (num > 0) return allColor.get(MathUtils.random(num - 1));
        return LevelInfo.ColorType.RED;
    }

    /**
     * Prop type of the launch ball, -1 for an ordinary ball. It is set through showHaloSpine or
     * setPropType and read by showBaodian, rotateTopBall and uploadDdnaAndFlurry.
     */
    private int propType = -1;
    /**
     * Ball count shown on the label; updateBallNum reacts to the exact values 10 and 5.
     */
    private int ballNum = 0;
    /**
     * Starts at -100 and is read and written only through its accessors here.
     */
    private int oldBallNum = -100;
    public void updateBallNum(){
        // The label shows only for 2 or more balls, so with 1 ball left it is hidden.
        ballNumLab.setVisible(ballNum > 1);
        ballNumLab.setText(ballNum + "");
        ballNumLab.setAlignment(Align.center);
        ballNumLab.setText(ballNum);

        // Tips appear only while the game is not won and the screen's canMove is false, and only
        // when ballNum is exactly 10 or 5; a change that skips those values shows nothing.
        if (!game.screenLogic.gameWin&&!game.getGameScreen().canMove){
            if (ballNum==10){
                // Its x is gameWidth/2 + (720 - gameWidth)/2, which always reduces to 360 whatever
                // gameWidth is; y is 70 above the panel's top edge.
                Image sprite = new Image(AssetsUtil.getGameAtla().findRegion("10moves"));
                game.getGameScreen().getGroup().addActor(sprite);
                SoundPlayer.instance.playsound(Constant.SOUND24);
                sprite.setName("tip10");
                sprite.setOrigin(Align.center);
                sprite.setScale(0.8f);
                sprite.setPosition(GameConfig.gameWidth/2f+(720f-GameConfig.gameWidth)/2f,circleGroup.getY(Align.top)+70,Align.center);
                sprite.getColor().a = 0;
                // Fades alpha from 0 to 1 over 5/30 s while scaling 0.8 up to 1.053 (7/30 s) and
                // back to 1 (6/30 s). After another 0.5 s it grows to 1.07 (4/30 s), shrinks to
                // 0.12 (9/30 s) and removes itself, fading out over 3/30 s starting 4/30 s into
                // that phase. The whole run is about 1.37 s.
                sprite.addAction(Actions.parallel(
                        Actions.sequence(
                                Actions.scaleTo(1.053f,1.053f,7f/30f, new BseInterpolation(0.25f,0,0.75f,1)),
                                Actions.scaleTo(1f,1f,6f/30f,new BseInterpolation(0.25f,0,0.75f,1)),
                                Actions.delay(0.5f,
                                        Actions.parallel(
                                                Actions.sequence(
                                                        Actions.scaleTo(1.07f,1.07f,4f/30f,new BseInterpolation(0.25f,0,1,1)),
                                                        Actions.scaleTo(0.12f,0.12f,9f/30f,new BseInterpolation(0.25f,0,0.75f,1)),
                                                        Actions.removeActor()
                                                ),
                                                Actions.sequence(
                                                        Actions.delay(4/30f),
                                                        Actions.alpha(0f,3f/30f,new BseInterpolation(0.25f,0,0.75f,1))
                                                )
                                        )
                                )
                        ),
                        Actions.alpha(1f,5f/30f,new BseInterpolation(0.25f,0,0.75f,1))
                ));
            }else if (ballNum==5){
                // Same animation as the 10-move tip with the 5-move image; both carry the actor
                // name "tip10", so a lookup by that name finds either tip.
                Image sprite = new Image(AssetsUtil.getGameAtla().findRegion("5moves"));
                sprite.setName("tip10");
                game.getGameScreen().getGroup().addActor(sprite);
                SoundPlayer.instance.playsound(Constant.SOUND24);
                sprite.setOrigin(Align.center);
                sprite.setScale(0.8f);
                sprite.setPosition(GameConfig.gameWidth/2f+(720f-GameConfig.gameWidth)/2f,circleGroup.getY(Align.top)+70,Align.center);
                sprite.getColor().a = 0;
                sprite.addAction(Actions.parallel(
                        Actions.sequence(
                                Actions.scaleTo(1.053f,1.053f,7f/30f,new BseInterpolation(0.25f,0,0.75f,1)),
                                Actions.scaleTo(1f,1f,6f/30f,new BseInterpolation(0.25f,0,0.75f,1)),
                                Actions.delay(0.5f,
                                        Actions.parallel(
                                                Actions.sequence(
                                                        Actions.scaleTo(1.07f,1.07f,4f/30f,new BseInterpolation(0.25f,0,1,1)),
                                                        Actions.scaleTo(0.12f,0.12f,9f/30f,new BseInterpolation(0.25f,0,0.75f,1)),
                                                        Actions.removeActor()
                                                ),
                                                Actions.sequence(
                                                        Actions.delay(4/30f),
                                                        Actions.alpha(0f,3f/30f,new BseInterpolation(0.25f,0,0.75f,1))
                                                )
                                        )
                                )
                        ),
                        Actions.alpha(1f,5f/30f,new BseInterpolation(0.25f,0,0.75f,1))
                ));
            }
        }
    }

    /**
     * When true, uploadDdnaAndFlurry leaves the stored prop count alone.
     */
    private boolean propIsFull = false;


    /**
     * 修改发射球的特效
     */
    public void changeBallProp(int propType, ArrayList<LevelInfo.ColorType> useColor,ArrayList<LevelInfo.ColorType> useColor2,Level levelInfo){
        //没有道具，或可以替换且第三个球位为空
        if(propType == -1 || (propState && readyBubble3 == null)){
            // The first branch advances ordinarily through changeBall, and the second shifts the
            // left-slot ball forward via ball3ToBall2. The propType parameter shadows the field,
            // and only the parameter is tested here.
            changeBall(useColor,useColor2,levelInfo);
            return;
        }
        //可以替换且第三个球位有球
        if(propState && readyBubble3 != null){
            ball3ToBall2(useColor);
            return;
        }
        // Reached only when propType is not -1 and propState is false; resumePropAction pops the
        // launch ball back in, creating one from colorsList if missing, before the slots are
        // trimmed below.
        resumePropAction(false);

        // Trims the slots to the remaining count: with 1 ball the right slot is emptied, and with
        // 0 the launch slot is emptied too. With ballNum above 2 the condition holds but neither
        // inner case applies.
        if (ballNum>2||(readyBubble3==null&&!BubbleActor.isPropType(readyBubble2)&&!BubbleActor.isPropType(readyBubble1))){

            if(ballNum == 1){
                readyBallBg2.setVisible(false);
                if (readyBubble2 != null) readyBubble2.remove();
                readyBubble2 = null;
            }
            if (ballNum==0){
                readyBubble1.remove();
                readyBubble1 = null;
            }
        }


        // Refills an empty right slot when at least 2 balls remain, then recolors any ordinary
        // ball whose color is no longer in useColor.
        if(readyBubble2 == null && ballNum > 1){
            generatorReadyBall(useColor,useColor2,levelInfo);
        }
        changeBallStayColor(readyBubble1,useColor);
        changeBallStayColor(readyBubble2,useColor);
        changeBallStayColor(readyBubble3,useColor);

    }

    /**
     * While false, changeBubbleOrder returns immediately; generatorProp's delayed callback,
     * resumeLaunchBall, initField and setChangeBubble turn it back on.
     */
    private boolean isChangeBubble = false;
    public void addExtraPropToPos3(int propType){
        // Records the prop type first. The new prop ball appears in the left slot and slides to
        // the launch slot, the old launch ball moves to the right slot and the old right ball to
        // the left slot, each taking 0.15 s. The two displaced balls shrink to READYBUBBLESCALE.
        // readyBubble1 and readyBubble2 must be non-null, since both get actions.
        showHaloSpine(propType);

        // An existing left-slot ball is removed first, so the slot holds only the new one.
        if(readyBubble3 != null){
            readyBubble3.remove();
            readyBubble3 = null;
        }
        readyBubble3 = generatorBubble();
        readyBubble3.setBubbleActor(readyBall3Pos.x,readyBall3Pos.y, propType);
        // The moving prop ball takes no touch input.
        readyBubble3.setTouchable(Touchable.disabled);
        circleGroup.addActor(readyBubble3);

        readyBubble3.addAction(Actions.moveToAligned(startPos.x,startPos.y,Align.center,0.15f));
        BubbleActor temp = readyBubble1;
        readyBubble1 = readyBubble3;
        readyBubble3 = readyBubble2;
        readyBubble3.addAction(Actions.parallel(Actions.moveToAligned(readyBall3Pos.x,readyBall3Pos.y,Align.center,0.15f), Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.15f)));
        readyBubble2 = temp;
        readyBubble2.addAction(Actions.parallel(Actions.moveToAligned(readyBall2Pos.x,readyBall2Pos.y,Align.center,0.15f), Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.15f)));

        readyBallBg3.setVisible(true);

    }

    public boolean changeBubbleOrder(){
        // Returns false without swapping while swapping is off or either of the first two slots is
        // empty. It returns true once the animations have started, not when they finish.
        if(!isChangeBubble)
            return false;
        if(readyBubble1 != null && readyBubble2 != null){
            // With propType 4 this resets the launch ball's rotation to 65 - 65 = 0; it reads
            // propType from before the swap.
            rotateTopBall(65);
            changeFlag = true;
            // The right-slot ball is about to become the launch ball, so its prop type becomes the
            // panel's propType.
            propType = readyBubble2.getPropType();
            if(propType != -1){
                showHaloSpine(propType);
            }else {
                hideHaloSpine();
            }
            // Three-ball rotation: launch to left, right to launch, left to right. All backgrounds
            // are hidden while the balls move. The new right ball's completion callback clears
            // changeFlag and re-enables GameScreen input unless the game is won.
            if (readyBubble3 != null) { //第三个球
                readyBallBg.setVisible(false);
                readyBallBg2.setVisible(false);
                readyBallBg3.setVisible(false);

                BubbleActor temp = readyBubble1;
                readyBubble1 = readyBubble2;
                readyBubble2 = readyBubble3;
                readyBubble3 = temp;
                temp.addAction(Actions.parallel(MyActions.moveBall(startPos.x,startPos.y, readyBall3Pos.x,readyBall3Pos.y,1,0.25f), Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.25f)));
                readyBubble1.addAction(Actions.parallel(MyActions.moveBall(readyBall2Pos.x,readyBall2Pos.y, startPos.x,startPos.y,1,0.25f), Actions.scaleTo(1f, 1f, 0.25f)));
                readyBubble2.addAction(Actions.sequence(Actions.parallel(MyActions.moveBall(readyBall3Pos.x,readyBall3Pos.y, readyBall2Pos.x,readyBall2Pos.y,1,0.25f), Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.25f)),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        changeFlag = false;
                        if(!getGame().screenLogic.gameWin)
                            ((GameScreen)game.getScreen()).inputEnable(true);

                    }
                })));
            } else {
                // Two-ball swap. The new launch ball's callback clears changeFlag and, unless the
                // game is won, re-shows both backgrounds and re-enables input.
                BubbleActor temp = readyBubble1;
                readyBubble1 = readyBubble2;
                readyBubble2 = temp;
                readyBubble1.addAction(Actions.sequence(Actions.parallel(MyActions.moveBall(readyBall2Pos.x,readyBall2Pos.y, startPos.x,startPos.y,3,0.25f), Actions.scaleTo(1f, 1f, 0.25f)),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        changeFlag = false;
                        if(!getGame().screenLogic.gameWin){
                            readyBallBg.setVisible(true);
                            readyBallBg2.setVisible(true);
                            ((GameScreen)game.getScreen()).inputEnable(true);
                        }
                    }
                })));

                readyBubble2.addAction(Actions.parallel(MyActions.moveBall(startPos.x,startPos.y, readyBall2Pos.x,readyBall2Pos.y,0,0.25f), Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.25f)));
            }
            return true;
        }
        return false;
    }

    public void addBubbleNum(int num, ArrayList<LevelInfo.ColorType> random,Level levelInfo){
        // ballNum - num is the count before this call, and the slots are refilled only when it was
        // below 2. Example: 1 ball plus 5 gives 6, and since 1 < 2, a missing right ball is
        // created.
        ballNum += num;
        updateBallNum();
        readyBallBg.setVisible(true);
        // The right background stays hidden while a prop is active, unless a swap animation is
        // running.
        readyBallBg2.setVisible(propType == -1 || changeFlag);

        if(propType == -1 && ballNum - num < 2){
            if(readyBubble1 == null){
                readyBubble1 = generatorBubble();
                readyBubble1.setBubbleActor(startPos.x,startPos.y, generatorColor(random, levelInfo.getAllColor()), levelInfo.getAllColor());
                circleGroup.addActor(readyBubble1);
            }

            if(readyBubble2 == null){
                readyBubble2 = generatorBubble();
                readyBubble2.setBubbleActor(readyBall2Pos.x,readyBall2Pos.y, generatorColor(random, levelInfo.getAllColor()), levelInfo.getAllColor());
                circleGroup.addActor(readyBubble2);
                readyBubble2.setScale(READYBUBBLESCALE);
            }
        }

        //道具存在
        if(propType != -1 && isChangeBubble && ballNum - num < 2){
            if(readyBubble1 == null){
                readyBubble1 = generatorBubble();
                readyBubble1.setBubbleActor(startPos.x,startPos.y, generatorColor(random, levelInfo.getAllColor()));
                circleGroup.addActor(readyBubble1);
            }

            if(readyBubble2 == null){
                readyBubble2 = generatorBubble();
                readyBubble2.setBubbleActor(readyBall2Pos.x,readyBall2Pos.y, generatorColor(random, levelInfo.getAllColor()), levelInfo.getAllColor());
                circleGroup.addActor(readyBubble2);
                readyBubble2.setScale(READYBUBBLESCALE);
            }
        }

    }

    /**
     * The launch ball set aside by generatorProp while a prop occupies the launch slot;
     * resumeLaunchBall reinstates it as readyBubble1.
     */
    private BubbleActor propCoverBall;
    /****************************************************************************************************
     * 发射球管理
     ******************************************************************************************************/
    public void generatorProp(int var,boolean tunnelIsPorp){
        // With tunnelIsPorp the hide animations wait 1.6 + 0.8 = 2.4 s, the prop appears without a
        // pop-in, and after 0.2 + 2.4 = 2.6 s input and swapping are re-enabled. Without it, the
        // saved ball is hidden at once, the prop pops from scale 0 to 1 in 0.15 s, and the right
        // ball shrinks away.
        this.propCoverBall = readyBubble1;
        readyBubble1 = generatorBubble();
        readyBubble1.setBubbleActor(startPos.x,startPos.y,var);

        circleGroup.addActor(readyBubble1);

        float delayTime = tunnelIsPorp ? 1.6f + 0.8f : 0;

        if(propCoverBall != null){
            if(tunnelIsPorp) {
                // Shrinks to 0, hides, then restores scale 1 so the actor is full size if shown
                // again.
                propCoverBall.addAction(Actions.sequence(Actions.delay(delayTime), Actions.scaleTo(0f, 0f, 0.15f, Interpolation.exp10In), Actions.visible(false), Actions.scaleTo(1f, 1f)));
            }else{
                propCoverBall.setVisible(false);
            }
        }
        if(!tunnelIsPorp) {
            readyBubble1.addAction(Actions.sequence(
                    Actions.scaleTo(0f, 0f), Actions.scaleTo(1f, 1f, 0.15f, Interpolation.exp10Out)));
        }else{
            readyBubble1.addAction(Actions.sequence(Actions.delay(0.2f + delayTime), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ((GameScreen) getGame().getScreen()).inputEnable(true);
                    setChangeBubble(true);
                }
            })));
        }
        if(readyBubble2 != null && !tunnelIsPorp){
            readyBubble2.clearActions();
            // clearActions first so a running move or scale on the right ball cannot run alongside
            // the shrink; the ball is only hidden, and its reference stays set.
            readyBubble2.addAction(Actions.sequence(Actions.delay(delayTime), Actions.scaleTo(0f, 0f, 0.15f, Interpolation.exp10In), Actions.visible(false), Actions.scaleTo(1f, 1f)));
            readyBallBg2.setVisible(false);


        }
        if(readyBubble3 != null){
            // The left-slot ball is hidden in both modes after the same delay.
            readyBubble3.addAction(Actions.sequence(Actions.delay(delayTime), Actions.scaleTo(0f, 0f, 0.15f,Interpolation.exp10In), Actions.visible(false), Actions.scaleTo(1f, 1f)));
            readyBallBg3.setVisible(false);
        }

    }

    private void generatorReadyBall(ArrayList<LevelInfo.ColorType> useColor,ArrayList<LevelInfo.ColorType> useColor2,Level levelInfo){
        // With 1 or fewer balls left, no right ball is made; the reference is cleared and the
        // background hidden.
        if(ballNum <= 1){
            readyBubble2 = null;
            readyBallBg2.setVisible(false);
            return;
        }
        LinkedList<Integer> readyBallTypes = levelInfo.getReadyBalls();
        LevelInfo.ColorType colorType = LevelInfo.ColorType.RED;
        // Candidate color: random from useColor2 if it has entries, else random from the level's
        // full list, else RED.
        if(!useColor2.isEmpty())
            colorType = useColor2.get(MathUtils.random(useColor2.size() - 1));
        if(useColor2.isEmpty() && !levelInfo.getAllColor().isEmpty())
            colorType = levelInfo.getAllColor().get(MathUtils.random(levelInfo.getAllColor().size() - 1));
        //预设的球优先，但只在随机颜色仍可用时取出
        LevelInfo.ColorType nextType = readyBallTypes != null && !readyBallTypes.isEmpty() && useColor.contains(colorType)
                ? LevelInfo.ColorType.forNumber(readyBallTypes.pop()) : colorType;
        // A preset ball is popped only while the queue has entries and the candidate is in
        // useColor; a candidate not in useColor is used as is and leaves the queue untouched.
        readyBubble2 = generatorBubble();
        readyBubble2.setBubbleActor(readyBall2Pos.x,readyBall2Pos.y, nextType, levelInfo.getAllColor());
        // Also recolors an ordinary launch ball whose color has left a non-empty useColor.
        if(readyBubble1 != null && readyBubble1.getPropType() == -1 && !useColor.isEmpty()
                && !useColor.contains(readyBubble1.getColorType())){
            readyBubble1.setColorType(useColor.get(MathUtils.random(useColor.size() - 1)));
        }
        circleGroup.addActor(readyBubble2);

        // Pops the new ball in from scale 0 to READYBUBBLESCALE over 0.08 s.
        readyBubble2.addAction(Actions.sequence(Actions.visible(false), Actions.scaleTo(0f, 0f), Actions.visible(true), Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.08f)));
    }

    private void ball3ToBall2(ArrayList<LevelInfo.ColorType> useColor){
        // Shifts right to launch and left to right and empties the left slot; the old readyBubble1
        // reference is overwritten, not removed here. Both moved balls are rechecked against
        // useColor, and changeFlag stays true until the launch ball arrives 0.25 s later.
        changeFlag = true;
        readyBubble1 = readyBubble2;
        readyBubble2 = readyBubble3;

        changeBallStayColor(readyBubble1,useColor);
        changeBallStayColor(readyBubble2,useColor);

        readyBubble3 = null;
        readyBubble1.addAction(Actions.sequence(Actions.parallel(MyActions.moveBall(readyBall2Pos.x,readyBall2Pos.y, startPos.x,startPos.y,3,0.25f), Actions.scaleTo(1f, 1f, 0.25f)),Actions.run(new Runnable() {
            @Override
            public void run() {
                int i = readyBubble1.getPropType();
                if(i != -1){
                    showHaloSpine(i);
                }else{
                    hideHaloSpine();
                }
                changeFlag = false;
                ((GameScreen)game.getScreen()).inputEnable(true);
            }
        })));
        readyBubble2.addAction(Actions.sequence(Actions.parallel(MyActions.moveBall(readyBall3Pos.x,readyBall3Pos.y, readyBall2Pos.x,readyBall2Pos.y,2,0.25f),Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.25f)),Actions.run(new Runnable() {
            @Override
            public void run() {
                // If the game has been won by the time the ball lands, the right background stays
                // hidden instead.
                if(!getGame().screenLogic.gameWin) {
                    readyBallBg.setVisible(true);
                    if (readyBubble2 != null)
                        readyBallBg2.setVisible(true);
                }else{
                    hideHaloSpine();
                    readyBallBg2.setVisible(false);
                }
            }
        })));
    }

    private void changeBall(ArrayList<LevelInfo.ColorType> useColor,ArrayList<LevelInfo.ColorType> useColor2,Level levelInfo){

        // With no right ball and no balls left, the launch slot is simply emptied.
        if(readyBubble2 == null && ballNum == 0){
            readyBubble1 = null;
            return;
        }
        // With no right ball but 2 or more balls, a ball is generated and taken as the launch
        // ball. The code below promotes that same actor again and generates another right ball, so
        // both slots end up filled.
        if (readyBubble2 == null && ballNum > 1) {
            generatorReadyBall(useColor,useColor2,levelInfo);
            readyBubble1 = readyBubble2;
            readyBubble1.setVisible(true);
        }


        // A left-slot extra ball takes priority and shifts forward instead.
        if (readyBubble3 != null) {
            ball3ToBall2(useColor);
            return;
        }

        // The right ball becomes the launch ball, and a new right ball is generated, or the right
        // slot is cleared when 1 or fewer balls remain.
        readyBubble1 = readyBubble2;
        generatorReadyBall(useColor,useColor2,levelInfo);

        if(readyBubble2 != null)
            readyBubble2.setVisible(false);


        if(readyBubble1 != null) {
            // Slides the new launch ball from the right slot in 0.25 s. Its callback re-enables
            // input and records its prop type; if the game is won it hides the right ball.
            readyBubble1.addAction(Actions.sequence(Actions.parallel(MyActions.moveBall(readyBall2Pos.x,readyBall2Pos.y, startPos.x,startPos.y,3,0.25f), Actions.scaleTo(1f, 1f, 0.25f)),Actions.run(new Runnable() {
                @Override
                public void run() {

                    getGame().getGameScreen().inputEnable(true);
                    if(readyBubble1 != null && readyBubble1.getPropType() != -1 ){
                        showHaloSpine(readyBubble1.getPropType());
                    }

                    if(getGame().screenLogic.gameWin){
                        hideHaloSpine();
                        if(readyBubble2 != null) readyBubble2.setVisible(false);

                    }
                }
            })));

        }
        // generatorReadyBall returns early with 1 ball left and skips its launch-ball recolor, so
        // the check is done here.
        if(ballNum == 1){
            changeBallStayColor(readyBubble1,useColor);
        }

    }

    private void changeBallStayColor(BubbleActor a,ArrayList<LevelInfo.ColorType> useColor){
        if (a!=null){
            // Null and prop balls are left alone. With an empty useColor, contains is false for
            // any color, so an ordinary ball is set to RED.
            if (a.getPropType()==-1&&!useColor.contains(a.getColorType())){
                LevelInfo.ColorType colorType = LevelInfo.ColorType.RED;
                colorType = useColor.size()>0?useColor.get(MathUtils.random(useColor.size()-1)):colorType;
                a.setColorType(colorType);
            }
        }
    }


    /**
     * Lets changeBallProp shift or advance balls normally; set true by initField, and by
     * resumeLaunchBall only when swapping is already enabled.
     */
    private boolean propState;
    /**
     * True while a slot-change animation runs; the animations' completion callbacks clear it.
     */
    private boolean changeFlag = false;
    /**
     * 恢复特效球
     */
    public void resumePropAction(boolean var){
        // Pops the launch ball back into view, and the right and left balls when more than one
        // ball remains. All backgrounds are hidden first and re-shown by completion callbacks.
        // With var true, changeFlag stays true until the launch ball finishes, and stays true if
        // the game is won.
        readyBallBg.setVisible(false);
        readyBallBg2.setVisible(false);
        readyBallBg3.setVisible(false);
        if(var){
            changeFlag = true;
        }

        if(readyBubble1 == null){
            readyBubble1 = generatorBubble();
            // A recreated launch ball draws from colorsList for both arguments, so it is RED when
            // that list is empty.
            readyBubble1.setBubbleActor(startPos.x,startPos.y, generatorColor(colorsList, colorsList),colorsList);
            circleGroup.addActor(readyBubble1);
        }

        // clearActions cancels any pending shrink, such as one queued by generatorProp, before the
        // pop-in.
        readyBubble1.clearActions();
        readyBubble1.addAction(Actions.sequence(Actions.scaleTo(0f,0f), Actions.visible(true), Actions.scaleTo(1f,1f,0.15f, Interpolation.exp10Out),Actions.run(new Runnable() {
            @Override
            public void run() {

                readyBallBg.setVisible(true);
                if(!getGame().screenLogic.gameWin){
                    if(var)
                        changeFlag = false;
                }
            }
        })));
        // With one ball or fewer, only the launch ball is restored.
        if(ballNum <= 1)
            return;
        if(readyBubble2 != null){
            // Actions.after waits for the ball's current actions before popping it from 0.5 to
            // READYBUBBLESCALE. getPropType is the panel's propType; while a prop is active the
            // right ball and its background are hidden again.
            readyBubble2.addAction(Actions.after(Actions.sequence(Actions.scaleTo(0.5f,0.5f), Actions.visible(true), Actions.scaleTo(READYBUBBLESCALE,READYBUBBLESCALE,0.15f, Interpolation.exp10Out),Actions.run(new Runnable() {
                @Override
                public void run() {
                    if(getPropType() != -1) {
                        readyBubble2.setVisible(false);
                        readyBallBg2.setVisible(false);
                    }else{
                        readyBallBg2.setVisible(true);
                    }
                }
            }))));
        }
        if(readyBubble3 != null){
            readyBubble3.addAction(Actions.after(Actions.sequence(Actions.scaleTo(0.5f,0.5f), Actions.visible(true), Actions.scaleTo(READYBUBBLESCALE,READYBUBBLESCALE,0.15f, Interpolation.exp10Out),Actions.run(new Runnable() {
                @Override
                public void run() {
                    readyBallBg3.setVisible(true);
                }
            }))));
        }
    }
    public void showBaodian(){
        // Only types 0 to 3 have a burst; -1 or any other value returns without effect.
        if(propType < 0 || propType >= propBaoDianArr.length )
            return;
        // Type 3 waits GameConfig.rocketLaunchDelayTime before playing, and the others play at
        // once. "animation" plays once, and the listener from initLaunchPanel hides the spine
        // afterwards.
        if (propType==3){
            propBaoDianArr[propType].addAction(Actions.delay(GameConfig.rocketLaunchDelayTime,Actions.run(new Runnable() {
                @Override
                public void run() {
                    propBaoDianArr[3].setAnimation("animation",false);
                    propBaoDianArr[3].setVisible(true);
                }
            })));
        }else {
            propBaoDianArr[propType].setAnimation("animation", false);
            propBaoDianArr[propType].setVisible(true);
        }
    }

    public void showHaloSpine(int type){
        // Only records the type, which showBaodian, rotateTopBall and uploadDdnaAndFlurry later
        // read.
        this.propType = type;
    }

    public void initPropHalo(){
    }

    public void hideHaloSpine(){
    }

    public void resumeLaunchBall(boolean isU){

        // If swapping is already enabled, only propState is set and the method returns. Otherwise
        // swapping is re-enabled, the launch ball is removed when isU is true, and the ball saved
        // by generatorProp becomes readyBubble1. That ball stays hidden until something such as
        // resumePropAction shows it, and if it is a prop its type becomes propType.
        propType = -1;
        propState = false;
        if(isChangeBubble){
            propState = true;
            return;
        }
        isChangeBubble = true;//判断是否在换特效 换球
        if(readyBubble1 != null && isU){
            readyBubble1.remove();
            readyBubble1 = null;
        }
        if(propCoverBall != null){
            readyBubble1 = propCoverBall;
            propCoverBall = null;
        }
        if (readyBubble1 == null) {
            return;
        }
        if(readyBubble1.getPropType() != -1){
            showHaloSpine(readyBubble1.getPropType());
        }
    }
    public void moveCircleGroup(float height,float time){
        // readyBubble1 and readyBubble2 must be non-null. The panel snaps height units below its
        // rest y and eases back over time seconds with pow3Out, and the count label is hidden for
        // that time. Example: rest y 113 with height 200 starts at -87.
        readyBubble1.clearActions();
        readyBubble2.clearActions();
        ballNumLab.clearActions();
        circleGroup.clearActions();
        ballNumLab.addAction(Actions.sequence(
                Actions.visible(false),Actions.delay(time,Actions.visible(true))
        ));
        float y = (GameConfig.gameHight - 1280f) / 2f + 213f + GameConfig.bannerScreenHeight - 100f;
        circleGroup.addAction(Actions.sequence(
                Actions.moveTo(circleGroup.getX(),y-height),
                Actions.moveTo(circleGroup.getX(),y,time,Interpolation.pow3Out)));

    }

    /**
     * Set by updateGiveState and cleared in initField and in uploadDdnaAndFlurry's else branch.
     */
    boolean existRandom = false;


    public boolean isPropIsFull() {
        return propIsFull;
    }

    public void setPropIsFull(boolean propIsFull) {
        this.propIsFull = propIsFull;
    }

    public void uploadDdnaAndFlurry(Group[] groups){
        // Nothing happens for an ordinary ball. A prop counts as unlocked when customNum is at
        // least LOCK_GUIDE[propType], and flag is set for types 1 and 2 on exactly that level. The
        // stored count drops by one only when not full, flag is false and the prop is unlocked;
        // otherwise existRandom is cleared.
        if (propType == -1)
            return;
        int i = getGame().screenLogic.customNum;
        boolean propUnlocked = i >= GuideInfo.LOCK_GUIDE[propType] ? true : false;
        int propWindmill = propType == 1 || propType == 2?1:0;
        boolean flag = propWindmill == 1&&i==GuideInfo.LOCK_GUIDE[propType];

            if(!isPropIsFull()&&!flag){
                if(propUnlocked){
                    BubbleGamePreferences.getPreferences().setPropNum(propType,BubbleGamePreferences.getPreferences().getPropNum(propType) - 1);
                    // groups[propType] is the prop's UI group. After the decrement, "haveNum"
                    // shows the count when above 0 and "addBtn" shows at exactly 0; for example, 1
                    // becomes 0 and shows addBtn. A negative result leaves both hidden.
                    Group group = groups[propType];
                    Actor wuqiong = group.findActor("wuqiong");
                    wuqiong.setVisible(false);
                    group.findActor("addBtn").setVisible(false);
                    Group haveNumGroup = group.findActor("haveNum");
                    haveNumGroup.setVisible(false);
                    int num = BubbleGamePreferences.getPreferences().getPropNum(propType);
                    if(num > 0){
                        haveNumGroup.setVisible(true);
                        Label haveNumLab = haveNumGroup.findActor("num");
                        haveNumLab.setText(BubbleGamePreferences.getPreferences().getPropNum(propType) + "");
                    }else if(num == 0){
                        group.findActor("addBtn").setVisible(true);
                    }
                }
            }else{
                if(existRandom) existRandom = false;
            }

    }

    public void updateGiveState(boolean var){
        this.existRandom = var;
    }

    public int getPropType() {
        return propType;
    }

    public void setPropType(int propType) {
        this.propType = propType;
    }

    public boolean isChangeBubble() {
        return isChangeBubble;
    }


    public void setChangeBubble(boolean changeBubble) {
        isChangeBubble = changeBubble;
    }

    private BubbleGame getGame(){
        return game;
    }

    public Vector2 getStartPos() {
        return outStarPos;
    }

    public void setReadyBallBgVisible(int index,boolean visible){
        // 1, 2 and 3 select the launch, right and left backgrounds, 4 sets all three, and any
        // other index is ignored.
        if(index > 4 || index <= 0 )
            return;
        switch (index){
            case 1:
                readyBallBg.setVisible(visible);
                break;
            case 2:
                readyBallBg2.setVisible(visible);
                break;
            case 3:
                readyBallBg3.setVisible(visible);
                break;
            case 4:
                readyBallBg.setVisible(visible);
                readyBallBg2.setVisible(visible);
                readyBallBg3.setVisible(visible);
                break;
        }
    }

    public boolean isLaunchPanelEdg(float x,float y){

        // Strict comparisons against circleGroup's bounds in its parent's coordinates, so a point
        // exactly on an edge counts as outside.
        return x > circleGroup.getX(Align.left) && x < circleGroup.getX(Align.right) &&
               y > circleGroup.getY(Align.bottom) && y < circleGroup.getY(Align.top);
    }

    public void clearReadyball() {
        // Removes all three slot balls and clears their references; propCoverBall is not touched.
        if(readyBubble1 != null){
            readyBubble1.remove();
            readyBubble1 = null;
        }
        if(readyBubble2 != null){
            readyBubble2.remove();
            readyBubble2 = null;
        }
        if(readyBubble3 != null){
            readyBubble3.remove();
            readyBubble3 = null;
        }

    }

    public BubbleActor getLaunchBall() {
        // Same value as getReadyBubble1.
        return readyBubble1;
    }

    public int getBallNum() {
        return ballNum;
    }

    public void setBallNum(int var) {

        ballNum = var;
        updateBallNum();
    }
    public int getOldBallNum() {
        return oldBallNum;
    }

    public void setOldBallNum(int oldBallNum) {
        this.oldBallNum = oldBallNum;
    }

    public Label getBallNumLab() {
        return ballNumLab;
    }

    public void setBallNum(int ballNum,boolean flag) {
        // Sets the count without refreshing the label, unlike setBallNum(int).
        this.ballNum = ballNum;
    }

    public LevelInfo.ColorType getReadyBallColortype(int i){
        // Only slots 1 and 2 are reported; an empty slot or any other index gives null.
        if (i==1){
            return readyBubble1==null?null:readyBubble1.getColorType();
        }else if (i==2){
            return readyBubble2==null?null:readyBubble2.getColorType();
        }else {
            return null;
        }
    }


    public boolean getStaticPanel(){
        // True only when a launch ball exists and none of the three balls has pending actions. In
        // that case, if the launch ball's center is off startPos, it is made visible, unrotated
        // and scale 1 and set to startPos.
        if (readyBubble1 == null)
            return false;
        if (readyBubble1.getActions().size <= 0 && (readyBubble2 == null || readyBubble2.getActions().size <= 0) &&
                (readyBubble3 == null || readyBubble3.getActions().size <= 0)){
            //静止时把发射球放回发射位置
            if (readyBubble1.getX(Align.center) != startPos.x ||
                    readyBubble1.getY(Align.center) != startPos.y){
                readyBubble1.setVisible(true);
                readyBubble1.setOrigin(Align.center);
                readyBubble1.setRotation(0);
                readyBubble1.setScale(1);
                readyBubble1.setPosition(startPos.x,startPos.y);
            }
            return true;
        }
        return false;
    }

    public void releaseLaunchball() {
        // readyBubble1 must be non-null; it is detached from the panel and its reference cleared.
        circleGroup.removeActor(readyBubble1);
        readyBubble1.remove();
        readyBubble1 = null;
    }

    public void rotateTopBall(float v) {
        // Applies only to prop type 4, offset by 65 so that v = 65 gives rotation 0.
        if(propType ==4 && readyBubble1!=null){
            readyBubble1.setRotation(v-65);
        }
    }

    public BubbleActor getReadyBubble1() {
        return readyBubble1;
    }
}
