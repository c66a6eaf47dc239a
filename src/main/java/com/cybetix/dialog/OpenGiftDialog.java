/*
 * Shows a gift box that plays an intro, waits for a tap to open, then offers a claim button or a
 * rewarded-video button to take the reward. The constructor stores the gift type and the callback,
 * then calls show(), which builds the dim layer, the box animation and the tap targets. A tap
 * calls openGift(), which adds the count label and, after a delay, the two buttons. Either button
 * leads to getGift(), which plays the drop animation, reports to the UpdateListener and closes the
 * dialog when that animation ends. giftType 0 to 3 selects a prop and larger values select gold;
 * 10 or more also picks the shown multiplier.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.WatchBtn;
import com.cybetix.listener.ButtonListener;
import com.cybetix.listener.UpdateListener;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

public class OpenGiftDialog extends BaseDialog{
    /**
     * False until 0.6 s after show() starts; both the tap prompt and the full-size catcher ignore
     * clicks while it is false.
     */
    private boolean canOpen;
    /**
     * Full-size black layer faded in to 0.88 alpha in show() and faded out in getGift(); it is
     * made touchable so it takes hits inside its bounds.
     */
    private Image shadow1;
    private UpdateListener updateListener;

    private MySpineActor giftSpine;
    /**
     * Spine skin per gift; indices 0 to 3 are props, and index 4 is used for every giftType above
     * 3.
     */
    private String[] skinName = {
            "bomb",
            "rainbow",
            "lightning",
            "rocket",
            "gold"
    };
    /**
     * Analytics item id per prop giftType 0 to 3, read only in the prop branches of the two
     * collect reports; e.g. giftType 3, skin rocket, reports 2.
     */
    private int[] flurry = {1,3,4,
            2,// rocket is 2
    };
    /**
     * 0 to 3 is a prop index; above 3 the gift is gold, and giveGift uses giftType as the gold per
     * unit.
     */
    private int giftType;
    /**
     * Stage-space start point of the box; (0,0) means the box appears at its resting place without
     * the fly-in.
     */
    private Vector2 stageV2;

    WatchBtn watchBtn;

    /**
     * Count label created by a delayed run in openGift(); it is null until that run fires, which
     * is why getGift() checks it.
     */
    private Label image;
    /**
     * Multiplier texts; index 0 is used below giftType 10, otherwise index giftType/5 - 1, so 10,
     * 15 and 20 map to 1, 2 and 3.
     */
    private String[] numName =
            {"×1",
                    "×10",
                    "×15",
                    "×20"};

    /**
     * Arguments are stored before show() is called, because show() reads giftType, stageV2 and
     * bubbleGame right away; constructing the dialog therefore starts its animations.
     */
    public OpenGiftDialog(BubbleGame bubbleGame,int giftType,Vector2 v2, UpdateListener updateListener) {
        super(null);
        this.bubbleGame = bubbleGame;
        type = DialogManager.Type.NotHideShowCurrAddShadow;
        this.updateListener = updateListener;
        this.giftType = giftType;
        stageV2 = v2;
        isShadow = false;
        al = 0.88f;
        show();
    }

    /**
     * Refreshed every frame by the polling actor in show(); the watch button's click handler reads
     * it to choose between the no-ads tip and the video.
     */
    private boolean canWatchADS = false;
    @Override
    public void show() {
        initDialogInstance();
        canOpen = false;
        shadow1 = new Image(AssetsUtil.loadTexture("white.png"));
        shadow1.setSize(GameConfig.gameWidth,GameConfig.gameHight);
        // Centres the layer on the 720 by 1280 design area: a gameWidth of 800 gives x = -40; the
        // y offset also lowers it by half the banner height.
        shadow1.setX((720 - GameConfig.gameWidth) / 2f);
        shadow1.setY((1280 - GameConfig.gameHight) /2f - GameConfig.bannerScreenHeight / 2f);
        shadow1.setTouchable(Touchable.enabled);
        shadow1.setColor(0,0,0,0);
        shadow1.setOrigin(Align.center);
        addActor(shadow1);
        shadow1.toBack();
        // Fades from fully transparent to 0.88 alpha over one second.
        shadow1.addAction(Actions.alpha(0.88f,1,Interpolation.sineOut));

        // Invisible full-size click catcher; it is added before tapBtn, so the prompt stays above
        // it and gets its own clicks.
        Actor listener = new Actor();
        Image tapBtn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("TapToOpen"));
        giftSpine = new MySpineActor("res/spine/win/giftBox/box.json");
        // A zero vector skips the fly-in; otherwise the box starts at the given point offset by 58
        // and -105 and slides in 0.5 s to the resting point, which is the centre lowered by half
        // the height above 1280 and half the banner, plus 15.
        if (stageV2.x == 0 && stageV2.y == 0){
            giftSpine.setPosition(getWidth() / 2,
                    getHeight() / 2 - (GameConfig.gameHight - 1280) /2f + 15 - GameConfig.bannerScreenHeight / 2f, Align.center);
        }else {
            Vector2 vector2 = stageToLocalCoordinates(stageV2);
            giftSpine.setPosition(vector2.x + 58,vector2.y - 105);
            giftSpine.addAction(Actions.moveToAligned(getWidth() / 2,
                    getHeight() / 2 - (GameConfig.gameHight - 1280) /2f + 15 - GameConfig.bannerScreenHeight / 2f, Align.center,0.5f,Interpolation.sineOut));
        }
        giftSpine.setAnimation("in_gai",false);
        // The intro runs at 0.6 speed; the complete listener below restores speed 1 and loops the
        // idle animation.
        giftSpine.getAnimationState().setTimeScale(0.6f);
        if (giftType <= 3){// prop
            giftSpine.getSkeleton().setSkin(skinName[giftType]);
        }else {
            giftSpine.getSkeleton().setSkin(skinName[4]);
        }
        giftSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            // Clears its own listener so it fires once; openGift() clears it too, so a tap before
            // the intro ends skips the idle loop.
            public void complete(AnimationState.TrackEntry trackEntry) {
                super.complete(trackEntry);
                giftSpine.clearSpineListeners();
                giftSpine.getAnimationState().setTimeScale(1);
                giftSpine.setAnimation("daiji_gai",true);
            }
        });
        // After 0.6 s opening is allowed, and the prompt grows to 1.053 and back while fading in
        // over about 0.17 s.
        giftSpine.addAction(Actions.delay(0.6f,Actions.run(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.instance.playsound(Constant.SOUND5);
                canOpen = true;
                tapBtn.setTouchable(Touchable.enabled);
                tapBtn.addAction(Actions.parallel(
                        Actions.sequence(Actions.scaleTo(1.053f,1.053f,0.3500f * 2/3f,new BseInterpolation(0.25f,0,0.75f,1)),Actions.scaleTo(1,1,0.3f * 2/3f,new BseInterpolation(0.25f,0,0.75f,1))),
                        Actions.alpha(1,0.25f * 2/3f,new BseInterpolation(0.25f,0,0.75f,1))));
            }
        })));

        addActor(giftSpine);

        watchBtn = new WatchBtn(bubbleGame,giftType);
        watchBtn.setPosition(getWidth() / 2,getHeight() / 2 - (GameConfig.gameHight - 1280) /2f + 15 - GameConfig.bannerScreenHeight / 2f - 160,Align.center);
        addActor(watchBtn);
        watchBtn.setVisible(false);

        // Polls video readiness each frame, so the watch button's brightness and canWatchADS
        // follow the ad state for as long as the dialog is shown.
        addActor(new Actor(){
            @Override
            public void act(float delta) {
                super.act(delta);
                if (bubbleGame.getListener().isVideoAdsReady()){
                    watchBtn.setWatchBright(true);
                    canWatchADS  = true;
                }else {
                    watchBtn.setWatchBright(false);
                    canWatchADS  = false;
                }
            }
        });


        // Hidden until the watch button's pop-in ends in openGift().
        claimBtn = new MySpineActor("res/spine/win/giftBox/box_anniu2.json");
        claimBtn.setVisible(false);

        claimGroup = new Group();
        addActor(claimGroup);
        claimGroup.setSize(200,70);
        // The top of the 200 by 70 group sits 40 below the watch button's bottom; the group, not
        // the spine, later receives the claim listener.
        claimGroup.setPosition(getWidth() / 2, watchBtn.getY() - 40,Align.top);
        claimGroup.setOrigin(Align.center);
        claimGroup.addActor(claimBtn);
        claimBtn.setPosition(claimGroup.getWidth() / 2,claimGroup.getHeight() / 2,Align.center);

        listener.setSize(getWidth(),getHeight());
        listener.setTouchable(Touchable.enabled);
        addActor(listener);
        // This catcher and tapBtn both remove themselves and the prompt before opening, so
        // openGift() runs at most once.
        listener.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!canOpen){
                    return;
                }
                listener.remove();
                tapBtn.remove();
                openGift();
            }
        });

        addActor(tapBtn);
        // Starts transparent; the delayed run in show() fades it in.
        tapBtn.getColor().a = 0;
        tapBtn.setOrigin(Align.center);
        tapBtn.setPosition(getWidth() / 2,getHeight() / 2 - (GameConfig.gameHight - 1280) /2f + 15 - GameConfig.bannerScreenHeight / 2f - 200,Align.center);
        tapBtn.addListener(new ButtonListener(1,bubbleGame){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!canOpen){
                    return;
                }
                listener.remove();
                tapBtn.remove();
                openGift();
            }
        });
    }

    @Override
    public void close() {
        setTouchable(Touchable.disabled);
        setOrigin(Align.center);
        remove();
    }

    /**
     * Adds num to the prop count for giftType 0 to 3; otherwise adds giftType * num gold, e.g.
     * giftType 10 with num 2 adds 20.
     */
    public void giveGift(int num){
        if (giftType <= 3){// prop
            BubbleGamePreferences.getPreferences().setPropNum(giftType,BubbleGamePreferences.getPreferences().getPropNum(giftType) + num);
        }else {
            BubbleGamePreferences.getPreferences().setGold(BubbleGamePreferences.getPreferences().getGold() + giftType * num);
        }
    }

    MySpineActor claimBtn;
    Group claimGroup;

    /**
     * ads is 1 from the claim button and 3 from the video path; it picks the drop animation and
     * the sound pattern, and it is passed to UpdateListener.update. Gift types of 10 or more play
     * daoju_out and get no thump sounds.
     */
    public void getGift(int ads){
        String name = "";
        if (ads == 1){
            name = "daoju_down1_1";
        }else {
            name = "daoju_down1";
        }
        // Drops the looping daoju listener from openGift(), so only the closing listener added
        // below reacts to completion.
        giftSpine.clearSpineListeners();
        if (giftType < 10){
            giftSpine.getAnimationState().setAnimation(0,name,false);
        }else {
            giftSpine.getAnimationState().setAnimation(0,"daoju_out",false);
        }
        Actor soundActor = new Actor();
        addActor(soundActor);
        // One thump at 0.55 s for ads 1, three at 0.55, 0.75 and 0.95 s otherwise; each one
        // vibrates 5 ms a further 0.1 s later when shaking is enabled.
        if (giftType < 10){
            if (ads == 1){
                soundActor.addAction(Actions.delay(0.55f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.instance.playsound(Constant.SOUND34);
                        if (BubbleGamePreferences.getPreferences().getShake()){
                            soundActor.addAction(Actions.delay(0.1f,Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    Gdx.input.vibrate(5);
                                }
                            })));
                        }
                    }
                })));
            }else {
                soundActor.addAction(Actions.delay(0.55f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.instance.playsound(Constant.SOUND34);
                        if (BubbleGamePreferences.getPreferences().getShake()){
                            soundActor.addAction(Actions.delay(0.1f,Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    Gdx.input.vibrate(5);
                                }
                            })));
                        }
                    }
                })));
                soundActor.addAction(Actions.delay(0.75f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.instance.playsound(Constant.SOUND34);
                        if (BubbleGamePreferences.getPreferences().getShake()){
                            soundActor.addAction(Actions.delay(0.1f,Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    Gdx.input.vibrate(5);
                                }
                            })));
                        }
                    }
                })));
                soundActor.addAction(Actions.delay(0.95f,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.instance.playsound(Constant.SOUND34);
                        if (BubbleGamePreferences.getPreferences().getShake()){
                            soundActor.addAction(Actions.delay(0.1f,Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    Gdx.input.vibrate(5);
                                }
                            })));
                        }
                    }
                })));
            }
        }
        watchBtn.addAction(Actions.fadeOut(0.3f));
        claimGroup.addAction(Actions.fadeOut(0.3f));
        if (image != null){
            image.addAction(Actions.fadeOut(0.3f));
        }
        // The dim layer starts its 0.3 s fade 0.15 s after the buttons and label begin theirs.
        shadow1.addAction(Actions.delay(0.15f,Actions.fadeOut(0.3f)));
        // Reported at once, before the drop animation finishes.
        updateListener.update(giftType,ads);
        // Fires when the drop animation ends, because the non-looping setAnimation above replaced
        // the daoju loop.
        giftSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            public void complete(AnimationState.TrackEntry trackEntry) {
                super.complete(trackEntry);
                giftSpine.clearSpineListeners();
                giftSpine.remove();
                soundActor.remove();
                updateListener.closeDialog();
                bubbleGame.getLevelScreen().getManager().closeDialog(OpenGiftDialog.this);
            }
            });
    }

    /**
     * Plays the opening at speed 1, which also undoes the 0.6 intro speed if the tap came before
     * the intro finished; when the opening ends the box loops daoju.
     */
    public void openGift(){
        SoundPlayer.instance.playsound(Constant.SOUND6,0.7f);
        giftSpine.setAnimation("open_gai3",false);
        if (giftType <= 3){// prop
            giftSpine.getSkeleton().setSkin(skinName[giftType]);
        }else {
            giftSpine.getSkeleton().setSkin(skinName[4]);
        }
        giftSpine.clearSpineListeners();
        giftSpine.getAnimationState().setTimeScale(1);
        giftSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            public void complete(AnimationState.TrackEntry trackEntry) {
                super.complete(trackEntry);
                giftSpine.clearSpineListeners();
                giftSpine.getAnimationState().setAnimation(0,"daoju",true);
            }
        });

        // Claim path on touchDown, so a press alone claims; it locks both buttons, calls
        // getGift(1) and reports giftType gold or one prop item.
        ClickListener listener1 = new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                claimBtn.setAnimation("animation3");
                claimGroup.setTouchable(Touchable.disabled);
                watchBtn.setTouchable(Touchable.disabled);
                getGift(1);

                if (giftType > 3){
                    FlurryUtils.resourceCollect(bubbleGame.screenLogic.customNum,"gold",giftType,1);
                }else {
                    FlurryUtils.itemCollect(bubbleGame.screenLogic.customNum,flurry[giftType],1, 3);
                }

                return super.touchDown(event, x, y, pointer, button);
            }
        };

        // Tip shown above the watch button when no video is ready; it stays transparent until
        // then.
        Image notip = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("noadstips"));
        notip.setPosition(getWidth() / 2,watchBtn.getTop() + 10,Align.bottom);
        dialogGroup.addActor(notip);
        notip.getColor().a = 0;
        // Without a ready video, the tip pops from scale 0 in 0.15 s and hides after 2 s, and
        // clearing actions restarts it on repeat clicks. With one, the watch button is locked and
        // a LoadingDialog is shown; its adClose callback claims with getGift(3), reports three
        // units and calls giveGift(2).
        ButtonListener listener2 = new ButtonListener(5,bubbleGame){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (!canWatchADS){

                    notip.clearActions();
                    notip.getColor().a = 1;
                    notip.setOrigin(Align.bottom);
                    notip.setScale(0);
                    notip.addAction(Actions.parallel(Actions.scaleTo(1,1,0.25f * 3f / 5f,new BseInterpolation(0.25f,0,0.75f,1)),Actions.alpha(1,0.25f,new BseInterpolation(0.25f,0,0.75f,1))));
                    notip.addAction(Actions.delay(2,Actions.alpha(0,0.1f)));
                }else {
                    watchBtn.setTouchable(Touchable.disabled);

                    bubbleGame.getLevelScreen().getManager().showDialog(new LoadingDialog(bubbleGame, new LoadingDialog.VideoCloseListener() {
                        @Override
                        public void adClose() {
                            FlurryUtils.adShowT("rewarded","3");
                            FlurryUtils.supersetAd("rewarded","");

                            claimGroup.setTouchable(Touchable.disabled);
                            getGift(3);

                            if (giftType > 3){
                                FlurryUtils.resourceCollect(bubbleGame.screenLogic.customNum,"gold",giftType * 3,2);
                            }else {
                                FlurryUtils.itemCollect(bubbleGame.screenLogic.customNum,flurry[giftType],3, 4);
                            }

                            giveGift(2);
                        }
                    }));
                }
            }
        };
        // After 1.4 s the watch button pops from 0.2 to 1.1 and settles at 1; 0.2 s later it
        // becomes clickable and the claim spine plays its intro, and only when that intro
        // completes does the claim group get its listener.
        watchBtn.addAction(Actions.delay(1.4f,Actions.run(new Runnable() {
            @Override
            public void run() {
                watchBtn.setVisible(true);
                watchBtn.setOrigin(Align.center);
                watchBtn.addAction(Actions.parallel(
                        Actions.sequence(
                                Actions.alpha(0,0f),Actions.alpha(1,0.133f)
                        ),
                        Actions.sequence(
                                Actions.scaleTo(0.2f,0.2f,0f,new BseInterpolation(0,0,0.531f,1)),Actions.scaleTo(1.1f,1.1f,0.2333f,new BseInterpolation(0.25f,0,0.75f,1)),Actions.scaleTo(1f,1f,0.334f),Actions.delay(0.2f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                watchBtn.setTouchable(Touchable.enabled);
                                watchBtn.addListener(listener2);
                                claimBtn.setVisible(true);
                                claimBtn.getAnimationState().setAnimation(0,"animation",false);
                                claimBtn.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
                                    @Override
                                    public void complete(AnimationState.TrackEntry trackEntry) {
                                        super.complete(trackEntry);
                                        claimGroup.addListener(listener1);
                                        claimBtn.clearSpineListeners();
                                    }
                                });
                            }
                        }))
                ));
            }
        })));
        // Adds the count label 280 above the box after about 1.07 s; the helper actor removes
        // itself once it has run.
        Actor actor = new Actor();
        addActor(actor);
        actor.addAction(Actions.delay(1.0666667f,Actions.run(new Runnable() {
            @Override
            public void run() {
                String num;
                // e.g. giftType 15 gives index 15/5 - 1 = 2, which is "×15".
                if (giftType >= 10){
                    num = numName[giftType/5 - 1];
                }else {
                    num = numName[0];
                }
                image = new Label(num, AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
                image.getColor().a = 0;
                image.addAction(Actions.fadeIn(0.15f));
                addActor(image);
                image.setPosition(giftSpine.getX(),giftSpine.getY() + 280);
                actor.remove();
            }
        })));
    }
}
