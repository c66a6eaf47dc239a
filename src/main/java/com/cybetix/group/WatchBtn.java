/*
 * Shows a watch-ad button whose face and reward icon come from dialog.atlas, with a bright and a
 * dim version of each stacked at the same spot. The gift type picks the icon. setWatchBright shows
 * exactly one of each pair, starting from whether the game listener reports a video ad ready.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.utils.AssetsUtil;

public class WatchBtn extends Group {

    private Image bg;

    private Image bgAn;

    private Image giftimg;

    private Image giftimgAn;

    public WatchBtn(BubbleGame game, int giftType) {

        bg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("buttonad3"));

        bgAn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("buttonad3an"));

        addActor(bg);
        addActor(bgAn);

        // The group takes the background's size, so the icon is centred on the button and raised 1
        // px.
        setSize(bg.getWidth(), bg.getHeight());

        // Types above 3 show a coin. 0, 1 and 2 show bomb, rainbow and lightning. 3 and any
        // negative value fall through to the rocket.
        if(giftType > 3) {
            giftimg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("coin"));
            giftimgAn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("coin2"));
        } else {
            if(giftType == 0) {
                giftimg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("bomb"));
                giftimgAn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("bomb2"));
            } else if(giftType == 1) {
                giftimg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("rainbow1"));
                giftimgAn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("rainbow2"));
            } else if(giftType == 2) {
                giftimg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("lightning1"));
                giftimgAn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("lightning2"));
            } else {
                giftimg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("rocket1"));
                giftimgAn = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("rocket2"));
            }
        }


        addActor(giftimg);
        addActor(giftimgAn);

        giftimg.setPosition(getWidth() / 2f,getHeight() / 2f + 1,Align.center);
        giftimgAn.setPosition(getWidth() / 2f,getHeight() / 2f + 1,Align.center);

        // Callers can call setWatchBright again later when ad availability changes.
        if(game.getListener().isVideoAdsReady()) {
            setWatchBright(true);
        } else {
            setWatchBright(false);
        }
    }

    /**
     *  设置开启关闭
     */
    public void setWatchBright(boolean isOpen) {
        // The bright and dim images of each pair are always set opposite, so exactly one of each
        // shows.
        bg.setVisible(isOpen);
        bgAn.setVisible(!isOpen);
        giftimg.setVisible(isOpen);
        giftimgAn.setVisible(!isOpen);
    }
}
