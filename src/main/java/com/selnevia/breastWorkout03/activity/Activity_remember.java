/*
 * Lets the user turn a daily reminder on or off and choose its time. The saved hour, minute and
 * enabled flag come from ReminderPrefs, the time is shown in 12-hour form, and the time row is
 * dimmed to 0.4 alpha while the reminder is off. Switching on schedules a daily alarm through
 * NotificationScheduler with AlarmReceiver, switching off cancels it, and choosing a new time
 * saves it and schedules again. The time picker opens only while the reminder is enabled.
 */
package com.selnevia.breastWorkout03.activity;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.reminder.AlarmReceiver;
import com.selnevia.breastWorkout03.reminder.NotificationScheduler;
import com.selnevia.breastWorkout03.reminder.ReminderPrefs;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_remember extends AppCompatActivity implements View.OnClickListener {


    /**
     * Read once in onCreate for the first display; later reads go to reminderPrefs directly.
     */
    int hour, minute;
    ReminderPrefs reminderPrefs;
    SwitchCompat reminderSwitch;
    TextView timeText;
    LinearLayout timeLayout, repeatLayout;
    private SettingsPrefs preferences;


    /**
     * Opens a 12-hour time picker seeded with the given time and titled with a custom inflated
     * view. On confirm it stores the new time, updates the label and reschedules the daily alarm;
     * the listener's parameters shadow this method's.
     */
    private void showTimePicker(int hour, int minute) {

        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_time_title, null);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyDatePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                reminderPrefs.setHour(hour);
                reminderPrefs.setMinute(minute);
                timeText.setText(formatTime(hour, minute));

                // Rescheduling reads the time back from reminderPrefs rather than from the
                // picker's arguments.
                NotificationScheduler.scheduleDaily(Activity_remember.this,
                        AlarmReceiver.class, reminderPrefs.getHour(), reminderPrefs.getMinute());

            }
        }, hour, minute, false);
        timePickerDialog.setCustomTitle(dialogView);
        timePickerDialog.show();
    }

    /**
     * On API 24 and above, the first entry of the configuration's locale list is used; older
     * versions read the single locale field.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public Locale getLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        return locale;
    }

    // Converts a 24-hour time into the 12-hour display form
    public String formatTime(int hour, int minute) {
        // For example, 7 and 5 give "7:5", which the HH:mm parse accepts, and the output is "07:05
        // AM"; 19 and 30 give "07:30 PM". The AM/PM marker follows getLocale.
        String inputTime = hour + ":" + minute;
        String formattedTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", getLocale());
            Date date = sdf.parse(inputTime);
            sdf.applyPattern("hh:mm a");
            formattedTime = sdf.format(date);
        } catch (Exception e) {
        }
        // Empty when parsing fails.
        return formattedTime;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so the preferences are built from the base context. The wrapper
        // then follows the API level: ViewPump above 28, Calligraphy otherwise.
        if (preferences == null) {
            preferences = new SettingsPrefs(base);
        }

        WorkoutHelper.updateRtlState(preferences);
        WorkoutHelper.initFonts();
        WorkoutHelper.wrapLocale(base, preferences.getLangName());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
        } else {
            super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press sets reloadProgress before finishing; the on-screen back arrow only
        // finishes.
        WorkoutHelper.reloadProgress = true;
        finish();
    }

    @Override
    public void onClick(View view) { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remember);

        App.loadAd(this, null , App.AdType.native_big);

        reminderPrefs = new ReminderPrefs(getApplicationContext());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        timeLayout = (LinearLayout)findViewById(R.id.timeLayout);
        repeatLayout = (LinearLayout)findViewById(R.id.repeatLayout);
        timeText = (TextView) findViewById(R.id.timeText);
        reminderSwitch = (SwitchCompat)findViewById(R.id.reminderSwitch);

        hour = reminderPrefs.getHour();
        minute = reminderPrefs.getMinute();
        try {
            timeText.setText(formatTime(hour, minute));

            // The switch and the dimming both start from the stored flag.
            reminderSwitch.setChecked(reminderPrefs.isReminderEnabled());
            if(!reminderPrefs.isReminderEnabled()){
                timeLayout.setAlpha(0.4f);
            }
            reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    reminderPrefs.setReminderEnabled(isChecked);
                    // Turning on schedules with the stored time, so a time chosen earlier is kept.
                    if(isChecked) {
                        NotificationScheduler.scheduleDaily(Activity_remember.this, AlarmReceiver.class, reminderPrefs.getHour(), reminderPrefs.getMinute());
                        timeLayout.setAlpha(1.0f);
                    }else{
                        NotificationScheduler.cancelAlarm(Activity_remember.this, AlarmReceiver.class);
                        timeLayout.setAlpha(0.4f);
                    }
                }
            });

            timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the time row are ignored while the reminder is off.
                    if(reminderPrefs.isReminderEnabled()) {
                        showTimePicker(reminderPrefs.getHour(), reminderPrefs.getMinute());
                    }
                }
            });

            repeatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            ImageView backButton = (ImageView) findViewById(R.id.img_backBtn);
            backButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    finish();
                }
            });

            TextView title = (TextView) findViewById(R.id.tv_screen_title);
            title.setText(R.string.title_activity_remember);

        }catch (Exception e){ }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.destroyAd(App.AdType.native_big, this);
    }

    @Override
    protected void onPause() {
        // Cleared on pause and set again in onResume, so it only points here while the screen is
        // visible.
        WorkoutHelper.currentActivity = null;
        super.onPause();
        App.pauseAd(App.AdType.native_big, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WorkoutHelper.currentActivity = this;
        App.startAd(App.AdType.native_big, this);
    }
}
