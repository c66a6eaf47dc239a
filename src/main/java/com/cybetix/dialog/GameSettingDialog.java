/*
 * Builds an in-game settings panel: a close button, a home button, toggle pairs for music, sound
 * and vibration, and a restart button, stacked in one column under the close button. The toggle
 * states are read from preferences in the constructor and written back on every click. Every image
 * is put in one list, so the entrance animation can fly them out from the close button's centre
 * and the exit animation can pull them back to it. Clicks on the dark shadow behind the panel are
 * ignored until the entrance animation sets canClose.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.ScreenChangeImg;
import com.cybetix.listener.ButtonListener;
import com.cybetix.screen.GameScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.ViewportUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.GameConfig;

import java.util.ArrayList;
import java.util.List;

public class GameSettingDialog extends BaseDialog{

    /**
     * Cached toggle states, seeded from preferences in the constructor and flipped by either image
     * of the matching pair.
     */
    private boolean soundOn;
    private boolean musicOn;
    private boolean vibrationOn;
    private Image shadow;
    private Image closeBtn;
    /**
     * Every image taking part in the entrance and exit animations, in creation order, with
     * closeBtn first.
     */
    private List<Image> buttons;
    /**
     * Close button centre, captured when the entrance animation starts; the exit animation moves
     * buttons back to it, so close relies on show having run first.
     */
    private Vector2 start;
    /**
     * Set true only by the run step of the entrance animation; until then shadow clicks return
     * early.
     */
    private boolean canClose =false;  // 是否可关闭
    private float y;
    private boolean boss;

    /**
     * The three preference reads come before show because show uses them to decide which image of
     * each pair is visible.
     */
    public GameSettingDialog(BubbleGame bubbleGame,float y) {
        super(null);
        soundOn = BubbleGamePreferences.getPreferences().getSound();
        musicOn = BubbleGamePreferences.getPreferences().getMusic();
        vibrationOn = BubbleGamePreferences.getPreferences().getShake();
        this.bubbleGame = bubbleGame;
        isShadow = false;
        this.y = y;
        show();
    }

    @Override
    public void show() {
        addShadow();
        buttons = new ArrayList<>();

        closeBtn = new Image(AssetsUtil.getGameAtla().findRegion("setting"));
        // Top-right corner inset by 20 and 14, shifted right by half the width beyond 720 and up
        // by the full height beyond 1280; for example, gameWidth 800 adds (800-720)/2 = 40 to x.
        closeBtn.setPosition(getWidth() - 20+(GameConfig.gameWidth-720)/2, getHeight() - 14+(GameConfig.gameHight-1280), Align.topRight);

        closeBtn.addListener(new ButtonListener(6,BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Closing goes through the game screen's dialog manager instead of calling close
                // directly.
                bubbleGame.getGameScreen().getManager().closeDialog(GameSettingDialog.this);

            }
        });
        dialogGroup.addActor(closeBtn);
        buttons.add(closeBtn);
        // 主页
        final Image btn1 = new Image(AssetsUtil.getGameAtla().findRegion("home"));
        // Each button's top sits 15 units below the bottom of the one above, centred on the close
        // button's x.
        btn1.setPosition(closeBtn.getX(Align.center), closeBtn.getY() - 15, Align.top);
        dialogGroup.addActor(btn1);
        btn1.addListener(new ButtonListener(1,BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (bubbleGame.screenLogic.isCourse){
                    bubbleGame.screenLogic.isCourse = false;
                }
                // 清除立即过场景中  放在界面跳转之前
                bubbleGame.getGameScreen().clearPool();
                // 关闭所有Dialog
                bubbleGame.getGameScreen().getManager().closeDialogAll();
                // closeDialogAll runs first, then this dialog is closed explicitly as well.
                bubbleGame.getGameScreen().getManager().closeDialog(GameSettingDialog.this);

                Stage stage = bubbleGame.getGameScreen().getStage();

                // The fade-in overlay covers the switch: the level screen is set 0.2 s of fade
                // plus 1.5 s of delay, i.e. 1.7 s after the click.
                ScreenChangeImg img = new ScreenChangeImg();
                stage.addActor(img);
                img.getColor().a =0;
                img.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions
                        .delay(1.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                bubbleGame.setScreen(bubbleGame.getLevelScreen());
                            }
                        }))));
            }
        });
        buttons.add(btn1);
        // 音乐开
        final Image btn2 = new Image(AssetsUtil.getGameAtla().findRegion("music"));
        // 音乐关
        final Image btn21 = new Image(AssetsUtil.getGameAtla().findRegion("music2"));
        // Both images of a pair share one spot, and visibility decides which is shown, so only one
        // of them can be clicked at a time.
        btn2.setPosition(closeBtn.getX(Align.center), btn1.getY() - 15, Align.top);
        btn21.setPosition(closeBtn.getX(Align.center), btn1.getY() - 15, Align.top);
        dialogGroup.addActor(btn2);
        dialogGroup.addActor(btn21);
        btn2.setVisible(musicOn);
        btn21.setVisible(!musicOn);
        buttons.add(btn2);
        buttons.add(btn21);
        // Either image of the pair flips the shared flag, swaps which image is visible and saves
        // the new value at once.
        btn2.addListener(new ButtonListener(1,bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                musicOn = !musicOn;
                btn2.setVisible(musicOn);
                btn21.setVisible(!musicOn);
                BubbleGamePreferences.getPreferences().setMusic(musicOn);
            }
        });
        btn21.addListener(new ButtonListener(1,bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                musicOn = !musicOn;
                btn2.setVisible(musicOn);
                btn21.setVisible(!musicOn);
                BubbleGamePreferences.getPreferences().setMusic(musicOn);
            }
        });

        final Image btn3 = new Image(AssetsUtil.getGameAtla().findRegion("sound"));
        final Image btn31 = new Image(AssetsUtil.getGameAtla().findRegion("sound2"));
        btn3.setPosition(closeBtn.getX(Align.center), btn2.getY() - 15, Align.top);
        btn31.setPosition(closeBtn.getX(Align.center), btn2.getY() - 15, Align.top);
        dialogGroup.addActor(btn3);
        dialogGroup.addActor(btn31);
        btn3.setVisible(soundOn);
        btn31.setVisible(!soundOn);
        buttons.add(btn3);
        buttons.add(btn31);
        btn3.addListener(new ButtonListener(1,bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                soundOn = !soundOn;
                btn3.setVisible(soundOn);
                btn31.setVisible(!soundOn);
                BubbleGamePreferences.getPreferences().setSound(soundOn);
            }
        });
        btn31.addListener(new ButtonListener(1,bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                soundOn = !soundOn;
                btn3.setVisible(soundOn);
                btn31.setVisible(!soundOn);
                BubbleGamePreferences.getPreferences().setSound(soundOn);
            }
        });

        // The vibration toggle is stored as the shake preference.
        final Image btn4 = new Image(AssetsUtil.getGameAtla().findRegion("Vibration"));
        final Image btn41 = new Image(AssetsUtil.getGameAtla().findRegion("Vibration2"));
        btn4.setPosition(closeBtn.getX(Align.center), btn3.getY() - 15, Align.top);
        btn41.setPosition(closeBtn.getX(Align.center), btn3.getY() - 15, Align.top);
        dialogGroup.addActor(btn4);
        dialogGroup.addActor(btn41);
        btn4.setVisible(vibrationOn);
        btn41.setVisible(!vibrationOn);
        buttons.add(btn4);
        buttons.add(btn41);
        btn4.addListener(new ButtonListener(1,bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                vibrationOn = !vibrationOn;
                btn4.setVisible(vibrationOn);
                btn41.setVisible(!vibrationOn);
                BubbleGamePreferences.getPreferences().setShake(vibrationOn);
            }
        });
        btn41.addListener(new ButtonListener(1,bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                vibrationOn = !vibrationOn;
                btn4.setVisible(vibrationOn);
                btn41.setVisible(!vibrationOn);
                BubbleGamePreferences.getPreferences().setShake(vibrationOn);
            }
        });

        final Image btn5 = new Image(AssetsUtil.getGameAtla().findRegion("back"));
        btn5.setPosition(closeBtn.getX(Align.center), btn4.getY() - 15, Align.top);
        btn5.addListener(new ButtonListener(1,bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y)  {
                // Disabling touch on the whole dialog stops a second click from starting another
                // restart while the dialog closes.
                setTouchable(Touchable.disabled);
                bubbleGame.getGameScreen().getManager().closeDialog(GameSettingDialog.this);
                Screen screen = BubbleGame.getGame().getScreen();
                // The restart only happens when the current screen is a GameScreen.
                if (screen instanceof GameScreen) {
                    // An interstitial is requested only after at least 10 launched balls, and the
                    // counter is reset to 0 afterwards.
                    if (bubbleGame.screenLogic.launchBallNum >= 10) {
                        // The analytics events are sent only when isInterstitialAds returns true,
                        // but showInterstitialAds is called in either case.
                        if (bubbleGame.getListener().isInterstitialAds()) {
                            FlurryUtils.adShowT("interstitial","interstitial");
                            FlurryUtils.supersetAd("interstitial","");
                        }
                        bubbleGame.getListener().showInterstitialAds();
                        bubbleGame.screenLogic.launchBallNum = 0;
                    }
                    ((GameScreen) screen).reStartGame();
                }
            }
        });
        dialogGroup.addActor(btn5);
        buttons.add(btn5);

        dialogGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        // Runs last because the animation reads each button's laid-out position as its target.
        addJinChangAction();
    }

    @Override
    public void close() {
        // Touch is disabled and pending actions are cleared before the exit; the 0.3 s delay
        // before removal outlasts the longest fade (0.25 s on closeBtn) and the 0.0667 + 0.1 s
        // button moves.
        setTouchable(Touchable.disabled);
        setOrigin(Align.center);
        clearActions();
        addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        })));

        outChuChangAction();
    }

    private void addShadow() {
        // Sized to the world and shifted left by half the width beyond 720 (gameWidth 800 gives x
        // = -40), it fades from clear to 0.7 alpha black in 0.15 s and catches clicks outside the
        // buttons.
        shadow = new Image(AssetsUtil.loadTexture("white.png"));
        shadow.setSize(ViewportUtil.getWorldWidth(), ViewportUtil.getWorldHight());
        shadow.setTouchable(Touchable.enabled);
        shadow.setPosition((720- GameConfig.gameWidth)/2, 0);
        shadow.setColor(0,0,0,0 );
        shadow.addAction(Actions.alpha(0.7f, 0.15f));
        addActor(shadow);
        shadow.toBack();
        shadow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!canClose){
                    return;
                }
                bubbleGame.getGameScreen().getManager().closeDialog(GameSettingDialog.this);
            }
        });
    }

    private void addJinChangAction() {
        // Each target position is read while the action is built, before the first moveTo snaps
        // the button to start, so the button returns to its laid-out spot. Alpha holds at 0 for
        // 0.0667 s and then rises over 0.1777 s. Meanwhile the button jumps to the close button's
        // centre, waits 0.006 s, moves home in 0.133 s, is made touchable and enables closing,
        // then holds for 0.1666 s. closeBtn's target equals start, so it does not move.
        start = new Vector2(closeBtn.getX(Align.center), closeBtn.getY(Align.center));
        for (int i = 0; i < buttons.size(); i++) {
            final Image botton = buttons.get(i);
            botton.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(0, 0.0667f),
                    Actions.alpha(1, 0.1777f)), Actions.sequence(Actions.moveToAligned(start.x, start.y, Align.center, 0), Actions
                    .moveToAligned(start.x, start.y, Align.center, 0.006f, new BseInterpolation(0, 0, 0.561f, 1f)), Actions
                    .moveToAligned(botton.getX(Align.center), botton.getY(Align.center), Align.center, 0.133f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            botton.setTouchable(Touchable.enabled);
                            closeBtn.setTouchable(Touchable.enabled);
                            canClose = true;
                        }
                    })
                    ,Actions.moveToAligned(botton.getX(Align.center), botton.getY(Align.center), Align.center, 0.1666f))));
        }
    }

    private void outChuChangAction() {
        // The reverse motion: alpha holds at 1 for 0.0667 s and then falls over 0.1 s, while the
        // button holds its place for 0.0667 s and then moves to start in 0.1 s.
        for (int i = 0; i < buttons.size(); i++) {
            final Image botton = buttons.get(i);
            botton.addAction(Actions.parallel(Actions.sequence(Actions.alpha(1, 0f), Actions.alpha(1, 0.0667f),
                    Actions.alpha(0, 0.1f)), Actions.sequence(Actions.moveToAligned(botton.getX(Align.center), botton.getY(Align.center), Align.center, 0, new BseInterpolation(0, 0, 0.561f, 1f)), Actions
                    .moveToAligned(botton.getX(Align.center), botton.getY(Align.center), Align.center, 0.0667f, new BseInterpolation(0.25f, 0, 0.995f, 1f)), Actions
                    .moveToAligned(start.x, start.y, Align.center,  0.1f))));
        }
        // The close button and shadow fade on their own timings, 0.25 s and 0.15 s.
        closeBtn.addAction(Actions.alpha(0, 0.25f));
        shadow.addAction(Actions.alpha(0, 0.15f));

    }
}
