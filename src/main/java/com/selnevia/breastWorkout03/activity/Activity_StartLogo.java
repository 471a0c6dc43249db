/*
 * Splash screen that plays a chain of animations and then opens either the height and weight setup
 * or the main screen. onCreate binds the views and schedules the daily reminder. The first
 * onResume waits 2 seconds and fades in the logo; playLogoAnimation then fades in the text,
 * bounces the logo, saves the device language on a background thread and opens the next screen 2
 * seconds later. From resume to navigation the delays and durations add up to about 10 seconds
 * (2000 + 1500 + 500 + 2000 + 300 + 1700 + 2000 ms). isFirstLaunch decides both whether the
 * language is saved and which screen opens.
 */
package com.selnevia.breastWorkout03.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.reminder.AlarmReceiver;
import com.selnevia.breastWorkout03.reminder.NotificationScheduler;
import com.selnevia.breastWorkout03.reminder.ReminderPrefs;

import java.util.Locale;

public class Activity_StartLogo extends AppCompatActivity {
    private ImageView logo;
    private SettingsPrefs prefs;
    private ImageView splashText;
    /**
     * Set to false on the first resume, so returning to the splash does not start the animation
     * chain a second time.
     */
    private boolean firstResume = true;


    /**
     * Each stage starts from the end callback of the stage before it, so the order is fixed: text
     * fade, logo bounce, then language saving and navigation.
     */
    private void playLogoAnimation() {
        YoYo.with(Techniques.FadeIn)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        // Text alpha is forced to 0 when the fade starts or resumes, so it fades
                        // in from invisible.
                        splashText.setAlpha(0);
                    }

                    @Override
                    public void onAnimationResume(Animator animator) {
                        super.onAnimationResume(animator);
                        splashText.setAlpha(0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        YoYo.with(Techniques.Bounce)
                                .withListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        super.onAnimationEnd(animator);
                                        // The language is written off the main thread while the 2
                                        // second wait below runs at the same time.
                                        AsyncTask.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveDeviceLanguage();
                                            }
                                        });

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                openNextScreen();
                                            }
                                        }, 2000);
                                    }
                                })
                                .duration(1700)
                                .delay(300)
                                .playOn(logo);

                    }
                })
                .duration(2000)
                .delay(500)
                .playOn(splashText);
    }

    /**
     * prefs is created only here, so saveDeviceLanguage and openNextScreen depend on onCreate
     * having run.
     */
    private void initViews() {
        prefs = new SettingsPrefs(this);
        logo = findViewById(R.id.splashLogo);
        splashText = findViewById(R.id.splashText);

    }

    /**
     * On first launch, stores the device language code and its index if the code is in
     * WorkoutHelper.languageCodes, otherwise "en" and index 0. For example, a device code missing
     * from the list reaches the last index without a match and falls back to English. With an
     * empty code list the loop does not run and nothing is stored.
     */
    private void saveDeviceLanguage() {
        if (prefs.isFirstLaunch()) {
            String currentLanguageCode = Locale.getDefault().getLanguage();
            for (int i = 0; i < WorkoutHelper.languageCodes.length; i++) {
                if (WorkoutHelper.languageCodes[i].equals(currentLanguageCode)) {
                    prefs.setLangName(currentLanguageCode);
                    prefs.setLangIndex(i);
                    break;
                }
                // Tested after the match check, so a match at the last index is stored before this
                // fallback can apply.
                if (i >= WorkoutHelper.languageCodes.length - 1) {
                    prefs.setLangName("en");
                    prefs.setLangIndex(0);
                    break;
                }
            }
            // RTL state is refreshed from the language just stored.
            WorkoutHelper.updateRtlState(prefs);
        }
    }

    public void openNextScreen() {
        // A splash that the user has already left opens nothing.
        if (isFinishing())
            return;
        // The splash is finished before the next activity starts, so pressing back on that screen
        // does not return here.
        finish();
        if (prefs.isFirstLaunch()) {
            startActivity(new Intent(this, Activity_GetHeight_Weight.class));
        } else {
            startActivity(new Intent(this, Activity_Main.class));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initViews();
        // The reminder is on at 17:00 until changed, so the app start schedules it when it is on.
        ReminderPrefs reminderPrefs = new ReminderPrefs(this);
        if (reminderPrefs.isReminderEnabled())
            NotificationScheduler.scheduleDaily(this, AlarmReceiver.class, reminderPrefs.getHour(), reminderPrefs.getMinute());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // Handler posts to the main thread, so the animation starts on the UI thread 2 seconds
            // after the first resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.FadeIn)
                            .withListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    super.onAnimationEnd(animator);
                                    playLogoAnimation();
                                }
                            })
                            .duration(1500)
                            .delay(0)
                            .playOn(logo);
                }
            }, 2000);
        }
    }
}
