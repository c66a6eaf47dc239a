/*
 * Drives the level map's dialogs and timers from the running game through MapDriver's helpers,
 * which tap named regions, wait for dialogs and read the event log. Each scenario first calls
 * mapAfterLevel, whose state runnable seeds the preferences the map reads on entry. Because every
 * test shares one game and its saved preferences, each test sets every value it depends on instead
 * of trusting the previous test. Balances are checked by comparing wallet snapshots taken before
 * and after an action, and logged events are counted only from a mark() taken just before the
 * action. Once z_ has run, the game thread is gone, so it has to sort last.
 */
package com.cybetix.map;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cybetix.BubbleGame;
import com.cybetix.GameHarness;
import com.cybetix.animation.spine.MySpineActor;
import com.cybetix.dialog.DailySuppliesDialog;
import com.cybetix.dialog.FreeCoinsDialog;
import com.cybetix.dialog.LoadingDialog;
import com.cybetix.dialog.MissionDialog;
import com.cybetix.dialog.NewLevelDialog;
import com.cybetix.dialog.OpenDailyGiftDialog;
import com.cybetix.dialog.OpenDailyGiftDialog2;
import com.cybetix.dialog.OpenGiftDialog;
import com.cybetix.dialog.PropLaunchDialog;
import com.cybetix.dialog.QuestBoosterDialog;
import com.cybetix.dialog.QuitDialog;
import com.cybetix.dialog.RateDialog;
import com.cybetix.dialog.ReadyGoDialog;
import com.cybetix.dialog.SettingDialog;
import com.cybetix.dialog.WinDialog;
import com.cybetix.group.GoldTop;
import com.cybetix.group.LevelButton;
import com.cybetix.group.OneMission;
import com.cybetix.group.TimeBorad;
import com.cybetix.screen.GameScreen;
import com.cybetix.screen.LevelScreen;
import com.cybetix.utils.StringUtils;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.cybetix.utils.preferences.GameConfigure;
import com.cybetix.utils.preferences.VerionPreferences;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import static com.cybetix.map.MapDriver.*;
import static org.junit.Assert.*;

