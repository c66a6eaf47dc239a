/*
 * Offers the player a rewarded video before playing and reports the outcome through a
 * PlayListener. The constructor stores the game and listener, then calls show, which builds the
 * picture, two overlapping watch buttons, a hint image and a close button inside dialogGroup. A
 * bare actor polls ad readiness on each frame and swaps which watch button is visible. Every close
 * ends in close(), which calls cancel unless the video callback has already set watchvideo, so a
 * finished video reports play rather than cancel.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.listener.ButtonListener;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.BseInterpolation;

public class QuestBoosterDialog extends BaseDialog {

    /**
     * Receives play after the rewarded video closes, or cancel when the dialog closes any other
     * way.
     */
    private PlayListener playListener;
    /**
     * Set only inside adClose, before the dialog is closed, so close() can tell a rewarded exit
     * from a plain dismissal.
     */
    private boolean watchvideo;

    public QuestBoosterDialog(BubbleGame bubbleGame, PlayListener playListener) {
        super(null);
        this.bubbleGame = bubbleGame;
        this.playListener = playListener;
        watchvideo = false;
        // The dialog populates itself on construction, so callers only pass the new instance to a
        // manager.
        this.show();
    }

    @Override
    public void show() {
        super.show();

        Image todayquestImg = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("QuestBooster"));
        todayquestImg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        dialogGroup.addActor(todayquestImg);

        // Starts hidden; the polling actor below reveals it once a video ad is ready.
        final ButtonGroup watchBtn = new ButtonGroup(0, AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("watch"), 4);
        watchBtn.setPosition(getWidth() / 2, todayquestImg.getY() + 15, Align.bottom);
        dialogGroup.addActor(watchBtn);
        watchBtn.setVisible(false);
        watchBtn.addListener(new ButtonListener(1, BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The click only opens a LoadingDialog; the reward is granted later, when its
                // VideoCloseListener reports adClose.
                baseScreen.getManager().showDialog(new LoadingDialog(bubbleGame, new LoadingDialog.VideoCloseListener() {

                    @Override
                    public void adClose() {
                        // Must be set before closeDialog, because closing runs close(), which
                        // would otherwise call cancel right after play.
                        watchvideo = true;
                        playListener.play();
                        bubbleGame.getLevelScreen().getManager().closeDialog(QuestBoosterDialog.this);

                        FlurryUtils.adShowT("rewarded", "6");
                        FlurryUtils.supersetAd("rewarded", "");
                    }
                }));
            }
        });

        // Sits exactly over watchBtn, and only one of the two is visible at a time.
        final ButtonGroup watchBtnAn = new ButtonGroup(9, AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("watchAn"), 4);
        watchBtnAn.setPosition(getWidth() / 2, todayquestImg.getY() + 15, Align.bottom);
        dialogGroup.addActor(watchBtnAn);

        // The hint starts fully transparent and ignores touches, so it never blocks the buttons
        // beneath it.
        final Image notip = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("noadstips"));
        notip.setPosition(getWidth() / 2, watchBtnAn.getTop() - 5, Align.bottom);
        dialogGroup.addActor(notip);
        notip.getColor().a = 0;
        notip.setTouchable(Touchable.disabled);

        watchBtnAn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                notip.clearActions();
                notip.setOrigin(Align.bottom);
                // Alpha 0 doubles as the hidden state. A tap while the hint is hidden grows it
                // from scale 0 at its bottom edge over 0.15 s, fades it in over 0.25 s, and fades
                // it out 2 s after the tap. A tap while it is showing hides it at once.
                // clearActions first stops any earlier animation so the two cannot overlap.
                if (notip.getColor().a == 0) {
                    notip.setScale(0);
                    notip.addAction(Actions.parallel(Actions.parallel(Actions.scaleTo(1, 1, 0.15f, new BseInterpolation(0.25f, 0, 0.75f, 1)),
                            Actions.alpha(1, 0.25f, new BseInterpolation(0.25f, 0, 0.75f, 1))), Actions.delay(2, Actions.alpha(0, 0.1f))));
                } else {
                    notip.getColor().a = 0;
                }
            }
        });

        // The actor is added to the dialog itself and draws nothing; its act runs each frame, so
        // the visible button tracks ad availability for as long as the dialog is open.
        addActor(new Actor() {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (bubbleGame.getListener().isVideoAdsReady()) {
                    watchBtn.setVisible(true);
                    watchBtnAn.setVisible(false);
                } else {
                    watchBtn.setVisible(false);
                    watchBtnAn.setVisible(true);
                }
            }
        });

        // A close through this button leaves watchvideo false, so close() reports cancel.
        Image closeBtn = new ImageExpand(AssetsUtil.loadAtlas("res/level.atlas").findRegion("questx"), 30, 30);
        closeBtn.setPosition(todayquestImg.getRight() - 15, todayquestImg.getTop() - 70, Align.topRight);
        dialogGroup.addActor(closeBtn);
        closeBtn.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                bubbleGame.getLevelScreen().getManager().closeDialog(QuestBoosterDialog.this);
            }
        });
    }


    @Override
    public void close() {
        super.close();
        // Runs for every close that did not come through adClose.
        if (watchvideo == false) {
            playListener.cancel();
        }
    }

    public interface PlayListener {
        void play();
        void cancel();
    }
}
