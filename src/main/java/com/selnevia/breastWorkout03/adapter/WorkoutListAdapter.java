/*
 * Shows each exercise of a workout as a row with its name, its time value followed by a suffix,
 * and a frame animation, sized from a width the caller supplies. The items and animations are
 * copied from the constructor's lists and matched by position, so drawables needs an entry for
 * every item. Binding first resizes the row and then picks the frame delay and suffix for the
 * exercise. Finally it posts a start or stop of the row's animation, depending on the animate
 * flag. Layout, fonts and text alignment switch for right-to-left languages.
 */
package com.selnevia.breastWorkout03.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.AnimationHolder;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var;

import java.util.ArrayList;

public class WorkoutListAdapter extends RecyclerView.Adapter<WorkoutListAdapter.WorkoutViewHolder> {

    /**
     * Read when each posted runnable runs, so setAnimate affects rows bound afterwards.
     */
    private boolean animate;
    /**
     * Set by setImageWidth; rows are sized from it, and while it is 0 each row is 100 pixels high.
     */
    private int width;
    private int rowHeight;
    int imageSize;

    private int frameDelay;
    private String suffix;
    private Activity activity;
    private ArrayList<cls_var> items;
    private ArrayList<AnimationHolder> drawables;


    public WorkoutListAdapter(Activity activity, ArrayList<cls_var> values, ArrayList<AnimationHolder> drawables, WorkoutHelper.ProgramType workoutLevel) {

        this.activity = null;
        this.animate = true;

        this.activity = activity;

        // Copies into new lists, so later adds or removals on the caller's lists do not reach the
        // adapter.
        this.items = new ArrayList<cls_var>();
        this.items.clear();
        this.items.addAll(values);

        this.drawables = new ArrayList<AnimationHolder>();
        this.drawables.clear();
        this.drawables.addAll(drawables);
    }

    private void updateFrameDelay(int actionId) {

        // Milliseconds per frame for the motion; face yoga reads its own delay table.
        this.frameDelay = (WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)) ?
                WorkoutHelper.getFaceFrameDelay(actionId) : WorkoutHelper.getFrameDelay(actionId);

        // Delays above 1000 get "X" and others "S"; e.g. a delay of 1200 with time 10 shows "10X".
        this.suffix = (this.frameDelay > 1000) ? "X" : "S";
    }

    private void bindItem(WorkoutViewHolder holder, cls_var item, final int position) {
        // updateFrameDelay must run before the subtitle is set, because it sets the suffix used
        // there.
        applyLayout(holder);
        //set the frame delay for the item's motion
        updateFrameDelay(item.actionId);
        //print text description for current item
        holder.title.setText(item.name);
        //print number of repetition and seconds for one rep for current item
        holder.subtitle.setText("" + item.time + suffix);
        //load and set frames snimation
        startAnimation(holder, position);
    }

    private void startAnimation(WorkoutViewHolder holder, final int position) {

        holder.image.setImageDrawable(drawables.get(position).getAnimation());
        // post defers the start until after the drawable is set and the view can run it; animate
        // is read at that later moment, not at bind time.
        holder.image.post(new Runnable() {

            @Override
            public void run() {

                if (animate) {
                    drawables.get(position).getAnimation().start();
                } else {
                    drawables.get(position).getAnimation().stop();
                }
            }
        });
    }

    /**
     * Row height is width/5 + 100, so a width of 1080 gives 316. The image is a square 70 smaller
     * for face yoga (246) or 20 smaller otherwise (296).
     */
    private void applyLayout(WorkoutViewHolder holder) {
        //resize layout to suit the device
        rowHeight = (width / 5) + 100;
        //set layout height same to container
        holder.container.getLayoutParams().height = rowHeight;

        //hack - resize scaled bitmap face yoga
        imageSize = (WorkoutHelper.currentLevel.equals(WorkoutHelper.ProgramType.YogaFace)) ?
                rowHeight - 70 : rowHeight - 20;

        //set image size for all devices
        holder.image.getLayoutParams().height = imageSize;
        holder.image.getLayoutParams().width = imageSize;

    }

    public void setImageWidth(int width) {
        this.width = width;
    }

    public boolean setAnimate(boolean animate) {
        this.animate = animate;
        // Returns the value passed in.
        return animate;
    }

    public cls_var getItem(int position) {

        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as item ids.
        return position;
    }

    @Override
    public void onBindViewHolder(WorkoutViewHolder holder, int position) {

        // A row whose entry is null keeps whatever content it was recycled with.
        if (getItem(position) != null) {
            bindItem(holder, getItem(position), position);
        }
    }

    @Override
    public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // RTL languages use the workout_item_2 layout.
        View view = (WorkoutHelper.isRtlLanguage) ?
                LayoutInflater.from(activity).inflate(R.layout.workout_item_2, parent, false) :
                LayoutInflater.from(activity).inflate(R.layout.workout_item_, parent, false);

        return new WorkoutViewHolder(view);
    }

    class WorkoutViewHolder extends RecyclerView.ViewHolder {

        private Typeface typeface;
        private ImageView image;
        private TextView title = null;
        private TextView subtitle = null;
        private LinearLayout container = null;

        WorkoutViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.titleText);
            subtitle = (TextView) itemView.findViewById(R.id.tvRepeat);
            container = (LinearLayout) itemView.findViewById(R.id.imageContainer);

            // Both fonts are loaded from assets for every holder. RTL text gets titr bold,
            // right-aligned, and other text gets countdown at normal weight.
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/countdown.ttf");
            Typeface titrFont = Typeface.createFromAsset(activity.getAssets(), "fonts/titr.ttf");

            if (WorkoutHelper.isRtlLanguage) {
                title.setTypeface(titrFont, Typeface.BOLD);
                subtitle.setTypeface(titrFont, Typeface.BOLD);

                title.setGravity(Gravity.RIGHT);
                subtitle.setGravity(Gravity.RIGHT);

                title.setTextSize(18);
                subtitle.setTextSize(20);
            } else {
                title.setTypeface(typeface, Typeface.NORMAL);
                subtitle.setTypeface(typeface, Typeface.NORMAL);

                title.setTextSize(18);
                subtitle.setTextSize(16);
            }
        }
    }
}
