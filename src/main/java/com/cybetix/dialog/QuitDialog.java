/*
 * Asks the player to confirm quitting the app. The constructor calls show, which clears the shared
 * screenLogic.isBack flag while the dialog is up. show then lays out the background, title and
 * picture, a Quit button that calls Gdx.app.exit, and a close button. The close button asks the
 * current screen's manager to close the dialog, and close sets isBack back to true. The flag is
 * toggled as a pair, off in show and on in close.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.screen.BaseScreen;
import com.cybetix.utils.AssetsUtil;

public class QuitDialog extends BaseDialog {

    public QuitDialog(BubbleGame bubbleGame) {
        super(null);
        this.bubbleGame = bubbleGame;
        this.show();
    }

    @Override
    public void show() {
        super.show();

        // This must stay paired with the reset in close, or the flag stays false after the dialog
        // is gone.
        bubbleGame.screenLogic.isBack = false;

        Image riskbg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg10"));
        riskbg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        dialogGroup.addActor(riskbg);

        // The title and picture are placed relative to the background's top edge, so they follow
        // its size.
        final Label4 titleLabel = new Label4("Quit the game?", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
        titleLabel.setPosition(getWidth() / 2, riskbg.getTop() - 25, Align.top);
        titleLabel.setAlignment(Align.center);
        titleLabel.setFontScale(0.8f);
        titleLabel.setModkern(2);
        dialogGroup.addActor(titleLabel);

        Image surequite = new Image(AssetsUtil.loadAtlas("res/ratetutorial.atlas").findRegion("suretoquit"));
        surequite.setPosition(getWidth() / 2, riskbg.getTop() - 240, Align.top);
        dialogGroup.addActor(surequite);

        ButtonGroup rate = new ButtonGroup("Quit", 2, 0);
        rate.setPosition(getWidth() / 2, riskbg.getY() + 110, Align.bottom);
        dialogGroup.addActor(rate);
        // Quit exits the application through libGDX without closing the dialog first.
        rate.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.app.exit();
            }
        });

        Image closeBtn = new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off0"), 30, 30);
        closeBtn.setPosition(riskbg.getRight() - 86, riskbg.getTop() - 98, Align.topRight);
        dialogGroup.addActor(closeBtn);
        closeBtn.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ((BaseScreen) bubbleGame.getScreen()).getManager().closeDialog(QuitDialog.this);
            }
        });
    }

    @Override
    public void close() {
        super.close();
        // Restores the flag cleared in show.
        bubbleGame.screenLogic.isBack = true;
    }
}
