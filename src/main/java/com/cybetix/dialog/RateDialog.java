/*
 * Shows one of three rating pages, chosen by index. Page 1 asks whether the player is having fun,
 * page 2 follows a "no" answer with an Ok button, and page 3 shows five stars with Submit and
 * close buttons. The constructor builds the images for the page and names the clickable ones, then
 * calls show, which finds those names and attaches listeners. Page 1 replaces itself with page 3
 * or page 2 and carries showWinDialog over. Pages 2 and 3 finish through closeFrom, which closes
 * the dialog and, when showWinDialog is set, queues a WinDialog for the level captured at
 * construction.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.screen.BaseScreen;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.GameConfig;

public class RateDialog extends BaseDialog {

    /**
     * Copied from screenLogic.customNum at construction, so a later WinDialog uses the level that
     * was current when the prompt opened.
     */
    private int levelcustomNum;
    private int index;
    /**
     * Set only by page 3's close button; close() reads it to choose between remove and
     * super.close.
     */
    private boolean clickClose;
    /**
     * Set through setShowWinDialog after construction. The page-1 listeners read it at click time
     * and pass it on to the next page.
     */
    private boolean showWinDialog;

    /**
     * @param bubbleGame
     * @param index      1.第一次提示页面,2.选择Not really页面,3.打星星页面
     */
    public RateDialog(BubbleGame bubbleGame, int index) {
        super(null);
        this.bubbleGame = bubbleGame;
        this.index = index;
        levelcustomNum = bubbleGame.screenLogic.customNum;

        Image riskbg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg10"));
        riskbg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        dialogGroup.addActor(riskbg);

        final Label4 titleLabel = new Label4("Having fun?", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
        titleLabel.setPosition(getWidth() / 2, riskbg.getTop() - 25, Align.top);
        titleLabel.setAlignment(Align.center);
        titleLabel.setFontScale(0.8f);
        titleLabel.setModkern(2);
        dialogGroup.addActor(titleLabel);

        // Both choices are plain images named for lookup; their listeners are attached in show.
        if (index == 1) {//第一次提示页面
            Image enjoyImg = new Image(AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("enjoyimg"));
            enjoyImg.setPosition(getWidth() / 2, riskbg.getTop() - 160, Align.top);
            dialogGroup.addActor(enjoyImg);

            Image loveImg = new Image(AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("yes"));
            // Both choices sit 128 px in from opposite sides of the background and 80 px above its
            // bottom.
            loveImg.setPosition(riskbg.getRight() - 128, riskbg.getY() + 80, Align.bottomRight);
            dialogGroup.addActor(loveImg);
            loveImg.setName("loveBtn");

            Image notReallyImg = new Image(AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("no"));
            notReallyImg.setPosition(riskbg.getX() + 128, riskbg.getY() + 80);
            dialogGroup.addActor(notReallyImg);
            notReallyImg.setName("notReallyBtn");
        } else if (index == 2) {//不怎么喜欢页面
            final Image thanksImg = new Image(AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("thanksimg"));
            thanksImg.setPosition(getWidth() / 2, riskbg.getTop() - 150, Align.top);
            dialogGroup.addActor(thanksImg);

            // The button shares the name subBtn with page 3's Submit, because show looks it up by
            // that name on either page.
            ButtonGroup rate = new ButtonGroup("Ok", 0, 0);
            rate.setPosition(getWidth() / 2, riskbg.getY() + 65, Align.bottom);
            dialogGroup.addActor(rate);
            rate.setName("subBtn");
        } else if (index == 3) {//打星页面
            Image[] stars = new Image[5];
            for (int i = 0; i < stars.length; i++) {
                stars[i] = new Image(AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("star"));
                dialogGroup.addActor(stars[i]);
            }
            // Star 2 is centred. Stars 1 and 0 are each placed 8 px left of the left edge of the
            // star before, and stars 3 and 4 are each placed 8 px right of the right edge of the
            // star before. For example, with centre cx and star width w, star 1 spans cx-w/2-8-w
            // to cx-w/2-8.
            stars[2].setPosition(getWidth() / 2, riskbg.getTop() - 290, Align.bottom);
            stars[1].setPosition(stars[2].getX() - 8, riskbg.getTop() - 290, Align.bottomRight);
            stars[0].setPosition(stars[1].getX() - 8, riskbg.getTop() - 290, Align.bottomRight);
            stars[3].setPosition(stars[2].getRight() + 8, riskbg.getTop() - 290, Align.bottomLeft);
            stars[4].setPosition(stars[3].getRight() + 8, riskbg.getTop() - 290, Align.bottomLeft);

            Image starsLabel = new Image(AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("starslabel"));
            starsLabel.setPosition(getWidth() / 2, riskbg.getY() + 370, Align.top);
            dialogGroup.addActor(starsLabel);

            ButtonGroup sub = new ButtonGroup("Submit", 0, 0);
            sub.setPosition(getWidth() / 2, riskbg.getY() + 65, Align.bottom);
            dialogGroup.addActor(sub);
            sub.setName("subBtn");

            Image closeBtn = new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off0"), 30, 30);
            closeBtn.setPosition(riskbg.getRight() - 86, riskbg.getTop() - 98, Align.topRight);
            dialogGroup.addActor(closeBtn);
            // Only page 3 has a close button. It sets clickClose so that close() goes through
            // super.close.
            closeBtn.setTouchable(Touchable.enabled);
            closeBtn.addListener(new ButtonListener(6, BubbleGame.getGame()) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    clickClose = true;
                    RateDialog.this.closeFrom();
                }
            });
        }

        // Must run after the page's actors are added, because show finds them by name; called
        // earlier, findActor would return null.
        this.show();
    }

    @Override
    public void show() {
        super.show();
        if (index == 1) {
            Actor loveBtn = findActor("loveBtn");
            loveBtn.setTouchable(Touchable.enabled);
            loveBtn.addListener(new ButtonListener(1, BubbleGame.getGame()) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // The current page is closed first, then the star page is shown with no delay
                    // on whichever screen is current.
                    bubbleGame.getLevelScreen().getManager().closeDialog(RateDialog.this);

                    RateDialog rate = new RateDialog(bubbleGame, 3);
                    // The flag is copied by hand because a new dialog starts with it false;
                    // setting it true also sets isBack on the game logic.
                    rate.setShowWinDialog(showWinDialog);
                    ((BaseScreen) bubbleGame.getScreen()).getManager().showDialog(rate, 0f);
                }
            });

            Actor notReallyBtn = findActor("notReallyBtn");
            notReallyBtn.setTouchable(Touchable.enabled);
            notReallyBtn.addListener(new ButtonListener(1, BubbleGame.getGame()) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    bubbleGame.getLevelScreen().getManager().closeDialog(RateDialog.this);
                    RateDialog rateDialog = new RateDialog(bubbleGame, 2);
                    rateDialog.setShowWinDialog(showWinDialog);
                    ((BaseScreen) bubbleGame.getScreen()).getManager().showDialog(rateDialog, 0f);
                }
            });
        } else if (index == 2) {
            final Actor subBtn = findActor("subBtn");
            subBtn.setTouchable(Touchable.enabled);
            subBtn.addListener(new ButtonListener(1, BubbleGame.getGame()) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    closeFrom();
                }
            });
        } else if (index == 3) {
            final Actor subBtn = findActor("subBtn");
            subBtn.setTouchable(Touchable.enabled);
            subBtn.addListener(new ButtonListener(1, BubbleGame.getGame()) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The rating request goes out before closeFrom, which may queue the WinDialog.
                    submit();
                    closeFrom();
                }
            });
        }
    }

    public void submit() {
        // Calls newrate when GameConfig.sdkInt is at least 21, and rate otherwise.
        if (GameConfig.sdkInt >= 21) {
            bubbleGame.getListener().newrate();
        } else {
            bubbleGame.getListener().rate();
        }
    }

    @Override
    public void closeFrom() {
        // The dialog closes through the level screen's manager, while the WinDialog is queued on
        // the game screen's manager with a 0.7 s delay.
        bubbleGame.getLevelScreen().getManager().closeDialog(RateDialog.this);
        if (showWinDialog == true) {
            bubbleGame.getGameScreen().getManager().showDialogDelay(new WinDialog(bubbleGame, levelcustomNum, 0.6f), 0.7f);
        }
    }

    @Override
    public void close() {
        // Page 1 closed without clickClose is only detached with remove and skips
        // BaseDialog.close; every other case runs super.close. clickClose is set only on page 3,
        // so page 1 always takes the remove path.
        if (clickClose == false) {
            if (index == 1) {
                remove();
            } else {
                super.close();
            }
        } else {
            super.close();
        }
    }

    /**
     * Passing true also sets screenLogic.isBack to true; passing false leaves isBack unchanged.
     */
    public void setShowWinDialog(boolean show) {
        this.showWinDialog = show;
        if (showWinDialog == true) {
            bubbleGame.screenLogic.isBack = true;
        }
    }
}
