/*
 * Builds the home screen from a horizontal level pager with a page indicator, a five-page main
 * pager tied to a bottom tab bar, a collapsing header, a list that holds a native ad, and header
 * buttons. initViews wires everything once from onCreate. Selecting a level page sets the shared
 * WorkoutHelper.currentLevel and the saved page position, and that level then decides which view
 * shows and whether the ad list appears. onResume calls refreshAds, which calls setupAds to redraw
 * the banner, the store button and the list, and to build a new ad adapter only when the cached
 * one cannot be reused.
 */
package com.selnevia.breastWorkout03.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.adapter.AdRowAdapter;
import com.selnevia.breastWorkout03.adapter.ProgressPagerAdapter;
import com.selnevia.breastWorkout03.adapter.WorkoutPagerAdapter;
import com.selnevia.breastWorkout03.ads.AdsCache;
import com.selnevia.breastWorkout03.cls.ProgramCallback;
import com.selnevia.breastWorkout03.dialog.AdDialog;
import com.selnevia.breastWorkout03.dialog.MenuDialog;
import com.selnevia.breastWorkout03.dialog.TipDialog;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.settings.BmiFragment;
import com.selnevia.breastWorkout03.settings.ProgressListFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.rd.PageIndicatorView;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_Main extends AppCompatActivity implements View.OnClickListener {
    private ViewPager workoutPager;
    private PageIndicatorView pageIndicator;
    /**
     * Public and static, so it is reachable without an activity reference; each initViews replaces
     * it. Its pages 0 to 4 match the five bottom tabs.
     */
    public static ViewPager mainPager;
    private ProgressPagerAdapter workoutPagerAdapter;
    private RecyclerView programList;
    /**
     * Kept across calls: setupAds reuses it while the cached ad type still matches. refreshAds
     * nulls it to force setupAds to rebuild it.
     */
    public static AdRowAdapter programAdapter;
    private BottomBar bottomBar;
    /**
     * Set only by showExitDialog, which passes it to WorkoutHelper.getClassGroup.
     */
    private boolean exitRequested;
    /**
     * The animation handed to the exit dialog; setShowAnimation replaces it with a randomly picked
     * one.
     */
    private com.flyco.animation.BaseAnimatorSet showAnimation;
    private LinearLayout adLayout;
    private RelativeLayout slideLayout;
    private ImageView myProgramsView;
    private RelativeLayout storeLayout;
    private ImageView storeIcon;
    private TextView storeText;
    /**
     * Total scroll range of the app bar, read on the first offset callback while it is still zero.
     */
    private int scrollRange = 0;
    /**
     * True while slideLayout is slid out, so each slide animation plays once per crossing of the
     * 20% threshold and not on every offset change.
     */
    private boolean headerCollapsed;

    /**
     * Created in attachBaseContext, before onCreate, so initViews can read it; other methods
     * rebuild it if it is null.
     */
    private SettingsPrefs prefs;
    /**
     * With adPending, both fields delay the list for a provider other than Google; refreshAds
     * counts up and resets them.
     */
    private int adCounter = 0;
    private boolean adPending = false;
    private ImageView languageIcon;

    /**
     * Shown when back is pressed on the first tab. It picks an animation class at random, creates
     * it by reflection and hands it to the dialog. If creation fails, the error is swallowed and
     * the dialog gets the animation set earlier.
     */
    private void showExitDialog() {
        exitRequested = true;
        MenuDialog dialog = new MenuDialog(this);
        Class[] animationClasses = WorkoutHelper.getClassGroup(exitRequested);
        ArrayList<String> animationNames = new ArrayList<>();
        for (Class animationClass : animationClasses) animationNames.add(animationClass.getSimpleName());
        String[] animationNameArray = new String[animationNames.size()];
        animationNames.toArray(animationNameArray);
        // Index in 0 to n-1 for n classes; nextInt throws if the group is empty, before any dialog
        // is shown.
        int selectedAnimation = new Random().nextInt(animationNames.size());
        try {
            if (exitRequested) {
                setShowAnimation((com.flyco.animation.BaseAnimatorSet) animationClasses[selectedAnimation].newInstance());
            }
        } catch (InstantiationException | IllegalAccessException e) {
        }
        dialog.showAnim(showAnimation);
        dialog.show();
    }

    /**
     * After 500 ms, animates the level pager's scrollX to the screen width minus 10 px over 900
     * ms, then scrolls back to 0. The next page peeks into view as a hint that the pager swipes
     * sideways.
     */
    private void animateScrollHint() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int screenWidth = WorkoutHelper.getScreenWidthPx();
                ObjectAnimator animation = ObjectAnimator.ofInt(
                        workoutPager, "scrollX", screenWidth - 10);
                animation.setDuration(900);
                animation.start();

                // The delay matches the first animation's 900 ms, so the return starts as the
                // forward scroll ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator animation = ObjectAnimator.ofInt(
                                workoutPager, "scrollX", 0);
                        animation.setDuration(900);
                        animation.start();
                    }
                }, 900);
            }
        }, 500);
    }

    /**
     * Must run after setContentView, because every view here comes from findViewById. Looks up the
     * views, routes clicks to onClick, sets up both pagers and the app bar and tab bar listeners,
     * and starts the tutorial while its flag is still set.
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        slideLayout = findViewById(R.id.slideLayout);
        languageIcon = findViewById(R.id.language_icon);
        ImageView remindIcon = findViewById(R.id.remind_icon);
        ImageView shareIcon = findViewById(R.id.share_icon);
        ImageView settingsIcon = findViewById(R.id.settings_icon);

        TextView version = findViewById(R.id.versionCode);
        myProgramsView = findViewById(R.id.myProgramsView);

        storeIcon = findViewById(R.id.image_store);
        storeLayout = findViewById(R.id.storeLayout);
        storeLayout.setOnClickListener(this);
        storeText = findViewById(R.id.textStore);

        adLayout = findViewById(R.id.adLayout);
        adLayout.setOnClickListener(this);
        myProgramsView.setOnClickListener(this);
        // Appends a fixed version string to the localized label.
        String stringVersion = getString(R.string.version) + " 1.0.4";
        version.setText(stringVersion);

        languageIcon.setOnClickListener(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The language icon keeps blinking until the user has opened the language setting
                // once.
                if (!prefs.isLangClicked()) {
                    languageIcon.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));
                }
            }
        });
        remindIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);

        programList = findViewById(R.id.programList);
        // A one-column grid, which works as a plain vertical list.
        programList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));

        mainPager = findViewById(R.id.view_pager);
        workoutPager = findViewById(R.id.view_pager_horizontal);
        bottomBar = findViewById(R.id.bottomBar);

        // Keeps up to five neighbouring pages alive, so the tab pages at positions 0 to 4 stay
        // attached while switching tabs.
        mainPager.setOffscreenPageLimit(5);
        WorkoutPagerAdapter mainPagerAdapter = new WorkoutPagerAdapter(getSupportFragmentManager(), this);
        workoutPagerAdapter = new ProgressPagerAdapter(this);

        pageIndicator = findViewById(R.id.pageIndicatorView);

        mainPager.setAdapter(mainPagerAdapter);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);

        // Scores load before the adapter is set, so the first pages it builds already have data.
        workoutPagerAdapter.loadScores();
        // The indicator shows the saved position, but the pager itself starts at item 0.
        pageIndicator.setSelection(prefs.getPageViewTopPosition());
        pageIndicator.setAnimationType(com.rd.animation.type.AnimationType.THIN_WORM);

        WorkoutHelper.setLevelFromPage(workoutPager);
        workoutPager.setAdapter(workoutPagerAdapter);
        workoutPager.setOffscreenPageLimit(3);
        workoutPager.setCurrentItem(0);
        workoutPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {


                pageIndicator.setSelection(position);
                if (prefs == null) {
                    prefs = new SettingsPrefs(getApplicationContext());
                }
                prefs.setPageViewTopPosition(position);
                switch (position) {
                    case 0:
                        WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.BEGINNER;
                        break;
                    case 1:
                        WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.INTERMEDIATE;
                        break;
                    case 2:
                        WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.ADVANCED;
                        break;

                    case 3:
                        WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.MyPrograms;
                        break;

                }
                try {
                    // Turns the current tab id into its resource entry name and moves the main
                    // pager back to that tab's page. An unknown name changes nothing, and lookup
                    // errors are swallowed.
                    switch (getResources().getResourceEntryName(bottomBar.getCurrentTabId())) {
                        case "tab_main":
                            mainPager.setCurrentItem(0);
                            break;
                        case "tab_face":
                            mainPager.setCurrentItem(1);
                            break;
                        case "tab_mail":
                            mainPager.setCurrentItem(2);
                            break;
                        case "tab_chart":
                            mainPager.setCurrentItem(3);
                            break;
                        case "tab_settings":
                            mainPager.setCurrentItem(4);
                            break;
                    }
                } catch (Exception ignored) {
                }


                // Finds the progress and BMI fragments by tags built from the pager id and the
                // positions 0 and 3. A fragment that was never created comes back null; a null
                // progress fragment makes the call throw, and the catch swallows it.
                String progress_tag = ProgressListFragment.makeFragmentTag(mainPager.getId(), 0);
                final ProgressListFragment progressListFragment = (ProgressListFragment) getSupportFragmentManager().findFragmentByTag(progress_tag);
                String bmi_tag = BmiFragment.makeFragmentTag(mainPager.getId(), 3);
                final BmiFragment bmiFragment = (BmiFragment) getSupportFragmentManager().findFragmentByTag(bmi_tag);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressListFragment.reloadProgress(bmiFragment);
                        } catch (Exception ignored) {
                        }

                    }
                });
                // Runs after currentLevel is set, so views and ad visibility follow the new level.
                updateAdVisibility();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == 0) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Share of the app bar that is scrolled away, from 0 to 100. For example, with a
                // range of 200 and an offset of -50 the share is 25, which is at least 20, so the
                // header slides out once.
                int offsetPercent = Math.abs(verticalOffset) * 100 / scrollRange;

                if (offsetPercent < 20 && headerCollapsed) {
                    headerCollapsed = false;
                    YoYo.with(Techniques.SlideInLeft)
                            .duration(200)
                            .playOn(slideLayout);
                }

                if (offsetPercent >= 20 && !headerCollapsed) {
                    headerCollapsed = true;
                    YoYo.with(Techniques.SlideOutLeft)
                            .duration(200)
                            .playOn(slideLayout);
                }
            }
        });

        bottomBar.setDefaultTabPosition(0);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int id) {

                // tab_main resets both pagers to their first page and leaves view visibility as it
                // is. The other tabs show mainPager again, because updateAdVisibility hides it on
                // the MyPrograms level.
                switch (getResources().getResourceEntryName(id)) {
                    case "tab_main":
                        mainPager.setCurrentItem(0);
                        workoutPager.setCurrentItem(0);
                        break;
                    case "tab_face":
                        myProgramsView.setVisibility(View.INVISIBLE);
                        mainPager.setVisibility(View.VISIBLE);
                        mainPager.setCurrentItem(1);
                        break;
                    case "tab_mail":
                        myProgramsView.setVisibility(View.INVISIBLE);
                        mainPager.setVisibility(View.VISIBLE);
                        mainPager.setCurrentItem(2);
                        break;
                    case "tab_chart":
                        myProgramsView.setVisibility(View.INVISIBLE);
                        mainPager.setVisibility(View.VISIBLE);
                        mainPager.setCurrentItem(3);
                        break;
                    case "tab_settings":
                        myProgramsView.setVisibility(View.INVISIBLE);
                        mainPager.setVisibility(View.VISIBLE);
                        mainPager.setCurrentItem(4);
                        break;
                }
            }
        });

        mainPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step with swipes: page n selects tab n.
                bottomBar.selectTabAtPosition(position, true);
            }
        });

        if (prefs == null) {
            prefs = new SettingsPrefs(this);
        }
        // showTutorial clears this flag first, so the tutorial appears on only one launch.
        if (prefs.isTutorShow()) {
            showTutorial();
        }
    }

    /**
     * On the MyPrograms level it shows myProgramsView in place of mainPager. The ad list is
     * visible only with the reward state on, ads enabled and the ADVANCED level. With Google ads
     * the open-ads-video flag then hides it; with another provider a pending ad hides it while
     * adCounter is at most 2.
     */
    private void updateAdVisibility() {
        if (prefs == null) {
            prefs = new SettingsPrefs(this);
        }
        if (WorkoutHelper.currentLevel == WorkoutHelper.ProgramType.MyPrograms) {
            myProgramsView.setVisibility(View.VISIBLE);
            mainPager.setVisibility(View.INVISIBLE);
        } else {
            myProgramsView.setVisibility(View.INVISIBLE);
            mainPager.setVisibility(View.VISIBLE);
        }
        if (prefs.isRewarderState() &&
                !WorkoutHelper.adsProvider.equals(WorkoutHelper.AdsProvider.ads_disable) &&
                WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.ADVANCED)) {
            programList.setVisibility(View.VISIBLE);
            if (WorkoutHelper.adsProvider.equals(WorkoutHelper.AdsProvider.googleAds)) {
                if (prefs == null) {
                    prefs = new SettingsPrefs(this);
                }
                if (prefs.isOpenAdsVideo()) {
                    programList.setVisibility(View.INVISIBLE);
                }
            } else {
                if (adPending && adCounter <= 2) {
                    programList.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            programList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When AdsCache reports an active ad, it shows the banner and loads its icon with Glide. It
     * uses the bundled drawable when the stored icon path is empty or the text "null". With no
     * active ad the banner is GONE.
     */
    private void updateAdBanner() {
        if (AdsCache.selectActiveAd()) {
            if (prefs == null) {
                prefs = new SettingsPrefs(this);
            }
            adLayout.setVisibility(View.VISIBLE);
            ImageView images = findViewById(R.id.icon);
            String testLink = prefs.getSmallPathIcon();
            Object linkSmallIcon = WorkoutHelper.resolveUrl(prefs.getSmallPathIcon());
            Glide.with(this)
                    .load(testLink.equals("null") || testLink.equals("") ? R.drawable.bill_ad : linkSmallIcon)
                    .into(images);
            images.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.blink_off));
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one link by priority: store, then Instagram, then YouTube. onClick uses the same order
     * for the link it opens. With none set the button is INVISIBLE, so it still takes its space.
     */
    private void updateStoreButtons() {
        if (prefs == null) {
            prefs = new SettingsPrefs(this);
        }
        if (!prefs.isStorState() && !prefs.isInstagramLinkState() && !prefs.isYoutubeLinkState()) {
            storeLayout.setVisibility(View.INVISIBLE);
        } else {
            storeLayout.setVisibility(View.VISIBLE);
            if (prefs.isStorState()) {
                storeIcon.setImageResource(R.drawable.ic_myostore);
                storeText.setText("My Stor");
            } else if (prefs.isInstagramLinkState()) {
                storeIcon.setImageResource(R.drawable.ic_instagram);
                storeText.setText("Instagram Page");
            } else if (prefs.isYoutubeLinkState()) {
                storeIcon.setImageResource(R.drawable.ic_youtube);
                storeText.setText("YouTube Channel");
            }
        }
    }

    /**
     * The flag is cleared before the target shows, so skipping the tutorial does not bring it
     * back. Tapping the target plays the scroll hint.
     */
    private void showTutorial() {
        prefs.setTutorShow(false);
        WorkoutHelper.showTutorialTarget(this, findViewById(R.id.tutorialTarget),
                getString(R.string.intro_scroller_title),
                getString(R.string.intro_scroller_description),
                new WorkoutHelper.OnTargetClickListener() {
                    @Override
                    public void onTargetClick(View view) {
                        animateScrollHint();
                    }
                });
    }

    /**
     * Called from every onResume. With Google ads and the open-ads-video flag set, it drops the
     * adapter so setupAds builds a new one. For the tapsell provider with adPending set, the
     * counter runs 0 to 1, 1 to 2 and 2 to 3 with the list hidden each time; at 3 both fields
     * reset. Only ADVANCED may show the list.
     */
    private void refreshAds() {

        programList.setVisibility(View.VISIBLE);
        if (WorkoutHelper.adsProvider.equals(WorkoutHelper.AdsProvider.googleAds)) {
            if (prefs == null) {
                prefs = new SettingsPrefs(this);
            }
            if (prefs.isOpenAdsVideo()) {
                programAdapter = null;
                programList.setVisibility(View.INVISIBLE);
            }
        } else if (WorkoutHelper.adsProvider.equals(WorkoutHelper.AdsProvider.tapselAds)) {
            // a pending ad keeps the list hidden for up to three resumes
            if (!adPending ||
                    adCounter > 2) {
                adCounter = 0;
                adPending = false;
            } else {
                adCounter++;
                programList.setVisibility(View.INVISIBLE);
            }
        }
        if (WorkoutHelper.currentLevel != WorkoutHelper.ProgramType.ADVANCED) {
            programList.setVisibility(View.INVISIBLE);
        }
        // setupAds runs updateAdVisibility again, which can override the visibility set above.
        setupAds();
    }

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


    /**
     * A blocked app gets only the tip dialog, and no ad views update. Otherwise it refreshes the
     * banner, the store button and visibility. With ads enabled and the reward state on, it
     * returns early when the adapter exists, the cached type equals the current provider and the
     * ad frame has children. Otherwise it builds a new adapter.
     */
    public void setupAds() {
        if (prefs == null) {
            prefs = new SettingsPrefs(this);
        }
        if (prefs.isAppBlocked()) {
            new TipDialog(this).show();
            return;
        }

        updateAdBanner();
        updateStoreButtons();
        updateAdVisibility();
        if (!WorkoutHelper.adsProvider.equals(WorkoutHelper.AdsProvider.ads_disable) &&
                prefs.isRewarderState()) {
            FrameLayout frameLayout = findViewById(R.id.flMyTemplate_recycler);
            if (programAdapter != null &&
                    prefs.getCatchType().equals(String.valueOf(WorkoutHelper.adsProvider)) &&
                    frameLayout != null && frameLayout.getChildCount() != 0) {
                return;
            }

            programAdapter = new AdRowAdapter(this,
                    new ProgramCallback() {
                        @Override
                        public void onResult(Boolean result) {
                        }

                        @Override
                        public void onProgramSelected(activityListDayMyProgram program) {
                        }
                    }, null);

            programList.setAdapter(programAdapter);
            // Waits for the list's first layout before loading the native ad. The listener removes
            // itself first, so the load happens once per adapter.
            programList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    programList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    App.loadAd(Activity_Main.this, "", App.AdType.native_big);
                }
            });

            // Stores the provider, so the next call can tell whether the existing adapter still
            // matches.
            prefs.setCatchType(String.valueOf(WorkoutHelper.adsProvider));

        } else {
            programList.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Reloads the level pager's scores and redraws its pages.
     */
    public void refreshPagers() {
        workoutPagerAdapter.loadScores();
        workoutPagerAdapter.notifyDataSetChanged();
    }


    public void setShowAnimation(com.flyco.animation.BaseAnimatorSet animation) {
        try {
            this.showAnimation = animation;
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onClick(final View v) {
        YoYo.with(Techniques.Flash).playOn(v);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (v.getId()) {
                    case R.id.language_icon:
                        WorkoutHelper.showLanguageDialog(Activity_Main.this,
                                new WorkoutHelper.OnFinishedListener() {
                                    @Override
                                    public void onFinished() {
                                        recreate();
                                    }
                                });
                        break;
                    case R.id.settings_icon:
                        startActivity(new Intent(Activity_Main.this, Activity_settings.class));
                        break;
                    case R.id.remind_icon:
                        Intent i5 = new Intent(Activity_Main.this, Activity_remember.class);
                        startActivity(i5);
                        break;
                    case R.id.share_icon:
                        WorkoutHelper.shareApp(getApplicationContext(), getPackageName());
                        break;
                    case R.id.myProgramsView:
                        Intent intent = new Intent(getApplicationContext(), activityListDayMyProgram.class);
                        intent.putExtra("gettypeSteps", WorkoutHelper.ProgramType.MyPrograms.toString());
                        WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.MyPrograms;
                        startActivity(intent);
                        break;
                    case R.id.storeLayout:
                        try {
                            if (prefs == null) {
                                prefs = new SettingsPrefs(getApplicationContext());
                            }
                            String link = "";

                            if (prefs.isStorState()) {
                                link = prefs.getStorLink();
                            } else if (prefs.isInstagramLinkState()) {
                                link = prefs.getInstagramLink();
                            } else if (prefs.isYoutubeLinkState()) {
                                link = prefs.getYoutubeLink();
                            }
                            WorkoutHelper.openUrl(Activity_Main.this, link);
                        } catch (Exception ignored) {
                        }
                        break;
                    case R.id.adLayout:
                        AdDialog adDialog = new AdDialog(Activity_Main.this, new AdDialog.AdListener() {
                            @Override
                            public void onAdDismissed() {

                            }
                        });
                        adDialog.show();
                        break;
                }
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("Exit_me")) {
                finish();
            }
        }
        initViews();

    }

    @Override
    protected void onDestroy
            () {
        super.onDestroy
                ();
        // Ads are released here. They are paused in onPause and resumed in onResume only while the
        // list is visible.
        App.destroyAd(App.AdType.native_big, this);
        App.destroyAd(App.AdType.Rewarded, this);

    }

    @Override
    public boolean onKeyDown
            (int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (bottomBar.getCurrentTabPosition() != 0) {
                bottomBar.selectTabAtPosition(0);
            } else {
                showExitDialog();
            }
        }
        return false;
    }

    @Override
    protected void onPause
            () {

        // Cleared while paused; onResume sets it again.
        WorkoutHelper.currentActivity = null;
        super.onPause
                ();
        // Both ad types are paused on every pause; onResume resumes them only while the list is
        // visible.
        App.pauseAd(App.AdType.native_big, this);
        App.pauseAd(App.AdType.Rewarded, this);


    }

    @Override
    protected void onResume
            () {
        super.onResume();
        WorkoutHelper.currentActivity = this;
        if (programList != null && programList.getVisibility() == View.VISIBLE) {
            App.resumeAd(App.AdType.native_big, this);
            App.resumeAd(App.AdType.Rewarded, this);
        }
        if (prefs == null) {
            prefs = new SettingsPrefs(this);
        }
        // A pending language setting is cleared and the activity recreates.
        if (prefs.isLangSetting()) {
            prefs.setLangSetting(false);
            recreate();
        }
        if (workoutPager != null) {
            WorkoutHelper.setLevelFromPage(workoutPager);
        }
        refreshAds();

    }

    @Override
    protected void onStop
            () {

        super.onStop
                ();

    }

    @Override
    public void recreate
            () {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.recreate();
        } else {
            startActivity(getIntent());
            finish();
        }

        WorkoutHelper.initFonts();
    }


}
