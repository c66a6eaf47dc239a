/*
 * Draws one day cell of the calendar: its number, a today marker, a selection disc, a coin sign
 * for a finished day, and an invisible touch area. Every child is centred on the group's origin,
 * so positioning the group places the cell's centre. The label colour shows the state: white when
 * selected, grey when the day cannot be selected, orange otherwise. A cell can be picked only
 * while it is selectable and its coin sign is hidden.
 */
package com.cybetix.group.calendar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.utils.AssetsUtil;

public class CalendarItemGroup extends Group {

    private boolean isPassed = false;
    private boolean isCanselected = true;
    private Label weekLabel;
    private Image yuandian;
    private Image passedSign;
    public int day, month, year;
    private int dayId;
    private Image today;
    /**
     * CalendarGroup attaches its click listener to this actor.
     */
    public Actor touchGroup;

    private BubbleGame bubbleGame;

    public CalendarItemGroup(BubbleGame bubbleGame, int dayId) {
        this.bubbleGame = bubbleGame;
        init(dayId);
    }


    private void init(int dayId) {
        this.dayId = dayId;
        weekLabel = new Label("" + dayId, AssetsUtil.getLabelStyle("res/newfont/semi40.fnt"));
        weekLabel.setAlignment(Align.center);
        weekLabel.setColor(0.91372549019f, 0.42352941176f, 0.20392156862f, 1);

        today = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("today"));
        yuandian = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("select"));
        passedSign = new Image(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("dailycoins"));
        passedSign.setVisible(false);
        passedSign.setPosition(0, 0, Align.center);
        weekLabel.setPosition(0, 0, Align.center);
        yuandian.setPosition(0, -1, Align.center);
        yuandian.setOrigin(Align.center);
        today.setPosition(0, -1, Align.center);

        weekLabel.setTouchable(Touchable.disabled);
        yuandian.setTouchable(Touchable.disabled);


        touchGroup = new Actor();
        // The touch area is 10 px larger than the disc in both directions, which makes the cell
        // easier to hit.
        touchGroup.setSize(yuandian.getWidth() + 10,
                yuandian.getHeight() + 10);
        touchGroup.setPosition(0, 0, Align.center);

        addActor(today);
        addActor(yuandian);
        addActor(weekLabel);
        addActor(passedSign);
        yuandian.setVisible(false);
        // This is added last so it is drawn on top; the label and disc are set not touchable, so
        // only this actor receives clicks.
        addActor(touchGroup);
        today.setVisible(false);
    }


    public void setFinish(boolean b) {
        passedSign.setVisible(b);
        if (b) {
            // A finished day cannot stay highlighted.
            setSelected(false, false);
        }
    }

    public void setSelected(boolean isYellow, boolean isAction) {
        if (isYellow) {
            yuandian.setVisible(true);
            if (isAction) {
                // The animated version starts transparent at 0.2 scale, then fades in and swings
                // to full size over 0.2 s.
                yuandian.getColor().a = 0;
                yuandian.setScale(0.2f);
                yuandian.addAction(Actions.fadeIn(0.2f));
                yuandian.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));

            } else {
                yuandian.getColor().a = 1;
                yuandian.setScale(1);
            }
            weekLabel.setColor(Color.WHITE);
        } else {
            yuandian.setVisible(false);
            weekLabel.setColor(0.91372549019f, 0.42352941176f, 0.20392156862f, 1);
            // This restores grey for days that cannot be selected, because the line above always
            // sets orange.
            setCanselected(isCanselected);
        }
    }

    public void setCanselected(boolean isCanselected) {
        this.isCanselected = isCanselected;
        if (!isCanselected) {
            weekLabel.setColor(0.69019607843f, 0.69019607843f, 0.69019607843f, 1);
        } else {
            weekLabel.setColor(0.91372549019f, 0.42352941176f, 0.20392156862f, 1);
        }
    }

    public boolean getIsCanSelected() {
        // A visible coin sign blocks selection even when the flag is true.
        return isCanselected && !passedSign.isVisible();
    }

    public void setToday(boolean b) {
        today.setVisible(b);
    }

    /**
     * CalendarGroup reads these fields; month is zero-based. The label text stays the dayId given
     * at construction.
     */
    public void setData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
