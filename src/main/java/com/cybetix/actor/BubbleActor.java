/*
 * Represents one ball of a bubble-shooter grid as a scene2d Group. It stores the ball's grid row h
 * and column l, its colour type, its obstacle counters (ice, chains, hats) and many flags, and it
 * turns grid cells into screen centres. setTexture picks a base texture, or builds Spine child
 * animations for special types. Each frame, act updates an off-screen flag, the shrink-and-regrow
 * colour swap, the ghost fade alpha, black-hole dragging and plane rotation, and draw then paints
 * the base textures with that alpha before drawing the children. setState, canDeal and the private
 * isDeal decide whether chains, ice, holes, big-coin centres or hidden ghosts stop a ball from
 * being cleared or dropped.
 */
package com.cybetix.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleGame;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.LevelInfo.ColorType;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.BubbleInfo;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.MyMathUtils;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;

import java.util.ArrayList;
import java.util.List;

/**
 * 球逻辑类
 */
public class BubbleActor extends Group {
    //水母base==2,宿主
    public static final int GHOSTNO = 0;
    /**
     * GHOSTNO, GHOSTSHOW and GHOSTHIDE serve both as ghostType values and, together with
     * UPDATESHOW, as ghostState values that act reads to drive the fade of currentAlpha.
     */
    public static final int GHOSTSHOW = 1;
    public static final int GHOSTHIDE = 2;
    /**
     * Alpha that a hidden ghost settles at. act fades to it from 1 at 2 per second, so the fade
     * takes about 0.35 s.
     */
    private static final float ghostAlpha = 0.3f;
    /**
     * Used only as a ghostState value: act then raises currentAlpha at 1 per second up to
     * changeUpdateAlpha.
     */
    public static final int UPDATESHOW = 3;

    //小球减一
    public static final int BALLSUB = 1;
    //小球加一
    public static final int BALLADD = 2;

    //间距
    public static float INTERVAL = 10;
    //x轴起点
    public static float left = 2.5f;
    //半径
    public static float r = 32.55f;

    /**
     * Shared by every instance and returned by getRealPosition, so a caller must copy the
     * coordinates before the next call on any ball overwrites them.
     */
    private static Vector2 realPosition = new Vector2();
    //右下方基础颜色
    private LevelInfo.ColorType leftColor;
    //右下方基础颜色图
    private TextureRegion leftCircleTr;
    //基础颜色图
    private TextureRegion circleTr;
    //行列关系
    private int h, l;
    /**
     * Only stored and read back through getDealOrder; this class applies no ordering with it.
     */
    private int dealOrder = 0;
    //0 常规 1：显示，2：半透明
    private int ghostType = 0;
    /**
     * Created together with shuimuDaijiSpineActor on the first setGhostType call with a value
     * other than GHOSTNO; the second actor starts hidden.
     */
    private MySpineActor shuimuSpineActor;
    private MySpineActor shuimuDaijiSpineActor;
    //冰层数
    private int iceNum = 3;
    //锁链个数
    private int chainNum = 0;
    //帽子个数
    private int hatNum = 0;
    //道具类型
    private int propType = -1;
    /**
     * Animation of a prop ball, built by setBubbleActor(x, y, proType); setProActorAnimation can
     * later switch what it plays.
     */
    private MySpineActor propActor;
    //是否连通
    private boolean isDeal = true;
    //是否可以变色
    private boolean isChangeColor = false;
    private MySpineActor wenhaoSpineActor;
    //是否有精灵
    private boolean isSpirit = false;
    //是否有花盆
    private boolean isFlowerBomb = false;
    //精灵加成球动画
    private MySpineActor spiritSpineActor;
    //花盆动画
    private MySpineActor flowerSpineActor;
    //涂鸦动画
    private MySpineActor tuyaSpineActor;
    //精灵加强球动画
    private MySpineActor spiritBombSpineActor;
    //锁链bg
    private MySpineActor chainSpineActor;
    /**
     * The chain animation that is actually added as a child. redChainNum shows it to play the
     * break animations while chainSpineActor is hidden.
     */
    private MySpineActor dealChainSpineActor;
    //水泡 淘娃
    private MySpineActor taowaSpineActor, dealTaoWaSpineActor;
    //石头动画
    private MySpineActor shitouSpineActor;
    //蜘蛛网动画
    private MySpineActor zhizhuwangSpineActor;
    //飞机动画
    private MySpineActor zuantouSpineActor;
    private MySpineActor zwXiaochuSpine;
    //乌云动画
    private MySpineActor yunSpineActor, yunDealSpineActor;
    //蝙蝠球动画
    private MySpineActor luoxuanjiangSpineActor;
    //飞的蝙蝠动画
    private MySpineActor luoxuanjiangSpineFei;
    //炸弹球动画
    private MySpineActor huopingSpineActor;
    //魔法帽子
    private MySpineActor magichatSpineActor;
    //彩漆飞机动画
    private MySpineActor penqiSpineActor;
    //激光球动画
    private MySpineActor jiguangSpineActor;
    //UFO球
    private MySpineActor ufoSpineActor;
    /**
     * Only stored and returned; nothing else in this class reads it.
     */
    private BubbleActor heidongBubble;
    private MySpineActor xiaoniaoSpineActor;
    //飞机角度 0-3
    private int planeAngle = 0;
    //动画方向
    private boolean fangxiang = false;
    /**
     * Set from BubbleInfo. Clearing it through setFishnet(false) plays the web's break animation
     * and then removes the web actor.
     */
    private boolean isFishnet = false;
    /**
     * A bat ball keeps BDROP when a DEAL request is refused (see setState), and positionChanged
     * keeps its spirit animation in front.
     */
    private boolean isBat = false;
    //是否有乌云
    private boolean haveCloud = false;
    //减法/加法球
    private int isSubOrAdd = 0;
    //可见度
    private float currentAlpha = 1;
    /**
     * Only stored and read back through isIschangAlpha; act and draw do not use it.
     */
    private boolean ischangAlpha = true;
    //旋转角度
    private float plangeAngleRotation = 0, plangeAngleRotation1 = 0;
    //透明球动画
    private MySpineActor toumingSpineActor;
    //是否可以降落
    private boolean canDrop = true;
    //降落方向
    private float dropFangXiang = 1;
    //是否播放土遁球破碎动画
    private boolean dealBaseSpine = false;
    //是否播放精灵动画
    private boolean dealSpiritSpine = false;
    //是否播放花盆loop动画
    private boolean dealFlowerSpine = false;
    //是否碰触增光动画
    private boolean dealImpact;
    //是否显示得分
    private boolean isShowScore = true;
    //是否可选为精灵加成球
    private boolean isSpiritBombChoice = false;
    //是否被精灵加成
    private boolean isSpiritChoice = false;
    //彩虹看色
    private boolean rainBowFindColor = true;
    //是否立即消除
    public boolean isImmediatelyDeal = false;
    //是否有尾巴
    private boolean isTail = false;
    //是否被树脂中
    private boolean isWoodDeal = false;
    //是否是随机球
    private boolean isRandom = false;
    //可否参与寻路
    private boolean bubbleSearchd = true;
    //是否播放发射动画
    private boolean launchSpine = true;
    //变换颜色动画比例
    private float changeColorf = 1;
    //变色状态 1：缩小，2：放大
    private int changeState = 0;
    //1:宿主出现动画，2：宿主消失动画，3：宿主变化
    private int ghostState = 0;
    //宿主变化时的目标透明度
    private float changeUpdateAlpha;
    //闪电加成球角度
    private int lightningRotation;
    private boolean isLightningDeal;
    //随机颜色
    private ArrayList<LevelInfo.ColorType> allColors;
    /**
     * Scratch vector reused by act every frame to find the stage position without allocating.
     */
    private Vector2 tmpVector2 = new Vector2();
    /**
     * Set by act each frame when the bottom-left corner is more than 10 units above the stage top.
     * draw then returns at once, skipping the ball and all its children.
     */
    private boolean outside;
    /**
     * Prefix for atlas region names. Instance fields initialise in declaration order, so it must
     * stay above the BALL_ names and subTr/addTr, which read it. BALL_SUB and BALL_ADD lack the
     * prefix and receive it when subTr and addTr are looked up.
     */
    public String qianzhui = "ball/";
    String BALL_PURPLE = qianzhui + "purple";
    String BALL_GREEN = qianzhui + "green";
    String BALL_BLUE = qianzhui + "blue";
    String BALL_PINK = qianzhui + "pink";
    String BALL_RED = qianzhui + "red";
    String BALL_YELLOW = qianzhui + "yellow";
    String BALL_COIN = qianzhui + "coins";
    String BALL_Q = "teshu1";
    String BALL_ADD = "add2";
    String BALL_SUB = "sub2";
    String BALL_CTRYSTAL = "crystal";
    /**
     * Marker regions are looked up once per instance; setIsSubOrAdd wraps them in Images.
     */
    private final TextureRegion subTr = AssetsUtil.getBallsAtla().findRegion(qianzhui + BALL_SUB);
    private final TextureRegion addTr = AssetsUtil.getBallsAtla().findRegion(qianzhui + BALL_ADD);

    //hole图片
    public static final String[] spikeSkinsNew = {"hong", "zi", "lan", "lv", "huang", "fen", "hong"};

    private MySpineActor coinbigSpineActor;
    //彩漆桶的颜色
    private LevelInfo.ColorType dyeingBucketBallColor;
    //彩漆飞机颜色
    private LevelInfo.ColorType dyeingPlaneBallColor;
    //雷达
    private LevelInfo.ColorType radarBallColor;
    //将要生成的彩晶颜色
    private LevelInfo.ColorType crystleReadyColor;
    //是否是大金币中心点
    private boolean isBigCoinCenter;

