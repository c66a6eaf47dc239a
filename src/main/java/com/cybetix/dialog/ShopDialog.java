/*
 * Builds a purchase popup for one of four boosters chosen by index. It shows the booster's title,
 * a description image, a buy button priced in gold and a close button. The constructor lays out
 * the board, sets the price and then calls show(), which wires the three buttons. Buying reads the
 * displayed gold count. It either deducts the price and adds three of the booster to stored
 * preferences, notifying the owning panel through PanelDownListener, or it swaps this dialog for a
 * FreeCoinsDialog whose close refreshes the gold display. Both paths log analytics through
 * FlurryUtils.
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
import com.cybetix.flurry.FlurryUtils;
import com.cybetix.group.DownGroup;
import com.cybetix.label.Label4;
import com.cybetix.listener.ButtonListener;
import com.cybetix.screen.BaseScreen;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;

public class ShopDialog extends BaseFreeCoinDialog {
    private DownGroup.PanelDownListener  panelDownListener;
    /**
     * Price in gold, set only by the index branches in the constructor. It stays 0 for an index
     * outside 1..4, so the button then reads "Buy      0" and any balance passes the price check.
     */
    private int                   buyGoldNum;
    private ButtonGroup           buyBtn;
    private Actor                 closeBtn;
    /**
     * Booster slot from 1 to 4; stored prop counts are addressed with index-1, so slot 1 is
     * preference entry 0.
     */
    private int                   index;
    /**
     * Guards the gold button so repeated taps open only one FreeCoinsDialog; it is cleared when
     * that dialog closes.
     */
    private boolean               isClick=false;

    public ShopDialog(final BubbleGame bubbleGame, int index, DownGroup.PanelDownListener panelDownListener) {
        super(null,true);
        this.bubbleGame = bubbleGame;
        // Base-class setup runs before any actor is added here; show(), called at the end, needs
        // goldBtn, closeBtn and buyBtn to exist already.
        initDialogInstance();
        otherUI();
        this.index=index;
        this.panelDownListener =panelDownListener ;

        Image boardImage = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("dialogbg10"));
        boardImage.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        dialogGroup.addActor(boardImage);


        // Each branch adds the same title label and a description image, differing only in text,
        // atlas region and price: Firebomb 300, Rainbow 200, Lightning 300, Missile 400. The
        // Missile image sits 20 units lower than the others.
        if(index==1) {
            Label4 boardTitle = new Label4("Firebomb", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
            boardTitle.setPosition(getWidth() / 2, boardImage.getTop() - 25, Align.top);
            boardTitle.setAlignment(Align.center);
            boardTitle.setModkern(2);
            dialogGroup.addActor(boardTitle);


            Image propImage = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("firebomb_text"));
            propImage.setPosition(getWidth() / 2, getHeight() / 2 + 44, Align.center);
            dialogGroup.addActor(propImage);
            buyGoldNum=300;
        }else if(index==2){
            Label4 boardTitle = new Label4("Rainbow", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
            boardTitle.setPosition(getWidth() / 2, boardImage.getTop() - 25, Align.top);
            boardTitle.setAlignment(Align.center);
            boardTitle.setModkern(2);
            dialogGroup.addActor(boardTitle);


            Image propImage = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("rainbow_text"));
            propImage.setPosition(getWidth() / 2, getHeight() / 2 + 44, Align.center);
            dialogGroup.addActor(propImage);
            buyGoldNum=200;
        }else if(index==3){
            Label4 boardTitle = new Label4("Lightning", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
            boardTitle.setPosition(getWidth() / 2, boardImage.getTop() - 25, Align.top);
            boardTitle.setAlignment(Align.center);
            boardTitle.setModkern(2);
            dialogGroup.addActor(boardTitle);


            Image propImage = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("lightning_text"));
            propImage.setPosition(getWidth() / 2, getHeight() / 2 + 44, Align.center);
            dialogGroup.addActor(propImage);
            buyGoldNum=300;
        }else if(index==4){
            Label4 boardTitle = new Label4("Missile", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
            boardTitle.setPosition(getWidth() / 2, boardImage.getTop() - 25, Align.top);
            boardTitle.setAlignment(Align.center);
            boardTitle.setModkern(2);
            dialogGroup.addActor(boardTitle);


            Image propImage = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("rocket_text"));
            propImage.setPosition(getWidth() / 2, getHeight() / 2 + 24, Align.center);
            dialogGroup.addActor(propImage);
            buyGoldNum=400;
        }
        // The label is built from buyGoldNum, so it must follow the branches above; index 2 gives
        // "Buy      200".
        buyBtn = new ButtonGroup("Buy      "+(buyGoldNum), 0, 2);
        buyBtn.setPosition(getWidth() / 2, boardImage.getY() + 65, Align.bottom);
        dialogGroup.addActor(buyBtn);

        closeBtn=new ImageExpand(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("off0"),30,30);
        closeBtn.setPosition(boardImage.getRight() - 86, boardImage.getTop() - 98, Align.topRight);
        dialogGroup.addActor(closeBtn);
        // show() is invoked from the constructor after every actor exists, so the listeners attach
        // during construction.
        show();
    }

    @Override
    public void show() {
        closeBtn.setTouchable(Touchable.enabled);
        closeBtn.addListener(new ButtonListener(6,BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabling the whole dialog first keeps further taps from reaching any of its
                // buttons while the manager closes it.
                ShopDialog.this.setTouchable(Touchable.disabled);
                bubbleGame.getGameScreen().getManager().closeDialog(ShopDialog.this);
            }
        });

        goldBtn.setTouchable(Touchable.enabled);
        goldBtn.addListener(new ButtonListener(1, BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The shop is closed right after the free-coins dialog opens, yet that dialog's
                // close callback still updates this instance's goldBtn and resets the flag.
                if(isClick)return;
                isClick=true;
                BaseScreen screen  = (BaseScreen)bubbleGame.getScreen();
                screen.getManager().showDialog(new FreeCoinsDialog(bubbleGame){
                    public void close(){
                        super.close();
                        goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
                        isClick=false;
                    }
                });
                screen.getManager().closeDialog(ShopDialog.this);
            }
        });

        buyBtn.addListener(new ButtonListener(1, BubbleGame.getGame()) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The buy button stays disabled after this click; it is re-enabled only when the
                // free-coins dialog closes, and the success path closes the shop instead.
                buyBtn.setTouchable(Touchable.disabled);
                // The balance comes from the gold display, not from preferences, so the display
                // must already match the stored gold for the check to be right.
                final int goldNumFianl= goldBtn.getNum();
                if(goldNumFianl<buyGoldNum){
                    bubbleGame.getGameScreen().getManager().showDialog(new FreeCoinsDialog(bubbleGame){
                        public void close(){
                            super.close();
                            goldBtn.setGoldNum(BubbleGamePreferences.getPreferences().getGold());
                            buyBtn.setTouchable(Touchable.enabled);
                            // Compares the balance captured before the top-up with the stored
                            // gold, logging a gold collection only if the free-coins dialog
                            // changed it.
                            if(goldNumFianl!=BubbleGamePreferences.getPreferences().getGold()){
                                FlurryUtils.resourceCollect(bubbleGame.screenLogic.customNum,"gold",25,3);
                            }
                        }
                    });
                    baseScreen.getManager().closeDialog(ShopDialog.this);
                }else{
                    // Example: displayed gold 500 buying Rainbow (200) leaves 300, written to both
                    // the display and preferences; with 5 Rainbows stored, the count becomes 8 and
                    // 8 is passed to the panel listener.
                    int finalNum=goldNumFianl-buyGoldNum;
                    goldBtn.setGoldNum(finalNum);
                    BubbleGamePreferences.getPreferences().setGold(finalNum);
                    int propNum =  BubbleGamePreferences.getPreferences().getPropNum(index-1)+3;
                    BubbleGamePreferences.getPreferences().setPropNum(index-1,propNum);
                    panelDownListener.update(propNum);
                    bubbleGame.getGameScreen().getManager().closeDialog(ShopDialog.this);//关闭窗口


                    // Maps slot to the item id sent to analytics: index 1 sends 1, 2 sends 3, 3
                    // sends 4, 4 sends 2. The call after it reads the count back after the update,
                    // so it logs the new total.
                    int useState1[] = {1,3,4,2};
                    FlurryUtils.itemCollect(bubbleGame.screenLogic.customNum,useState1[index-1],3,2);
                    FlurryUtils.resourceUsed(bubbleGame.screenLogic.customNum,index-1,BubbleGamePreferences.getPreferences().getPropNum(index-1),index-1);
                }
            }
        });
    }

    /**
     * Delegates entirely to the base class close.
     */
    @Override
    public void close() {
        super.close();
    }
}
