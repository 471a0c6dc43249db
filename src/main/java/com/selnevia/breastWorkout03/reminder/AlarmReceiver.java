/*
 * Handles two kinds of broadcast: after device boot it re-registers the daily reminder alarm at
 * the hour and minute saved in ReminderPrefs, and for any other action, such as the alarm itself
 * firing, it posts the reminder notification that opens Activity_Main.
 */
package com.selnevia.breastWorkout03.reminder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnevia.breastWorkout03.activity.Activity_Main;

public class AlarmReceiver extends BroadcastReceiver {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // A null action or context leaves the broadcast unhandled, and any exception while
            // scheduling or notifying is caught and dropped.
            if (intent.getAction() != null && context != null) {
                ReminderPrefs reminderPrefs = new ReminderPrefs(context);
                if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                    NotificationScheduler.scheduleDaily(context, AlarmReceiver.class, reminderPrefs.getHour()
                            , reminderPrefs.getMinute());
                } else {
                    NotificationScheduler.showNotification(context, Activity_Main.class,
                            "Sport Alarm", "Time Sport \uD83D\uDCAA\uD83D\uDCAA\uD83D\uDD25\uD83D\uDD25\uD83D\uDD25\uD83D\uDD25");
                }
            }
        } catch (Exception ignored) {
        }
    }
}
