/*
 * Lists a fixed 30-day plan as cards and highlights the day stored in SettingsPrefs as the regime
 * position. Card, image and padding sizes are fractions of the screen size passed to
 * setScreenSize, so that call has to come first; otherwise every size is 0. Tapping a card saves
 * its position, rebinds every card so the highlight moves, and opens Activity_ShowMailFood for
 * that day, counted from 1.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.activity.Activity_ShowMailFood;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

public class DayListAdapter extends RecyclerView.Adapter<DayListAdapter.DayViewHolder> {

    private int screenWidth;
    private Activity activity;
    private DayListAdapter.DayViewHolder lastHolder;
    /**
     * Zero-based index of the highlighted card, read from SettingsPrefs at construction and
     * updated on each tap.
     */
    private int selectedDay;
    private SettingsPrefs settings;
    private int screenHeight;

    public DayListAdapter(Activity activity) {
        this.activity = activity;
        settings = new SettingsPrefs(activity);

        selectedDay = settings.getRegimPosition();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public DayListAdapter.DayViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        lastHolder = new DayViewHolder(LayoutInflater.from(activity).inflate(R.layout.recycler_item, viewGroup, false));
        sizeViews(lastHolder);
        return lastHolder;
    }

    /**
     * Integer division throughout: with a 1920 by 1080 screen the image is 640 high and 360 wide,
     * the content layout 980 high, and the top padding 274.
     */
    private void sizeViews(DayViewHolder holder) {
        holder.dayImage.getLayoutParams().height = screenHeight / 3;
        holder.dayImage.getLayoutParams().width = screenWidth / 3;
        holder.contentLayout.getLayoutParams().height = (screenHeight / 2 + 20);
        holder.paddedLayout.setPadding(0, (screenHeight / 7), 0, 0);
    }

    @SuppressLint({"RtlHardcoded", "ResourceAsColor", "DefaultLocale"})
    @Override
    public void onBindViewHolder(final DayListAdapter.DayViewHolder itemHolder, @SuppressLint("RecyclerView") final int position) {
        // Each bind sets the color again, so a recycled card drops an old highlight and only the
        // selected position is dark.
        itemHolder.cardView.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, (selectedDay == position) ? R.color.colorPrimaryDark : R.color.light_gray));
        // Days are shown counting from 1, so position 0 reads as 1.
        itemHolder.dayNumber.setText("" + (position + 1));

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving the position lets the next adapter start with it highlighted, since the
                // constructor reads it back; notifyDataSetChanged then rebinds every card so the
                // old highlight clears.
                settings.setRegimPosition(position);
                selectedDay = position;
                notifyDataSetChanged();
                openMailFood(position);
            }
        });
    }

    /**
     * Passes the day as a 1-based number under the "day" extra, so position 4 sends 5.
     */
    private void openMailFood(int day) {
        Intent intent = new Intent(activity, Activity_ShowMailFood.class);
        intent.putExtra("day", day + 1);
        activity.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so every card gets its own holder, sized once by
        // sizeViews.
        return position;
    }

    @Override
    public int getItemCount() {
        // The plan always has 30 days.
        return 30;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must run before holders are created, because only onCreateViewHolder reads these sizes.
     */
    public void setScreenSize(int height, int width) {
        screenHeight = height;
        screenWidth = width;
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dayNumber = null;
        private TextView dayTitle = null;
        private ImageView dayImage = null;
        private TextView dayDetail = null;
        private LinearLayout contentLayout;
        private LinearLayout paddedLayout;
        private CardView cardView;
        /**
         * Faces are loaded from assets for each holder; the right-to-left branch below swaps in
         * the titr and OpenSans faces.
         */
        private Typeface countdownFont = Typeface.createFromAsset(activity.getAssets(), "fonts/countdown.ttf");
        private Typeface eraseFont = Typeface.createFromAsset(activity.getAssets(), "fonts/eraselg.ttf");
        private Typeface stencilFont = Typeface.createFromAsset(activity.getAssets(), "fonts/stencil.ttf");
        private Typeface titrFont = Typeface.createFromAsset(activity.getAssets(), "fonts/titr.ttf");
        private Typeface openSansFont = Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSans-Light.ttf");
        private Typeface titrFontAlt = Typeface.createFromAsset(activity.getAssets(), "fonts/titr.ttf");

        DayViewHolder(View view) {
            super(view);

            dayImage = view.findViewById(R.id.day_image);
            dayNumber = view.findViewById(R.id.day_number);
            dayTitle = view.findViewById(R.id.day_title);
            dayDetail = view.findViewById(R.id.day_detail);
            contentLayout = view.findViewById(R.id.day_content_layout);
            paddedLayout = view.findViewById(R.id.padded_layout);
            cardView = view.findViewById(R.id.card_view);

            // Left-to-right faces are set first and replaced below when
            // WorkoutHelper.isRtlLanguage is set.
            dayNumber.setTypeface(countdownFont);
            dayTitle.setTypeface(eraseFont);
            dayDetail.setTypeface(stencilFont);
            dayDetail.setTextSize(16);

            if (WorkoutHelper.isRtlLanguage) {
                dayNumber.setTypeface(titrFont);
                dayTitle.setTypeface(openSansFont);
                dayDetail.setTypeface(titrFontAlt);
                // Right gravity aligns the title for right-to-left text.
                dayTitle.setGravity(Gravity.RIGHT);
                dayDetail.setTextSize(16);
            }
        }

    }
}