    private MySpineActor heidongSpineActor;

    private MySpineActor shandainSpineActor;

    //建筑物
    private List<BubbleActor> gearList;

    //建筑物的位置信息
    private Array<String> gearPosList;

    /**
     * Indexed by ColorType.getNumber(), so the order red, purple, blue, green, yellow, pink must
     * match the numbering of colours 0 to 5. ballColrName uses the same order.
     */
    String[] ballName = {BALL_RED, BALL_PURPLE, BALL_BLUE, BALL_GREEN, BALL_YELLOW, BALL_PINK};
    String[] ballColrName = {"red", "purple", "blue", "green", "yellow", "pink"};
    /**
     * Not added as a child: draw calls it directly when isTail is set, and act feeds it the ball's
     * centre.
     */
    TailActor tailActor;

    /**
     * Detaches the decoration animations whose flags are set: spirit, flower, web, the UFO of a
     * RADAR ball, and the cloud. positionChanged places these at the ball's centre in parent
     * coordinates, so they are handled apart from the ball's own children. Spirit and UFO also get
     * clear() called; the others are only removed.
     */
    public void removeAllBallGroupSpine() {
        if (isSpirit) {
            spiritSpineActor.remove();
            spiritSpineActor.clear();
        }

        if (isFlowerBomb) {
            flowerSpineActor.remove();
        }

        if (this.isFishnet) {
            zhizhuwangSpineActor.remove();
        }

        if (this.colorType == LevelInfo.ColorType.RADAR) {
            ufoSpineActor.remove();
            ufoSpineActor.clear();
        }

        if (haveCloud) {
            yunSpineActor.remove();
        }
    }

    public boolean isRandom() {
        return isRandom;
    }

    public void setRandom(boolean random) {
        isRandom = random;
    }

    public boolean isBubbleSearchd() {
        return bubbleSearchd;
    }

    public void setBubbleSearchd(boolean bubbleSearchd) {
        this.bubbleSearchd = bubbleSearchd;
    }

    public BubbleState getState() {
        return state;
    }

    /**
     * DEAL is accepted only when the private isDeal check passes. A refused request becomes BSTAY,
     * except that a bat ball currently in BDROP keeps that state. For holes, big-coin centres and
     * hidden ghosts the check has already reset the state to BSTAY, so only the chain and ice
     * refusals can leave a bat in BDROP. Every path ends by copying isDealSate into the isDeal
     * flag.
     */
    public void setState(BubbleState state) {
        if (state == BubbleState.DEAL) {
            if (isDeal(this)) {
                this.state = state;
            } else if (isBat && this.state == BubbleState.BDROP) {
            } else {
                this.state = BubbleState.BSTAY;
            }
        } else {
            this.state = state;
        }

        setDeal(isDealSate());
    }

    /**
     * Starts as BSTAY. Change it through setState so that the isDeal flag stays in step.
     */
    private BubbleState state = BubbleState.BSTAY;

    public Array<String> getGearPosList() {
        return gearPosList;
    }

    public void setGearPosList(Array<String> gearPosList) {
        this.gearPosList = gearPosList;
    }

    public List<BubbleActor> getGearList() {
        return gearList;
    }

    public void setGearList(List<BubbleActor> gearList) {
        this.gearList = gearList;
    }

    /**
     * Applies the same rules as canDeal, with a side effect. Any chain, or an ICE ball with two or
     * more layers, is refused without touching the state. A hole, a big-coin centre or a hidden
     * ghost is refused and is also forced back to BSTAY. The big-coin test reads this ball's own
     * isBigCoinCenter, which matches because setState passes this.
     */
    private boolean isDeal(BubbleActor bubbleActor) {

        if (bubbleActor.getChainNum() >= 1) {
            return false;
        }

        // Example: an ICE ball with iceNum 2 is refused; after one more subIceNum the count is 1
        // and the ball can be dealt.
        if (bubbleActor.getIceNum() >= 2 && bubbleActor.getColorType() == ColorType.ICE) {
            return false;
        }

        if (bubbleActor.getColorType() == ColorType.HOLE) {
            bubbleActor.setState(BubbleState.BSTAY);
            return false;
        }

        if (bubbleActor.getColorType() == ColorType.COINBIG && isBigCoinCenter) {
            bubbleActor.setState(BubbleState.BSTAY);
            return false;
        }

        if (bubbleActor.isAnGhost()) {
            bubbleActor.setState(BubbleState.BSTAY);
            return false;
        }

        return true;
    }

    public ColorType getCrystleReadyColor() {
        return crystleReadyColor;
    }

    public void setCrystleReadyColor(ColorType crystleReadyColor) {
        this.crystleReadyColor = crystleReadyColor;
    }

    public int getIsSubOrAdd() {
        return isSubOrAdd;
    }

    /**
     * BALLSUB or BALLADD adds the matching marker Image once, centred and scaled by 1.05. The
     * named child that findActor returns blocks a second copy. Any other value, including 0, only
     * stores the number and leaves an existing marker in place.
     */
    public void setIsSubOrAdd(int isSubOrAdd) {
        this.isSubOrAdd = isSubOrAdd;

        if (isSubOrAdd == BALLSUB && findActor("sub") == null) {
            Image img_sub = new Image(subTr);
            addActor(img_sub);
            img_sub.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            img_sub.setOrigin(Align.center);
            img_sub.setScale(1.05f);
            img_sub.setName("sub");
        }

        if (isSubOrAdd == BALLADD && findActor("add") == null) {
            Image img_add = new Image(addTr);
            addActor(img_add);
            img_add.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            img_add.setOrigin(Align.center);
            img_add.setScale(1.05f);
            img_add.setName("add");
        }
    }

    public boolean isSpirit() {
        return isSpirit;
    }

    public void setSpirit(boolean spirit) {
        isSpirit = spirit;
    }

    public boolean isFlowerBomb() {
        return isFlowerBomb;
    }

    public void setFlowerBomb(boolean flowerBomb) {
        isFlowerBomb = flowerBomb;
    }

    public void setSpiritSpineActor(MySpineActor spiritSpineActor) {
        this.spiritSpineActor = spiritSpineActor;
    }

    public MySpineActor getSpiritSpineActor() {
        return spiritSpineActor;
    }

    public MySpineActor getFlowerSpineActor() {
        return flowerSpineActor;
    }

    public void setFlowerSpineActor(MySpineActor flowerSpineActor) {
        this.flowerSpineActor = flowerSpineActor;
    }

    public MySpineActor getTuyaSpineActor() {
        return tuyaSpineActor;
    }

    public void setTuyaSpineActor(MySpineActor tuyaSpineActor) {
        this.tuyaSpineActor = tuyaSpineActor;
    }

    public MySpineActor getSpiritBombSpineActor() {
        return spiritBombSpineActor;
    }

    public MySpineActor getWenhaoSpineActor() {
        return wenhaoSpineActor;
    }

    public MySpineActor getZuantouSpineActor() {
        return zuantouSpineActor;
    }

    public int getIceNum() {
        return iceNum;
    }

    public void setIceNum(int iceNum) {
        this.iceNum = iceNum;
    }

    public int getChainNum() {
        return chainNum;
    }

    /**
     * A count of 1 or more creates both chain animations once, but only dealChainSpineActor is
     * added as a child here. Both then loop daiji2 for one chain and daiji1 for two or more. A
     * count of 0 only stores the number.
     */
    public void setChainNum(int chainNum) {
        this.chainNum = chainNum;

        if (chainNum >= 1) {
            if (dealChainSpineActor == null) {
                dealChainSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU13_13, "res/dealBall.atlas", "ball/suolian/");
                // Converting the ball's parent-space centre to local coordinates lands on the
                // middle of the ball. Every attached animation in this class is placed the same
                // way.
                Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                parentToLocalCoordinates(localPos);
                dealChainSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                this.addActor(dealChainSpineActor);
            }

            if (chainSpineActor == null) {
                chainSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU13_13, "res/dealBall.atlas", "ball/suolian/");
                Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                parentToLocalCoordinates(localPos);
                chainSpineActor.setPosition(localPos.x, localPos.y, Align.center);
            }

