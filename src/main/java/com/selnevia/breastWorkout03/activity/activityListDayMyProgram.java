/*
 * Lists the days of the user's own program from ProgramDatabase and lets the user add a day or
 * switch the list into delete mode. onCreate sets the static WorkoutHelper.currentLevel from the
 * "gettypeSteps" extra, builds the views and hooks the app bar. As the bar collapses, the header
 * fades and the add and toggle buttons give way to a floating action button. The list is loaded by
 * a background task that builds a new ProgramAdapter and installs it on the UI thread. Adding a
 * day first sets WorkoutHelper.myProgramDay to one past the highest stored day number. onResume
 * reloads the list once when WorkoutHelper.reloadProgress has been set.
 */
package com.selnevia.breastWorkout03.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.adapter.ProgramAdapter;
import com.selnevia.breastWorkout03.database.ProgramDatabase;
import com.selnevia.breastWorkout03.cls.ProgramCallback;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var;
import com.selnevia.breastWorkout03.modle.cls_var_progress;
import io.github.florent37.shapeofview.shapes.DiagonalView;
import com.google.android.material.appbar.AppBarLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class activityListDayMyProgram extends AppCompatActivity
    implements View.OnClickListener, ProgramCallback {

    /**
     * True while the header is collapsed past the 20% mark; it starts false, matching the expanded
     * bar.
     */
    private boolean headerCollapsed;
    /**
     * Read from the app bar on the first offset change; 0 means not read yet.
     */
    private int scrollRange;
    /**
     * Assigned only in onPostExecute of loadProgramAsync; null until the first load finishes.
     */
    private ProgramAdapter adapter;
    /**
     * Holds this activity as the ProgramCallback handed to each new adapter; it is set at the end
     * of initViews, before loadProgramAsync reads it.
     */
    private ProgramCallback dayListener;
    /**
     * Used for the day number; the background load opens its own instance.
     */
    private ProgramDatabase dataStore;
    private RecyclerView recyclerView;
    private ImageView actionButton, addButton, toggleButton;
    private ImageView headerImage;
    private AppBarLayout appBar;
    private LinearLayout toolbarLayout;
    private DiagonalView diagonalView;
    private SettingsPrefs preferences = null;

    /**
     * The day number is recomputed on each open, so days added since this screen started are
     * counted.
     */
    private void openAddEdit() {
        updateDayNumber();
        Intent intent = new Intent(this, activitymenuMyProgram_AddEdit.class);
        intent.putExtra("gettypeSteps", WorkoutHelper.ProgramType.MyPrograms.toString());
        // The extra carries the same value just stored in WorkoutHelper.myProgramDay.
        intent.putExtra("myDay", WorkoutHelper.myProgramDay);
        startActivity(intent);
    }

    private void finishWithRefresh() {
        // Both the back button and the hardware Back key come here, so the flag is set on either
        // way out.
        WorkoutHelper.isRtlLayout = true;
        finish();
    }

    private void initViews() {
        diagonalView = findViewById(R.id.spotlight);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        appBar = findViewById(R.id.appBar);
        headerImage = findViewById(R.id.headerImage);
        headerImage.setImageResource(R.drawable.ic_myprogramm);
        addButton = findViewById(R.id.addButton);
        addButton.setOnClickListener(this);
        toggleButton = findViewById(R.id.toggleButton);
        toggleButton.setOnClickListener(this);
        actionButton = findViewById(R.id.actionButton);
        actionButton.setOnClickListener(this);
        // The action button starts hidden, disabled and scaled to zero to match the expanded
        // header; the offset listener in onCreate brings it in.
        actionButton.setVisibility(View.INVISIBLE);
        actionButton.setEnabled(false);
        ViewCompat.animate(actionButton).scaleY(0.0f).scaleX(0.0f).start();
        TextView title = findViewById(R.id.title);
        ImageView backBtn = findViewById(R.id.backButton);
        title.setText("My Program");
        backBtn.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(layoutManager);
        dataStore = new ProgramDatabase(this);
        // dataStore is created just above, so updateDayNumber reuses it instead of making a new
        // one.
        updateDayNumber();
        dayListener = this;
        App.loadAd(this, "", App.AdType.banner);
    }

    /**
     * Creates the database if needed, so it works even before initViews; with a highest stored day
     * of 4 the next day is 5.
     */
    private void updateDayNumber() {
        if (dataStore == null) dataStore = new ProgramDatabase(this);
        WorkoutHelper.myProgramDay = dataStore.getMaxDayNumber() + 1;
    }


    @SuppressLint({"RestrictedApi", "StaticFieldLeak"})
    private void loadProgramAsync() {
        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so
        // the database reads and adapter construction stay off the UI thread.
        new AsyncTask<Void, Void, Void>() {

            List<cls_var_progress> days;
            ProgramAdapter loaded;
            // This task's own database instance, made from the application context; it hides the
            // activity's dataStore field inside the task.
            ProgramDatabase dataStore;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                days = new ArrayList<>();
                dataStore = new ProgramDatabase(getApplication());
            }

            @Override
            protected Void doInBackground(Void... voids) {

                ArrayList<cls_var> dayList = dataStore.getDayList();
                ArrayList<String> restArray = dataStore.getRestDays();
                // The adapter is built on the worker thread and becomes the screen's adapter only in
                // onPostExecute, on the UI thread.
                loaded = new ProgramAdapter(activityListDayMyProgram.this,
                        WorkoutHelper.currentLevel, dayList, restArray, dayListener);

                // Progress is read for the current level, and the first entry's progress is given
                // to the adapter.
                days = WorkoutHelper.getProgressForProgram(getApplicationContext(), WorkoutHelper.currentLevel.toString());
                loaded.setProgress(days.get(0).getProgress());


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Each load replaces the adapter with a fresh one, so delete mode set on the old
                // adapter is not carried over.
                adapter = loaded;
                recyclerView.setAdapter(adapter);
            }
        }.execute();
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Runs before onCreate, so the preferences are built from newBase; the locale is applied
        // through setAppLocale after the RTL state and fonts.
        if (preferences == null) preferences = new SettingsPrefs(newBase);
        WorkoutHelper.updateRtlState(preferences);
        WorkoutHelper.initFonts();
        WorkoutHelper.setAppLocale(newBase, preferences.getLangName());

        Context context;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            context = ViewPumpContextWrapper.wrap(newBase);
        }
        else {
            context = CalligraphyContextWrapper.wrap(newBase);
        }
        super.attachBaseContext(context);
    }

    /**
     * Flips deleteMode on the current adapter, shows ic_list while delete mode is on and
     * ic_combination while it is off, then asks the adapter to redraw.
     */
    public void toggleMode() {
        // adapter is assigned only by loadProgramAsync; a tap before that load has finished does
        // nothing.
        if (adapter == null)
            return;
        if (adapter.deleteMode) {
            adapter.deleteMode = false;
            toggleButton.setImageResource(R.drawable.ic_combination);
        }
        else {
            adapter.deleteMode = true;
            toggleButton.setImageResource(R.drawable.ic_list);
        }
        adapter.refresh();
    }

    /**
     * Results reported through ProgramCallback are ignored on this screen.
     */
    @Override
    public void onResult(Boolean clear) {

    }

    /**
     * When the adapter reports a selection, the list switches mode just as the toggle button does.
     */
    @Override
    public void onProgramSelected(activityListDayMyProgram program) {
        toggleMode();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backButton:
                finishWithRefresh();
                break;

            case R.id.addButton:
                openAddEdit();
                break;

            // The action button stands in for the add button while the header is collapsed, so it
            // opens the same add screen.
            case R.id.actionButton:
                openAddEdit();
                break;

            case R.id.toggleButton:
                toggleMode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylist);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // currentLevel is static and is read later by loadProgramAsync; without extras the
            // previous value is kept.
            WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.valueOf(bundle.getString("gettypeSteps"));
        }

        initViews();

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Fade the header out as the app bar collapses
                float collapseRatio = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
                // getY() is 0 when the bar is expanded and falls toward minus the scroll range as
                // it collapses. So collapseRatio runs from 0 to -1, and 1 - collapseRatio * -1
                // fades alpha from 1 to 0. With y at -150 and a range of 300, alpha is 0.5.
                toolbarLayout.setAlpha(1 - collapseRatio * -1);
                headerImage.setAlpha(1 - collapseRatio * -1);
                diagonalView.setAlpha(1 - collapseRatio * -1);

                // The range is cached from the first call, so later changes to the bar's scroll
                // range are not picked up.
                if (scrollRange == 0) scrollRange =  appBarLayout.getTotalScrollRange();

                // Integer percentage of the range scrolled: an offset of -60 with a range of 300
                // gives 60 * 100 / 300 = 20 and counts as collapsed, while -59 gives 19.
                if ((Math.abs(verticalOffset) * 100 / scrollRange) >= 20) {
                    // headerCollapsed records which state is shown, so each swap runs once per
                    // crossing of the 20% mark rather than on every offset change.
                    if (headerCollapsed) return;
                    headerCollapsed = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The toggle and add buttons shrink, the add button turns invisible
                            // once its animation ends, and the action button grows and becomes
                            // tappable.
                            ViewCompat.animate(toggleButton).scaleY(0.0f).scaleX(0.0f).start();
                            ViewCompat.animate(addButton).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    addButton.setVisibility(View.INVISIBLE);
                                }
                            }).scaleY(0.0f).scaleX(0.0f).start();
                            actionButton.setVisibility(View.VISIBLE);
                            ViewCompat.animate(actionButton).scaleY(1.0f).scaleX(1.0f).start();
                            actionButton.setEnabled(true);
                        }
                    });
                } else {
                    if (!headerCollapsed) return;
                    headerCollapsed = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reverse swap restores add and toggle, and the action button is
                            // disabled only after its shrink animation ends.
                            addButton.setVisibility(View.VISIBLE);
                            ViewCompat.animate(addButton).scaleY(1.0f).scaleX(1.0f).start();
                            ViewCompat.animate(toggleButton).scaleY(1.0f).scaleX(1.0f).start();
                            ViewCompat.animate(actionButton).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    actionButton.setVisibility(View.INVISIBLE);
                                    actionButton.setEnabled(false);
                                }
                            }).scaleY(0.0f).scaleX(0.0f).start();
                        }
                    });
                }
            }
        });


        // Runs after initViews, so recyclerView and dayListener already exist when the task needs
        // them.
        loadProgramAsync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the banner ad loaded in initViews.
        App.destroyAd(App.AdType.banner, this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishWithRefresh runs for Back, and the key is still passed on to the default handling,
        // whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) finishWithRefresh();
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {

        // Pauses the banner ad before currentActivity is cleared.
        App.pauseAd(App.AdType.banner, this);

        // currentActivity points at this screen from onResume until onPause.
        WorkoutHelper.currentActivity = null;
        super.onPause();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    protected void onResume() {
        super.onResume();

        App.resumeAd(App.AdType.banner, this);

        WorkoutHelper.currentActivity = this;

        // reloadProgress is consumed once: it is cleared, flagEnabled is set, and the program is
        // reloaded.
        if (WorkoutHelper.reloadProgress) {
            WorkoutHelper.reloadProgress = false;
            // flagEnabled is set here but not read anywhere on this screen.
            WorkoutHelper.flagEnabled = true;

            loadProgramAsync();

            // At this point adapter is still the previous instance; the reload assigns a new one
            // once it has finished.
            RecyclerView.Adapter currentAdapter = adapter;
            if (currentAdapter != null) currentAdapter.notifyDataSetChanged();
        }
    }
}
