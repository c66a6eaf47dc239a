/*
 * Shows one month of day cells with left and right arrows, marks today, and tracks which past day
 * is selected so a daily level can be played for it. Each of the 31 day cells exists twice: the
 * visible set holds the current month, and a hidden "next" set is filled with the target month and
 * slid into view when an arrow is clicked. Each selection change is mirrored into
 * bubbleGame.screenLogic (dateYear, dateMonth, dataDay, or -1 when nothing is selected) and into a
 * button mode on dailyGroup. Per-day completion is read from preferences under keys
 * "year-month-day", where month is zero-based as returned by Calendar.MONTH.
 */
package com.cybetix.group.calendar;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.cybetix.BubbleGame;
import com.cybetix.actor.ImageExpand;
import com.cybetix.animation.spine.EffectTool;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.listener.ButtonListener;
import com.cybetix.utils.AssetsUtil;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.Constant;
import com.esotericsoftware.spine.AnimationState;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarGroup extends Group {
    /**
     * The device date captured once in initDate at construction; it decides which cell is marked
     * today and which days can be selected.
     */
    private int baseDay, baseYear, baseMonth;


    /**
     * The month on display; the arrows shift it by one month, and refreshPreDay sets it to the
     * saved date.
     */
    private Calendar calendar;

    /**
     * Indexed by the zero-based Calendar.MONTH value, so index 0 is January.
     */
    private final String[] monthName = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December", "Undecimber"};

    public ImageExpand leftArrow;	//左边箭头
    public ImageExpand rightArrow;	//右边箭头

    private Label monthLabel;
    private Table item;
    private Group moveGroup;
    private ArrayList<CalendarItemGroup> calendarItemGroups;
    /**
     * A second cell set, used only while the month slides; it is hidden again once the slide ends.
     */
    private ArrayList<CalendarItemGroup> calendarItemGroupsNext;

    private float offsetX, offsetY, maxY;
    private float weekLabelOffsetX;
    /**
     * The selected date, with a zero-based month; it is copied into screenLogic by setSelect.
     */
    public int curSelectDay, curSelectMonth, curSelectYear;


    private DailyGroup dailyGroup;
    private BubbleGame bubbleGame;

    public CalendarGroup(BubbleGame bubbleGame, DailyGroup dailyGroup) {
        this.bubbleGame = bubbleGame;
        this.dailyGroup = dailyGroup;
        // init must run first because initDate reads the Calendar that init creates.
        init();
        initDate(calendar);
    }

    private void init() {

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        setSize(700, 520);


        // 前、后一个月按钮
        leftArrow = new ImageExpand(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("arrow"), 20);
        leftArrow.setPosition(90, 480, Align.center);

        rightArrow = new ImageExpand(AssetsUtil.loadAtlas("res/daily.atlas").findRegion("arrow"), 20);
        rightArrow.setPosition(getWidth() - 90, 480, Align.center);
        rightArrow.setOrigin(Align.center);
        rightArrow.setRotation(180);

        // 年和月
        monthLabel = new Label("March 2019", AssetsUtil.getLabelStyle("res/newfont/Baloo2-Bold_48_3.fnt"));
        monthLabel.setPosition(getWidth() / 2, 485, Align.center);
        monthLabel.setAlignment(Align.center);

        // 周
        weekLabelOffsetX = 52;
        String[] weekName = new String[] {"S", "M", "T", "W", "T", "F", "S"};
        // Seven columns span 520 px, so each column step is 520 / 6 ≈ 86.7 px.
        offsetX = (getWidth() - 180) / 6;

        maxY = 345 + 60;
        // Six rows share the 405 px height, giving 67.5 px per row, enough for a month that spans
        // six weeks.
        offsetY = (maxY - 0) / 6f;

        addActor(leftArrow);
        addActor(rightArrow);
        addActor(monthLabel);

        for (int i = 0; i < 7; i++) {
            Label weekLabel = new Label("" + weekName[i], AssetsUtil.getLabelStyle("res/newfont/semi40.fnt"));
            weekLabel.setFontScale(0.9f);
            weekLabel.setColor(0.63529411764f, 0.75294117647f, 1, 1);
            weekLabel.setPosition(90 + i * offsetX, getHeight() - 120, Align.center);
            addActor(weekLabel);
        }

        // 日历
        moveGroup = new Group();
        moveGroup.setSize(626, 405);
        item = new Table();
        item.setSize(moveGroup.getWidth(), moveGroup.getHeight());
        // Clipping hides the cells that are placed one width to either side of the visible area
        // during a slide.
        item.setClip(true);
        addActor(item);
        item.addActor(moveGroup);
        // The 626 px table is centred in the 700 px panel, so its left edge sits at x = 37; a cell
        // at x 52 inside it lands at 89, under the week label at 90.
        item.setPosition(getWidth() / 2, getHeight() - 140, Align.top);

        calendarItemGroups = new ArrayList<CalendarItemGroup>();
        calendarItemGroupsNext = new ArrayList<CalendarItemGroup>();
        for (int i = 0; i < 31; i++) {
            CalendarItemGroup group = new CalendarItemGroup(bubbleGame, i + 1);
            calendarItemGroups.add(group);
            // A provisional grid that starts on the second row; refreshDate and refreshNext
            // replace it with positions computed from the month's real first weekday.
            group.setPosition(90 + (((i + 7) % 7) * offsetX),
                    maxY - (((i + 7) / 7)) * offsetY - offsetY / 2f);

            moveGroup.addActor(group);

            CalendarItemGroup group2 = new CalendarItemGroup(bubbleGame, i + 1);
            calendarItemGroupsNext.add(group2);
            group2.setPosition(90 + (((i + 7) % 7) * offsetX),
                    maxY - (((i + 7) / 7)) * offsetY - offsetY / 2f);
            moveGroup.addActor(group2);
            group2.setVisible(false);
        }

        for (int i = 0; i < calendarItemGroups.size(); i++) {
            final int id = i;
            calendarItemGroups.get(i).touchGroup.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Checked again at click time, because a cell can become finished or
                    // unselectable after the listener was added.
                    if (calendarItemGroups.get(id).getIsCanSelected()) {
                        selectCalendarItem(id);
                    }
                }
            });
        }

        leftArrow.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The shared calendar changes before the slide starts, so both refreshNext and the
                // later refreshDate read the new month.
                calendar.add(Calendar.MONTH, -1);
                // With isPre true the next cells are laid out one width (626) to the left, and
                // moving by +626 brings them exactly into place.
                refreshNext(calendar, true);

                // Input stays off for the 0.2 s slide and is turned back on in the run step.
                CalendarGroup.this.bubbleGame.getLevelScreen().inputEnable(false);
                moveGroup.addAction(
                        Actions.sequence(
                                Actions.moveBy(moveGroup.getWidth(), 0, 0.2f, Interpolation.sineOut),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        CalendarGroup.this.bubbleGame.getLevelScreen().inputEnable(true);
                                        refreshDate(calendar, true);
                                        // Once the visible cells have been refilled with the new
                                        // month, the group snaps back so they sit where the next
                                        // cells just were, which makes the swap seamless.
                                        moveGroup.setX(0);
                                        setVisNext();
                                    }
                                })
                        )
                );
            }
        });

        rightArrow.addListener(new ButtonListener(1, bubbleGame) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                calendar.add(Calendar.MONTH, 1);
                refreshNext(calendar, false);
                CalendarGroup.this.bubbleGame.getLevelScreen().inputEnable(false);

                moveGroup.addAction(
                        Actions.sequence(
                                Actions.moveBy(-moveGroup.getWidth(), 0, 0.2f, Interpolation.sineOut),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        CalendarGroup.this.bubbleGame.getLevelScreen().inputEnable(true);
                                        refreshDate(calendar, true);
                                        moveGroup.setX(0);
                                        setVisNext();
                                    }
                                })
                        )
                );
            }
        });

    }

    public boolean isTodayEqualsSelectDay() {
        // Compares against the construction-time date, not the current clock.
        return curSelectDay == baseDay && curSelectMonth == baseMonth && curSelectYear == baseYear;
    }

    private void initDate(Calendar calendar) {
        baseDay = calendar.get(Calendar.DAY_OF_MONTH);
        baseMonth = calendar.get(Calendar.MONTH);
        baseYear = calendar.get(Calendar.YEAR);
        curSelectMonth = baseMonth;
        curSelectYear = baseYear;
        curSelectDay = baseDay;
    }

    public int getCurSelectDay() {
        return curSelectDay;
    }

    public int getCurSelectMonth() {
        return curSelectMonth;
    }

    public int getCurSelectYear() {
        return curSelectYear;
    }


    public void refreshDate() {
        refreshDate(calendar, true);
    }

    //按上次选择的日期刷新日历，并恢复选中的日期
    public void refreshPreDay() {
        // Note the field name dataDay, not dateDay.
        calendar.set(bubbleGame.screenLogic.dateYear,
                bubbleGame.screenLogic.dateMonth,
                bubbleGame.screenLogic.dataDay);
        // Auto-selection is skipped here; refreshDate also overwrites curSelect* (day becomes
        // maxDay), so the saved values are restored afterwards.
        refreshDate(calendar, false);
        curSelectMonth = bubbleGame.screenLogic.dateMonth;
        curSelectYear = bubbleGame.screenLogic.dateYear;
        curSelectDay = bubbleGame.screenLogic.dataDay;
    }

    public void refreshNext(Calendar calendar, boolean isPre) {
        int day, month, year, dayOfWeek, maxDay, offset;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);	//当前日期是星期几
        maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);	//返回本月共有多少天

        // Gives the column of the 1st, where DAY_OF_WEEK is 1 for Sunday; for example, if the 15th
        // is a Friday (6), then (6 − 1 + 7) % 7 = 5, so the 1st also falls in the Friday column.
        offset = ((dayOfWeek - day % 7) + 7) % 7;
        for (int i = 0; i < calendarItemGroupsNext.size(); i++) {
            // Cells past the month's length are hidden, so a 30-day month hides cell index 30.
            if (i >= maxDay) {
                //不显示
                calendarItemGroupsNext.get(i).setVisible(false);
                continue;
            }
            calendarItemGroupsNext.get(i).setVisible(true);
            calendarItemGroupsNext.get(i).setFinish(
                    BubbleGamePreferences.getPreferences().getObtainCoin(
                            year + "-" + month + "-" + (i + 1)));
            // The column is (i + offset) % 7 and the row is (i + offset) / 7; with offset 6, day
            // 31 (i = 30) lands in row 5, the sixth and last row.
            calendarItemGroupsNext.get(i).setPosition(weekLabelOffsetX + ((i + offset) % 7) * offsetX + (isPre ? - moveGroup.getWidth() : moveGroup.getWidth()),
                    maxY - (((i + offset) / 7)) * offsetY - offsetY / 2f);
            calendarItemGroupsNext.get(i).setData(year, month, (i + 1));
            // Only the cell whose date equals the construction-time date gets the today marker.
            calendarItemGroupsNext.get(i).setToday((i + 1) == baseDay && month == baseMonth && year == baseYear);
            // Sets the grey or orange label colour and the flag that click handling checks.
            calendarItemGroupsNext.get(i).setCanselected(isCanSelected(year, month, i + 1));
        }
    }

    public void setVisNext() {
        for (CalendarItemGroup i : calendarItemGroupsNext) {
            i.setVisible(false);
        }
    }

    public void refreshDate(Calendar calendar, boolean isAutoSelect) {
        int day, month, year, dayOfWeek, maxDay, offset;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);	//当前日期是星期几
        maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);	//返回本月共有多少天

        offset = ((dayOfWeek - day % 7) + 7) % 7;
        for (int i = 0; i < calendarItemGroups.size(); i++) {
            if (i >= maxDay) {
                //不显示
                calendarItemGroups.get(i).setVisible(false);
                continue;
            }
            calendarItemGroups.get(i).setVisible(true);
            // Shows the coin sign when the day's coin has been obtained; setFinish(true) also
            // deselects the cell.
            calendarItemGroups.get(i).setFinish(BubbleGamePreferences.getPreferences().getObtainCoin(year + "-" + month + "-" + (i + 1)));
            calendarItemGroups.get(i).setPosition(weekLabelOffsetX + ((i + offset) % 7) * offsetX, maxY - (((i + offset) / 7)) * offsetY - offsetY / 2f);
            calendarItemGroups.get(i).setData(year, month, (i + 1));
            calendarItemGroups.get(i).setToday((i + 1) == baseDay && month == baseMonth && year == baseYear);
            calendarItemGroups.get(i).setCanselected(isCanSelected(year, month, i + 1));
        }
        curSelectMonth = month;
        curSelectYear = year;
        // This is a placeholder; findFirstPlay, or the caller in refreshPreDay, replaces it.
        curSelectDay = maxDay;
        if (isAutoSelect) {
            // If there is no unplayed selectable day, setSelect(false) clears screenLogic to -1.
            setSelect(findFirstPlay());
        }
        monthLabel.setText(monthName[month] + " " + year);
        monthLabel.setSize(monthLabel.getPrefWidth(), monthLabel.getPrefHeight());
        monthLabel.setPosition(getWidth() / 2, 485, Align.center);

        Calendar c = Calendar.getInstance();
        int curMonth = c.get(Calendar.MONTH);
        int curYear = c.get(Calendar.YEAR);
        // The right arrow shows only while the displayed month is earlier than the month from the
        // live clock.
        rightArrow.setVisible(year < curYear || (year == curYear && month < curMonth));
        // The left arrow shows only at an offset of 0 or 1 from the current month; for example,
        // with March current, February shows it and January hides it, so only the current month
        // and the two before it can be reached.
        leftArrow.setVisible(monthOffset(curYear, curMonth, year, month) < 2);
        int collectCoinCount =
                BubbleGamePreferences.getPreferences().getDialyCupNum(year + "-" + month);
        // getDialyCupNum is keyed by "year-month" with a zero-based month; when the count reaches
        // the month's length, the month's all-cup flag is stored.
        dailyGroup.resetCupPosition(maxDay, collectCoinCount);
        if (collectCoinCount >= maxDay) {
            BubbleGamePreferences.getPreferences().setAllMonthCup(year + "-" + month, true);
        }
    }


    public int getTargetMonthDay() {
        // Returns the collected count for the selected month, not a day number.
        return BubbleGamePreferences.getPreferences().getDialyCupNum(curSelectYear + "-" + curSelectMonth);
    }

    //选中指定序号的日期格子
    private void selectCalendarItem(int id) {
        // An id of -1 matches no index, so every cell is deselected and the selection is cleared.
        boolean isClearSelect = (id == -1);
        for (int i = 0; i < calendarItemGroups.size(); i++) {
            if (i != id) {
                calendarItemGroups.get(i).setSelected(false, false);
            } else {

                // This is selected without the pop animation; an unselectable target clears the
                // selection instead.
                if (calendarItemGroups.get(i).getIsCanSelected()) {
                    calendarItemGroups.get(i).setSelected(true, false);
                    curSelectDay = calendarItemGroups.get(i).day;
                    curSelectMonth = calendarItemGroups.get(i).month;
                    curSelectYear = calendarItemGroups.get(i).year;

                } else {
                    calendarItemGroups.get(i).setSelected(false, false);
                    isClearSelect = true;
                }
            }
        }
        setSelect(!isClearSelect);
    }

    public void setSelect(boolean isYellow){
        if (isYellow){
            // Mode 0 is used when the selection is today and mode 1 for another past day; what the
            // modes show is up to dailyGroup.
            if (isTodayEqualsSelectDay()) {
                dailyGroup.resetButton(0);
            } else {
                dailyGroup.resetButton(1);
            }
            bubbleGame.screenLogic.dateYear = curSelectYear;
            bubbleGame.screenLogic.dateMonth = curSelectMonth;
            bubbleGame.screenLogic.dataDay = curSelectDay;
        } else {
            // -1 in all three fields marks that no date is selected.
            bubbleGame.screenLogic.dateYear = -1;
            bubbleGame.screenLogic.dateMonth = -1;
            bubbleGame.screenLogic.dataDay = -1;
            dailyGroup.resetButton(2);
        }
    }

    private boolean isCanSelected(int year, int month, int day) {
        // Compares year, then month, then day against the base date; for example, with a base of
        // month 2 day 10, day 10 is true, day 11 is false, and any day in month 1 is true.
        if (year > baseYear) {
            return false;
        } else if (year < baseYear) {
            return true;
        } else {
            if (month > baseMonth) {
                return false;
            } else if (month < baseMonth) {
                return true;
            } else {
                return day <= baseDay;
            }
        }

    }

    public Calendar getCalendar() {
        return calendar;
    }

    public String getBasedayString() {
        // Space separated, with a zero-based month.
        return baseYear + " " + baseMonth + " " + baseDay;
    }

    public void collectCoin() {
        for (int i = 0; i < calendarItemGroups.size(); i++) {
            final CalendarItemGroup cig = calendarItemGroups.get(i);
            // Only the first cell that matches the selected date is animated (see the break
            // below).
            if (curSelectYear == cig.year && curSelectMonth == cig.month && curSelectDay == cig.day) {
                cig.setFinish(false);
                final MySpineActor coin = new MySpineActor(Constant.Daily_Coin2);
                coin.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
                addActor(coin);

                coin.setAnimation("animation2");
                // Cells sit at x 0 inside item, so item's position plus the cell's position gives
                // the cell's location in this panel.
                coin.addAction(Actions.moveTo(item.getX() + cig.getX(),
                        item.getY() + cig.getY(), 0.4f));
                coin.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        coin.clearSpineListeners();
                        coin.remove();
                        // Marking the cell finished also deselects it, so findFirstPlay can then
                        // move the highlight to another unplayed day.
                        cig.setFinish(true);
                        setSelect(findFirstPlay());

                        final EffectTool effectTool = new EffectTool("res/lizi/coinfei/glow_tuo");
                        effectTool.init();
                        effectTool.setPosition(item.getX() + cig.getX(),
                                item.getY() + cig.getY(), Align.center);
                        addActor(effectTool);
                        // The glow moves to a fixed point below the panel over 0.5 s, then
                        // dailyGroup is credited with one coin.
                        effectTool.addAction(Actions.sequence(
                                Actions.moveTo(120, -95, 0.5f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        effectTool.remove();
                                        dailyGroup.getOneCoin();
                                    }
                                })
                        ));
                    }
                });
                break;
            }
        }
    }

    public boolean findFirstPlay() {

        for (int i = 0; i < calendarItemGroups.size(); i++) {
            // Clears every highlight first, so at most one cell ends up selected.
            calendarItemGroups.get(i).setSelected(false, false);
        }

        // Scans from day 31 down, so the latest unplayed selectable day wins; hidden cells past
        // maxDay are skipped through isVisible.
        for (int i = calendarItemGroups.size(); i > 0; i--) {
            CalendarItemGroup cig = calendarItemGroups.get(i - 1);
            // The key uses curSelectYear and curSelectMonth, which refreshDate sets to the
            // displayed month before calling this.
            if (cig.isVisible() && cig.getIsCanSelected() && !BubbleGamePreferences.getPreferences().getObtainCoin(curSelectYear + "-" + curSelectMonth + "-" + (i))) {
                calendarItemGroups.get(i - 1).setSelected(true, true);
                curSelectDay = calendarItemGroups.get(i - 1).day;
                return true;
            }
        }
        return false;
    }


    public int monthOffset(int curYear, int curMonth, int year, int month) {
        // Counts whole months; for example, a current month of 2024 January (0) against 2023
        // November (10) gives 12 − 10 = 2.
        return (curYear - year) * 12 + (curMonth - month);
    }
}
