/*
 * Builds one notification for each alarm it receives. From API 26 it makes sure the reminder
 * channel exists. It picks the text by the request code carried in the intent, and attaches an
 * open intent for the game's launch activity that is cancelled with the notification on tap.
 */
package com.gardavik.bubble;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the reminder whose alarm NotificationUtil scheduled; a tap opens the game as its icon does.
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * The key of the int extra that NotificationUtil puts in each alarm intent.
     */
    static final String EXTRA_CODE = "code";
    private static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists only updates its name, so this can run on
            // every alarm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The month-end reminders share one id, so each new one replaces the last.
        boolean comeBack = intent.getIntExtra(EXTRA_CODE, NotificationUtil.COME_BACK) == NotificationUtil.COME_BACK;
        // FLAG_IMMUTABLE exists from API 23 and is required from API 31.
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(comeBack ? R.string.notification_come_back : R.string.notification_month_end))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, flags))
                .setAutoCancel(true);
        // The come-back reminder keeps its own id 0, so a month-end reminder never replaces it.
        manager.notify(comeBack ? 0 : 1, builder.build());
    }
}
