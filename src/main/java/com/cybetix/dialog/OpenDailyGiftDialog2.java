/*
 * Shows a daily gift box and grants its rewards. The constructor calls show(), which credits 50
 * gold and two different random items to the preferences at once, then saves the draw and builds
 * the box animation from six icon regions. A full-screen catcher and a "TapToOpen" image stay
 * inert until canOpen turns true, 0.6 s after the intro animation ends; tapping either one calls
 * openGift(). openGift() reveals the count labels and then the Claim button, whose click calls
 * getGift(). getGift() plays the drop animation, passes the regions to the MissionListener and
 * closes the dialog through the level screen's manager when the animation completes.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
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
import com.cybetix.animation.SongSpineActor;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.listener.ButtonListener;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

public class OpenDailyGiftDialog2 extends BaseDialog {
    private SongSpineActor giftSpine;
    /**
     * Index 0 is the gold reward and indices 1 to 6 are the random item draws; each name is both
     * an atlas region name in level.atlas and a token in the saved reward string.
     */
    private String[] skinName = new String[]{"Gold", "bombgift", "rainbowgift", "lightninggift", "rocketgift", "butterflballs", "penqi"};
    private Image shadow1;
    /**
     * Six icons in pairs (0,1), (2,3) and (4,5); each pair shows one reward, with the odd entry
     * using the region whose name ends in "2".
     */
    private TextureRegion[] regions;
    private ButtonGroup claimBtn;
    private Label image, image2, image3;
    /**
     * Gate for both open listeners; it stays false until the intro sequence finishes, so early
     * taps do nothing.
     */
    private boolean canOpen;
    private MissionListener missionListener;

    public OpenDailyGiftDialog2(BubbleGame bubbleGame, MissionListener loadListener) {
        super(null);
        this.bubbleGame = bubbleGame;
        this.type = DialogManager.Type.NotHideShowCurrAddShadow;
        this.missionListener = loadListener;
        // The dialog draws its own dimming overlay in show(), with the same 0.88 alpha as al.
        isShadow = false;
        al = .88f;
        show();
    }

    @Override
    public void show() {
        canOpen = false;
        initDialogInstance();
        shadow1 = new Image(AssetsUtil.loadTexture("white.png"));
        shadow1.setSize(GameConfig.gameWidth, GameConfig.gameHight);
        // Centres the overlay on the 720x1280 design area: for gameWidth 800, x = (720 - 800) / 2
        // = -40, so 40 units spill past each side; the y offset also subtracts half the banner
        // height.
        shadow1.setX((720f - GameConfig.gameWidth) / 2);
        shadow1.setY((1280f - GameConfig.gameHight) / 2 - GameConfig.bannerScreenHeight / 2);
        shadow1.setTouchable(Touchable.enabled);
        shadow1.setColor(0f, 0f, 0f, .88f);
        shadow1.setOrigin(Align.center);
        addActor(shadow1);
        shadow1.toBack();

        Actor dialogOne = new Actor();
        final Image tapBtn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("TapToOpen"));
        int num = 50;
        // The gold is credited when the dialog is built, before the box is opened or claimed.
        BubbleGamePreferences.getPreferences().setGold(BubbleGamePreferences.getPreferences().getGold() + num);
        // indices 0,1 stay 0 (gold)
        int[] num1 = new int[6];
        // MathUtils.random(int, int) includes both bounds, so the draw is 1 to 6: values 1 to 4
        // add one to prop slot value - 1 (0 to 3), 5 adds a super star and 6 adds a super brush.
        num1[2] = num1[3] = MathUtils.random(1, 6);//2,3 png
        if (num1[2] > 0 && num1[2] < 5) {
            BubbleGamePreferences.getPreferences().setPropNum(num1[2] - 1, BubbleGamePreferences.getPreferences().getPropNum(num1[2] - 1) + 1);
        } else if (num1[2] == 5) {
            BubbleGamePreferences.getPreferences().setSuperStarsNum(BubbleGamePreferences.getPreferences().getSuperStarsNum() + 1);
        } else if (num1[2] == 6) {
            BubbleGamePreferences.getPreferences().setSuperBrushNum(BubbleGamePreferences.getPreferences().getSuperBrushNum() + 1);
        }
        num1[4] = MathUtils.random(1, 6);//4,5 png
        // Redraws until the second item differs from the first, so the two rewarded items are
        // always different.
        while (num1[4] == num1[2]) {
            num1[4] = MathUtils.random(1, 6);//4,5 png
        }
        num1[5] = num1[4];
        if (num1[4] > 0 && num1[4] < 5) {
            BubbleGamePreferences.getPreferences().setPropNum(num1[4] - 1, BubbleGamePreferences.getPreferences().getPropNum(num1[4] - 1) + 1);
        } else if (num1[4] == 5) {
            BubbleGamePreferences.getPreferences().setSuperStarsNum(BubbleGamePreferences.getPreferences().getSuperStarsNum() + 1);
        } else if (num1[4] == 6) {
            BubbleGamePreferences.getPreferences().setSuperBrushNum(BubbleGamePreferences.getPreferences().getSuperBrushNum() + 1);
        }
        //保存本次获得的奖励
        GameConfigure.getPreferences().setCompleteDailyGift(skinName[num1[0]] + "_" + skinName[num1[2]] + "_" + skinName[num1[4]]);


        regions = new TextureRegion[6];
        // For num1[2] = 3, regions[2] uses skinName[3] and regions[3] uses skinName[3] + "2";
        // regions 0 and 1 always use the gold names.
        for (int j = 0; j < regions.length; j++) {
            if (j % 2 == 1) {
                regions[j] = new TextureRegion(AssetsUtil.loadAtlas("res/level.atlas").findRegion(skinName[num1[j]] + "2"));
            } else {
                regions[j] = new TextureRegion(AssetsUtil.loadAtlas("res/level.atlas").findRegion(skinName[num1[j]]));
            }
        }
        giftSpine = new SongSpineActor("res/spine/win/giftBox/box_red.json", regions);
        // With zero size, the Align.center positioning below places the spine's origin exactly on
        // the given point.
        giftSpine.setSize(0, 0);
        giftSpine.setPosition(getWidth() / 2, getHeight() / 2 - (GameConfig.gameHight - 1280f) / 2 + 15 - GameConfig.bannerScreenHeight / 2, Align.center);
        addActor(giftSpine);


        final MySpineActor cpmplete = new MySpineActor(Constant.BOX_COMPLETE);
        cpmplete.setPosition(getWidth() / 2, getHeight() / 2 - (GameConfig.gameHight - 1280f) / 2 + 15 - GameConfig.bannerScreenHeight / 2, Align.center);
        addActor(cpmplete);
        cpmplete.setAnimation("in");
        // Chain of steps: when "in" completes, the box plays "in_gai" once and then loops
        // "daiji_gai", and 0.6 s after "in" ends the tap prompt is enabled.
        cpmplete.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // Clearing the listeners keeps this callback from firing again when the loop or
                // any later animation completes.
                cpmplete.clearSpineListeners();
                giftSpine.setAnimation("in_gai", false);
                giftSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        giftSpine.clearSpineListeners();
                        giftSpine.setAnimation("daiji_gai", true);
                    }
                });

                // The delay is counted from when "in" completes, not from when "in_gai" ends.
                giftSpine.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundPlayer.instance.playsound(Constant.SOUND5);
                        canOpen = true;
                        tapBtn.setTouchable(Touchable.enabled);
                        // The pulse to 1.053 and back takes about 0.43 s, while the fade from
                        // alpha 0 finishes in about 0.17 s.
                        tapBtn.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(1.053f, 1.053f, 0.23333f, new BseInterpolation(.25f, 0f, .75f, 1f)),
                                Actions.scaleTo(1f, 1f, 0.2f, new BseInterpolation(.25f, 0f, .75f, 1f))), Actions.alpha(1f, 0.1667f, new BseInterpolation(.25f, 0f, .75f, 1f))));
                    }

                })));
            }
        });
        addActor(claimBtn = new ButtonGroup("Claim", 0, 0));
        claimBtn.setVisible(false);
        claimBtn.setOrigin(Align.center);
        // The Claim button sits 340 units below the box's y position, at the same spot as the tap
        // prompt it replaces.
        claimBtn.setPosition(getWidth() / 2, giftSpine.getY() - 340, Align.center);

        dialogOne.setSize(getWidth(), getHeight());
        dialogOne.setTouchable(Touchable.enabled);
        // This transparent actor covers the whole dialog so that a tap anywhere opens the box. It
        // is added before tapBtn, so tapBtn sits above it and receives taps on itself first.
        addActor(dialogOne);
        dialogOne.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!canOpen) return;
                // Both openers are removed before openGift() runs, so the box cannot be opened a
                // second time.
                dialogOne.remove();
                tapBtn.remove();
                openGift();
            }
        });

        addActor(tapBtn);
        tapBtn.getColor().a = 0;
        tapBtn.setOrigin(Align.center);
        tapBtn.setPosition(getWidth() / 2, giftSpine.getY() - 340, Align.center);
        tapBtn.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!canOpen) return;
                dialogOne.remove();
                tapBtn.remove();
                openGift();
            }
        });
    }

    @Override
    public void close() {
        // Disabling touch first stops any input during the frame in which the dialog is removed.
        setTouchable(Touchable.disabled);
        setOrigin(Align.center);
        remove();
    }

    /**
     * Called only from the Claim click. It plays the drop animation, fades the overlay, the labels
     * and the button, and notifies the listener before the animation ends.
     */
    public void getGift() {//打开奖励
        giftSpine.clearSpineListeners();
        giftSpine.getAnimationState().setAnimation(0, "daoju_down1", false);
        // A helper actor that only runs timers, so the sounds are not tied to the spine or the
        // button, which both fade or are removed.
        Actor dialogOne = new Actor();
        addActor(dialogOne);
        // The impact sounds play at 0.55 s and 0.75 s, each followed 0.1 s later (at 0.65 s and
        // 0.85 s) by a 5 ms vibration when shaking is enabled.
        dialogOne.addAction(Actions.delay(0.55f, Actions.run(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.instance.playsound(Constant.SOUND34);
                if (BubbleGamePreferences.getPreferences().getShake())
                    dialogOne.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Gdx.input.vibrate(5);
                        }
                    })));
            }
        })));

        dialogOne.addAction(Actions.delay(0.75f, Actions.run(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.instance.playsound(Constant.SOUND34);
                if (BubbleGamePreferences.getPreferences().getShake())
                    dialogOne.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Gdx.input.vibrate(5);
                        }
                    })));
            }
        })));

        claimBtn.addAction(Actions.fadeOut(0.3f));
        // The labels stay null until openGift's 1.0667 s timer has run, hence these checks.
        if (image != null)
            image.addAction(Actions.fadeOut(0.3f));
        if (image2 != null)
            image2.addAction(Actions.fadeOut(0.3f));
        if (image3 != null)
            image3.addAction(Actions.fadeOut(0.3f));
        shadow1.addAction(Actions.delay(0.15f, Actions.fadeOut(0.3f)));
        // The listener gets all six regions, including the gold pair, right away rather than after
        // the animation.
        missionListener.update(regions);
        // This is added after daoju_down1 starts, so its first completion is the drop animation's
        // completion, and the dialog closes then.
        giftSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                giftSpine.clearSpineListeners();
                giftSpine.remove();
                dialogOne.remove();
                bubbleGame.getLevelScreen().getManager().closeDialog(OpenDailyGiftDialog2.this);
            }
        });
    }

    public void openGift() {
        giftSpine.clearSpineListeners();
        SoundPlayer.instance.playsound(Constant.SOUND6, 0.7f);
        // When open_gai3 completes, the box loops "daoju"; that loop is what getGift() replaces.
        giftSpine.setAnimation("open_gai3", false);
        giftSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                giftSpine.getAnimationState().clearListeners();
                giftSpine.setAnimation("daoju", true);
            }
        });

        // The Claim button appears at 1.2 s, after the labels at about 1.07 s, and grows from 0.2
        // to 1.05 to 1 over about 0.46 s.
        addAction(Actions.delay(1.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                claimBtn.setVisible(true);
                claimBtn.setOrigin(Align.center);
                claimBtn.setScale(.2f);
                claimBtn.addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.233333f, new BseInterpolation(.25f, 0f, .75f, 1f)),
                        Actions.scaleTo(1f, 1f, 0.23f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The click listener is attached only after the grow animation
                                // ends, so the button cannot be clicked while it is still scaling.
                                claimBtn.addListener(new ButtonListener(5, bubbleGame) {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        super.clicked(event, x, y);
                                        // Disabling touch on the first click stops a second click
                                        // from calling getGift() again.
                                        claimBtn.setTouchable(Touchable.disabled);
                                        getGift();
                                    }
                                });
                            }
                        })));
            }
        })));

        Actor dialogOne = new Actor();
        addActor(dialogOne);
        dialogOne.addAction(Actions.delay(1.0666667f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // "×50" matches the gold credited in show(); the two "×1" labels match the single
                // units of each drawn item. They are placed left of, above and right of the box.
                image = new Label("×50", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
                addActor(image);
                image.setPosition(giftSpine.getX() - 190f, giftSpine.getY() + 180f);
                image.getColor().a = 0;
                image.addAction(Actions.fadeIn(0.15f));

                image2 = new Label("×1", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
                addActor(image2);
                image2.setPosition(giftSpine.getX(), giftSpine.getY() + 240f);
                image2.getColor().a = 0;
                image2.addAction(Actions.fadeIn(0.15f));

                image3 = new Label("×1", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
                addActor(image3);
                image3.setPosition(giftSpine.getX() + 200f, giftSpine.getY() + 180f);
                image3.getColor().a = 0;
                image3.addAction(Actions.fadeIn(0.15f));
                // The timer actor removes itself once the labels exist.
                dialogOne.remove();
            }
        })));
    }

    /**
     * The callback receives the same six-entry region array used to build the gift animation.
     */
    public interface MissionListener {
        void update(TextureRegion[] iconName);
    }

}
