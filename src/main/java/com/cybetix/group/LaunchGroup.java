/*
 * Runs the bubble launcher panel: a rotating arrow, a remaining-shot counter, and up to three
 * queued bubbles. The fired bubble sits in the launch slot at startPos, and smaller waiting
 * bubbles sit at readyBall2Pos and readyBall3Pos. A level is set up with initField, which resets
 * levelNum and colorsList, and then initReadyBall, which reads both. After each shot,
 * changeBallProp moves bubbles forward with moveToCircle animations and creates new ones from the
 * color lists or the level's preset queue. changeBubbleOrder swaps the queue, generatorProp and
 * resumeLaunchBall put a prop bubble in front and later restore the covered bubble, and several
 * animation callbacks re-enable screen input when they end.
 */
package com.cybetix.group;

import com.badlogic.gdx.graphics.Color;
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
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.animation.spine.MySpineGroup;
import com.cybetix.bean.GuideInfo;
import com.cybetix.model.Level;
import com.cybetix.music.SoundPlayer;
import com.cybetix.screen.GameScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

import java.util.ArrayList;
import java.util.LinkedList;

public class LaunchGroup extends Group {

    private BubbleGame game;

    /**
     * Spins forever in the constructor, so it needs no per-level handling.
     */
    private Image arrow;

    /**
     * Plain 12x12 Actor used only as a position marker for the launch slot; its center becomes
     * startPos, and its visibility is toggled together with the bubble in that slot.
     */
    private Actor readyBallBg;
    /**
     * Bubble in the launch slot at full scale; getLaunchBall and getReadyBubble1 hand this one
     * out, and it is null when no shots remain.
     */
    private BubbleActor readyBubble1;

    /**
     * Marker for the second slot, at the lower right of the panel.
     */
    private Actor readyBallBg2;
    /**
     * Next bubble, shown at READYBUBBLESCALE; swapping with readyBubble1 moves it to the launch
     * slot.
     */
    private BubbleActor readyBubble2;

    /**
     * Marker for the optional third slot at the lower left; initField starts it hidden.
     */
    private Actor readyBallBg3;
    /**
     * Optional third bubble; it is non-null only between a three-way cycle and the next shift, and
     * initReadyBall removes it.
     */
    private BubbleActor readyBubble3;

    /**
     * Midpoint of the launch slot and slot 2, filled in at the end of the constructor.
     */
    private final Vector2 centerPos = new Vector2();
    /**
     * Midpoint of slots 2 and 3.
     */
    private final Vector2 centerPos_2_3 = new Vector2();
    /**
     * Launch slot center in this group's local coordinates; bubbles are children, so they are
     * placed with local values.
     */
    private final Vector2 startPos = new Vector2();
    /**
     * Same point as startPos but in the parent's coordinates, converted once in the constructor
     * after the group is placed; getStartPos returns it.
     */
    private final Vector2 outStarPos = new Vector2();
    private final Vector2 readyBall2Pos = new Vector2();
    private final Vector2 readyBall3Pos = new Vector2();



    /**
     * Scale for bubbles waiting in slots 2 and 3; the launch bubble is scaled back to 1 when it
     * arrives.
     */
    private final float READYBUBBLESCALE = 0.7F;
    /**
     * Radius passed to every moveToCircle call between slots.
     */
    private final float MOVERADIUS = 85.0f;

    /**
     * Image drawn above the counter; moveCircleGroup hides it during the slide together with the
     * label.
     */
    private Image moves;
    /**
     * Remaining-shot counter; updateBallNum rewrites it and may start a red blink on it.
     */
    private Label ballNumLab;
    /**
     * 10x10 holder centered on the panel, so the label and moves image are offset from one shared
     * center.
     */
    private Group labelGroup;
    /**
     * Level palette captured once in initReadyBall (only while empty, and initField empties it);
     * resumePropAction draws colors from it when it must build a launch bubble.
     */
    ArrayList<LevelInfo.ColorType> colorsList = new ArrayList<>();
    /**
     * Set from outside; when true, uploadDdnaAndFlurry does not charge the stored prop count.
     */
    private boolean propIsFull = false;
    private BubbleActor propCoverBall; // 道具遮罩覆盖的泡泡

    /**
     * Prop kind of the current launch bubble, or -1 for a normal bubble; showBaodian,
     * rotateTopBall and uploadDdnaAndFlurry index by it.
     */
    private int propType = -1;


    /**
     * Shots left; thresholds of 0, 1 and 2 decide how many ready slots are filled.
     */
    private int ballNum = 0;
    /**
     * Starts at -100 and is only read and written through its getter and setter.
     */
    private int oldBallNum = -100;
    /**
     * Gate for changeBubbleOrder; generatorProp's delayed callback and resumeLaunchBall set it
     * back to true.
     */
    private boolean isChangeBubble = false;
    /**
     * Set by updateGiveState and cleared in the else branch of uploadDdnaAndFlurry.
     */
    boolean existRandom = false;

