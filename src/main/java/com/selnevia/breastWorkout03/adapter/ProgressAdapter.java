/*
 * Shows the days of a built-in program as cards with rest-day icons, finished marks and progress
 * rings, and opens the rest-day or exercise screen for the tapped day. The number of cards and the
 * ring values come from progressValues. updateProgress sets that list and also switches the
 * program type and the remembered selection, so it must run before the adapter is shown. Card
 * sizes come from computeSize, which has to run before views are created. The day number is always
 * position + 1.
 */
package com.selnevia.breastWorkout03.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.activity.Activity_RestDay;
import com.selnevia.breastWorkout03.activity.Activity_menu_Exercise;
import com.selnevia.breastWorkout03.dialog.ConfirmDialog;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.WorkoutHelper.ProgramType;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.List;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ProgressViewHolder> {
    private List<Float> progressValues;
    private Intent intent;
    private Activity activity;
    private SettingsPrefs settings;
    private ProgramType programType;
    private int width;
    private int height;
    private int selectedIndex;
    /**
     * The most recently created holder; each creation overwrites it.
     */
    private ProgressViewHolder holder;
    private View inflatedView = null;

    public ProgressAdapter(Activity activity, ProgramType programType) {
        this.activity = activity;
        this.settings = new SettingsPrefs(activity);
        this.programType = programType;
        // Restores the highlighted card saved for this program type.
        this.selectedIndex = settings.getPositionSelect(programType.toString());
    }

    /**
     * A rest day here is any day listed in WorkoutHelper.progressSteps, which is separate from the
     * day % 4 rule used when drawing the cards.
     */
    private void onDayClicked(final int position) {
        final int day = position + 1;
        for (int progressStep : WorkoutHelper.progressSteps) {
            if (progressStep == day) {
                intent = new Intent(activity, Activity_RestDay.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            }
        }

        // Confirming a finished day zeroes its stored progress and step, but not its calories, and
        // then opens it.
        if (settings.getProgressAll(day, programType.toString()) == 100) {
            ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onChoice(boolean isYes) {
                    if (isYes) {
                        settings.setProgressAll(day, programType.toString(), 0);
                        settings.setStep(day, programType.toString(), 0);
                        openExercise(day);
                    }
                }
            });
            dialog.show();
        } else {
            openExercise(day);
        }
    }

    private void openExercise(int day) {
        intent = new Intent(activity, Activity_menu_Exercise.class);
        intent.putExtra("day", day);
        intent.putExtra("type", programType.toString());
        activity.startActivity(intent);
    }

    private void applySizes(ProgressViewHolder holder) {
        // Until computeSize runs, width and height are 0, so these sizes would all be 0.
        holder.progressRing.getLayoutParams().height = height / 5;
        holder.progressRing.getLayoutParams().width = width / 5;
        holder.lockIcon.getLayoutParams().height = height / 5;
        holder.lockIcon.getLayoutParams().width = width / 5;
    }

    @Override
    public void onBindViewHolder(ProgressViewHolder holderView, @SuppressLint("RecyclerView") final int position) {
        holderView.card.setCardBackgroundColor(ContextCompat.getColor(selectedIndex == position ? activity : activity, selectedIndex == position ? R.color.colorWhite : R.color.cardViewBackground));
        final int day = position + 1;

        // Same level rule as the program grid: positions 0, 7, 14, 21 and 28 show levels 1 through
        // 5.
        if (position % 7 == 0) {
            int level = (position % 6) + 1;
            holderView.levelText.setVisibility(View.VISIBLE);
            holderView.levelText.setText(activity.getString(R.string.str_level) + level);
            holderView.levelText.setTextSize(18);

            int resId = 0;
            switch (programType) {
                case BEGINNER:
                    resId = R.string.str_beginner;
                    break;
                case INTERMEDIATE:
                    resId = R.string.str_intermediate;
                    break;
                case ADVANCED:
                    resId = R.string.str_advanced;
                    break;
                case MyPrograms:
                    resId = R.string.str_myprogram;
                    break;
            }
            holderView.levelName.setText(activity.getString(resId));
        } else
            holderView.levelLayout.setVisibility(View.GONE);

        holderView.numberText.setText("" + day);

        // every fourth day (except the first item) is a rest day
        if (position != 0 && day % 4 == 0) {
            holderView.lockIcon.setVisibility(View.VISIBLE);
            holderView.lockIcon.setImageResource(R.drawable.rest_day);
            holderView.lockIcon.setPadding(25, 25, 25, 25);
            holderView.progressRing.setVisibility(View.INVISIBLE);
        } else {
            holderView.lockIcon.setVisibility(View.INVISIBLE);
            holderView.progressRing.setVisibility(View.VISIBLE);

            // A finished day hides the ring and shows the lock icon; its image is not set in this
            // branch.
            if (settings.getProgressAll(day, programType.toString()) == 100) {
                holderView.progressRing.setVisibility(View.INVISIBLE);
                holderView.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holderView.progressRing.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.white));
                holderView.progressRing.setShowText(true);
                holderView.progressRing.setUnfinishedStrokeColor(ContextCompat.getColor(this.activity, R.color.color_gray_general));
                holderView.progressRing.setFinishedStrokeWidth(26);
                holderView.progressRing.setUnfinishedStrokeWidth(6);
                // The value is used without a null check, so every entry in progressValues must be
                // non-null.
                holderView.progressRing.setProgress(progressValues.get(position));
                holderView.progressRing.setMax(100);
            }
        }

        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is saved and the list redrawn before the day opens, so the
                // highlight is correct when the user returns.
                settings.setPositionSelect(programType.toString(), position);
                selectedIndex = position;
                notifyDataSetChanged();
                onDayClicked(position);
            }
        });
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The RTL flag picks the mirrored card layout.
        this.inflatedView = WorkoutHelper.isRtlLanguage ? LayoutInflater.from(activity).inflate(R.layout.card_program_day_rtl, parent, false)
                : LayoutInflater.from(activity).inflate(R.layout.card_program_day, parent, false);
        holder = new ProgressViewHolder(inflatedView);
        applySizes(holder);
        return holder;
    }

    /**
     * Copies the values into a new list, so later changes to the caller's list do not affect the
     * adapter; it does not notify the RecyclerView, so the caller must trigger a redraw.
     */
    public void updateProgress(List<Float> progress, ProgramType type) {
        this.programType = type;
        this.progressValues = new ArrayList<>();
        this.progressValues.addAll(progress);
        this.selectedIndex = settings.getPositionSelect(type.toString());
    }

    public void computeSize() {
        // Example: with dpToPx giving 1000 px, both sides are 1020 and the ring is 204 px square.
        this.height = this.width = WorkoutHelper.dpToPx(this.activity, 380) + 20;
    }

    @Override
    public int getItemCount() {
        // Throws if updateProgress has not run, since progressValues is still null.
        return progressValues.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are not shared between positions.
        return position;
    }

    /**
     * Holds one card's views; the number text and day label fonts depend on the RTL flag.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        private Typeface countdownTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/countdown.ttf");
        private Typeface stencilTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/stencil.ttf");
        private Typeface titrTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/titr.ttf");

        private CardView card;
        private LinearLayout bottomLayout;
        private DonutProgress progressRing = null;
        private TextView numberText = null;
        private ImageView lockIcon = null;
        private TextView dayText = null;
        private LinearLayout levelLayout;
        private TextView levelText;
        private TextView levelName;

        ProgressViewHolder(View itemView) {
            super(itemView);

            levelName = itemView.findViewById(R.id.levelName);
            levelLayout = itemView.findViewById(R.id.levelLayout);
            levelText = itemView.findViewById(R.id.levelText);

            levelName.setTypeface(stencilTypeface);

            progressRing = (DonutProgress) itemView.findViewById(R.id.donut_progress);
            lockIcon = (ImageView) itemView.findViewById(R.id.lockIcon_Day);

            numberText = (TextView) itemView.findViewById(R.id.textViewNumber);
            dayText = (TextView) itemView.findViewById(R.id.textViewtitle);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout5);
            card = (CardView) itemView.findViewById(R.id.card_view);

            numberText.setTypeface(countdownTypeface);
            dayText.setTypeface(stencilTypeface);
            dayText.setTextSize(16);

            // In RTL languages the titr font replaces both fonts set above.
            if (WorkoutHelper.isRtlLanguage) {
                numberText.setTypeface(titrTypeface);
                dayText.setTypeface(titrTypeface);
                dayText.setTextSize(16);
            }

        }
    }

}
