/*
 * Builds the banner for completed daily missions from the level atlas, and chooses the reward
 * display from the stored completeDailyGift string. The literal string "null" shows a red box.
 * Otherwise the string is split on underscores, and each part names an atlas region drawn as a
 * 50×50 icon with a count label.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.GameConfigure;

public class CompleteMission extends Group {
    public CompleteMission() {
        Image completeall = new Image(
                AssetsUtil.loadAtlas("res/level.atlas").findRegion("completeall"));
        setSize(completeall.getWidth(), completeall.getHeight());
        addActor(completeall);
        String gift = GameConfigure.getPreferences().getCompleteDailyGift();//完成日常的奖励
        // Compared as text, so only the literal "null" selects the red box.
        if (gift.equals("null")) {
            Image redBox = new Image(
                    AssetsUtil.loadAtlas("res/level.atlas").findRegion("red_box"));
            redBox.setPosition(getWidth() - 40, getHeight() / 2, Align.right);
            addActor(redBox);
        } else {
            String[] gifts = gift.split("_");

            // Walks from last to first, so index 0 is added last and drawn on top. Icons step 65
            // px: for "a_b", a sits at x 300 and b at x 365.
            for (int i = gifts.length - 1; i >= 0; i--) {
                Image giftImg = new Image(
                        AssetsUtil.loadAtlas("res/level.atlas").findRegion(gifts[i]));
                giftImg.setSize(50, 50);
                giftImg.setPosition(300 + i * 65, getHeight() / 2, Align.left);
                addActor(giftImg);
                Label label;
                // The first reward is labelled ×50 and every later one ×1.
                if (i == 0) {
                    label = new Label("×50", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
                } else {
                    label = new Label("×1", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_80_1.fnt"));
                }
                label.setAlignment(Align.center);
                label.setFontScale(0.375f);
                label.setSize(label.getPrefWidth(), label.getPrefHeight());
                // The label's left edge sits 20 px inside the icon's right edge, level with the
                // icon's bottom.
                label.setPosition(giftImg.getRight() - 20, giftImg.getY());
                addActor(label);
            }
        }

    }
}
