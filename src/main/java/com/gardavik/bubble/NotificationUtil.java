/*
 * Each reminder is a one-time RTC_WAKEUP alarm whose broadcast PendingIntent is keyed by its
 * request code. Scheduling a code again replaces that code's earlier alarm. cancelAll rebuilds the
 * same six intents to cancel them. add sets the come-back alarm, and
 * addMonthLastFiveDayNotification sets the month-end ones.
 */
package com.gardavik.bubble;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Reminders for while the game is not in use: a come-back reminder a day later, and one on each of
 * the month's last five days, while the month's daily-challenge cup can still be won. They are
 * inexact alarms that NotificationReceiver turns into notifications.
 */
public class NotificationUtil {

    /** Request code of the come-back reminder; the month's last five days use 1 to 5. */
    static final int COME_BACK = 0;
    /**
     * Codes 1 to 5 stand for the days from lastDay-4 to lastDay.
     */
    private static final int MONTH_END_DAYS = 5;
    /** Hour of the day at which the month-end reminders come. */
    private static final int MONTH_END_HOUR = 19;

    public static void add(Context context) {
        // 24 hours in milliseconds. Each call moves the alarm, because code 0 is reused.
        schedule(context, COME_BACK, System.currentTimeMillis() + 24L * 60 * 60 * 1000);
    }

    /** Schedules the reminders of the current month's last five days that are still ahead. */
    public static void addMonthLastFiveDayNotification(Context context) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int code = 1; code <= MONTH_END_DAYS; code++) {
            // A 30-day month gives days 26 to 30 for codes 1 to 5. The same calendar is reused,
            // and each pass resets the day and the time of day.
            calendar.set(Calendar.DAY_OF_MONTH, lastDay - MONTH_END_DAYS + code);
            calendar.set(Calendar.HOUR_OF_DAY, MONTH_END_HOUR);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Days already past are skipped: on the 28th after 19:00, only the 29th and the 30th
            // are set.
            if (calendar.getTimeInMillis() > now) {
                schedule(context, code, calendar.getTimeInMillis());
            }
        }
    }

    /** Cancels every reminder scheduled above and clears those already shown. */
    public static void cancelAll(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Covers codes 0 to 5, so both kinds of reminder are cancelled.
        for (int code = COME_BACK; code <= MONTH_END_DAYS; code++) {
            alarmManager.cancel(pendingIntent(context, code));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private static void schedule(Context context, int code, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, code));
    }

    private static PendingIntent pendingIntent(Context context, int code) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra(NotificationReceiver.EXTRA_CODE, code);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent. Intents match
        // without their extras, so only the request code keeps the six apart.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, code, intent, flags);
    }
}
