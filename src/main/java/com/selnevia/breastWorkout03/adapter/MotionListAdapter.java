/*
 * Shows every motion in a list, each with a looping animation and a toggle button, for building
 * the program of the day stored in WorkoutHelper.myProgramDay. Pressing the button either deletes
 * the motion's row from ProgramDatabase and drops its id from the static
 * WorkoutHelper.selectedMotionIds, or inserts a new TimeRecord row, reads the new row id back into
 * the item and adds that id to the selection. The constructor has to run before any touch, because
 * it writes the day that every database call then reads. Selection lives in static WorkoutHelper
 * fields, not in the adapter, and hasChanges is left for the host to read.
 */
package com.selnevia.breastWorkout03.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.database.ProgramDatabase;
import com.selnevia.breastWorkout03.modle.AnimationHolder;
import com.selnevia.breastWorkout03.modle.TimeRecord;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists every motion for adding to or removing from the program numbered WorkoutHelper.myProgramDay.
 * Selection is kept in WorkoutHelper.selectedMotionIds by item id.
 */
public class MotionListAdapter extends RecyclerView.Adapter<MotionListAdapter.MotionHolder> {
    /**
     * A private copy of the list that was passed in; an entry's id is replaced by the new row id
     * after an insert.
     */
    private ArrayList<cls_var> items;
    private Activity activity = null;
    private List<AnimationHolder> animations;
    /**
     * After a removal this is true while any selection remains; after an add it is the result of
     * insertProgram.
     */
    public boolean hasChanges = false;
    private int itemSize;

    public MotionListAdapter(Activity activity, ArrayList<cls_var> items, int day) {
        this.activity = activity;
        this.items = new ArrayList<>();
        this.items.addAll(items);
        // Row height is one fifth of the content width plus 100 pixels, e.g. 1080 / 5 + 100 = 316.
        itemSize = WorkoutHelper.getContentWidth(activity);
        itemSize = itemSize / 5;
        itemSize += 100;
        // This list is indexed by list position in startAnimation, so it needs at least as many
        // entries as items.
        animations = WorkoutHelper.getAnimations(activity);
        WorkoutHelper.myProgramDay = day;
    }

    private void bindItem(final MotionHolder holder, cls_var item, final int position) {
        resizeViews(holder);
        holder.nameView.setText(item.name);
        startAnimation(holder, position);

    }

    private void startAnimation(MotionHolder holder, final int position) {
        holder.animationView.setImageDrawable(animations.get(position).getAnimation());

        // The start is posted so it runs from the view's message queue after the drawable has been
        // set on the view.
        holder.animationView.post(new Runnable() {
            @Override
            public void run() {
                animations.get(position).getAnimation().start();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final MotionHolder holder, final int position) {
        if (getItem(position) == null)
            return;
        final cls_var item = getItem(position);
        bindItem(holder, item, position);
        holder.checkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN acts; returning false leaves the event unconsumed for the
                // view's own handling.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    ProgramDatabase progDb = new ProgramDatabase(activity);
                    if (isSelected(item.id)) {
                        progDb.deleteMotion(item.id, WorkoutHelper.myProgramDay);
                        removeSelection(item.id);
                        Toast.makeText(activity, "Successful Remove Motion", Toast.LENGTH_SHORT).show();
                        setSelectedState(holder, false);
                        // The flag stays true only while some other selection remains.
                        hasChanges = WorkoutHelper.selectedMotionIds.size() != 0;
                    } else {
                        ArrayList<TimeRecord> tempRecords = new ArrayList<>();
                        TimeRecord record = new TimeRecord();
                        // The sequence comes from the action id, the end-millis field gets the
                        // program day, and a stretch action gets a duration of 20 instead of 10.
                        record.setSequence(item.actionId);
                        record.setEndMillis(WorkoutHelper.myProgramDay);
                        record.setStartMillis(item.startMillis);
                        record.setLabel("false");
                        record.setDuration(WorkoutHelper.isStretchAction(item.actionId) ? 20 : 10);
                        tempRecords.add(record);
                        hasChanges = progDb.insertProgram(tempRecords);
                        tempRecords.clear();
                        // The last id in the returned list becomes the item's id; item is the same
                        // object as items.get(position), so the add below stores that new id.
                        ArrayList<Integer> idList = progDb.getMotionIds(item.actionId, WorkoutHelper.myProgramDay);
                        Collections.max(idList);
                        items.get(position).id = idList.get(idList.size() - 1);
                        // All rows are rebound, and each one's state is set from the updated
                        // selection.
                        notifyDataSetChanged();
                        tempRecords.add(record);
                        WorkoutHelper.selectedMotionIds.add(item.id);
                        Toast.makeText(activity, "Successful ADD Motion", Toast.LENGTH_SHORT).show();
                        setSelectedState(holder, true);
                    }
                }
                return false;
            }
        });

