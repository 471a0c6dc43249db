/*
 * Robolectric tests for the daily reminder: the default alarm set when the app starts, the
 * reminder screen's switch and time picker, the notification posted when the alarm fires, and the
 * reschedule on boot. Each test reads the pending alarm back from the shadowed AlarmManager
 * through alarm(), and assertNext checks its type, its daily repeat, its receiver, its time of day
 * and that it lies within the next 24 hours. The scheduling rule itself is checked with hours one
 * before and one after the current hour.
 */
package com.selnevia.breastWorkout03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.selnevia.breastWorkout03.activity.Activity_Main;
import com.selnevia.breastWorkout03.activity.Activity_StartLogo;
import com.selnevia.breastWorkout03.activity.Activity_remember;
import com.selnevia.breastWorkout03.reminder.AlarmReceiver;
import com.selnevia.breastWorkout03.reminder.NotificationScheduler;
import com.selnevia.breastWorkout03.reminder.ReminderPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The daily reminder screen, its alarm, the notification and the boot reschedule. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Robolectric gives every test a fresh application, so prefs and alarms start empty.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void appStartSchedulesTheDefaultReminderAt17() {
        Robolectric.buildActivity(Activity_StartLogo.class).setup();
        // Starting the logo screen with no stored time schedules the default 17:00 alarm.
        assertNext(alarm(), 17, 0);
    }

    @Test
    public void mainIconOpensReminderWhoseSwitchCancelsAndSchedules() {
        Activity_remember screen = openFromMain();
        SwitchCompat reminderSwitch = screen.findViewById(R.id.reminderSwitch);
        assertTrue(reminderSwitch.isChecked());

        reminderSwitch.performClick();
        // With the switch off no alarm is pending at all.
        assertNull("switching off cancels", alarm());
        screen.findViewById(R.id.timeLayout).performClick();
        // The time row opens no dialog while the reminder is off.
        assertNull("the time row does nothing while off", ShadowDialog.getLatestDialog());

        reminderSwitch.performClick();
        assertNext(alarm(), 17, 0);
    }

    @Test
    public void picking0730StoresAndReschedules() {
        Activity_remember screen = openFromMain();
        screen.findViewById(R.id.timeLayout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        // Only the positive button commits the picked 07:30 to prefs and the alarm.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(0.1);

        ReminderPrefs prefs = new ReminderPrefs(app);
        assertEquals(7, prefs.getHour());
        assertEquals(30, prefs.getMinute());
        // The label uses the screen's own formatter, so the test does not depend on the 12 or 24
        // hour style.
        assertEquals(screen.formatTime(7, 30), ((TextView) screen.findViewById(R.id.timeText)).getText().toString());
        assertNext(alarm(), 7, 30);
    }

    @Test
    public void alarmPostsSportAlarmOpeningMainAndBootReschedules() {
        NotificationScheduler.scheduleDaily(app, AlarmReceiver.class, 7, 30);
        // Firing the alarm runs AlarmReceiver, which posts the notification.
        shadowOf(alarmManager()).fireAlarm(alarm());
        Ui.idle(0.1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sport Alarm", posted.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        Intent[] opens = shadowOf(posted.contentIntent).getSavedIntents();
        // The notification's content intent may hold a stack of intents; the last one, the screen
        // shown on top, must be the main screen.
        assertEquals(Activity_Main.class.getName(), opens[opens.length - 1].getComponent().getClassName());

        // Only the hour is stored; the minute in prefs keeps its default 0, so the boot reschedule
        // must give 06:00 rather than the 06:30 of the last alarm, proving it reads prefs.
        new ReminderPrefs(app).setHour(6);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Ui.idle(0.1);
        assertNext(alarm(), 6, 0);
    }

    /** The scheduling rule: the first trigger is the next such time, a past one moves to tomorrow. */
    @Test
    public void firstTriggerIsTheNextOccurrence() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // At 14:xx, (14 + 23) % 24 = 13 is an hour in the past, so the trigger moves to tomorrow,
        // between 22 and 23 hours ahead; at hour 0 the same sum gives 23.
        NotificationScheduler.scheduleDaily(app, AlarmReceiver.class, (hour + 23) % 24, minute);
        long inHours = alarm().triggerAtTime - System.currentTimeMillis();
        assertTrue("an hour ago is tomorrow: " + inHours, inHours > 22 * 3600_000L && inHours <= 23 * 3600_000L);

        // At 14:xx, (14 + 1) % 24 = 15 keeps the trigger today, at most an hour ahead.
        NotificationScheduler.scheduleDaily(app, AlarmReceiver.class, (hour + 1) % 24, minute);
        inHours = alarm().triggerAtTime - System.currentTimeMillis();
        assertTrue("an hour ahead stays: " + inHours, inHours > 0 && inHours <= 3600_000L);
    }

    private Activity_remember openFromMain() {
        Activity main = Robolectric.buildActivity(Activity_Main.class).setup().visible().get();
        Ui.idle(1);
        main.findViewById(R.id.remind_icon).performClick();
        Ui.idle(1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_remember.class.getName(), next.getComponent().getClassName());
        // Dialogs shown by the home screen are cleared, so tests that look at the latest dialog
        // see only the reminder screen's own.
        ShadowDialog.reset();
        return Robolectric.buildActivity(Activity_remember.class, next).setup().get();
    }

    private AlarmManager alarmManager() {
        return app.getSystemService(AlarmManager.class);
    }

    private ScheduledAlarm alarm() {
        // Peeking returns the earliest pending alarm, or null when none is scheduled.
        return shadowOf(alarmManager()).peekNextScheduledAlarm();
    }

    /** A daily wake-up alarm for AlarmReceiver at the next hour:minute. */
    private static void assertNext(ScheduledAlarm alarm, int hour, int minute) {
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Times are compared as minutes of the day, so 07:30 is 7 × 60 + 30 = 450, read back in
        // the default time zone.
        assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        // A trigger more than one interval ahead or already past would break the next-occurrence
        // rule.
        assertTrue("within the next day: " + ahead, ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
    }
}
