/*
 * Builds the level-select map and runs the popups that follow a finished level. On show it reads
 * the saved level number and lays out a vertically scrolling road of level buttons, gift boxes and
 * looping background tiles inside a ScrollPane. Over that it places a top bar, two side buttons
 * and a start button, then picks one popup chain: level gift, bar growth, daily gift, booster
 * offer, daily challenge or ready-go. Each step of a chain disables input and uses a throwaway
 * Actor with a delay action as a timer, then calls the next step. Fields such as growUpBar,
 * giftType, customNum and hide carry state between show, these chained methods, the pan listener
 * and render. changMenu slides levelGroup and dailyGroup against each other to switch between the
 * map page and the daily page.
 */
package com.cybetix.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.animation.LabelAction;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.bean.GuideInfo;
import com.cybetix.bean.Mission;
import com.cybetix.dialog.DailyChallengeDialog;
import com.cybetix.dialog.DailySuppliesDialog;
import com.cybetix.dialog.FreeCoinsDialog;
import com.cybetix.dialog.NewLevelDialog;
import com.cybetix.dialog.OpenDailyGiftDialog;
import com.cybetix.dialog.OpenDailyGiftDialog2;
import com.cybetix.dialog.OpenGiftDialog;
import com.cybetix.dialog.QuestBoosterDialog;
import com.cybetix.dialog.ReadyGoDialog;
import com.cybetix.dialog.SettingDialog;
import com.cybetix.dialog.TeachingDialog;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.DownDailyGroup;
import com.cybetix.group.GoldTop;
import com.cybetix.group.LevelButton;
import com.cybetix.group.LevelItem;
import com.cybetix.group.MissionGroup;
import com.cybetix.group.calendar.DailyGroup;
import com.cybetix.listener.ButtonListener;
import com.cybetix.listener.UpdateListener;
import com.cybetix.music.SoundPlayer;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.MyWidget;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.cybetix.utils.preferences.VerionPreferences;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen shown by bubbleGame.getLevelScreen(); the dialogs and callbacks in this class reach its
 * manager through that accessor or through getManager().
 */
public class LevelScreen extends BaseScreen {
    /**
     * Wraps cs_roadGroup and scrolls only vertically; render polls isFlinging on it to bring back
     * the top bar after a pan hid it.
     */
    private ScrollPane scrollPane;

    /**
     * Scroll content holding the "choice" marker, every level button, gift boxes named "Box_" plus
     * the level index, and the tile spines; its height is maxButtonHeight + 237.
     */
    private Group cs_roadGroup;

    /**
     * Saved level read in show; show may raise it by one when it is at or above
     * GameConfig.maxCustomNum, and showReadyToGo compares it with 19.
     */
    private int customNum;

    /**
     * Full-screen page holding bg, scrollPane, the top bar, the side buttons and the start button;
     * changMenu moves it to x = -width to reveal dailyGroup.
     */
    private Group levelGroup;

    /**
     * Right-hand page; it is only added to the stage when customNum > 19, but show and changMenu
     * still position and animate it.
     */
    private DailyGroup dailyGroup;

    /**
     * Bottom tab bar whose isIshome state gates the top-bar buttons and changMenu; setSelect(true)
     * marks the map page as active.
     */
    private DownDailyGroup downDailyGroup;

    /**
     * bgImag 大背景图
     */
    private Image bg;

    /**
     * Ranges from 1 to MaxBgId; changeBgAction wraps past either end.
     */
    private int bgId;// 背景图片id标识

    /**
     * Eight backgrounds, so every block of 32 levels gets the next image and the cycle repeats
     * after 256 levels.
     */
    private final int MaxBgId = 8;// 背景图片最大id

    /**
     * Created in initButton; showAction and the booster dialogs' play callbacks call into it, so
     * it must exist before they run.
     */
    private LevelButton startbutton;

    private Image tutorialBtn;

    private Image settingBtn;

    /**
     * Shown only under the reward conditions checked in show; the pan listener slides it off the
     * right edge and render slides it back.
     */
    private MySpineActor min30;
    /**
     * Fixed 260 tall and pinned to the top centre of levelGroup; the pan listener lifts it fully
     * above the screen.
     */
    private Group topGroup;

    private GoldTop goldBtn;

    private Group starBtn;

    /**
     * Its isGrowUp answer decides growUpBar in show, and increaseBar, showDailyGift and
     * showLastGift drive its progress display.
     */
    private MissionGroup missionGroup;

    /**
     * Added only while fewer than 3 video-coin rewards have been recorded today, and removed once
     * its dialog reports play.
     */
    private Image suppile;

    /**
     * Set by loadCustomPosition to the y after the last level's step plus 40; it sizes the road
     * and ends the tile loop.
     */
    private float maxButtonHeight;

    public LevelScreen(BubbleGame bubbleGame) {
        super(bubbleGame);
    }