            int index = 1;
            if (chainNum == 1) {
                index = 2;
            }
            chainSpineActor.getAnimationState().setAnimation(0, "daiji" + index, true);
            dealChainSpineActor.getAnimationState().setAnimation(0, "daiji" + index, true);
        }
    }

    /**
     * Removes one chain layer when any remain, hiding the static chain and using the visible deal
     * animation for feedback. Going from 2 to 1 plays posui1 and then loops daiji2. Going from 1
     * to 0 plays posui2, then removes both chain actors and sets them to null. The break sound
     * plays in both cases; with no chains left the call does nothing.
     */
    public void redChainNum() {
        if (chainNum > 0) {
            chainNum--;

            if (chainSpineActor != null) {
                chainSpineActor.setVisible(false);
            }

            if (dealChainSpineActor != null) {
                dealChainSpineActor.setVisible(true);

                if (chainNum == 1) {
                    dealChainSpineActor.getAnimationState().setAnimation(0, "posui1", false);

                    SoundPlayer.instance.playsound(Constant.SOUND26, 0.7f);
                    dealChainSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);

                            dealChainSpineActor.getAnimationState().setAnimation(0, "daiji2", true);
                        }
                    });
                } else if (chainNum == 0) {
                    dealChainSpineActor.getAnimationState().setAnimation(0, "posui2", false);

                    SoundPlayer.instance.playsound(Constant.SOUND26, 0.7f);
                    dealChainSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);

                            if (chainSpineActor != null) {
                                chainSpineActor.remove();
                                chainSpineActor = null;
                            }

                            if (dealChainSpineActor != null) {
                                dealChainSpineActor.remove();
                                dealChainSpineActor = null;
                            }
                        }
                    });
                }
            }

        }
    }

    public boolean isWoodDeal() {

        return !isWoodDeal;
    }

    public void setWoodDeal(boolean woodDeal) {
        isWoodDeal = woodDeal;
    }

    /**
     * Peels one ice layer, never going below 0, and returns the remaining count: with iceNum 3,
     * successive calls return 2, 1, 0, 0. It does not refresh the ICE animation, which setTexture
     * picks from iceNum.
     */
    public int subIceNum() {
        if (iceNum > 0) {
            iceNum--;
        }

        return iceNum;
    }

    public int getHatNum() {
        return hatNum;
    }

    public void setHatNum(int hatNum) {
        this.hatNum = hatNum;
    }

    public int getGhostType() {
        return ghostType;
    }

    /**
     * Any value other than GHOSTNO creates the two ghost animations the first time only. At that
     * moment currentAlpha starts at ghostAlpha for GHOSTHIDE and at 1 otherwise. Later calls only
     * store the type; the fade between the two alphas comes from ghostState in act (see
     * addDelayGhost). Setting GHOSTNO later leaves the created actors in place.
     */
    public void setGhostType(int ghostType) {
        this.ghostType = ghostType;

        if (ghostType == GHOSTNO) return;

        if (shuimuSpineActor == null) {
            shuimuSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU12);
            currentAlpha = ghostType == GHOSTHIDE ? ghostAlpha : 1;
            shuimuDaijiSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU12_12);
            shuimuSpineActor.getAnimationState().setAnimation(0, "animation", true);
            addActor(shuimuSpineActor);

            Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
            parentToLocalCoordinates(localPos);
            shuimuSpineActor.setPosition(localPos.x, localPos.y + 3, Align.center);
            addActor(shuimuDaijiSpineActor);
            shuimuDaijiSpineActor.setVisible(false);
        }
    }

    public MySpineActor getShuimuSpineActor() {
        return shuimuSpineActor;
    }

    public MySpineActor getShuimuDaijiSpineActor() {
        return shuimuDaijiSpineActor;
    }

    public boolean isChangeColor() {
        return isChangeColor;
    }

    /**
     * Turning it on adds the centred wenhao animation once and sets changeState to 1, so act
     * starts the shrink, swap and grow cycle on the next frame. Turning it off only clears the
     * flag, and act then stops the cycle wherever it is.
     */
    public void setChangeColor(boolean changeColor) {
        isChangeColor = changeColor;

        if (changeColor) {
            if (wenhaoSpineActor == null) {
                wenhaoSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU25);
                addActor(wenhaoSpineActor);
                wenhaoSpineActor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            }

            changeState = 1;
        }
    }

    /**
     * Reports whether the given ball, not this one, can take a spirit. It must be out of the DEAL,
     * BDROP, BCOLORFUL and BHOLE states. It must not be a hole, a big-coin centre, a WOOD or
     * CRYSTAL ball, a hidden ghost, or a ball already chosen for a spirit. A null ball gives
     * false.
     */
    public boolean canSpiritPos(BubbleActor bubbleActor) {

        boolean canSpirit = false;

        if (bubbleActor != null) {
            if (bubbleActor.isDealSate()
                    && bubbleActor.getColorType() != ColorType.HOLE
                    && !(bubbleActor.getColorType() == ColorType.COINBIG && bubbleActor.isBigCoinCenter)
                    && bubbleActor.getColorType() != ColorType.WOOD
                    && bubbleActor.getColorType() != ColorType.CRYSTAL
                    && !bubbleActor.isAnGhost() && !bubbleActor.isSpiritChoice) {
                canSpirit = true;
            }
        }

        return canSpirit;
    }

    public int getDealOrder() {
        return dealOrder;
    }

    public void setDealOrder(int dealOrder) {
        this.dealOrder = dealOrder;
    }

    public boolean isDeal() {
        return isDeal;
    }

    /**
     * Plain setter; setState overwrites the flag with isDealSate on every state change.
     */
    public void setDeal(boolean deal) {
        isDeal = deal;
    }

    public ColorType getLeftColor() {
        return leftColor;
    }

    public void setLeftColor(ColorType leftColor) {
        this.leftColor = leftColor;
    }

    public ColorType getColorType() {
        return colorType;
    }

    /**
     * Stores the type without calling setTexture, so the old texture keeps being drawn until
     * something calls setTexture, as act does at the midpoint of a colour change.
     */
    public void setColorInfo(ColorType info) {
        colorType = info;
    }

    /**
     * Also refreshes the textures and may create Spine children. For RANDOMCOLOR it ends up
     * storing a concrete colour instead (see setTexture).
     */
    public void setColorType(ColorType colorType) {
        this.colorType = colorType;
        setTexture(colorType);
    }

    private LevelInfo.ColorType colorType;

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public static float getR() {
        return r;
    }

    /**
     * Ball diameter: with r at 32.55 it is 65.1, which is also the actor's width and height.
     */
    public static float get2R() {
        return r * 2;
    }

    /**
     * Fixes the actor as a 2r square (65.1 by 65.1) with a centred origin, so scaling and rotation
     * pivot on the ball's centre. The tail's point starts at r/2, r/2 until act moves it.
     */
    public BubbleActor() {
        setSize(r * 2, r * 2);
        setOrigin(Align.center);

        tailActor = new TailActor();
        tailActor.setPosition(r / 2, r / 2);
        tailActor.setPoint(r / 2, r / 2);
    }

    public int getPropType() {
        return propType;
    }

    /**
     * Stores the colour pool before setColorType so that a RANDOMCOLOR ball can draw from it, then
     * makes the ball ignore touch.
     */
    public void setBubbleActor(float x, float y, LevelInfo.ColorType color, ArrayList<LevelInfo.ColorType> array) {
        this.allColors = array;
        setBubbleActor(x, y, color);
        setTouchable(Touchable.disabled);
    }

    /**
     * x and y give the ball's centre, because setPosition is overridden to centre-align.
     */
    public void setBubbleActor(float x, float y, LevelInfo.ColorType color) {
        setPosition(x, y);
        setColorType(color);
    }

    /**
     * Turns the ball into a prop of the given proType, indexing Constant.X_SPINE_PROPBALLS.
     * circleTr is dropped, so draw paints only the prop animation. Type 2 uses a separate atlas
     * and loops animation after its chuxian intro. Other types loop daiji, with the chuxian intro
     * first only when launchSpine was true before this call.
     */
    public void setBubbleActor(float x, float y, int proType) {
        setPosition(x, y);
        propType = proType;
        this.circleTr = null;

        if (proType == 2) {
            propActor = new MySpineActor(Constant.X_SPINE_PROPBALLS[proType], "res/dealBall.atlas", "ball/jiguangqiu/daiji/sd_xc/");
        } else {
            propActor = new MySpineActor(Constant.X_SPINE_PROPBALLS[proType]);
        }

        if (proType == 2) {
            propActor.getAnimationState().setAnimation(0, "chuxian", false);

            propActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);

                    propActor.getAnimationState().setAnimation(0, "animation", true);
                }
            });
        } else {
            if (launchSpine) {
                propActor.getAnimationState().setAnimation(0, "chuxian", false);

                propActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);

                        propActor.getAnimationState().setAnimation(0, "daiji", true);
                    }
                });
            } else {
                propActor.getAnimationState().setAnimation(0, "daiji", true);
            }
        }


        // Type-specific offsets are applied after the common centring, so for types 0 and 3 they
        // take precedence.
        propActor.setPosition(getWidth() / 2, getHeight() / 2 + 2, Align.center);
        if (proType == 0) {
            propActor.setPosition(getWidth() / 2 - 15, getHeight() / 2 + 2, Align.center);
        } else if (proType == 3) {
            propActor.getSkeleton().getRootBone().setRotation(45);
        }
        addActor(propActor);
    }

    /**
     * Only prop types 1 and 2 react; other types, or a ball with no prop, are ignored. Listeners
     * are cleared first so that the intro-completion listener from setBubbleActor cannot switch
     * the animation back. Showing loops daiji for type 1 and tishi for type 2; hiding plays tishi
     * for type 1 and animation for type 2.
     */
    public void setProActorAnimation(boolean isShow) {
        if (propActor == null) return;

        if (isShow) {
            if (propType == 1) {
                propActor.clearSpineListeners();
                propActor.setAnimation("daiji", true);
            } else if (propType == 2) {
                propActor.clearSpineListeners();
                propActor.setAnimation("tishi", true);
            }
        } else {
            if (propType == 1) {
                propActor.clearSpineListeners();
                propActor.setAnimation("tishi");
            } else if (propType == 2) {
                propActor.clearSpineListeners();
                propActor.setAnimation("animation");
            }
        }
    }

    /**
     * Read only when setBubbleActor(x, y, proType) builds the prop, so set it before that call.
     */
    public void setLaunchSpine(boolean launchSpine) {
        this.launchSpine = launchSpine;
    }

    /**
     * Places the ball for grid row pH and column pL, using the same x rule as getRealx and taking
     * y from calcY, then copies the level data. The order matters: leftColor, the dye colours,
     * iceNum and fangxiang are set before setColorType because setTexture reads them. They choose
     * the two-tone regions, the bucket region, the ice_ animation index and the change-plane
     * background.
     */
    public void setBubbleActor(BubbleInfo bubbleInfo, int pH, int pL, float addH, ColorType color, ArrayList<LevelInfo.ColorType> array) {
        allColors = array;
        h = pH;
        l = pL;

        //余数
        int remainder = h % 2;
        // Odd rows are shifted right by r. Example with left 2.5, r 32.55 and column 1: row 0
        // gives 2.5 + 65.1 + 32.55 = 100.15, and row 1 gives 2.5 + 65.1 + 65.1 = 132.7.
        float px = 0;

        if (remainder == 0) {
            px = left + 2 * l * r;
            px += r;
        } else {
            px = left + 2 * l * r;
            px += 2 * r;
        }

        float px2 = px;
        float py2 = calcY(addH, h);
        setPosition(px2, py2);
        setLeftColor(bubbleInfo.getLeftBallColor());
        setDyeingBucketBallColor(bubbleInfo.getDyeingBucketBallColor());
        setDyeingPlaneBallColor(bubbleInfo.getDyeingPlaneBallColor());
        setRadarBallColor(bubbleInfo.getRadarBallColor());
        setIceNum(bubbleInfo.getWoodNum());
        setFangxiang(bubbleInfo.isFangxiang());
        setChangeColor(bubbleInfo.isChangeColor());
        setColorType(color);
        setIsSubOrAdd(bubbleInfo.getIsSubOrAdd());
        // Together the two calls store 2 for a double chain, otherwise 1 for a single chain,
        // otherwise 0. The second call passes the current count through when there is no double
        // chain.
        setChainNum(bubbleInfo.isChain() ? 1 : 0);
        setChainNum(bubbleInfo.isDoubleChain() ? 2 : getChainNum());
        setGhostType(bubbleInfo.getGhostType());
        setSpirit(bubbleInfo.isSpirit());
        setPos(bubbleInfo.getPos());
        // setPlaneAngle stores the target rotation. The next call then overwrites the starting
        // rotation with the table value for the same index, so a plane placed here starts already
        // at its target.
        setPlaneAngle(bubbleInfo.getPlaneAngle());
        setPlangeAngleRotation1(bubbleInfo.getPlaneAngle());
        setFishnet(bubbleInfo.isFishnet());
        setBat(bubbleInfo.isBat());
        setHaveCloud(bubbleInfo.isHaveCloud());
        setFlowerBomb(bubbleInfo.isFlower());
    }

    /**
     * 设置位置
     * 更改泡泡为中心参照
     *
     * @param x float
     * @param y float
     */
    @Override
    public void setPosition(float x, float y) {
        // Every two-argument setPosition call on a ball positions its centre rather than its
        // bottom-left corner.
        super.setPosition(x, y, Align.center);
    }

    /**
     * 根据行列和关卡号计算球心位置
     *
     * @return Vector2
     */
    public Vector2 getRealPosition(float addH) {
        // customNum is read from the game's screenLogic, but it only matters when
        // GameConfig.isShowTest is on.
        int customNum = BubbleGame.getGame().screenLogic.customNum;

        // In test mode, customNum 0 places each ball 2r left of the getRealx rule, and the listed
        // customNum values place it r left; any other value matches the rule. Outside test mode x
        // always follows getRealx.
        if (GameConfig.isShowTest) {
            if (customNum == 0) {
                if (h % 2 == 0) {
                    realPosition.x = left + (l * 2) * r - r;
                } else {
                    realPosition.x = left + 2 * l * r;
                }
            } else if (customNum == 621
                    || customNum == 629
                    || customNum == 623
                    || (customNum >= 630 && customNum <= 646
                    && customNum != 632 && customNum != 633
                    && customNum != 635 && customNum != 636
                    && customNum != 640 && customNum != 642
                    && customNum != 643 && customNum != 644
                    && customNum != 646)
                    || customNum == 644) {
                if (h % 2 == 0) {
                    realPosition.x = left + 2 * l * r;
                } else {
                    realPosition.x = left + 2 * l * r + r;
                }
            } else {
                if (h % 2 == 0) {
                    realPosition.x = left + 2 * l * r + r;
                } else {
                    realPosition.x = left + 2 * l * r + 2 * r;
                }
            }
        } else {
            if (h % 2 == 0) {
                realPosition.x = left + 2 * l * r + r;
            } else {
                realPosition.x = left + 2 * l * r + 2 * r;
            }
        }

        // y ignores the test-mode layouts and always comes from calcY.
        realPosition.y = calcY(addH, h);

        return realPosition;
    }

    /**
     * Static form of the x rule for grid cells: even rows start r from left and odd rows 2r, and
     * each column adds 2r. Example: h 2 and l 3 give 2.5 + 195.3 + 32.55 = 230.35.
     */
    public static float getRealx(int h, int l) {
        float px = 0;

        if (h % 2 == 0) {
            px = left + 2 * l * r;
            px += r;
        } else {
            px = left + 2 * l * r;
            px += 2 * r;
        }

        return px;
    }

    /**
     * Centre y for row h. The first row sits r below addH, and each further row sits 2r minus
     * INTERVAL (55.1) lower, plus half the difference between 1280 and GameConfig.gameHight.
     * Example: addH 1200, h 1 and gameHight 1280 give 1200 - 65.1 - 32.55 + 10 = 1112.35.
     */
    public static float calcY(float addH, int h) {
        float y = 0;

        if (GameConfig.isLongScreen) {
            y = addH - get2R() * h - r + INTERVAL * h;
            y += (1280f - GameConfig.gameHight) / 2;

        } else {
            y = addH - get2R() * h - r + INTERVAL * h;
            y += (1280f - GameConfig.gameHight) / 2;
        }

        return y;
    }

    private TextureAtlas.AtlasRegion tmp_regin;

    /**
     * Chooses what draw paints for the type. Basic colours and a few specials set circleTr from
     * the ball atlas or a loaded texture. Animated specials build their Spine child once, behind a
     * null check so that repeated calls do not stack copies, and leave circleTr as it was. COINBIG
     * and RADAR clear circleTr so that no base texture is drawn, and unlisted types fall back to
     * green.
     */
    public void setTexture(LevelInfo.ColorType colorType) {
        switch (colorType) {
            case GREEN:
                circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_GREEN);
                break;
            case RED:
                circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_RED);
                break;
            case PURPLE:
                circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_PURPLE);
                break;
            // CBLUE uses the blue region, DBLUE the pink one and ORANGE the yellow one.
            case CBLUE:
                circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_BLUE);
                break;
            case DBLUE:
                circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_PINK);
                break;
            case ORANGE:
                circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_YELLOW);

                break;
            case WOOD:
                if (shitouSpineActor == null) {
                    shitouSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU11);
                    shitouSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    shitouSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    shitouSpineActor.getAnimationState().setAnimation(0, "daiji", true);
                    addActor(shitouSpineActor);
                }
                break;
            case CRYSTAL:
                circleTr = AssetsUtil.getBallsAtla().findRegion(qianzhui + BALL_CTRYSTAL);
                break;
            case BURST:
                if (huopingSpineActor == null) {
                    huopingSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU5, "res/dealBall.atlas", "ball/yao/");
                    huopingSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    huopingSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    huopingSpineActor.getAnimationState().setAnimation(0, "daiji2", true);
                    addActor(huopingSpineActor);
                }
                break;
            case MIRROR:
                circleTr = new TextureRegion(AssetsUtil.loadTexture("mirror.png"));
                break;
            case TRANSPARENT:
                if (toumingSpineActor == null) {
                    toumingSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU30);
                    toumingSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    toumingSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    addActor(toumingSpineActor);
                }
                break;
            // Requires allColors to be set and non-empty. The recursive setColorType stores the
            // picked colour and redraws with it, so the ball never keeps RANDOMCOLOR as its type;
            // isRandom records where it came from.
            case RANDOMCOLOR:
                setRandom(true);
                int n = MathUtils.random(allColors.size() - 1);
                setColorType(allColors.get(n));
                break;
            case GEAR:
                circleTr = new TextureRegion(AssetsUtil.loadTexture("gear.png"));
                break;
            case SNOWBOMB:
                circleTr = new TextureRegion(AssetsUtil.loadTexture("snowFlakeBomb.png"));
                break;
            case RAINBOWBOMB:
                circleTr = new TextureRegion(AssetsUtil.loadTexture("rainBowBomb.png"));
                break;
            // The animation index is 4 minus iceNum: 3 layers give ice_1 and 1 layer gives ice_3.
            // Calling setTexture again after subIceNum updates the existing actor. The deal
            // version starts hidden.
            case ICE:
                if (dealTaoWaSpineActor == null) {
                    dealTaoWaSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU14, "res/dealBall.atlas", "ball/taowa/");
                    dealTaoWaSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    dealTaoWaSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    this.addActor(dealTaoWaSpineActor);

                    dealTaoWaSpineActor.setVisible(false);
                }

                if (taowaSpineActor == null) {
                    taowaSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU14, "res/dealBall.atlas", "ball/taowa/");
                    taowaSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    taowaSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    taowaSpineActor.getAnimationState().setAnimation(0, "ice_" + (4 - getIceNum()), true);
                    addActor(taowaSpineActor);
                } else {
                    taowaSpineActor.getAnimationState().setAnimation(0, "ice_" + (4 - getIceNum()), true);
                }
                break;

            // Uses the prefix plus the dye colour's number as the region name. With no dye colour,
            // circleTr is left unchanged.
            case DYEINGBUCKET:
                if (getDyeingBucketBallColor() != null) {
                    circleTr = AssetsUtil.getBallsAtla().findRegion(qianzhui + getDyeingBucketBallColor().getNumber());
                }
                break;
            case LASERBOMB:
                if (jiguangSpineActor == null) {
                    jiguangSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU7_7, "res/dealBall.atlas", "ball/jiguangqiu/sd_xc/");
                    jiguangSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    jiguangSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    jiguangSpineActor.getAnimationState().setAnimation(0, "animation", true);
                    this.addActor(jiguangSpineActor);
                }
                break;
            case SPIRITBOMB:
                if (spiritBombSpineActor == null) {
                    spiritBombSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU4);

                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    spiritBombSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    spiritBombSpineActor.getAnimationState().setAnimation(0, "ball", true);
                    this.addActor(spiritBombSpineActor);
                }
                break;
            case COIN:
                circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_COIN);
                break;
            case COINBIG:
                circleTr = null;
                break;
            case RADAR:
                circleTr = null;
                break;
            case PLANE:
                if (zuantouSpineActor == null) {
                    zuantouSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU18);
                    zuantouSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    zuantouSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    zuantouSpineActor.getAnimationState().setAnimation(0, "big", true);
                    this.addActor(zuantouSpineActor);
                }
                break;
            case MAGICHAT:
                if (magichatSpineActor == null) {
                    magichatSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU29);
                    magichatSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    magichatSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    magichatSpineActor.getAnimationState().setAnimation(0, "idle", true);
                    this.addActor(magichatSpineActor);
                }
                break;
            // The skin is chosen by the dye colour's number, which must be 0 to 5 to index
            // skinStr. With no dye colour the default skin stays.
            case DYEINGPLANE:
                if (penqiSpineActor == null) {
                    String[] skinStr = new String[]{"red", "purple", "blue", "green", "yellow", "pink"};
                    penqiSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU28);
                    penqiSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    penqiSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    penqiSpineActor.getAnimationState().setAnimation(0, "idle", true);
                    ColorType dyeingColor = getDyeingPlaneBallColor();

                    if (dyeingColor != null) {
                        penqiSpineActor.getSkeleton().setSkin(skinStr[dyeingColor.getNumber()]);
                    }

                    this.addActor(penqiSpineActor);
                }

                break;
            // Adds a changePlaneBG animation, found later by its name, that loops 1_2 or 1_1
            // depending on fangxiang, which therefore must be set first. It also adds the small
            // plane. The null check shares zuantouSpineActor with PLANE.
            case CHANGEPLANE:
                if (zuantouSpineActor == null) {
                    MySpineActor bg = new MySpineActor(Constant.SPINE_JIGUANQIU18);
                    String animationStr = fangxiang ? "1_2" : "1_1";
                    bg.getAnimationState().setAnimation(0, animationStr, true);
                    bg.setName("changePlaneBG");
                    bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
                    addActor(bg);

                    zuantouSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU18);
                    zuantouSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    zuantouSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    zuantouSpineActor.getAnimationState().setAnimation(0, "small", true);
                    this.addActor(zuantouSpineActor);
                }
                break;
            case LIGHTNINGBOMB:
                if (shandainSpineActor == null) {
                    shandainSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU10);
                    shandainSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    shandainSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    shandainSpineActor.getAnimationState().setAnimation(0, "animation", true);
                    this.addActor(shandainSpineActor);
                }
                break;
            case CLOUDSHEEP:
                if (xiaoniaoSpineActor == null) {
                    xiaoniaoSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU33);
                    xiaoniaoSpineActor.setOrigin(Align.center);
                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    xiaoniaoSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    xiaoniaoSpineActor.getAnimationState().setAnimation(0, "idle", true);
                    this.addActor(xiaoniaoSpineActor);
                }
                break;
            // A hole created while ghostType is not GHOSTNO gets an alpha action to 0.5. After
            // each draw, draw also writes currentAlpha into the hole animation's alpha.
            case HOLE:
                if (heidongSpineActor == null) {
                    heidongSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU2, "res/dealBall.atlas", "ball/heidong/");
                    heidongSpineActor.setOrigin(Align.center);

                    if (ghostType != GHOSTNO) {
                        heidongSpineActor.addAction(Actions.alpha(0.5f));
                    }

                    Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
                    parentToLocalCoordinates(localPos);
                    heidongSpineActor.setPosition(localPos.x, localPos.y, Align.center);
                    heidongSpineActor.getAnimationState().setAnimation(0, "animation", true);
                    this.addActor(heidongSpineActor);
                }
                break;
            default:
                circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_GREEN);
                break;
        }

        // Makes a two-tone ball for every type. leftCircleTr takes the leftColor region with
        // suffix 1, and circleTr is replaced by the main colour's region with suffix 2; special
        // types fall back to green2.
        if (leftColor != null) {
            switch (leftColor) {
                case GREEN:
                    leftCircleTr = AssetsUtil.getBallsAtla().findRegion(BALL_GREEN + "1");
                    break;
                case RED:
                    leftCircleTr = AssetsUtil.getBallsAtla().findRegion(BALL_RED + "1");
                    break;
                case PURPLE:
                    leftCircleTr = AssetsUtil.getBallsAtla().findRegion(BALL_PURPLE + "1");
                    break;
                case CBLUE:
                    leftCircleTr = AssetsUtil.getBallsAtla().findRegion(BALL_BLUE + "1");
                    break;
                case DBLUE:
                    leftCircleTr = AssetsUtil.getBallsAtla().findRegion(BALL_PINK + "1");
                    break;
                case ORANGE:
                    leftCircleTr = AssetsUtil.getBallsAtla().findRegion(BALL_YELLOW + "1");
                    break;
                default:
                    leftCircleTr = AssetsUtil.getBallsAtla().findRegion(BALL_GREEN + "1");
                    break;
            }

            switch (colorType) {
                case GREEN:
                    circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_GREEN + "2");
                    break;
                case RED:
                    circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_RED + "2");
                    break;
                case PURPLE:
                    circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_PURPLE + "2");
                    break;
                case CBLUE:
                    circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_BLUE + "2");
                    break;
                case DBLUE:
                    circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_PINK + "2");
                    break;
                case ORANGE:
                    circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_YELLOW + "2");
                    break;
                default:
                    circleTr = AssetsUtil.getBallsAtla().findRegion(BALL_GREEN + "2");
                    break;
            }
        }
    }

    /**
     * Only GHOSTHIDE counts as hidden. Such balls cannot be dealt or dropped, and cannot be chosen
     * for a spirit.
     */
    public boolean isAnGhost() {
        return ghostType == GHOSTHIDE;
    }

    /**
     * Runs after the child actions each frame and updates, in order: the off-screen flag, the tail
     * point, the colour-change scale, the ghost alpha, black-hole dragging and plane rotation. The
     * colour change counts frames, not time: changeColorf drops by 0.2 per frame to 0 over five
     * frames, the texture is swapped at that low point, and it then climbs back to 1. The ghost
     * fades use delta instead.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        outside = false;

        if (getStage() != null) {
            tmpVector2.set(0, 0);
            // The local origin is the ball's bottom-left corner, so the ball counts as outside
            // only once its bottom edge is more than 10 units above the stage.
            localToStageCoordinates(tmpVector2);

            if (tmpVector2.y > getStage().getHeight() + 10) {
                outside = true;
            }
        }

        if (this.tailActor != null) {
            // The tail follows the ball's centre in parent coordinates.
            tailActor.setPoint(getX(Align.center), getY(Align.center));
        }

        if (isChangeColor && changeState != 0) {
            if (changeState == 1 && changeColorf > 0) {
                changeColorf -= 0.2f;
            } else if (changeState == 1 && changeColorf <= 0) {
                changeState = 2;
                // setTexture runs while the ball is at its smallest, so the swap to the colour
                // stored by setColorInfo or addDelayChangeColor happens out of sight.
                setTexture(getColorType());
            } else if (changeState == 2 && changeColorf < 1) {
                changeColorf += 0.2f;
            } else {
                changeState = 0;
            }
        }

        // Ghost hide lowers currentAlpha at 2 per second until it reaches ghostAlpha, comparing
        // both through MyMathUtils.conversionPoint. It then snaps to 0.3 and ends the fade;
        // starting from 1 this takes about 0.35 s.
        if (ghostState == GHOSTHIDE) {
            if (MyMathUtils.conversionPoint(currentAlpha) > MyMathUtils.conversionPoint(ghostAlpha)) {
                currentAlpha -= 2 * delta;
            } else {
                currentAlpha = ghostAlpha;
                ghostState = 0;
            }
        } else if (ghostState == GHOSTSHOW) {
            if (MyMathUtils.conversionPoint(currentAlpha) < 1) {
                currentAlpha += 2 * delta;

                if (currentAlpha > 1) {
                    currentAlpha = 1;
                }
            } else {
                currentAlpha = 1;
                ghostState = 0;
            }
        } else if (ghostState == UPDATESHOW) {
            // Rises at 1 per second, so going from 0.3 to 1 takes 0.7 s. If currentAlpha is
            // already above the target, it snaps down to it at once.
            if (currentAlpha < changeUpdateAlpha) {
                currentAlpha += 1 * delta;

                if (currentAlpha > changeUpdateAlpha) {
                    currentAlpha = changeUpdateAlpha;
                }
            } else {
                currentAlpha = changeUpdateAlpha;
                ghostState = 0;
            }
        }

        // While a black-hole suction animation exists, the ball's centre is moved each frame to
        // the world position of that animation's qiuz slot bone, so the animation carries the
        // ball.
        if (heidongxiruSpine != null) {
            Bone b1 = heidongxiruSpine.getSkeleton().findSlot("qiuz").getBone();
            setPosition(b1.getWorldX(), b1.getWorldY(), Align.center);
        }

        // Turns plangeAngleRotation1 toward plangeAngleRotation at 300 degrees per second,
        // increasing when fangxiang is set and decreasing otherwise. Start values of 0 or -180 are
        // remapped to -360 or 180 so that the turn runs in one direction; for example, from -360
        // to a target of -180 takes 0.6 s. The comparisons use truncated ints, so the turn stops
        // on the first frame that reaches or passes the target.
        if (getColorType() == ColorType.CHANGEPLANE) {
            if (fangxiang) {
                if ((int) plangeAngleRotation1 < (int) plangeAngleRotation) {
                    if ((int) plangeAngleRotation1 == 0) {
                        plangeAngleRotation1 = -360;
                    } else {
                        plangeAngleRotation1 += delta * 300;
                    }
                }
            } else {
                if ((int) plangeAngleRotation1 > (int) plangeAngleRotation) {
                    if ((int) plangeAngleRotation1 == -180) {
                        plangeAngleRotation1 = 180;
                    } else {
                        plangeAngleRotation1 -= delta * 300;
                    }
                }
            }
        }
    }

    private MySpineActor heidongxiruSpine = null;

    /**
     * Plays the suction animation once at 1.2 times speed, centred on the ball, and queues an
     * alpha action to 0 so the animation itself is not seen. From then on act drags the ball along
     * its qiuz bone; this class never clears the reference.
     */
    public void addHeiDongSpine() {
        heidongxiruSpine = new MySpineActor(Constant.SPINE_JIGUANQIU23);
        heidongxiruSpine.getAnimationState().setAnimation(0, "animation", false);
        heidongxiruSpine.getAnimationState().setTimeScale(1.2f);

        Vector2 localPos = new Vector2();
        localPos.set(getX(Align.center), getY(Align.center));
        parentToLocalCoordinates(localPos);
        heidongxiruSpine.setPosition(localPos.x, localPos.y, Align.center);
        addActor(heidongxiruSpine);

        heidongxiruSpine.addAction(Actions.alpha(0));

    }

    public MySpineActor getHeidongxiruSpine() {
        return heidongxiruSpine;
    }

    /**
     * Paints the base textures with the batch tinted by this actor's colour, parentAlpha and
     * currentAlpha, then restores the batch colour. It then draws the tail and the children, and
     * finally copies currentAlpha into the alpha of the attached animations. Because that copy
     * comes after super.draw, the children show a new alpha on the next frame.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (outside) return;

        Color areaColor = batch.getColor();
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha * currentAlpha);

        // Set after the batch colour, so a TRANSPARENT ball shows 0.2 from the next frame on.
        if (getColorType() == ColorType.TRANSPARENT) {
            currentAlpha = 0.2f;
        }

        // Props, COINBIG, RADAR and animation-only types without a region skip this part. The left
        // region is drawn first so that the main region lies on top.
        if (circleTr != null) {
            if (leftColor != null && leftCircleTr != null) {
                drawCircle(batch, leftCircleTr, getX(), getY(), getOriginX(), getOriginY(), leftCircleTr.getRegionWidth(), leftCircleTr.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
            }

            // Basic colours, numbered below 6, are drawn at full scale here; other types are
            // scaled by changeColorf, so only they shrink during the colour-change cycle.
            if (getColorType().getNumber() < 6) {
                drawCircle(batch, circleTr, getX(), getY(), getOriginX(), getOriginY(), circleTr.getRegionWidth(), circleTr.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
            } else if (isChangeColor) {
                drawCircle(batch, circleTr, getX(), getY(), getOriginX(), getOriginY(), circleTr.getRegionWidth(), circleTr.getRegionHeight(), getScaleX() * changeColorf, getScaleY() * changeColorf, getRotation());
            } else {
                drawCircle(batch, circleTr, getX(), getY(), getOriginX(), getOriginY(), circleTr.getRegionWidth(), circleTr.getRegionHeight(), getScaleX() * changeColorf, getScaleY() * changeColorf, getRotation());
            }
        }

        // Restored before the children are drawn so that they are not tinted by this ball's alpha;
        // the loop below gives it to them instead.
        batch.setColor(areaColor);

        if (isTail && tailActor != null) {
            tailActor.draw(batch, parentAlpha);
        }

        super.draw(batch, parentAlpha);

        if (heidongSpineActor != null) {
            heidongSpineActor.getColor().a = currentAlpha;
        }

        if (taowaSpineActor != null) {
            taowaSpineActor.getColor().a = currentAlpha;
        }

        if (chainSpineActor != null) {
            chainSpineActor.getColor().a = currentAlpha;
        }

        if (luoxuanjiangSpineActor != null) {
            luoxuanjiangSpineActor.getColor().a = currentAlpha;
        }

        if (shandainSpineActor != null) {
            shandainSpineActor.getColor().a = currentAlpha;
        }

        if (spiritSpineActor != null) {
            spiritSpineActor.getColor().a = currentAlpha;
        }

        if (flowerSpineActor != null) {
            flowerSpineActor.getColor().a = currentAlpha;
        }

        if (huopingSpineActor != null) {
            huopingSpineActor.getColor().a = currentAlpha;
        }

        if (shitouSpineActor != null) {
            shitouSpineActor.getColor().a = currentAlpha;
        }

        if (zuantouSpineActor != null) {
            zuantouSpineActor.getColor().a = currentAlpha;
            // The plane's root bone follows the rotation that act computes, plus a fixed offset.
            zuantouSpineActor.getSkeleton().getRootBone().setRotation(plangeAngleRotation1 + 61);

            // The change-plane background is looked up by name each frame and gets the same ghost
            // alpha.
            if (findActor("changePlaneBG") != null) {
                findActor("changePlaneBG").getColor().a = currentAlpha;
            }
        }

        if (penqiSpineActor != null) {
            penqiSpineActor.getSkeleton().getRootBone().setRotation(plangeAngleRotation1 + 61);
        }

        if (spiritBombSpineActor != null) {
            spiritBombSpineActor.getColor().a = currentAlpha;
        }

        if (wenhaoSpineActor != null) {
            wenhaoSpineActor.getColor().a = currentAlpha;
        }
    }

    /**
     * Keeps the decorations that live outside this group centred on the ball: whenever the ball
     * moves, each one is placed at the ball's centre in parent coordinates, with the web 2 units
     * to the left. For a bat ball the spirit animation is also brought to the front of its parent.
     */
    @Override
    protected void positionChanged() {
        super.positionChanged();

        if (spiritSpineActor != null) {
            spiritSpineActor.setPosition(getX(Align.center), getY(Align.center), Align.center);
            if (isBat) {
                spiritSpineActor.toFront();
            }
        }

        if (tuyaSpineActor != null) {
            tuyaSpineActor.setPosition(getX(Align.center), getY(Align.center), Align.center);
        }

        if (flowerSpineActor != null) {
            flowerSpineActor.setPosition(getX(Align.center), getY(Align.center), Align.center);
        }

        if (yunSpineActor != null) {
            yunSpineActor.setPosition(getX(Align.center), getY(Align.center), Align.center);
        }

        if (yunDealSpineActor != null) {
            yunDealSpineActor.setPosition(getX(Align.center), getY(Align.center), Align.center);
        }

        if (zhizhuwangSpineActor != null) {
            zhizhuwangSpineActor.setPosition(getX(Align.center) - 2, getY(Align.center), Align.center);
        }

        if (zwXiaochuSpine != null) {
            zwXiaochuSpine.setPosition(getX(Align.center), getY(Align.center), Align.center);
        }

        if (ufoSpineActor != null) {
            ufoSpineActor.setPosition(getX(Align.center), getY(Align.center), Align.center);
        }
    }

    /**
     * Types numbered above 7, except TRANSPARENT, are drawn at the region's own width and height;
     * all others are stretched to the 2r actor size. A DYEINGBUCKET region is moved left by half
     * of how much wider it is than the actor: for an 80-wide region that is (80 - 65.1) / 2 =
     * 7.45.
     */
    private void drawCircle(Batch batch, TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        int regionWidth = region.getRegionWidth();
        int regionHeight = region.getRegionHeight();

        if ((getColorType().getNumber() > 7) && getColorType() != ColorType.TRANSPARENT) {

        } else {
            width = getWidth();
            height = getHeight();
        }

        float newx = x;

        if (getColorType() == ColorType.DYEINGBUCKET) {
            newx = x - (regionWidth - getWidth()) / 2;
        }

        batch.draw(region, newx, y, originX, originY, width, height, scaleX, scaleY, rotation);
    }

    /**
     * Needs the wenhao animation and does nothing without it. It plays that animation once, and
     * after 0.4/3 s (about 0.133 s) it does several things: it resets the alpha to ghostAlpha for
     * a fade-in and lays a fading image of the old colour just under the wenhao layer. It also
     * stores the new colour without redrawing and rerolls leftColor. The texture is swapped only
     * if isChangeColor restarts the act cycle.
     */
    public void directUpdateChangeColor(ColorType color) {
        if (wenhaoSpineActor != null) {
            wenhaoSpineActor.getAnimationState().setAnimation(0, "animation", false);

            // A throwaway child actor carries the delayed action and removes itself at the end, so
            // the delay advances through this ball's act.
            Actor delayActor = new Actor();
            addActor(delayActor);

            delayActor.addAction(Actions.delay(0.4f / 3, Actions.run(new Runnable() {
                @Override
                public void run() {
                    currentAlpha = ghostAlpha;

                    if (ghostState == GHOSTHIDE) {
                        changeUpdateAlpha = ghostAlpha;
                    } else {
                        changeUpdateAlpha = 1;
                    }

                    ghostState = UPDATESHOW;

                    // Built before setColorInfo, so it shows the old colour; getNumber must be 0
                    // to 5 to index ballName.
                    Image img = new Image(AssetsUtil.getBallsAtla().findRegion(ballName[getColorType().getNumber()]));
                    addActor(img);
                    img.setSize(getWidth(), getHeight());
                    img.setZIndex(wenhaoSpineActor.getZIndex() - 1 >= 0 ? wenhaoSpineActor.getZIndex() - 1 : 0);
                    img.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
                    img.addAction(Actions.sequence(Actions.alpha(0, 1f / 3, new BseInterpolation(0.25f, 0f, 0.75f, 1f))
                            , Actions.removeActor()));

                    setColorInfo(color);

                    if (leftColor != null) {
                        leftColor = allColors.get(MathUtils.random(allColors.size() - 1));

                        // Rerolled until it differs from the new main colour, so the two halves
                        // never match.
                        while (leftColor == color) {
                            leftColor = allColors.get(MathUtils.random(allColors.size() - 1));
                        }
                    }

                    if (isChangeColor) {
                        changeState = 1;
                    }

                    delayActor.remove();
                }
            })));
        }
    }

    /**
     * Returns the name of a basic colour from ballColrName; for example number 2 gives blue.
     * Returns null for a missing type or any number of 6 or more.
     */
    public String getOriginColorStr() {
        if (colorType != null && colorType.getNumber() < 6) {
            return ballColrName[getColorType().getNumber()];
        }

        return null;
    }

    /**
     * Picks a new random colour at once but leaves the texture alone, and rerolls leftColor by
     * number until the two differ. After dt seconds it starts the act cycle that swaps the texture
     * mid-shrink, but only if isChangeColor is on. With no allColors, or an empty list, nothing
     * changes.
     */
    public void addDelayChangeColor(float dt) {
        if (allColors == null || allColors.isEmpty()) return;

        colorType = allColors.get(MathUtils.random(allColors.size() - 1));

        if (leftColor != null) {
            leftColor = allColors.get(MathUtils.random(allColors.size() - 1));

            while (leftColor.getNumber() == colorType.getNumber()) {
                leftColor = allColors.get(MathUtils.random(allColors.size() - 1));
            }
        }

        addAction(Actions.delay(dt, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (isChangeColor) {
                    changeState = 1;
                }
            }
        })));
    }

    /**
     * Flips the ghost between hidden and shown: GHOSTHIDE becomes GHOSTSHOW, and every other type
     * becomes GHOSTHIDE. isAnGhost reflects the new type at once, while the visible fade starts
     * only after dt, when ghostState is set and act begins moving currentAlpha.
     */
    public void addDelayGhost(float dt) {
        if (ghostType == GHOSTHIDE) {
            ghostType = GHOSTSHOW;
        } else {
            ghostType = GHOSTHIDE;
        }

        setGhostType(ghostType);

        addAction(Actions.delay(dt, Actions.run(new Runnable() {
            @Override
            public void run() {
                ghostState = ghostType;
            }
        })));
    }

    /**
     * Changes colour at once. Any previous changeUpdate overlay is removed so that only one fades
     * at a time, and a new overlay of the current colour fades out over 0.5 s. setColorType then
     * applies the new colour's textures underneath. The alpha restarts at ghostAlpha, and act
     * raises it toward 1, or keeps it at ghostAlpha while ghostState is GHOSTHIDE.
     */
    public void updateChangeColor(ColorType color) {
        currentAlpha = ghostAlpha;

        if (ghostState == GHOSTHIDE) {
            changeUpdateAlpha = ghostAlpha;
        } else {
            changeUpdateAlpha = 1;
        }

        ghostState = UPDATESHOW;

        Image oldImg = findActor("changeUpdate");

        if (oldImg != null) {
            oldImg.remove();
        }

        Image img = new Image(AssetsUtil.getBallsAtla().findRegion(ballName[getColorType().getNumber()]));
        addActor(img);
        img.setName("changeUpdate");
        img.setSize(getWidth(), getHeight());
        img.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        img.addAction(Actions.sequence(Actions.alpha(0, 0.5f, new BseInterpolation(0.25f, 0f, 0.75f, 1f))
                , Actions.removeActor()));

        setColorType(color);
    }

    @Override
    public float getX() {
        return super.getX();
    }

    @Override
    public float getY() {
        return super.getY();
    }

    /**
     * True for a non-null ball built as a prop, because propType stays -1 otherwise.
     */
    public static boolean isPropType(BubbleActor bubbleActor) {
        if (bubbleActor != null) {
            if (bubbleActor.getPropType() != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * clearTailArray is called on every toggle, whether the tail is turned on or off.
     */
    public void setTail(boolean b) {
        isTail = b;

        if (this.tailActor != null) {
            tailActor.clearTailArray();
        }
    }

    public boolean isLightningDeal() {
        return isLightningDeal;
    }

    public void setLightningDeal(boolean b) {
        isLightningDeal = b;
    }

    public int getLightningRotation() {
        return lightningRotation;
    }

    public void setLightningRotation(int rotation) {
        lightningRotation = rotation;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    private int pos = 0;

    public int getPlaneAngle() {
        return planeAngle;
    }

    /**
     * Maps indices 0 to 3 onto -180, -120, -60 and 0 degrees, 60 degrees apart; any other index is
     * returned unchanged.
     */
    public int getPlaneAngleZ() {
        int planeAngleZ = planeAngle;
        if (planeAngle == 0) {
            planeAngleZ = -180;
        } else if (planeAngle == 1) {
            planeAngleZ = -120;
        } else if (planeAngle == 2) {
            planeAngleZ = -60;
        } else if (planeAngle == 3) {
            planeAngleZ = 0;
        }

        return planeAngleZ;
    }

    /**
     * The starting rotation is derived before the new index is stored, so it comes from the
     * previous index, remapped to -360 or 180 as act expects for the turn direction. The target
     * rotation comes from the new index, and indices outside 0 to 3 leave the target unchanged.
     * Example with fangxiang set: old index 3 and new index 0 start at -360 and target -180.
     */
    public void setPlaneAngle(int planeAngle) {

        if (fangxiang) {
            plangeAngleRotation1 = getPlaneAngleZ() == 0 ? -360 : getPlaneAngleZ();
        } else {
            plangeAngleRotation1 = getPlaneAngleZ() == -180 ? 180 : getPlaneAngleZ();
        }

        this.planeAngle = planeAngle;

        setOrigin(Align.center);

        if (planeAngle == 0) {
            plangeAngleRotation = -180;
        } else if (planeAngle == 1) {
            plangeAngleRotation = -120;
        } else if (planeAngle == 2) {
            plangeAngleRotation = -60;
        } else if (planeAngle == 3) {
            plangeAngleRotation = 0;
        }

        ColorType colorType = getColorType();

        if (colorType == ColorType.PLANE || colorType == ColorType.CHANGEPLANE || colorType == ColorType.DYEINGPLANE) {
            if (zuantouSpineActor != null) {
                zuantouSpineActor.setOrigin(Align.center);
            }

            if (penqiSpineActor != null) {
                penqiSpineActor.setOrigin(Align.center);
            }
        }
    }

    /**
     * Uses the same table as getPlaneAngleZ on a float index; any other value leaves the rotation
     * unchanged.
     */
    public void setPlangeAngleRotation1(float angle) {
        if (angle == 0) {
            plangeAngleRotation1 = -180;
        } else if (angle == 1) {
            plangeAngleRotation1 = -120;
        } else if (angle == 2) {
            plangeAngleRotation1 = -60;
        } else if (angle == 3) {
            plangeAngleRotation1 = 0;
        }
    }

    public boolean isFangxiang() {
        return fangxiang;
    }

    public void setFangxiang(boolean fangxiang) {
        this.fangxiang = fangxiang;
    }

    public boolean isFishnet() {
        return isFishnet;
    }

    /**
     * Only clearing does something visible. The web actor, if one was supplied through
     * setZhizhuwangSpineActor, is shown, plays posui once and then removes itself. Setting the
     * flag to true only stores it.
     */
    public void setFishnet(boolean fishnet) {
        isFishnet = fishnet;

        if (!fishnet && zhizhuwangSpineActor != null) {
            zhizhuwangSpineActor.setVisible(true);
            zhizhuwangSpineActor.getAnimationState().setAnimation(0, "posui", false);

            zhizhuwangSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);

                    zhizhuwangSpineActor.clearSpineListeners();
                    zhizhuwangSpineActor.remove();
                    zhizhuwangSpineActor.clear();
                }
            });
        }
    }

    /**
     * Starts the web break before the ball itself is detached.
     */
    @Override
    public boolean remove() {
        if (zhizhuwangSpineActor != null) {
            setFishnet(false);
        }

        return super.remove();
    }

    public void setZhizhuwangSpineActor(MySpineActor zhizhuwangSpineActor) {
        this.zhizhuwangSpineActor = zhizhuwangSpineActor;
    }

    public void setZWXiaochuSpine(MySpineActor zwXiaochuSpine) {
        this.zwXiaochuSpine = zwXiaochuSpine;
    }

    public boolean isBat() {
        return isBat;
    }

    /**
     * Setting true creates two bat animations, both at 0.85 scale and 18 units above the centre: a
     * static one that plays idle once, and a hidden flying one that loops show. Setting false only
     * clears the flag and leaves them in place.
     */
    public void setBat(boolean bat) {
        isBat = bat;

        if (bat) {
            luoxuanjiangSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU9);
            luoxuanjiangSpineActor.getAnimationState().setAnimation(0, "idle", false);
            addActor(luoxuanjiangSpineActor);
            Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
            parentToLocalCoordinates(localPos);
            luoxuanjiangSpineActor.setScale(0.85f);
            luoxuanjiangSpineActor.setPosition(localPos.x, localPos.y + 18, Align.center);

            luoxuanjiangSpineFei = new MySpineActor(Constant.SPINE_JIGUANQIU9);
            luoxuanjiangSpineFei.getAnimationState().setAnimation(0, "show", true);
            luoxuanjiangSpineFei.setVisible(false);
            addActor(luoxuanjiangSpineFei);
            localPos = new Vector2(getX(Align.center), getY(Align.center));
            parentToLocalCoordinates(localPos);
            luoxuanjiangSpineFei.setScale(0.85f);
            luoxuanjiangSpineFei.setPosition(localPos.x, localPos.y + 18, Align.center);
        }
    }

    public boolean isDealImpact() {
        return dealImpact;
    }

    public void setDealImpact(boolean dealImpact) {
        this.dealImpact = dealImpact;
    }

    public boolean isCanDrop() {
        return canDrop;
    }

    /**
     * Clearing canDrop is accepted only when canDeal allows it, so chained, thick-ice, hole,
     * big-coin-centre and hidden ghost balls keep their current value. Setting true always
     * succeeds.
     */
    public void setCanDrop(boolean canDrop) {
        if (!canDrop) {
            if (canDeal(this)) {
                this.canDrop = canDrop;
            }
        } else {
            this.canDrop = canDrop;
        }
    }

    public float isDropFangXiang() {
        return dropFangXiang;
    }

    public void setDropFangXiang(float dropFangXiang) {
        this.dropFangXiang = dropFangXiang;
    }

    /**
     * A version of the private isDeal check without side effects; it tests the given ball's own
     * isBigCoinCenter.
     */
    private boolean canDeal(BubbleActor bubbleActor) {
        boolean isCanDeal;

        if (bubbleActor.getColorType() == ColorType.HOLE) {
            isCanDeal = false;
        } else if (bubbleActor.getColorType() == ColorType.COINBIG && bubbleActor.isBigCoinCenter) {
            isCanDeal = false;
        } else {
            isCanDeal = true;
        }

        if (bubbleActor.isAnGhost()) {
            isCanDeal = false;
        }

        if (bubbleActor.getChainNum() >= 1) {
            isCanDeal = false;
        }

        if (bubbleActor.getIceNum() >= 2 && bubbleActor.getColorType() == ColorType.ICE) {
            isCanDeal = false;
        }

        return isCanDeal;
    }

    public boolean isDealBaseSpine() {
        return dealBaseSpine;
    }

    public MySpineActor getToumingSpineActor() {
        return toumingSpineActor;
    }

    public void setToumingSpineActor(MySpineActor toumingSpineActor) {
        this.toumingSpineActor = toumingSpineActor;
    }

    public void setDealBaseSpine(boolean dealBaseSpine) {
        this.dealBaseSpine = dealBaseSpine;
    }

    public boolean isDealSpiritSpine() {
        return dealSpiritSpine;
    }

    public void setDealSpiritSpine(boolean dealSpiritSpine) {
        this.dealSpiritSpine = dealSpiritSpine;
    }

    public boolean isDealFlowerSpine() {
        return dealFlowerSpine;
    }

    public void setDealFlowerSpine(boolean dealFlowerSpine) {
        this.dealFlowerSpine = dealFlowerSpine;
    }

    public MySpineActor getPenqiSpineActor() {
        return penqiSpineActor;
    }

    public void setPenqiSpineActor(MySpineActor penqiSpineActor) {
        this.penqiSpineActor = penqiSpineActor;
    }

    public boolean isShowScore() {
        return isShowScore;
    }

    public void setShowScore(boolean showScore) {
        isShowScore = showScore;
    }

    public boolean isSpiritBombChoice() {
        return isSpiritBombChoice;
    }

    public void setSpiritBombChoice(boolean spiritBombChoice) {
        isSpiritBombChoice = spiritBombChoice;
    }

    public boolean isSpiritChoice() {
        return isSpiritChoice;
    }

    public void setSpiritChoice(boolean spiritChoice) {
        isSpiritChoice = spiritChoice;
    }

    public boolean isRainBowFindColor() {
        return rainBowFindColor;
    }

    public void setRainBowFindColor(boolean rainBowFindColor) {
        this.rainBowFindColor = rainBowFindColor;
    }

    public MySpineActor getLuoxuanjiangActor() {
        return luoxuanjiangSpineActor;
    }

    public MySpineActor getLuoxuanjiangFeiActor() {
        return luoxuanjiangSpineFei;
    }

    public MySpineActor getTaowaSpineActor() {
        return taowaSpineActor;
    }

    public MySpineActor getDealTaoWaSpineActor() {
        return dealTaoWaSpineActor;
    }

    public boolean isHaveCloud() {
        return haveCloud;
    }

    /**
     * Clearing plays animation2 once on the cloud-clear animation, which then removes itself and
     * sets its field to null; the standing cloud is removed at once. Setting true only stores the
     * flag, and the cloud actors come in through their setters.
     */
    public void setHaveCloud(boolean haveCloud) {
        this.haveCloud = haveCloud;

        if (!haveCloud) {
            if (yunDealSpineActor != null) {
                yunDealSpineActor.getAnimationState().setAnimation(0, "animation2", false);
                yunDealSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);

                        yunDealSpineActor.clearSpineListeners();
                        yunDealSpineActor.remove();
                        yunDealSpineActor.clear();
                        yunDealSpineActor = null;
                    }
                });
            }

            if (yunSpineActor != null) {
                yunSpineActor.remove();
                yunSpineActor.clear();
                yunSpineActor = null;
            }
        }
    }

    public void setYunSpineActor(MySpineActor yunSpineActor) {
        this.yunSpineActor = yunSpineActor;
    }

    public MySpineActor getYunSpineActor() {
        return yunSpineActor;
    }

    public MySpineActor getYunDealSpineActor() {
        return yunDealSpineActor;
    }

    public void setYunDealSpineActor(MySpineActor yunDealSpineActor) {
        this.yunDealSpineActor = yunDealSpineActor;
    }

    public MySpineActor getXiaoniaoSpineActor() {
        return xiaoniaoSpineActor;
    }

    public MySpineActor getUfoSpineActor() {
        return ufoSpineActor;
    }

    public void setUfoSpineActor(MySpineActor ufoSpineActor) {
        this.ufoSpineActor = ufoSpineActor;
    }

    public BubbleActor getHeiDongBubble() {
        return heidongBubble;
    }

    public void setHeiDongBubble(BubbleActor heidongBubble) {
        this.heidongBubble = heidongBubble;
    }

    public ColorType getDyeingBucketBallColor() {
        return dyeingBucketBallColor;
    }

    public void setDyeingBucketBallColor(ColorType dyeingBucketBallColor) {
        this.dyeingBucketBallColor = dyeingBucketBallColor;
    }

    public ColorType getDyeingPlaneBallColor() {
        return dyeingPlaneBallColor;
    }

    public void setDyeingPlaneBallColor(ColorType dyeingPlaneBallColor) {
        this.dyeingPlaneBallColor = dyeingPlaneBallColor;
    }

    public ColorType getRadarBallColor() {
        return radarBallColor;
    }

    public void setRadarBallColor(ColorType radarBallColor) {
        this.radarBallColor = radarBallColor;
    }

    public boolean isBigCoinCenter() {
        return isBigCoinCenter;
    }

    /**
     * Marking the centre creates its looping break2 animation once. A centre cannot be dealt,
     * dropped or chosen for a spirit. Clearing the flag keeps the animation.
     */
    public void setBigCoinCenter(boolean bigCoinCneter) {
        this.isBigCoinCenter = bigCoinCneter;

        if (coinbigSpineActor == null && bigCoinCneter) {
            coinbigSpineActor = new MySpineActor(Constant.Daily_Pig);
            coinbigSpineActor.setOrigin(Align.center);
            Vector2 localPos = new Vector2(getX(Align.center), getY(Align.center));
            parentToLocalCoordinates(localPos);
            coinbigSpineActor.setPosition(localPos.x, localPos.y, Align.center);
            coinbigSpineActor.getAnimationState().setAnimation(0, "break2", true);
            this.addActor(coinbigSpineActor);
        }
    }

    public MySpineActor getHuopingSpineActor() {
        return huopingSpineActor;
    }

    public MySpineActor getShitouSpineActor() {
        return shitouSpineActor;
    }

    public MySpineActor getMagichatSpineActor() {
        return magichatSpineActor;
    }

    public void setMagichatSpineActor(MySpineActor magichatSpineActor) {
        this.magichatSpineActor = magichatSpineActor;
    }

    public MySpineActor getCoinbigSpineActor() {
        return coinbigSpineActor;
    }

    public void setCoinbigSpineActor(MySpineActor coinbigSpineActor) {
        this.coinbigSpineActor = coinbigSpineActor;
    }

    /**
     * Takes an int, so only whole alphas such as 0 or 1 can be set; the ghost fades in act may
     * change it afterwards.
     */
    public void setCurrentAlpha(int alphaN) {
        this.currentAlpha = alphaN;
    }

    public void setIsChangeAlpha(boolean isCahngAlpha) {
        this.ischangAlpha = isCahngAlpha;
    }

    public boolean isIschangAlpha() {
        return ischangAlpha;
    }

    /**
     * True while the ball is in none of DEAL, BDROP, BCOLORFUL or BHOLE; setState copies this into
     * isDeal.
     */
    public boolean isDealSate() {
        return getState() != BubbleState.DEAL && getState() != BubbleState.BDROP && getState() != BubbleState.BCOLORFUL && getState() != BubbleState.BHOLE;
    }

    /**
     * Orders by row descending, then column descending, so a ball with a larger h comes first.
     * Anything that is not a BubbleActor, or a ball in the same cell, compares as 0.
     */
    public int compareTo(Object obj) {
        if (obj instanceof BubbleActor) {
            BubbleActor bubbleActor = (BubbleActor) obj;
            if (this.getH() < bubbleActor.getH()) {
                return 1;
            } else if (this.getH() > bubbleActor.getH()) {
                return -1;
            } else {
                if (this.getL() < bubbleActor.getL()) {
                    return 1;
                } else if (this.getL() > bubbleActor.getL()) {
                    return -1;
                }
            }
        }

        return 0;
    }

    @Override
    public String toString() {
        return "BubbleActor{" +
                "h=" + h +
                ", l=" + l +
                ", state=" + state +
                ", color=" + colorType +
                '}';
    }

}
