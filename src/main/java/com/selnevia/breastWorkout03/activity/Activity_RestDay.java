/*
 * Shows a rest-day screen that closes on back, on a tap on the back image or on a tap anywhere on
 * its parent layout. Before onCreate, attachBaseContext applies the saved RTL, font and locale
 * settings and wraps the context for fonts the same way as the home screen.
 */
package com.selnevia.breastWorkout03.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_RestDay extends AppCompatActivity {
    private SettingsPrefs prefs;
    @Override
    protected void attachBaseContext(Context newBase) {
        if (prefs == null) {
            prefs = new SettingsPrefs(newBase);
        }
        WorkoutHelper.updateRtlState(prefs);
        WorkoutHelper.initFonts();
        WorkoutHelper.wrapLocale(newBase, prefs.getLangName());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            newBase = ViewPumpContextWrapper.wrap(newBase);
        } else {
            newBase = CalligraphyContextWrapper.wrap(newBase);
        }
        super.attachBaseContext(newBase);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_day);
        // The whole parent layout works as a tap-to-close area.
        LinearLayout linearLayout=findViewById(R.id.parentView);
        linearLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                finish();
            }
        });
        ImageView back=findViewById(R.id.backImage);
        back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                finish();
            }
        });
    }

}
