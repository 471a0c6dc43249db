/*
 * Shows the user's workout totals and BMI. Once the activity exists, it inflates the content
 * layout into a scroll view, binds the views and fills them from the shared SettingsPrefs profile:
 * the workout counter, a 31-day calorie total and the workout time. It also sets up a segmented
 * BMI seek bar and builds a daily calorie line chart and a weekly calorie bar chart. Height,
 * weight, score and the key views sit in static fields so that the static refreshValues can update
 * them; the weight dialog callback calls it. onCreateView registers this instance as the
 * bmiTabListener of three activities, and onComplete detaches and reattaches the fragment so its
 * view is built again.
 */
package com.selnevia.breastWorkout03.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.activity.Activity_Play_Motion;
import com.selnevia.breastWorkout03.activity.Activity_end_exercise;
import com.selnevia.breastWorkout03.activity.Activity_settings;
import com.selnevia.breastWorkout03.bmi_chart.BmiUtils;
import com.selnevia.breastWorkout03.bmi_chart.CustomSeekBar;
import com.selnevia.breastWorkout03.dialog.BmiDialog;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.CompletionListener;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BmiFragment extends Fragment implements  CompletionListener{
    /**
     * Shared by every instance and created lazily by bindViews, createBarData or createLineData.
     * refreshValues and the seek bar listener assume it is already set.
     */
    public static SettingsPrefs userProfile;
    /**
     * Height converted by BmiUtils.cmToUnitRounded in refreshValues. Together with weightInUnit it
     * is the only input the seek bar listener uses to compute the score.
     */
    private static int heightInUnit;
    /**
     * Neither unit flag is assigned anywhere in this class, so every conversion and score call
     * gets true for both.
     */
    private static boolean heightInCm = true;
    private static boolean weightInKg = true;

    /**
     * Static so the static refreshValues can reach them; they point at the views from the most
     * recent bindViews call.
     */
    public static CustomSeekBar bmiSeekBar;
    public static TextView goalWeightView;
    public static TextView weightView;
    /**
     * Last score from BmiUtils.calcScore; refreshValues pushes it into the seek bar as progress.
     */
    private static int bmiScore;
    private  TextView idealWeightLabel;
    private  TextView bmiLabel;
    private static int weightInUnit;

    /**
     * Used only as the loop counter in setupSeekBar.
     */
    private int colorIndex;
    /**
     * Running sum that calculateMonthlyTotal resets to 0 and then fills.
     */
    private float monthlyTotal;

    private Typeface chartTypeface;
    private CombinedChart lineChart;
    private CombinedChart barChart;
    private NestedScrollView scrollView;

    private TextView bmiTitleView;
    private TextView workoutCountView;
    private TextView caloriesView;
    private TextView workoutTimeView;
    private TextView weightEditView;
    private TextView heightCmView;
    private TextView bodyWeightView;
    private TextView bmiStatusView;
    private LinearLayout statsContainer;


    /**
     * Builds a pager fragment tag from the pager view id and the item id. Example: 5 and 1 give
     * "android:switcher:5:1".
     */
    public static String makeFragmentTag(int viewPagerId, long fragmentId) {
        return "android:switcher:" + viewPagerId + ":" + fragmentId;
    }
    public static Fragment newInstance() {
        return new BmiFragment();
    }

    /**
     * Both weight views open the same dialog; clicks from any other id are ignored.
     */
    private class WeightClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.weightEditView:
                case R.id.weightView:
                    onWeightClicked(v);
                    break;
            }
        }
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inflateContent();
    }

    @SuppressLint("RestrictedApi")
    private void inflateContent() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = View.inflate(getActivity(), R.layout.fragment_bmi, null);
                scrollView.addView(view);
                bindViews(view);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollView = (NestedScrollView) inflater.inflate(R.layout.fragment_scrollview, container, false);
        Activity_end_exercise.bmiTabListener=this;
        Activity_Play_Motion.bmiTabListener=this;
        Activity_settings.bmiTabListener=this;
        return scrollView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Sums the calories stored for days 0 to 30 of the current level, then rounds to at most two
     * decimals. The US locale keeps a dot as the separator so parseFloat can read the result back.
     * Example: a total of 123.456 formats as "123.46" and returns 123.46. Any failure returns 0,
     * such as an unparsable day value or a missing profile or level.
     */
    private float calculateMonthlyTotal() {
        try {
            monthlyTotal = 0;
            int totalDays = 31;
            for (int i = 0; i < totalDays; i++) {
                monthlyTotal += Float.parseFloat(userProfile.getCalories(i,WorkoutHelper.currentLevel.toString()));
            }
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            df.applyPattern("#.##");
            return Float.parseFloat(df.format(monthlyTotal));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Parses the stored counter time as a long and splits it into three parts for formatDuration.
     * A non-numeric value throws NumberFormatException, and this method does not catch it.
     */
    private String formatWorkoutTime() {
        int[] parts = WorkoutHelper.splitTime(Long.parseLong(userProfile.getCounterTime()));
        return WorkoutHelper.formatDuration(parts[0], parts[1], parts[2]);
    }

    private void bindViews(View view) {
        // Create the shared profile on first use
        if (userProfile == null) {
            userProfile = new SettingsPrefs(App.getAppContext());
        }

        // The fields map to ids with different names: ageView shows the workout counter,
        // bmiTextView the monthly calorie total and startDateView the workout time.
        workoutCountView = (TextView) view.findViewById(R.id.ageView);
        caloriesView = (TextView) view.findViewById(R.id.bmiTextView);
        workoutTimeView = (TextView) view.findViewById(R.id.startDateView);
        weightEditView = (TextView) view.findViewById(R.id.weightEditView);
        weightEditView.setOnClickListener(new WeightClickListener());
        weightView = (TextView) view.findViewById(R.id.weightView);
        weightView.setOnClickListener(new WeightClickListener());
        goalWeightView = (TextView) view.findViewById(R.id.goalWeightView);
        bmiTitleView = (TextView) view.findViewById(R.id.bmiTitleTextView);
        // Html.fromHtml renders the 2 as a superscript.
        bmiTitleView.setText(Html.fromHtml("BMI(kg/m<sup>2</sup>)"));

        // Concatenating with an empty string makes a CharSequence, so a numeric value is shown as
        // text and is not taken as a resource id.
        workoutCountView.setText(userProfile.getCounterMotion() + "");
        caloriesView.setText(calculateMonthlyTotal() + "");
        workoutTimeView.setText(formatWorkoutTime());

        bmiSeekBar = (CustomSeekBar) view.findViewById(R.id.bmiSeekBar);
        heightCmView = (TextView) view.findViewById(R.id.heightCmView);
        bodyWeightView = (TextView) view.findViewById(R.id.bodyWeightView);
        bmiStatusView = (TextView) view.findViewById(R.id.bmiStatusView);
        idealWeightLabel = (TextView) view.findViewById(R.id.idealWeightLabel);
        bmiLabel = (TextView) view.findViewById(R.id.bmiLabel);

        // setupSeekBar runs only after idealWeightLabel and bmiLabel are bound, because its
        // listener and its last line write to them. refreshValues comes next, so the progress it
        // sets reaches a listener that is already installed.
        setupSeekBar();

        // Refresh current values from profile and update displays
        refreshValues();

        // setupCharts creates lineChart, so it must run before the touch listener below is
        // attached to it.
        setupCharts(view);
        
        // Keep the parent scroll view from intercepting touches on the line chart
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the NestedScrollView from taking over drags that start on the chart.
                // Returning false still lets the chart handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        TextView titleView = (TextView) view.findViewById(R.id.textViewTitle);
        WorkoutHelper.setLevelTitle(titleView, requireContext());

        // For right-to-left languages, each row is rebuilt with the value view first and the unit
        // view second. The container is then refilled with the height, weight and BMI rows in that
        // order and aligned right. Every view is removed from its layout before being added again,
        // because addView throws when the child still has a parent.
        if (WorkoutHelper.isRtlLanguage) {
            TextView heightLabelView = (TextView) view.findViewById(R.id.heightLabelView);
            TextView weightLabelView = (TextView) view.findViewById(R.id.weightLabelView);
            TextView bmiScoreLabelView = (TextView) view.findViewById(R.id.bmiScoreLabelView);
            heightLabelView.setGravity(Gravity.RIGHT);
            weightLabelView.setGravity(Gravity.RIGHT);
            bmiScoreLabelView.setGravity(Gravity.RIGHT);

            TextView heightUnitView = (TextView) view.findViewById(R.id.heightUnitView);
            TextView weightUnitView = (TextView) view.findViewById(R.id.weightUnitView);
            TextView bmiUnitView = (TextView) view.findViewById(R.id.bmiUnitView);

            LinearLayout heightRowView = (LinearLayout) view.findViewById(R.id.heightRowLayout);
            LinearLayout weightRowView = (LinearLayout) view.findViewById(R.id.weightRowLayout);
            LinearLayout bmiRowView = (LinearLayout) view.findViewById(R.id.bmiScoreLayout);

            heightRowView.removeAllViews();
            weightRowView.removeAllViews();
            bmiRowView.removeAllViews();

            heightRowView.addView(heightCmView, 0);
            heightRowView.addView(heightUnitView, 1);

            weightRowView.addView(bodyWeightView, 0);
            weightRowView.addView(weightUnitView, 1);

            bmiRowView.addView(bmiStatusView, 0);
            bmiRowView.addView(bmiUnitView, 1);

            statsContainer = (LinearLayout) view.findViewById(R.id.container);
            statsContainer.removeAllViews();
            statsContainer.setGravity(Gravity.RIGHT);

            statsContainer.addView(heightRowView, 0);
            statsContainer.addView(weightRowView, 1);
            statsContainer.addView(bmiRowView, 2);
        }
    }

    /**
     * Returns the thumb's x in pixels as left padding plus the track width scaled by progress over
     * max, using integer math. Example: padding 20 and 20, width 520, progress 25 and max 100 give
     * 20 + 480 * 25 / 100 = 140. max must not be 0.
     */
    private static int getThumbPosition(SeekBar seekBar) {
        return seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight())
                * seekBar.getProgress() / seekBar.getMax();
    }

    /**
     * Adds seven color segments in reverse order of BmiUtils.colorIds: colorIndex 0 takes
     * colorIds[6] and colorIndex 6 takes colorIds[0].
     */
    private void setupSeekBar() {
        // Add color segments
        for (colorIndex = 0; colorIndex < 7; colorIndex++) {
            int colorIdx = 7 - colorIndex - 1;
            bmiSeekBar.addSegment(getResources().getColor(BmiUtils.colorIds[colorIdx]));
        }

        // Seven values, one for each colored segment, adding up to 62.
        bmiSeekBar.setSegmentValues(new int[]{6, 3, 13, 10, 10, 10, 10});

        // The listener ignores progress for the score and recomputes it from the static height and
        // weight. Both labels therefore always show the profile's values, centered over the thumb.
        bmiSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Calculate the thumb position
                int thumbOffset = seekBar.getThumbOffset();
                int seekBarWidth = seekBar.getWidth() - 2 * thumbOffset;

                int bmiEstimate = progress * seekBarWidth / seekBar.getMax();
                bmiScore = progress;

                // Calculate the new BMI value based on current weight and height
                bmiScore = BmiUtils.calcScore(heightInUnit, weightInUnit, heightInCm, weightInKg);
                String bmiText = BmiUtils.formatBmi(bmiScore);
                bmiLabel.setText("BMI : " + bmiText);

                int seekBarThumbPosition = getThumbPosition(seekBar);
                // Centers the label over the thumb and then clamps it between the label's left
                // padding and the seek bar width minus the label width. Example: thumb at 140 and
                // label width 100 give x = 90.
                float newTextViewX = seekBarThumbPosition - bmiLabel.getWidth() / 2;

                // Ensure the TextView stays within the bounds of the SeekBar
                newTextViewX = Math.max(newTextViewX, bmiLabel.getPaddingLeft());
                newTextViewX = Math.min(newTextViewX, seekBar.getWidth() - bmiLabel.getWidth());

                bmiLabel.setX(newTextViewX);

                // Once the listener fires, this text replaces the weight-difference text set at
                // the end of setupSeekBar.
                idealWeightLabel.setText(userProfile.getMiness() + "KG " + getString(R.string.ideal));
                seekBarThumbPosition = getThumbPosition(seekBar);
                newTextViewX = seekBarThumbPosition - idealWeightLabel.getWidth() / 2;

                newTextViewX = Math.max(newTextViewX, idealWeightLabel.getPaddingLeft());
                newTextViewX = Math.min(newTextViewX, seekBar.getWidth() - idealWeightLabel.getWidth());

                idealWeightLabel.setX(newTextViewX);
                refreshValues();

                bodyWeightView.setText(userProfile.getWeight()+" Kg");
                heightCmView.setText(userProfile.getHeight()+" CM");
                // bmiText is parsed back with Double.parseDouble, so BmiUtils.formatBmi must
                // produce a dot-decimal number, or this throws NumberFormatException.
                bmiStatusView.setText(BmiUtils.getBmiCategory(Double.parseDouble(bmiText), getActivity()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }
        });

        // Initial text for the ideal-weight label, shown until the first progress change
        // overwrites it.
        idealWeightLabel.setText(BmiUtils.getWeightDifference(heightInUnit, weightInUnit,heightInCm,weightInKg));
    }

    /**
     * The typeface is loaded before styleChart because styleChart applies it to the chart data.
     * lineChart is assigned before its styleChart call because createLineData sets its viewport
     * offsets.
     */
    private void setupCharts(View view) {
        // Initialize charts layout first
        chartTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Light.ttf");
        LinearLayout lineChartLayout = view.findViewById(R.id.lineChart);
        LinearLayout barChartLayout = view.findViewById(R.id.barChart);

        lineChart = new CombinedChart(getContext());
        styleChart(lineChart, true);
        lineChartLayout.addView(lineChart);
        barChart = new CombinedChart(getContext());
        styleChart(barChart, false);
        barChartLayout.addView(barChart);
    }

    private void styleChart(CombinedChart chart, boolean isLineChart) {
        // Each chart fills the parent's width and is half the content width plus 100 px tall.
        // Example: a content width of 1080 gives 640 px.
        int chartWidth = WorkoutHelper.getContentWidth(getActivity()) / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, chartWidth +100, 1.0f);
        chart.setLayoutParams(layoutParams);

        chart.getDescription().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);

        // Bars are drawn first, so lines appear on top of them.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        com.github.mikephil.charting.components.Legend legend = chart.getLegend();
        legend.setWordWrapEnabled(true);
        legend.setVerticalAlignment(com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(com.github.mikephil.charting.components.Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        com.github.mikephil.charting.components.AxisBase rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        com.github.mikephil.charting.components.AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        // The x range runs from -0.3 to the data's xMax + 0.4 (set at the end of this method), so
        // the first and last points stay off the edges. Example: the line chart's x values 0 to 29
        // give -0.3 to 29.4.
        xAxis.setAxisMinimum(-0.3f);
        xAxis.setGranularity(1f);

        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.invalidate();
        chart.notifyDataSetChanged();

        CombinedData data = new CombinedData();

        if (isLineChart) {
            data.setData(createLineData());

            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // x is a zero-based index, so x = 0 is labeled with day_abbr followed by 1.
                    return BmiFragment.this.getString(R.string.day_abbr) + " " + ((int) value + 1);
                }
            });
        } else {
            data.setData(createBarData());
            chart.setViewPortOffsets(
                    1f,  // left
                    0f,  // top
                    0f, // right
                    0f   // bottom
            );
            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The four bars at x = 0 to 3 are labeled with week_abbr followed by 1 to 4.
                    return BmiFragment.this.getString(R.string.week_abbr) + " " + ((int) value + 1);
                }
            });
            // Undoes the setScaleEnabled(true) above for the bar chart only.
            chart.setScaleEnabled(false);

        }

        // Remove default description and set the data
        com.github.mikephil.charting.components.Description description = new com.github.mikephil.charting.components.Description();
        description.setText("");
        chart.setDescription(description);

        data.setValueTypeface(chartTypeface);
        // The axis maximum is taken from the data before setData, so it already covers every
        // entry.
        xAxis.setAxisMaximum(data.getXMax() + .4f);
        chart.setData(data);
    }

    /**
     * Builds four weekly bars from days 0 to 30. A bar is closed at days 8, 15, 22 and 30, so the
     * groups hold 9, 7, 7 and 8 days at x = 0 to 3. An unparsable day value throws, and this
     * method does not catch it.
     */
    private com.github.mikephil.charting.data.BarData createBarData() {

        // Add null check for userProfile
        if (userProfile == null) {
            userProfile = new SettingsPrefs(App.getAppContext());
        }

        com.github.mikephil.charting.data.BarData d = new com.github.mikephil.charting.data.BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();

        // Sum the daily values into one bar per week
        float weeklyCalories = 0;
        int weekIndex = 0;

        for (int i = 0; i < 31; i++) {
            weeklyCalories += Float.parseFloat(userProfile.getCalories(i,WorkoutHelper.currentLevel.toString()));
            if (i==8||i==15||i==22||i==30) {
                entries.add(new BarEntry(weekIndex, weeklyCalories));
                weekIndex++;
                weeklyCalories = 0;
            }
        }

        com.github.mikephil.charting.data.BaseDataSet<BarEntry> set = new com.github.mikephil.charting.data.BarDataSet(entries, "Bar 1");
        set.setColor(Color.rgb(90, 220, 78));
        set.setValueTextSize(12f);
        set.setValueTextColor(Color.rgb(60, 220, 78));
        set.setDrawValues(true);
        set.setValueTextColor(Color.BLACK);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        float barWidth = 0.5f;

        d.setBarWidth(barWidth);
        d.addDataSet(set);

        return d;
    }

    /**
     * Builds 30 points from stored days 1 to 30, placed at x = 0 to 29 so the axis label i + 1
     * matches the stored day. It uses lineChart, so setupCharts must assign lineChart before this
     * runs.
     */
    private LineData createLineData() {
        LineData lineData = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();
        if (userProfile == null) {
            userProfile = new SettingsPrefs(App.getAppContext());
        }
        // One entry per day
        for (int i = 0; i < 30; i++) {
            float calories = Float.parseFloat(userProfile.getCalories(i+1,WorkoutHelper.currentLevel.toString()));
            entries.add(new Entry(i, calories));
        }
        lineChart.setViewPortOffsets(0, 0, 0, 0);
        lineChart.setViewPortOffsets(
                6f,  // left
                0f,  // top
                0f, // right
                0f   // bottom
        );
        lineChart.setScaleEnabled(false);

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(Color.BLUE);
        set.setLineWidth(2.5f);
        set.setCircleRadius(0f);
        set.setMode(LineDataSet.Mode.LINEAR);
        set.setDrawValues(true);
        set.setValueTextSize(12f);
        set.setCircleColor(Color.BLACK);
        set.setFillColor(Color.BLUE);
        set.setValueTextColor(Color.BLACK);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        lineData.addDataSet(set);
        return lineData;

    }

    /**
     * Reads weight and height from the profile, converts them with the unit flags, computes the
     * score and sets it as the seek bar progress; a changed progress fires the seek bar listener.
     * userProfile and the static views must already be set by bindViews, or this throws
     * NullPointerException.
     */
    public static void refreshValues() {
        weightView.setText(userProfile.getWeight()+"Kg");
        goalWeightView.setText(userProfile.getMiness()+"Kg");
        weightInUnit = BmiUtils.kgToUnitRounded(userProfile.getWeight(), weightInKg);
        // The cast drops any fractional part of the height before conversion.
        heightInUnit = BmiUtils.cmToUnitRounded((int) userProfile.getHeight(), heightInCm);
        bmiScore=BmiUtils.calcScore(heightInUnit, weightInUnit, heightInCm,weightInKg);
        bmiSeekBar.setProgress(bmiScore);

    }

    @Override
    public void onComplete() {
        try {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.detach(this);
            fragmentTransaction.attach(this);
            fragmentTransaction.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Disables the tapped view, flashes it, and opens the BMI dialog 700 ms later. The view is
     * enabled again only when the dialog is dismissed, so repeated taps cannot stack dialogs. A
     * save in the dialog refreshes the displayed values.
     */
    private void onWeightClicked(View v) {
        v.setEnabled(false);
        YoYo.with(Techniques.Flash).playOn(v);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(false);
                Dialog dialog = new BmiDialog(getActivity(), new BmiDialog.BmiListener() {
                    
                    @Override
                    public void onBmiSaved(int newBmi) {
                        refreshValues();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        v.setEnabled(true);
                    }
                });
                dialog.show();
            }
        }, 700);
    }


}