    /**
     * Builds the whole page, then starts exactly one popup chain unless the screen opens on the
     * daily page.
     */
    @Override
    public void show() {
        super.show();

        // May exceed GameConfig.maxCustomNum here; initButton clamps the saved value afterwards,
        // but makeRoute still receives this unclamped number.
        customNum = BubbleGamePreferences.getPreferences().getCustomNum();
        // Example: customNum 33 gives (32 / 32) % 8 + 1 = 2, and customNum 257 gives (256 / 32) %
        // 8 + 1 = 1, so the background wraps back to the first image.
        bgId = (((customNum - 1) / 32) % MaxBgId) + 1;

        levelGroup = new Group();
        levelGroup.setSize(GameConfig.gameWidth, GameConfig.gameHight);
        levelGroup.setName("levelGroup");
        // levelGroup is added to the stage first, so dailyGroup, the tab bar and the tip added
        // afterwards draw above it.
        stage.addActor(levelGroup);
        downDailyGroup = new DownDailyGroup();
        dailyGroup = new DailyGroup(bubbleGame);
        // Below level 20 the daily page is never added to the stage, and touching the right half
        // of the tab bar shows notip instead.
        if (customNum > 19) {
            stage.addActor(dailyGroup);
        }
        stage.addActor(downDailyGroup);
        //daily -TIP字段
        TextureAtlas atlas = AssetsUtil.loadAtlas("res/daily.atlas");
        final Image notip = new Image(atlas.findRegion("unlocktip"));
        // Anchored by its bottom centre over the right half of the tab bar, 85 below the bar's
        // top.
        notip.setPosition(levelGroup.getWidth() * 3f / 4f, downDailyGroup.getHeight() - 85f, Align.bottom);
        if (customNum < 20) {
            stage.addActor(notip);
        }
        // Alpha 0 doubles as the tip's hidden state, and the touch listener tests for it.
        notip.getColor().a = 0;
        // The tip never takes touches, so it cannot block the tab bar beneath it.
        notip.setTouchable(Touchable.disabled);
        downDailyGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (customNum > 19) {
                    // Left half (x below half the width) asks for the map page, right half for the
                    // daily page; changMenu ignores a request for the page already shown.
                    changMenu(x < downDailyGroup.getWidth() / 2f);
                } else {
                    if (x > downDailyGroup.getWidth() / 2f) {
                        // Clearing first cancels a pending fade-out, so a second tap during the
                        // pop-in goes to the else branch and hides the tip at once.
                        notip.clearActions();
                        notip.setOrigin(Align.bottom);
                        if (notip.getColor().a == 0) {
                            notip.setScale(0);
                            // Pop-in: scale 0 to 1 over 0.15 s and fade in over 0.25 s, while a
                            // parallel 2 s delay then fades it out over 0.1 s, so the tip lasts
                            // about 2.1 s.
                            notip.addAction(Actions.parallel(Actions.parallel(
                                    Actions.scaleTo(1f, 1f, 0.15f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                                    Actions.alpha(1f, 0.25f, new BseInterpolation(0.25f, 0, 0.75f, 1))),
                                    Actions.delay(2f, Actions.alpha(0f, 0.1f))));
                        } else {
                            notip.getColor().a = 0;
                        }
                    }
                }
                // Returning true claims the touch for this listener, so every touch on the tab bar
                // is handled here.
                return true;
            }
        });
        bg = new Image(AssetsUtil.loadTexture("image/newbg.png"));
        bg.setSize(GameConfig.gameWidth, GameConfig.gameHight);
        levelGroup.addActor(bg);

        topGroup = new Group();
        topGroup.setSize(GameConfig.gameWidth, 260);
        // Aligned by its top edge to the top of levelGroup; the pan listener and render move it
        // with the same centre x.
        topGroup.setPosition(levelGroup.getWidth() / 2f, levelGroup.getHeight(), Align.top);
        levelGroup.addActor(topGroup);
        // Added after topGroup so it draws over the bar; it ignores touches so the buttons under
        // it can still be tapped.
        Image overlaytop = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("overlaytop"));
        overlaytop.setWidth(levelGroup.getWidth());
        overlaytop.setPosition(levelGroup.getWidth() / 2f, levelGroup.getHeight(), Align.top);
        levelGroup.addActor(overlaytop);
        overlaytop.setTouchable(Touchable.disabled);
        goldBtn = new GoldTop();
        topGroup.addActor(goldBtn);
        goldBtn.setPosition(15f, topGroup.getHeight() - 15f, Align.topLeft);
        goldBtn.addListener(new ButtonListener(1, BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // While the daily page is active the coin button does nothing; setting and
                // tutorial use the same check.
                if (!downDailyGroup.isIshome()) {
                    return;
                }
                ((BaseScreen) bubbleGame.getScreen()).getManager().showDialog(new FreeCoinsDialog(bubbleGame) {
                    @Override
                    public void close() {
                        super.close();
                        goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
                        FlurryUtils.resourceCollect(bubbleGame.screenLogic.customNum, "gold", 25, 3);
                    }
                });
            }
        });
        starBtn = new Group();
        Image XXBG = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("starbg"));
        // The group takes the background image's size so the label and spine can be centred
        // against it.
        starBtn.setSize(XXBG.getWidth(), XXBG.getHeight());
        starBtn.addActor(XXBG);
        // Shows the total star count from preferences as read when the screen is shown; nothing in
        // this class refreshes it.
        Label starLabel = new Label(BubbleGamePreferences.getPreferences().getAllStar() + "", AssetsUtil.getLabelStyle("res/newfont/extrabold30.fnt"));
        starLabel.setAlignment(Align.center);
        starLabel.setColor(0.611764705882353f, 0.337254901960784f, 0.235294117647059f, 1f);
        // Shifted 15 right of centre, which leaves room on the left for the spine placed at x =
        // 33.
        starLabel.setPosition(starBtn.getWidth() / 2 + 15, starBtn.getHeight() / 2 + 1f, Align.center);
        starBtn.addActor(starLabel);
        MySpineActor xx = new MySpineActor("res/spine/xingxing/xx_sg.json");
        xx.getAnimationState().setAnimation(0, "animation", true);
        xx.setTouchable(Touchable.disabled);
        starBtn.addActor(xx);
        xx.setX(33);
        xx.setY(starBtn.getHeight() / 2, Align.center);
        topGroup.addActor(starBtn);
        // Needs goldBtn already positioned, since its right edge plus 25 sets the star group's
        // left edge.
        starBtn.setPosition(goldBtn.getRight() + 25, topGroup.getHeight() - 17, Align.topLeft);
        settingBtn = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("settingbtn"));
        // Setting sits 15 from the top-right corner and the tutorial button 100 from it, both
        // aligned by their top-right corners.
        settingBtn.setPosition(topGroup.getWidth() - 15f, topGroup.getHeight() - 15f, Align.topRight);
        topGroup.addActor(settingBtn);
        settingBtn.addListener(new ButtonListener(1, BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!downDailyGroup.isIshome()) {
                    return;
                }
                bubbleGame.getLevelScreen().getManager().showDialog(new SettingDialog(bubbleGame));
            }
        });
        tutorialBtn = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("teachbtn"));
        tutorialBtn.setPosition(topGroup.getWidth() - 100f, topGroup.getHeight() - 15f, Align.topRight);
        topGroup.addActor(tutorialBtn);
        tutorialBtn.addListener(new ButtonListener(1, BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!downDailyGroup.isIshome()) {
                    return;
                }
                bubbleGame.getLevelScreen().getManager().showDialog(new TeachingDialog(bubbleGame));
            }
        });
        // The second argument is whether the saved level is above 6.
        missionGroup = new MissionGroup(bubbleGame, customNum > 6);
        missionGroup.setPosition(topGroup.getWidth() / 2, topGroup.getHeight() - 110, Align.top);
        topGroup.addActor(missionGroup);
        min30 = new MySpineActor("res/spine/loadingADV/tv.json");
        min30.setSize(127f, 127f);
        // Anchored by its top-right corner 25 from the right edge and 293 below the top; render
        // moves it back to this same point.
        min30.setPosition(levelGroup.getWidth() - 25f, levelGroup.getHeight() - 293f, Align.topRight);
        min30.setAnimation("animation", true);
        min30.setOrigin(Align.center);
        levelGroup.addActor(min30);
        // Visible only when the double reward has been started, its stored time is 0 and the daily
        // progress is at most 6; in every other case it is hidden.
        if (BubbleGamePreferences.getPreferences().getStartDoubleReward()
                && BubbleGamePreferences.getPreferences().getDoubleRewardTime() == 0) {
            if (GameConfigure.getPreferences().getDailyProgress() > 6) {
                min30.setVisible(false);
            } else {
                min30.setVisible(true);
            }
        } else {
            min30.setVisible(false);
        }
        min30.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // On play the button hides and, 0.7 s later, startbutton.showIn runs; the helper
                // Actor exists only to carry that delay.
                getManager().showDialog(new QuestBoosterDialog(bubbleGame, new QuestBoosterDialog.PlayListener() {
                    @Override
                    public void play() {
                        min30.setVisible(false);
                        Actor actor = new Actor();
                        stage.addActor(actor);
                        actor.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                startbutton.showIn();
                            }
                        })));
                    }

                    @Override
                    public void cancel() {

                    }
                }));
            }
        });
        suppile = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("newad"));
        // Mirror of min30 on the left side: 25 from the left edge and 290 below the top, aligned
        // by its top-left corner.
        suppile.setPosition(25, levelGroup.getHeight() - 290f, Align.topLeft);
        suppile.setOrigin(Align.center);
        // A yyyy-MM-dd string in the default locale and time zone, used as the key for today's
        // video-coin count.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The listener below is attached either way, but an image that was never added cannot be
        // touched.
        if (GameConfigure.getPreferences().getVideoCoinTimes(today) < 3) {
            levelGroup.addActor(suppile);
        }
        suppile.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                getManager().showDialog(new DailySuppliesDialog(bubbleGame, new DailySuppliesDialog.PlayListener() {
                    @Override
                    public void play() {
                        // Removing it after play means it cannot be opened again until the screen
                        // is shown anew.
                        suppile.remove();
                    }

                    @Override
                    public void close() {
                        goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
                    }
                }));
            }
        });
        // makeRoute creates cs_roadGroup and scrollPane, which show uses further down; it also
        // reads levelGroup's width, so levelGroup must be sized first.
        makeRoute(customNum);

        initButton();
        // showAction captures the current positions of the buttons, so it has to run after
        // initButton and after all top-bar layout.
        showAction();
        // 将背景、解锁的按钮放入一个组里
        levelGroup.addActor(scrollPane);

        // Sending scrollPane and then bg to the back leaves bg at the bottom with the road
        // directly above it, under every other child.
        scrollPane.toBack();
        bg.toBack();
        if (GameConfig.isDebug) {
            setLevelFrame();
        }

        bubbleGame.getListener().showBanner(false);

        // After a coin level the screen opens on the daily page by shifting levelGroup one width
        // to the left; no popup chain starts in that case.
        if (bubbleGame.screenLogic.finishCoinLevel) {
            levelGroup.setX(-levelGroup.getWidth());
            downDailyGroup.setSelect(false);
        } else {
            // dailyGroup waits one screen width to the right so changMenu(false) can slide it in.
            dailyGroup.setX(GameConfig.gameWidth);
            downDailyGroup.setSelect(true);
            // One-shot flag: it is cleared before NewLevelDialog is shown, so the dialog appears
            // once and that visit skips the gift and bar chain.
            if (VerionPreferences.getPreferences().getOldVersion()) {
                VerionPreferences.getPreferences().setOldVersion(false);
                showNewLevel();
            } else {
                // At the cap the saved number does not move past the last level, so the increment
                // makes customNum - 1 name the last level, just as it names the previous level
                // below the cap.
                if (customNum >= GameConfig.maxCustomNum) {
                    customNum++;
                }
                // Kept in a field because showReadyToGo reads it later in the chain to decide on
                // the booster offer.
                growUpBar = missionGroup.isGrowUp();
                // Matches the box slots built by loadCustomPosition at levels 4, 12, 20 and so on.
                // Example: customNum 13 gives 13 - 1 - 4 = 8, which is divisible by 8, so the box
                // after level 12 opens if it has not been opened yet.
                if ((customNum - 1 - 4) % 8 == 0 && !GameConfigure.getPreferences().getlevelGift(customNum - 1)) {
                    showLevelGift(customNum, growUpBar);
                } else if (growUpBar) {
                    increaseBar(bubbleGame.getCsv().getMissionNow());
                } else {
                    showReadyToGo();
                }
            }
        }
        // The listener sits on the road, so only drags over the scroll content hide the overlays.
        cs_roadGroup.addListener(new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // A vertical move of more than 5 per event slides the top bar above the screen,
                // suppile past the left edge and min30 past the right edge, all over 0.25 s.
                if (deltaY > 5 || deltaY < -5) {
                    topGroup.clearActions();
                    suppile.clearActions();
                    min30.clearActions();
                    // hide turns true only after the top bar's slide finishes, so render cannot
                    // start restoring it halfway through; resetting it here also cancels a pending
                    // restore.
                    hide = false;
                    topGroup.addAction(Actions.sequence(Actions.moveToAligned(levelGroup.getWidth() / 2f, levelGroup.getHeight(),
                            Align.bottom, 0.25f, Interpolation.pow4Out), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            hide = true;
                        }
                    })));
                    suppile.addAction(Actions.moveToAligned(0, levelGroup.getHeight() - 290f,
                            Align.topRight, 0.25f, Interpolation.pow4Out));
                    min30.addAction(Actions.moveToAligned(levelGroup.getWidth(), levelGroup.getHeight() - 293f,
                            Align.topLeft, 0.25f, Interpolation.pow4Out));
                }
            }
        });
    }

    /**
     * true shows the map page and false shows the daily page; both pages are made visible for the
     * 0.3 s slide, and the page that leaves is hidden at the end.
     */
    public void changMenu(boolean isleft) {
        if (isleft) {
            // A request for the page already shown returns early, so no slide starts and input is
            // not disabled.
            if (downDailyGroup.isIshome()) {
                return;
            }
            downDailyGroup.setSelect(true);
            levelGroup.setVisible(true);
            dailyGroup.setVisible(true);
            levelGroup.addAction(Actions.moveTo(0, 0, 0.3f, Interpolation.sineOut));
            dailyGroup.addAction(Actions.sequence(Actions.moveTo(levelGroup.getWidth(), 0, 0.3f, Interpolation.sineOut),
                    Actions.visible(false),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Input comes back only when the slide ends, which blocks taps on both
                            // pages while they move.
                            inputEnable(true);
                        }
                    })));
            inputEnable(false);
        } else {
            if (!downDailyGroup.isIshome()) {
                return;
            }
            downDailyGroup.setSelect(false);
            levelGroup.setVisible(true);
            dailyGroup.setVisible(true);
            inputEnable(false);
            levelGroup.addAction(Actions.sequence(Actions.moveTo(-levelGroup.getWidth(), 0, 0.3f, Interpolation.sineOut),
                    Actions.visible(false),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            inputEnable(true);
                        }
                    })));
            dailyGroup.addAction(Actions.moveTo(0, 0, 0.3f, Interpolation.sineOut));
        }
    }

    /**
     * Plays the box spine for the current mission, then grows the mission bar and moves on to the
     * daily gift or to ready-go.
     */
    public void increaseBar(Mission mission) {
        inputEnable(false);
        bubbleGame.screenLogic.isBack = false;
        // The spine sits 650 below the top centre, and the multiplier label follows its "bone"
        // through moveByBone.
        final MySpineActor itme = new MySpineActor(Constant.BOX_ITEM);
        itme.setPosition(levelGroup.getWidth() / 2f, levelGroup.getHeight() - 650f, Align.center);
        addActor(itme);
        final Label doublenum = new Label("×1", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
        doublenum.setFontScale(0.7f);
        itme.moveByBone(doublenum, "bone");
        addActor(doublenum);
        if (bubbleGame.screenLogic.doublereward) {
            // With double reward the label first shows half the growth, then the full amount after
            // 1.3 s. Example: growNum 6 shows ×3 then ×6; growNum 5 shows ×2 then ×5 because of
            // integer division.
            doublenum.setText("×" + missionGroup.getGrowNum() / 2);
            itme.setAnimation("x2");
            doublenum.addAction(Actions.sequence(Actions.delay(1.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            doublenum.setText("×" + missionGroup.getGrowNum());
                        }
                    }),
                    Actions.delay(1f), Actions.removeActor()));
        } else {
            doublenum.setText("×" + missionGroup.getGrowNum());
            doublenum.addAction(Actions.delay(1f, Actions.removeActor()));
            itme.setAnimation("animation");
        }
        // The skin is named by the mission's action id, so each mission type shows its own box
        // artwork.
        itme.getSkeleton().setSkin(mission.getMission_action_id() + "");
        itme.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // Listeners are cleared first so later completions of the same spine cannot rerun
                // this chain.
                itme.clearSpineListeners();
                itme.remove();
                missionGroup.starGrowUp();
                final Actor actor = new Actor();
                stage.addActor(actor);
                // When today's mission count has reached the mission's target, showDailyGift
                // follows after 0.8 s; otherwise showReadyToGo follows after 0.5 s.
                if (mission != null
                        && GameConfigure.getPreferences().getDailyMissionProgress() >= mission.getMission_action_num()) {
                    actor.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showDailyGift(mission);
                            actor.remove();
                        }
                    })));
                } else {
                    actor.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showReadyToGo();
                            actor.remove();
                        }
                    })));
                }
            }
        });
    }

    /**
     * Rolls and grants the reward in setGiftData before any dialog opens, and marks the box as
     * opened first so a later show cannot offer it again.
     */
    public void showLevelGift(final int customNum, final boolean growup) {
        setGiftData();
        GameConfigure.getPreferences().setlevelGift(customNum - 1, true);
        bubbleGame.screenLogic.isBack = false;
        inputEnable(false);
        final Actor actor0 = new Actor();
        stage.addActor(actor0);
        actor0.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // The box name comes from loadCustomPosition; when no box is found the dialog
                // opens from the screen centre.
                final MySpineActor spineActor = levelGroup.findActor("Box_" + (customNum - 1));
                Vector2 openGitfPos = spineActor != null ? spineActor.localToStageCoordinates(new Vector2(0, 0)) : new Vector2(levelGroup.getWidth() / 2f, levelGroup.getHeight() / 2f);
                getManager().showDialog(new OpenGiftDialog(bubbleGame, giftType, openGitfPos, new UpdateListener() {
                    @Override
                    public void update(int num, int type) {
                        // A num of 10 or more is handled as coins: goldAction animates num * type
                        // coins and then continues the chain itself with type 0.
                        if (num >= 10) {
                            goldAction(num * type, 0, growup);
                        }
                        if (spineActor != null) {
                            // Switches the box to the same opened animation loadCustomPosition
                            // uses for boxes already marked as opened.
                            spineActor.setAnimation("animation2", true);
                        }
                    }

                    @Override
                    public void closeDialog() {
                        // Coin gifts (giftType 10, 15 or 20) return here because goldAction
                        // already continues the chain; item gifts continue from this point.
                        if (giftType >= 10) {
                            return;
                        }
                        if (growup) {
                            Mission missionNow = bubbleGame.getCsv().getMissionNow();
                            increaseBar(missionNow);
                        } else {
                            showReadyToGo();
                        }
                    }
                }));
                inputEnable(true);
                actor0.remove();
            }
        })));
    }

    /**
     * Opens the finished daily mission's reward, advances the daily progress by one and resets the
     * per-mission count.
     */
    public void showDailyGift(final Mission mission) {
        bubbleGame.screenLogic.isBack = false;
        inputEnable(false);
        final Actor actor0 = new Actor();
        stage.addActor(actor0);
        actor0.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // The dialog animates from a fixed point (663, 80) in missionGroup's local space,
                // converted to stage coordinates.
                final Vector2 openGitfPos = missionGroup.localToStageCoordinates(new Vector2(663, 80));
                // Read before the increment below, so analytics reports progress + 1 as the
                // mission just finished.
                final int progress = GameConfigure.getPreferences().getDailyProgress();
                getManager().showDialog(new OpenDailyGiftDialog(bubbleGame, mission, openGitfPos, progress, new OpenDailyGiftDialog.MissionListener() {
                    @Override
                    public void update(Mission mission, String type) {
                        if (mission.getReward_id() == 1) {
                            goldAction(mission.getReward_num(), 1, false);
                        }
                        missionGroup.refreshProgress();
                    }

                    @Override
                    public void closeDialog() {
                        // Coin rewards return here because goldAction with type 1 already chooses
                        // between showLastGift and showReadyToGo.
                        if (mission.getReward_id() == 1) {
                            return;
                        }
                        // Runs after the write below, so it sees the new value. Example: progress
                        // 6 is saved as 7, and closing the dialog then leads to showLastGift.
                        if (GameConfigure.getPreferences().getDailyProgress() > 6) {
                            showLastGift();
                        } else {
                            showReadyToGo();
                        }
                    }
                }));
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                int status = GameConfigure.getPreferences().getRefreshDaily(today);
                int custom = BubbleGamePreferences.getPreferences().getCustomNum();
                FlurryUtils.dailyMissionComplete(status, progress + 1, mission.getMission_action_id(),
                        bubbleGame.screenLogic.startMissionCustom, custom, bubbleGame.screenLogic.enterLevelNum);
                GameConfigure.getPreferences().setDailyProgress(progress + 1);
                GameConfigure.getPreferences().setDailyMissionProgress(0);
                bubbleGame.screenLogic.lastDailyProgress = 0;
                bubbleGame.screenLogic.startMissionCustom = custom;
                // Logs the start of the next mission only while one remains, meaning a stored
                // progress of at most 6 after this step.
                if (progress < 6) {
                    FlurryUtils.dailyMissionStart(status, progress + 2,
                            bubbleGame.getCsv().getMissionNow().getMission_action_id(), custom);
                }
                inputEnable(true);
                actor0.remove();
            }
        })));
    }

    /**
     * Decides the last popup of the chain; each branch is taken only when the ones before it do
     * not apply.
     */
    public void showReadyToGo() {
        // One-shot tutorial: after 0.4 s it switches to the daily page, starts its guide and
        // clears the flag; it also marks today as seen, so the daily-challenge branch is skipped
        // today.
        if (BubbleGamePreferences.getPreferences().getDayCoinTutorial()) {
            Actor actor = new Actor();
            stage.addActor(actor);
            actor.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    changMenu(false);
                    dailyGroup.starGuide();
                    BubbleGamePreferences.getPreferences().setDayCoinTutorial(false);
                    BubbleGamePreferences.getPreferences().setFirstInToday(dailyGroup.getTodayString(), true);
                    actor.remove();
                }
            })));
        } else {
            final String today = dailyGroup.getTodayString();
            // The first visit of a day, from level 20 on, shows the daily challenge once and
            // records the day.
            if (!BubbleGamePreferences.getPreferences().getFirstInToday(today) && customNum > 19) {
                BubbleGamePreferences.getPreferences().setFirstInToday(today, true);
                showDailyChallage();
            } else {
                if (growUpBar && !BubbleGamePreferences.getPreferences().getStartDoubleReward()) {
                    // MathUtils.random(1, 3) includes both ends, so the booster is offered with a
                    // one-in-three chance.
                    int temp = MathUtils.random(1, 3);
                    if (temp == 1) {
                        // The flag is set before the dialog opens, so the offer can appear only
                        // once, whether the player accepts it or cancels.
                        BubbleGamePreferences.getPreferences().setStartDoubleReward(true);
                        bubbleGame.screenLogic.isBack = true;
                        inputEnable(true);
                        min30.setVisible(false);
                        getManager().showDialog(new QuestBoosterDialog(bubbleGame, new QuestBoosterDialog.PlayListener() {
                            @Override
                            public void play() {
                                final Actor actor1 = new Actor();
                                stage.addActor(actor1);
                                actor1.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        startbutton.showIn();
                                    }
                                })));
                            }

                            @Override
                            public void cancel() {
                                // On cancel the min30 button reappears after 0.5 s, growing from
                                // scale 0.6 to 1 over 0.2 s.
                                min30.setScale(0.6f);
                                min30.addAction(Actions.sequence(Actions.delay(0.5f),
                                        Actions.visible(true), Actions.scaleTo(1f, 1f, 0.2f, Interpolation.sineOut)));
                            }
                        }));
                    } else {
                        showPlay();
                    }
                } else {
                    showPlay();
                }
            }
        }
    }

    /**
     * Shows ReadyGoDialog after 0.4 s with the level number read again from preferences, not the
     * possibly raised customNum field.
     */
    public void showPlay() {
        bubbleGame.screenLogic.isBack = false;
        inputEnable(false);
        final Actor actor = new Actor();
        stage.addActor(actor);
        actor.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // isBack and input are restored right after the dialog is shown; showDailyChallage
                // and showNewLevel follow the same pattern.
                getManager().showDialog(new ReadyGoDialog(
                        bubbleGame, BubbleGamePreferences.getPreferences().getCustomNum()));
                bubbleGame.screenLogic.isBack = true;
                inputEnable(true);
                actor.remove();
            }
        })));
    }

    public void showDailyChallage() {
        bubbleGame.screenLogic.isBack = false;
        inputEnable(false);
        final Actor actor = new Actor();
        stage.addActor(actor);
        actor.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
            @Override
            public void run() {
                getManager().showDialog(new DailyChallengeDialog(
                        bubbleGame, new DailyChallengeDialog.PlayListener() {
                    @Override
                    public void play() {
                        // Accepting the challenge switches to the daily page.
                        changMenu(false);
                    }
                }));
                bubbleGame.screenLogic.isBack = true;
                inputEnable(true);
                actor.remove();
            }
        })));
    }

    public void showNewLevel() {
        bubbleGame.screenLogic.isBack = false;
        inputEnable(false);
        final Actor actor = new Actor();
        stage.addActor(actor);
        actor.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
            @Override
            public void run() {
                getManager().showDialog(new NewLevelDialog(bubbleGame));
                bubbleGame.screenLogic.isBack = true;
                inputEnable(true);
                actor.remove();
            }
        })));
    }

    /**
     * Final reward after the last daily mission; its update callback runs goldAction with type 3,
     * which falls through to showReadyToGo.
     */
    public void showLastGift() {
        bubbleGame.screenLogic.isBack = false;
        inputEnable(false);
        final Actor actor0 = new Actor();
        stage.addActor(actor0);
        actor0.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                getManager().showDialog(new OpenDailyGiftDialog2(bubbleGame, new OpenDailyGiftDialog2.MissionListener() {
                    @Override
                    public void update(TextureRegion[] textureRegions) {
                        goldAction(50, 3, false);
                        missionGroup.reloadUI();
                    }
                }));
                inputEnable(true);
                actor0.remove();
            }
        })));
    }

    /**
     * Blocks overlapping background slides; only the slide's final run action clears it.
     */
    private boolean moving = false;

    /**
     * Moving up stacks the current bgId's ".5" image one screen above bg and the next id's ".0"
     * image two screens above, then slides all three down two screen heights in 0.8 s; moving down
     * mirrors this below the screen and uses the previous id for both images. Example: bgId 8
     * going up loads 8.5 and 1.0, while bgId 1 going down loads 8.5 and 8.0.
     */
    public void changeBgAction(boolean isUp) {
        if (moving) {
            return;
        }
        int nextid;
        moving = true;
        if (isUp) {
            nextid = bgId + 1 > MaxBgId ? 1 : 1 + bgId;
            final Image bg5 = new Image(AssetsUtil.loadTexture("image/" + bgId + ".5.png"));
            bg5.setSize(GameConfig.gameWidth, GameConfig.gameHight);
            bg5.setY(GameConfig.gameHight);
            // Inserting the new images before bg keeps them at the bottom of levelGroup, under the
            // road.
            levelGroup.addActorBefore(bg, bg5);
            final int changeid = nextid;
            final Image bg0 = new Image(AssetsUtil.loadTexture("image/" + nextid + ".0.png"));
            bg0.setSize(GameConfig.gameWidth, GameConfig.gameHight);
            bg0.setY(GameConfig.gameHight * 2);
            levelGroup.addActorBefore(bg5, bg0);
            bg.addAction(Actions.moveBy(0, -GameConfig.gameHight * 2, 0.8f, Interpolation.sineOut));
            bg5.addAction(Actions.moveBy(0, -GameConfig.gameHight * 2, 0.8f, Interpolation.sineOut));
            bg0.addAction(Actions.sequence(Actions.moveBy(0, -GameConfig.gameHight * 2, 0.8f, Interpolation.sineOut),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            moving = false;
                            bgId = changeid;
                            bg.remove();
                            bg5.remove();
                            // The ".0" image now sits at y = 0 and becomes bg, so the next slide
                            // starts from it.
                            bg = bg0;
                        }
                    })));
        } else {
            nextid = bgId - 1 < 1 ? MaxBgId : bgId - 1;
            final Image bg5 = new Image(AssetsUtil.loadTexture("image/" + nextid + ".5.png"));
            bg5.setSize(GameConfig.gameWidth, GameConfig.gameHight);
            bg5.setY(-GameConfig.gameHight);
            levelGroup.addActorBefore(bg, bg5);
            final int changeid = nextid;
            final Image bg0 = new Image(AssetsUtil.loadTexture("image/" + nextid + ".0.png"));
            bg0.setSize(GameConfig.gameWidth, GameConfig.gameHight);
            bg0.setY(-GameConfig.gameHight * 2);
            levelGroup.addActorBefore(bg5, bg0);
            bg.addAction(Actions.moveBy(0, GameConfig.gameHight * 2, 0.8f, Interpolation.sineOut));
            bg5.addAction(Actions.moveBy(0, GameConfig.gameHight * 2, 0.8f, Interpolation.sineOut));
            bg0.addAction(Actions.sequence(Actions.moveBy(0, GameConfig.gameHight * 2, 0.8f, Interpolation.sineOut),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            moving = false;
                            bgId = changeid;
                            bg.remove();
                            bg5.remove();
                            bg = bg0;
                        }
                    })));

        }
    }

    /**
     * Entrance bounce: each top button snaps 78.96 above its place, eases to 12.41 below it over
     * 0.2333 s, then settles back in 0.0333 s. Every scaleTo target is 1, so the scale stays 1 for
     * the roughly 0.9 s the parallel action lasts.
     */
    private void showAction() {
        // starBtn
        starBtn.setOrigin(1);
        // getX and getY are read while the action is built, so the button's final position must be
        // set before this runs.
        starBtn.addAction(Actions.parallel(Actions.sequence(Actions.moveTo(starBtn.getX(), starBtn.getY() + 78.96f, 0,
                new BseInterpolation(0, 0, 0.537f, 0.98f)), Actions.moveTo(starBtn.getX(), starBtn.getY() - 12.41f, 0.2333f,
                new BseInterpolation(0.25f, 0, 0.75f, 1f)), Actions.moveTo(starBtn.getX(), starBtn.getY(), 0.0333f),
                Actions.moveTo(starBtn.getX(), starBtn.getY(), 0)),
                Actions.sequence(Actions.scaleTo(1f, 1f, 0), Actions.scaleTo(1f, 1f, 0.2333f), Actions.scaleTo(1f, 1f, 0.333f), Actions.scaleTo(1f, 1f, 0.333f))));
        // goldBtn
        goldBtn.setOrigin(1);
        goldBtn.addAction(Actions.parallel(Actions.sequence(Actions.moveTo(goldBtn.getX(), goldBtn.getY() + 78.96f, 0,
                new BseInterpolation(0, 0, 0.537f, 0.98f)), Actions.moveTo(goldBtn.getX(), goldBtn.getY() - 12.41f, 0.2333f,
                new BseInterpolation(0.25f, 0, 0.75f, 1f)), Actions.moveTo(goldBtn.getX(), goldBtn.getY(), 0.0333f),
                Actions.moveTo(goldBtn.getX(), goldBtn.getY(), 0)),
                Actions.sequence(Actions.scaleTo(1f, 1f, 0), Actions.scaleTo(1f, 1f, 0.2333f), Actions.scaleTo(1f, 1f, 0.333f), Actions.scaleTo(1f, 1f, 0.333f))));
        // settingButton
        settingBtn.setOrigin(1);
        settingBtn.addAction(Actions.parallel(Actions.sequence(Actions.moveTo(settingBtn.getX(), settingBtn.getY() + 78.96f, 0,
                new BseInterpolation(0, 0, 0.537f, 0.98f)), Actions.moveTo(settingBtn.getX(), settingBtn.getY() - 12.41f, 0.2333f,
                new BseInterpolation(0.25f, 0, 0.75f, 1f)), Actions.moveTo(settingBtn.getX(), settingBtn.getY(), 0.0333f), Actions.moveTo(settingBtn.getX(), settingBtn.getY(), 0)),
                Actions.sequence(Actions.scaleTo(1f, 1f, 0), Actions.scaleTo(1f, 1f, 0.2333f), Actions.scaleTo(1f, 1f, 0.333f), Actions.scaleTo(1f, 1f, 0.333f))));
        // tutorialBtn
        tutorialBtn.setOrigin(1);
        tutorialBtn.addAction(Actions.parallel(Actions.sequence(Actions.moveTo(tutorialBtn.getX(), tutorialBtn.getY() + 78.96f, 0,
                new BseInterpolation(0, 0, 0.537f, 0.98f)), Actions.moveTo(tutorialBtn.getX(), tutorialBtn.getY() - 12.41f, 0.2333f,
                new BseInterpolation(0.25f, 0, 0.75f, 1f)), Actions.moveTo(tutorialBtn.getX(), tutorialBtn.getY(), 0.0333f),
                Actions.moveTo(tutorialBtn.getX(), tutorialBtn.getY(), 0)),
                Actions.sequence(Actions.scaleTo(1f, 1f, 0), Actions.scaleTo(1f, 1f, 0.2333f), Actions.scaleTo(1f, 1f, 0.333f), Actions.scaleTo(1f, 1f, 0.333f))));
        // startbutton
        startbutton.setOrigin(1);
        // The start button snaps to scale 0.2, grows to 1.05 over 0.2333 s, then settles to 1 over
        // 0.333 s.
        startbutton.addAction(Actions.sequence(Actions.scaleTo(0.2f, 0.2f, 0, new BseInterpolation(0, 0, 0.537f, 0.98f)),
                Actions.scaleTo(1.05f, 1.05f, 0.233333f, new BseInterpolation(0.25f, 0, 0.75f, 1f)),
                Actions.scaleTo(1f, 1f, 0.333f)));
    }

    // ****************************************************************************************************************//
    // 关卡框架
    // *****************************************************************************************************************//
    public void setLevelFrame() {
        // Called from show only when GameConfig.isDebug is set.
        new MyWidget().createTextField(getStage(), getBubbleGame());
    }

    /**
     * 关卡框架
     */
    private void makeRoute(int number) {
        // Road width is the screen width; its height comes from maxButtonHeight, which
        // loadCustomPosition sets while it fills the road.
        cs_roadGroup = new Group();
        final float levelY = loadCustomPosition(number);
        cs_roadGroup.setSize(GameConfig.gameWidth, maxButtonHeight + 237f);
        cs_roadGroup.setTouchable(Touchable.enabled);
        scrollPane = new ScrollPane(cs_roadGroup, new ScrollPane.ScrollPaneStyle());
        scrollPane.setupFadeScrollBars(0.2f, 0.2f);
        scrollPane.setOverscroll(false, false);
        // Horizontal scrolling is off and overscroll is off in both axes, so the road only moves
        // vertically and stops at its ends.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(GameConfig.gameWidth, GameConfig.gameHight);
        cs_roadGroup.setPosition(scrollPane.getWidth() / 2f, scrollPane.getHeight() / 2f, Align.center);
        // validate lays the pane out so its scroll range is known before setScrollY;
        // updateVisualScroll then jumps there instead of smooth-scrolling.
        scrollPane.validate();
        scrollPane.setSmoothScrolling(true);
        // ScrollPane measures scrollY from the top, so the viewport's top edge lands at content y
        // = levelY + 400 + (gameHight - 1280) / 2. Example: height 5000, levelY 1000 and gameHight
        // 1280 give topY 3600; a Float.MAX_VALUE levelY drives topY below 0, which ScrollPane
        // clamps to the top of the road.
        final float topY = cs_roadGroup.getHeight() - levelY - 400f - (GameConfig.gameHight - 1280f) / 2f;
        scrollPane.setScrollY(topY);
        scrollPane.updateVisualScroll();
        if (isShowSuperSpine) {
            bubbleGame.screenLogic.isBack = false;
            isShowSuperSpine = false;
            scrollPane.setScrollY(topY + 500f);
            scrollPane.updateVisualScroll();
            final Actor actor = new Actor();
            stage.addActor(actor);
            actor.addAction(Actions.sequence(Actions.delay(0.5f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            scrollPane.setFlingTime(10f);
                            scrollPane.setVelocityY(0.1f);
                            scrollPane.setScrollY(topY);
                        }
                    })),
                    Actions.delay(1f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            getManager().showDialog(new ReadyGoDialog(
                                    bubbleGame, BubbleGamePreferences.getPreferences().getCustomNum()));
                            actor.remove();
                        }
                    }))));
        }
    }

    private boolean isShowSuperSpine = false;

    /*
     * 计算关卡位置和车头 车尾坐标
     */
    private float loadCustomPosition(int number) {

        // Lays out every level on one zig-zag path and returns the chosen level's y + 210; as side
        // effects it sets maxButtonHeight and adds the buttons, boxes, marker and tiles to
        // cs_roadGroup.
        float x = GameConfig.gameWidth * 0.19f;
        maxButtonHeight = 0;
        // Each path slot rises 130, starting at y = 310 with x at 19% of the screen width.
        float float_button_y = 310f;
        Group selectButton = null;// 要选择的关卡
        int buttonNum = 1;
        // turnCount always holds 3, 2 or 1 when it is tested, so every slot moves; the direction
        // comes from flagEquie alone.
        int turnCount = 3;// 在 3、2、1 之间循环
        float y = 0;
        MySpineActor choice = new MySpineActor("res/spine/gkAnNiu/guanka.json");
        choice.setName("choice");
        choice.setAnimation("1", true);
        // The marker stays hidden unless a level matches number, so it is not shown when number is
        // past the last level.
        choice.setVisible(false);
        cs_roadGroup.addActor(choice);
        int allemleNum = 0;// 已放置的礼盒数
        for (int i = 1; i <= GameConfig.maxCustomNum; i++) {
            int flag = 0;
            // Boxes follow levels 4, 12, 20 and so on (allemleNum * 8 + 4), the same sequence show
            // tests before opening one.
            if (allemleNum * 8 + 4 == i) {
                allemleNum++;
                flag = 1;
            }
            // 关卡button
            Group customButton = addCustomButton(i, number, x, float_button_y, flag);
            if (i == number) {
                choice.setVisible(true);
                choice.setPosition(customButton.getX(1), customButton.getY(1) + 27f, Align.center);
            }
            cs_roadGroup.addActor(customButton);
            if (number == i) {
                selectButton = customButton;
                y = float_button_y;
            }
            // 控制棋盘通路的走法
            buttonNum++;
            // buttonNum counts slots, boxes included. Example: levels 1 to 4 sit at x0, x0+110,
            // x0+220 and x0+330, the box after level 4 at x0+220, then levels 5 and 6 at x0+110
            // and x0, so the path swings every three slots.
            int flagEquie = (buttonNum - 2) / 3 % 2; // 每三个关卡换边
            if (flagEquie == 1) {
                if (turnCount == 3 || turnCount == 2 || turnCount == 1) {
                    x -= 110f;
                    float_button_y += 130f;
                }
                turnCount--;
                if (turnCount == 0) {
                    turnCount = 3;
                }
            } else {
                if (turnCount == 3 || turnCount == 2 || turnCount == 1) {
                    x += 110f;
                    float_button_y += 130f;
                }
                turnCount--;
                if (turnCount == 0) {
                    turnCount = 3;
                }
            }
            // The box takes the slot after its level and then advances the path one more slot, so
            // following levels stay clear of it.
            if (flag == 1) {
                MySpineActor box = new MySpineActor("res/spine/smallbox/box.json");
                box.setSize(customButton.getWidth(), customButton.getHeight());
                // An unopened box loops "animation"; an opened one plays "animation2" once, the
                // same animation showLevelGift switches to when it opens a box.
                if (!GameConfigure.getPreferences().getlevelGift(i)) {
                    box.setAnimation("animation", true);
                    box.setPosition(x, float_button_y);
                } else {
                    box.setAnimation("animation2", false);
                    box.setPosition(x, float_button_y);
                }
                box.setName("Box_" + i);
                box.setTouchable(Touchable.disabled);
                cs_roadGroup.addActor(box);
                if (flagEquie == 1) {
                    if (turnCount == 3 || turnCount == 2 || turnCount == 1) {
                        x -= 110f;
                        float_button_y += 130f;
                    }
                    turnCount--;
                    if (turnCount == 0) {
                        turnCount = 3;
                    }
                } else {
                    if (turnCount == 3 || turnCount == 2 || turnCount == 1) {
                        x += 110f;
                        float_button_y += 130f;
                    }
                    turnCount--;
                    if (turnCount == 0) {
                        turnCount = 3;
                    }
                }
                buttonNum++;
            }
            if (i == GameConfig.maxCustomNum) {
                // float_button_y has already advanced one slot past the last level, so the road
                // ends a slot plus 40 above it.
                maxButtonHeight = float_button_y + 40;
            }
        }
        // Each animation's count of numbered variants; dangqiantile holds the next variant to use
        // for each, starting at 1.
        int[] tileweishu = new int[]{14, 8, 8, 8, 8, 8, 8, 8, 8};//帧数
        int[] dangqiantile = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1};//当前需要显示的帧
        // The first tile uses LEVEL_ANIMATION[0] variant "1", is placed left of centre and is not
        // scaled; the loop adds a tile every 1170 until the road top is passed.
        float tileY = GameConfig.gameHight * 0.335f + 380;

        MySpineActor tile0Spine = new MySpineActor(Constant.LEVEL_ANIMATION[0]);
        tile0Spine.setAnimation(dangqiantile[0] + "", true);
        tile0Spine.setPosition(levelGroup.getWidth() / 2f - 190, tileY - 340f);
        cs_roadGroup.addActor(tile0Spine);
        tile0Spine.setSize(0, 420f);
        dangqiantile[0]++;
        tileY = tileY + 1170;
        int allnum = 0;
        int flag = 1;
        while (true) {
            if (tileY > maxButtonHeight) {
                break;
            }
            MySpineActor tileSpine = new MySpineActor(Constant.LEVEL_ANIMATION[allnum]);
            tileSpine.setAnimation(dangqiantile[allnum] + "", true);
            // Variants wrap to 1 after their count. Example: animation 0 uses "1" for the first
            // tile and "2" to "4" in its first loop group, and goes back to "1" after "14".
            if (dangqiantile[allnum] + 1 > tileweishu[allnum]) {
                dangqiantile[allnum] = 1;
            } else {
                dangqiantile[allnum]++;
            }
            // flag starts at 1, so the first group holds three tiles (right, left, right) and
            // every later group holds four, starting on the left; each group moves to the next
            // animation and wraps after index 8.
            if (flag % 2 == 1) {
                tileSpine.setPosition(levelGroup.getWidth() / 2f + 190, tileY - 340f);
            } else {
                tileSpine.setPosition(levelGroup.getWidth() / 2f - 190, tileY - 340f);
            }
            tileSpine.setSize(0, 420f);
            tileSpine.setScale(1.1f);
            tileY = tileY + 1170;
            cs_roadGroup.addActor(tileSpine);
            flag++;
            if (flag == 4) {
                allnum++;
                flag = 0;
                if (allnum > 8) {
                    allnum = 0;
                }
            }
        }
        if (selectButton != null) {
            // Moving the current level's button to the front draws it above the tiles and boxes
            // added after it.
            selectButton.toFront();
        }

        y = y + 210;
        // A number past the last level returns Float.MAX_VALUE, so makeRoute's scroll target
        // clamps to the top of the road.
        if (number > GameConfig.maxCustomNum) {
            return Float.MAX_VALUE;
        } else {
            return y;
        }
    }

    public int getBgId() {
        return bgId;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }

    /*
     * 创建关卡按钮，未解锁的关卡不可点击
     */
    private Group addCustomButton(final int index, final int _custom, float x, float y, final int k) {
        // Wraps the level button with press scaling and a tap that opens ReadyGoDialog for this
        // level.
        final LevelItem customButton = creatLevelButton(index, _custom, x, y, k);
        customButton.setOrigin(1);
        customButton.addListener(new ButtonListener(2, bubbleGame) {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                customButton.setScaleTo(true);
                return super.touchDown(event, x, y, pointer, button);
            }

            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Uses this button's own index, so tapping any unlocked level opens that level
                // rather than the saved one.
                ReadyGoDialog readyGoDialog = new ReadyGoDialog(BubbleGame.getGame(), index);
                bubbleGame.getLevelScreen().getManager().showDialog(readyGoDialog);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                customButton.setScaleTo(false);
            }
        });
        // In debug builds every level stays tappable, locked ones included.
        if (GameConfig.isDebug) {
            return customButton;
        }
        if (index > _custom) {
            customButton.setTouchable(Touchable.disabled);
        }
        return customButton;
    }

    /**
     * Child names inside LevelItem; startL + i and liang[i - 1] produce the same names, as do
     * startA + i and an[i - 1].
     */
    String startL = "startLiang";
    String startA = "startAn";
    String[] liang = new String[]{"startLiang1", "startLiang2", "startLiang3"};
    String[] an = new String[]{"startAn1", "startAn2", "startAn3"};

    /**
     * All lit stars start hidden; locked levels (index above _custom) keep only whatever LevelItem
     * set for the unlit ones.
     */
    private LevelItem creatLevelButton(int index, int _custom, float x, float y, float k) {
        LevelItem customButton = new LevelItem(this, index, _custom);
        customButton.setPosition(x, y);

        for (int i = 1; i <= 3; i++) {
            customButton.findActor(startL + i).setVisible(false);
        }
        if (index <= _custom) {
            // 当前关卡
            if (index == _custom && _custom != GameConfig.maxCustomNum) {
                for (int i = 1; i <= 3; i++) {
                    customButton.findActor(startA + i).setVisible(true);
                }
                for (int i = 1; i <= 3; i++) {
                    customButton.findActor(startL + i).setVisible(false);
                }
            }
            // 正常关卡
            else if (index < _custom || _custom == GameConfig.maxCustomNum) {
                // Example: a saved count of 2 lights stars 1 and 2 and leaves star 3 unlit; 0
                // leaves all three unlit.
                int starNum = GameConfigure.getPreferences().getStar(index);
                for (int i = 1; i <= 3; i++) {
                    customButton.findActor(an[i - 1]).setVisible(i > starNum);
                    customButton.findActor(liang[i - 1]).setVisible(i <= starNum);
                }
            }
        }
        return customButton;
    }

    /**
     * 初始化开始按钮
     */
    private void initButton() {
        // Clamps the saved level to the cap and writes it back, so later reads of the preference
        // never exceed GameConfig.maxCustomNum.
        int num = BubbleGamePreferences.getPreferences().getCustomNum();
        if (num > GameConfig.maxCustomNum) {
            num = GameConfig.maxCustomNum;
            BubbleGamePreferences.getPreferences().setCustomNum(num);
        }
        startbutton = new LevelButton(num, min30);
        // A nine-patch strip as wide as the screen and bannerScreenHeight tall, along the bottom;
        // the start button sits 160 above the bottom.
        Image buttonbg = new Image(new NinePatch(AssetsUtil.loadAtlas("res/level.atlas").findRegion("bannerbg"), 10, 10, 10, 10));
        buttonbg.setSize(GameConfig.gameWidth, GameConfig.bannerScreenHeight);
        buttonbg.setPosition(levelGroup.getWidth() / 2f, 0, Align.bottom);
        levelGroup.addActor(buttonbg);
        levelGroup.addActor(startbutton);
        startbutton.setPosition(levelGroup.getWidth() / 2f, 160f, Align.bottom);
        // Captured once, so the start button keeps opening this level until the screen is shown
        // again.
        final int finalNum = num;
        startbutton.addListener(new ButtonListener(4, bubbleGame) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                bubbleGame.getLevelScreen().getManager().showDialog(new ReadyGoDialog(bubbleGame, finalNum));
            }
        });
    }

    private int giftType;

    /**
     * Rolls one of seven rewards and writes it to preferences at once; the dialog only displays
     * the result.
     */
    public void setGiftData() {//开启礼物触发
        int[] types = new int[]{0, 1, 2, 3, 10, 15, 20};
        int[] customs = new int[]{GuideInfo.LOCK_GUIDE[0], GuideInfo.LOCK_GUIDE[1], GuideInfo.LOCK_GUIDE[2], GuideInfo.LOCK_GUIDE[3], 0, 0, 0};
        double rand;
        // Rejection sampling: draw an index from 0 to 6 until the current level reaches that
        // slot's threshold. Slots 4 to 6 need 0, so any non-negative level ends the loop, and all
        // eligible slots are equally likely. Example: below all four guide thresholds only 10, 15
        // or 20 coins can come up, each 1 in 3.
        do {
            rand = Math.random();
            rand *= 7;
        } while (bubbleGame.screenLogic.customNum < customs[(int) rand]);
        giftType = types[(int) rand];
        // Types 0 to 3 add one of that item; 10, 15 or 20 add that many coins.
        if (giftType <= 3) {//道具奖励
            BubbleGamePreferences.getPreferences().setPropNum(giftType,
                    BubbleGamePreferences.getPreferences().getPropNum(giftType) + 1);
        } else {//金币奖励
            BubbleGamePreferences.getPreferences().setGold(
                    BubbleGamePreferences.getPreferences().getGold() + giftType * 1);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // hide is true only after a pan's hide slide has finished; once the pane stops flinging,
        // everything slides back in over 0.1 s after a 0.1 s delay, and clearing hide makes this
        // run once.
        if (!scrollPane.isFlinging() && hide) {// 说明现在是停止滑动了
            topGroup.clearActions();
            topGroup.addAction(Actions.delay(0.1f, Actions.moveToAligned(levelGroup.getWidth() / 2f, levelGroup.getHeight(),
                    Align.top, 0.1f, Interpolation.pow4Out)));
            hide = false;
            suppile.clearActions();
            suppile.addAction(Actions.delay(0.1f, Actions.moveToAligned(25, levelGroup.getHeight() - 290f,
                    Align.topLeft, 0.1f, Interpolation.pow4Out)));
            min30.clearActions();
            min30.addAction(Actions.delay(0.1f, Actions.moveToAligned(levelGroup.getWidth() - 25, levelGroup.getHeight() - 293f,
                    Align.topRight, 0.1f, Interpolation.pow4Out)));
        }
    }

    /**
     * True when missionGroup reported growth on show; it makes showReadyToGo eligible for the
     * booster offer.
     */
    private boolean growUpBar = false;

    private boolean hide = false;

    /**
     * Flies a coin spine, counts the gold label from its shown value up by addGold, then continues
     * the chain by type: 0 goes to increaseBar or showReadyToGo depending on growpup, 1 goes to
     * showLastGift or showReadyToGo depending on daily progress, and anything else goes to
     * showReadyToGo.
     */
    private void goldAction(final int addGold, final int type, final boolean growpup) {
        final MySpineActor mySpineActor = new MySpineActor("res/spine/jinbi/getGold/skeleton.json");
        mySpineActor.getAnimationState().setAnimation(0, "animation2", false);
        bubbleGame.getLevelScreen().getStage().getRoot().addActor(mySpineActor);
        // Placed relative to goldBtn's centre in topGroup space, shifted by the screen height
        // minus the top bar height so it lands near the same screen point on taller screens.
        mySpineActor.setPosition(goldBtn.getX(Align.center) + 255, goldBtn.getY(Align.center) - 580 + (GameConfig.gameHight - topGroup.getHeight()), Align.center);
        // Input is not re-enabled here; the step chosen at the end of the count takes over input
        // handling.
        inputEnable(false);
        SoundPlayer.instance.playsound(Constant.SOUND16);
        final Label goldNum = goldBtn.getGoldNum();
        final int num = goldBtn.getNum();
        mySpineActor.addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // The vibration starts 1 s in, when the label begins counting.
                SoundPlayer.instance.shake(new long[]{0, 5, 10, 5, 10, 5, 10, 5}, -1);
            }
        })));
        // The count starts after 1 s and lasts 0.5 s; after a further 0.2 s the spine is removed
        // and the next step runs.
        goldNum.addAction(Actions.sequence(Actions.delay(1), new LabelAction(goldNum, num, num + addGold, 0.5f, Interpolation.linear), Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mySpineActor.remove();
                        mySpineActor.clear();
                        if (type == 0) {
                            if (growpup) {
                                Mission missionNow = bubbleGame.getCsv().getMissionNow();
                                increaseBar(missionNow);
                            } else {
                                showReadyToGo();
                            }
                        } else if (type == 1) {
                            if (GameConfigure.getPreferences().getDailyProgress() > 6) {
                                showLastGift();
                            } else {
                                showReadyToGo();
                            }

                        } else {
                            showReadyToGo();
                        }
                    }
                })
        ));
    }

    /**
     * Reloads the coin label from preferences for code outside this class that changes the gold
     * balance.
     */
    public void updateGoldNum() {
        goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
    }

}
