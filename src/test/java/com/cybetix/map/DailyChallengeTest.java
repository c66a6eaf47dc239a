/*
 * Drives one shared game through the daily-challenge calendar and the Exhibition Hall, with
 * MapDriver and GameHarness doing the waiting and tapping. Each test calls mapAt25 to seed
 * preferences before the map is built, then opens the Daily tab with openDailyTab and checks
 * screenLogic fields, saved preferences and logged events. The tests share the preference store
 * and the game, so the name-ascending order matters. The z test runs last because it writes
 * today's coin and cup count and changes gold. Every date key is built from TODAY, which is read
 * once when the class loads.
 */
package com.cybetix.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cybetix.BubbleGame;
import com.cybetix.GameHarness;
import com.cybetix.dialog.CollectDialog;
import com.cybetix.dialog.DailyChallengeDialog;
import com.cybetix.dialog.LoadingDialog;
import com.cybetix.dialog.PropLaunchDialog;
import com.cybetix.dialog.ReadyGoDialog;
import com.cybetix.group.DownDailyGroup;
import com.cybetix.group.calendar.CalendarItemGroup;
import com.cybetix.group.calendar.CupGroup;
import com.cybetix.group.calendar.DailyGroup;
import com.cybetix.group.calendar.ExhibitionHall;
import com.cybetix.group.calendar.YearHall;
import com.cybetix.screen.GameScreen;
import com.cybetix.screen.LevelScreen;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.Calendar;
import java.util.List;

import static com.cybetix.map.MapDriver.*;
import static org.junit.Assert.*;

