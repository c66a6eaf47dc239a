/*
 * Coin counter panel made of a background from the level atlas, a label with the gold count, a
 * looping Spine coin animation and a plus icon. The count is read once from BubbleGamePreferences
 * at construction. Later changes appear only when setGoldNum is called, which also stores the
 * number that getNum returns.
 */
package com.cybetix.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;

public class GoldTop extends Group {
    private Label goldNum;
    private int num;

    public GoldTop() {
        Image goldTop = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("coinbg"));
        setSize(goldTop.getWidth(), goldTop.getHeight());
        addActor(goldTop);

        num = BubbleGamePreferences.getPreferences().getGold();
        // Inserts one thousands separator: 12345 shows as 12,345 and 7 as 7, and %03d keeps inner
        // zeros, so 5007 shows as 5,007. Above 999,999 no further separator is added, so 1234567
        // shows as 1234,567.
        String str = num / 1000 > 0 ? num / 1000 + "," + String.format("%03d", num % 1000) : "" + num % 1000;
        goldNum = new Label("" + str, AssetsUtil.getLabelStyle("res/newfont/extrabold30.fnt"));
        goldNum.setAlignment(Align.center);
        goldNum.setName("goldNum");
        goldNum.setColor(156f / 255f, 86f / 255f, 60f / 255f, 1);
        goldNum.setPosition(getWidth() / 2 + 30, getHeight() / 2 + 3, Align.center);
        addActor(goldNum);

        MySpineActor spineActor = new MySpineActor("res/spine/jinbi/jinbi_sg.json");
        // Track 0 plays the animation named animation on a loop.
        spineActor.getAnimationState().setAnimation(0, "animation", true);
        // Touch is disabled so taps on the coin fall through to the panel's other actors instead
        // of the animation.
        spineActor.setTouchable(Touchable.disabled);
        addActor(spineActor);
        spineActor.setX(33);
        spineActor.setY(getHeight() / 2, Align.center);

        Image coinadd = new Image(AssetsUtil.loadAtlas("res/level.atlas").findRegion("coinadd"));
        addActor(coinadd);
        // Named add, like goldNum above, so other code can look up these children through
        // Group.findActor.
        coinadd.setName("add");
        coinadd.setPosition(52, -5);
    }

    public void setGoldNum(int num) {
        this.num = num;
        String str = num / 1000 > 0 ? num / 1000 + "," + String.format("%03d", num % 1000) : "" + num % 1000;
        goldNum.setText(str);
    }

    public int getNum() {
        return num;
    }

    public Label getGoldNum() {
        return goldNum;
    }
}
