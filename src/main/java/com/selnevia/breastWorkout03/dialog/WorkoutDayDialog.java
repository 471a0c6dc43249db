/*
 * A full-screen dialog for building one workout day. It loads all exercise actions off the UI
 * thread, lists them through MotionListAdapter and reports through DayListener whether anything
 * changed. onCreate() sets up the window and calls setupViews(), which binds the views, applies
 * right-to-left gravity and starts LoadDaysTask. The saved flag links onClick() with the dismiss()
 * override. Closing any other way reports false, while Done reports adapter.hasChanges without
 * also reporting false.
 */
package com.selnevia.breastWorkout03.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.adapter.MotionListAdapter;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var;

import java.util.ArrayList;

public class WorkoutDayDialog extends Dialog  implements View.OnClickListener {
    private Activity activity;
    public RecyclerView recyclerView;
    /**
     * Built on the background thread in doInBackground and attached on the UI thread. It stays
     * null until then.
     */
    private MotionListAdapter adapter;
    private RelativeLayout rootLayout;
    private TextView dayLabel;
    /**
     * Day number shown in the label and passed to the adapter.
     */
    private int day;
    private DayListener listener;
    private SettingsPrefs profile;
    /**
     * Set to true when Done is pressed and never reset in this class.
     */
    private boolean saved = false;


    public WorkoutDayDialog(Activity  _activity, int _day, DayListener _listener) {
        super(_activity);
        this.activity = _activity;
        new cls_var();
        this.day = _day;
        this.listener = _listener;
    }

    private void setupViews() {

        if (profile == null) {
            profile = new SettingsPrefs(getContext());
        }
        WorkoutHelper.updateRtlState(profile);

        WorkoutHelper.initFonts();
        View view = findViewById(R.id.txt_done_button);

        view.setOnClickListener(this);

        this.rootLayout = findViewById(R.id.root_layout);
        // Gravity is left by default and right when WorkoutHelper reports a right-to-left
        // language.
        int gravity = Gravity.LEFT;
        if (WorkoutHelper.isRtlLanguage){
            gravity = Gravity.RIGHT;

        }
        this.rootLayout.setGravity(gravity);

        dayLabel = findViewById(R.id.txt_day_label);
        dayLabel.setText("Create Day : " + day);
        // Started only after the content view exists, because the task's constructor looks up its
        // views.
        new LoadDaysTask().execute();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Any close other than Done, including a back-key cancel, arrives here with saved false
        // and reports false.
        if (!saved)
            listener.onResult(false);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_done_button) {
            try {
                WorkoutHelper.selectedMotionIds.clear();

                // Set before dismiss() so the override doesn't also report false. The listener
                // then gets adapter.hasChanges instead, false while the list is still loading.
                saved = true;
                dismiss();
                listener.onResult(adapter != null && adapter.hasChanges);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.workout_day_dialog);
        // MATCH_PARENT in both directions makes the dialog fill the screen, and the transparent
        // background leaves only the layout visible.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupViews();
    }


    public interface DayListener {
        void onResult(boolean ok);
    }

    @SuppressLint("StaticFieldLeak")
    class LoadDaysTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<cls_var> varArrayList;
        private LinearLayout progressView;

        /**
         * Runs on the thread that creates the task, the UI thread here, so the view lookups happen
         * before any background work.
         */
        LoadDaysTask() {
            progressView = (LinearLayout) findViewById(R.id.progress_layout);
            recyclerView = (RecyclerView) findViewById(R.id.week_list);

            if (varArrayList != null)
                varArrayList.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread, so it only loads data and builds the adapter. Views are
            // touched only in the pre- and post-execute callbacks.
            this.varArrayList = WorkoutHelper.loadAllActions(activity);
            adapter = new MotionListAdapter(activity, varArrayList, day);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground finishes, attaching the adapter and
            // hiding the progress view.
            recyclerView.setAdapter(adapter);
            progressView.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
            // The layout manager is set before the adapter arrives, so the list already has it
            // when onPostExecute attaches the adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
    }
}
