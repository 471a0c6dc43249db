/*
 * Closing screen after a workout. It shows the day, total time and motion count passed in the
 * intent, updates stored progress and offers a BMI calculator. onCreate binds the views, reads the
 * extras, sets WorkoutHelper.currentLevel from the program type and calls handleDayCompletion. For
 * morning and night programs that resets the day's step; for others it wipes all 30 days once
 * isCourseComplete finds every day that is not a multiple of 4 at 100. The calculate button stores
 * the BMI in prefs, the other button opens Activity_remember, and back and that button both notify
 * the static bmiTabListener when it is set.
 */
package com.selnevia.breastWorkout03.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class Activity_end_exercise extends AppCompatActivity implements View.OnClickListener {
    private Button calculateButton;
    private LinearLayout rememberButton;
    private TextView dayText;
    private TextView motionText;
    private EditText weightInput;
    private EditText heightInput;
    private TextView bmiValue;
    private TextView timeText;
    private TextView bmiCategoryText;
    private TextView endedText;
    /**
     * Program type name from the "type" extra; it must be set before handleDayCompletion, because
     * the progress and step lookups use it.
     */
    private String type;
    private SettingsPrefs prefs = null;

    /**
     * Static, so it outlives this activity; it is notified on back and before Activity_remember
     * opens.
     */
    public static CompletionListener bmiTabListener;

    @Override
    protected void attachBaseContext(Context newBase) {
        if (prefs == null)
            prefs = new SettingsPrefs(newBase);
        WorkoutHelper.updateRtlState(prefs);
        WorkoutHelper.initFonts();
        WorkoutHelper.wrapLocale(newBase, prefs.getLangName());
        super.attachBaseContext(Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? ViewPumpContextWrapper.wrap(newBase) : CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Checks days 1 to 30, since the counter is incremented before the body, and skips multiples
     * of 4 (4, 8, ..., 28), leaving 23 days that must each report progress 100. The first day
     * below 100 returns false at once; for example, day 3 at 80 ends the check even if every other
     * day is done.
     */
    private boolean isCourseComplete() {
        int dayCounter = 0;
        boolean courseCompleted = false;

        while (dayCounter++ < 30) {
            if (dayCounter % 4 == 0) {
                continue;
            }
            if (100 != prefs.getProgressAll(dayCounter, type)) {
                return false;
            }
            courseCompleted = true;
        }

        return courseCompleted;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (bmiTabListener != null)
            bmiTabListener.onComplete();
        WorkoutHelper.reloadProgress = true;
        finish();
    }

    private void handleDayCompletion(WorkoutHelper.ProgramType currentLevel, int day) {
        if (prefs == null) {
            prefs = new SettingsPrefs(this);
        }
        // Morning and night programs only reset this day's step to 0; the 30-day completion check
        // applies only to the other programs.
        if (currentLevel.equals(WorkoutHelper.ProgramType.morning) || currentLevel.equals(WorkoutHelper.ProgramType.night)) {
            prefs.setStep(day, type, 0);
        } else if (isCourseComplete()) {
            YoYo.with(Techniques.Flash)
                    .playOn(endedText);

            // Once the course is complete, days 1 to 30 get progress and step 0, and the inner
            // loop sets calories to 0.0 for days 1 to 30.
            for (int day2Reset = 1; day2Reset <= 30; day2Reset++) {
                prefs.setProgressAll(day2Reset, type, 0);
                prefs.setStep(day2Reset, type, 0);
                for (int cp = 1; cp <= 30; cp++) {
                    prefs.setCalories(0.0, cp, type);
                }
            }
        }
    }

    void initViews() {

        App.loadAd(this, null, App.AdType.native_small);

        Typeface typeface = WorkoutHelper.getTypeface(this);
        endedText = findViewById(R.id.txtKyS);
        endedText.setTypeface(typeface);
        rememberButton = findViewById(R.id.btnMihosid);
        rememberButton.setOnClickListener(this);
        weightInput = findViewById(R.id.heightEdt);
        heightInput = findViewById(R.id.weightEdt);
        bmiValue = findViewById(R.id.bmiTxt);
        bmiCategoryText = findViewById(R.id.textParray);
        timeText = findViewById(R.id.timeText);
        TextView encouragementText = findViewById(R.id.txtC);
        encouragementText.setTypeface(typeface);
        motionText = findViewById(R.id.txtMotion);
        dayText = findViewById(R.id.txtDay);
        dayText.setTypeface(typeface);
        calculateButton = findViewById(R.id.btnCalc);
        calculateButton.setOnClickListener(this);

        if (prefs == null)
            prefs = new SettingsPrefs(this);
        // Fields are prefilled only when height, weight and BMI are all stored above 0; height is
        // shown as a whole number, e.g. 170.4 as 170.
        if (prefs.getHeight() > 0 && prefs.getWeight() > 0 && prefs.getBmi() > 0) {

            heightInput.setText("" + (int) prefs.getHeight());
            weightInput.setText("" + prefs.getWeight());
            bmiValue.setText("" + prefs.getBmi());
        }
        // The category text is set even when nothing was prefilled.
        bmiCategoryText.setText("" + prefs.getResultBmiText());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCalc:
                // If either input is longer than 4 characters, the button does nothing.
                if (heightInput.length() <= 4 && weightInput.length() <= 4) {
                    // An empty field clears the stored height, weight, BMI and category and shows
                    // "..." instead of a result.
                    if (weightInput.getText().length() == 0 || heightInput.getText().length() == 0) {
                        bmiValue.setText("...");
                        bmiCategoryText.setText("...");
                        prefs.setHeight(0.0f);
                        prefs.setWeight(0);
                        prefs.setResultBmi("...");
                        prefs.setBmi(0);
                        break;
                    }
                    // The height field is read as centimetres: 170 becomes 1.7 m, and with a
                    // weight of 65 the BMI is 65 / 2.89, about 22.5, which is in the normal range.
                    float heightMeters = Integer.parseInt(heightInput.getText().toString()) / 100f;
                    int weight = Integer.parseInt(weightInput.getText().toString());
                    float bmi = (weight) / (heightMeters * heightMeters); // BMI calculation
                    bmiValue.setText("" + bmi);
                    if (bmi < 18.5f) {
                        bmiCategoryText.setText(getString(R.string.under_weight));
                    } else if (bmi >= 18.5f && bmi <= 24.9f) {
                        bmiCategoryText.setText(getString(R.string.normal_weight));
                    } else if (bmi >= 25f && bmi <= 29.9f) {
                        bmiCategoryText.setText(getString(R.string.over_weight));
                    } else if ((bmi >= 30.0f && bmi < 40.0f) || bmi >= 40.0f) {
                        bmiCategoryText.setText(getString(R.string.obese));
                    } else {
                        bmiCategoryText.setText(getString(R.string.healthy_body));
                    }
                    if (prefs == null)
                        prefs = new SettingsPrefs(this);
                    // Height is stored back in centimetres and the category as the text just
                    // shown, so initViews can refill both later.
                    prefs.setHeight(heightMeters * 100);
                    prefs.setWeight(weight);
                    prefs.setBmi(bmi);
                    prefs.setResultBmi(bmiCategoryText.getText().toString());
                    // The keyboard is hidden only if a view holds focus.
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                break;
            case R.id.btnMihosid:
                if (bmiTabListener != null)
                    bmiTabListener.onComplete();
                // Finishes after starting Activity_remember, so back from there does not return
                // here.
                startActivity(new Intent(this, Activity_remember.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_exercise);

        String totalTime = "00:00";
        int day = 0;
        long motionCount = 0;
        // initViews runs first because handleDayCompletion flashes endedText and uses prefs, and
        // both are set there.
        initViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            totalTime = extras.getString("timeAll");
            day = extras.getInt("Day");
            motionCount = extras.getInt("AllMotion");
            type = extras.getString("type");
            // type must exactly match a ProgramType constant name, or valueOf throws
            // IllegalArgumentException; without extras the previous currentLevel is kept.
            WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.valueOf(type);
        }
        handleDayCompletion(WorkoutHelper.currentLevel, day);

        // Programs other than morning and night show "Day : " plus the number, e.g. "Day : 7";
        // morning and night show the type name itself.
        String timeRegistrationDay = !type.equals("morning") && !type.equals("night") ? "Day : " + day : type;

        dayText.setText(timeRegistrationDay);
        timeText.setText(totalTime);
        motionText.setText("" + motionCount);

        App.loadAd(this, "reaction", App.AdType.Interstitial);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.destroyAd(App.AdType.native_small, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.pauseAd(App.AdType.native_small, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.resumeAd(App.AdType.native_small, this);
    }


}
