package com.cybetix.screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.animation.spine.MySpineGroup;
import com.cybetix.bean.GuideInfo;
import com.cybetix.bean.PathInfo;
import com.cybetix.group.DownGroup;
import com.cybetix.group.LaunchGroup;
import com.cybetix.model.Mark;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.MyMathUtils;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

import java.util.ArrayList;
import java.util.HashMap;

public class GameScreen extends BaseScreen {
    private final Mark markInfo;
    private HashMap<Integer, Integer> dealMissionMap;
    Actor launchActor;
    private BubbleActor[][] bubbles;
    private BubbleActor currentBall;
    boolean inPoseNow;
    private GameState state;
    private MySpineGroup raySpineGroup;
    private MySpineActor crossSpineActor;
    private MySpineActor guliciSpineActor;

    private MySpineActor boomSpineActor;
    private Group allBallGroup;
    private float bubble_cross_hight;
    private int targetH, targetL;
    private Vector2 endPos;
    private float topHeight;
    private MySpineActor animalSpineActor;
    private Group[] propBalls;
    private int selectH;
    private boolean isAfterRadar;
    private int minH;
    private MySpineActor miaozhunSpineActor;
    private int beforeMinH;
    public ArrayList<PathInfo> paths;
    private LaunchGroup panelLaunchGp;
    private DownGroup panelDownGp;
    private BubbleActor radarBubble;
    private Vector2 radarPos;
    private String[] ufo;
    int comboDrop;
    private BubbleActor ghostHideBall;
    private int propType;
    int dropNum;
    private int levelNum;

