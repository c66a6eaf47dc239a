/*
 * Shows the victory panel after a level is won. Construction immediately records the win: win
 * count, best star count, mission progress with a random double reward, analytics, and an
 * interstitial ad on every second win. It then builds the panel's actors and runs a timed
 * entrance: confetti and ribbons at 0.1333 s, the star animation at 0.733 s followed by a score
 * count-up, then a star-dependent delay before the buttons and feedback row appear. The close,
 * next and retry buttons each leave through their own path, and close() plays the shrink-out exit.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.actor.ImgeGroup;
import com.cybetix.animation.Label4Action;
import com.cybetix.animation.spine.EffectTool;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.ScreenChangeImg;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.model.Level;
import com.cybetix.music.SoundPlayer;
import com.cybetix.screen.BaseScreen;
import com.cybetix.screen.GameScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.StringUtils;
import com.cybetix.utils.ViewportUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.sellebex.Constant;
import com.sellebex.GameConfig;
import com.esotericsoftware.spine.AnimationState;

public class WinDialog extends BaseDialog {

    /**
     * Panel background; its position anchors most of the other elements through getY() and
     * getTop().
     */
    private Actor bg;
    private Image closeBtn;
    private ButtonGroup nextBtn;
    private Group scoreGroup;
    private Label score;
    private Label4 scoreLable;
    private EffectTool effectTool;
    private MySpineActor caidai1;
    private MySpineActor caidai2;
    private Group dialog;
    private Image scorebg;
    private Group feedback;
    private MySpineActor starSpine;
    /**
     * Colour variant from Level.levelState(customNum), appended to atlas region names and used to
     * pick the star skin and the "Score" text colour.
     */
    private int levelState;
    /**
     * The star, score board, label and score group are placed this far below their final spot and
     * slide up by it when the buttons are revealed.
     */
    private final float moveY = 50;
    private int customNum;
    private int starNum;
    /**
     * Seconds to wait before the win sound plays.
     */
    private float delayTime;
    private Image retry;
    /**
     * Guards reStartGame so repeated taps on retry restart the game only once.
     */
    private boolean canRestart;

    /**
     * Reads the crown count from the game screen's mark info as the star count, then calls show()
     * itself, so creating the dialog is enough to run it.
     */
    public WinDialog(BubbleGame bubbleGame, int customNum, float delayTime) {
        super(null);
        this.bubbleGame=bubbleGame;
        this.customNum=customNum;
        starNum = bubbleGame.getGameScreen().getMarkInfo().crownNum;
        this.delayTime =delayTime;
        canRestart=true;
        // isBack stays false until the button reveal in addJinChangAction sets it back to true.
        bubbleGame.screenLogic.isBack=false;
        ((BaseScreen)bubbleGame.getScreen()).inputEnable(true);
        show();
    }

    @Override
    public void show() {
        super.show();

        // Inner group holding the panel, so close() can scale and fade the whole panel around its
        // centre.
        dialog = new Group();
        dialog.setSize(dialogGroup.getWidth(), dialogGroup.getHeight());
        dialog.setOrigin(Align.center);
        dialogGroup.addActor(dialog);

        dialogGroup.setTouchable(Touchable.enabled);

        // Alternates between counting and showing: starting from 0, the first win raises the
        // counter to 1 and the next win shows the ad and resets it to 0.
        if (GameConfig.passLevelNum > 0) {
            bubbleGame.getListener().showInterstitialAds();
            FlurryUtils.adShowT("interstitial", "interstitial");
            FlurryUtils.supersetAd("interstitial", "");
            GameConfig.passLevelNum = 0;
        } else {
            GameConfig.passLevelNum++;
        }

        // The saved level number, not the constructor's customNum, is passed as the level to the
        // mission updates.
        int savedCustomNum = BubbleGamePreferences.getPreferences().getCustomNum();
        SoundPlayer.instance.setMusicVolume(0.35f);
        // The per-level win counter is raised before FlurryUtils.levelExit, so that report already
        // includes this win.
        GameConfigure.getPreferences().setWinNum(customNum, GameConfigure.getPreferences().getWinNum(customNum) + 1);
        // A random roll decides whether mission progress is doubled; for example, with 3 stars
        // mission 15 gets 6 when doubled and 3 when not.
        bubbleGame.screenLogic.doublereward = StringUtils.inDouble();
        if (bubbleGame.screenLogic.doublereward) {
            bubbleGame.getCsv().dealMission(1, 2, savedCustomNum);
            if (starNum>0){
                bubbleGame.getCsv().dealMission(15, starNum*2, savedCustomNum);
            }
        } else {
            bubbleGame.getCsv().dealMission(1, 1, savedCustomNum);
            if (starNum>0){
                bubbleGame.getCsv().dealMission(15, starNum, savedCustomNum);
            }
        }



        FlurryUtils.levelExit(this.customNum, 1, bubbleGame.getGameScreen().getMarkInfo().score, BubbleGamePreferences.getPreferences().getGold(), bubbleGame.getGameScreen().getMarkInfo().crownNum, GameConfigure.getPreferences().getWinNum(this.customNum), bubbleGame.getGameScreen().residueLaunchBallNum, bubbleGame.getGameScreen().getPlayTime());
        bubbleGame.screenLogic.gameWin();
        // Stores the star count only if it beats the saved best, so replaying with fewer stars
        // never lowers the record.
        if (starNum > GameConfigure.getPreferences().getStar(this.customNum)) {
            GameConfigure.getPreferences().setStar(this.customNum, starNum);
        }
        // A bare actor serves as a timer: its delay action plays the win sound after delayTime and
        // then removes the actor.
        Actor actor = new Actor();
        addActor(actor);
        actor.addAction(Actions.delay(delayTime, Actions.run(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.instance.playsound(Constant.SOUND1, 0.7f);
                actor.remove();
            }
        })));
        MySpineActor qiu = new MySpineActor(Constant.DIALOGQIU);
        qiu.setPosition(getWidth() / 2, getHeight() / 2 - 80, Align.center);
        dialog.addActor(qiu);
        qiu.setAnimation("animation", true);
        levelState = Level.levelState(customNum);
        bg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg1" + levelState));
        bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        dialog.addActor(bg);
        // The two 30 values passed to ImageExpand go with the small close icon, which stays
        // untouchable until the button reveal animation finishes.
        closeBtn = new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off" + levelState), 30, 30);
        closeBtn.setPosition(bg.getRight() - 86, bg.getTop() - 98, Align.topRight);
        closeBtn.setTouchable(Touchable.disabled);
        Label4 level = new Label4("Congratulation!", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
        level.setPosition(getWidth() / 2, bg.getTop() - 25, Align.top);
        level.setAlignment(Align.center);
        level.setFontScale(0.80f);
        level.setModkern(2);
        dialog.addActor(level);

        // The star actor is added to the dialog only later, after the score group, so it draws
        // above the score.
        starSpine = new MySpineActor("res/spine/win/star/star_g.json", 0, 200, 0, 0);
        starSpine.setPosition(getWidth() / 2, bg.getY() + 440 - moveY, Align.center);
        if (levelState==2){
            starSpine.getSkeleton().setSkin("red");
        }else if (levelState==1){
            starSpine.getSkeleton().setSkin("purple");
        }else {
            starSpine.getSkeleton().setSkin("blue");
        }

        scorebg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("board" + levelState));
        scorebg.setPosition(getWidth() / 2, bg.getY() + 235 - moveY, Align.bottom);
        dialog.addActor(scorebg);

        score = new Label("Score", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
        // Default covers levelState 0 and any other value, giving the blue text that matches the
        // blue star skin chosen above.
        switch (levelState) {
            default:
                score.setColor(0.13725491f, 0.3882353f, 0.8117647f, 1.0f);
                break;
            case 1:
                score.setColor(0.5529412f, 0.25882354f, 0.60784316f, 1.0f);
                break;
            case 2:
                score.setColor(0.72156864f, 0.13725491f, 0.13725491f, 1.0f);
                break;
        }
        score.setPosition(getWidth() / 2, scorebg.getY() + 68, Align.bottom);
        dialog.addActor(score);


        closeBtn.setOrigin(Align.center);
        dialog.addActor(closeBtn);
        closeBtn.addListener(new ButtonListener(6, bubbleGame) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                closeFrom();
            }
        });

        // The next button sits right of centre, and the retry image is placed to its left, aligned
        // on the button's x.
        nextBtn = new ButtonGroup(levelState);
        nextBtn.setPosition(getWidth() / 2 + 72, bg.getY() + 85, Align.bottom);
        dialog.addActor(nextBtn);
        // Input on the game screen is disabled first, and the timer actor goes on the stage rather
        // than in this dialog, so its 0.55 s delay still runs after closeDialogAll removes the
        // dialogs.
        nextBtn.addListener(new ButtonListener(1, bubbleGame) {
            public void clicked(InputEvent event, float x, float y) {
                bubbleGame.screenLogic.isBack = false;
                bubbleGame.getGameScreen().inputEnable(false);
                Actor actor = new Actor();
                getStage().addActor(actor);
                actor.addAction(Actions.delay(0.55f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        bubbleGame.screenLogic.isBack = true;
                        bubbleGame.getGameScreen().inputEnable(true);
                        goNextGame();
                    }
                })));
                bubbleGame.getGameScreen().getManager().closeDialogAll();
            }
        });

        // Retry does not call super.clicked, unlike the close and feedback listeners.
        retry=new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("chongwan"));
        retry.setPosition(nextBtn.getX() - 5, bg.getY() + 88 , Align.bottomRight);
        dialog.addActor(retry);
        retry.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                reStartGame();
            }
        });

        // The label starts with the game panel's displayed score text; addJinChangAction parses
        // that text and then resets it to 0 for the count-up.
        scoreLable = new Label4(bubbleGame.getGameScreen().getPanelUp().getScoreLab().getText(), AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_3.fnt"));
        scoreLable.setAlignment(Align.center);
        scoreLable.setModkern(3.0f);
        scoreGroup = new Group();
        scoreGroup.setSize(140, 40);
        scoreGroup.setPosition(getWidth() / 2, scorebg.getY() + 51 - 20, Align.bottom);
        scoreGroup.setOrigin(Align.center);
        scoreGroup.addActor(scoreLable);
        scoreLable.setPosition(scoreGroup.getWidth() / 2, scoreGroup.getHeight() / 2, Align.center);
        dialog.addActor(scoreGroup);
        dialog.addActor(starSpine);

        // The feedback row is added to dialogGroup instead of dialog, so the panel's scale-out in
        // close() does not shrink it; it fades on its own.
        feedback = new Group();
        dialogGroup.addActor(feedback);
        // Placed 15 units above the banner height so the row is not covered by a banner ad.
        feedback.setPosition(getWidth() / 2, GameConfig.bannerScreenHeight + 15, Align.bottom);

        // Both buttons share the level-coloured background with a yes or no icon; the last
        // argument differs, 2 against 0.
        ImgeGroup feedbackbg = new ImgeGroup(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("feedbackbg" + levelState),AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("feedbackyes"),2);
        ImgeGroup feedbackno = new ImgeGroup(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("feedbackbg" + levelState),AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("feedbackno"),0);
        feedbackbg.setPosition(40, 0, Align.bottomLeft);
        feedbackno.setPosition(-40, 0, Align.bottomRight);
        feedback.addActor(feedbackbg);
        feedback.addActor(feedbackno);

        Label4 feedFont=new Label4("Do you like this level?",AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
        feedFont.setPosition(0,100,Align.bottom);
        feedFont.setAlignment(Align.center);
        feedFont.setModLineHeight(-20);
        feedback.addActor(feedFont);

        // Yes and no behave alike, fading both buttons, swapping the prompt for a thank-you and
        // fading it after 1.5 s; only the value sent to level_opinion differs, 1 for yes and 0 for
        // no.
        feedbackbg.addListener(new ButtonListener(1,bubbleGame){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                feedbackbg.addAction(Actions.fadeOut(0.2f));
                feedbackno.addAction(Actions.fadeOut(0.2f));
                feedFont.setText("Feedback has been sent\n to the developers.");
                feedFont.addAction(Actions.delay(1.5f,Actions.fadeOut(0.2f)));
                FlurryUtils.level_opinion(1,customNum);
            }
        });
        feedbackno.addListener(new ButtonListener(1,bubbleGame){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                feedbackbg.addAction(Actions.fadeOut(0.2f));
                feedbackno.addAction(Actions.fadeOut(0.2f));
                feedFont.setText("Feedback has been sent\n to the developers.");
                feedFont.addAction(Actions.delay(1.5f,Actions.fadeOut(0.2f)));
                FlurryUtils.level_opinion(0,customNum);
            }
        });

        // The row stays invisible until the button reveal fades it in over 0.25 s.
        feedback.getColor().a=0;

        // Starts the timed entrance; it must run after scoreLable, scoreGroup, nextBtn and retry
        // exist, since it reads and changes them.
        addJinChangAction();
        GameConfigure.getPreferences().setlevelWinFirst(customNum, false);
        if (bubbleGame.isCanBanerADS()) {
            bubbleGame.getListener().showBanner(true);
        }
    }

    /**
     * Exit animation: the panel swells to 1.07 times scaletemp over 0.1333 s, then shrinks to 0.12
     * over 0.3 s and removes the dialog; in parallel it fades to 0 over 0.1 s starting at 0.3 s,
     * so fading and removal end together at about 0.4 s.
     */
    @Override
    public void close() {
        setTouchable(Touchable.disabled);
        setOrigin(Align.center);
        // Clears pending timer actions so entrance steps cannot fire during the exit; effectTool
        // is then removed and is assumed to exist, having been created 0.1333 s into the entrance.
        clearActions();
        effectTool.remove();
        dialog.addAction(Actions.parallel(Actions.sequence(Actions.scaleTo(scaletemp * 1.07f, scaletemp * 1.07f, 0.1333f, new BseInterpolation(0.25f, 0, 1, 1)), Actions.scaleTo(0.12f, 0.12f, 0.3f, new BseInterpolation(0.25f, 0, 0.75f, 1)), Actions.run(new Runnable() {
            public void run() {
                remove();
            }
        })), Actions.sequence(Actions.delay(0.3f), Actions.alpha(0, 0.1f, new BseInterpolation(0.25f, 0, 0.75f, 1)))));
        // Each ribbon plays its "out" animation and removes itself when that finishes, so it can
        // outlast the panel's scale-out.
        if (caidai1 != null) {
            caidai1.getAnimationState().setAnimation(0, "out", false);
            caidai1.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    caidai1.clearSpineListeners();
                    caidai1.remove();
                    caidai1.clear();
                }
            });
        }
        if (caidai2 != null) {
            caidai2.getAnimationState().setAnimation(0, "out", false);
            caidai2.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    caidai2.clearSpineListeners();
                    caidai2.remove();
                    caidai2.clear();
                }
            });
        }
        feedback.addAction(Actions.fadeOut(0.2f));

    }

    /**
     * After the base close handling, waits 0.6 s, then fades in a full-screen overlay over 0.2 s
     * and switches to the level screen 1.5 s later.
     */
    public void closeFrom() {
        super.closeFrom();
        baseScreen.getManager().closeDialog(this);
        bubbleGame.screenLogic.isBack = false;
        // The timer actor is on the stage, not in this dialog, so closing the dialog does not
        // cancel the delayed screen change.
        final Actor actor = new Actor();
        getStage().addActor(actor);
        actor.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
            @Override
            public void run() {
                bubbleGame.screenLogic.isBack = true;
                Stage mstage = bubbleGame.getGameScreen().getStage();
                final ScreenChangeImg screenChangeImg = new ScreenChangeImg();
                mstage.addActor(screenChangeImg);
                screenChangeImg.getColor().a = 0;
                screenChangeImg.addAction(Actions.sequence(
                        Actions.fadeIn(0.2f),
                        Actions.delay(1.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                bubbleGame.setScreen(bubbleGame.getLevelScreen());
                            }
                        }))));
                actor.remove();
            }
        })));
    }

    /**
     * 进入下一关
     */
    private void goNextGame() {
        // Closes this dialog and then any others before the transition.
        bubbleGame.getGameScreen().getManager().closeDialog(this);
        bubbleGame.getGameScreen().getManager().closeDialogAll();
        // Sets isShowPlay before switching to the level screen.
        bubbleGame.screenLogic.isShowPlay = true;

        Stage mstage = bubbleGame.getGameScreen().getStage();
        final ScreenChangeImg screenChangeImg = new ScreenChangeImg();
        mstage.addActor(screenChangeImg);
        screenChangeImg.getColor().a = 0;
        // Same overlay transition as closeFrom: 0.2 s fade-in, then the level screen after 1.5 s
        // more.
        screenChangeImg.addAction(Actions.sequence(
                Actions.fadeIn(0.2f),
                Actions.delay(1.5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        bubbleGame.setScreen(bubbleGame.getLevelScreen());
                    }
                }))));
    }

    private void reStartGame() {
        if (!canRestart){
            return;
        }
        canRestart=false;
        // Restarts through the current screen only when it is a GameScreen; the dialog is closed
        // either way.
        Screen screen=BubbleGame.getGame().getScreen();
        if (screen instanceof GameScreen){
            ((GameScreen)screen).reStartGame();
        }
        bubbleGame.getGameScreen().getManager().closeDialog(this);
    }

    /**
     * Runs two branches in parallel: at 0.733 s the stars and score count-up; at 0.1333 s the
     * confetti and ribbons.
     */
    private void addJinChangAction() {
        // Strips thousands separators, e.g. "12,340" becomes 12340; any other non-digit text makes
        // parseInt throw.
        final int nowGoldNum = Integer.parseInt(String.valueOf(scoreLable.getText().replace(",", "")));
        scoreLable.setText("0");
        scoreGroup.setVisible(false);
        Actor actor = new Actor();
        addActor(actor);
        actor.addAction(Actions.parallel(Actions.delay(0.733f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // The spine animation is named after the star count, "1" to "3". When it
                // completes, the score shows and counts up from 0 over 0.35 s after 0.1 s; with no
                // stars it counts up over 0.5 s.
                if (starNum>0) {
                    starSpine.getAnimationState().setAnimation(0, starNum + "", false);
                    starSpine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            // The listener is cleared at once so the count-up starts only once,
                            // even if more animations complete later.
                            starSpine.clearSpineListeners();
                            scoreGroup.setVisible(true);
                            starSpine.addAction(Actions.delay(0.1f,Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    scoreLable.addAction(new Label4Action(scoreLable, 0, nowGoldNum, 0.35f, Interpolation.linear));
                                }
                            })));
                        }
                    });
                    // Brings the falling confetti effect, created at 0.1333 s, in front of the
                    // star animation.
                    effectTool.toFront();
                }else {
                    scoreGroup.setVisible(true);
                    scoreGroup.addAction(Actions.delay(0.1f,Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            scoreLable.addAction(new Label4Action(scoreLable, 0, nowGoldNum, 0.5f, Interpolation.linear));
                        }
                    })));
                }
            }
        })),Actions.delay(0.1333f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // Two firework emitters sit at x = -20 and x = 740, a quarter of the world height
                // below the top, and speed is 2.1.
                EffectTool effectTool1 = new EffectTool("res/lizi/win/caidai/lihua", "res/lizi/win/caidai/caidai.atlas");
                addActor(effectTool1);
                effectTool1.init();
                effectTool1.setSpeed(2.1f);
                effectTool1.setX(-20);
                effectTool1.setY(ViewportUtil.getWorldHight() * 3.0f / 4.0f - 50, Align.top);
                EffectTool effectTool2 = new EffectTool("res/lizi/win/caidai/lihua2", "res/lizi/win/caidai/caidai.atlas");
                addActor(effectTool2);
                effectTool2.init();
                effectTool2.setSpeed(2.1f);
                effectTool2.setX(740);
                effectTool2.setY(ViewportUtil.getWorldHight() * 3.0f / 4.0f - 50, Align.top);
                effectTool = new EffectTool("res/lizi/win/caidai/sd1", "res/lizi/win/caidai/caidai.atlas");
                addActor(effectTool);
                effectTool.setSpeed(1.0f);
                effectTool.init();
                effectTool.setX(getWidth() / 2, Align.center);
                effectTool.setY(ViewportUtil.getWorldHight(), Align.top);
                // The offset centres the 720 by 1280 design area on the real screen; e.g. with
                // gameWidth 800, caidai1 sits at x = -40 and caidai2 at x = 40, both shifted down
                // by half the banner height.
                caidai1 = new MySpineActor("res/spine/win/caidai/cai1.json", -(GameConfig.gameWidth - 720.0f) / 2.0f, (GameConfig.gameHight - 1280.0f) / 2.0f - GameConfig.bannerScreenHeight / 2.0f, 0, 0);
                caidai1.getAnimationState().setAnimation(0, "in", false);
                // After the one-shot "in" animation, the ribbon switches to a looping "show" and
                // drops its listener so the switch happens only once.
                caidai1.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        caidai1.getAnimationState().setAnimation(0, "show", true);
                        caidai1.clearSpineListeners();
                    }
                });
                addActor(caidai1);
                // toBack keeps the ribbons behind the panel and the other effects.
                caidai1.toBack();
                caidai2 = new MySpineActor("res/spine/win/caidai/cai2.json", (GameConfig.gameWidth - 720.0f) / 2.0f, (GameConfig.gameHight - 1280.0f) / 2.0f - GameConfig.bannerScreenHeight / 2.0f, 0, 0);
                caidai2.getAnimationState().setAnimation(0, "in", false);
                caidai2.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        caidai2.getAnimationState().setAnimation(0, "show", true);
                        caidai2.clearSpineListeners();
                    }
                });
                addActor(caidai2);
                caidai2.toBack();
            }
        }))));
        // Buttons start invisible and untouchable until the reveal below.
        nextBtn.setTouchable(Touchable.disabled);
        nextBtn.setOrigin(Align.center);
        nextBtn.getColor().a=0;
        retry.setTouchable(Touchable.disabled);
        retry.setOrigin(Align.center);
        retry.getColor().a=0;
        final Actor delayActor = new Actor();
        addActor(delayActor);
        // The reveal delay shrinks by 0.2 s per missing star: 2.2667 s with 3 stars, 1.6667 s with
        // 0, roughly in step with the shorter star animation.
        delayActor.addAction(Actions.delay( 1.1667f- (3-starNum)*0.2f+1.1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                starSpine.addAction(Actions.moveBy(0,moveY,0.2f));
                scorebg.addAction(Actions.moveBy(0,moveY,0.2f));
                score.addAction(Actions.moveBy(0,moveY,0.2f));
                scoreGroup.addAction(Actions.moveBy(0,moveY,0.2f));
                feedback.addAction(Actions.fadeIn(0.25f));
                // Back handling, turned off in the constructor, is restored only now.
                bubbleGame.screenLogic.isBack=true;
                // Pop-in: alpha from 0 to 1 over 0.1666 s while the scale jumps to 0.2, grows to
                // 1.1 over 0.2336 s and settles at 1.0 over 0.267 s; the button becomes touchable
                // only when this ends.
                nextBtn.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0),Actions.alpha(1,0.1666f)),Actions.sequence(
                        Actions.scaleTo( 0.2f,0.2f, 0,new BseInterpolation (0.0f, 0, 0.537f, 0.98f) ),
                        Actions.scaleTo( 1.1f,1.1f, 0.2336f,new BseInterpolation (0.25f, 0, 0.75f, 1) ),
                        Actions.scaleTo( 1.0f,1.0f, 0.267f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                closeBtn.setTouchable(Touchable.enabled);
                                nextBtn.setTouchable(Touchable.enabled);
                            }
                        })))
                );
                // Same pop-in for retry; either runnable enabling closeBtn is enough, since both
                // finish at the same time.
                retry.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0),Actions.alpha(1,0.1666f)),Actions.sequence(
                        Actions.scaleTo( 0.2f,0.2f, 0,new BseInterpolation (0.0f, 0, 0.537f, 0.98f) ),
                        Actions.scaleTo( 1.1f,1.1f, 0.2336f,new BseInterpolation (0.25f, 0, 0.75f, 1) ),
                        Actions.scaleTo( 1.0f,1.0f, 0.267f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                closeBtn.setTouchable(Touchable.enabled);
                                retry.setTouchable(Touchable.enabled);
                            }
                        })))
                );
                // The one-shot timer actor removes itself once the reveal is scheduled.
                delayActor.remove();
            }
        })));
    }

    /**
     * Callback type with two integers and a position; this class neither implements nor calls it.
     */
    public interface UpdateListener {
        void update(int i, int j, Vector2 vector2);
    }
}
