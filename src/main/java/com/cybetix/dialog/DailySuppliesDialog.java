/*
 * Runs a daily rewarded-video dialog in which each watched video pays 50 coins and advances a
 * count out of three, shown by a progress bar and an "n/3" label. show() reads today's count from
 * GameConfigure under a yyyy-MM-dd key. The ad-close callback increments the count, writes it back
 * and refreshes the bar, label and both watch buttons from the shared videotimes field. A
 * per-frame actor swaps between the ad button and a no-ads button depending on whether a video ad
 * is ready. After the third video the dialog closes itself and grants one random prop through
 * OpenGiftDialog.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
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
import com.cybetix.actor.CutPercentActor2;
import com.cybetix.actor.ImageExpand;
import com.cybetix.actor.WatchButton3;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.listener.UpdateListener;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailySuppliesDialog extends BaseFreeCoinDialog {
    private CutPercentActor2 bar;
    private Label percrnt;
    private PlayListener playListener;
    /**
     * Number of rewarded videos already watched today; show() reads it and the ad-close callback
     * advances and persists it.
     */
    private int videotimes;

    /**
     * The game and listener are stored before show() runs, because show() and its callbacks read
     * both; show() is called last, after the base-class setup calls.
     */
    public DailySuppliesDialog(BubbleGame bubbleGame, PlayListener playListener) {
        super(null, true);
        this.bubbleGame = bubbleGame;
        this.playListener = playListener;
        initDialogInstance();
        otherUI();
        show();
    }


    @Override
    public void show() {
        Image bg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg50"));
        bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        dialogGroup.addActor(bg);
        Label4 title = new Label4("Daily Supplies", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
        title.setPosition(getWidth() / 2, bg.getTop() - 25, Align.top);
        title.setAlignment(Align.center);
        title.setFontScale(0.8f);
        title.setModkern(2);
        dialogGroup.addActor(title);
        Image image = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("coin50"));
        image.setPosition(getWidth() / 2, bg.getTop() - 180, Align.top);
        dialogGroup.addActor(image);
        Label4 label = new Label4("You can earn 50 coins\n3 times a day,and then get\na gift for nothing!", AssetsUtil.getLabelStyle("res/newfont/bold36.fnt"));
        label.setAlignment(Align.center);
        label.setColor(0.13725491f, 0.3882353f, 0.8117647f, 1);
        label.setModLineHeight(-20);
        label.setPosition(getWidth() / 2, image.getY() - 10, Align.top);
        dialogGroup.addActor(label);
        // The date string is the preferences key, so each local calendar day reads and writes its
        // own count. The callback captures this final local, so a video that ends after midnight
        // still counts toward the day the dialog opened.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        videotimes = GameConfigure.getPreferences().getVideoCoinTimes(today);

        Image preActor = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("progressbar3"));
        // Align value 1 is center; the bar and count label below are centred on this frame through
        // getX(1) and getY(1).
        preActor.setPosition(getWidth() / 2, bg.getY() + 250, 1);
        addActor(preActor);

        bar = new CutPercentActor2(new TextureRegion(AssetsUtil.loadAtlas("res/level.atlas").findRegion("progressbar4")));
        bar.setPosition(preActor.getX(1), preActor.getY(1) + 1.5f, Align.center);
        addActor(bar);
        // Float division gives the fill fraction, e.g. 2 videos gives 2/3 ≈ 0.667, where integer
        // division would give 0.
        bar.setPercnetNow(videotimes * 1.0f / 3.0f);
        percrnt = new Label(videotimes + "/" + 3, AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_48_1.fnt"));
        percrnt.setAlignment(Align.center);
        percrnt.setFontScale(0.625f);
        percrnt.setPosition(preActor.getX(1), preActor.getY(1) + 5, Align.center);
        addActor(percrnt);

        Image red = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("red_box"));
        red.setPosition(preActor.getRight() - 10, preActor.getY(1), Align.center);
        addActor(red);
        red.setOrigin(1);
        red.setScale(0.6f);

        // Both buttons sit at the same spot: this one (first argument 0) is used when an ad is
        // ready, watchButton2 (9) otherwise; their starting visibility is overwritten every frame
        // by the actor added further down.
        final WatchButton3 watchButton = new WatchButton3(0, videotimes);
        watchButton.setPosition(getWidth() / 2, bg.getY() + 65, Align.bottom);
        dialogGroup.addActor(watchButton);
        watchButton.setVisible(false);

        final WatchButton3 watchButton2 = new WatchButton3(9, videotimes);
        watchButton2.setPosition(getWidth() / 2, bg.getY() + 65, Align.bottom);
        dialogGroup.addActor(watchButton2);
        watchButton.addListener(new ButtonListener(1, BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.getManager().showDialog(new LoadingDialog(bubbleGame, new LoadingDialog.VideoCloseListener() {
                            @Override
                            public void adClose() {
                                // The reward is applied only once the ad has closed: 50 coins go
                                // into saved gold first, then goldAction plays the coin animation
                                // on this dialog.
                                int gold = BubbleGamePreferences.getPreferences().getGold() + 50;
                                BubbleGamePreferences.getPreferences().setGold(gold);
                                goldAction(50, DailySuppliesDialog.this, false);
                                FlurryUtils.adShowT("rewarded", "2");
                                FlurryUtils.supersetAd("rewarded", "");

                                // Increment, persist under the captured date key, then refresh the
                                // label, the bar and both buttons so that whichever button is
                                // visible shows the same count.
                                videotimes++;
                                GameConfigure.getPreferences().setVideoCoinTimes(today, videotimes);
                                percrnt.setText(videotimes + "/" + 3);
                                bar.setPercnetNow(videotimes * 1.0f / 3.0f);
                                watchButton.setNum(videotimes);
                                watchButton2.setNum(videotimes);
                                // Equality means the gift sequence starts only on the reward that
                                // moves the count from 2 to 3.
                                if (videotimes == 3) {
                                    // All daily videos watched: close the dialog, then grant a random prop as a gift
                                    final Actor actor = new Actor();
                                    // The timer actor is attached to the stage rather than to this
                                    // dialog, so its chained delays do not depend on the dialog's
                                    // own actors: 1.6 s after the third reward, then 0.8 s more
                                    // for the gift.
                                    getStage().addActor(actor);
                                    actor.addAction(Actions.delay(1.6f, Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // closeDialog calls this dialog's close(), which calls
                                            // playListener.close(), so the listener receives
                                            // close() before play() here.
                                            baseScreen.getManager().closeDialog(DailySuppliesDialog.this);
                                            playListener.play();

                                            actor.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The prop index is drawn from 0 to 3 inclusive and
                                                    // added to saved stock before the gift dialog shows
                                                    // it; that dialog's listener callbacks are left
                                                    // empty.
                                                    final int random = MathUtils.random(0, 3);
                                                    BubbleGamePreferences.getPreferences().setPropNum(random, BubbleGamePreferences.getPreferences().getPropNum(random) + 1);
                                                    baseScreen.getManager().showDialog(new OpenGiftDialog(bubbleGame, random, new Vector2(0, 0), new UpdateListener() {
                                                        @Override
                                                        public void update(int num, int all) {

                                                        }

                                                        @Override
                                                        public void closeDialog() {

                                                        }
                                                    }));
                                                    actor.remove();
                                                }
                                            })));
                                        }
                                    })));

                                }
                            }
                        }
                ));
            }
        });

        Image notip = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("noadstips"));
        notip.setPosition(getWidth() / 2, watchButton2.getTop() - 5, Align.bottom);
        dialogGroup.addActor(notip);
        // The tip starts fully transparent and untouchable, and alpha 0 serves below as its hidden
        // state.
        notip.getColor().a = 0;
        notip.setTouchable(Touchable.disabled);
        watchButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Each click cancels running animations. If the tip is hidden, it grows from scale
                // 0 at its bottom edge over 0.15 s while fading in over 0.25 s, and a parallel 2 s
                // delay then fades it out over 0.1 s. A click while it is partly visible hides it
                // at once.
                notip.clearActions();
                notip.setOrigin(Align.bottom);
                if (notip.getColor().a == 0) {
                    notip.setScale(0);
                    notip.addAction(Actions.parallel(Actions.parallel(Actions.scaleTo(1, 1, 0.15f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                            Actions.alpha(1, 0.25f, new BseInterpolation(0.25f, 0, 0.75f, 1))), Actions.delay(2f, Actions.alpha(0, 0.1f))));
                } else {
                    notip.getColor().a = 0;
                }
            }
        });
        // Checked every frame, so the buttons swap as soon as ad readiness changes, and exactly
        // one of the two is visible.
        addActor(new Actor() {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (bubbleGame.getListener().isVideoAdsReady()) {
                    watchButton.setVisible(true);
                    watchButton2.setVisible(false);
                } else {
                    watchButton.setVisible(false);
                    watchButton2.setVisible(true);
                }
            }
        });

        Image close = new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off0"), 30, 30);
        close.setPosition(bg.getRight() - 86, bg.getTop() - 98, Align.topRight);
        dialogGroup.addActor(close);
        // Closes through the level screen's manager, not the baseScreen manager used on the reward
        // path.
        close.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                bubbleGame.getLevelScreen().getManager().closeDialog(DailySuppliesDialog.this);
            }
        });
    }

    /**
     * The listener is notified after the base close on every close, including the automatic one
     * after the third video.
     */
    @Override
    public void close() {
        super.close();
        playListener.close();
    }

    public interface PlayListener {
        void play();

        void close();
    }
}
