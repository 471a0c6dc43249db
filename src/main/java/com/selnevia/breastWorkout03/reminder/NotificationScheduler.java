/*
 * Schedules, cancels and delivers the daily reminder through static helpers only. scheduleDaily
 * first cancels any earlier alarm, then enables the receiver component and registers an inexact
 * daily repeating alarm. That alarm's broadcast intent matches the one cancelAlarm builds, so both
 * refer to the same PendingIntent. showNotification builds and posts the notification the receiver
 * shows when the alarm fires. All three methods share the static pendingIntentFlags field, which
 * scheduleDaily and showNotification recompute before use.
 */
package com.selnevia.breastWorkout03.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import java.util.Calendar;

public class NotificationScheduler extends AppCompatActivity {

    /**
     * FLAG_IMMUTABLE exists only from API 23, so older versions get FLAG_UPDATE_CURRENT alone.
     */
    public static int pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
            PendingIntent.FLAG_UPDATE_CURRENT;

    public static void cancelAlarm(Context context, Class<?> cls) {
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        // A disabled receiver gets no broadcasts at all, boot completion included, until
        // scheduleDaily enables it again.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.setAction(WorkoutHelper.alarmIntentAction);
        // Request code 100, the receiver class and the alarm action must equal those in
        // scheduleDaily, or getBroadcast returns a different PendingIntent and the registered
        // alarm is not cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent, pendingIntentFlags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }


    public static void scheduleDaily(Context context, Class<?> cls, int hour, int min) {
        pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarSet = Calendar.getInstance();

        // Calendar.getInstance starts from the current time; only hour, minute and second are
        // overwritten, so the current milliseconds remain.
        calendarSet.set(Calendar.HOUR_OF_DAY, hour);
        calendarSet.set(Calendar.MINUTE, min);
        calendarSet.set(Calendar.SECOND, 0);

        // Cancelling must come before the enable step below, because cancelAlarm disables the
        // receiver; in the reverse order the receiver would end up disabled.
        cancelAlarm(context, cls);

        // Example: at 18:30 with hour 17 and min 0, 17:00 today is already past, so the first
        // alarm moves to 17:00 tomorrow; at 16:00 it stays today.
        if (calendarSet.before(calendarNow))
            calendarSet.add(Calendar.DATE, 1);

        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.setAction(WorkoutHelper.alarmIntentAction);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent, pendingIntentFlags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system shift each delivery, so the reminder fires near the
        // set time rather than exactly at it, once per INTERVAL_DAY.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendarSet.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }


    public static void showNotification(Context context, Class<?> cls, String title, String content) {
        pendingIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent resultIntent = new Intent(context, cls);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for cls, so Back from the opened screen follows that
        // stack.
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(100, pendingIntentFlags);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(content);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(sound);
            mBuilder.setSmallIcon(R.drawable.icon_pro);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.icon1));
            mBuilder.setColor(32768);
            // Matches the channel id created below on API 26 and later.
            mBuilder.setChannelId("my_channel_01");
        } else {
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(content);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(sound);
            mBuilder.setSmallIcon(R.drawable.icon2);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.icon1));
        }
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();

        // A fixed id makes each new reminder replace the previous one instead of stacking.
        int notificationId = 100;
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeated
            // calls leave a single channel.
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "breastWorkout03", NotificationManager.IMPORTANCE_DEFAULT);
            mNotifyMgr.createNotificationChannel(notificationChannel);
        }
        mNotifyMgr.notify(notificationId, notification);
    }
}