    private float launchBall() {
        ghostHideBall = null;
        float launchDelay = 0;
        // Nothing is launched when there is no aim path, dealErr() fails or no ready ball exists;
        // the return value 0 then means no flight time.
        if (paths.size() == 0 || !dealErr() || getReadyBubble1() == null) return launchDelay;
        markInfo.setPropType(getLaunchPropType());
        markInfo.dropFlag = false;
        markInfo.setBounce(false);
        beforeMinH = minH;
        panelLaunchGp.hideHaloSpine();
        panelLaunchGp.showBaodian();
        panelLaunchGp.setReadyBallBgVisible(1, false);
        panelLaunchGp.uploadDdnaAndFlurry(propBalls);
        // 连续大量掉落时累计连击.
        if (dropNum > 4) {
            comboDrop++;
        } else {
            comboDrop = 0;
        }
        dropNum = 0;
        // 将待消球 -> 发射球.
        currentBall = new BubbleActor();
        currentBall.setLeftColor(null);
        // A prop ball (prop type 0 or more) takes precedence over its colour; a ball with neither
        // prop nor colour is not launched and returns a delay of 0.
        if (getReadyBubble1().getPropType() >= 0) {
            currentBall.setLaunchSpine(false);
            currentBall.setBubbleActor(this.getStarPos().x, getStarPos().y, getReadyBubble1().getPropType());
        } else if (getReadyBubble1().getColorType() != null) {
            currentBall.setBubbleActor(this.getStarPos().x, getStarPos().y, getReadyBubble1().getColorType());
        } else {
            return launchDelay;
        }
        // targetH == -2 marks a shot with no grid cell, such as one that leaves the board; it is
        // never written into bubbles below.
        currentBall.setH(targetH);
        currentBall.setL(targetL);

        final BubbleActor bubbleActor = panelLaunchGp.getReadyBubble1();

        // Prop type 3 removes the ready ball only after rocketLaunchDelayTime, via a throwaway
        // actor on the stage that removes itself once it has fired.
        if (getLaunchPropType() == 3) {
            final Actor actor = new Actor();
            stage.addActor(actor);
            actor.addAction(Actions.delay(GameConfig.rocketLaunchDelayTime, Actions.run(new Runnable() {
                @Override
                public void run() {
                    panelLaunchGp.removeActor(bubbleActor);
                    bubbleActor.remove();
                    actor.remove();
                }
            })));
        } else {
            panelLaunchGp.releaseLaunchball();
        }
        // Prop type 3 never flies along the path; only the ray effect plays, rotated from the
        // first path segment, and the caller waits the rocket delay plus 0.16 s.
        propType = getLaunchPropType();
        if (getLaunchPropType() == 3) {
            launchRaySpine(MyMathUtils.getAngle(paths.get(0).endPos, paths.get(0).startPos) - 90);
            SoundPlayer.instance.playsound(Constant.SOUND29, 0.8f);
            return GameConfig.rocketLaunchDelayTime + 0.16f;
        }
        if (targetH != -2) {
            // Only a plain ball (prop type -1) is written into the grid. If the cell is already
            // taken, the ball it replaces is kept in ghostHideBall. For a prop ball the grid stays
            // unchanged and the flying prop itself becomes ghostHideBall.
            if (bubbles[targetH][targetL] == null && getLaunchPropType() == -1) {
                bubbles[targetH][targetL] = currentBall;
            } else {
                ghostHideBall = getLaunchPropType() == -1 ? bubbles[targetH][targetL] : currentBall;
                if (getLaunchPropType() == -1) {
                    bubbles[targetH][targetL] = currentBall;
                } else {
                    bubbles[targetH][targetL] = bubbles[targetH][targetL];
                }
            }
            // minH tracks the deepest occupied row, and later row scans start from it; beforeMinH
            // holds its value from before this shot.
            if (targetH > minH) {
                minH = targetH;
            }
        }
        allBallGroup.addActor(currentBall);
        currentBall.toFront();
        boolean end = false;
        for (int i = 0; i < paths.size(); i++) {
            Vector2 v = paths.get(i).endPos;
            // After a radar shot a plain ball is set to DEAL and ends its flight early; the final
            // segment then keeps the raw path end instead of snapping to the grid cell.
            if (getLaunchPropType() == -1 && isAfterRadar) {
                currentBall.setState(BubbleState.DEAL);
                end = true;
            }
            if (i == paths.size() - 1 && targetH != -2 && !end) {
                v = currentBall.getRealPosition(topHeight);
            }
            // Each segment's time is its length at 4500 units per second, so a 900-unit segment
            // takes 0.2 s; launchDelay accumulates these so the segments play back to back.
            float time = MyMathUtils.dis(new Vector2(paths.get(i).startPos.x, paths.get(i).startPos.y), new Vector2(v.x, v.y)) / 4500.0f;
            if (i == paths.size() - 1) {
                final float finalVx = v.x;
                final float finalVy = v.y;
                final boolean finalIsEarlyEnd = end;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // This runs once, after the last segment lands, and is scheduled on
                        // launchActor so it fires at the total flight time.
                        BubbleActor ball = currentBall;
                        // 播放消除动画.
                        switch (markInfo.getPropType()) {
                            case -1:
                                // 当前没有道具的情况下
                                if (targetH == -2) {
                                    state = GameState.ballFlyEnd;
                                    ball.remove();
                                }
                                break;
                            case 0:
                                // 当前爆炸道具.
                                if (targetH != -2) {
                                    launchBoomSpine(currentBall.getX(1), currentBall.getY(1));
                                }
                                ball.remove();
                                state = GameState.ballFlyEnd;
                                break;
                            case 1:
                                // 当前彩俏球的情况下.
                                if (targetH != -2) {
                                    MySpineActor spineActor = getColorfulSpineActor(finalVx, finalVy);
                                    spineActor.setVisible(true);
                                    SoundPlayer.instance.playsound(Constant.SOUND28);
                                    spineActor.getAnimationState().setAnimation(0, "play", false);

                                }
                                ball.remove();
                                state = GameState.ballFlyEnd;
                                break;
                            case 2:
                                // 当前穿透球的情况下.
                                if (targetH != -2) {
                                    float y = BubbleActor.calcY(bubble_cross_hight, selectH);
                                    launchCrossSpine(y);
                                }
                                ball.remove();
                                state = GameState.ballFlyEnd;
                                break;
                            case -2:
                                break;
                        }
                        // Every prop that hits a grid cell scores as a red ball.
                        if (markInfo.getPropType() != -1 && targetH != -2) {
                            int getScore = markInfo.switchMark(LevelInfo.ColorType.RED, true);
                            generateMarkLabel(0, getScore, finalVx, finalVy, false, false);
                        }
                        // 球走到这里不继续走了.
                        if (getLaunchPropType() == -1 && finalIsEarlyEnd) {
                            state = GameState.ballDeal;
                            dealRadarCrossBall();
                        }
                    }
                };
                currentBall.addAction(Actions.sequence(Actions.delay(launchDelay, Actions.moveToAligned(v.x, v.y, Align.center, time))));
                // launchDelay here still excludes the last segment, so adding time gives the
                // moment the ball finishes moving.
                launchActor.addAction(Actions.delay(launchDelay + time, Actions.run(runnable)));
            } else {
                // Any segment other than the last means the path bounced off a wall.
                markInfo.setBounce(true);
                final float x = v.x;
                final float y = v.y;
                currentBall.addAction(Actions.delay(launchDelay, Actions.sequence(Actions.moveToAligned(v.x, v.y, Align.center, time), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (getLaunchPropType() == -1 && currentBall.getOriginColorStr() != null) {
                            MySpineActor mySpineActor;
                            mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU26, "res/dealBall.atlas", "ball/fantan_tx/");
                            mySpineActor.setOrigin(Align.center);
                            allBallGroup.addActor(mySpineActor);
                            // x between 36 and 684 counts as a bounce off the top wall; otherwise
                            // x above 320 means the right wall at 720 and anything lower the left
                            // wall at 0. The effect is rotated to face away from the wall it hit.
                            if (x > 36 && x < 684) {
                                // 上面.
                                mySpineActor.getSkeleton().getRootBone().setRotation(-90);
                                mySpineActor.setPosition(x, y + 25);
                            } else {
                                //右边.
                                if (x > 320) {
                                    mySpineActor.getSkeleton().getRootBone().setRotation(180);
                                    mySpineActor.setPosition(720, y);
                                } else {
                                    // 左边.
                                    mySpineActor.getSkeleton().getRootBone().setRotation(0);
                                    mySpineActor.setPosition(0, y);
                                }
                            }
                            // Key 8 counts wall bounces. On level 2 the first bounce shows the
                            // finger guide, and from the second bounce on the guide light is also
                            // removed.
                            if (dealMissionMap.get(8) == null) {
                                dealMissionMap.put(8, 1);
                            } else {
                                dealMissionMap.put(8, dealMissionMap.get(8) + 1);
                            }
                            if (levelNum == 2) {
                                if (dealMissionMap.get(8) > 0) {
                                    showfinger(true, false);
                                    if (dealMissionMap.get(8) > 1) {
                                        Actor actor = allBallGroup.findActor("guide_light");
                                        if (actor != null) {
                                            actor.remove();
                                        }
                                    }
                                }
                            }
                            // 皮肤颜色.
                            mySpineActor.getSkeleton().setSkin(currentBall.getOriginColorStr());
                            mySpineActor.getAnimationState().setAnimation(0, "animation", false);
                            mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                                @Override
                                public void complete(AnimationState.TrackEntry entry) {
                                    super.complete(entry);
                                    // The bounce effect is created per bounce, so it removes
                                    // itself and its listener once the animation completes.
                                    mySpineActor.clearSpineListeners();
                                    mySpineActor.remove();
                                }
                            });
                        }
                    }
                }))));
            }
            launchDelay += time;
        }
        return launchDelay;
    }

    private void dealRadarCrossBall() {
        final MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU1_1);
        int num = radarBubble.getRadarBallColor().getNumber();
        // The green animation is named "greeen2" and every other colour uses colour + "2"; this
        // spelling must match the skeleton data.
        String animation = ufo[num].equals("green") ? "greeen2" : ufo[num] + "2";
        mySpineActor.getAnimationState().setAnimation(0, animation, false);
        mySpineActor.setPosition(radarBubble.getX(1), radarBubble.getY(1), 1);
        allBallGroup.addActor(mySpineActor);
        mySpineActor.setOrigin(1);
        // The effect points from the launched ball toward the radar ball; the -90 offset converts
        // that angle into the skeleton's rotation.
        float degree = MyMathUtils.getAngle(new Vector2(currentBall.getX(1), currentBall.getY(1)), radarBubble.getRealPosition(topHeight));
        radarPos.setZero();
        currentBall.toFront();
        mySpineActor.getSkeleton().getRootBone().setRotation(degree - 90);
        mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // The launched ball is dealt only after the radar effect completes.
                addDealAction(currentBall, false);
                mySpineActor.clearSpineListeners();
                mySpineActor.remove();
                mySpineActor.clear();
            }
        });
    }

    /**
     * @param paths 每组的操作路径.
     */
    private void dealTransparent(ArrayList<PathInfo> paths) {
        for (int k = 0; k < paths.size(); k++) {
            PathInfo pathInfo = paths.get(k);
            Vector2 start = pathInfo.startPos;
            Vector2 end = pathInfo.endPos;
            int dealOrder = 0;
            float moveTime = 0;
            // Rows are scanned from the deepest occupied row upward. dealOrder increases by one
            // per row, so rows farther up clear 0.035 s later each.
            for (int i = minH; i >= 0; i--) {
                dealOrder++;
                for (int j = 0; j < bubbles[i].length; j++) {
                    final BubbleActor bubbleActor = bubbles[i][j];
                    if (bubbleActor != null) {
                        if (bubbleActor.getColorType() == LevelInfo.ColorType.TRANSPARENT) {
                            if (MyMathUtils.judge(bubbleActor.getRealPosition(topHeight), BubbleActor.getR(), start, end)) {
                                // moveTime is taken from the first transparent ball hit on this
                                // segment, so every ball on the segment uses the same base delay.
                                if (moveTime == 0) {
                                    moveTime = MyMathUtils.dis(new Vector2(paths.get(k).startPos.x, paths.get(k).startPos.y), bubbleActor.getRealPosition(topHeight)) / 4500.0f;
                                }
                                bubbleActor.setDealOrder(dealOrder);
                                bubbleActor.addAction(Actions.delay(moveTime + bubbleActor.getDealOrder() * 0.035f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        bubbleActor.setState(BubbleState.DEAL);
                                        addDealAction(bubbleActor);
                                    }
                                })));
                            }
                        }
                    }
                }
            }
        }
    }

    private void dealLogic() {
        bubbleGame.screenLogic.launchBallNum++;
        // The number shown is the remaining launches minus the one just used, clamped so it never
        // goes below 0.
        panelLaunchGp.setBallNum(Math.max(0, getLaunchBallNum() - 1));
        markInfo.addOrSubNum = 0;
        dealPropLogic(markInfo.getPropType());
        dealBubbleLogic(markInfo.getPropType());
        updateRadioProp();
        currentBall.toBack();
    }

    private void updateRadioProp() {
        int curNum = markInfo.getFreeRadioNum();
        // The pop combo resets once it reaches 7.
        if (markInfo.getPopCombo() >= 7) {
            markInfo.clearPopCombo();
        }
        // 7 是免费雷达球的最大计数.
        if (curNum > 7) {
            return;
        }
        // The meter is shown only after the guide stage LOCK_GUIDE[3] is unlocked; at 7 it shows
        // as full and the count moves to 8, which blocks further updates.
        if (BubbleGame.getGame().screenLogic.customNum >= GuideInfo.LOCK_GUIDE[3]) {
            panelDownGp.setProcessDelay(3, (float) curNum / 7);
            if (curNum == 7) {
                panelDownGp.showRadioFull();
                markInfo.addFreeRadioNum();
            }
        }
    }

    /**
     * 初始化火箭.
     */
    private void initRaySpine() {
        // 发射发射效果.
        raySpineGroup = new MySpineGroup("res/spine/daoju/huojian/hj_xc.json");
        raySpineGroup.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // The effect is reused for every shot, so it is only hidden when finished and
                // never removed.
                raySpineGroup.setVisible(false);
            }
        });
        allBallGroup.addActor(raySpineGroup);
        raySpineGroup.setVisible(false);
        raySpineGroup.setPosition(getStarPos().x, getStarPos().y, Align.center);
        raySpineGroup.setName("raySpineGroup");
    }

    private void initCrossSpine() {
        crossSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU7_7, "res/dealBall.atlas", "ball/jiguangqiu/sd_xc/");
        crossSpineActor.setOrigin(Align.center);
        crossSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                crossSpineActor.setVisible(false);
            }
        });
        crossSpineActor.setVisible(false);
        allBallGroup.addActor(crossSpineActor);
        crossSpineActor.setName("crossSpineActor");
    }

    private void initGuliciSpine() {
        guliciSpineActor = new MySpineActor("res/spine/jiguan/gulici.json");
        guliciSpineActor.setOrigin(1);
        guliciSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                guliciSpineActor.setVisible(false);
            }
        });
        guliciSpineActor.setVisible(false);
        allBallGroup.addActor(guliciSpineActor);
        guliciSpineActor.setName("guliciSpineActor");

    }

    private void initBoomSpine() {
        // 发射发射效果.
        boomSpineActor = new MySpineActor("res/spine/daoju/zhadan/zd_xc.json");
        boomSpineActor.setOrigin(1);
        boomSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                boomSpineActor.setVisible(false);
            }
        });
        boomSpineActor.setVisible(false);
        allBallGroup.addActor(boomSpineActor);
        boomSpineActor.setName("boomSpineActor");
    }

    private void initGogSpine(float x, float y) {
        // Every 32 levels the animal changes, and the sequence repeats after 9 animals: level 1
        // gives 0, level 33 gives 1, and level 289 wraps back to 0.
        int name = (((levelNum - 1) / 32) % 9);
        if (name == 1) {
            animalSpineActor = new MySpineActor(Constant.GAME_ANIMATION[name], "res/spine/animation/ele_xuanguan.atlas");
        } else if (name == 7) {
            animalSpineActor = new MySpineActor(Constant.GAME_ANIMATION[name], "res/spine/animation/pig_xuanguan.atlas");
        } else if (name == 8) {
            animalSpineActor = new MySpineActor(Constant.GAME_ANIMATION[name], "res/spine/animation/laohu_xuanguan.atlas");
        } else {
            animalSpineActor = new MySpineActor(Constant.GAME_ANIMATION[name]);
        }
        allBallGroup.addActor(animalSpineActor);
        animalSpineActor.setPosition(x, y);
        // 0.53 is the default scale and applies to animals 0 and any index not listed below.
        animalSpineActor.setScale(0.53f);
        if (name == 1 || name == 2 || name == 3 || name == 6 || name == 7 || name == 8) {
            animalSpineActor.setScale(0.7f);
        } else if (name == 4) {
            animalSpineActor.setScale(0.6f);
        } else if (name == 5) {
            animalSpineActor.setScale(0.76f);
        }
        animalSpineActor.setAnimation("idle", true);
        animalSpineActor.setVisible(false);
        inPoseNow = false;
    }


    private void initMiaoZhunSpine() {
        miaozhunSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU27, "res/dealBall.atlas", "ball/miaozhun_tx1/");
        BubbleActor bubbleActor = getReadyBubble1();
        // The aim effect is placed just behind the ready ball so it draws underneath it.
        panelLaunchGp.addActorBefore(bubbleActor, miaozhunSpineActor);
        miaozhunSpineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1));
        miaozhunSpineActor.setAnimation("animation", true);
        miaozhunSpineActor.setVisible(false);
    }

    /**
     * 发射激光.
     *
     * @param rotation
     */
    private void launchRaySpine(final float rotation) {
        final Actor actor = new Actor();
        stage.addActor(actor);
        actor.addAction(Actions.delay(GameConfig.rocketLaunchDelayTime, Actions.run(new Runnable() {
            @Override
            public void run() {
                raySpineGroup.setOrigin(Align.center);
                raySpineGroup.setRotation(rotation);
                raySpineGroup.setVisible(true);
                raySpineGroup.setAnimation("animation", false, 0);
                raySpineGroup.toFront();
                // If the effect was detached elsewhere, it is added back to allBallGroup;
                // findActor searches the group's children by name, and a name match on the group
                // itself is not found.
                if (raySpineGroup.findActor("raySpineGroup") == null) {
                    allBallGroup.addActor(raySpineGroup);
                }
                actor.remove();
            }
        })));
    }

    private void launchCrossSpine(float y) {
        crossSpineActor.setOrigin(Align.center);
        // x 360 is the board centre, half of its 720 width; the effect spans the whole row at the
        // given y.
        crossSpineActor.setPosition(360.0f, y);
        crossSpineActor.setVisible(true);
        crossSpineActor.toFront();
        crossSpineActor.getAnimationState().setAnimation(0, "animation2", false);
        SoundPlayer.instance.playsound(Constant.SOUND30, 0.6f);
        if (allBallGroup.findActor("crossSpineActor") == null) {
            allBallGroup.addActor(crossSpineActor);
        }
    }

    private void launchBoomSpine(float x, float y) {
        boomSpineActor.setOrigin(Align.center);
        boomSpineActor.setPosition(x, y);
        boomSpineActor.setVisible(true);
        boomSpineActor.toFront();
        boomSpineActor.getAnimationState().setAnimation(0, "animation", false);
        SoundPlayer.instance.playsound(Constant.SOUND31);
        if (allBallGroup.findActor("boomSpineActor") == null) {
            allBallGroup.addActor(boomSpineActor);
        }
    }

    private void launchGuliciSpine(String animation) {
        // The effect is fixed at the horizontal centre, at height 820.
        guliciSpineActor.setPosition(720 / 2, 820);
        guliciSpineActor.setVisible(true);
        guliciSpineActor.toFront();
        guliciSpineActor.getAnimationState().setAnimation(0, animation, false);
        if (allBallGroup.findActor("guliciSpineActor") == null) {
            allBallGroup.addActor(guliciSpineActor);
        }
    }

    /**
     * 不同状态下按下的反应.
     */
    public enum GameState {

        /**
         * 准备状态：可移动 、可发射.
         */
        ready,
        /**
         * 小泡泡的移动：不可发射.
         */
        ballFly,
        /**
         * 小泡泡的移动结束：不可移动、不可发射.
         */
        ballFlyEnd,
        /**
         * 处理阶段 ：不可移动、不可发射.
         */
        ballDeal,
        /**
         * 结束状态：关卡结束等情况.
         */
        end
    }

}
