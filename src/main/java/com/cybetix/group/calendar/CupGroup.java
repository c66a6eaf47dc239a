/*
 * Shows one reward marker on the daily progress bar: a Spine cup whose skin and day threshold
 * depend on the index, a day label and a hidden tick. Index 0 means day 7, index 1 means day 14,
 * and any other index means the month length passed in, which resetDay can change later. getCup
 * swaps the label for the tick, and setCupAnimation plays the award animation.
 */
package com.cybetix.group.calendar;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.utils.AssetsUtil;
import com.sellebex.Constant;
import com.esotericsoftware.spine.AnimationState;

public class CupGroup extends Group {
    private MySpineActor cup1 = new MySpineActor(Constant.Daily_Cup);
    private Label label;
    private Image gou;
    private int cupday;
    public CupGroup(int i, int maxday){
        String day;
        if (i == 0) {
            cup1.getSkeleton().setSkin("jiangbei1");
            cupday = 7;
            day = "7";
        } else if (i == 1) {
            cup1.getSkeleton().setSkin("jiangbei2");
            cupday = 14;
            day = "14";
        } else {
            cup1.getSkeleton().setSkin("jiangbei3");
            day = ""+maxday;
            cupday = maxday;
        }
        addActor(cup1);

        // The group's size is fixed at 94x84 so the cup can be centred in it. The label's top sits
        // at y 3 and the tick's top at y -4, so both hang just below the group's bottom edge.
        setSize(94,84);
        cup1.setPosition(getWidth()/2, getHeight()/2, Align.center);
        cup1.setScale(0.85f);
        label = new Label(day, AssetsUtil.getLabelStyle("res/newfont/semi40.fnt"));
        label.setAlignment(Align.center);
        label.setColor(200/255f, 128/255f, 53/255f, 1f);
        label.setFontScale(0.9f);
        label.setPosition(getWidth()/2, 3, Align.top);
        addActor(label);

        gou = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("tick"));
        gou.setPosition(getWidth()/2,-4,Align.top);
        addActor(gou);
        gou.setVisible(false);
    }

    public void resetDay(int day){
        cupday = day;
        label.setText(day);
    }

    /**
     * Only one of the label and the tick is visible at a time: true shows the tick, false shows
     * the day.
     */
    public void getCup(boolean isGot){
        label.setVisible(!isGot);
        gou.setVisible(isGot);
    }

    public int getCupday() {
        return cupday;
    }

    public void setCupday(int cupday) {
        this.cupday = cupday;
    }

    /**
     * The tick appears at once through getCup(true). The looping animation2 starts only after the
     * first animation reports complete on the cup's animation state.
     */
    public void setCupAnimation(){
        cup1.setAnimation("animation");
        getCup(true);
        cup1.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                cup1.clearSpineListeners();
                cup1.setAnimation("animation2",true);
            }
        });
    }
}
