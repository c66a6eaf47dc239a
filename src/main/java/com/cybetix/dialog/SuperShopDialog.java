/*
 * Builds a purchase popup for one of two super items, selected by index, at a fixed price of 100
 * gold. The constructor lays out the board, title, description image, buy and close buttons, then
 * runs base setup and calls show() to attach listeners. A successful buy deducts gold in
 * preferences and increments the stored super star count for index 1 or the super brush count
 * otherwise. It then refreshes any LevelScreen gold display, logs analytics and closes. A short
 * balance opens a FreeCoinsDialog on top while this dialog stays open.
 */
package com.cybetix.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ButtonGroup;
import com.cybetix.actor.ImageExpand;
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.screen.BaseScreen;
import com.cybetix.screen.LevelScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;

public class SuperShopDialog extends BaseFreeCoinDialog {

    private int                   index;
    private ButtonGroup           button;
    private Image closeBtn;
    /**
     * Keeps the gold button from stacking FreeCoinsDialogs; it is reset in that dialog's close.
     */
    private boolean               isClickGoldBtn = false;
    /**
     * Only the buy listener reads and writes this, refreshing it from preferences on every click.
     */
    private int gold;

    public SuperShopDialog(final BubbleGame bubbleGame, int index) {
    	super(null, true);
    	this.bubbleGame = bubbleGame;
    	// The display type is chosen in the constructor, before show() runs and before the manager
    	// ever receives this dialog.
    	type = DialogManager.Type.NotHideShowCurrAddShadow;
        this.index=index;
        Image boardImage = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg10"));
        boardImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        dialogGroup.addActor(boardImage);

        // Only index 1 and 2 add a title and image; any other index shows a bare board, yet the
        // buy path still treats it as the brush item because it tests only index == 1.
        if(index==1) {
            Label4 boardTile = new Label4("Butterfly Jar", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
            boardTile.setPosition(getWidth() / 2, boardImage.getTop() - 25, Align.top);
            boardTile.setAlignment(Align.center);
            boardTile.setFontScale(0.8f);
            boardTile.setModkern(2);
            dialogGroup.addActor(boardTile);

            Image boardTitleImage = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("bubberflyjar_text"));
            boardTitleImage.setPosition(getWidth() / 2, getHeight() / 2 + 40, Align.center);

            this.dialogGroup.addActor(boardTitleImage);
        }else if(index==2){
            Label4 boardTile = new Label4("Color Spray", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
            boardTile.setPosition(getWidth() / 2, boardImage.getTop() - 25, Align.top);
            boardTile.setAlignment(Align.center);
            boardTile.setFontScale(0.8f);
            boardTile.setModkern(2);
            dialogGroup.addActor(boardTile);

            Image boardTitleImage = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("colorspray_text"));
            boardTitleImage.setPosition(getWidth() / 2, getHeight() / 2 + 40, Align.center);

            this.dialogGroup.addActor(boardTitleImage);
        }


        // The price text is fixed and matches the hard-coded 100 in the buy listener, so changing
        // one needs the other.
        button = new ButtonGroup("Buy      100", 0, 2);
        button.setPosition(getWidth() / 2, boardImage.getY() + 65, Align.bottom);
        dialogGroup.addActor(button);

        closeBtn =new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off0"),30,30);
        closeBtn.setPosition(boardImage.getRight() - 86, boardImage.getTop() - 98, Align.topRight);
        dialogGroup.addActor(closeBtn);

        // Base setup runs here, after the board is built but before show(), whose listeners use
        // goldBtn.
        this.initDialogInstance();
        otherUI();
        show();
    }

    @Override
    public void show() {
        goldBtn.setTouchable(Touchable.enabled);
        goldBtn.addListener(new ButtonListener(1, BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(isClickGoldBtn)return;
                isClickGoldBtn = true;
                ((BaseScreen)bubbleGame.getScreen()).getManager().showDialog(new FreeCoinsDialog(bubbleGame){
                    public void close(){
                        super.close();
                        goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
                        // Refreshes the LevelScreen gold readout too when the current base screen
                        // is one; other screens are left as they are.
                        if(baseScreen instanceof LevelScreen){
                            ((LevelScreen)baseScreen).updateGoldNum();
                        }
                        isClickGoldBtn = false;
                    }
                });
            }
        });

        button.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike ShopDialog, the balance comes from preferences, not the display. Example:
                // 250 gold passes the check and leaves 150, which is both stored and shown.
                gold = BubbleGamePreferences.getPreferences().getGold();
                if (gold >= 100) {
                    gold -= 100;
                    goldBtn.setGoldNum(gold);
                    BubbleGamePreferences.getPreferences().setGold(gold);
                    if(baseScreen instanceof LevelScreen){
                        ((LevelScreen)baseScreen).updateGoldNum();
                    }
                    // Index 1 adds one super star, any other index one super brush; each branch
                    // logs the new total read back from preferences plus an item collection.
                    if (index == 1) {
                        int starNum = BubbleGamePreferences.getPreferences().getSuperStarsNum();
                        BubbleGamePreferences.getPreferences().setSuperStarsNum(starNum + 1);



                        FlurryUtils.resourceUsed(bubbleGame.screenLogic.customNum,4,BubbleGamePreferences.getPreferences().getSuperStarsNum(),4);
                        FlurryUtils.itemCollect(bubbleGame.screenLogic.customNum,5,3,2);
                    } else {
                        int brushNum= BubbleGamePreferences.getPreferences().getSuperBrushNum();
                        BubbleGamePreferences.getPreferences().setSuperBrushNum(brushNum+1);


                        FlurryUtils.resourceUsed(bubbleGame.screenLogic.customNum,5,BubbleGamePreferences.getPreferences().getSuperBrushNum(),5);
                        FlurryUtils.itemCollect(bubbleGame.screenLogic.customNum,6,3,2);
                    }

                    // Closes only on a successful buy; the short-balance branch leaves this dialog
                    // open and the button enabled, so the player can buy again after topping up.
                    baseScreen.getManager().closeDialog(SuperShopDialog.this);//关闭窗口
                } else {
                    // Captured for the comparison in close(); if the stored balance differs there,
                    // the free-coins dialog granted gold and a collection is logged.
                    final float goldFinal = gold;
                    baseScreen.getManager().showDialog(new FreeCoinsDialog(bubbleGame){
                        public void close(){
                            super.close();
                            goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
                            if(baseScreen instanceof LevelScreen){
                                ((LevelScreen)baseScreen).updateGoldNum();
                            }
                            if(goldFinal!=BubbleGamePreferences.getPreferences().getGold())
                                FlurryUtils.resourceCollect(bubbleGame.screenLogic.customNum,"gold",25,3);
                        }
                    });

                }

            }
        });


        closeBtn.setTouchable(Touchable.enabled);
        closeBtn.addListener(new ButtonListener(6, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only dialogGroup is disabled here, which blocks taps on the board's buttons
                // while the dialog closes.
                dialogGroup.setTouchable(Touchable.disabled);
                baseScreen.getManager().closeDialog(SuperShopDialog.this);
            }
        });

    }

    @Override
    public void close() {
        super.close();
    }

}