/**
 * The daily challenge (a calendar of coin levels) and the Exhibition Hall, reached from level 25,
 * then the calendar's rules: which days can be played, which is picked, and the month's cups.
 * The tests run in name order on one game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DailyChallengeTest {

    /**
     * Read once so every key in every test comes from the same date; MONTH is Calendar's
     * zero-based month, so January appears in the keys as 0.
     */
    private static final Calendar TODAY = Calendar.getInstance();
    /**
     * The first-in-today key joins these with spaces, while the coin and cup keys join them with
     * dashes, so the two key formats must not be swapped.
     */
    private static final int YEAR = TODAY.get(Calendar.YEAR), MONTH = TODAY.get(Calendar.MONTH), DAY = TODAY.get(Calendar.DAY_OF_MONTH);

    private static BubbleGamePreferences prefs() {
        return BubbleGamePreferences.getPreferences();
    }

    /**
     * Seeds the state of a player who has just finished level 25 with level 26 open and all seven
     * daily missions done, so no mission chest interrupts the map. The caller's state runs last so
     * it can override any of these values.
     */
    private static LevelScreen mapAt25(Runnable state) {
        BubbleGame game = game();
        return enterMap(() -> {
            prefs().setFirstGame(false);
            prefs().setCustomNum(26);
            game.screenLogic.customNum = 25;
            GameConfigure.getPreferences().setDailyProgress(7);
            state.run();
        });
    }

    private static DailyGroup dailyTab() {
        return (DailyGroup) find(GameHarness.stage().getRoot(), a -> a instanceof DailyGroup);
    }

    /** Taps the right half of the tab bar and waits for the Daily tab to slide in. */
    private static DailyGroup openDailyTab() {
        // The map opens with the ReadyGo prompt, which must be closed before the tab bar takes
        // taps.
        GameHarness.waitFor(() -> top() instanceof ReadyGoDialog, 10);
        backKey();
        waitNoDialog();
        Actor bar = find(GameHarness.stage().getRoot(), a -> a instanceof DownDailyGroup);
        // tapAt goes through the input processor, so a tap sent before one is set would be lost.
        GameHarness.waitFor(() -> Gdx.input.getInputProcessor() != null, 5);
        // Three quarters of the width and half the height is the centre of the bar's right half,
        // where the Daily tab button lies.
        GameHarness.tapAt(bar.getWidth() * 3 / 4, bar.getHeight() / 2);
        // The tab counts as open only when the bar has left its home state and the tab has slid
        // fully to x = 0; an earlier tap would hit a group still moving.
        GameHarness.waitFor(() -> !((DownDailyGroup) bar).isIshome() && dailyTab().getX() == 0, 5);
        return dailyTab();
    }

    /** Waits for the coin level's intro, then ends it as its win does with the coins hit. */
    private static void winCoinLevel(int coins) {
        BubbleGame game = game();
        GameHarness.waitFor(() -> game.getScreen() instanceof GameScreen, 10);
        // Checks that the daily coin level was loaded and not an ordinary level before the win is
        // faked.
        assertTrue(GameHarness.call(() -> game.screenLogic.dailyCustom));
        waitDialog(PropLaunchDialog.class, 10);
        // PropLaunchDialog followed by an empty dialog stack marks the end of the intro. Only
        // after that is CollectDialog shown, so nothing is stacked over it.
        GameHarness.waitFor(() -> top() == null, 10);
        GameHarness.run(() -> game.getGameScreen().getManager().showDialog(new CollectDialog(game, coins, 0f)));
    }

    @Test
    public void a_challengeOffersOncePerDay_playOpensTheDailyTab() {
        BubbleGame game = game();
        mapAt25(() -> {
        });
        DailyChallengeDialog offer = waitDialog(DailyChallengeDialog.class, 10);
        // The first map entry of the day shows the offer and records the day under the
        // space-joined key.
        assertTrue(GameHarness.call(() -> prefs().getFirstInToday(YEAR + " " + MONTH + " " + DAY)));
        tapRegion(offer, "buttonbg0");
        GameHarness.waitFor(() -> dailyTab().getX() == 0, 5);
        // The second entry on the same day gets the usual ReadyGo prompt instead of the offer, and
        // no coin level is armed.
        mapAt25(() -> {
        });
        waitDialog(ReadyGoDialog.class, 10);
        assertFalse(GameHarness.call(() -> game.screenLogic.dailyCustom));
    }

    @Test
    public void b_todayIsFree_playsTheDaysCoinLevel() {
        BubbleGame game = game();
        mapAt25(() -> {
        });
        DailyGroup daily = openDailyTab();
        int mark = mark();
        tapRegion(daily, "buttonbg0");
        GameHarness.waitFor(() -> game.getScreen() instanceof GameScreen, 10);
        // Today's coin level is (MONTH * 31 + DAY) % 50 + 1, which always lies from 1 to 50. For
        // example, MONTH 2 and DAY 10 give 72 % 50 + 1 = 23.
        assertEquals((MONTH * 31 + DAY) % 50 + 1, (int) GameHarness.call(() -> game.screenLogic.dailyCustomNum));
        assertTrue(GameHarness.call(() -> game.screenLogic.isToday));
        assertEquals(1, events("daily_level_start", mark).size());
    }

    @Test
    public void c_pastDayNeedsAVideo() {
        BubbleGame game = game();
        mapAt25(() -> {
        });
        DailyGroup daily = openDailyTab();
        // Cloned so that moving back a month does not shift TODAY, which the other tests still
        // read.
        Calendar before = (Calendar) TODAY.clone();
        before.add(Calendar.MONTH, -1);
        // getActualMaximum follows each month's length, so the expected day is 28 after a non-leap
        // February and 31 after a 31-day month.
        int last = before.getActualMaximum(Calendar.DAY_OF_MONTH);
        tapRegion(daily, "arrow");
        // The arrow moves the calendar back a month, and the game then selects that month's last
        // day.
        GameHarness.waitFor(() -> game.screenLogic.dateMonth == before.get(Calendar.MONTH) && game.screenLogic.dataDay == last, 5);
        int mark = mark();
        tapRegion(daily, "buttonvideo");
        waitDialog(LoadingDialog.class, 5);
        GameHarness.waitFor(() -> game.getScreen() instanceof GameScreen, 10);
        // The same level formula applies to past days; for example, month 4 and day 30 give 154 %
        // 50 + 1 = 5.
        assertEquals((before.get(Calendar.MONTH) * 31 + last) % 50 + 1, (int) GameHarness.call(() -> game.screenLogic.dailyCustomNum));
        assertFalse(GameHarness.call(() -> game.screenLogic.isToday));
        // The first ad shown after the mark must come from ad point 5, the past-day video.
        assertTrue(events("ad_show", mark).get(0).contains("ad_point=5"));
    }

    @Test
    public void d_calendar_pastDaysPlayable_latestUncollectedSelected() {
        BubbleGame game = game();
        // Marks today's coin as collected, so today is not selectable and only earlier days
        // remain.
        mapAt25(() -> prefs().setObatinCoin(YEAR + "-" + MONTH + "-" + DAY, true));
        DailyGroup daily = openDailyTab();
        List<CalendarItemGroup> days = GameHarness.all(daily, CalendarItemGroup.class);
        // There is one calendar cell per day of the current month.
        assertEquals(TODAY.getActualMaximum(Calendar.DAY_OF_MONTH), days.size());
        for (CalendarItemGroup day : days) {
            // Days up to today can be picked, except a day whose coin is already collected.
            assertEquals("day " + day.day, day.day < DAY, GameHarness.call(day::getIsCanSelected));
        }
        if (DAY > 1) {
            // The latest selectable day is yesterday, and a past day is offered through the video
            // button. On the 1st nothing is selectable, and dataDay holds -1.
            assertEquals(DAY - 1, (int) GameHarness.call(() -> game.screenLogic.dataDay));
            assertNotNull(find(daily, region("buttonvideo")));
        } else {
            assertEquals(-1, (int) GameHarness.call(() -> game.screenLogic.dataDay));
        }
    }

    @Test
    public void e_cups_at7And14DaysAndTheWholeMonth() {
        String month = YEAR + "-" + MONTH;
        int max = TODAY.getActualMaximum(Calendar.DAY_OF_MONTH);
        mapAt25(() -> prefs().setDialyCupNum(month, 14));
        DailyGroup daily = openDailyTab();
        // A count of 14 reaches the 7-day and 14-day cups but not the whole-month cup.
        assertEquals(2, ticks(daily));
        assertFalse(GameHarness.call(() -> prefs().getAllMonthCup(month)));
        mapAt25(() -> prefs().setDialyCupNum(month, max));
        daily = openDailyTab();
        assertEquals(3, ticks(daily));
        assertTrue(GameHarness.call(() -> prefs().getAllMonthCup(month)));
        // Puts the count back to 1 so that the month's maximum does not carry into the tests that
        // follow.
        GameHarness.run(() -> prefs().setDialyCupNum(month, 1));
    }

    /**
     * Counts the cups that show a tick region, which is how a won cup is displayed.
     */
    private static int ticks(DailyGroup daily) {
        int n = 0;
        for (CupGroup cup : GameHarness.all(daily, CupGroup.class)) {
            if (find(cup, region("tick")) != null) n++;
        }
        return n;
    }

    @Test
    public void f_exhibitionHall_showsEachYearsMonthCups() {
        // Marks month index 4 of a single year as won, so that year's hall should tick only its
        // fifth cup.
        mapAt25(() -> prefs().setAllMonthCup("2023-4", true));
        DailyGroup daily = openDailyTab();
        tapRegion(daily, "trophy");
        GameHarness.waitFor(() -> find(GameHarness.stage().getRoot(), a -> a instanceof ExhibitionHall) != null, 5);
        ExhibitionHall hall = (ExhibitionHall) find(GameHarness.stage().getRoot(), a -> a instanceof ExhibitionHall);
        List<YearHall> years = GameHarness.all(hall, YearHall.class);
        // The hall holds two year pages; the first has twelve month cups, one for each month index
        // from 0 to 11.
        assertEquals(2, years.size());
        List<CupGroup> cups2023 = GameHarness.all(years.get(0), CupGroup.class);
        assertEquals(12, cups2023.size());
        for (int m = 0; m < 12; m++) {
            assertEquals("month " + m, m == 4, find(cups2023.get(m), region("tick")) != null);
        }
        assertNotNull(find(hall, region("nian2023")));
        // The arrow pages to the next year's hall, and XX removes the hall from the stage.
        tapRegion(hall, "arrow");
        GameHarness.waitFor(() -> find(hall, region("nian2024")) != null, 5);
        tapRegion(hall, "XX");
        GameHarness.waitFor(() -> hall.getStage() == null, 5);
    }

    @Test
    public void z_coinLevelPaysAThird_andCountsTheDayOnce() {
        BubbleGame game = game();
        String month = YEAR + "-" + MONTH;
        mapAt25(() -> {
            // Clears today's coin and sets the cup count to 3, so a win is expected to move the
            // count to 4.
            prefs().setObatinCoin(month + "-" + DAY, false);
            prefs().setDialyCupNum(month, 3);
        });
        // With the coin cleared, the tab's play button starts today's coin level.
        tapRegion(openDailyTab(), "buttonbg0");
        int gold = GameHarness.call(() -> prefs().getGold());
        int mark = mark();
        winCoinLevel(10);
        CollectDialog collect = waitDialog(CollectDialog.class, 5);
        // The day is recorded as collected, and the cup count has risen by one, when the collect
        // dialog appears.
        assertTrue(GameHarness.call(() -> prefs().getObtainCoin(month + "-" + DAY)));
        assertEquals(4, (int) GameHarness.call(() -> prefs().getDialyCupNum(month)));
        assertEquals(1, events("daily_level_exit", mark).size());
        tapRegion(collect, "buttonbg0");
        // Claiming a win of 10 coins adds 4 gold.
        GameHarness.waitFor(() -> prefs().getGold() == gold + 4, 5);
        // Back on the map the Daily tab is shown and the day's coin flies to the calendar.
        GameHarness.waitFor(() -> game.getScreen() instanceof LevelScreen, 10);
        GameHarness.waitFor(() -> dailyTab() != null && dailyTab().getX() == 0, 5);
        // The same day won again pays again but counts the day once.
        GameHarness.run(() -> game.setScreen(game.getGameScreen()));
        winCoinLevel(10);
        waitDialog(CollectDialog.class, 5);
        // A second win of the same day leaves the cup count at 4.
        assertEquals(4, (int) GameHarness.call(() -> prefs().getDialyCupNum(month)));
    }

}