    /**
     * Builds every child once; per-level state is reset later by initField.
     */
    public LaunchGroup(BubbleGame game) {
        this.game = game;

        // Four effect groups, one for each prop type from 0 to 3, played by showBaodian.
        propBaoDianArr = new MySpineGroup[4];

        Image arrowBg = new Image(AssetsUtil.getGameAtla().findRegion("arrowbg"));
        addActor(arrowBg);

        arrow = new Image(AssetsUtil.getGameAtla().findRegion("arrow"));
        // The panel takes the arrow image's size, and every slot position below is derived from
        // that width and height.
        setSize(arrow.getWidth(),arrow.getHeight());
        arrow.setOrigin(Align.center);
        addActor(arrow);

        setOrigin(Align.center);
        // Alignment 1 is center, so the background is centered regardless of its own size.
        arrowBg.setPosition(getWidth()/2,getHeight()/2,1);

        labelGroup = new Group();
        labelGroup.setSize(10,10);
        labelGroup.setOrigin(Align.center);
        labelGroup.setPosition(getWidth()/2,getHeight()/2,1);
        addActor(labelGroup);

        ballNumLab = new Label("30", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_48_2.fnt"));
        // Alignment 1 centers the text in the label's bounds, so two-digit and one-digit counts
        // stay centered.
        ballNumLab.setAlignment(1);
        // Placed 5 units below the holder's center, with the moves image 22 units above it.
        ballNumLab.setPosition(labelGroup.getWidth() / 2, labelGroup.getHeight() / 2-5, Align.center);
        labelGroup.addActor(ballNumLab);

        moves = new Image(AssetsUtil.getGameAtla().findRegion("moves"));
        moves.setPosition(labelGroup.getWidth() / 2, labelGroup.getHeight() / 2+22, Align.center);
        labelGroup.addActor(moves);

        readyBallBg = new Actor();
        readyBallBg.setSize(12, 12);
        // Puts the marker's top-center on the panel's top edge.
        readyBallBg.setPosition(getWidth() / 2, getHeight(), Align.top);
        addActor(readyBallBg);

        readyBallBg2 = new Actor();
        readyBallBg2.setSize(12, 12);
        // Puts the marker's bottom-right corner 30 units in from the right edge and 24 units up.
        readyBallBg2.setPosition(getWidth() - 30, 24, Align.bottomRight);
        addActor(readyBallBg2);

        readyBallBg3 = new Actor();
        readyBallBg3.setSize(12, 12);
        // Bottom-left corner at (20, 45), so this slot sits on the left side.
        readyBallBg3.setPosition(20, 45);
        addActor(readyBallBg3);

        // Slot positions are marker centers, read before the group is moved so they stay in local
        // space.
        startPos.set(readyBallBg.getX(Align.center), readyBallBg.getY(Align.center));
        readyBall2Pos.set(readyBallBg2.getX(Align.center), readyBallBg2.getY(Align.center));
        readyBall3Pos.set(readyBallBg3.getX(Align.center), readyBallBg3.getY(Align.center));

        // Copied before setX and setY; the conversion at localToParentCoordinates must come after
        // them or the group's offset would be missing.
        outStarPos.set(startPos.x, startPos.y);

        // Centers the group horizontally on x = 360.
        setX(360,1);
        // Base height that moveCircleGroup also returns to; with gameHight 1280 and
        // bannerScreenHeight 0 it is 0 + 223 - 100 = 123.
        setY(((GameConfig.gameHight - 1280f) / 2f + 223f + GameConfig.bannerScreenHeight - 100f));
        localToParentCoordinates(outStarPos);
        // Disabled touch stops hit detection for the group and all its children, so taps pass
        // through the panel.
        setTouchable(Touchable.disabled);
        // Puts the label last among labelGroup's children so it draws above the moves image.
        ballNumLab.toFront();

        // One cycle lasts 0.2 + 6 + 0.2 + 5 = 11.4 seconds: fade in, turn 300 degrees, fade out,
        // then stay hidden.
        arrow.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.2f),Actions.rotateBy(300f,6f),Actions.fadeOut(0.2f),Actions.delay(5f))));

        for (int i = 0; i < propBaoDianArr.length; i++) {
            // Each effect is built at the launch slot, 100x100, from the matching entry of
            // Constant.X_SPINE_PROP_BAODIAN.
            propBaoDianArr[i] = new MySpineGroup(Constant.X_SPINE_PROP_BAODIAN[i], startPos.x, startPos.y, 100, 100);
            propBaoDianArr[i].setVisible(false);
            final int finalI = i;
            // Hides the effect when its animation completes, so showBaodian only needs to make it
            // visible and start it.
            propBaoDianArr[i].getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    propBaoDianArr[finalI].setVisible(false);
                }
            });
        }

        float end1X = readyBall2Pos.x;
        float end1Y = readyBall2Pos.y;
        // Built from the launch slot and the slot 2 center.
        centerPos.set( (startPos.x + end1X) / 2, (startPos.y + end1Y) /2);
        centerPos_2_3.set((readyBall2Pos.x + readyBall3Pos.x) / 2, (readyBall2Pos.y + readyBall3Pos.y) / 2);

        // Added after the markers and label so the effects draw above them; bubbles added later
        // draw above the effects.
        for (int i = 0; i < propBaoDianArr.length; i++) {
            addActor(propBaoDianArr[i]);
        }
    }

    /**
     * Set by initField and compared with the guide levels to pick prop bubbles instead of colored
     * ones.
     */
    private int levelNum;

    /**
     * Resets per-level flags and counters but leaves existing bubble actors in place;
     * initReadyBall reuses non-null ones.
     */
    public void initField(int level) {
        this.levelNum = level;
        // propState true sends the next changeBallProp down the normal shift path.
        propState = true;
        propType = -1;
        ballNum = 0;
        propIsFull =false;
        // Lets changeBubbleOrder swap right from the level start.
        isChangeBubble = true;
        // Emptied so the next initReadyBall captures the new level's palette.
        colorsList.clear();
        existRandom = false;
        readyBallBg2.setVisible(true);
        readyBallBg.setVisible(true);
        // Slot 3 starts hidden because a level begins with two bubbles.
        readyBallBg3.setVisible(false);
        // Stops any low-count blink left over from the previous level.
        ballNumLab.clearActions();
        ballNumLab.setColor(Color.WHITE);
    }

    /**
     * Fills the launch slot and slot 2 and drops any third bubble.
     */
    public void initReadyBall(Level levelLogic) {
        // Both arguments later passed to generatorColor are getAllColor(), so random picks always
        // come from the level palette.
        ArrayList<LevelInfo.ColorType> orderBallColor = levelLogic.getAllColor();
        LevelInfo.ColorType c1;
        LevelInfo.ColorType c2;

        // Runs only on the first call after initField, because initField clears the list.
        if (colorsList.isEmpty()) {
            colorsList.addAll(levelLogic.getAllColor());
        }

        // Preset colors are popped from the head of this list. With size 0 or null both colors are
        // random, with 1 the first is preset and the second random, and with 2 or more both are
        // preset.
        LinkedList<Integer> readyBalls = levelLogic.getReadyBalls();

        if (readyBalls != null) {
            int rBall = readyBalls.size();
            if (rBall == 0) {
                c1 = generatorColor(orderBallColor, levelLogic.getAllColor());
                c2 = generatorColor(orderBallColor, levelLogic.getAllColor());
            } else if (rBall == 1) {
                // pop takes the first entry, so the next call sees the list one shorter.
                c1 = LevelInfo.ColorType.forNumber(readyBalls.pop());
                c2 = generatorColor(orderBallColor, levelLogic.getAllColor());
            } else {
                c1 = LevelInfo.ColorType.forNumber(readyBalls.pop());
                c2 = LevelInfo.ColorType.forNumber(readyBalls.pop());
            }
        } else {
            c1 = generatorColor(orderBallColor, levelLogic.getAllColor());
            c2 = generatorColor(orderBallColor, levelLogic.getAllColor());
        }
        // Reuses existing actors so repeated calls do not stack extra bubbles.
        if (readyBubble1 == null) {
            readyBubble1 = generatorBubble();
        }
        if (readyBubble2 == null) {
            readyBubble2 = generatorBubble();
        }

        // Guide levels put a prop bubble in both slots instead of colored ones: type 1 for
        // GUIDE_COLORFUL and type 2 for GUIDE_CROSS.
        if (levelNum == GuideInfo.GUIDE_COLORFUL || levelNum == GuideInfo.GUIDE_CROSS) {
            if (levelNum == GuideInfo.GUIDE_COLORFUL) {
                // The int overload is the same one generatorProp uses with a prop type.
                readyBubble1.setBubbleActor(startPos.x, startPos.y, 1);
                readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, 1);
                // Records the prop kind so showBaodian and uploadDdnaAndFlurry act on it.
                setPropType(1);
            } else {
                readyBubble1.setBubbleActor(startPos.x, startPos.y, 2);
                readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, 2);
                setPropType(2);
            }
            // Hides both guide bubbles and their markers until something shows them again.
            visBubble(false);
            // Only the bubble in the launch slot gets the animation flag, and changeBubbleOrder
            // moves the flag with a swap.
            readyBubble1.setProActorAnimation(true);
            readyBubble2.setProActorAnimation(false);
        } else {
            // Normal levels color each bubble with c1 or c2 and pass the level palette along.
            readyBubble1.setBubbleActor(startPos.x, startPos.y, c1, levelLogic.getAllColor());
            readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, c2, levelLogic.getAllColor());
        }
        // Only slot 2 is shrunk; readyBubble1 keeps the scale it already has.
        readyBubble2.setScale(READYBUBBLESCALE);

        // A level never starts with a third bubble, so any leftover one is removed and its marker
        // hidden.
        if(readyBubble3 != null) {
            readyBubble3.remove();
            readyBallBg3.setVisible(false);
            readyBubble3 = null;
        }
        // addActor on a current child moves it to the end of the child list, so the bubbles draw
        // above the markers and effects.
        addActor(readyBubble1);
        addActor(readyBubble2);
    }

    /**
     * Picks uniformly from orderBallColor, falls back to allColor, and falls back to RED when both
     * are empty.
     */
    public LevelInfo.ColorType generatorColor(ArrayList<LevelInfo.ColorType> orderBallColor, ArrayList<LevelInfo.ColorType> allColor) {
        LevelInfo.ColorType colorType = null;
        int colorSize = orderBallColor.size();
        if (colorSize > 0) {
            // MathUtils.random(n) includes n, so for 3 colors the index is 0, 1 or 2.
            colorType = orderBallColor.get(MathUtils.random(colorSize - 1));
        } else {
            colorSize = allColor.size();
            if (colorSize > 0) {
                colorType = allColor.get(MathUtils.random(colorSize - 1));
            } else {
                colorType = LevelInfo.ColorType.RED;
            }
        }
        return colorType;
    }

    /**
     * Returns a fresh bubble with no left color; the caller must still place and color it.
     */
    public BubbleActor generatorBubble() {
        BubbleActor bubble = new BubbleActor();
        if (bubble.getLeftColor() != null) {
            bubble.setLeftColor(null);
        }
        return bubble;
    }

    public void setBallnumVisible(boolean flag) {
        ballNumLab.setVisible(flag);
    }

    public boolean isPropIsFull() {
        return propIsFull;
    }

    /**
     * Returns false without changing anything when swapping is blocked or either of the first two
     * slots is empty.
     */
    public boolean changeBubbleOrder() {

        if (!isChangeBubble) return false;

        if (readyBubble1 == null || readyBubble2 == null) {
            return false;
        }
        // With prop type 4 this resets the current launch bubble to rotation 0 (65 - 65) before it
        // leaves the launch slot.
        rotateTopBall(65);

        // Stays true until the move callback finishes; addBubbleNum reads it to keep the slot 2
        // marker visible during the swap.
        changeFlag = true;
        // Read from the bubble about to become the launch bubble, so propType describes the new
        // front bubble.
        propType = readyBubble2.getPropType();
        if (propType != -1) {
            showHaloSpine(propType);
        } else {
            hideHaloSpine();
        }


        // With three bubbles the queue rotates 1 to 3, 2 to 1 and 3 to 2, and all markers hide
        // while they move.
        if (readyBubble3 != null) {
            readyBallBg.setVisible(false);
            readyBallBg2.setVisible(false);
            readyBallBg3.setVisible(false);

            final BubbleActor tempActor = readyBubble1;
            readyBubble1 = readyBubble2;
            readyBubble2 = readyBubble3;
            readyBubble3 = tempActor;

            // The old launch bubble shrinks to READYBUBBLESCALE on its way to slot 3.
            readyBubble3.addAction(Actions.parallel(MyActions.moveToCircle(startPos.x, startPos.y, readyBall3Pos.x, readyBall3Pos.y, 0.25f, MOVERADIUS, false, null),
                    Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.25f)));
            // The old slot 2 bubble grows to full size on its way to the launch slot.
            readyBubble1.addAction(Actions.parallel(MyActions.moveToCircle(readyBall2Pos.x, readyBall2Pos.y, startPos.x, startPos.y, 0.25f, MOVERADIUS, false, null),
                    Actions.scaleTo(1.0f, 1.0f, 0.25f)));
            // All three moves last 0.25 seconds, so the callback on this one runs after the whole
            // rotation.
            readyBubble2.addAction(Actions.sequence(
                    Actions.parallel(MyActions.moveToCircle(readyBall3Pos.x, readyBall3Pos.y, readyBall2Pos.x, readyBall2Pos.y, 0.25f, MOVERADIUS, true, null),
                            Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.25f)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            changeFlag= false;
                            // Input stays off once the level is won.
                            if (!getGame().screenLogic.gameWin) {
                                //屏幕不可点击改到游戏结束在回复
                                ((GameScreen) game.getScreen()).inputEnable(true);
                            }
                        }
                    })
            ));
        } else {
            // With two bubbles the pair simply swaps.
            BubbleActor tempActor = readyBubble1;
            readyBubble1 = readyBubble2;
            readyBubble2 = tempActor;
            // The callback restores both markers and input once the new launch bubble arrives,
            // unless the game is won.
            readyBubble1.addAction(Actions.sequence(Actions.parallel(MyActions.moveToCircle(readyBall2Pos.x, readyBall2Pos.y, startPos.x, startPos.y, 0.25f, MOVERADIUS, false, null),
                    Actions.scaleTo(1.0f, 1.0f, 0.25f)), Actions.run(new Runnable() {
                @Override
                public void run() {
                    changeFlag= false;
                    if (!getGame().screenLogic.gameWin) {
                        //屏幕不可点击改到游戏结束在回复
                        readyBallBg.setVisible(true);
                        readyBallBg2.setVisible(true);
                        ((GameScreen) game.getScreen()).inputEnable(true);
                    }
                }
            })));
            readyBubble2.addAction(Actions.parallel(MyActions.moveToCircle(startPos.x, startPos.y, readyBall2Pos.x, readyBall2Pos.y, 0.25f, MOVERADIUS, true, null),
                    Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.25f)));

            // In guide levels the animation flag follows the bubble that is now in the launch
            // slot.
            if (levelNum == GuideInfo.GUIDE_COLORFUL || levelNum == GuideInfo.GUIDE_CROSS) {
                readyBubble1.setProActorAnimation(true);
                readyBubble2.setProActorAnimation(false);
            }
        }
        return true;
    }

    /**
     * ddnaNum is the amount added; the refill checks use the count before the addition.
     */
    public void addBubbleNum(int ddnaNum, ArrayList<LevelInfo.ColorType> orderBallColor, Level levelLogic) {
        ballNum += ddnaNum;
        updateBallNum();
        readyBallBg.setVisible(true);
        // Keeps the slot 2 marker while a normal bubble is in front or a swap is running.
        readyBallBg2.setVisible(propType ==-1 || changeFlag);
        // 改变了顺序之后数量是1的时候要在加
        if (propType == -1 && ballNum - ddnaNum < 2) {
            // Refills only empty slots. For example, going from 1 to 6 passes the old-count test
            // (1 < 2); from 3 to 8 does not.
            if (readyBubble1 == null) {
                readyBubble1 = generatorBubble();
                LevelInfo.ColorType c1 = generatorColor(orderBallColor, levelLogic.getAllColor());
                readyBubble1.setBubbleActor(startPos.x, startPos.y, c1, levelLogic.getAllColor());
                addActor(readyBubble1);
            }
            if (readyBubble2 == null) {
                readyBubble2 = generatorBubble();
                LevelInfo.ColorType c2 = generatorColor(orderBallColor, levelLogic.getAllColor());
                readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, c2, levelLogic.getAllColor());
                addActor(readyBubble2);
                readyBubble2.setScale(READYBUBBLESCALE);
            }
        }
        // 道具可以换颜色之后继续进行颜色切换
        if (propType != -1 && isChangeBubble && ballNum - ddnaNum < 2) {
            if (readyBubble1 == null) {
                readyBubble1 = generatorBubble();
                LevelInfo.ColorType c1 = generatorColor(orderBallColor, levelLogic.getAllColor());
                // In the prop branch the launch bubble is built with the 3-argument
                // setBubbleActor, without the palette that the other branches pass.
                readyBubble1.setBubbleActor(startPos.x, startPos.y, c1);
                addActor(readyBubble1);
            }
            if (readyBubble2 == null) {
                readyBubble2 = generatorBubble();
                LevelInfo.ColorType c2 = generatorColor(orderBallColor, levelLogic.getAllColor());
                readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, c2, levelLogic.getAllColor());
                addActor(readyBubble2);
                readyBubble2.setScale(READYBUBBLESCALE);
            }
        }
    }

    /**
     * Refreshes the text and clears any earlier blink, so each call reapplies warnings only for
     * the new value.
     */
    public void updateBallNum() {
        ballNumLab.setAlignment(1);
        ballNumLab.setText(ballNum);
        ballNumLab.clearActions();
        ballNumLab.setColor(Color.WHITE);
        // Warnings appear only while the game is not won and the screen's canMove is false.
        if (!game.screenLogic.gameWin && !game.getGameScreen().canMove) {
            if (ballNum == 10) {
                // At exactly 10, a spine tip with animation "10" and a sound play above the panel;
                // the tip removes itself when done.
                MySpineActor tip10 = new MySpineActor("res/spine/jiguan/remain.json");
                game.getGameScreen().getGroup().addActor(tip10);
                SoundPlayer.instance.playsound(Constant.SOUND24);
                tip10.setName("tip10");
                // 360 for any gameWidth, e.g. 800: 400 + (-40) = 360. getY(2) is the panel's top
                // edge, so the tip sits 70 units above it.
                tip10.setPosition(GameConfig.gameWidth / 2f + (720f - GameConfig.gameWidth) / 2f, getY(2) + 70, 1);
                tip10.setAnimation("10");
                // On completion the listeners are cleared before removal so the spine does not
                // call back into a removed actor.
                tip10.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        tip10.clearSpineListeners();
                        tip10.remove();
                    }
                });
            } else if (ballNum == 5) {
                MySpineActor tip5 = new MySpineActor("res/spine/jiguan/remain.json");
                // Uses the same name as the 10 tip, so a lookup by "tip10" can return either one.
                tip5.setName("tip10");
                game.getGameScreen().getGroup().addActor(tip5);
                SoundPlayer.instance.playsound(Constant.SOUND24);
                tip5.setAnimation("5");
                tip5.setPosition(GameConfig.gameWidth / 2f + (720f - GameConfig.gameWidth) / 2f, getY(2) + 70, 1);
                tip5.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        tip5.clearSpineListeners();
                        tip5.remove();
                    }
                });
            } else if (ballNum < 5){
                // Below 5, including 0, the count blinks: 0.5 s, turn red, 0.5 s, turn white,
                // repeated until the next updateBallNum.
                Color pre = Color.WHITE;
                Color fadeColor = Color.RED;
                ballNumLab.addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f), Actions.color(fadeColor), Actions.delay(0.5f), Actions.color(pre))));
            }
        }
    }

    /**
     * True while a swap or slot shift is animating; callbacks at the end of those moves set it
     * back to false.
     */
    private boolean changeFlag = false;
    /**
     * Chooses the changeBallProp path: true for normal shifting, false after resumeLaunchBall has
     * restored a covered bubble.
     */
    private boolean propState;


    /**
     * After a shot, decides how the queue advances based on the propType argument, propState and
     * whether a third bubble exists.
     */
    public void changeBallProp(int propType, ArrayList<LevelInfo.ColorType> orderBallColor, ArrayList<LevelInfo.ColorType> allColor, Level levelLogic) {
        // A normal shot, or a normal state with only two bubbles, goes to the plain shift in
        // changeBall.
        if (propType == -1 || (propState && readyBubble3 == null)) {
            changeBall(orderBallColor, allColor, levelLogic);
        } else if (propState) {
            // Only a normal state with a third bubble reaches this path.
            ball3ToBall2(orderBallColor);
        } else {
            // propState is false here, which after resumeLaunchBall means a covered bubble is back
            // in the launch slot and needs to pop back in.
            resumePropAction(false);
            // Trimming runs when more than 2 shots remain or no prop bubble is queued; it removes
            // slot 2 at 1 shot left and the launch bubble at 0.
            if (ballNum > 2 || (readyBubble3 == null && !BubbleActor.isPropType(readyBubble2) && !BubbleActor.isPropType(readyBubble1))) {
                if (ballNum == 1) {
                    readyBallBg2.setVisible(false);
                    if (readyBubble2 != null) readyBubble2.remove();
                    readyBubble2 = null;
                }
                if (ballNum == 0) {
                    readyBubble1.remove();
                    readyBubble1 = null;
                }
            }
            // Refills slot 2 when shots allow a second bubble.
            if (readyBubble2 == null && ballNum > 1) {
                generatorReadyBall(orderBallColor, allColor, levelLogic);
            }
            // Bubbles whose color has left the board are recolored; null slots and prop bubbles
            // are skipped.
            changeBallStayColor(readyBubble1, orderBallColor);
            changeBallStayColor(readyBubble2, orderBallColor);
            changeBallStayColor(readyBubble3, orderBallColor);

        }
    }

    /**
     * Builds a new slot 2 bubble, or leaves slot 2 empty and hidden when one shot or fewer remain.
     */
    private void generatorReadyBall(ArrayList<LevelInfo.ColorType> orderBallColor, ArrayList<LevelInfo.ColorType> allColor, Level levelLogic) {
        if (ballNum <= 1) {
            readyBubble2 = null;
            readyBallBg2.setVisible(false);
            return;
        }
        LinkedList<Integer> readyBalls = levelLogic.getReadyBalls();
        // Color falls back in order: random from allColor, then random from the level palette,
        // then RED.
        LevelInfo.ColorType c2 = LevelInfo.ColorType.RED;
        final int allColorSize = allColor.size();
        final int levelColorSize = levelLogic.getAllColor().size();
        if (!allColor.isEmpty()) {
            c2 = allColor.get(MathUtils.random(allColorSize - 1));
        }
        if (allColor.isEmpty() && !levelLogic.getAllColor().isEmpty()) {
            c2 =(levelLogic.getAllColor().get(MathUtils.random(levelColorSize - 1)));
        }
        if (readyBalls != null && !readyBalls.isEmpty()) {
            // A preset color is popped only when the random pick is still in orderBallColor;
            // otherwise the random color stays and the queue is untouched.
            if (orderBallColor.contains(c2)) {
                c2 = LevelInfo.ColorType.forNumber(readyBalls.pop());
            }
        }
        readyBubble2 = generatorBubble();
        // Guide levels queue the same prop type as initReadyBall and keep the animation flag on
        // the launch bubble.
        if (levelNum == GuideInfo.GUIDE_COLORFUL || levelNum == GuideInfo.GUIDE_CROSS) {
            if (levelNum == GuideInfo.GUIDE_COLORFUL) {
                readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, 1);
            } else {
                readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, 2);
            }
            readyBubble2.setProActorAnimation(false);
            readyBubble1.setProActorAnimation(true);
        } else {
            readyBubble2.setBubbleActor(readyBall2Pos.x, readyBall2Pos.y, c2, levelLogic.getAllColor());
        }
        // A normal launch bubble whose color is no longer in orderBallColor gets a new one; an
        // empty list leaves it unchanged.
        if (readyBubble1 != null && readyBubble1.getPropType() == -1) {
            if (!orderBallColor.isEmpty() && !orderBallColor.contains(readyBubble1.getColorType())) {
                readyBubble1.setColorType(orderBallColor.get(MathUtils.random(orderBallColor.size() - 1)));
            }
        }
        addActor(readyBubble2);
        // Pops in: hidden and scaled to 0, then shown and grown to READYBUBBLESCALE in 0.08 s.
        readyBubble2.addAction(Actions.sequence(Actions.visible(false), Actions.scaleTo(0, 0), Actions.visible(true), Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.08f)));
    }

    /**
     * Puts a prop bubble of the given type in the launch slot and parks the old launch bubble in
     * propCoverBall for resumeLaunchBall.
     */
    public void generatorProp(int type, boolean popStar) {
        propCoverBall = readyBubble1;
        readyBubble1 = generatorBubble();
        readyBubble1.setBubbleActor(startPos.x, startPos.y, type);
        addActor(readyBubble1);
        // popStar delays the hide of the other bubbles by 2.4 s; otherwise everything happens at
        // once.
        float delay = popStar ? 2.4f : 0;
        //动画下发射器上的泡泡是要消趟的所以，要做个隐藏动画
        if (propCoverBall != null) {
            if (popStar) {
                // After shrinking, scale is reset to 1 while hidden, so the bubble is full size
                // when resumeLaunchBall brings it back.
                propCoverBall.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0, 0, 0.15f, Interpolation.exp10In), Actions.visible(false), Actions.scaleTo(1, 1)));
            } else {
                propCoverBall.setVisible(false);
            }
        }
        //非动画直接生成
        if (!popStar) {
            // Without popStar the prop pops in over 0.15 s.
            readyBubble1.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.scaleTo(1, 1, 0.15f, Interpolation.exp10Out)));
        } else {
            // With popStar, input and swapping are turned back on 2.6 s later (2.4 + 0.2), after
            // the covered bubble has vanished.
            readyBubble1.addAction(Actions.sequence(Actions.delay(delay + 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ((GameScreen) getGame().getScreen()).inputEnable(true);
                    setChangeBubble(true);
                }
            })));
        }

        if (readyBubble2 != null) {
            if (!popStar) {
                // Clears pending moves so the hide sequence runs straight away, since the delay is
                // 0 here.
                readyBubble2.clearActions();

                readyBubble2.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0, 0, 0.15f, Interpolation.exp10In), Actions.visible(false), Actions.scaleTo(1, 1)));
                readyBallBg2.setVisible(false);
            }
        }
        // Slot 3 hides for both modes, after the same delay as the covered bubble.
        if (readyBubble3 != null) {
            readyBubble3.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(0, 0, 0.15f, Interpolation.exp10In), Actions.visible(false), Actions.scaleTo(1, 1)));
            readyBallBg3.setVisible(false);
        }
    }

    /**
     * Moves slot 2 to the launch slot and slot 3 to slot 2, leaving slot 3 empty.
     */
    private void ball3ToBall2(ArrayList<LevelInfo.ColorType> orderBallColor) {
        changeFlag = true;
        // The reference to the old launch bubble is overwritten without removing the actor.
        readyBubble1 = readyBubble2;
        readyBubble2 = readyBubble3;
        changeBallStayColor(readyBubble1, orderBallColor);
        changeBallStayColor(readyBubble2, orderBallColor);
        // Cleared before the animations start, so callers see two slots right away.
        readyBubble3 = null;
        readyBubble1.addAction(Actions.sequence(Actions.parallel(MyActions.moveToCircle(readyBall2Pos.x, readyBall2Pos.y, startPos.x, startPos.y, 0.25f, MOVERADIUS, false, null),
                Actions.scaleTo(1.0f, 1.0f, 0.25f)),Actions.run(new Runnable() {
            @Override
            public void run() {
                // propType is read when the move finishes, so it reflects the bubble that actually
                // arrived.
                int propType = readyBubble1.getPropType();
                if (propType != -1 ) {
                    showHaloSpine(propType);
                } else {
                    hideHaloSpine();
                }
                // Input comes back here without the gameWin check the other callbacks make.
                changeFlag = false;
                ((GameScreen) game.getScreen()).inputEnable(true);
            }
        })));
        // The true flag is passed for moves that end in slot 2, as in the other slot 2 moves.
        readyBubble2.addAction(Actions.sequence(Actions.parallel(MyActions.moveToCircle(readyBall3Pos.x, readyBall3Pos.y, readyBall2Pos.x, readyBall2Pos.y, 0.25f, MOVERADIUS, true, null),
                Actions.scaleTo(READYBUBBLESCALE, READYBUBBLESCALE, 0.25f)), Actions.run(new Runnable() {
            @Override
            public void run() {
                // On a win the slot 2 marker stays hidden; otherwise markers reappear, slot 2's
                // only if a bubble is there.
                if (!getGame().screenLogic.gameWin) {
                    readyBallBg.setVisible(true);
                    if (readyBubble2 != null) {
                        readyBallBg2.setVisible(true);
                    }
                } else {
                    hideHaloSpine();
                    readyBallBg2.setVisible(false);
                }
            }
        })));
    }
    /**
     * Normal shift after a shot. For example, with 1 shot left and slot 2 empty, the launch slot
     * ends up null and nothing moves.
     */
    private void changeBall(ArrayList<LevelInfo.ColorType> orderBallColor, ArrayList<LevelInfo.ColorType> allColor, Level levelLogic) {
        // No next bubble and no shots: the launch slot is emptied and the method stops.
        if (readyBubble2 == null && ballNum == 0) {
            readyBubble1 = null;
            return;
        }
        // No next bubble but shots remain: one is generated and goes straight to the launch slot;
        // the code below then fills slot 2 again.
        if (readyBubble2 == null && ballNum > 1) {
            generatorReadyBall(orderBallColor, allColor, levelLogic);
            readyBubble1 = readyBubble2;
            readyBubble1.setVisible(true);
        }
        // A third bubble makes this a two-step shift instead.
        if (readyBubble3 != null) {
            ball3ToBall2(orderBallColor);
            return;
        }
        readyBubble1 = readyBubble2;
        // The promoted bubble's reference is taken first, so generatorReadyBall writes only into
        // the now-free slot 2.
        generatorReadyBall(orderBallColor, allColor, levelLogic);
        // Hidden for the moment; resumePropAction and the generator's own action sequence can show
        // it later.
        if (readyBubble2 != null) {
            readyBubble2.setVisible(false);
        }
        if (readyBubble1 != null) {
            readyBubble1.addAction(Actions.sequence(Actions.parallel(MyActions.moveToCircle(readyBall2Pos.x, readyBall2Pos.y, startPos.x, startPos.y, 0.25f, MOVERADIUS, false, null),
                    Actions.scaleTo(1.0f, 1.0f, 0.25f)), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Input comes back once the new launch bubble arrives.
                    game.getGameScreen().inputEnable(true);
                    if (readyBubble1 != null) {
                        if (readyBubble1.getPropType() != -1) {
                            showHaloSpine(readyBubble1.getPropType());
                        }
                    }
                    // After a win the queued slot 2 bubble is hidden.
                    if (game.screenLogic.gameWin) {
                        hideHaloSpine();
                        if (readyBubble2 != null) {
                            readyBubble2.setVisible(false);
                        }
                    }
                }
            })));
        }
        // With one shot left the launch bubble's color is checked against the board.
        if (ballNum == 1) {
            changeBallStayColor(readyBubble1, orderBallColor);
        }
    }

    /**
     * Recolors a normal bubble whose color is gone from orderBallColor, using RED if that list is
     * empty.
     */
    private void changeBallStayColor(BubbleActor bubble, ArrayList<LevelInfo.ColorType> orderBallColor) {
        if (bubble != null && bubble.getPropType() == -1) {
            if (!orderBallColor.contains(bubble.getColorType())) {
                LevelInfo.ColorType colorType = LevelInfo.ColorType.RED;
                int colorSize = orderBallColor.size();
                if (colorSize > 0) {
                    colorType = orderBallColor.get(MathUtils.random(colorSize - 1));
                }
                bubble.setColorType(colorType);
            }
        }
    }

    /**
     * 继续投射动画
     */
    public void resumePropAction(boolean flag) {
        // Shows the queue again after a prop: markers hide, the launch bubble pops in over 0.15 s,
        // and slots 2 and 3 follow. When flag is true, changeFlag stays set until that pop-in
        // ends, unless the game is won.
        readyBallBg.setVisible(false);
        readyBallBg2.setVisible(false);
        readyBallBg3.setVisible(false);
        if (flag) {
            changeFlag = true;
        }
        // If the launch slot is empty, a bubble is built from colorsList, which serves as both
        // arguments, so a fallback to RED happens only when it is empty.
        if (readyBubble1 == null) {
            readyBubble1 = generatorBubble();
            readyBubble1.setBubbleActor(startPos.x, startPos.y, generatorColor(colorsList, colorsList), colorsList);
            addActor(readyBubble1);
        }
        // Cancels earlier moves so the pop-in always starts from scale 0.
        readyBubble1.clearActions();
        readyBubble1.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.visible(true), Actions.scaleTo(1, 1, 0.15f, Interpolation.exp10Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                readyBallBg.setVisible(true);
                if (!getGame().screenLogic.gameWin && flag) {
                    changeFlag = false;
                }
            }
        })));

        // With 1 or 0 shots the waiting slots stay as they are.
        if (ballNum <= 1) return;

        if (readyBubble2 != null) {
            // Actions.after waits for the actions already on the bubble, so this pop-in (0.5 to
            // 0.7 scale) follows any move in progress.
            readyBubble2.addAction(Actions.after(Actions.sequence(
                    Actions.scaleTo(0.5f, 0.5f),
                    Actions.visible(true),
                    Actions.scaleTo(0.7f, 0.7f, 0.15f, Interpolation.exp10Out),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Outside guide levels, if a prop is still recorded when the pop-in
                            // ends, slot 2 is hidden again; guide levels always show the marker.
                            if (levelNum != GuideInfo.GUIDE_CROSS && levelNum != GuideInfo.GUIDE_COLORFUL) {
                                if (getPropType() != -1) {
                                    readyBubble2.setVisible(false);
                                    readyBallBg2.setVisible(false);
                                } else {
                                    readyBallBg2.setVisible(true);
                                }
                            } else {

                                readyBallBg2.setVisible(true);
                            }
                        }
                    })
            )));
        }
        if (readyBubble3 != null) {
            // Slot 3 pops in the same way and shows its marker at the end.
            readyBubble3.addAction(Actions.after(Actions.sequence(Actions.scaleTo(0.5f, 0.5f), Actions.visible(true), Actions.scaleTo(0.7f, 0.7f, 0.15f, Interpolation.exp10Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    readyBallBg3.setVisible(true);
                }
            }))));
        }
    }

    /**
     * Indexed by prop type 0 to 3 and filled in the constructor.
     */
    private MySpineGroup[] propBaoDianArr;

    /**
     * Plays the one-shot effect for the current propType and ignores -1 or values of 4 and above;
     * the constructor's listener hides it again.
     */
    public void showBaodian() {
        if (propType >= 0 && propType < 5 && propType < propBaoDianArr.length) {
            // Type 3 waits GameConfig.rocketLaunchDelayTime before playing.
            if (propType == 3) {
                propBaoDianArr[propType].addAction(Actions.delay(GameConfig.rocketLaunchDelayTime, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        propBaoDianArr[3].setAnimation("animation", false);
                        propBaoDianArr[3].setVisible(true);
                    }
                })));
            } else {
                propBaoDianArr[propType].setAnimation("animation", false);
                propBaoDianArr[propType].setVisible(true);
            }
        }
    }

    public void hideHaloSpine() {

    }

    /**
     * Only records the type; later reads of propType in showBaodian, rotateTopBall and
     * uploadDdnaAndFlurry use it.
     */
    public void showHaloSpine(int propType) {
        this.propType = propType;
    }
    /**
     * 恢复正常发射泡泡
     */
    public void resumeLaunchBall(boolean isHasFly) {
        // If swapping is already enabled, only propState is set back and the slots are left alone.
        propType = -1;
        propState = false;
        if (isChangeBubble) {
            propState = true;
            return;
        }
        // On the restore path propState stays false, so the next changeBallProp takes the
        // resumePropAction path.
        isChangeBubble = true;
        // isHasFly means the prop bubble was fired, so its actor is removed before the covered
        // bubble returns.
        if (readyBubble1 != null && isHasFly) {
            readyBubble1.remove();
            readyBubble1 = null;
        }
        // The bubble parked by generatorProp goes back into the launch slot.
        if (propCoverBall != null) {
            readyBubble1 = propCoverBall;
            propCoverBall = null;
        }
        if (readyBubble1 == null) return;
        if (readyBubble1.getPropType() != -1) {
            showHaloSpine(readyBubble1.getPropType());
        }
    }

    /**
     * Needs readyBubble1 and readyBubble2 to be non-null because both are dereferenced. It stops
     * their moves and any slide on the panel, then slides the panel up by y over duration.
     */
    public void moveCircleGroup(float y, float duration) {
        readyBubble1.clearActions();
        readyBubble2.clearActions();
        ballNumLab.clearActions();
        clearActions();
        // The counter and moves image stay hidden for the whole slide.
        ballNumLab.addAction(Actions.sequence(Actions.visible(false), Actions.delay(duration, Actions.visible(true))));
        moves.addAction(Actions.sequence(Actions.visible(false), Actions.delay(duration, Actions.visible(true))));
        float destY = (GameConfig.gameHight - 1280f) / 2f + 223f + GameConfig.bannerScreenHeight - 100f;
        // Snaps down by y first; e.g. with a base of 123 and y = 200 it starts at -77 and eases
        // back to 123 with pow3Out.
        addAction(Actions.sequence(Actions.moveTo(getX(), destY - y),Actions.moveTo(getX(), destY, duration, Interpolation.pow3Out)));
    }

    public void setPropIsFull(boolean flag) {
        propIsFull = flag;
    }

    /**
     * Charges one stored prop when a prop is used and updates that prop's button in arr, which is
     * indexed by propType.
     */
    public void uploadDdnaAndFlurry(Group[] arr) {
        if (propType == -1) return;
        int customNum = getGame().screenLogic.customNum;
        // A prop is charged only on levels at or past its unlock level in GuideInfo.LOCK_GUIDE.
        boolean normalGiveProp = customNum >= GuideInfo.LOCK_GUIDE[propType];
        // For types 1 and 2 on exactly their unlock level the prop is not charged.
        boolean lockGiveProp = (propType == 1 || propType == 2) && customNum == GuideInfo.LOCK_GUIDE[propType];
        if (!isPropIsFull() && !lockGiveProp) {
            if (normalGiveProp) {
                // Stores count minus one, then rebuilds the button from the stored value.
                BubbleGamePreferences.getPreferences().setPropNum(propType,
                        BubbleGamePreferences.getPreferences().getPropNum(propType) - 1);
                Group selectBtn = arr[propType];

                // The named children are all hidden first so only one state is shown afterwards.
                selectBtn.findActor("wuqiong").setVisible(false);

                selectBtn.findActor("addBtn").setVisible(false);
                PropNumGroup haveNum = selectBtn.findActor("haveNum");
                haveNum.setVisible(false);

                int preNum = BubbleGamePreferences.getPreferences().getPropNum(propType);
                // A positive count shows the number, zero shows the add button, and a negative
                // count leaves all three hidden.
                if (preNum > 0) {
                    haveNum.setVisible(true);
                    haveNum.setTextNum(BubbleGamePreferences.getPreferences().getPropNum(propType));
                } else if(preNum == 0){
                    //如果道具抽为0
                    selectBtn.findActor("addBtn").setVisible(true);
                }
            }
        } else {
            // Uncharged uses clear existRandom.
            if (existRandom) {
                existRandom = false;
            }
        }
    }

    public void updateGiveState(boolean flag) {
        this.existRandom = flag;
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

    private BubbleGame getGame() {
        return this.game;
    }

    /**
     * Returns the same Vector2 each time, in parent coordinates, so a caller that changes it
     * changes the stored point.
     */
    public Vector2 getStartPos() {
        return outStarPos;
    }

    /**
     * 1, 2 and 3 select one marker, 4 selects all three, and other values do nothing.
     */
    public void setReadyBallBgVisible(int index, boolean visible) {
        if (index > 0 && index <= 4) {
            switch (index) {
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
    }

    /**
     * Needs readyBubble1 to be non-null; slots 2 and 3 are changed only when they hold a bubble.
     */
    public void visBubble(boolean flag) {
        readyBubble1.setVisible(flag);
        readyBallBg.setVisible(flag);
        if (readyBubble2 != null) {
            readyBubble2.setVisible(flag);
            readyBallBg2.setVisible(flag);
        }
        if (readyBubble3 != null) {
            readyBubble3.setVisible(flag);
            readyBallBg3.setVisible(flag);
        }
    }

    /**
     * True when the point is strictly inside the panel's unscaled bounds in parent coordinates
     * (Align left 8, right 16, bottom 4, top 2); points on the edge are outside.
     */
    public boolean isLaunchPanelEdg(float x,float y) {
        if (x > getX(8) && x < getX(16)) {
            if (y > getY(4) && y < getY(2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every queued bubble from the stage and empties all three slots; markers and counters
     * are left as they are.
     */
    public void clearReadyball() {
        if (readyBubble1 != null) {
            readyBubble1.remove();
            readyBubble1 = null;
        }
        if (readyBubble2 != null) {
            readyBubble2.remove();
            readyBubble2 = null;
        }
        if (readyBubble3 != null){
            readyBubble3.remove();
            readyBubble3 = null;
        }
    }


    /**
     * Can be null after changeBall empties the launch slot.
     */
    public BubbleActor getLaunchBall() {
        return readyBubble1;
    }

    public int getBallNum() {
        return ballNum;
    }

    /**
     * Also refreshes the label and may trigger the 10, 5 or blink warnings.
     */
    public void setBallNum(int ballNum) {
        this.ballNum = ballNum;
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

    /**
     * Stores the count without calling updateBallNum, so the label is not refreshed.
     */
    public void setBallNum(int ballNum, boolean updatenumpreference) {
        this.ballNum = ballNum;
    }

    /**
     * 1 reads the launch slot and 2 reads slot 2; any other index or an empty slot returns null.
     */
    public LevelInfo.ColorType getReadyBallColortype(int i) {
        if(i == 1) {
            if (readyBubble1 == null) return null;
            return readyBubble1.getColorType();
        }
        else if (i== 2) {

             if (readyBubble2 == null) return null;
             return readyBubble2.getColorType();
        }
        return null;
    }

    /**
     * True only when a launch bubble exists and no queued bubble has pending actions, so a shot
     * cannot start mid-animation.
     */
    public boolean getStaticPanel() {
        if (readyBubble1 == null) {
            return false;
        }
        if (readyBubble1.getActions().size > 0) {
            return false;
        }
        if (readyBubble2 != null && readyBubble2.getActions().size > 0) {
            return false;
        }
        if (readyBubble3 != null && readyBubble3.getActions().size > 0) {
            return false;
        }

        // If the launch bubble was left off the launch point, it is shown again and reset to
        // rotation 0, scale 1 and startPos before returning true.
        if (readyBubble1.getX(Align.center)!=startPos.x||
                readyBubble1.getY(Align.center) != startPos.y){
            readyBubble1.setVisible(true);
            readyBubble1.setOrigin(Align.center);
            readyBubble1.setRotation(0);
            readyBubble1.setScale(1);
            readyBubble1.setPosition(startPos.x,startPos.y);
        }


        return true;
    }

    /**
     * Needs readyBubble1 to be non-null; afterwards the launch slot is empty.
     */
    public void releaseLaunchball() {
        removeActor(readyBubble1);
        readyBubble1.remove();
        readyBubble1 = null;
    }

    /**
     * Only prop type 4 turns, by angle minus 65; e.g. 90 gives a rotation of 25.
     */
    public void rotateTopBall(float angle) {
        if (propType == 4){
            if (readyBubble1 != null) {
                readyBubble1.setRotation(angle - 65.0f);
            }
        }
    }

    public BubbleActor getReadyBubble1() {
        return readyBubble1;
    }

    public Group getLabelGroup() {
        return labelGroup;
    }
}
