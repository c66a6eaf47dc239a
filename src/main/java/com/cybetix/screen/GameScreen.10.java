package com.cybetix.screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleState;
import com.cybetix.LevelInfo;
import com.cybetix.actor.BubbleActor;
import com.cybetix.animation.spine.EffectTool;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.group.BaseTop;
import com.cybetix.music.SoundPlayer;
import com.cybetix.pool.MySpinePool;
import com.cybetix.utils.ViewportUtil;
import com.sellebex.Constant;
import com.esotericsoftware.spine.AnimationState;
import java.util.HashMap;
import java.util.LinkedList;

public class GameScreen extends BaseScreen {

    private Group allBallGroup;
    private BubbleActor[][] bubbles;
    private BubbleActor currentBall;
    private Group group;
    private MySpinePool mySpinePool;
    private BaseTop panelUpGp;
    private int maxL;
    private Array<BubbleActor> cloudSleepList;
    private float topHeight;
    private HashMap<Integer, Integer> dealMissionMap;
    private int propType;
    private int bombIndex;
    private LinkedList<BubbleActor> linkedList;
    MySpineActor[] spiritSpine;

    /**
     * Resolves one bubble being hit or cleared. The type checks run in a fixed order and each
     * branch returns, so moving a check changes behaviour. Hole, ghost and chained bubbles stay on
     * the board. Special types run their own effect. Plain colours fall through to the pooled
     * burst at the end.
     */
    private void dealAnimation(BubbleActor bubbleActor, boolean isShowScore){
        // Holes never pop. One that is already dropping keeps its BDROP state, so it is not pulled
        // back into the grid.
        if(bubbleActor.getColorType() == LevelInfo.ColorType.HOLE){
            if(bubbleActor.getState() != BubbleState.BDROP){
                bubbleActor.setState(BubbleState.BSTAY);
            }
            return;
        }
        // Only the centre cell of a big coin is handled here, and it stays in place.
        if(bubbleActor.getColorType() == LevelInfo.ColorType.COINBIG && bubbleActor.isBigCoinCenter()){
            bubbleActor.setState(BubbleState.BSTAY);
            return;
        }
        LevelInfo.ColorType colorType = bubbleActor.getColorType();
        LevelInfo.ColorType type = LevelInfo.ColorType.RADAR;
        int minZIndex = 0;
        // The radar and cloud-sheep branches are skipped when propType is 1. Those bubbles then go
        // through the later checks like any other bubble.
        if(colorType == type && propType != 1){
            dealSpiritAction(bubbleActor);
            dealFlowerAction(bubbleActor);
            MySpineActor ufoSpineActor = bubbleActor.getUfoSpineActor();
            ufoSpineActor.remove();
            dealDropLogic();
            MySpineActor radarSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU1_1);
            // The position is read from the ufo spine after it has left its parent. The actor
            // keeps its coordinates, so the replacement animation starts at the same spot.
            radarSpineActor.setPosition(ufoSpineActor.getX(1), ufoSpineActor.getY(1), 1);
            this.allBallGroup.addActor(radarSpineActor);
            radarSpineActor.getAnimationState().setAnimation(0, "animation_down", false);
            radarSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry1) {
                    super.complete(entry1);
                    radarSpineActor.remove();
                    radarSpineActor.clear();
                    radarSpineActor.clearSpineListeners();
                    bubbleActor.remove();
                    // The radar's grid cell is cleared only when the down animation completes.
                    // Until then the cell still holds this bubble.
                    GameScreen.this.bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
                }
            });
            return;
        }
        if(bubbleActor.getColorType() == LevelInfo.ColorType.CLOUDSHEEP && propType != 1){
            dealSpiritAction(bubbleActor);
            dealFlowerAction(bubbleActor);
            MySpineActor mySpineActor = bubbleActor.getXiaoniaoSpineActor();
            mySpineActor.remove();
            dealDropLogic();
            // Unlike the radar, the sheep's cell and its cloudSleepList entry are cleared at once,
            // before its hit animation plays.
            bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
            cloudSleepList.removeValue(bubbleActor, true);
            MySpineActor sheepSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU33);
            sheepSpineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
            this.allBallGroup.addActor(sheepSpineActor);
            // Columns above 5 play "beiji2" and the rest play "beiji3".
            if(bubbleActor.getL() > 5){
                sheepSpineActor.getAnimationState().setAnimation(0, "beiji2", false);
            }else{
                sheepSpineActor.getAnimationState().setAnimation(0, "beiji3", false);
            }
            sheepSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry1) {
                    super.complete(entry1);
                    sheepSpineActor.remove();
                    sheepSpineActor.clearSpineListeners();
                    bubbleActor.remove();
                }
            });
            return;
        }
        if(bubbleActor.isAnGhost()){
            if(bubbleActor.getState() != BubbleState.BDROP){
                bubbleActor.setState(BubbleState.BSTAY);
            }
            return;
        }
        // A chained bubble does not pop. Each hit removes one link, and the bubble only goes
        // through the normal path once getChainNum() is 0.
        if(bubbleActor.getChainNum() >= 1){
            bubbleActor.setState(BubbleState.BSTAY);
            bubbleActor.redChainNum();
            if(bubbleActor.isLightningDeal()){
                shandianSpine(bubbleActor);
            }
            return;
        }
        // Ice with layers left is handled by dealIce, and this call goes no further.
        if(bubbleActor.getIceNum() >= 1 && bubbleActor.getColorType() == LevelInfo.ColorType.ICE){
            dealIce(bubbleActor);
            return;
        }
        if(bubbleActor.getColorType() == LevelInfo.ColorType.COIN){
            dealCoinBroken(bubbleActor);
            return;
        }
        // Bubbles in linkedList are still being cleared. The check keeps a bubble from being added
        // twice when it is hit again before its removal runs.
        if(!linkedList.contains(bubbleActor)){
            linkedList.add(bubbleActor);
        }
        dealSpiritAction(bubbleActor);
        dealFlowerAction(bubbleActor);
        if(isShowScore){
            Vector2 realPosition = bubbleActor.getRealPosition(topHeight);
            showScore(bubbleActor, 0.3f, realPosition.x, realPosition.y);
        }
        bianfuSpine(bubbleActor);
        if(bubbleActor.getColorType() == LevelInfo.ColorType.DYEINGBUCKET){
            Actor bucketActor = new Actor();
            addActor(bucketActor);
            // The dyeing bucket's specialBall waits 0.5 s, which leaves time for the spray spine
            // added just below. The helper actor exists only to carry the delay and removes
            // itself.
            bucketActor.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    GameScreen.this.specialBall(bubbleActor);
                    bucketActor.remove();
                }
            })));
            addPenQiSpine(bubbleActor);
            return;
        }
        if(bubbleActor.isLightningDeal()){
            shandianSpine(bubbleActor);
        }
        if(bubbleActor.getColorType() == LevelInfo.ColorType.LIGHTNINGBOMB){
            specialBall(bubbleActor);
            shandianSpine(bubbleActor);
            SoundPlayer.instance.playsound(Constant.SOUND23, 0.25f);
            // The lightning bomb frees its grid cell right away, without waiting for any
            // animation.
            bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
            return;
        }
        if(bubbleActor.getColorType() != LevelInfo.ColorType.CHANGEPLANE
                && bubbleActor.getColorType() != LevelInfo.ColorType.PLANE){
            if(bubbleActor.getColorType() == LevelInfo.ColorType.DYEINGPLANE){
                dyingplaneSpine(bubbleActor);
                Actor dealActor = new Actor();
                addActor(dealActor);
                // The dyeing plane's specialBall is deferred 1.1333333 s, until after the
                // dyingplaneSpine effect started above.
                dealActor.addAction(Actions.delay(1.1333333f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen.this.specialBall(bubbleActor);
                        dealActor.remove();
                    }
                })));
                return;
            }
            // The cell is cleared only when H is not negative and L lies within 0..maxL-1. A
            // bubble outside that range is never written back into the grid.
            if(bubbleActor.getH() >= 0 && bubbleActor.getL() < maxL && bubbleActor.getL() >= 0){
                bubbles[bubbleActor.getH()][bubbleActor.getL()] = null;
            }
            if(bubbleActor.getGhostType() != 0){
                shuimuSpine(bubbleActor);
            }
            // Spirit bombs return here, after their grid cell has been cleared, and skip the
            // plus/minus and burst effects.
            if(bubbleActor.getColorType() == LevelInfo.ColorType.SPIRITBOMB){
                dealSpiritBombAction(bubbleActor);
                return;
            }
            if(bubbleActor.getIsSubOrAdd() == 1){
                jiajianhaoSpine(bubbleActor, 0);
            }
            if(bubbleActor.getIsSubOrAdd() == 2){
                jiajianhaoSpine(bubbleActor, 1);
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.WOOD){
                specialBall(bubbleActor);
                MySpineActor mySpineActor = bubbleActor.getShitouSpineActor();
                mySpineActor.getAnimationState().setAnimation(0, "posui", false);
                SoundPlayer.instance.playsound(Constant.SOUND25, 0.8f);
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry1) {
                        super.complete(entry1);
                        mySpineActor.clearSpineListeners();
                        bubbleActor.remove();
                        mySpineActor.remove();
                        mySpineActor.clear();
                        GameScreen.this.linkeRemove(bubbleActor);
                    }
                });
                // The bubble is hidden while the breaking stone spine plays in its place. The
                // bubble is removed only when that animation completes.
                bubbleActor.setVisible(false);
                this.allBallGroup.addActor(mySpineActor);
                mySpineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.TRANSPARENT){
                MySpineActor touming = bubbleActor.getToumingSpineActor();
                // If there is no transparent spine, nothing is scheduled, and the bubble is
                // neither removed nor taken out of linkedList here.
                if(touming != null){
                    touming.setAnimation("animation", false);
                    touming.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry1) {
                            super.complete(entry1);
                            bubbleActor.remove();
                            touming.clearSpineListeners();
                            touming.remove();
                            touming.clear();
                            GameScreen.this.linkeRemove(bubbleActor);
                        }
                    });
                }
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.BURST){
                // Only immediate bursts call specialBall at once. The others wait about 0.067 s,
                // and bombIndex counts each delayed burst.
                if(bubbleActor.isImmediatelyDeal){
                    specialBall(bubbleActor);
                }else{
                    bombIndex++;
                    Actor dealActor = new Actor();
                    stage.addActor(dealActor);
                    dealActor.addAction(Actions.delay(0.06666667f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            GameScreen.this.specialBall(bubbleActor);
                            dealActor.remove();
                        }
                    })));
                }
                shake(1, true);
                bubbleActor.getHuopingSpineActor().remove();
                MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU5_5, "res/dealBall.atlas",
                        "ball/huopingtexiao/");
                mySpineActor.getAnimationState().setAnimation(0, "baozha", false);
                SoundPlayer.instance.playsound(Constant.SOUND27);
                mySpineActor.toFront();
                group.addActor(mySpineActor);
                // keep the explosion just below the top panel
                mySpineActor.setZIndex(panelUpGp.getZIndex() - 1 >= 0 ? panelUpGp.getZIndex() - 1 : minZIndex);
                mySpineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry1) {
                        super.complete(entry1);
                        bubbleActor.remove();
                        mySpineActor.remove();
                        mySpineActor.clear();
                        mySpineActor.clearSpineListeners();
                        // Spirit and flower-bomb bubbles are left in linkedList here.
                        // dealSpiritAction takes a spirit out once its own effect has run.
                        if(!bubbleActor.isSpirit() && !bubbleActor.isFlowerBomb()){
                            GameScreen.this.linkedList.remove(bubbleActor);
                        }
                    }
                });
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.SNOWBOMB){
                specialBall(bubbleActor);
                bubbleActor.remove();
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.RAINBOWBOMB){
                specialBall(bubbleActor);
                bubbleActor.remove();
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.LASERBOMB){
                Actor laserActor = new Actor();
                stage.addActor(laserActor);
                // The laser's specialBall runs after 0.01 s. Actions.removeActor then removes the
                // helper in the same sequence, so the Runnable does not need to remove it.
                laserActor.addAction(Actions.sequence(Actions.delay(0.01f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameScreen.this.specialBall(bubbleActor);
                    }
                })), Actions.removeActor()));
                MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU7_7, "res/dealBall.atlas",
                        "ball/jiguangqiu/sd_xc/");
                mySpineActor.getAnimationState().setAnimation(0, "animation2", false);
                SoundPlayer.instance.playsound(Constant.SOUND30, 0.6f);
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry1) {
                        super.complete(entry1);
                        bubbleActor.remove();
                        mySpineActor.remove();
                        mySpineActor.clear();
                        mySpineActor.clearSpineListeners();
                        GameScreen.this.linkeRemove(bubbleActor);
                    }
                });
                bubbleActor.setVisible(false);
                this.allBallGroup.addActor(mySpineActor);
                mySpineActor.setPosition(bubbleActor.getX(1), bubbleActor.getY(1), 1);
                return;
            }
            if(bubbleActor.getColorType() == LevelInfo.ColorType.CRYSTAL){
                bubbleActor.setVisible(false);
                MySpineActor mySpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU8);
                mySpineActor.getAnimationState().setAnimation(0, "animation", false);
                mySpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry1) {
                        super.complete(entry1);
                        mySpineActor.remove();
                        mySpineActor.clear();
                        mySpineActor.clearSpineListeners();
                        GameScreen.this.linkeRemove(bubbleActor);
                        bubbleActor.remove();
                    }
                });
                this.allBallGroup.addActor(mySpineActor);
                // The crystal effect is placed with getRealPosition(topHeight), not the bubble's
                // local centre like the other effects.
                Vector2 realPosition = bubbleActor.getRealPosition(topHeight);
                mySpineActor.setPosition(realPosition.x, realPosition.y, 1);
                return;
            }
            int number;
            // Colour numbers 0..5 are plain colours. Anything from 6 up uses burst spine 6 and is
            // not counted for the mission.
            if(bubbleActor.getColorType().getNumber() < 6){
                number = bubbleActor.getColorType().getNumber();
            }else{
                number = 6;
            }
            LevelInfo.ColorType leftColor = bubbleActor.getLeftColor();
            // For a two-colour bubble, the shot ball's colour wins when it is a plain colour
            // matching either side. Example: bubble colour 2, leftColor 4, shot ball 4 gives
            // number 4, so key 6 is counted.
            if(leftColor != null && leftColor.getNumber() != -1){
                BubbleActor shotBall = this.currentBall;
                if(shotBall != null && shotBall.getColorType() != null
                        && this.currentBall.getColorType().getNumber() < 6 && (this.currentBall.getColorType()
                        .getNumber() == bubbleActor.getColorType().getNumber()
                        || this.currentBall.getColorType().getNumber() == leftColor.getNumber())){
                    number = this.currentBall.getColorType().getNumber();
                }
            }
            if(number < 6){
                // count the color (key number + 2) and the total (key 10) for the mission
                HashMap<Integer, Integer> missionMap = this.dealMissionMap;
                // Example: number 3 adds one to key 5 and one to the total under key 10.
                int colorKey = number + 2;
                if(missionMap.get(colorKey) == null){
                    this.dealMissionMap.put(colorKey, 1);
                }else{
                    this.dealMissionMap.put(colorKey, this.dealMissionMap.get(colorKey).intValue() + 1);
                }
                if(this.dealMissionMap.get(10) == null){
                    this.dealMissionMap.put(10, 1);
                }else{
                    this.dealMissionMap.put(10, this.dealMissionMap.get(10).intValue() + 1);
                }
            }
            // This spine is taken from mySpinePool and goes back to the pool when its animation
            // completes.
            MySpineActor spineActor = getBallSpineActor(number, bubbleActor.getX(1), bubbleActor.getY(1));
            spineActor.setVisible(true);
            // A pooled spine can still hold the pose from its last use, so it is reset before the
            // burst animation is set.
            spineActor.getSkeleton().setToSetupPose();
            SoundPlayer.instance.playsound(Constant.SOUND9);
            spineActor.getAnimationState().setAnimation(0, "animation2", false);
            spineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry1) {
                    super.complete(entry1);
                    GameScreen.this.mySpinePool.free(spineActor);
                    spineActor.clearSpineListeners();
                    spineActor.remove();
                    spineActor.clear();
                }
            });
            // The bubble leaves the stage at once. It stays in linkedList for 0.28 s, while the
            // burst animation is still playing.
            bubbleActor.remove();
            Actor removeActor = new Actor();
            stage.addActor(removeActor);
            removeActor.addAction(Actions.delay(0.28f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    GameScreen.this.linkeRemove(bubbleActor);
                    removeActor.remove();
                }
            })));
            return;
        }
        // Plane and change-plane bubbles end up here. The boolean passed to zuantouSpine is true
        // only for PLANE, and specialBall follows about 0.267 s later.
        zuantouSpine(bubbleActor, bubbleActor.getColorType() == LevelInfo.ColorType.PLANE);
        Actor dealActor = new Actor();
        addActor(dealActor);
        dealActor.addAction(Actions.delay(0.26666668f, Actions.run(new Runnable() {
            @Override
            public void run() {
                GameScreen.this.specialBall(bubbleActor);
                dealActor.remove();
            }
        })));
        // shake the whole ball group: small rotation wobble together with a vertical jitter
        float x = this.allBallGroup.getX();
        float y = this.allBallGroup.getY();
        Group ballGroup = this.allBallGroup;
        // Each rotation swing takes 0.02 s out and 0.015 s back. Four swings last 0.14 s and
        // finish at rotation 0.
        SequenceAction action = Actions.sequence(Actions.rotateTo(0.1f, 0.02f), Actions.rotateTo(0.0f, 0.015f),
                Actions.rotateTo(-0.1f, 0.02f), Actions.rotateTo(0.0f, 0.015f), Actions.rotateTo(0.1f, 0.02f),
                Actions.rotateTo(0.0f, 0.015f), Actions.rotateTo(-0.1f, 0.02f), Actions.rotateTo(0.0f, 0.015f));
        // The vertical jitter is six 0.05 swings of 0.035 s each, 0.21 s in total, and it ends
        // back at the captured x, y.
        Action[] actions = new Action[12];
        float downY = y - 0.05f;
        actions[0] = Actions.moveTo(x, downY, 0.02f);
        actions[1] = Actions.moveTo(x, y, 0.015f);
        float upY = 0.05f + y;
        actions[2] = Actions.moveTo(x, upY, 0.02f);
        actions[3] = Actions.moveTo(x, y, 0.015f);
        actions[4] = Actions.moveTo(x, downY, 0.02f);
        actions[5] = Actions.moveTo(x, y, 0.015f);
        actions[6] = Actions.moveTo(x, upY, 0.02f);
        actions[7] = Actions.moveTo(x, y, 0.015f);
        actions[8] = Actions.moveTo(x, downY, 0.02f);
        actions[9] = Actions.moveTo(x, y, 0.015f);
        actions[10] = Actions.moveTo(x, upY, 0.02f);
        actions[11] = Actions.moveTo(x, y, 0.015f);
        ballGroup.addAction(Actions.parallel(action, Actions.sequence(actions)));
    }

    /**
     * Starts the spirit effect for a spirit bubble at most once. A spirit bubble that is not on
     * screen is stripped of its spirit instead.
     */
    private void dealSpiritAction(BubbleActor bubbleActor){
        // a spirit above the visible area just loses its spirit without the effect
        if(bubbleActor.isSpirit() && bubbleActor.getRealPosition(topHeight).y > ViewportUtil.getWorldHight()){
            bubbleActor.setSpirit(false);
            MySpineActor spiritSpineActor = bubbleActor.getSpiritSpineActor();
            if(spiritSpineActor != null){
                spiritSpineActor.remove();
                spiritSpineActor.clear();
            }
            return;
        }
        // The isDealSpiritSpine flag makes this branch run only on the first call for a given
        // bubble.
        if(bubbleActor.isSpirit() && !bubbleActor.isDealSpiritSpine()){
            bubbleActor.setDealSpiritSpine(true);
            Actor windowActor = new Actor();
            stage.addActor(windowActor);
            windowActor.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    // updateWindow runs 0.5 s after the spirit is triggered, independent of the
                    // spine animation below.
                    GameScreen.this.updateWindow();
                    windowActor.remove();
                }
            })));
            MySpineActor mySpineActor = bubbleActor.getSpiritSpineActor();
            mySpineActor.toFront();
            mySpineActor.getAnimationState().setAnimation(0, "daiji", true);
            MySpineActor xiaochuSpineActor = new MySpineActor(Constant.SPINE_JIGUANQIU3_3);
            allBallGroup.addActor(xiaochuSpineActor);
            xiaochuSpineActor.setPosition(mySpineActor.getX(1), mySpineActor.getY(1), 1);
            xiaochuSpineActor.getAnimationState().setAnimation(0, "play", false);
            SoundPlayer.instance.playsound(Constant.SOUND18);
            xiaochuSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry2) {
                    super.complete(entry2);
                    EffectTool tool = new EffectTool("res/lizi/hudiePingZi/hdtw");
                    tool.init();
                    tool.setX(bubbleActor.getX(1), 1);
                    // The effect is centred on the bubble horizontally (align 1) and
                    // bottom-aligned (align 4) to the bubble's y.
                    tool.setY(bubbleActor.getY(), 4);
                    GameScreen.this.allBallGroup.addActor(tool);
                    // The target ball is found only after the release animation completes, so it
                    // reflects the board at that moment.
                    BubbleActor targetBall = GameScreen.this.dealSpirit(bubbleActor, 0);
                    GameScreen.this.spiritSpine(tool, mySpineActor, targetBall, 0);
                    Actor dropActor = new Actor();
                    GameScreen.this.stage.addActor(dropActor);
                    dropActor.addAction(Actions.sequence(Actions.delay(0.5f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The spirit bubble leaves linkedList 0.5 s after the release, and the
                            // drop check runs only then.
                            GameScreen.this.linkedList.remove(bubbleActor);
                            GameScreen.this.dealDropLogic();
                            dropActor.remove();
                        }
                    }))));
                    xiaochuSpineActor.clearSpineListeners();
                    xiaochuSpineActor.remove();
                    xiaochuSpineActor.clear();
                }
            });
        }
    }

}
