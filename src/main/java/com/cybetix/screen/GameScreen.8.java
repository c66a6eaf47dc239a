package com.cybetix.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.animation.PictureTrail;
import com.cybetix.animation.spine.EffectTool;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.PathInfo;
import com.cybetix.bezier.BezierMoveAction;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.MyMathUtils;
import com.cybetix.utils.ViewportUtil;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {

    /**
     * 顶部空白高度
     */
    private float topHeight;

    private Vector2 endPos;

    /**
     * 隐形障碍球
     */
    private BubbleActor ghostHideBall;

    private BubbleActor[][] bubbles;

    /**
     * 专门放球的group
     */
    private Group allBallGroup;

    /**
     * 需要联机消除的球
     */
    private LinkedList<BubbleActor> linkedList;

    /**
     * 蝙蝠球的集合
     */
    private LinkedList<BubbleActor> batArray;

    /**
     * 精灵的动画
     */
    MySpineActor[] spiritSpine;


    /**
     * 冰块套娃球破碎的效果
     *
     * @param bubbleActor
     */
    private void addBrokenEffect(BubbleActor bubbleActor) {
        int iceNum = bubbleActor.getIceNum();
        MySpineActor taowaSpineActor = bubbleActor.getTaowaSpineActor();
        MySpineActor dealTaoWaSpineActor = bubbleActor.getDealTaoWaSpineActor();
        taowaSpineActor.setVisible(false);
        dealTaoWaSpineActor.setVisible(true);
        // The effect path suffix is 3 - iceNum, so iceNum 0 loads "blue3", 1 loads "blue2" and 2
        // loads "blue1"; iceNum outside 0..2 still builds a path but plays no break animation or
        // sound below.
        EffectTool effectTool = new EffectTool("res/lizi/taowa/blue" + (4 - (iceNum + 1)), "res/dealBall.atlas", "ball/taowali/");
        effectTool.init();
        allBallGroup.addActor(effectTool);
        effectTool.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center), Align.center);
        if (iceNum == 0) {
            dealTaoWaSpineActor.getAnimationState().setAnimation(0, "ice_3_2", false);
            SoundPlayer.instance.playsound(Constant.SOUND22, 0.5f);
        } else if (iceNum == 1) {
            dealTaoWaSpineActor.getAnimationState().setAnimation(0, "ice_2_2", false);
            SoundPlayer.instance.playsound(Constant.SOUND17, 0.5f);
        } else if (iceNum == 2) {
            dealTaoWaSpineActor.getAnimationState().setAnimation(0, "ice_1_2", false);
            SoundPlayer.instance.playsound(Constant.SOUND17, 0.5f);
        }

        dealTaoWaSpineActor.clearSpineListeners();
        dealTaoWaSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                                                                @Override
                                                                public void complete(AnimationState.TrackEntry trackEntry) {
                                                                    super.complete(trackEntry);
                                                                    // When iceNum is 0 this is the last ice layer: the
                                                                    // cracked shell is moved from the ball into
                                                                    // allBallGroup so it survives the ball's removal,
                                                                    // then drops to y 380 before the ball, shell, effect
                                                                    // and helper actor are all removed and the ball
                                                                    // leaves the linked list.
                                                                    if (iceNum == 0) {
                                                                        // toFront runs while the shell is still a child of
                                                                        // the ball; adding it to allBallGroup afterwards
                                                                        // also puts it on top there, because addActor
                                                                        // appends to the end of the group's children.
                                                                        dealTaoWaSpineActor.toFront();
                                                                        allBallGroup.addActor(dealTaoWaSpineActor);
                                                                        bubbleActor.removeActor(dealTaoWaSpineActor);
                                                                        // Position is set after reparenting so the shell is
                                                                        // placed in allBallGroup coordinates at the ball's
                                                                        // centre, not relative to the ball.
                                                                        dealTaoWaSpineActor.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center), Align.center);
                                                                        // This bare actor exists only to run the timed
                                                                        // action on the stage, and it removes itself in the
                                                                        // final step.
                                                                        Actor actor = new Actor();
                                                                        stage.addActor(actor);
                                                                        actor.addAction(Actions.delay(0, Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                dealTaoWaSpineActor.getAnimationState().setAnimation(0, "ice_down1", true);
                                                                                dealTaoWaSpineActor.addAction(Actions.sequence(Actions.moveTo(dealTaoWaSpineActor.getX(), 380, 0.25f, Interpolation.slowFast), Actions.run(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        bubbleActor.remove();
                                                                                        dealTaoWaSpineActor.remove();
                                                                                        dealTaoWaSpineActor.clear();
                                                                                        effectTool.remove();
                                                                                        effectTool.clear();
                                                                                        linkeRemove(bubbleActor);
                                                                                        actor.remove();
                                                                                    }
                                                                                })));
                                                                            }
                                                                        })));
                                                                        // Listeners are cleared here so the looping
                                                                        // "ice_down1" does not fire this completion handler
                                                                        // again on every loop.
                                                                        dealTaoWaSpineActor.clearSpineListeners();
                                                                    } else {
                                                                        // For iceNum above 0 a second listener is attached
                                                                        // inside the first callback, so the shell is swapped
                                                                        // back to the intact spine only on the next
                                                                        // completion, after which all listeners are cleared.
                                                                        dealTaoWaSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                                                                            @Override
                                                                            public void complete(AnimationState.TrackEntry trackEntry) {
                                                                                super.complete(trackEntry);
                                                                                if (iceNum > 0) {
                                                                                    // An intact ball with iceNum 1 shows "ice_3" and one
                                                                                    // with iceNum 2 shows "ice_2".
                                                                                    taowaSpineActor.getAnimationState().setAnimation(0, "ice_" + (4 - iceNum), true);
                                                                                }
                                                                                effectTool.remove();
                                                                                effectTool.clear();
                                                                                dealTaoWaSpineActor.clearSpineListeners();
                                                                                taowaSpineActor.setVisible(true);
                                                                                dealTaoWaSpineActor.setVisible(false);
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }
        );
    }

    /**
     * 水母的动画
     *
     * @param actor
     */
    private void shuimuSpine(BubbleActor actor) {
        // A ghost type of 0 means no jellyfish animation plays.
        if (actor.getGhostType() == 0) {
            return;
        }
        // Any earlier hidden obstacle ball is taken off the board before the new one is shown.
        if (ghostHideBall != null) {
            ghostHideBall.remove();
            ghostHideBall.removeAllBallGroupSpine();
        }
        MySpineActor dajiSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU12_12);
        dajiSpineActor.getAnimationState().setAnimation(0, "daijishuimu_gai", false);
        allBallGroup.addActor(dajiSpineActor);
        dajiSpineActor.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        dajiSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                dajiSpineActor.remove();
                dajiSpineActor.clearSpineListeners();
            }
        });
        // The jellyfish swap waits about 0.267 s of the "daijishuimu_gai" animation before
        // replacing the old spine with the flying one.
        dajiSpineActor.addAction(Actions.delay(0.26666668f, Actions.run(() -> {
            MySpineActor shuimuSpineActor = actor.getShuimuSpineActor();
            shuimuSpineActor.remove();
            shuimuSpineActor.clear();
            final MySpineActor shuimuDaijiSpineActor = actor.getShuimuDaijiSpineActor();
            if (shuimuDaijiSpineActor == null) {
                return;
            }
            shuimuDaijiSpineActor.setVisible(true);
            shuimuDaijiSpineActor.getAnimationState().setAnimation(0, "animation2_gai", false);
            allBallGroup.addActor(shuimuDaijiSpineActor);
            shuimuDaijiSpineActor.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
            float w = ViewportUtil.getWorldHight();

            // Flight time scales with the distance to the top of the world: a ball 400 units below
            // the top flies for 2 s.
            float v1 = (w - actor.getY()) / 200;
            float x = actor.getX();
            float y = actor.getY();
            float x1 = actor.getX();
            float y1 = w + 200;
            float abs1 = Math.abs(y - y1);
            float l = 0;
            // The curve bows 100 units left or right at random; the second control point mirrors
            // the first, giving an S-shaped rise.
            if ((int) (Math.random() * 2) == 0) {
                l = -1 * 100;
            } else {
                l = 1 * 100;
            }
            float x2 = x;
            float y2 = y;
            float x3 = x - l;
            // The control points sit one quarter and three quarters of the way up the path, which
            // ends 200 units above the world top so the actor leaves the screen before removal.
            float y3 = y + abs1 / 4;
            float x4 = x1 + l;
            float y4 = y1 - abs1 / 4 * 3;
            float x5 = x1;
            float y5 = y1;

            BezierMoveAction bmac = new BezierMoveAction();
            bmac.setChangeAngle(false);
            bmac.setBezier(x2, y2, x3, y3, x4, y4, x5, y5);
            bmac.setDuration(v1);
            shuimuDaijiSpineActor.addAction(Actions.sequence(bmac, Actions.run(new Runnable() {
                @Override
                public void run() {
                    shuimuDaijiSpineActor.remove();
                    shuimuDaijiSpineActor.clear();
                }
            })));
        })));
    }


    /**
     * 闪电的动画
     *
     * @param actor
     */
    private void shandianSpine(BubbleActor actor) {
        // A lightning bomb ball is removed and leaves the linked list at once, unless it is a
        // spirit or flower bomb ball.
        actor.setLightningDeal(false);
        if (actor.getColorType() == LevelInfo.ColorType.LIGHTNINGBOMB) {
            actor.remove();
            if (!actor.isSpirit() && !actor.isFlowerBomb()) {
                linkedList.remove(actor);
            }
        }
        MySpineActor shandainSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU21);
        int lightningRotation = actor.getLightningRotation();
        // A rotation of -1 means no lightning beam is drawn; the spine built above is then never
        // added.
        if (lightningRotation == -1) {
            return;
        }
        float size = actor.getHeight() / 2;
        // The vertical offset for diagonal beams is the ball radius times sin 60°, plus 5; a
        // 60-unit ball gives 30 × 0.866 + 5 ≈ 31.
        float y = (float) (size * Math.sin(Math.toRadians(60))) + 5;
        if (lightningRotation == 0) {
            shandainSpineActor.setPosition(actor.getX(Align.right), actor.getY(Align.center), Align.center);
        } else if (lightningRotation == 60) {
            shandainSpineActor.setPosition(actor.getX(Align.right) - 10, actor.getY(Align.center) + y - 1, Align.center);
        } else if (lightningRotation == 120) {
            shandainSpineActor.setPosition(actor.getX(Align.left) + 15, actor.getY(Align.center) + y, Align.center);
        } else if (lightningRotation == -180) {
            shandainSpineActor.setPosition(actor.getX(Align.left), actor.getY(Align.center), Align.center);
        } else if (lightningRotation == -60) {
            shandainSpineActor.setPosition(actor.getX(Align.right) - 8, actor.getY(Align.center) - y, Align.center);
        } else if (lightningRotation == -120) {
            shandainSpineActor.setPosition(actor.getX(Align.left) + 8, actor.getY(Align.center) - y + 2, Align.center);
        }

        shandainSpineActor.getAnimationState().setAnimation(0, "chixu", false);
        // The root bone is rotated so one beam animation serves all six directions; a rotation
        // other than the six listed keeps its default position.
        shandainSpineActor.getSkeleton().getRootBone().setRotation(lightningRotation);
        allBallGroup.addActor(shandainSpineActor);
        shandainSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                shandainSpineActor.clearSpineListeners();
                shandainSpineActor.remove();
                shandainSpineActor.clear();
                // Drop handling starts only after the beam animation completes.
                dealDropLogic();
            }
        });
    }


    /**
     * 染色桶的喷漆动画，并给周围的球染色
     *
     * @param bubbleActor
     */
    private void addPenQiSpine(BubbleActor bubbleActor) {
        // Dropping runs at once here, before the animation, except for spirit and flower bomb
        // balls.
        if (!bubbleActor.isSpirit() && !bubbleActor.isFlowerBomb()) {
            dealDropLogic();
        }
        MySpineActor spine2 = new MySpineActor(Constant.SPINE_JIGUANQIU15);
        spine2.setPosition(bubbleActor.getX(Align.center) + 2, bubbleActor.getY(Align.center) + 10);
        spine2.setVisible(true);
        bubbleActor.setTuyaSpineActor(spine2);
        bubbleActor.remove();
        spine2.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                spine2.clearSpineListeners();
                spine2.clear();
                spine2.remove();
                if (!bubbleActor.isSpirit() && !bubbleActor.isFlowerBomb()) {
                    linkedList.remove(bubbleActor);
                }
                //清空地图
                bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
            }
        });
        // The index is the bucket's colour number, so it must be between 0 and 5.
        String[] aniName = {"animation", "animation5", "animation2", "animation3", "animation6", "animation4"};
        int colorNum = bubbleActor.getDyeingBucketBallColor().getNumber();
        spine2.getAnimationState().setAnimation(0, aniName[colorNum], false);
        SoundPlayer.instance.playsound(Constant.SOUND21);

        MySpineActor spine1 = new MySpineActor(Constant.SPINE_JIGUANQIU19);
        spine1.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center));
        spine1.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                spine1.clearSpineListeners();
                spine1.clear();
                spine1.remove();
            }
        });
        spine1.setVisible(true);
        spine1.getAnimationState().setAnimation(0, "animation", false);
        allBallGroup.addActor(spine1);
        allBallGroup.addActor(spine2);

        LinkedList<BubbleActor> neighborBubbles = getNeighborBubbles2(bubbleActor.getH(), bubbleActor.getL());
        for (int i = 0; i < neighborBubbles.size(); i++) {
            final BubbleActor bubble = neighborBubbles.get(i);
            if (bubble.getColorType() == LevelInfo.ColorType.DYEINGBUCKET) {
                continue;
            }
            //幽灵球不能染色
            if (bubble.isAnGhost()) continue;
            bubble.setDyeingBucketBallColor(bubbleActor.getDyeingBucketBallColor());
            bubble.setState(BubbleState.BSTAY);
            // Neighbours take the new colour after a 1 s delay so the change lines up with the
            // spray; a two-colour ball loses its left colour at the same time.
            bubble.addAction(Actions.delay(1f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (bubble.getLeftColor() != null) {
                        bubble.setLeftColor(null);
                    }
                    bubble.setColorType(bubble.getDyeingBucketBallColor());
                }
            })));
        }


    }


    /**
     * Shrinks and fades a ball into the black hole over about 1.35 s, keeping it in the linked
     * list until it is removed after 1.6 s.
     */
    private void heidongSpine(BubbleActor bubbleActor, final BubbleActor heidongActor) {
        linkedList.add(bubbleActor);
        bubbleActor.setOrigin(Align.center);
        bubbleActor.addAction(Actions.parallel(
                Actions.sequence(Actions.scaleTo(1, 1, 0.1667f), Actions.scaleTo(0.691f, 0.691f, 0.55f), Actions.scaleTo(0.476f, 0.476f, 0.3333f), Actions.scaleTo(0.015f, 0.015f, 0.3f)),
                Actions.sequence(Actions.alpha(1, 1.2f), Actions.alpha(0.1f, 0))
        ));
        bubbleActor.addHeiDongSpine();
        bubbleActor.addAction(Actions.delay(1.6f, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (bubbleActor.getHeidongxiruSpine() != null) {
                    bubbleActor.getHeidongxiruSpine().remove();
                }
                if (!heidongActor.isIschangAlpha()) {
                    //隐身吃球
                    heidongActor.setIsChangeAlpha(true);
                }
                // The ball leaves the linked list only at the end of the animation.
                linkedList.remove(bubbleActor);
                bubbleActor.remove();
            }
        })));
    }

    /**
     * 蝙蝠的动画
     *
     * @param bubbleActor
     */
    private void bianfuSpine(BubbleActor bubbleActor) {
        final MySpineActor mySpineActor = bubbleActor.getLuoxuanjiangActor();
        if (mySpineActor == null) {
            return;
        }
        allBallGroup.addActor(mySpineActor);
        mySpineActor.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center) + 18, Align.center);
        mySpineActor.getAnimationState().setAnimation(0, "in", false);
        SoundPlayer.instance.playsound(Constant.SOUND20);
        mySpineActor.toFront();
        Actor actor = new Actor();
        stage.addActor(actor);
        // The bat ball leaves batArray at once so it is no longer counted while its fly-away
        // animation is still running.
        if (batArray.contains(bubbleActor)) {
            batArray.remove(bubbleActor);
        }
        actor.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                mySpineActor.toFront();
                mySpineActor.getAnimationState().setAnimation(0, "up", false);
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry trackEntry) {
                        super.complete(trackEntry);
                        MySpineActor fei = bubbleActor.getLuoxuanjiangFeiActor();
                        allBallGroup.addActor(fei);
                        fei.setPosition(bubbleActor.getX(Align.center), bubbleActor.getY(Align.center) + 33, Align.center);
                        fei.setVisible(true);
                        // The bat flies out 50 units past whichever side of the centred 720-wide
                        // play area is farther from it; balls in columns above 5 leave on the
                        // left.
                        float x = GameConfig.gameWidth - (GameConfig.gameWidth - 720f) / 2f + 50;
                        if (bubbleActor.getL() > 5) {
                            x = -(GameConfig.gameWidth - 720f) / 2f - 50;
                        }
                        float y = 100 + (float) (Math.random() * GameConfig.gameHight);
                        // Speed is fixed at 1000 units per second horizontally, so a 500-unit
                        // flight takes 0.5 s.
                        fei.addAction(Actions.sequence(Actions.moveToAligned(x, y, Align.center, Math.abs(x - bubbleActor.getX(Align.center)) / 1000, new BseInterpolation(0.25f, 0, 0.75f, 1))
                                , Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        fei.remove();
                                        fei.clear();
                                    }
                                })
                        ));
                        actor.remove();
                        actor.remove();
                        mySpineActor.clearSpineListeners();
                        mySpineActor.remove();
                        mySpineActor.clear();
                    }
                });
            }
        })));
    }


    /**
     * 精灵的动画
     *
     * @param tool
     * @param mySpineActor
     * @param bubbleActor
     * @param type         精灵的类型
     */
    private void spiritSpine(EffectTool tool, final MySpineActor mySpineActor, final BubbleActor bubbleActor, final int type) {
        // A null target ball ends the spirit at once, removing both its spine and its effect.
        if (bubbleActor == null) {
            mySpineActor.remove();
            mySpineActor.clear();
            tool.remove();
            tool.clear();
            return;
        }
        BezierMoveAction bezierMoveAction = new BezierMoveAction();
        bezierMoveAction.setDuration(0.4f);
        Vector2 realPosition = bubbleActor.getRealPosition(topHeight);
        float pointx = mySpineActor.getX(Align.center);
        float pointy = mySpineActor.getY(Align.center);
        float endx = realPosition.x;
        float endy = realPosition.y;
        // Both the spirit and its effect follow the same curve to the ball, so the trail and
        // effect arrive together.
        PathInfo tangentPoint = MyMathUtils.getTangentPoint(new Vector2(pointx, pointy), new Vector2(endx, endy));
        Vector2 startPos = tangentPoint.startPos;
        Vector2 endPos = tangentPoint.endPos;
        PictureTrail pictureTrail = new PictureTrail();
        pictureTrail.setRegion(AssetsUtil.getBallsAtla().findRegion("ball/Tailing"));
        allBallGroup.addActor(pictureTrail);
        pictureTrail.toFront();
        bezierMoveAction.setPictureTrail(pictureTrail);
        bezierMoveAction.setBezier(pointx, pointy, startPos.x, startPos.y, endPos.x, endPos.y, endx, endy);
        bezierMoveAction.setInterpolation(new BseInterpolation(0.25f, 0, 0.75f, 1));
        mySpineActor.getSkeleton().getRootBone().setScale(1.2f);
        mySpineActor.addAction(Actions.sequence(bezierMoveAction, Actions.run(new Runnable() {
            @Override
            public void run() {
                //移动到球的位置
                LinkedList<BubbleActor> bubbleActors = dealSpirit2(bubbleActor, type);
                mySpineActor.remove();
                pictureTrail.remove();
                // Type 0 with a first ball of colour number 6 or more only clears that ball;
                // otherwise, and for type 1, every returned ball is cleared in turn.
                if (type == 0) {
                    if (bubbleActors.get(0).getColorType().getNumber() < 6) {
                        for (int i = 0; i < bubbleActors.size(); i++) {
                            final BubbleActor actor1 = bubbleActors.get(i);
                            // Each ball's clearing is delayed by its deal order times 0.05 s, so
                            // order 4 clears after 0.2 s and forms a ripple.
                            float v = actor1.getDealOrder() * 0.05f;
                            actor1.setState(BubbleState.BSTAY);
                            //判断是否可以去消除
                            if (canDeal(actor1) && !linkedList.contains(actor1)) {
                                linkedList.add(actor1);
                            }
                            Actor actor = new Actor();
                            stage.addActor(actor);
                            actor.addAction(Actions.delay(v, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    actor1.setState(BubbleState.DEAL);
                                    addDealAction(actor1);
                                    actor.remove();
                                }
                            })));
                        }
                    } else {
                        addDealAction(bubbleActors.get(0));
                    }
                } else if (type == 1) {
                    for (int i = 0; i < bubbleActors.size(); i++) {
                        final BubbleActor actor1 = bubbleActors.get(i);
                        float v = actor1.getDealOrder() * 0.05f;
                        actor1.setState(BubbleState.BSTAY);
                        //判断是否可以去消除
                        if (canDeal(actor1) && !linkedList.contains(actor1)) {
                            linkedList.add(actor1);
                        }
                        Actor actor = new Actor();
                        stage.addActor(actor);
                        actor.addAction(Actions.delay(v, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                actor1.setState(BubbleState.DEAL);
                                addDealAction(actor1);
                                actor.remove();
                            }
                        })));
                    }
                }
            }
        })));

        BezierMoveAction action = new BezierMoveAction();
        action.setDuration(0.4f);
        float pointx2 = tool.getX(Align.center);
        float pointy2 = tool.getY(Align.center);
        float endx2 = realPosition.x;
        float endy2 = realPosition.y;
        action.setBezier(pointx2, pointy2, startPos.x, startPos.y, endPos.x, endPos.y, endx2, endy2);
        tool.addAction(Actions.sequence(action, Actions.removeActor()));
    }


}
