/*
 * Shows a gift box for a completed mission that flies from a stage point to the centre of the
 * dialog, waits for a tap to open, shows the reward amount and a Claim button, then plays an exit
 * animation and closes. The constructor picks the box tier and calls show(), which builds every
 * actor and credits the reward to preferences at once. A tap runs openGift(), and Claim runs
 * getGift(), which notifies the MissionListener and closes through the level screen's dialog
 * manager. The canOpen flag blocks taps until the intro ends, and each stage clears the spine's
 * listeners before adding its own, so only one completion handler is active at a time.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.Mission;
import com.cybetix.listener.ButtonListener;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

public class OpenDailyGiftDialog extends BaseDialog {

    private Vector2 stageV2;
    private MySpineActor giftSpine;
    private ButtonGroup claimBtn;
    private Image shadow1;
    private Label image;
    private Mission mission;
    private MissionListener missionListener;
    private boolean canOpen;
    /**
     * Indexed by reward id minus one, with boxType appended to make the spine skin name, so reward
     * id 2 with index 3 gives "bomb3"; reward ids outside 1..7 go out of range.
     */
    private String[] skinName = {"gold", "bomb", "rainbow", "lightning", "rocket", "hudie", "penqi"};
    /**
     * Set from the constructor's index: 0 or 1 gives 4, 2 to 4 gives 3, and any other value,
     * negatives included, gives 2.
     */
    private int boxType;

    public OpenDailyGiftDialog(BubbleGame bubbleGame, Mission mission, Vector2 stageV2, int index, MissionListener missionListener) {
        super(null);
        this.bubbleGame = bubbleGame;
        type = DialogManager.Type.NotHideShowCurrAddShadow;
        if (index == 0 || index == 1) {
            boxType = 4;
        } else if (index == 2 || index == 3 || index == 4) {
            boxType = 3;
        } else {
            boxType = 2;
        }
        this.missionListener = missionListener;
        this.mission = mission;
        this.stageV2 = stageV2;
        isShadow = false;
        // Matches the 0.88 alpha that shadow1 fades to in show().
        al = 0.88f;
        // Called last, because show() reads mission, stageV2 and boxType.
        show();
    }

    @Override
    public void show() {
        // Stays false until the delayed run 0.9 s later, so early taps on either tap target do
        // nothing.
        canOpen = false;
        initDialogInstance();
        shadow1 = new Image(AssetsUtil.loadTexture("white.png"));
        shadow1.setSize(GameConfig.gameWidth, GameConfig.gameHight);
        // Centres the shadow on the 720x1280 design area; with a gameWidth of 800 the x is -40,
        // and the y is also lowered by half the banner height.
        shadow1.setX((720.0f - GameConfig.gameWidth) / 2.0f);
        shadow1.setY((1280.0f - GameConfig.gameHight) / 2.0f - GameConfig.bannerScreenHeight / 2.0f);
        shadow1.setTouchable(Touchable.enabled);
        shadow1.setColor(0, 0, 0, 0);
        shadow1.setOrigin(Align.center);
        addActor(shadow1);
        shadow1.toBack();
        shadow1.addAction(Actions.alpha(0.88f, 1, Interpolation.sineOut));

        Actor actor = new Actor();
        TextureAtlas atlas = AssetsUtil.loadAtlas("res/dialog.atlas");
        final Image tapBtn = new Image(atlas.findRegion("TapToOpen"));

        giftSpine = new MySpineActor("res/spine/win/giftBox/box.json");
        int rewardId = mission.getReward_id();
        int rewardNum = mission.getReward_num();
        giftSpine.getSkeleton().setSkin(skinName[rewardId - 1] + boxType);
        // The reward is credited as soon as the dialog is shown, not when Claim is pressed. Ids 2
        // to 5 map to prop slots 0 to 3, so id 3 adds to slot 1.
        if (rewardId == 1) {
            BubbleGamePreferences.getPreferences().setGold(BubbleGamePreferences.getPreferences().getGold() + rewardNum);
        } else if (rewardId > 1 && rewardId < 6) {
            BubbleGamePreferences.getPreferences().setPropNum(rewardId - 2, BubbleGamePreferences.getPreferences().getPropNum(rewardId - 2) + rewardNum);
        } else if (rewardId == 6) {
            BubbleGamePreferences.getPreferences().setSuperStarsNum(BubbleGamePreferences.getPreferences().getSuperStarsNum() + rewardNum);
        } else if (rewardId == 7) {
            BubbleGamePreferences.getPreferences().setSuperBrushNum(BubbleGamePreferences.getPreferences().getSuperBrushNum() + rewardNum);
        }
        // The box starts at an offset from the given stage point, then moves over 0.6 s to the
        // centre. With gameHight 1280 and no banner, the target y is height/2 + 15.
        Vector2 centerV2 = stageToLocalCoordinates(stageV2);
        giftSpine.setPosition(centerV2.x - 53, centerV2.y - 152);
        giftSpine.addAction(Actions.moveToAligned(getWidth() / 2,
                getHeight() / 2 - (GameConfig.gameHight - 1280) / 2 + 15 - GameConfig.bannerScreenHeight / 2.0f, Align.center, 0.6f, Interpolation.sineOut));
        giftSpine.setAnimation("in_gai", false);
        // Swaps the one-shot intro for a looping idle, clearing listeners first so this handler
        // runs only once.
        giftSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                giftSpine.clearSpineListeners();
                giftSpine.setAnimation("daiji_gai", true);
            }
        });
        // Fires after the 0.6 s move. It enables opening and fades tapBtn in from the zero alpha
        // set below while it pulses to 1.053 and back.
        giftSpine.addAction(Actions.delay(0.9f, Actions.run(new Runnable() {
            @Override
            public void run() {
                canOpen = true;
                tapBtn.setTouchable(Touchable.enabled);
                SoundPlayer.instance.playsound(Constant.SOUND5);
                tapBtn.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(1.053f, 1.053f, 0.23333f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                        Actions.scaleTo(1f, 1f, 0.2f, new BseInterpolation(0.25f, 0, 0.75f, 1))),
                        Actions.alpha(1f, 0.1667f, new BseInterpolation(0.25f, 0, 0.75f, 1))));
            }
        })));
        addActor(giftSpine);

        claimBtn = new ButtonGroup("Claim", 0, 0);
        claimBtn.setVisible(false);
        claimBtn.setOrigin(Align.center);
        claimBtn.setPosition(getWidth() / 2, getHeight() / 2 - (GameConfig.gameHight - 1280) / 2 + 15 - GameConfig.bannerScreenHeight / 2.0f - 200, Align.center);
        addActor(claimBtn);
        // A full-size invisible actor lets a tap anywhere open the box. It is added after
        // claimBtn, so it sits above it, and tapBtn is added after it, so tapBtn sits on top.
        actor.setSize(getWidth(), getHeight());
        actor.setTouchable(Touchable.enabled);
        addActor(actor);
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!canOpen) {
                    return;
                }
                // Both tap targets are removed before openGift(), so the box is opened only once
                // whichever one is hit.
                actor.remove();
                tapBtn.remove();
                openGift();
            }
        });
        addActor(tapBtn);
        tapBtn.getColor().a = 0;
        tapBtn.setOrigin(Align.center);
        tapBtn.setPosition(getWidth() / 2, getHeight() / 2 - (GameConfig.gameHight - 1280) / 2 + 15 - GameConfig.bannerScreenHeight / 2.0f - 150, Align.center);
        tapBtn.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!canOpen) {
                    return;
                }
                actor.remove();
                tapBtn.remove();
                openGift();
            }
        });
    }

    @Override
    public void close() {
        // Touch is disabled before removal so no queued input reaches the dialog as it goes.
        setTouchable(Touchable.disabled);
        setOrigin(Align.center);
        remove();
    }

    public void getGift() {
        giftSpine.clearSpineListeners();
        // Used only to host the delayed sound and vibration actions; removed when the exit
        // animation completes.
        final Actor actor = new Actor();
        addActor(actor);
        // Non-gold rewards play the drop animation with a sound at 0.55 s and, when shake is on, a
        // 5 ms vibration 0.1 s later; gold plays "daoju_out".
        if (mission.getReward_id() > 1) {
            giftSpine.getAnimationState().setAnimation(0, "daoju_down1_1", false);
            actor.addAction(Actions.delay(0.55f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.instance.playsound(Constant.SOUND34);
                    if (BubbleGamePreferences.getPreferences().getShake()) {
                        actor.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Gdx.input.vibrate(5);
                            }
                        })));
                    }
                }
            })));
        } else {
            giftSpine.getAnimationState().setAnimation(0, "daoju_out", false);
        }
        claimBtn.addAction(Actions.fadeOut(0.3f));
        if (image != null) {
            image.addAction(Actions.fadeOut(0.3f));
        }
        shadow1.addAction(Actions.delay(0.15f, Actions.fadeOut(0.3f)));
        // The listener gets the same skin name that show() built, before the exit animation
        // finishes.
        missionListener.update(mission, skinName[mission.getReward_id() - 1] + boxType);
        // Runs when the exit animation completes. It removes the spine and helper actor, then
        // calls the listener's closeDialog before the manager closes this dialog.
        giftSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                giftSpine.clearSpineListeners();
                giftSpine.remove();
                actor.remove();
                missionListener.closeDialog();
                bubbleGame.getLevelScreen().getManager().closeDialog(OpenDailyGiftDialog.this);
            }
        });
    }


    public void openGift() {
        SoundPlayer.instance.playsound(Constant.SOUND6, 0.7f);
        giftSpine.setAnimation("open_gai3", false);
        // Drops the idle listener set in show(), so the open animation's completion is handled
        // only by the one below.
        giftSpine.clearSpineListeners();
        giftSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // Clears the state's listeners directly, so the looping "daoju" animation triggers
                // no further handlers.
                giftSpine.getAnimationState().clearListeners();
                giftSpine.setAnimation("daoju", true);
            }
        });
        // After 1.2 s the Claim button pops from 0.2 scale to 1.05 and settles at 1. Its click
        // listener is added only after the pop ends, so it can't be pressed mid-animation.
        addAction(Actions.delay(1.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                claimBtn.setVisible(true);
                claimBtn.setOrigin(Align.center);
                claimBtn.setScale(0.2f);
                claimBtn.addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.233333f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                        Actions.scaleTo(1f, 1f, 0.23f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                claimBtn.addListener(new ButtonListener(5, bubbleGame) {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        super.clicked(event, x, y);
                                        // Disabled on the first press so getGift() runs only once.
                                        claimBtn.setTouchable(Touchable.disabled);
                                        getGift();
                                    }
                                });
                            }
                        })));
            }
        })));

        final Actor actor = new Actor();
        addActor(actor);
        // The amount label appears at about 1.067 s, just before the Claim button, placed 280
        // units above the spine's position.
        actor.addAction(Actions.delay(1 + 0.2f / 3, Actions.run(new Runnable() {
            @Override
            public void run() {
                String string;
                string = "×" + mission.getReward_num();
                image = new Label(string, AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
                image.getColor().a = 0;
                image.addAction(Actions.fadeIn(0.15f));
                addActor(image);
                image.setPosition(giftSpine.getX(), giftSpine.getY() + 280);
                actor.remove();
            }
        })));
    }

    /**
     * update is called when Claim is pressed, with the mission and the skin name. closeDialog is
     * called once the exit animation has completed.
     */
    public interface MissionListener {
        void update(Mission mission, String skin);

        void closeDialog();
    }
}
