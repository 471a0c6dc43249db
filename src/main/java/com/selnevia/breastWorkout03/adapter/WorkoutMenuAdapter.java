/*
 * Shows a single workout menu row whose three level layouts each open Activity_menu_Exercise with
 * a program type and a day number. Every click first reaches the shared static listener. It then
 * sets WorkoutHelper.currentLevel from the clicked view and starts the activity with that level's
 * name as the type. Text sizes come from setScreenWidth and take effect only if it runs before
 * holders are created, because only the holder constructor applies them. A touch listener on the
 * horizontal scroller stops the parent list from taking over sideways drags.
 */
package com.selnevia.breastWorkout03.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.activity.Activity_menu_Exercise;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import java.util.Random;

public class WorkoutMenuAdapter extends RecyclerView.Adapter<WorkoutMenuAdapter.WorkoutViewHolder> {

    /**
     * Static, so constructing another adapter replaces the listener for every holder.
     */
    private static OnWorkoutClickListener listener;
    /**
     * Public reference to the most recently created holder.
     */
    public WorkoutViewHolder lastHolder;
    protected View inflatedView;
    private int screenWidth;
    /**
     * Sizes in sp, the unit TextView.setTextSize(float) uses, read only by the holder constructor.
     */
    private int titleSize;
    private int subtitleSize;
    private Activity activity;

    public WorkoutMenuAdapter(Activity activity, WorkoutMenuAdapter.OnWorkoutClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public WorkoutMenuAdapter.WorkoutViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        inflatedView = LayoutInflater.from(activity).inflate(R.layout.workout_menu_item, viewGroup, false);
        lastHolder = new WorkoutMenuAdapter.WorkoutViewHolder(inflatedView, i);
        return lastHolder;
    }

    @SuppressLint({"ResourceAsColor", "DefaultLocale"})
    @Override
    public void onBindViewHolder(WorkoutMenuAdapter.WorkoutViewHolder wrapper, @SuppressLint("RecyclerView") final int i) {
        // Only position 0 shows the new badge; with a single item that is always this row.
        if (i == 0) {
            wrapper.newBadge.setVisibility(View.VISIBLE);
        }
        // Narrow screens get center-crop scaling for the photo; the sizes set here reach only
        // holders created afterwards.
        if (screenWidth < 650) {
            titleSize = 12;
            subtitleSize = 8;
            wrapper.photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        // The menu always has one row.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets 14 and 9 by default, and 12 and 8 below 290 pixels wide; width 280 gives 12 and 8, and
     * the action button then uses 6.
     */
    public void setScreenWidth(int height, int width) {
        titleSize = 14;
        subtitleSize = 9;
        screenWidth = width;
        if (width < 290) {
            titleSize = 12;
            subtitleSize = 8;
        }
    }

    public interface OnWorkoutClickListener {
        void onItemClick(View view, int position);

    }

    public class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        private TextView detailView = null;
        private TextView dayLabel = null;
        private ImageView photoImage;
        private TextView actionButton = null;
        private LinearLayout rowLayout;
        private LinearLayout contentLayout;
        private TextView titleView;
        private TextView hiddenLabel;
        private ImageView newBadge;
        private Typeface countdownFont = Typeface.createFromAsset(activity.getAssets(), "fonts/countdown.ttf");
        private Typeface avenirFont = Typeface.createFromAsset(activity.getAssets(), "fonts/AvenirLTStd-Roman.otf");
        private Typeface titrFont = Typeface.createFromAsset(activity.getAssets(), "fonts/titr.ttf");
        private Typeface openSansFont = Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSans-Light.ttf");
        private Typeface iranSansFont = Typeface.createFromAsset(activity.getAssets(), "fonts/iran_sans.ttf");

        @SuppressLint("NewApi")
        private WorkoutViewHolder(View v, int i) {
            super(v);
            newBadge = v.findViewById(R.id.new_badge);
            photoImage = v.findViewById(R.id.photo_image);
            hiddenLabel = v.findViewById(R.id.hidden_label);
            // The hidden label starts gone and nothing here shows it again.
            hiddenLabel.setVisibility(View.GONE);
            rowLayout = v.findViewById(R.id.row_layout);
            titleView = v.findViewById(R.id.sel_level);
            // The whole row, the action button and the three level layouts all route to onClick,
            // which tells them apart by view id.
            v.setOnClickListener(this);
            dayLabel = v.findViewById(R.id.sel_day);
            detailView = v.findViewById(R.id.circuit_level);
            contentLayout = v.findViewById(R.id.content_layout);
            actionButton = v.findViewById(R.id.action_button);
            actionButton.setTypeface(iranSansFont);
            actionButton.setOnClickListener(this);
            HorizontalScrollView horiz = v.findViewById(R.id.horiz);
            // Touches on the scroller run onTouch, which keeps the parent from intercepting them.
            horiz.setOnTouchListener(this);
            LinearLayout morningLayout = v.findViewById(R.id.morning_level_layout);
            LinearLayout nightLayout = v.findViewById(R.id.night_level_layout);
            LinearLayout challengeLayout = v.findViewById(R.id.challenge_7min_level_layout);
            morningLayout.setOnClickListener(this);
            nightLayout.setOnClickListener(this);
            challengeLayout.setOnClickListener(this);

            dayLabel.setTypeface(avenirFont);
            // Countdown face and left alignment by default; RTL languages switch to titr and right
            // alignment.
            Typeface textFont = countdownFont;
            int textAlign = Gravity.LEFT;
            if (WorkoutHelper.isRtlLanguage) {
                textFont = titrFont;
                textAlign = Gravity.RIGHT;
            }
            contentLayout.setGravity(Gravity.CENTER_VERTICAL | textAlign);
            dayLabel.setTypeface(textFont);
            titleView.setTypeface(textFont);
            detailView.setTypeface(openSansFont);
            // Sizes come from the adapter fields at creation time, and the button uses two less
            // than subtitleSize, so 9 gives 7.
            actionButton.setTextSize(subtitleSize - 2);
            titleView.setTextSize(titleSize);
            dayLabel.setTextSize(titleSize);
            detailView.setTextSize(subtitleSize);
        }

        /**
         * Clears isRtlLayout and notifies the listener before picking the level; the row and the
         * action button fall back to YogaFace with day 0.
         */
        @Override
        public void onClick(View view) {
            WorkoutHelper.isRtlLayout = false;
            listener.onItemClick(view, getAdapterPosition());
            WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.YogaFace;
            switch (view.getId()) {
                // Day numbers sent: challenge 8, morning 1, night 2.
                case R.id.challenge_7min_level_layout:
                    WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.Challennge_7_min;
                    new Random();
                    openExercise(8, WorkoutHelper.currentLevel.toString());
                    break;
                case R.id.morning_level_layout:
                    WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.morning;
                    openExercise(1, WorkoutHelper.currentLevel.toString());
                    break;
                case R.id.night_level_layout:
                    WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.night;
                    openExercise(2, WorkoutHelper.currentLevel.toString());
                    break;
                default:
                    openExercise(0, WorkoutHelper.currentLevel.toString());
                    break;
            }
        }

        /**
         * Returning false leaves the event to the scroller itself.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // keep the parent list from stealing the horizontal scroll
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    /**
     * Sends type, day and a step of 0 as extras to Activity_menu_Exercise.
     */
    private void openExercise(int day, String type) {
        Intent intent = new Intent(activity, Activity_menu_Exercise.class);

        intent.putExtra("type", type);
        intent.putExtra("day", day);
        intent.putExtra("step", 0);

        activity.startActivity(intent);
    }

}
