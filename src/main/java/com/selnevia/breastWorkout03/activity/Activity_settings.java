/*
 * Shows a settings screen whose content layout is chosen by text direction. attachBaseContext
 * applies the stored language, right-to-left state and fonts before any view exists. onCreate then
 * inflates the frame, and setupViews fills it with the left- or right-aligned settings layout and
 * wires its rows to onClick. Each tap flashes the row and, 700 ms later, opens the reminder screen
 * or the height and weight screen, shows the language dialog, or closes. Closing through the back
 * or close buttons, or the Back key, goes through closeSettings, which notifies the static
 * bmiTabListener before finishing.
 */
package com.selnevia.breastWorkout03.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.CompletionListener;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_settings extends AppCompatActivity implements View.OnClickListener {


    /**
     * Created in attachBaseContext, which runs before onCreate; changeLanguage still creates it if
     * it is null.
     */
    private SettingsPrefs preferences;
    /**
     * Static and assigned from outside this class, so it outlives any one instance of this screen;
     * when non-null it is told about each close made through closeSettings.
     */
    public static CompletionListener bmiTabListener;


    /**
     * Shared exit for Back, the back button and the close button, so the listener hears of each of
     * those closes.
     */
    private void closeSettings() {

        if (bmiTabListener!=null)
            bmiTabListener.onComplete();

        finish();
    }

    private void setupViews() {

        // The native_big ad loaded here is paused, resumed and destroyed by the lifecycle methods
        // below using the same ad type.
        App.loadAd(this, "", App.AdType.native_big);

        LinearLayout container = findViewById(R.id.settingsLayout);
        View view;
        // Clearing first keeps exactly one inflated settings layout in the container if setupViews
        // runs again.
        container.removeAllViews();

        // isRtlLanguage was set by updateRtlState in attachBaseContext.
        if (WorkoutHelper.isRtlLanguage) {

            view = getLayoutInflater().inflate(R.layout.setting_layout_r, null);
            container.setGravity(Gravity.RIGHT);
        }
        else {
            view = getLayoutInflater().inflate(R.layout.setting_layout, null);
            container.setGravity(Gravity.LEFT);
        }

        container.addView(view);


        // These ids are looked up only after addView, so both setting_layout and setting_layout_r
        // must contain them.
        LinearLayout layout_reminder = findViewById(R.id.layoutreminder);
        LinearLayout layout_weight = findViewById(R.id.layout9);


        TextView rateText = findViewById(R.id.name);
        rateText.setText(R.string.rate_this_app);

        ImageView backbtn = findViewById(R.id.backBtn);
        ImageView closebtn = findViewById(R.id.closebtn);

        // The btnRate row is wired here, and onClick sends its taps to changeLanguage.
        LinearLayout languageButton = findViewById(R.id.btnRate);
        languageButton.setOnClickListener(this);
        layout_reminder.setOnClickListener(this);
        layout_weight.setOnClickListener(this);
        backbtn.setOnClickListener(this);
        closebtn.setOnClickListener(this);



    }




    @Override
    public void onBackPressed() {
        // The default Back handling finishes the activity; closeSettings still runs afterwards so
        // bmiTabListener is notified.
        super.onBackPressed();

        closeSettings();
    }

    @Override
    public void onClick(final View view) {

        YoYo.with(Techniques.Flash).playOn(view);
        // Let the flash animation play before acting on the click
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                // The id is read when the delayed task runs, so a second tap within the 700 ms
                // window schedules a second action.
                switch (view.getId()) {

                    case R.id.layoutreminder:
                        startActivity(new Intent(getApplicationContext(), Activity_remember.class));
                        break;


                    case R.id.layout9:
                        Intent intent = new Intent(getApplicationContext(), Activity_GetHeight_Weight.class);
                        // The screen is opened with a "page" extra of "settings".
                        intent.putExtra("page", "settings");
                        startActivity(intent);
                        break;

                    case R.id.btnRate:
                        changeLanguage();
                        break;


                    case R.id.backBtn:
                    case R.id.closebtn:
                        closeSettings();
                        break;

                }



            }
        }, 700);



    }

    private void changeLanguage() {
        // onFinished runs when the dialog reports it is done; it stores the language flag and then
        // recreates the screen.
        WorkoutHelper.showLanguageDialog(this, new WorkoutHelper.OnFinishedListener() {
            @Override
            public void onFinished() {
                if (preferences == null) {
                    preferences = new SettingsPrefs(getApplicationContext());
                }
                preferences.setLangSetting(true);
                // Recreating runs attachBaseContext again, so the newly chosen language, direction
                // and fonts take effect.
                recreate();
            }
        });
    }

    @Override
    public void recreate() {

        // On API 16 and later the platform recreate is used; on older versions the same intent is
        // started again and this instance finished. initFonts runs after either branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.recreate();
        }
        else {
            startActivity(getIntent());
            finish();
        }

        WorkoutHelper.initFonts();

    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Runs before onCreate, so the preferences are read from newBase rather than from the
        // activity itself.
        if (preferences == null) preferences = new SettingsPrefs(newBase);
        WorkoutHelper.updateRtlState(preferences);
        WorkoutHelper.initFonts();
        WorkoutHelper.wrapLocale(newBase, preferences.getLangName());

        Context context;
        // Above Android 9 (API 28) the ViewPump wrapper is used, and at or below it the
        // Calligraphy wrapper, so fonts apply as views are inflated.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            context = ViewPumpContextWrapper.wrap(newBase);
        }
        else {
            context = CalligraphyContextWrapper.wrap(newBase);
        }
        super.attachBaseContext(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activtiy);

        setupViews();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the native_big ad loaded in setupViews.
        App.destroyAd(App.AdType.native_big, this);
    }


    @Override
    protected void onPause() {
        // currentActivity points at this screen from onResume until onPause.
        WorkoutHelper.currentActivity = null;
        super.onPause();

        App.pauseAd(App.AdType.native_big, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set after super.onResume and cleared in onPause.
        WorkoutHelper.currentActivity = this;

        App.resumeAd(App.AdType.native_big, this);
    }



}