/**
 * The level map's jobs, each reached from the desktop start as a player reaches it, then the rules
 * they rest on (the daily mission picker, the booster and midnight clocks, the gift-box levels).
 * The tests run in name order on one game; the last one quits it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelMapJobsTest {

    private static BubbleGamePreferences prefs() {
        return BubbleGamePreferences.getPreferences();
    }

    private static GameConfigure config() {
        return GameConfigure.getPreferences();
    }

    /** Gold, the four prop counts, then the Butterfly Jar and Color Spray counts. */
    private static int[] wallet() {
        // The layout is index 0 gold, 1 to 4 props 0 to 3, 5 jars, 6 sprays, and expectedLastGift
        // and the tests index it this way; reading everything in one call gives values from a
        // single moment.
        return GameHarness.call(() -> new int[]{prefs().getGold(), prefs().getPropNum(0), prefs().getPropNum(1),
                prefs().getPropNum(2), prefs().getPropNum(3), prefs().getSuperStarsNum(), prefs().getSuperBrushNum()});
    }

    /**
     * Returns to the map from a won level (the player's level, which the map reads), with the
     * day's missions all done unless the state says otherwise.
     */
    private static LevelScreen mapAfterLevel(int level, Runnable state) {
        BubbleGame game = game();
        return enterMap(() -> {
            prefs().setFirstGame(false);
            // The saved level is one past the won level while screenLogic.customNum holds the won
            // level itself, so mapAfterLevel(12, ...) puts a player on level 13 who has just won
            // 12.
            prefs().setCustomNum(level + 1);
            game.screenLogic.customNum = level;
            // A progress of 7 counts all seven daily missions as done, so no mission chest opens
            // on entry unless the state runnable lowers it.
            config().setDailyProgress(7);
            // The runnable runs after the defaults, so any value it sets overrides them.
            state.run();
        });
    }

    /** Waits for the map's ReadyGo prompt and closes it with the back key. */
    private static void dismissReadyGo() {
        waitDialog(ReadyGoDialog.class, 10);
        backKey();
        waitNoDialog();
    }

    /** Plays the level the map's ReadyGo prompt offers, and waits for its intro to end. */
    private static void playFromReadyGo() {
        BubbleGame game = game();
        ReadyGoDialog ready = waitDialog(ReadyGoDialog.class, 10);
        tapRegion(ready, "buttonbg*");
        // The test waits in three stages: for the game screen, then for its prop intro dialog, and
        // then until no dialog is on top, so later taps and wins land on the level rather than on
        // an intro.
        GameHarness.waitFor(() -> game.getScreen() instanceof GameScreen, 10);
        waitDialog(PropLaunchDialog.class, 10);
        GameHarness.waitFor(() -> top() == null, 10);
    }

    /** Ends the level as its win does (GameScreen.showWinDlg opens this dialog). */
    private static WinDialog win(int level) {
        BubbleGame game = game();
        // The dialog is built and shown through the game screen's manager inside GameHarness.run,
        // so the level is never actually played to its end.
        GameHarness.run(() -> game.getGameScreen().getManager().showDialog(new WinDialog(game, level, 0f)));
        return waitDialog(WinDialog.class, 5);
    }

    @Test
    public void a_giftBoxAfterLevel12_videoTriplesIt() {
        // The one-element array lets the lambda store the starting balances, which it reads inside
        // the state runnable before the map opens the gift box.
        int[][] start = new int[1][];
        mapAfterLevel(12, () -> start[0] = new int[]{prefs().getGold(), prefs().getPropNum(0), prefs().getPropNum(1),
                prefs().getPropNum(2), prefs().getPropNum(3)});
        OpenGiftDialog gift = waitDialog(OpenGiftDialog.class, 10);
        assertTrue(GameHarness.call(() -> config().getlevelGift(12)));
        // Taking the mark before the taps means events(...) only counts what the gift and its
        // video log.
        int mark = mark();
        tapRegion(gift, "TapToOpen");
        tapRegion(gift, "buttonad3");
        waitDialog(LoadingDialog.class, 3);
        GameHarness.waitFor(() -> gift.getStage() == null, 15);
        int[] now = wallet();
        // Level 12 has the bomb (level 4) and the missile (level 8) unlocked, or 10/15/20 coins.
        int gold = now[0] - start[0][0];
        // A coin reward is tripled, so 10, 15 or 20 coins arrive as 30, 45 or 60, along with
        // exactly one resource_collect event.
        if (gold != 0) {
            assertTrue("gold " + gold, gold == 30 || gold == 45 || gold == 60);
            assertEquals(1, events("resource_collect", mark).size());
        } else {
            // The XOR requires that exactly one of the bomb (index 1) or the rocket (index 4) rose
            // by 3, which is a single tripled item and never both.
            assertTrue((now[1] - start[0][1] == 3) ^ (now[4] - start[0][4] == 3));
            assertEquals(1, events("item_collect", mark).size());
        }
        assertEquals(0, now[2] - start[0][2]);
        assertEquals(0, now[3] - start[0][3]);
        // The first ad shown after the mark has to come from ad point 3, the gift's video button.
        assertTrue(events("ad_show", mark).get(0).contains("ad_point=3"));
        dismissReadyGo();
    }

    @Test
    public void b_missionBarOpensTheDayMissions() {
        mapAfterLevel(13, () -> {
            // The seven underscore-separated ids are the day's pick, one per mission slot, and the
            // same string recurs so that the missions are known.
            config().setDailyMission(today(), "3_0_0_0_0_0_9");
            config().setDailyProgress(0);
            config().setDailyMissionProgress(0);
        });
        dismissReadyGo();
        tapRegion(GameHarness.stage().getRoot(), "missionbg");
        MissionDialog dialog = waitDialog(MissionDialog.class, 5);
        // The dialog shows one OneMission row for each of the seven slots in the stored pick.
        assertEquals(7, GameHarness.all(dialog, OneMission.class).size());
        backKey();
        waitNoDialog();
    }

    @Test
    public void c_winCountsTheMission_chestPaysOnTheMap() {
        BubbleGame game = game();
        mapAfterLevel(12, () -> {
            // Level 12's box is already marked as claimed, so the map opens ReadyGo and not the
            // gift box that test a waited for.
            config().setlevelGift(12, true);
            config().setDailyMission(today(), "3_0_0_0_0_0_9");
            config().setDailyProgress(0);
            config().setDailyMissionProgress(1);
            prefs().setStartDoubleReward(true);
        });
        // Play level 13 and win it: the win dialog credits "Win 2 levels" (slot 1, row 3).
        playFromReadyGo();
        WinDialog win = win(13);
        // A single win moves the mission counter from the seeded 1 to 2, which is the count the
        // mission needs.
        assertEquals(2, (int) GameHarness.call(() -> config().getDailyMissionProgress()));
        int[] before = wallet();
        int mark = mark();
        tapRegion(win, "nextbg*");
        GameHarness.waitFor(() -> game.getScreen() instanceof LevelScreen, 10);
        OpenDailyGiftDialog chest = waitDialog(OpenDailyGiftDialog.class, 15);
        // Reward 2 is one bomb, prop 0, credited as the chest opens.
        assertEquals(before[1] + 1, wallet()[1]);
        // The daily progress moves from 0 to 1 once the chest has credited the completed mission.
        GameHarness.waitFor(() -> config().getDailyProgress() == 1, 5);
        assertEquals(1, events("daily_mission_complete", mark).size());
        // Completing one mission starts the next one, so each event is logged exactly once.
        assertEquals(1, events("daily_mission_start", mark).size());
        tapRegion(chest, "TapToOpen");
        tapRegion(chest, "buttonbg0");
        dismissReadyGo();
    }

    /** What the final chest's record names, credited to the prop each name stands for. */
    private static int[] expectedLastGift(int[] before, String record) {
        // The clone leaves the caller's before snapshot untouched, and the fixed 50 gold is added
        // first.
        int[] expected = before.clone();
        expected[0] += 50;
        // The record reads as "Gold" followed by item names. For example, "Gold_bombgift_penqi"
        // expects gold +50, index 1 +1 and index 6 +1, and any name not listed here fails the
        // test.
        String[] names = record.split("_");
        assertEquals("Gold", names[0]);
        for (int i = 1; i < names.length; i++) {
            switch (names[i]) {
                case "bombgift": expected[1]++; break;
                case "rainbowgift": expected[2]++; break;
                case "lightninggift": expected[3]++; break;
                case "rocketgift": expected[4]++; break;
                case "butterflballs": expected[5]++; break;
                case "penqi": expected[6]++; break;
                default: fail(names[i]);
            }
        }
        return expected;
    }

    @Test
    public void d_seventhMission_finalChestPaysGoldAndTwoItems() {
        mapAfterLevel(13, () -> {
            prefs().setStartDoubleReward(true);
            config().setDailyMission(today(), "3_0_0_0_0_0_9");
            // With six of the seven missions counted as done, opening this chest leads straight to
            // the final chest, and the progress reaches 7.
            config().setDailyProgress(6);
            config().setDailyMissionProgress(4);
        });
        OpenDailyGiftDialog chest = waitDialog(OpenDailyGiftDialog.class, 15);
        int[] before = wallet();
        tapRegion(chest, "TapToOpen");
        tapRegion(chest, "buttonbg0");
        OpenDailyGiftDialog2 last = waitDialog(OpenDailyGiftDialog2.class, 15);
        assertEquals(7, (int) GameHarness.call(() -> config().getDailyProgress()));
        // The record is read only after the final chest has opened, because that is when it names
        // the items that chest credited.
        String record = GameHarness.call(() -> config().getCompleteDailyGift());
        assertArrayEquals(record, expectedLastGift(before, record), wallet());
        assertNull(GameHarness.saved("BubbleGamePreferences", "propNum-1"));
        tapRegion(last, "TapToOpen");
        tapRegion(last, "buttonbg0");
        dismissReadyGo();
    }

    @Test
    public void e_allDone_videoRefreshesTheMissions() {
        mapAfterLevel(13, () -> {
            config().setDailyMission(today(), "3_0_0_0_0_0_9");
            config().setDailyProgress(7);
            // A refresh count of 0 for today makes the refresh button available, and the wait
            // below expects the video to raise it to 1.
            config().setRefreshDaily(today(), 0);
        });
        dismissReadyGo();
        int mark = mark();
        tapRegion(GameHarness.stage().getRoot(), "refresh");
        waitDialog(LoadingDialog.class, 5);
        GameHarness.waitFor(() -> config().getRefreshDaily(today()) == 1, 10);
        assertEquals(0, (int) GameHarness.call(() -> config().getDailyProgress()));
        // The refresh has to store a different pick from the seeded one, and the map then shows
        // its mission icons again.
        assertNotEquals("3_0_0_0_0_0_9", GameHarness.call(() -> config().getDailyMission(today())));
        assertNotNull(find(GameHarness.stage().getRoot(), region("missionid*")));
        assertTrue(events("ad_show", mark).get(0).contains("ad_point=4"));
        waitNoDialog();
    }

    @Test
    public void f_questBooster_videoStartsThirtyMinutes() {
        mapAfterLevel(13, () -> {
            prefs().setStartDoubleReward(true);
            // The booster is switched on but has a start time of 0, so it counts as not running
            // until the video stores a real start.
            prefs().setDoubleRewardTime(0);
            config().setDailyProgress(0);
        });
        dismissReadyGo();
        int mark = mark();
        // The booster's entry is the spine actor that is 127 wide; the first actor matching that
        // is tapped.
        tapFirst(GameHarness.stage().getRoot(), a -> a instanceof MySpineActor && a.getWidth() == 127f);
        QuestBoosterDialog booster = waitDialog(QuestBoosterDialog.class, 5);
        tapRegion(booster, "watch");
        GameHarness.waitFor(() -> prefs().getDoubleRewardTime() > 0, 10);
        assertTrue(GameHarness.call(StringUtils::inDouble));
        assertTrue(events("ad_show", mark).get(0).contains("ad_point=6"));
        // The start button counts the thirty minutes down.
        assertTrue(GameHarness.call(() -> {
            for (Label label : GameHarness.all(GameHarness.stage().getRoot(), Label.class)) {
                // Both 30:00 and 29:5x are accepted, which allows up to ten seconds to pass
                // between the video and this check.
                if (label.getText().toString().matches("30:00|29:5\\d")) return true;
            }
            return false;
        }));
        // A win now counts double: "Win 2 levels" is done by one win.
        GameHarness.run(() -> {
            config().setDailyMission(today(), "3_0_0_0_0_0_9");
            config().setDailyMissionProgress(0);
        });
        tapFirst(GameHarness.stage().getRoot(), a -> a instanceof LevelButton);
        playFromReadyGo();
        win(13);
        assertEquals(2, (int) GameHarness.call(() -> config().getDailyMissionProgress()));
        // Pushing the start back 1801 seconds puts it past the 1800-second window, so the booster
        // has ended, and the sleep gives the map a second to act on that.
        GameHarness.run(() -> prefs().setDoubleRewardTime(System.currentTimeMillis() - 1801 * 1000L));
        GameHarness.sleep(1f);
    }

    @Test
    public void g_dailySupplies_threeVideosThenAGift() {
        // Two of today's three videos were watched earlier.
        mapAfterLevel(13, () -> config().setVideoCoinTimes(today(), 2));
        dismissReadyGo();
        int[] before = wallet();
        int mark = mark();
        tapRegion(GameHarness.stage().getRoot(), "newad");
        DailySuppliesDialog supplies = waitDialog(DailySuppliesDialog.class, 5);
        tapRegion(supplies, "watch");
        GameHarness.waitFor(() -> config().getVideoCoinTimes(today()) == 3, 10);
        OpenGiftDialog gift = waitDialog(OpenGiftDialog.class, 10);
        int[] now = wallet();
        assertEquals(before[0] + 50, now[0]);
        // Across the four prop counts together, exactly one item must have been added, whichever
        // prop it was.
        assertEquals(1, now[1] + now[2] + now[3] + now[4] - before[1] - before[2] - before[3] - before[4]);
        assertNull(find(GameHarness.stage().getRoot(), region("newad")));
        assertTrue(events("ad_show", mark).get(0).contains("ad_point=2"));
        tapRegion(gift, "TapToOpen");
        // The claim button has no named region here, so it is picked by its 200 by 70 size and by
        // having listeners.
        tapFirst(gift, a -> a.getWidth() == 200f && a.getHeight() == 70f && a.getListeners().size > 0);
        // The free claim is taken: a tap on the fading video button gives nothing more.
        GameHarness.tap(find(gift, region("buttonad3")));
        waitNoDialog();
        // The wallet has to equal the snapshot taken right after the gift, and only the one
        // earlier ad may have been logged.
        assertArrayEquals(now, wallet());
        assertEquals(1, events("ad_show", mark).size());
    }

    @Test
    public void h_freeCoins_videoGivesFifty() {
        mapAfterLevel(13, () -> {
        });
        dismissReadyGo();
        int gold = wallet()[0];
        int mark = mark();
        tapFirst(GameHarness.stage().getRoot(), a -> a instanceof GoldTop);
        FreeCoinsDialog coins = waitDialog(FreeCoinsDialog.class, 5);
        tapRegion(coins, "watch");
        // The wait is for exactly 50 more coins than the balance read before the tap.
        GameHarness.waitFor(() -> prefs().getGold() == gold + 50, 10);
        waitNoDialog();
        assertTrue(events("ad_show", mark).get(0).contains("ad_point=2"));
        assertEquals(1, events("resource_collect", mark).size());
    }

    @Test
    public void i_settings_togglesSavedAtOnce_rateReachesThePlatform() {
        mapAfterLevel(13, () -> {
        });
        dismissReadyGo();
        tapRegion(GameHarness.stage().getRoot(), "settingbtn");
        SettingDialog settings = waitDialog(SettingDialog.class, 5);
        tapRegion(settings, "sound_big");
        // GameHarness.saved reads the stored value while the dialog is still open, so each toggle
        // is checked as having been written immediately.
        assertEquals("false", GameHarness.saved("BubbleGamePreferences", "KEYSOUND"));
        tapRegion(settings, "music_big");
        assertEquals("false", GameHarness.saved("BubbleGamePreferences", "KEYMUSIC"));
        tapRegion(settings, "Vibration_big");
        assertEquals("false", GameHarness.saved("BubbleGamePreferences", "KEYSHAKE"));
        tapRegion(settings, "notification_big");
        assertEquals("false", GameHarness.saved("BubbleGamePreferences", "Notifications"));
        // The second sound toggle switches sound back on, and the saved value turns to true again.
        tapRegion(settings, "sound2_big");
        assertEquals("true", GameHarness.saved("BubbleGamePreferences", "KEYSOUND"));
        int mark = mark();
        tapRegion(settings, "rateus");
        RateDialog fun = waitDialog(RateDialog.class, 5);
        tapRegion(fun, "yes");
        // Answering yes replaces the first rate dialog with a different RateDialog, whose button
        // then logs exactly one "newrate:" event.
        GameHarness.waitFor(() -> top() != fun && top() instanceof RateDialog, 5);
        tapRegion(top(), "buttonbg0");
        GameHarness.waitFor(() -> events("newrate:", mark).size() == 1, 5);
        waitNoDialog();
    }

    @Test
    public void j_updatedInstall_seesNewLevelsOnce() {
        // An install flagged as old sees the new-levels dialog, and the flag is already cleared
        // while that dialog is still open.
        mapAfterLevel(13, () -> VerionPreferences.getPreferences().setOldVersion(true));
        NewLevelDialog news = waitDialog(NewLevelDialog.class, 5);
        assertFalse(GameHarness.call(() -> VerionPreferences.getPreferences().getOldVersion()));
        tapRegion(news, "buttonbg0");
        waitNoDialog();
        // A second return to the map opens ReadyGo, so the dialog is not shown again.
        mapAfterLevel(13, () -> {
        });
        dismissReadyGo();
    }

    @Test
    public void l_boosterOfferAfterTheMissionBarGrows_takesTheBackKey() {
        BubbleGame game = game();
        mapAfterLevel(13, () -> {
            // The booster is off, and the mission counter at 1 against a remembered bar of 0 makes
            // the bar grow on entry.
            prefs().setStartDoubleReward(false);
            config().setDailyMission(today(), "3_0_0_0_0_0_9");
            config().setDailyProgress(0);
            config().setDailyMissionProgress(1);
            game.screenLogic.lastDailyProgress = 0;
            // The offer follows a 1-in-3 roll; this one comes up 1.
            MathUtils.random = new RandomXS128() {
                @Override
                public int nextInt(int n) {
                    return 0;
                }
            };
        });
        try {
            waitDialog(QuestBoosterDialog.class, 15);
        } finally {
            GameHarness.run(() -> MathUtils.random = new RandomXS128());
        }
        backKey();
        waitNoDialog();
    }

    /** A gift that brings its own dimming over the undimmed ad loader: closing all clears it. */
    @Test
    public void m_giftOverTheAdLoader_closingAllClearsTheDimming() {
        LevelScreen map = mapAfterLevel(13, () -> {
        });
        dismissReadyGo();
        GameHarness.run(() -> {
            // The loader is shown first and the gift second, so the gift sits over it, and the
            // gift's close callback does nothing.
            map.getManager().showDialog(new LoadingDialog(game(), null));
            map.getManager().showDialog(new OpenDailyGiftDialog2(game(), icons -> {
            }));
        });
        assertNotNull(GameHarness.call(() -> map.getStage().getRoot().findActor("shadow1")));
        GameHarness.run(() -> map.getManager().closeDialogAll());
        waitNoDialog();
        // The shadow actor may linger briefly after the dialogs close, so the test waits up to
        // three seconds for it to leave the root.
        GameHarness.waitFor(() -> map.getStage().getRoot().findActor("shadow1") == null, 3);
    }

    @Test
    public void r_missionPicker_sevenDistinctActionsOncePerDay() {
        BubbleGame game = game();
        int[] ids = GameHarness.call(() -> {
            // The stored pick "null", nonzero counters and a booster that ended 1801 seconds ago
            // set up the state that getDailyMission then has to reset.
            prefs().setStartDoubleReward(true);
            prefs().setDoubleRewardTime(System.currentTimeMillis() - 1801 * 1000L);
            config().setDailyMission(today(), "null");
            config().setDailyProgress(3);
            config().setDailyMissionProgress(5);
            return game.getCsv().getDailyMission();
        });
        Set<Integer> actions = new HashSet<>();
        StringBuilder stored = new StringBuilder();
        for (int slot = 0; slot < 7; slot++) {
            // Each slot's id has to lie between 0 and 9, and the mission for that slot and id
            // supplies its action.
            assertTrue(ids[slot] >= 0 && ids[slot] <= 9);
            final int s = slot;
            actions.add(GameHarness.call(() -> game.getCsv().getMission(s, ids[s]).getMission_action_id()));
            // This builds the expected stored form, for example "2_5_0_7_1_9_3", with no leading
            // underscore.
            stored.append(slot == 0 ? "" : "_").append(ids[slot]);
        }
        assertEquals(7, actions.size());
        assertEquals(stored.toString(), GameHarness.call(() -> config().getDailyMission(today())));
        // A new day starts the missions afresh, and a booster no longer running is offered again.
        assertFalse(GameHarness.call(() -> prefs().getStartDoubleReward()));
        assertEquals(0, (int) GameHarness.call(() -> config().getDailyProgress()));
        assertEquals(0, (int) GameHarness.call(() -> config().getDailyMissionProgress()));
        // The same day keeps its pick.
        assertArrayEquals(ids, GameHarness.call(() -> game.getCsv().getDailyMission()));
        // Progress counts only from level 7, and only for the current mission's action.
        int action = GameHarness.call(() -> game.getCsv().getMissionNow().getMission_action_id());
        GameHarness.run(() -> {
            game.getCsv().dealMission(action, 2, 6);
            // Picking 2 when the current action is 1, and 1 otherwise, always gives an action
            // different from the current one, so neither call should count.
            game.getCsv().dealMission(action == 1 ? 2 : 1, 2, 7);
        });
        assertEquals(0, (int) GameHarness.call(() -> config().getDailyMissionProgress()));
        // Only the current action at level 7 adds its amount of 2.
        GameHarness.run(() -> game.getCsv().dealMission(action, 2, 7));
        assertEquals(2, (int) GameHarness.call(() -> config().getDailyMissionProgress()));
    }

    @Test
    public void s_timeGates_boosterWindowAndMidnightBoard() {
        // A single fixed now keeps the window edges exact: 1790 seconds ago is inside the window,
        // while exactly 1800 seconds ago is already outside it.
        long now = System.currentTimeMillis();
        GameHarness.run(() -> prefs().setStartDoubleReward(false));
        assertFalse(GameHarness.call(StringUtils::inDouble));
        GameHarness.run(() -> {
            prefs().setStartDoubleReward(true);
            prefs().setDoubleRewardTime(now - 1790 * 1000L);
        });
        assertTrue(GameHarness.call(StringUtils::inDouble));
        GameHarness.run(() -> prefs().setDoubleRewardTime(now - 1800 * 1000L));
        assertFalse(GameHarness.call(StringUtils::inDouble));
        // A start in the future (a clock set back) still counts, and the map's countdown takes now
        // as its start.
        GameHarness.run(() -> prefs().setDoubleRewardTime(now + 3600 * 1000L));
        assertTrue(GameHarness.call(StringUtils::inDouble));
        // Building a level button is enough to show a full 30:00, and the check below expects the
        // stored start to have been pulled back to no later than now.
        assertNotNull(GameHarness.call(() -> GameHarness.label(new LevelButton(14, new Actor()), "30:00")));
        assertTrue(GameHarness.call(() -> prefs().getDoubleRewardTime()) <= System.currentTimeMillis());
        // The booster is expired again so that it does not run on in later tests.
        GameHarness.run(() -> prefs().setDoubleRewardTime(now - 1801 * 1000L));
        // The mission board counts down to local midnight.
        String left = GameHarness.call(() -> {
            TimeBorad board = new TimeBorad(null);
            // act(0) fills the board's label without letting any time pass.
            board.act(0);
            return GameHarness.all(board, Label.class).get(0).getText().toString();
        });
        Calendar c = Calendar.getInstance();
        // The expected value is the number of seconds to the next local midnight. For example, at
        // 23:00:00 it is 86400 - 82800 = 3600.
        int secs = 24 * 3600 - (c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND));
        String[] hms = left.split(":");
        int shownSecs = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
        // Two seconds of slack covers the gap between the board's reading of the clock and this
        // test's Calendar.
        assertTrue(left + " vs " + secs, Math.abs(shownSecs - secs) <= 2);
    }

    @Test
    public void t_giftBoxes_everyEightLevelsFromFour() {
        // At level 12 its box is not passed yet, so the map offers no gift.
        mapAfterLevel(11, () -> {
            // Winning level 11 leaves the player on level 12, with box 4 claimed and box 12 not
            // yet claimed.
            config().setlevelGift(4, true);
            config().setlevelGift(12, false);
        });
        dismissReadyGo();
        Group road = GameHarness.call(() -> GameHarness.stage().getRoot().findActor("Box_4").getParent());
        int boxes = GameHarness.call(() -> {
            int n = 0;
            for (Actor a : road.getChildren()) {
                if (a.getName() != null && a.getName().startsWith("Box_")) {
                    int level = Integer.parseInt(a.getName().substring(4));
                    // Each box's number has to leave 4 modulo 8, so Box_4, Box_12 and Box_20 pass,
                    // while a Box_8 would fail.
                    assertEquals(a.getName(), 4, level % 8);
                    n++;
                }
            }
            return n;
        });
        assertEquals(113, boxes);
        // A claimed box shows open, an unclaimed one closed.
        assertEquals("animation2", GameHarness.call(() -> ((MySpineActor) road.findActor("Box_4")).getAnimationState().getCurrent(0).getAnimation().getName()));
        assertEquals("animation", GameHarness.call(() -> ((MySpineActor) road.findActor("Box_12")).getAnimationState().getCurrent(0).getAnimation().getName()));
    }

    @Test
    public void z_backKeyClosesTheTopDialog_thenQuitExits() {
        mapAfterLevel(13, () -> {
        });
        dismissReadyGo();
        // With no dialog open, the back key opens the quit dialog on the map.
        backKey();
        QuitDialog quit = waitDialog(QuitDialog.class, 5);
        tapRegion(quit, "buttonbg2");
        // The loop polls every tenth of a second for up to ten seconds, waiting for the game
        // thread to end.
        long end = System.currentTimeMillis() + 10000;
        while (gameThreadAlive() && System.currentTimeMillis() < end) GameHarness.sleep(0.1f);
        assertFalse(gameThreadAlive());
    }

    private static boolean gameThreadAlive() {
        // The game runs on the thread named "game", which has to be gone once the quit has been
        // confirmed.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("game") && t.isAlive()) return true;
        }
        return false;
    }
}
