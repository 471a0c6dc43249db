/*
 * Stores the reminder switch and time of day in its own private preferences file, apart from the
 * app settings. Until set, the reminder is on and the time is 17:00; each setter commits
 * synchronously through one shared editor.
 */
package com.selnevia.breastWorkout03.reminder;

import android.content.Context;
import android.content.SharedPreferences;

public class ReminderPrefs {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public ReminderPrefs(Context c) {
        prefs = c.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean isReminderEnabled() {
        return prefs.getBoolean("reminderStatus", true);
    }

    public int getHour() {
        // AlarmReceiver passes this on as an hour of day, so it is on a 24-hour clock.
        return prefs.getInt("hour", 17);
    }

    public int getMinute() {
        return prefs.getInt("min", 0);
    }

    public void setReminderEnabled(boolean reminderEnabled) {
        editor.putBoolean("reminderStatus", reminderEnabled);
        editor.commit();
    }

    public void setHour(int hour) {
        editor.putInt("hour", hour);
        editor.commit();
    }

    public void setMinute(int minute) {
        editor.putInt("min", minute);
        editor.commit();
    }
}
