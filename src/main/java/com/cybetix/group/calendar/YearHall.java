/*
 * Lays out one label and one CupGroup per month at fixed offsets from the top of a group 1000 high
 * and as wide as the game. Each month's saved cup result is read from preferences once, in the
 * constructor. Each cup gets the real day count of that month in that year, so February follows
 * leap years.
 */
package com.cybetix.group.calendar;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.GameConfig;

import java.util.Calendar;

/**
 * One year's page of the Exhibition Hall: the twelve whole-month cups in a grid of three columns
 * and four rows, each ticked when the daily challenge saved it as won (key year-month, month
 * 0-based as CalendarGroup writes it).
 */
public class YearHall extends Group {

    private final String[] monthName = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    public YearHall(int year) {
        setSize(GameConfig.gameWidth, 1000);

        // Three equal columns, with x at each column's centre: a width of 720 gives centres at
        // 120, 360 and 600.
        float offsetX = getWidth() / 3;
        float offsetY = 220;
        Calendar calendar = Calendar.getInstance();
        for (int month = 0; month < 12; month++) {
            // The top row is January to March, one column per month.
            float x = offsetX / 2 + (month % 3) * offsetX;
            // The rows step down by 220, starting 130 below the top: 870, 650, 430 and 210 with
            // height 1000.
            float y = getHeight() - 130 - (month / 3) * offsetY;

            Label monthLabel = new Label(monthName[month], AssetsUtil.getLabelStyle("res/newfont/semi40.fnt"));
            monthLabel.setFontScale(0.9f);
            monthLabel.setColor(0.63529411764f, 0.75294117647f, 1, 1);
            monthLabel.setAlignment(Align.center);
            monthLabel.setPosition(x, y + 70, Align.center);
            addActor(monthLabel);

            // The day is set to 1 before asking for the month's length. Calendar months are
            // 0-based, like the loop.
            calendar.set(year, month, 1);
            CupGroup cup = new CupGroup(2, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            cup.setPosition(x, y, Align.center);
            cup.getCup(BubbleGamePreferences.getPreferences().getAllMonthCup(year + "-" + month));
            addActor(cup);
        }
    }
}
