/*
 * Shows the exercises of one day of the user's program and lets the user add more through a
 * dialog. onCreate reads the day number from the intent, binds the views and at once opens a
 * WorkoutDayDialog for that day. The dialog's result either reloads the list through
 * LoadProgramTask or closes the screen when nothing is loaded. LoadProgramTask reads the day's
 * exercises off the UI thread and swaps a fresh WorkoutAdapter, with an ItemTouchHelper, into the
 * RecyclerView. The lifecycle methods drive the small native ad and point
 * WorkoutHelper.currentActivity at this screen only while it is resumed.
 */
package com.selnevia.breastWorkout03.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.adapter.WorkoutAdapter;
import com.selnevia.breastWorkout03.cls.SwipeCallback;
import com.selnevia.breastWorkout03.dialog.WorkoutDayDialog;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class activitymenuMyProgram_AddEdit extends AppCompatActivity implements View.OnClickListener {

    private AppBarLayout appBar;
    /**
     * Day to show, read from the "myDay" extra; it stays 0 when the intent has no extras.
     */
    private int dayNumber;
    private ImageView headerImage;
    private int contentWidth;
    private LinearLayout toolbarLayout;
    private RecyclerView recyclerView;
    /**
     * Null until the first LoadProgramTask reaches onPostExecute; onClick, onResume and
     * loadPrograms test for null, so a null adapter means nothing has been loaded yet.
     */
    private WorkoutAdapter adapter = null;
    private String stepsType;
    private SettingsPrefs prefs = null;
    private TextView titleView;
    private LinearLayout loadingView;

    private void closeActivity() {
        finish();
    }

    private void setupViews() {
        // Loads the small native ad; onResume, onPause and onDestroy start, pause and destroy the
        // same ad type.
        App.loadNativeAd(this, "", App.AdType.native_small);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        loadingView = findViewById(R.id.loadingView);

        ImageView smallButton = findViewById(R.id.smallButton);
        smallButton.setOnClickListener(this);
        ImageView addButton = findViewById(R.id.addButton);
        addButton.setOnClickListener(this);
        ImageView settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(this);

        headerImage = findViewById(R.id.headerImage);
        appBar = findViewById(R.id.appBar);
        titleView = findViewById(R.id.titleView);

        Typeface typeface = WorkoutHelper.getTypeface(this);
        titleView.setTypeface(typeface);
        // The title uses dayNumber, so setupViews must run after the extras are read in onCreate.
        titleView.setText(WorkoutHelper.getDayTitle(this, dayNumber));
        WorkoutHelper.reloadProgress = true;
        recyclerView = findViewById(R.id.recyclerView);

        // Opens the day dialog as soon as the screen is shown
        addButton.performClick();
    }

    /**
     * Calls into the adapter directly, so it needs a finished LoadProgramTask; before that,
     * adapter is null.
     */
    public void stopPreview() {
        adapter.stopFrameLoop();
    }

    public void loadPrograms() {
        // A contentWidth of zero or below is replaced with the value from
        // WorkoutHelper.getContentWidth.
        if (contentWidth <= 0) {
            contentWidth = WorkoutHelper.getContentWidth(this);
        }

        // An adapter that is already loaded but holds zero items closes the screen instead of
        // reloading; with a null adapter, as on the first load, the task always runs.
        if (adapter != null && adapter.getItemCount() == 0) {
            closeActivity();
        } else {
            // The task reads dayNumber when it runs, so each call loads the day again into a new
            // adapter.
            new LoadProgramTask(contentWidth, contentWidth)
                    .execute(new Void[0]);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so prefs is first built here from the base
        // context; the guard keeps a single instance.
        if (prefs == null) {
            prefs = new SettingsPrefs(base);
        }
        // RTL state, fonts and locale are set from prefs before the context is wrapped and passed
        // to super.
        WorkoutHelper.updateRtlState(prefs);
        WorkoutHelper.initFonts();
        WorkoutHelper.setAppLocale(base, prefs.getLangName());

        // Above API 28 (P) the ViewPump wrapper is used, otherwise Calligraphy; for example, SDK
        // 29 takes the first branch and SDK 28 the second.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
        } else {
            super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
        }
    }

   
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addButton:
                WorkoutDayDialog.DayListener dayListener = new WorkoutDayDialog.DayListener() {
                    @Override
                    public void onResult(boolean programAdded) {
                        // True reloads the list; false closes the screen only if nothing is loaded
                        // or the loaded list is empty, otherwise the current list stays.
                        if (programAdded) {
                            loadPrograms();
                        } else if (adapter == null || adapter.getItemCount() == 0) {
                            closeActivity();
                        }
                    }
                };
                WorkoutDayDialog programDialog = new WorkoutDayDialog(this, dayNumber, dayListener);
                programDialog.show();
                break;
            case R.id.smallButton:
            case R.id.settingsButton:
                closeActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprogram_add_edit);
        // Called from onCreate on the UI thread, runOnUiThread runs the Runnable at once, so all
        // setup finishes before onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    // Missing keys give null for the string and 0 for the int.
                    stepsType = extras.getString("gettypeSteps");
                    dayNumber = extras.getInt("myDay");
                }
                setupViews();

                // Fades the header views while the app bar collapses
                appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // getY runs from 0 when expanded to -totalScrollRange when collapsed, so
                        // collapseRatio runs from 0 to -1. Header alpha is 1 + collapseRatio and
                        // title alpha is -collapseRatio. At collapseRatio -0.25, for example, the
                        // header is 0.75 and the title 0.25.
                        float collapseRatio = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
                        toolbarLayout.setAlpha((1 - -1 * collapseRatio));
                        headerImage.setAlpha((1 - -1 * collapseRatio));
                        titleView.setAlpha((-1 - collapseRatio) + 1);
                    }
                });
                GestureDetector mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });
            }
        });
    }

   @Override
    protected void onDestroy() {
        super.onDestroy();
        App.destroyNativeAd(App.AdType.native_small, this);

    }

    @Override
    protected void onPause() {
        // currentActivity is cleared before super.onPause, so AdsReceiver finds no screen to
        // refresh while this one is paused.
        App.pauseNativeAd(App.AdType.native_small, this);
        WorkoutHelper.currentActivity = null;
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        App.startNativeAd(App.AdType.native_small, this);
        // Set after super.onResume so AdsReceiver can refresh this screen's small ad; the preview
        // restarts only once an adapter exists.
        WorkoutHelper.currentActivity = this;
        if (adapter != null) {
            adapter.restartPreview();
        }
    }

    /**
     * Builds the adapter off the UI thread; it becomes the screen's adapter and is attached to the
     * RecyclerView in onPostExecute on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadProgramTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built in doInBackground and handed to the outer adapter field only in onPostExecute, so
         * that field is written on the UI thread.
         */
        private WorkoutAdapter loaded;

        LoadProgramTask(int progId, int progId2) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<cls_var> exercises = WorkoutHelper.loadExercises(activitymenuMyProgram_AddEdit.this, dayNumber, WorkoutHelper.ProgramType.MyPrograms);
            loaded = new WorkoutAdapter(activitymenuMyProgram_AddEdit.this, exercises);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Replaces any earlier adapter; a touch helper driven by SwipeCallback is built for
            // this adapter and passed to it through setTouchHelper.
            adapter = loaded;
            final SwipeCallback swipeCallback = new SwipeCallback(adapter);
            final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);

            adapter.setTouchHelper(itemTouchHelper);

            // Clearing and replacing the recycled pool, and detaching before attaching, keep view
            // holders made for an earlier adapter from being reused by the new one.
            recyclerView.getRecycledViewPool().clear();
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setAdapter(null);
            recyclerView.setAdapter(adapter);
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper.attachToRecyclerView(recyclerView);
            // The loading view, shown in onPreExecute, is hidden only here, after a load finishes.
            loadingView.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground: shows the loading view and sets up the
            // list as a one-column grid with a view cache of 20 items.
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(false);
            GridLayoutManager layoutManager = new GridLayoutManager(activitymenuMyProgram_AddEdit.this.getApplicationContext(), 1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
        }
    }
}
