package com.cybetix.screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.animation.LabelAction;
import com.cybetix.animation.PictureTrail;
import com.cybetix.animation.spine.EffectTool;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.PathInfo;
import com.cybetix.bezier.BezierMoveAction;
import com.cybetix.dialog.BaseDialog;
import com.cybetix.group.BaseTop;
import com.cybetix.group.LaunchGroup;
import com.cybetix.model.Mark;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.MyMathUtils;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;
import java.util.LinkedList;
import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class GameScreen extends BaseScreen {


    private BaseTop panelUpGp;
    private LaunchGroup panelLaunchGp;
    private Group group;
    private GameState state;
    private float topHeight; //GroupTop的高度

    private Group allBallGroup;
    private BubbleActor[][] bubbles;
    private LinkedList<BubbleActor> linkedList;

    public enum GameState {
        ready,          //刚进入游戏等待点击
        ballFly,        //球的移动状态
        ballFlyEnd,     //球腾空结束状态
        ballDeal,       //球处理事务状态
        end,            //游戏失败状态
    }

    private final Mark markInfo;

    MySpineActor[] spiritSpine;
    private Vector2 endPos;
    //这次是否有添加球
    private boolean haveSubAddBall;

    //触发加减号动效方法
    private void jiajianhaoSpine(final BubbleActor ballActor, final int type) {
        final Group label = panelLaunchGp.getLabelGroup();
        final Label ballNumLab = panelLaunchGp.getBallNumLab();
        label.setOrigin(Align.center);
        final int time = 600;

        final TextureRegion textureRegion;
        if (type == 0) textureRegion = new TextureRegion(AssetsUtil.getGameAtla().findRegion("red1"));
        else textureRegion = new TextureRegion(AssetsUtil.getGameAtla().findRegion("green1"));

        // The flight time is the vertical distance divided by 600 units per second. For example,
        // 300 units gives 0.5 s. If the ball is below the launcher, h is negative, so the duration
        // is negative.
        float h = ballActor.getY(Align.center) - panelLaunchGp.getY(Align.center);
        final float actionTime = h / time;
        BezierMoveAction action = new BezierMoveAction();
        action.setDuration(actionTime);

        //起始点
        float beginX = ballActor.getX(Align.center);
        float beginY = ballActor.getY(Align.center);
        //结束点
        float endX = panelLaunchGp.getX(Align.center);
        float endY =  panelLaunchGp.getY(Align.center);
        PictureTrail pictureTrail = new PictureTrail();
        pictureTrail.setRegion(textureRegion);
        pictureTrail.setOverlay(true);
        allBallGroup.addActor(pictureTrail);
        pictureTrail.toFront();
        pictureTrail.setPosition(ballActor.getX(Align.center), ballActor.getY(Align.center), Align.center);
        // The control points bend 150 units to a randomly chosen side and 250 units below the
        // start, so repeated trails don't overlap.
        int randomInt = new Random().nextBoolean() ? 1 : -1;
        action.setPictureTrail(pictureTrail);
        action.setBezier(beginX, beginY,
                beginX + 150*randomInt, beginY - 250f,
                beginX + 150*randomInt, beginY - 250f,
                endX, endY);
        action.setDelayTime(0.1f);
        // The ball-count change is handled with the flight time, so the counter is ready when the
        // trail lands.
        dealSubAddBall(ballActor, actionTime);
        Color color = new Color();
        if (type == 0) {
            color.set(215f/255f, 41f/255f, 33f/255f, 1);
        } else if (type == 1) {
            color.set(0f/255f, 242f/255f, 30f/255f, 1);
        }
        Actor actor = new Actor();
        allBallGroup.addActor(actor);
        actor.setSize(50, 50);
        actor.setPosition(ballActor.getX(Align.center), ballActor.getY(Align.center),Align.center);
        actor.addAction(sequence(action, Actions.run(new Runnable() {
            @Override
            public void run() {
                MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU6);
                if (type == 0) {
                    mySpineActor.getAnimationState().setAnimation(0, "jian", false);
                } else if (type == 1) {
                    mySpineActor.getAnimationState().setAnimation(0, "jia", false);
                }
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        mySpineActor.clearSpineListeners();
                        mySpineActor.remove();
                        mySpineActor.clear();
                    }
                });
                BaseDialog back = bubbleGame.getGameScreen().getManager().getBack();
                if (back != null) {
                    // The spine is inserted just before the back dialog so the dialog stays on
                    // top. Without a dialog it goes on the stage top.
                    stage.getRoot().addActorBefore(back, mySpineActor);
                } else {
                    stage.addActor(mySpineActor);
                }
                // The launcher's centre is shifted by half of the width beyond 720, because the
                // spine goes on the stage and not inside the launcher's parent.
                mySpineActor.setPosition(panelLaunchGp.getX(Align.center) + ((GameConfig.gameWidth - 720f)/2f), panelLaunchGp.getY(Align.center), Align.center);
                pictureTrail.remove();
                panelLaunchGp.addAction(Actions.scaleTo(1.1f,1.1f, 0.2f, new BseInterpolation(0.25f, 0f ,0.75f, 1f)));
                label.addAction(sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ballNumLab.setColor(color);
                        // The count tick-up and the fail check run only when this round changed
                        // the ball count. The check waits for the count animation so the player
                        // sees the final number first.
                        if (haveSubAddBall) {
                            Label ballNumLab = panelLaunchGp.getBallNumLab();
                            if (ballNumLab != null) {
                                ballNumLab.addAction(sequence(new LabelAction(ballNumLab,panelLaunchGp.getOldBallNum(),panelLaunchGp.getBallNum(), 0.5f, Interpolation.linear), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // markInfo.isFail() keeps gameFail from running twice when
                                        // several trails land.
                                        if(isFail() && !markInfo.isFail()){
                                            markInfo.setFail(true);
                                            state = GameState.end;
                                            gameFail();
                                        }
                                    }
                                })));
                            }
                        }
                        haveSubAddBall = false;
                        // -100 marks the old ball count as consumed after the flag is reset.
                        panelLaunchGp.setOldBallNum(-100);
                    }
                }), Actions.scaleTo(1.4f,1.4f, 0.2f, new BseInterpolation(0.25f, 0f ,0.75f, 1f)), Actions.scaleTo(1f,1f, 0.1f, new BseInterpolation(0.25f, 0f ,0.75f, 1f)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The label and the launcher return to scale 1 and the label to
                                // white, ending the pulse started at scale 1.1 and 1.4.
                                panelLaunchGp.addAction(Actions.scaleTo(1f,1f, 0.1f));
                                ballNumLab.setColor(1, 1, 1, 1);
                            }
                        })));
                actor.remove();
            }
        })));
    }

    private void flowerSpine(final EffectTool tool, final MySpineActor mySpineActor, final LinkedList<BubbleActor> bubbles) {
        // With no targets, the spine and particle effect are removed and cleared at once and no
        // flight starts.
        if (bubbles == null || bubbles.size() == 0) {
            mySpineActor.remove();
            mySpineActor.clear();
            tool.remove();
            tool.clear();
            return;
        }
        final BezierMoveAction action = new BezierMoveAction();
        action.setDuration(0.4f);

        // Only the first bubble in the list sets the flight target. The rest are dealt when the
        // spine arrives.
        final BubbleActor bubble = bubbles.get(0);
        Vector2 realPosition = bubble.getRealPosition(topHeight);
        //起始点
        float beginX = mySpineActor.getX(1);
        float beginY = mySpineActor.getY(1);
        //结束点
        float endX = realPosition.x;
        float endY = realPosition.y;
        //寻找到一个点
        PathInfo bezierInfo = MyMathUtils.getTangentPoint(new Vector2(beginX, beginY),new Vector2(endX, endY));
        Vector2 startPos = bezierInfo.startPos;
        Vector2 endPos = bezierInfo.endPos;
        final PictureTrail pictureTrail = new PictureTrail();
        pictureTrail.setRegion(AssetsUtil.getBallsAtla().findRegion("ball/Tailing"));
        allBallGroup.addActor(pictureTrail);
        pictureTrail.toFront();
        action.setPictureTrail(pictureTrail);
        action.setBezier(beginX, beginY, startPos.x, startPos.y, endPos.x, endPos.y, endX, endY );
        action.setInterpolation(new BseInterpolation(0.25f, 0f ,0.75f, 1f));

        mySpineActor.getSkeleton().getRootBone().setScale(1.2f);

        mySpineActor.addAction(sequence(action, Actions.run(new Runnable() {
            @Override
            public void run() {
                mySpineActor.remove();
                pictureTrail.remove();
                for (int i = 0; i < bubbles.size(); i++) {
                    final BubbleActor bubble = bubbles.get(i);
                    // Each bubble's deal is delayed by its deal order times 0.05 s. Order 4, for
                    // example, waits 0.2 s, which makes a ripple.
                    float actionTime = (bubble.getDealOrder() * 0.05f);
                    // BSTAY holds the bubble until its delayed switch to DEAL.
                    bubble.setState(BubbleState.BSTAY);
                    if (canDeal(bubble)) {
                        // Bubbles that canDeal rejects are animated but not queued, and the
                        // contains check keeps the queue free of duplicates.
                        if (!linkedList.contains(bubble)) {
                            linkedList.add(bubble);
                        }
                    }
                    bubble.addAction(Actions.delay(actionTime, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            bubble.setState(BubbleState.DEAL);
                            addDealAction(bubble);
                        }
                    })));
                }
            }
        })));

        BezierMoveAction action2 = new BezierMoveAction();
        action2.setDuration(0.4f);
        //起始点
        float beginX2 = tool.getX(1);
        float beginY2 = tool.getY(1);
        //结束点
        float endX2 = realPosition.x;
        float endY2 = realPosition.y;
        action2.setBezier(beginX2, beginY2, startPos.x, startPos.y, endPos.x, endPos.y, endX2, endY2 );
        tool.addAction(sequence(action2, Actions.removeActor()));
    }

    private void spiritSpine(final EffectTool effectTool, final BubbleActor bubble, final MySpineActor mySpineActor, final boolean skipInput) {
        // A null target tears down both effects at once, and input is not re-enabled here.
        if (bubble == null) {
            mySpineActor.remove();
            mySpineActor.clear();
            effectTool.remove();
            effectTool.clear();
            return;
        }
        BezierMoveAction action = new BezierMoveAction();
        action.setDuration(1.4f);
        Vector2 realPosition = bubble.getRealPosition(topHeight);
        //起始点
        float beginX = mySpineActor.getX(1);
        float beginY = mySpineActor.getY(1);
        //结束点
        float endX = realPosition.x;
        float endY = realPosition.y;
        //寻找到一个点
        PathInfo bezierInfo = MyMathUtils.getTangentPoint(new Vector2(beginX, beginY),new Vector2(endX, endY));
        Vector2 startPos = bezierInfo.startPos;
        Vector2 endPos = bezierInfo.endPos;
        final PictureTrail pictureTrail = new PictureTrail();
        pictureTrail.setRegion(AssetsUtil.getBallsAtla().findRegion("ball/Tailing"));
        allBallGroup.addActor(pictureTrail);
        pictureTrail.toFront();
        action.setPictureTrail(pictureTrail);
        action.setBezier(beginX, beginY, startPos.x, startPos.y, endPos.x, endPos.y, endX, endY );
        action.setInterpolation(new BseInterpolation(0.25f, 0f ,0.75f, 1f));
        mySpineActor.getSkeleton().getRootBone().setScale(1.2f);
        mySpineActor.addAction(sequence(action, Actions.run(new Runnable() {
            @Override
            public void run() {
                pictureTrail.remove();
                mySpineActor.remove();
                // When skipInput is true, re-enabling input is left to the caller.
                if (!skipInput) inputEnable(true);
            }
        })));
        //粒子
        BezierMoveAction action2 = new BezierMoveAction();
        action2.setDuration(1.4f);
        //起始点
        float beginX2 = effectTool.getX(1);
        float beginY2 = effectTool.getY(1);
        //结束点
        float endX2 = realPosition.x;
        float endY2 = realPosition.y;
        action2.setBezier(beginX2, beginY2, startPos.x, startPos.y, endPos.x, endPos.y, endX2, endY2 );
        effectTool.addAction(sequence(action2, Actions.run(new Runnable() {
            @Override
            public void run() {
                effectTool.remove();
            }
        })));
    }

    /**
     * 钻头动效
     */
    private void zuantouSpine(final BubbleActor bubbleActor, boolean abovePlane) {
        MySpineActor zuantouSpineActor = bubbleActor.getZuantouSpineActor();
        if (zuantouSpineActor != null) {
            //播放炸毁的动画
            zuantouSpineActor.getAnimationState().setAnimation(0, "boom", false);
            // Below the plane the boom plays at 0.7 scale.
            if (!abovePlane) {
                zuantouSpineActor.setScale(0.7f);
            }
            zuantouSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    zuantouSpineActor.clearSpineListeners();
                    bubbleActor.remove();
                    // The grid slot is cleared only when the boom animation completes, so until
                    // then the bubble still occupies its [H][L] cell.
                    bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
                    float planeAngle = bubbleActor.getPlaneAngleZ();
                    SoundPlayer.instance.playsound(Constant.SOUND29, 0.8f);
                    float time;
                    float offset = 20;
                    float targetX = 0;
                    float targetY;
                    float distance;
                    //目标位置的计算
                    if (planeAngle == 0 || planeAngle == -180) {
                        targetY = bubbleActor.getY(1);
                        if (planeAngle == 0) {
                            targetX = -offset;
                        } else {
                            // The right-hand target x is gameHight + offset, not a width, so this
                            // edge comes from the height value.
                            targetX = GameConfig.gameHight + offset;
                        }
                    } else {
                        targetY = GameConfig.gameHight + offset;
                        // For a slanted flight the target sits on the line y = gameHight + 20, and
                        // x is shifted by dy / tan(angle). Example: at -60 degrees with dy = 100,
                        // tan is about 1.732, so x moves by about 57.7. Only -120 and -60 set
                        // targetX; any other non-horizontal angle leaves it at 0.
                        offset = (float) ((targetY - bubbleActor.getY(1)) / Math.tan(Math.toRadians(planeAngle)));
                        if (planeAngle == -120) {
                            targetX = bubbleActor.getX(1) + offset;
                        } else if (planeAngle == -60) {
                            targetX = bubbleActor.getX(1) + offset;
                        }
                    }
                    // The spine is re-parented into group at the bubble's real position, so it is
                    // drawn outside allBallGroup's transform during its flight.
                    zuantouSpineActor.setPosition(bubbleActor.getRealPosition(topHeight).x, bubbleActor.getRealPosition(topHeight).y, 1);
                    group.addActor(zuantouSpineActor);
                    // The effect goes one layer below panelUpGp so the top panel covers it. The
                    // index is clamped at 0 when the panel is at index 0.
                    zuantouSpineActor.setZIndex((panelUpGp.getZIndex() - 1) >=0 ? panelUpGp.getZIndex() - 1 : 0);
                    distance = MyMathUtils.dis(new Vector2(bubbleActor.getX(1), bubbleActor.getY(1)), new Vector2(targetX, targetY));
                    // The speed is a constant 3150 units per second. A 630-unit flight takes 0.2
                    // s, and a zero distance gives a zero-length move.
                    time = distance / 3150f;
                    zuantouSpineActor.addAction(parallel(
                            sequence(moveToAligned(targetX, targetY, Align.center, time), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    zuantouSpineActor.remove();
                                    zuantouSpineActor.clear();
                                    linkeRemove(bubbleActor);
                                }
                            }), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    zuantouSpineActor.toFront();
                                }
                            }))
                    ));

                    //动画轨迹
                    EffectTool zuantouTool = new EffectTool("res/lizi/zuantou/zty");
                    zuantouTool.init();
                    zuantouTool.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
                    zuantouTool.setScale(1.5f);
                    allBallGroup.addActor(zuantouTool);
                    // The clamp uses "> 0", so an index of 1 maps to 0, the same as index 0.
                    zuantouTool.setZIndex((bubbleActor.getZIndex() - 1) > 0 ? bubbleActor.getZIndex() - 1 : 0);
                    zuantouTool.setSpeed(2);
                    // The trail runs 0.1 s longer than the spine's flight, so it reaches the
                    // target after the spine has been removed.
                    zuantouTool.addAction(sequence(moveToAligned(targetX, targetY, Align.center, time + 0.1f), Actions.removeActor()));
                }
            });
        }
    }
    /**
     * 喷气飞机的轨迹线动画
     */
    private void dyingplaneSpine(final BubbleActor bubbleActor) {
        MySpineActor penqiSpineActor = bubbleActor.getPenqiSpineActor();
        if (penqiSpineActor != null) {
            penqiSpineActor.getAnimationState().setAnimation(0, "xuli", false);
            penqiSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    penqiSpineActor.clearSpineListeners();
                    penqiSpineActor.getAnimationState().setAnimation(0, "boom", true);
                    bubbleActor.remove();
                    float planeAngle = bubbleActor.getPlaneAngleZ();
                    SoundPlayer.instance.playsound(Constant.SOUND29, 0.8f);
                    float time;
                    float offset = 20;
                    float targetX = 0;
                    float targetY;
                    float distance;
                    //目标位置的计算
                    if (planeAngle == 0 || planeAngle == -180) {
                        targetY = bubbleActor.getY(1);
                        if (planeAngle == 0) {
                            targetX = -offset;
                        } else {
                            targetX = GameConfig.gameHight + offset;
                        }
                    } else {
                        targetY = GameConfig.gameHight + offset;
                        // The slanted target comes from the same dy / tan(angle) step as the
                        // drill. Only -120 and -60 move targetX off 0.
                        offset = (float) ((targetY - bubbleActor.getY(1)) / Math.tan(Math.toRadians(planeAngle)));
                        if (planeAngle == -120) {
                            targetX = bubbleActor.getX(1) + offset;
                        } else if (planeAngle == -60) {
                            targetX = bubbleActor.getX(1) + offset;
                        }
                    }
                    penqiSpineActor.setPosition(bubbleActor.getRealPosition(topHeight).x, bubbleActor.getRealPosition(topHeight).y, 1);
                    group.addActor(penqiSpineActor);
                    penqiSpineActor.setZIndex((panelUpGp.getZIndex() - 1) >=0 ? panelUpGp.getZIndex() - 1 : 0);
                    distance = MyMathUtils.dis(new Vector2(bubbleActor.getX(1), bubbleActor.getY(1)), new Vector2(targetX, targetY));
                    time = distance / 3150f;
                    penqiSpineActor.addAction(parallel(
                            sequence(moveToAligned(targetX, targetY, Align.center, time),Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    penqiSpineActor.remove();
                                    penqiSpineActor.clear();
                                    // Unlike the drill, the plane clears its grid slot only after
                                    // the flight ends, so the cell stays filled during the flight.
                                    bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
                                    linkeRemove(bubbleActor);
                                }
                            }), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    penqiSpineActor.toFront();
                                }
                            }))
                    ));

                    //动画轨迹
                    String[] planelizis = {"res/lizi/penqi/red_lizi", "res/lizi/penqi/purple_lizi", "res/lizi/penqi/blue_lizi"
                            , "res/lizi/penqi/green_lizi", "res/lizi/penqi/yellow_lizi", "res/lizi/penqi/pink_lizi"};
                    // getNumber() is used directly as an index into the six particle paths. It
                    // must be between 0 and 5, or the lookup throws.
                    int number = bubbleActor.getDyeingPlaneBallColor().getNumber();
                    EffectTool planeTool = new EffectTool(planelizis[number], "res/lizi/penqi/penqi.atlas");
                    planeTool.init();
                    planeTool.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
                    allBallGroup.addActor(planeTool);
                    planeTool.setZIndex((bubbleActor.getZIndex() - 1) > 0 ? bubbleActor.getZIndex() - 1 : 0);
                    planeTool.setSpeed(2);
                    planeTool.addAction(sequence(moveToAligned(targetX, targetY, Align.center, time + 0.1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            planeTool.remove();
                        }
                    })));
                }
            });
            //牵线
            LinkedList<BubbleActor> dyingPlane = getDealPlane(bubbleActor.getPlaneAngle(), bubbleActor);
            for (int i = 0; i < dyingPlane.size(); i++) {
                final BubbleActor bubble = dyingPlane.get(i);
                // Planes and ghost bubbles keep their colour. Every other bubble on the plane's
                // line is put in BSTAY now and recoloured after 1 s.
                if (bubble.getColorType() == LevelInfo.ColorType.DYEINGPLANE || bubble.isAnGhost()) {
                    continue;
                }
                bubble.setDyeingPlaneBallColor(bubbleActor.getDyeingPlaneBallColor());
                bubble.setState(BubbleState.BSTAY);
                bubble.addAction(Actions.delay(1, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The left colour is cleared first, so the recolour leaves a single solid
                        // colour.
                        if (bubble.getLeftColor() != null) {
                            bubble.setLeftColor(null);
                        }
                        bubble.setColorType(bubble.getDyeingPlaneBallColor());
                    }
                })));
            }

        }
    }

    /**
     * When true, addDealAction skips the deal-back, crystal, cloud and neighbour-ice follow-ups.
     */
    private boolean isAfterRadar;
    private void addDealAction(BubbleActor bubble, boolean check) {
        //道具球特殊处理
        if (bubble.getPropType() != -1) {
            // Prop balls are hidden and removed after their current actions and get no deal
            // animation or follow-up effects.
            bubble.addAction(Actions.after(sequence(Actions.visible(false), Actions.removeActor())));
            return;
        }
        dealAnimation(bubble, check);
        //处理中的球去掉渔网
        if (bubble.getState() == BubbleState.DEAL) {
            if (bubble.isFishnet()) {
                bubble.setFishnet(false);
            }
        }
        if (!isAfterRadar) {
            state_DealBack_logic(bubble, 0.2f);

            dealCrystal(bubble);
            dealCloud(bubble);
            dealIceByNeighbor(bubble);
        }
    }

    /**
     * This overload always checks, passing true to the two-argument form.
     */
    private void addDealAction(BubbleActor bubble) {
        addDealAction(bubble, true);
    }

    /**
     * A bubble is left out of the deal queue when it is a hole, the centre of a big coin, a ghost,
     * chained, or ice with 2 or more layers. Anything else can be dealt.
     */
    private boolean canDeal(BubbleActor currentBubble) {
        boolean add = true;
        if (currentBubble.getColorType() == LevelInfo.ColorType.HOLE) add = false;
        if (currentBubble.getColorType() == LevelInfo.ColorType.COINBIG && currentBubble.isBigCoinCenter()) add = false;
        if (currentBubble.isAnGhost()) add = false;
        if (currentBubble.getChainNum() >= 1) add = false;
        if (currentBubble.getIceNum() >= 2 && currentBubble.getColorType() == LevelInfo.ColorType.ICE) add = false;
        return add;
    }

}
