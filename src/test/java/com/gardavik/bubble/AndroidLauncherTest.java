/*
 * Each test builds a fresh launcher with Robolectric's setup and checks what the launcher left
 * behind: the "preference" file, the shadow alarm manager and messages under the FlurryAgent log
 * tag. GameConfig.abtest and the game's preferences object are static and outlive a test. For that
 * reason, notifications are set only after setup, and abtest is asserted right after the launcher
 * that set it. The helpers at the end read those three sources.
 */
package com.gardavik.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.cybetix.BubbleGame;
import com.cybetix.utils.preferences.BubbleGamePreferences;
import com.sellebex.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

/**
 * Starts the real AndroidLauncher under Robolectric. The launcher's onDestroy ends the process and
 * a pause after finish() waits for a frame forever, so no test destroys or finishes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void startsWithTheGameAndItsHelper() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        // The activity itself is the libGDX Application, so Gdx.app points at it after setup.
        assertSame(launcher, Gdx.app);
        BubbleGame game = (BubbleGame) launcher.getApplicationListener();
        assertTrue(game.getListener() instanceof AndroidDoodleHelper);

        String version = preference().getString("Version", null);
        // On a first launch the group is picked and stored under Version as A or B.
        assertTrue("A".equals(version) || "B".equals(version));
        // Group B gives abtest 1, and A gives 0.
        assertEquals(version.equals("B") ? 1 : 0, GameConfig.abtest);
        // Log messages are joined with newlines, so the trailing \n ties the match to the end of a
        // message, as in "version 1.1.2A".
        assertTrue(flurryLog().contains("version 1.1.2" + version + "\n"));

        // The UUID is kept in the default shared preferences, not in the "preference" file.
        String id = PreferenceManager.getDefaultSharedPreferences(launcher).getString("UUID", null);
        assertNotNull(id);
        assertEquals(id, AndroidLauncher.getUUID(launcher));
        assertTrue(flurryLog().contains("user " + id + "\n"));
    }

    @Test
    public void pauseSchedulesRemindersAndResumeCancelsThem() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // Set after the start: the game's preferences object needs Gdx.app and outlives a test.
        BubbleGamePreferences.getPreferences().setNotifications(true);
        // now is taken before pause, so every alarm that pause sets lies after it.
        long now = System.currentTimeMillis();

        controller.pause();
        int comeBack = 0;
        int monthEnd = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            long at = alarm.getTriggerAtMs();
            // An alarm within one minute of now plus a day is the come-back reminder. The minute
            // of slack covers the time that setup and pause take.
            if (Math.abs(at - now - DAY) < 60 * 1000) {
                comeBack++;
            } else {
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(at);
                assertTrue(at > now);
                // Any other alarm must fall in the month's last five days. On a 31-day month that
                // means day > 26, that is, days 27 to 31.
                assertTrue(day.get(Calendar.DAY_OF_MONTH) > day.getActualMaximum(Calendar.DAY_OF_MONTH) - 5);
                monthEnd++;
            }
        }
        assertEquals(1, comeBack);
        // The expected number of month-end alarms is worked out from now by the helper below.
        assertEquals(monthEndDaysAhead(now), monthEnd);

        controller.resume();
        // resume clears every alarm, including the come-back one.
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void pauseWithNotificationsOffSchedulesNothing() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        // Notifications are turned off before pause, so pause must read the flag and schedule
        // nothing.
        BubbleGamePreferences.getPreferences().setNotifications(false);

        controller.pause();
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void groupIsKeptFromAnEarlierLaunch() {
        // Both keys are written before setup, so the launcher finds them when it starts.
        preference().edit().putString("Version", "B").putBoolean("ver109", true).commit();
        Robolectric.buildActivity(AndroidLauncher.class).setup();

        assertEquals(1, GameConfig.abtest);
        assertEquals("B", preference().getString("Version", null));
        assertTrue(flurryLog().contains("version 1.1.2B\n"));
    }

    @Test
    public void oldUserGetsTheEmptyVersionAndGroupZero() {
        // Only isLogin is stored, with no Version, which leads to the empty version and group 0.
        preference().edit().putBoolean("isLogin", true).commit();
        Robolectric.buildActivity(AndroidLauncher.class).setup();

        assertEquals(0, GameConfig.abtest);
        assertEquals("", preference().getString("Version", null));
        // The logged version then has no group letter.
        assertTrue(flurryLog().contains("version 1.1.2\n"));
    }

    @Test
    public void chaTimeCountsUtcDaysInclusive() {
        // A whole number of days since the epoch, so this is midnight UTC.
        long midnight = 20000 * DAY;
        // Two times inside one UTC day count as 1. One millisecond before midnight to midnight
        // spans two days, giving 2. Thirty days later gives 31, since both ends are counted.
        assertEquals(1, AndroidLauncher.chaTime(midnight, midnight + DAY - 1));
        assertEquals(2, AndroidLauncher.chaTime(midnight - 1, midnight));
        assertEquals(31, AndroidLauncher.chaTime(midnight, midnight + 30 * DAY));
    }

    @Test
    public void videoCloseRunnableRunsOnceOnTheGameThread() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        AndroidDoodleHelper helper = launcher.androidAdsAndRateListener;
        final int[] rewards = {0};
        // Runnables posted before this point are left out by starting the loop below at this
        // index.
        int before = launcher.getRunnables().size;

        // As LoadingDialog does: the ad is shown, then its close runnable registered.
        assertTrue(helper.isVideoAdsReady());
        helper.showVideoAds();
        helper.videoCloseRunnable(new Runnable() {
            @Override
            public void run() {
                rewards[0]++;
            }
        });
        helper.onVideoAdsClosed();
        // Closing the ad only posts the runnable, so nothing has run on this thread yet.
        assertEquals(0, rewards[0]);

        // The game thread's next frame runs what was posted to it.
        Array<Runnable> posted = launcher.getRunnables();
        // Runs only what was posted after before, as the next game frame would.
        for (int i = before; i < posted.size; i++) {
            posted.get(i).run();
        }
        // A count of exactly 1 shows that the runnable was posted once.
        assertEquals(1, rewards[0]);
    }

    private static SharedPreferences preference() {
        // The private file named "preference", which holds Version, ver109 and isLogin.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static String flurryLog() {
        StringBuilder log = new StringBuilder();
        // Only the FlurryAgent tag is read. Each message gets a trailing newline so that tests can
        // match how it ends.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    /** Month-end reminders still ahead: the month's last five days at 19:00 after now. */
    private static int monthEndDaysAhead(long now) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        int count = 0;
        // The loop covers the last five days of the month: on a 30-day month, d runs from 26 to
        // 30.
        for (int d = day.getActualMaximum(Calendar.DAY_OF_MONTH) - 4; d <= day.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            // Changing only the day keeps the month and year of now.
            day.set(Calendar.DAY_OF_MONTH, d);
            day.set(Calendar.HOUR_OF_DAY, 19);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            // Only reminders still ahead count. For example, at 20:00 on the last day, none are
            // left.
            if (day.getTimeInMillis() > now) {
                count++;
            }
        }
        return count;
    }
}
