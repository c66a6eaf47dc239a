/*
 * Static string helpers: locale-aware formatting, race-time and month-abbreviation formatting, and
 * a check of whether a saved double-reward period is still running.
 */
package com.cybetix.utils;

import com.cybetix.utils.preferences.BubbleGamePreferences;

import java.util.Locale;

public class StringUtils {
    /**
     * Has 13 entries and is indexed from 0, so index 0 is January and index 12 is Undecimber.
     */
    private static final String[] monthName = {"January", "February", "March", "April", "May", "June", "July", "August"
            , "September", "October", "November", "December", "Undecimber"};



    //获得国际化的String串
    public static String format(String str, Object... args) {
        // Uses the device locale, so digits and separators follow the user's settings.
        return String.format(Locale.getDefault(), str, args);
    }

    //格式化比赛完成的时间
    public static String formatRaceTime (float time) {
        // Only the seconds within a minute and the milliseconds are kept, so minutes are dropped.
        // For example, 75.25 gives sec 15 and ft 250, which formats as "15.250".
        int sec = (int) time % 60;
        int ft = (int) (time * 1000) % 1000;
        return String.format(Locale.US, "%02d.%03d", sec, ft);
    }

    public static String getMonthSub(int monthNum) {
        // monthNum is 0-based (0 gives "Jan"). Values outside 0–12 throw
        // ArrayIndexOutOfBoundsException.
        return monthName[monthNum].substring(0, 3);
    }

    //是不是要开启双倍奖励
    public static boolean inDouble() {
        if (!BubbleGamePreferences.getPreferences().getStartDoubleReward()) {
            return false;
        }
        long time = System.currentTimeMillis();
        long startTime = BubbleGamePreferences.getPreferences().getDoubleRewardTime();
        // The reward is active while fewer than 1800 whole seconds (30 minutes) have passed since
        // the saved start time.
        return (time - startTime) / 1000 < 1800;
    }
}