        // On every bind the icon is reset from the selection, so a recycled holder never keeps
        // another row's state.
        setSelectedState(holder, isSelected(item.id));
    }

    /**
     * A linear scan that unboxes each stored Integer for the comparison.
     */
    private Boolean isSelected(int needle) {
        for (Integer straw : WorkoutHelper.selectedMotionIds)
            if (needle == straw)
                return true;
        return false;
    }

    @Override
    public MotionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (WorkoutHelper.isRtlLanguage)
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_rtl, parent, false);
        else
            view = LayoutInflater.from(activity).inflate(R.layout.list_item, parent, false);
        return new MotionHolder(view);
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private cls_var getItem(int position) {
        return items.get(position);
    }

    /**
     * Removes matching entries by index.
     */
    private void removeSelection(int id) {
        for (int i = 0; i < WorkoutHelper.selectedMotionIds.size(); i++)
            if (id == WorkoutHelper.selectedMotionIds.get(i))
                WorkoutHelper.selectedMotionIds.remove(i);
    }

    private void setSelectedState(MotionHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.checkButton.setImageResource(R.drawable.ic_check_white_24dp);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.checkButton.setImageResource(R.drawable.ic_add_black_24dp);
        }
    }

    private void resizeViews(MotionHolder holder) {
        holder.container.getLayoutParams().height = itemSize;
        holder.animationView.getLayoutParams().height = itemSize;
        holder.animationView.getLayoutParams().width = itemSize;
    }

    /**
     * The overlay is always hidden, and the view with id dragHandle serves as the toggle button.
     */
    class MotionHolder extends RecyclerView.ViewHolder {

        private TextView nameView = null;
        private RelativeLayout overlay;
        private LinearLayout container = null;
        private ImageView animationView, checkButton, selectedIcon;
        private Typeface font;

        MotionHolder(View itemView) {
            super(itemView);
            animationView = (ImageView) itemView.findViewById(R.id.animationView);
            nameView = (TextView) itemView.findViewById(R.id.nameView);
            container = (LinearLayout) itemView.findViewById(R.id.itemContainer);
            overlay = (RelativeLayout) itemView.findViewById(R.id.overlay);
            overlay.setVisibility(View.GONE);
            font = Typeface.createFromAsset(activity.getAssets(), "fonts/countdown.ttf");
            Typeface farsiFont = Typeface.createFromAsset(activity.getAssets(), "fonts/titr.ttf");
            checkButton = (ImageView) itemView.findViewById(R.id.dragHandle);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selectorIcon);
            // Right-to-left languages get the other font, bold and right-aligned at size 13; all
            // others use the countdown font at size 12.
            if (WorkoutHelper.isRtlLanguage) {
                nameView.setTypeface(farsiFont, Typeface.BOLD);
                nameView.setGravity(Gravity.RIGHT);
                nameView.setTextSize(13);
            } else {
                nameView.setTypeface(font, Typeface.NORMAL);
                nameView.setTextSize(12);
            }

        }

    }
}
