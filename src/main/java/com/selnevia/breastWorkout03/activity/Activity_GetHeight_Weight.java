/*
 * Lets the user set height, weight and gender by scrolling two rulers, then saves them. A vertical
 * ScrollView's scrollY becomes the height through scaleForScreen, and a horizontal scroll view's
 * scrollX becomes the weight through pxToDp; onScrollChanged updates both labels on every scroll.
 * onCreate calls initViews, which sizes the panels (this also sets the static screenHeight), wires
 * the listeners and calls setupIntroAnimation. On first launch, hint arrows repeat until the intro
 * is tapped; otherwise the rulers are animated straight back to their saved offsets. Confirming
 * the height dialog stores height, weight and the raw scroll offsets, then either finishes or
 * opens the main screen.
 */
package com.selnevia.breastWorkout03.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.ads.AdsHelper;
import com.selnevia.breastWorkout03.dialog.ConfirmDialog;
import com.selnevia.breastWorkout03.modle.ObservableHorizontalScrollView;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import java.util.ArrayList;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_GetHeight_Weight extends Activity implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {

    private ImageView arrowUpIcon, arrowLeftIcon, girlIcon, genderImage, boyIcon;
    private TextView weightText, heightText, ageText, targetText;
    private Context activity;
    /**
     * Raw pixel offsets from the latest onScrollChanged; the height dialog saves these as they
     * are, not the derived values.
     */
    private int heightScrollPosition, weightScrollPosition;

    private RelativeLayout introLayout, heightPanel, weightPanel, rulerPanel, rulerLayout;
    private ImageView skipButton, doneButton, checkIcon;
    private TextView titleLabel, titleView;
    private LinearLayout contentLayout, heightCardLayout;
    private ObservableHorizontalScrollView horizontalScroll;
    private ScrollView verticalScroll;
    private SettingsPrefs preferences;

    /**
     * Stays empty when the intent has no extras, and then finishOrNavigate opens the main
     * activity. It finishes instead only when this holds a page string containing "settings".
     */
    private String pageName = "";
    private ConfirmDialog heightDialog;

    /**
     * Static so the static scaleForScreen can read it; set in setupLayoutSizes.
     */
    private static int screenHeight;
    /**
     * Only created on first launch. It drives the repeating hint arrows, so the null checks
     * elsewhere skip the cleanup on later launches.
     */
    private Handler handler;
    /**
     * Only set on first launch; the intro and skip clicks invoke it to start restoring the rulers.
     */
    private ReadyCallback readyCallback;

    /**
     * Fallback scroll targets used when no position was saved or a saved value is 0;
     * restoreScrollPositions overwrites them with the saved values.
     */
    private int defaultScrollX = 1024, defaultScrollY = 300;

    private interface ReadyCallback {
        void onReady(boolean ready);
    }

    /**
     * Resets both buttons to unselected first, so only one is ever highlighted. Any stored string
     * containing the boy enum's name selects boy; anything else, including an empty value, selects
     * girl.
     */
    private void updateGenderSelection() {
        if (preferences == null) {
            preferences = new SettingsPrefs(this);
        }
        boyIcon.setBackgroundResource(R.drawable.bg_btn_no_selected);
        girlIcon.setBackgroundResource(R.drawable.bg_btn_no_selected);

        ImageView activeIcon;
        int genderDrawable;
        if (preferences.getMenOrWomens().contains(WorkoutHelper.Gender.boy.toString())) {
            activeIcon = boyIcon;
            genderDrawable = R.drawable.text_man;
        } else {
            activeIcon = girlIcon;
            genderDrawable = R.drawable.text_wom;
        }
        genderImage.setImageResource(genderDrawable);
        activeIcon.setBackgroundResource(R.drawable.bg_btn_boy_selected);
        YoYo.with(Techniques.Wave).playOn(activeIcon);
        YoYo.with(Techniques.FadeIn).playOn(genderImage);
    }

    /**
     * All view lookups must come before setupLayoutSizes and setupIntroAnimation, because both use
     * these fields. The content layout stays hidden until finishOrNavigate shows it.
     */
    private void initViews() {
        preferences = new SettingsPrefs(this);
        weightText = (TextView) findViewById(R.id.weight_val);
        checkIcon = (ImageView) findViewById(R.id.check_icn);
        arrowUpIcon = (ImageView) findViewById(R.id.arrow_up);
        arrowLeftIcon = (ImageView) findViewById(R.id.arrow_left);
        skipButton = (ImageView) findViewById(R.id.skip_btn);
        doneButton = (ImageView) findViewById(R.id.done_btn);
        heightCardLayout = (LinearLayout) findViewById(R.id.height_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        titleView = (TextView) findViewById(R.id.title_lbl);
        contentLayout.setVisibility(View.GONE);

        introLayout = (RelativeLayout) findViewById(R.id.intro);
        introLayout.setVisibility(View.VISIBLE);
        heightText = (TextView) findViewById(R.id.main_height_val);
        ageText = (TextView) findViewById(R.id.age_value);
        targetText = (TextView) findViewById(R.id.target_value);
        boyIcon = (ImageView) findViewById(R.id.bl_icn);
        girlIcon = (ImageView) findViewById(R.id.Gr_icn);
        titleLabel = (TextView) findViewById(R.id.layout_title_lbl);
        horizontalScroll = (ObservableHorizontalScrollView) findViewById(R.id.hScrollView);
        verticalScroll = (ScrollView) findViewById(R.id.scrollView);
        genderImage = (ImageView) findViewById(R.id.image_gender);
        rulerLayout = (RelativeLayout) findViewById(R.id.ruler_layout);
        rulerPanel = (RelativeLayout) findViewById(R.id.panel_ruler);
        // Matches the "0" that onScrollChanged shows when the vertical ruler is at offset 0.
        heightText.setText("0");
        heightPanel = (RelativeLayout) findViewById(R.id.height_panel);
        weightPanel = (RelativeLayout) findViewById(R.id.weight_panel);
        setupLayoutSizes();
        skipButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        heightCardLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        boyIcon.setOnClickListener(this);
        girlIcon.setOnClickListener(this);
        // Both observers call the same onScrollChanged, which reads both rulers each time, so
        // either scroll refreshes both labels.
        horizontalScroll.getViewTreeObserver().addOnScrollChangedListener(this);
        verticalScroll.getViewTreeObserver().addOnScrollChangedListener(this);
        setupIntroAnimation();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pageName = extras.getString("page");
        }
        updateGenderSelection();
        AdsHelper.showGoogleAds(Activity_GetHeight_Weight.this);
    }

    /**
     * Waits 300 ms, then loads the saved offsets. It animates the vertical ruler over 900 ms and,
     * 800 ms later, the horizontal one. A saved 0 counts as unset: saved ["0","450"] keeps X at
     * 1024 and sets Y to 450.
     */
    private void restoreScrollPositions() {
        // Restore last saved scroll position
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> positions = preferences.getPositionWeightHeight();
                // Index 0 holds the horizontal (weight) offset and index 1 the vertical (height)
                // offset, the same order showHeightDialog writes them.
                if (positions.size() > 0) {
                    defaultScrollX = (Integer.parseInt(positions.get(0)) == 0) ? defaultScrollX : Integer.parseInt(positions.get(0));
                    defaultScrollY = (Integer.parseInt(positions.get(1)) == 0) ? defaultScrollY : Integer.parseInt(positions.get(1));
                }

                ObjectAnimator animationH = ObjectAnimator.ofInt(verticalScroll, "scrollY", defaultScrollY);
                animationH.setDuration(900); //in milliseconds
                animationH.start();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator animation = ObjectAnimator.ofInt(horizontalScroll, "scrollX", defaultScrollX);
                        animation.setDuration(900); //in milliseconds
                        animation.start();
                        // Stops the self-reposting hint-arrow runnable once the rulers have been
                        // placed; handler exists only on first launch.
                        if (handler != null)
                            handler.removeCallbacksAndMessages(null);
                    }
                }, 800);
            }
        }, 300);
    }

    /**
     * Shared exit for the done button, a positive height dialog and the back key.
     */
    private void finishOrNavigate() {
        // Finish this activity or open main activity
        contentLayout.setVisibility(View.VISIBLE);
        if (pageName.contains("settings")) {
            finish();
        } else {
            openMainActivity();
        }
    }

    /**
     * On later launches the intro is hidden and the rulers are restored at once. On first launch
     * nothing is restored until the intro or skip is tapped, which calls readyCallback.
     */
    private void setupIntroAnimation() {
        boolean isFirstTime = new SettingsPrefs(this).isFirstLaunch();
        if (!isFirstTime) {
            introLayout.setVisibility(View.GONE);
            restoreScrollPositions();
            return;
        }
        readyCallback = new ReadyCallback() {
            @Override
            public void onReady(boolean ready) {
                if (ready) {
                    // Reposition scroll panels to saved values
                    restoreScrollPositions();
                }
            }
        };

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.SlideOutUp).duration(4000).playOn(arrowUpIcon);
                YoYo.with(Techniques.SlideOutLeft).duration(4000).playOn(arrowLeftIcon);

                // Reposts on the same handler every second while each slide runs for 4000 ms, so
                // only removeCallbacksAndMessages on this handler ends the loop.
                handler.postDelayed(this, 1000);
            }
        }, 0);
    }

    /**
     * Divides by the display density and adds 0.5 before truncating, which rounds positive values
     * to the nearest whole. Example: 350 px at density 2.0 gives 175.0 + 0.5 = 175.5, which
     * becomes 175.
     */
    public static int pxToDp(Context context, float px) {
        // Convert pixels to density independent
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static int scaleForScreen(Context context, int scrollValue) {
        // Calculate right scroll value in screen size
        int scaledValue = 0;
        // Requires screenHeight to be set by setupLayoutSizes and to be at least 4, otherwise the
        // integer division is by zero. Each branch uses the integer quotient screenHeight /
        // (screenHeight / n) as the divisor plus a fixed offset. For example, with screenHeight 1080
        // and scrollValue 300, the divisor is 1080 / 360 = 3, so the result is 100 + 40 = 140.
        int denominatorValue = screenHeight / (screenHeight / 4);
        // Branches are checked from tallest to shortest and the first match wins. Example: with
        // screenHeight 2340 and scrollValue 600, the divisor is 2340 / 390 = 6, so the result is
        // 100 + 15 = 115.
        if (screenHeight > 2900)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 6)) - 30;
        else if (screenHeight > 2800)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 6)) - 10;
        else if (screenHeight > 2500)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 6));
        else if (screenHeight > 2300)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 6)) + 15;
        else if (screenHeight > 2000)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 6)) + 35;
        else if (screenHeight > 1900)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 5)) + 20;
        else if (screenHeight > 1600)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 5)) + 40;
        else if (screenHeight > 1500)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 5)) + 60;
        else if (screenHeight > 1200)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 4)) + 50;
        else if (screenHeight > 1000)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 3)) + 40;
        else if (screenHeight >= 950)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 3)) + 50;
        else if (screenHeight >= 700)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 3)) + 70;
        else if (screenHeight >= 600)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 2)) + 50;
        else if (screenHeight >= 450)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 2)) + 90;
        else if (screenHeight >= 400)
            scaledValue = scrollValue / (screenHeight / (screenHeight / 2)) + 105;
        else
            scaledValue = scrollValue / denominatorValue + 30;

        return scaledValue;
    }

    /**
     * Only a positive choice saves anything. Height and weight are parsed back from the label
     * texts, so what is stored is what onScrollChanged last displayed.
     */
    private void showHeightDialog() {
        heightDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onChoice(boolean positive) {
                        if (positive) {
                            YoYo.with(Techniques.Flash).playOn(checkIcon);
                            preferences.setHeight(Integer.parseInt(heightText.getText().toString()));
                            preferences.setWeight(Integer.parseInt(weightText.getText().toString()));
                            // Save last scroll position
                            ArrayList<String> positions = new ArrayList<>();
                            // Stores the raw pixel offsets, not the converted values, so
                            // restoreScrollPositions can scroll straight back to them.
                            positions.add(0, weightScrollPosition + "");
                            positions.add(1, heightScrollPosition + "");
                            preferences.setPositionWeightHeight(positions);
                            finishOrNavigate();
                        }
                    }
                }
        );
        heightDialog.show();
        // The text is set after show(); the message shows the height in cm and the title shows the
        // weight in kg.
        if (heightDialog.isShowing()) {
            heightDialog.messageView.setText(heightText.getText().toString() + " " + "CM");
            heightDialog.titleView.setText(weightText.getText().toString() + " " + "KG");
        }
    }

    /**
     * Derives the panel sizes from half the screen height plus a twelfth of that half. Example:
     * with screenHeight 1920, rowHeight is 960 + 80 = 1040, the ruler panel is 2080 - 104 = 1976
     * and the ruler's top margin is 1040 - 130 = 910.
     */
    private void setupLayoutSizes() {
        // screenHeight is static, so this value is also what scaleForScreen uses for every later
        // scroll conversion.
        screenHeight = WorkoutHelper.getScreenHeight(this);
        // The title and the RTL asset fonts are applied only on screens taller than 960 px;
        // shorter screens hide the title and keep the default fonts.
        if (screenHeight > 960) {
            titleLabel.setVisibility(View.VISIBLE);
            if (WorkoutHelper.isRtlLanguage) {
                Typeface typefaceT = Typeface.createFromAsset(getAssets(), "fonts/titr.ttf");
                Typeface typefaceC = Typeface.createFromAsset(getAssets(), "fonts/countdown.ttf");
                titleLabel.setTypeface(typefaceT);
                titleView.setTypeface(typefaceT);
                weightText.setTypeface(typefaceC);
                heightText.setTypeface(typefaceC);
                ageText.setTypeface(typefaceC);
                targetText.setTypeface(typefaceC);
            }
        } else {
            titleLabel.setVisibility(View.GONE);
        }

        int rowHeight = (screenHeight / 2) + (screenHeight / 2) / 12;
        heightPanel.getLayoutParams().height = rowHeight;

        rulerPanel.getLayoutParams().height = rowHeight * 2 - rowHeight / 10;
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, rowHeight - rowHeight / 8, 0, 0);
        rulerLayout.setLayoutParams(params);
        genderImage.getLayoutParams().height = rowHeight;
    }

    /**
     * Finishes after starting the main activity, so Back from there does not return to this
     * screen.
     */
    public void openMainActivity() {
        Intent intent = new Intent(this, Activity_Main.class);
        startActivity(intent);
        finish();
    }

    /**
     * Runs before onCreate, so preferences are built from the incoming base context. The locale is
     * applied to newBase before it is wrapped for font injection: ViewPump above API 28,
     * Calligraphy otherwise.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (preferences == null) {
            preferences = new SettingsPrefs(newBase);
        }
        WorkoutHelper.updateRtlState(preferences);
        WorkoutHelper.initFonts();
        WorkoutHelper.setAppLocale(newBase, preferences.getLangName());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The intro's hint arrows repost themselves until the rulers move; a screen left before
        // that stops them here.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * super.onBackPressed already finishes by default; finishOrNavigate still opens the main
     * activity unless the page came from settings.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishOrNavigate();
    }

    /**
     * Tapping the intro overlay and the skip button share one path. readyCallback is null when the
     * intro was never shown.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        WorkoutHelper.Gender gender;
        switch (id) {
            case R.id.intro:
            case R.id.skip_btn:
                introLayout.setVisibility(View.GONE);
                if (readyCallback != null)
                    readyCallback.onReady(true);
                break;
            case R.id.done_btn:
                finishOrNavigate();
                break;
            case R.id.height_layout:
                showHeightDialog();
                break;
            case R.id.bl_icn:
                // Returns early when this gender is already stored, so the selection animation
                // does not replay.
                if (preferences.getMenOrWomens().contains(WorkoutHelper.Gender.boy.toString()))
                    return;
                gender = WorkoutHelper.Gender.boy;
                preferences.setMenOrWomens(gender.toString());
                updateGenderSelection();
                break;
            case R.id.Gr_icn:
                if (preferences.getMenOrWomens().contains(WorkoutHelper.Gender.girl.toString()))
                    return;
                gender = WorkoutHelper.Gender.girl;
                preferences.setMenOrWomens(gender.toString());
                updateGenderSelection();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_1_activity_get_height_weight);
        initViews();
        activity = this;
        // Returns false so the scroll view still handles the gesture itself; only the finger lift
        // is also forwarded to handleTouchUp.
        horizontalScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    horizontalScroll.handleTouchUp();
                }
                return false;
            }
        });

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Height: offset 0 shows "0", otherwise scaleForScreen converts the offset. Weight: 25 plus a
     * seventh of the offset in dp, so 700 px at density 2.0 gives 350 dp, then 50, so "75".
     */
    @Override
    public void onScrollChanged() {
        // Listen and calculate for horizontal and vertical scroll values
        heightScrollPosition = verticalScroll.getScrollY();
        weightScrollPosition = horizontalScroll.getScrollX();
        if (heightScrollPosition == 0) {
            heightText.setText("0");
        } else {
            int val = scaleForScreen(activity, heightScrollPosition);
            heightText.setText("" + val);
        }
        if (weightScrollPosition == 0) {
            weightText.setText("25");
        } else {
            int val = pxToDp(activity, weightScrollPosition) / 7;
            weightText.setText("" + (25 + val));
        }
    }

}
