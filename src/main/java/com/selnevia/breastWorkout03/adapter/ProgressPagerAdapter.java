/*
 * Builds four swipeable progress pages for the beginner, intermediate, advanced and my-programs
 * types. Each page has an icon, a bold title, a percentage and a progress bar filled from stored
 * scores. loadScores reads the four top progress values from SettingsPrefs into scores; it must
 * run before any page is built, because updateLabel reads scores by page index. instantiateItem
 * stores the page's star row and progress bar in fields and then calls updateLabel, which writes
 * to those fields, so the two steps have to stay together. Pages 1 and 2 get a row of stars and
 * page 3's star row is hidden.
 */
package com.selnevia.breastWorkout03.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import java.util.ArrayList;
import java.util.List;

public class ProgressPagerAdapter extends PagerAdapter {
    private Activity activity;
    private SettingsPrefs settings;
    private LayoutInflater inflater;
    /**
     * starContainer and progressBar hold the views of the page currently being built and are
     * overwritten by each instantiateItem call.
     */
    private LinearLayout starContainer;
    private RelativeLayout headerContainer;
    private RoundCornerProgressBar progressBar;
    /**
     * Progress values in page order, filled by loadScores.
     */
    private List<Float> scores;

    /**
     * One icon per page; the length of this array sets the page count.
     */
    private int[] imageIds = {
            R.drawable.ic_action_legs,
            R.drawable.ic_action_gym,
            R.drawable.ic_action_bodybuilder,
            R.drawable.ic_action_heart,
    };

    public ProgressPagerAdapter(Activity activity) {
        super();
        this.activity = activity;
        this.settings = new SettingsPrefs(activity);
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so scores reloaded by
        // loadScores appear.
        return POSITION_NONE;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public Object instantiateItem(ViewGroup container, final int position) {

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewLayout = inflater.inflate(R.layout.position_item, container, false);

        starContainer = (LinearLayout) viewLayout.findViewById(R.id.starRating);
        headerContainer = (RelativeLayout) viewLayout.findViewById(R.id.headerContainer);
        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        TextView txtHead = (TextView) viewLayout.findViewById(R.id.txtHead);
        TextView txtSize = (TextView) viewLayout.findViewById(R.id.txtSize);
        progressBar = (RoundCornerProgressBar) viewLayout.findViewById(R.id.progress_1);

        //refresh view
        updateLabel(position, txtHead);
        // Called once for the title view and once for the percentage view. Each call sets the
        // progress bar again and, for pages 1 to 3, redraws the stars; drawStars clears the row
        // first, so the stars are not doubled.
        updateLabel(position, txtSize);

        imgDisplay.setImageResource(imageIds[position]);

        (container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        (container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

    private void updateLabel(int position, TextView current) {
        // scores must hold an entry for this position; loadScores fills indexes 0 to 3.
        Float score = scores.get(position);

        // RTL languages use the titr font; the typeface is loaded from assets on every call.
        String fontName = (WorkoutHelper.isRtlLanguage) ? "fonts/titr.ttf" : "fonts/countdown.ttf";
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontName);

        // The two views are told apart by id. txtSize gets the score with a percent sign, e.g.
        // 42.5 gives "42.5%"; any other view gets the page title in bold.
        switch (position) {
            case 0:
                progressBar.setProgress(score);
                if (current.getId() == R.id.txtSize) {
                    current.setText(score + "%");
                } else {
                    current.setText(R.string.title_beginner);
                    current.setTypeface(typeface, Typeface.BOLD);
                }
                break;
            case 1:
                progressBar.setProgress(score);
                if (current.getId() == R.id.txtSize) {
                    current.setText(score + "%");
                } else {
                    current.setText(R.string.title_intermediate);
                    current.setTypeface(typeface, Typeface.BOLD);
                }
                drawStars(starContainer, position);
                break;
            case 2:
                progressBar.setProgress(score);
                if (current.getId() == R.id.txtSize) {
                    current.setText(score + "%");
                } else {
                    current.setText(R.string.title_advanced);
                    current.setTypeface(typeface, Typeface.BOLD);
                }
                drawStars(starContainer, position);
                break;
            case 3:
                progressBar.setProgress(score);
                if (current.getId() == R.id.txtSize) {
                    current.setText(score + "%");
                } else {
                    current.setText(R.string.title_my_programs);
                    current.setTypeface(typeface, Typeface.BOLD);
                }
                drawStars(starContainer, position);
                break;
        }
    }

    private void drawStars(LinearLayout layout, int program) {
        // Fills four star slots. Program 1 shows three full stars and one empty, and program 2
        // shows four full. Program 3 hides the row and adds no stars.
        int starSize = (int) (activity.getResources().getDimension(R.dimen.star_big));
        layout.setVisibility(View.VISIBLE);
        // Removes stars from an earlier call, since updateLabel calls this twice per page.
        layout.removeAllViews();

        for (int i = 0; i < 4; i++) {
            ImageView star = new ImageView(activity);
            //set star icon size
            star.setLayoutParams(new LinearLayout.LayoutParams(starSize, starSize));
            //center the stars under the header
            layout.setGravity(Gravity.CENTER);
            //determine colorize logic
            switch (program) {
                case 0:
                    star.setImageResource((i >= 2) ? R.drawable.icon_star_empty : R.drawable.icon_star_full);
                    break;
                case 1:
                    star.setImageResource((i >= 3) ? R.drawable.icon_star_empty : R.drawable.icon_star_full);
                    break;
                case 2:
                    star.setImageResource((i >= 4) ? R.drawable.icon_star_empty : R.drawable.icon_star_full);
                    break;
                case 3:
                    //hide the widget
                    layout.setVisibility(View.INVISIBLE);
                    // continue skips addView, so no star is added for program 3.
                    continue;
                default:
                    continue;
            }
            //add star to layout
            layout.addView(star, i);
        }
    }

    /**
     * The order of the adds must match the page order and imageIds: beginner, intermediate,
     * advanced, then my programs.
     */
    public void loadScores() {
        scores = new ArrayList<>();

        Float beginnerProgress = settings.getProgressAllTop(WorkoutHelper.ProgramType.BEGINNER.toString());
        Float intermediateProgress = settings.getProgressAllTop(WorkoutHelper.ProgramType.INTERMEDIATE.toString());
        Float advancedProgress = settings.getProgressAllTop(WorkoutHelper.ProgramType.ADVANCED.toString());

        Float myprogramsProgress = settings.getProgressAllTop(WorkoutHelper.ProgramType.MyPrograms.toString());

        scores.add(beginnerProgress);
        scores.add(intermediateProgress);
        scores.add(advancedProgress);

        scores.add(myprogramsProgress);
    }


}
