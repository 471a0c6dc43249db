/*
 * Binds one program's workout-day cards to a RecyclerView and handles taps on them. Each card's
 * day number, lock or rest icon, finished mark and progress ring come from its position, the
 * programs list, the enabledFlags strings, progressValues and the per-day progress stored in
 * SettingsPrefs. A tap first saves and highlights the position. It then deletes the day (in delete
 * mode), opens the rest-day screen, offers to reset a finished day, or opens the exercise menu
 * with "day" and "type" extras. programs, enabledFlags and progressValues are read by the same
 * position and are shrunk together when a day is deleted.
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
import com.selnevia.breastWorkout03.activity.activityListDayMyProgram;
import com.selnevia.breastWorkout03.cls.ProgramCallback;
import com.selnevia.breastWorkout03.cls.SnackbarHelper;
import com.selnevia.breastWorkout03.database.ProgramDatabase;
import com.selnevia.breastWorkout03.dialog.ImageChoiceDialog;
import com.selnevia.breastWorkout03.dialog.TextChoiceDialog;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.WorkoutHelper.ProgramType;
import com.selnevia.breastWorkout03.modle.cls_var;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder> {

    private ArrayList<cls_var> programs;
    private ProgramType programType;
    private Activity activity;
    private Intent intent;
    private SettingsPrefs settings;
    private int width;
    private int height;
    private int currentDay;
    /**
     * Per-position strings; for MyPrograms, an entry equal to "true" makes that card show the lock
     * icon instead of a progress ring.
     */
    private ArrayList<String> enabledFlags = null;
    /**
     * Read by both the click handler and onBindViewHolder, so after changing it the caller needs
     * refresh() for the delete icons to appear or hide.
     */
    public boolean deleteMode = false;
    /**
     * Position of the highlighted card, and also the index removed when a day is deleted.
     */
    private int selectedIndex;
    private ProgramCallback callback;
    /**
     * Progress percentages by position; null until setProgress is called, which onBindViewHolder
     * tolerates but the delete and reset paths do not.
     */
    private List<Float> progressValues;
    private ProgramDatabase database;

    public ProgramAdapter(Activity activity, ProgramType programType, ArrayList<cls_var> programs, ArrayList<String> enabledFlags, ProgramCallback callback) {
        this.activity = activity;
        this.settings = new SettingsPrefs(activity);
        // The selection is stored per program type string, so each program remembers its own
        // highlighted day.
        this.selectedIndex = settings.getPositionSelect(programType.toString());
        this.programType = programType;
        this.programs = programs;
        this.enabledFlags = enabledFlags;

        // Must run before any holder is created, because applySizes reads width and height.
        computeSize();
        this.callback = callback;
        this.database = new ProgramDatabase(this.activity);
    }

    private void showDeleteDialog(int day, View view, ProgramViewHolder holder) {
        ImageChoiceDialog dialog = new ImageChoiceDialog(activity, new ImageChoiceDialog.ImageChoiceListener() {
            @Override
            public void onChoice(boolean del) {

                if (del) {

                    if (database == null)
                        database = new ProgramDatabase(activity);

                    // deleteDay takes the day number, not the list position; for MyPrograms these
                    // differ once earlier days are gone.
                    boolean result = database.deleteDay(day);
                    View content = activity.findViewById(android.R.id.content);
                    if (result) {
                        // selectedIndex is the tapped position because the click listener sets it
                        // before onItemClick runs; removing the same index from all three lists
                        // keeps them aligned.
                        enabledFlags.remove(selectedIndex);
                        programs.remove(selectedIndex);
                        progressValues.remove(selectedIndex);
                        // Clears the stored progress of the deleted day number and replaces
                        // progressValues with a freshly loaded list.
                        resetDayProgress(day);
                        notifyItemRemoved(selectedIndex);
                        // Rebinds every card from the removed index onward, so their click
                        // listeners capture the new, shifted positions.
                        notifyItemRangeChanged(selectedIndex, getItemCount());

                        new SnackbarHelper(activity, content, " Successful - Delete Day = > " + day, false);
                    } else {
                        new SnackbarHelper(activity, content, " Fail - Delete Day = > " + day, false);
                    }
                }

            }

            @Override
            public void onDismissed() {
                // Runs whenever the dialog is dismissed; the cast means this path needs the host
                // activity to be an activityListDayMyProgram, or it throws ClassCastException.
                callback.onProgramSelected((activityListDayMyProgram) activity);
            }
        });

        dialog.show();
    }

    /**
     * Tap handling after the selection is saved: delete mode wins, then rest days, then the
     * finished-day prompt, then opening the day.
     */
    private void onItemClick(final int position, final int day, View view, ProgramViewHolder holder) {
        if (deleteMode) {
            showDeleteDialog(day, view, holder);
            return;
        }

        // every fourth day (except the first item) of the built-in programs is a rest day
        if (!programType.equals(ProgramType.MyPrograms)) {
            // Position 0 is day 1, so for built-in programs position 3 (day 4) and position 7 (day
            // 8) open the rest-day screen instead of exercises.
            if (position != 0) {
                if (day % 4 == 0) {
                    intent = new Intent(activity, Activity_RestDay.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return;
                }
            }
        }

        // A finished day (progress 100) asks first; answering no leaves its progress as is and
        // opens nothing.
        if (settings.getProgressAll(day, programType.toString()) == 100) {
            TextChoiceDialog dialog = new TextChoiceDialog(activity, new TextChoiceDialog.TextChoiceListener() {
                @Override
                public void onChoice(boolean isYes) {
                    if (isYes) {
                        resetDayProgress(day);
                        openDayExercise(day);
                    }
                }
            });
            dialog.show();
        } else {
            openDayExercise(day);
        }
    }

    /**
     * Zeroes the stored progress, step and calories for this day number, then reloads the progress
     * list and redraws every card.
     */
    private void resetDayProgress(int day) {
        settings.setProgressAll(day, programType.toString(), 0);
        settings.setStep(day, programType.toString(), 0);
        settings.setCalories(0.0, day, programType.toString());
        progressValues.clear();
        progressValues.addAll(progressValues);
        // The new list is the progress of the first entry that WorkoutHelper returns for this
        // program type.
        progressValues = WorkoutHelper.getProgressForProgram(activity, programType.toString()).get(0).getProgress();
        // Static WorkoutHelper flags, so other screens reading them see this change.
        WorkoutHelper.reloadProgress = true;
        WorkoutHelper.flagEnabled = true;
        notifyDataSetChanged();
    }

    private int resolveDay(int position) {
        // MyPrograms days keep their stored day number, which stays correct after deletions;
        // built-in programs count from position, e.g. position 0 is day 1. The result is also
        // written to currentDay.
        currentDay = programType.equals(ProgramType.MyPrograms) ? programs.get(position).day : position + 1;
        return currentDay;
    }

    private void openDayExercise(int day) {
        intent = new Intent(activity, Activity_menu_Exercise.class);
        intent.putExtra("day", day);
        intent.putExtra("type", programType.toString());
        activity.startActivity(intent);
    }

    private void showLockIcon(final ProgramViewHolder holder) {
        holder.lockIcon.setVisibility(View.VISIBLE);
        holder.lockIcon.setImageResource(R.drawable.lock_new);
        holder.progressRing.setVisibility(View.INVISIBLE);
    }

    private void computeSize() {
        // Cards are sized as if square: with dpToPx giving 1000 px, width and height are both
        // 1020.
        this.height = this.width = WorkoutHelper.dpToPx(this.activity, 380) + 20;
    }

    private void applySizes(ProgramViewHolder holder) {
        // With a size of 1020, the ring and icon are 204 px square and the footer is 1020 / 4 + 40
        // = 295 px high (integer division).
        holder.progressRing.getLayoutParams().height = height / 5;
        holder.progressRing.getLayoutParams().width = width / 5;
        holder.lockIcon.getLayoutParams().height = height / 5;
        holder.lockIcon.getLayoutParams().width = width / 5;
        holder.footer.getLayoutParams().height = height / 4 + 40;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ProgramViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The selected card is white and the others use cardViewBackground.
        holder.card.setCardBackgroundColor(ContextCompat.getColor(selectedIndex == position ? activity : activity, selectedIndex == position ? R.color.colorWhite : R.color.cardViewBackground));

        currentDay = resolveDay(position);
        if (programType.equals(ProgramType.MyPrograms))
            holder.numberText.setText(currentDay + "");
        else
            holder.numberText.setText((currentDay) + "");

        // A card gets the lock icon for built-in rest days (day divisible by 4, not the first) or
        // for MyPrograms days whose flag is "true".
        if ((!programType.equals(ProgramType.MyPrograms) && position != 0 && currentDay % 4 == 0)
                || (programType.equals(ProgramType.MyPrograms) && enabledFlags.get(position).equals("true"))) {
            if (!programType.equals(ProgramType.MyPrograms) || enabledFlags.get(position).equals("true"))
                showLockIcon(holder);
        } else {
            holder.lockIcon.setVisibility(View.INVISIBLE);
            holder.progressRing.setVisibility(View.VISIBLE);

            // A finished day replaces the ring with the end_progress icon.
            if (settings.getProgressAll(currentDay, programType.toString()) == 100) {
                holder.progressRing.setVisibility(View.INVISIBLE);
                holder.lockIcon.setVisibility(View.VISIBLE);
                holder.lockIcon.setImageResource(R.drawable.end_progress);
            } else {
                holder.progressRing.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.white));
                holder.progressRing.setShowText(true);
                holder.progressRing.setUnfinishedStrokeColor(ContextCompat.getColor(this.activity, R.color.color_gray_general));
                holder.progressRing.setFinishedStrokeWidth(26);
                holder.progressRing.setUnfinishedStrokeWidth(6);
                // A null entry is drawn as 0 percent.
                if (progressValues != null)
                    holder.progressRing.setProgress(progressValues.get(position) != null ? progressValues.get(position) : 0);
                holder.progressRing.setMax(100);
            }
        }

        // A level header appears on every seventh card: positions 0, 7, 14, 21 and 28 give levels
        // 1, 2, 3, 4 and 5, since 7 % 6 = 1, 14 % 6 = 2, and so on.
        if (position % 7 == 0) {
            int level = (position % 6) + 1;
            holder.levelText.setVisibility(View.VISIBLE);
            holder.levelText.setText(activity.getString(R.string.str_level) + level);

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
            holder.levelName.setText(activity.getString(resId));
        } else
            holder.levelLayout.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the selection is saved and selectedIndex set before
                // onItemClick, whose delete path removes at selectedIndex.
                settings.setPositionSelect(programType.toString(), position);
                selectedIndex = position;
                notifyDataSetChanged();

                // The day is resolved again here, because currentDay holds whatever the most
                // recent bind wrote.
                onItemClick(position, resolveDay(position), v, holder);
            }
        });

        if (this.deleteMode)
            holder.deleteIcon.setVisibility(View.VISIBLE);
        else
            holder.deleteIcon.setVisibility(View.GONE);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProgramViewHolder programViewHolder;
        // The RTL flag picks the mirrored card layout.
        View inflatedView = WorkoutHelper.isRtlLanguage ? LayoutInflater.from(activity).inflate(R.layout.card_program_day_rtl, parent, false)
                : LayoutInflater.from(activity).inflate(R.layout.card_program_day, parent, false);
        programViewHolder = new ProgramViewHolder(inflatedView);
        applySizes(programViewHolder);
        return programViewHolder;
    }

    public void setProgress(List<Float> progress) {
        this.progressValues = new ArrayList<>();
        this.progressValues.addAll(progress);
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Built-in programs always list 30 days; MyPrograms lists as many as it holds.
        return programType.equals(ProgramType.MyPrograms) ? programs.size() : 30;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Holds one card's views and sets up their fonts.
     */
    public class ProgramViewHolder extends RecyclerView.ViewHolder {

        /**
         * The four fonts are loaded from assets each time a holder is created.
         */
        private Typeface countdownTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/countdown.ttf");
        private Typeface titrTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/titr.ttf");
        private Typeface akrobatTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Akrobat-Bold.otf");
        private Typeface stencilTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/stencil.ttf");

        private CardView card;
        private DonutProgress progressRing = null;
        private ImageView lockIcon = null;

        private TextView titleText = null;
        private TextView numberText = null;
        private LinearLayout footer;
        private ImageView deleteIcon;
        private LinearLayout levelLayout;
        private TextView levelText;
        private TextView levelName;


        ProgramViewHolder(View itemView) {
            super(itemView);

            progressRing = (DonutProgress) itemView.findViewById(R.id.donut_progress);
            lockIcon = (ImageView) itemView.findViewById(R.id.lockIcon_Day);
            titleText = (TextView) itemView.findViewById(R.id.textViewtitle);
            numberText = (TextView) itemView.findViewById(R.id.textViewNumber);
            footer = (LinearLayout) itemView.findViewById(R.id.linearLayout5);
            deleteIcon = (ImageView) itemView.findViewById(R.id.deleteIcon_card);
            levelLayout = itemView.findViewById(R.id.levelLayout);
            levelText = itemView.findViewById(R.id.levelText);
            levelName = itemView.findViewById(R.id.levelName);


            levelName.setTypeface(stencilTypeface);

            Typeface typeface = countdownTypeface;
            // RTL languages use the titr font for the title, number and level text; otherwise the
            // title and number use countdown and the level text uses Akrobat.
            if (WorkoutHelper.isRtlLanguage) {
                typeface = titrTypeface;
                levelText.setTypeface(typeface);
            } else levelText.setTypeface(akrobatTypeface);

            titleText.setTypeface(typeface);
            numberText.setTypeface(typeface);


            card = (CardView) itemView.findViewById(R.id.card_view);

            // setTextSize(float) takes scaled pixels, so this is 20 sp.
            titleText.setTextSize(20);
        }
    }
}
