/*
 * Builds dialog buttons from res/dialog.atlas. Each constructor sizes the group to its background
 * image ("buttonbg" + index or "nextbg" + index). It then centres a Baloo font label, an icon, or
 * both, on top of the background.
 */
package com.cybetix.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.cybetix.label.Label4;
import com.cybetix.utils.AssetsUtil;

public class ButtonGroup extends Group {
    public ButtonGroup(String text, int index, int TYPE) {
        Image buttonbg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("buttonbg" + index));
        addActor(buttonbg);
        setSize(buttonbg.getWidth(), buttonbg.getHeight());
        Label4 mLabel4_loseLit;
        Image pic;
        // TYPE 0 shows only text, 9 units above centre. TYPE 1 and 2 shrink the text to 0.8 and
        // add the revivalcoins icon: TYPE 2 centres the icon, TYPE 1 shifts it 40 units right. Any
        // other TYPE leaves just the background.
        if (TYPE == 0) {
            mLabel4_loseLit = new Label4(text, AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
            // Positioning uses the group size set just above, so setSize must run first.
            mLabel4_loseLit.setPosition(this.getWidth() / 2.0f, this.getHeight() / 2.0f + 9, Align.center);
            mLabel4_loseLit.setModkern(2);
            addActor(mLabel4_loseLit);
        } else if (TYPE == 1 || TYPE == 2) {
            mLabel4_loseLit = new Label4(text, AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
            mLabel4_loseLit.setPosition(this.getWidth() / 2.0f, this.getHeight() / 2.0f + 9, Align.center);
            mLabel4_loseLit.setAlignment(Align.center);
            mLabel4_loseLit.setFontScale(0.8f);
            mLabel4_loseLit.setModkern(2);
            addActor(mLabel4_loseLit);
            pic = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("revivalcoins"));
            if (TYPE == 2)
                pic.setPosition(this.getWidth() / 2.0f, this.getHeight() / 2.0f + 5, Align.center);
            else
                pic.setPosition(this.getWidth() / 2.0f + 40, this.getHeight() / 2.0f + 5, Align.center);
            addActor(pic);
        }
    }

    /**
     * The icon is centred on the background and moved vertically by y.
     */
    public ButtonGroup(int index, TextureRegion region, float y) {
        Image buttonbg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("buttonbg" + index));
        addActor(buttonbg);
        setSize(buttonbg.getWidth(), buttonbg.getHeight());
        Image pic = new Image(region);
        pic.setPosition(this.getWidth() / 2.0f, this.getHeight() / 2.0f + y, Align.center);
        addActor(pic);
    }

    /**
     * Uses the "nextbg" background and a fixed "Next" label.
     */
    public ButtonGroup(int index) {
        super();
        Image buttonbg = new Image(AssetsUtil.loadAtlas("res/dialog.atlas").findRegion("nextbg" + index));
        addActor(buttonbg);
        setSize(buttonbg.getWidth(), buttonbg.getHeight());
        Label4 mLabel4_loseLit = new Label4("Next", AssetsUtil.getLabelStyle("res/newfont/Baloo2-ExtraBold_60_5.fnt"));
        mLabel4_loseLit.setPosition(this.getWidth() / 2.0f, this.getHeight() / 2.0f + 9, Align.center);
        mLabel4_loseLit.setModkern(2);
        addActor(mLabel4_loseLit);
    }
}
