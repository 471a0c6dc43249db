/*
 * Shows one day's meal plan in a vertical list and lets the user switch between the vegan and
 * regular plan. onCreate reads the day from the intent and binds the views through initViews. It
 * then loads the plan from an asset path that getDietFilePath builds from the stored language and
 * vegan setting, and a click on the diet button flips that setting and reloads the same day. An
 * app bar offset listener fades the header image and tag as the bar collapses, and shrinks or
 * restores the diet button. onResume sets WorkoutHelper.currentActivity to this activity and
 * onPause clears it.
 */
package com.selnevia.breastWorkout03.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.adapter.MailListAdapter;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var_mail;
import com.google.android.material.appbar.AppBarLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_ShowMailFood extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Day number from the "day" extra; it stays 0 when the intent has no extras, and loading
     * always passes day minus one, e.g. day 3 gives 2.
     */
    private int day;
    private List<cls_var_mail> mailList = new ArrayList<>();
    private MailListAdapter adapter;
    private SettingsPrefs prefs;
    private Button veganButton;
    private LinearLayout tag;
    private ImageView imagePage;
    private AppBarLayout app_bar_lay;

    private TextView text_break;
    /**
     * True while the diet button is shrunk, so each crossing of the threshold starts one hide or
     * show animation instead of restarting it on every offset callback.
     */
    private boolean isHide = false;

    private TextView txt_bmiDay;

    /**
     * Must run after setContentView, since every lookup here finds views in that layout, and
     * before getDietFilePath, which writes the label of veganButton.
     */
    private void initViews() {
        // attachBaseContext has normally created prefs already; this covers the case where it has
        // not.
        if (prefs == null) {
            prefs = new SettingsPrefs(this);
        }
        App.loadAd(this, "", App.AdType.native_small);
        tag = findViewById(R.id.LLtag);
        imagePage = findViewById(R.id.imagePage);
        ImageView backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        app_bar_lay = findViewById(R.id.app_bar_lay);
        text_break = findViewById(R.id.text_break);
        TextView text_warmup = findViewById(R.id.text_warmup);
        TextView text_lunch = findViewById(R.id.text_lunch);
        txt_bmiDay = findViewById(R.id.txt_bmiDay);

        Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/countdown.ttf");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/titr.ttf");
        txt_bmiDay.setTypeface(typeface1);
        // Shows the localized word for day followed by the number, e.g. " 5" for day 5.
        txt_bmiDay.setText(getString(R.string.day) + " " + day);
        text_break.setText(getString(R.string.break_string));
        text_warmup.setText(getString(R.string.warmup));
        text_lunch.setText(getString(R.string.lunch));
        text_break.setTypeface(typeface);
        text_warmup.setTypeface(typeface);
        text_lunch.setTypeface(typeface);
        txt_bmiDay.setTypeface(typeface);
        veganButton = findViewById(R.id.btnIad);
        veganButton.setOnClickListener(this);

        app_bar_lay.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // getY is 0 when the bar is fully open and minus the total scroll range when fully
                // collapsed, so the ratio runs from 0 to -1; with a range of 300 and a y of -150
                // the ratio is -0.5 and both alphas become 0.5.
                float collapseRatio = (appBarLayout.getY() / appBarLayout.getTotalScrollRange());
                tag.setAlpha(1 - (collapseRatio * -1));
                imagePage.setAlpha(1 - (collapseRatio * -1));
                // The range is read on the first callback and kept for the percentage below.
                if (scrollRange == 0)
                    scrollRange = appBarLayout.getTotalScrollRange();

                // Turns the offset into a percentage of the scroll range: an offset of -90 with a
                // range of 300 gives 9000 / 300 = 30, past the 20 percent threshold, so the button
                // shrinks to scale 0.
                int h = Math.abs(offset) * 100;
                int scrollPosition = h / scrollRange;

                if (scrollPosition >= 20 && !isHide) {
                    isHide = true;
                    ViewPropertyAnimatorCompat hideAnimation = ViewCompat.animate(veganButton);
                    hideAnimation.scaleY(0);
                    hideAnimation.scaleX(0);
                    hideAnimation.start();
                }
                // Back below 20 percent, the button is made visible and scaled back to full size.
                if (scrollPosition < 20 && isHide) {
                    isHide = false;
                    veganButton.setVisibility(View.VISIBLE);
                    ViewPropertyAnimatorCompat showAnimation = ViewCompat.animate(veganButton);
                    showAnimation.scaleY(1);
                    showAnimation.scaleX(1);
                    showAnimation.start();
                }
            }
        });

    }

    /**
     * Builds "plan_slim/diet_vegans_<lang>.json" or "plan_slim/diet_<lang>.json", e.g.
     * "plan_slim/diet_fr.json" for non-vegan French. It labels the button with the other option,
     * so prefs and veganButton must already be set.
     */
    private String getDietFilePath() {
        // Path returned when reading the settings throws.
        String dietFile = "plan_slim/diet_vegans_en.json";
        String langName = prefs.getLangName() + ".json";
        try {
            if (prefs.isVegan()) {
                dietFile = "plan_slim/diet_vegans_" + langName;
                veganButton.setText(getString(R.string.diet_non_vegan));
            } else {
                dietFile = "plan_slim/diet_" + langName;
                veganButton.setText(getString(R.string.diet_vegan));
            }
        } catch (Exception ignored) {
        }
        return dietFile;
    }

    /**
     * Cached total scroll range of the app bar; 0 means it has not been read yet.
     */
    private int scrollRange;

    @Override
    protected void attachBaseContext(Context newBase) {
        // prefs is built from newBase because the activity has no base context until
        // super.attachBaseContext runs, and RTL state, fonts and locale are set before that call.
        if (prefs == null)
            prefs = new SettingsPrefs(newBase);
        WorkoutHelper.updateRtlState(prefs);
        WorkoutHelper.initFonts();
        WorkoutHelper.wrapLocale(newBase, prefs.getLangName());
        // Above API 28 the context is wrapped by ViewPump, otherwise by Calligraphy.
        super.attachBaseContext(Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? ViewPumpContextWrapper.wrap(newBase) : CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnIad:
                // The setting is flipped before getDietFilePath runs, so the new path and the
                // button label both follow the new choice.
                if (prefs.isVegan()) prefs.setVegan(false);
                else prefs.setVegan(true);
                mailList.clear();
                // Reloads the same day, then hands the list to the adapter again with a full
                // refresh.
                mailList.addAll(WorkoutHelper.loadMealPlan(getApplicationContext(), getDietFilePath(), day - 1));
                adapter.setMails(mailList);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.loadAd(this, "", App.AdType.Interstitial);
        setContentView(R.layout.activity_show_mail_food);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            day = bundle.getInt("day");
        }

        initViews();
        // The adapter is attached before any data exists; the list is loaded below and handed over
        // with a full refresh.
        recyclerView = findViewById(R.id.lst_mail_food);
        adapter = new MailListAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mailList.clear();
        // The returned list replaces the field, so later clicks clear and refill this list.
        mailList = WorkoutHelper.loadMealPlan(getApplicationContext(), getDietFilePath(), day - 1);
        adapter.setMails(mailList);
        adapter.notifyDataSetChanged();
        App.showAds(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.destroyAd(App.AdType.native_small, this);
    }

    @Override
    protected void onPause() {
        App.pauseAd(App.AdType.native_small, this);
        // Cleared on pause so WorkoutHelper points at this screen only while it is in the
        // foreground.
        WorkoutHelper.currentActivity = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.resumeAd(App.AdType.native_small, this);
        WorkoutHelper.currentActivity = Activity_ShowMailFood.this;
    }
}
