/*
 * Robolectric tests of the meal plan and BMI tabs reached through the home activity's bottom bar,
 * of the BMI dialog's input rules, and of the BmiUtils functions: category bounds, the mapping of
 * BMI onto a 0 to 620 bar, and metric and imperial units. Each UI test starts from fresh
 * preferences, so values it asserts come from its own setup or from the app's defaults.
 */
package com.selnevia.breastWorkout03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.roughike.bottombar.BottomBar;
import com.selnevia.breastWorkout03.activity.Activity_Main;
import com.selnevia.breastWorkout03.activity.Activity_ShowMailFood;
import com.selnevia.breastWorkout03.bmi_chart.BmiUtils;
import com.selnevia.breastWorkout03.bmi_chart.CustomSeekBar;
import com.selnevia.breastWorkout03.dialog.BmiDialog;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.settings.BmiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The meal plan, BMI and statistics, and the BMI rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MealBmiTest {

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        // A new process would start without it; a test's application would see the last test's prefs.
        BmiFragment.userProfile = null;
    }

    /** Starts Main, closes its hint and selects a bottom-bar tab; returns that tab's view. */
    private static View openTab(int tab) {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().visible().get();
        Ui.idle(3);
        Ui.tapTutorial(main, R.id.tutorialTarget);
        ((BottomBar) main.findViewById(R.id.bottomBar)).selectTabAtPosition(tab);
        Ui.idle(1);
        int pager = main.findViewById(R.id.view_pager).getId();
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so the tab's fragment is looked up by that tag.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + tab).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void mealPlanDayOpensItsMealsAndSwitchesPlan() {
        RecyclerView grid = openTab(2).findViewById(R.id.recycler_view);
        assertEquals(30, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Ui.idle(0.5);
        Context app = RuntimeEnvironment.getApplication();
        CardView day3 = (CardView) grid.findViewHolderForAdapterPosition(2).itemView;
        // Tapping day 3 marks its card with the primary dark colour as well as opening the meal
        // screen.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimaryDark), day3.getCardBackgroundColor().getDefaultColor());

        Activity main = (Activity) grid.getContext();
        // The meal activity is built from the intent main started, so it gets whatever the day
        // click put in it.
        Activity food = Robolectric.buildActivity(Activity_ShowMailFood.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        Ui.idle(1);
        assertEquals("Day 3", text(food.getWindow().getDecorView(), R.id.txt_bmiDay));
        RecyclerView meals = food.findViewById(R.id.lst_mail_food);
        String[] titles = {"Breakfast", "Lunch", "Snack", "Dinner"};
        String[] vegan = {"Peanut butter toast, banana", "Lentil soup, bread", "A banana", "Pasta with tomato, spinach"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text(meals.getChildAt(i), R.id.mail_title));
            assertEquals(vegan[i], text(meals.getChildAt(i), R.id.mail_body).trim());
        }
        // The default plan is vegan, and the button names the plan it switches to.
        assertEquals("Regular diet", text(food.getWindow().getDecorView(), R.id.btnIad));

        food.findViewById(R.id.btnIad).performClick();
        Ui.idle(1);
        assertEquals(4, meals.getAdapter().getItemCount());
        assertEquals("Cheese omelette, tomato", text(meals.getChildAt(0), R.id.mail_body).trim());
        assertEquals("Grilled turkey, quinoa", text(meals.getChildAt(3), R.id.mail_body).trim());
        assertEquals("Vegan diet", text(food.getWindow().getDecorView(), R.id.btnIad));
        // After switching, the stored vegan flag is off too.
        assertFalse(new SettingsPrefs(app).isVegan());
    }

    @Test
    public void bmiTabShowsStoredStatsAndDialogStoresProfile() {
        SettingsPrefs prefs = new SettingsPrefs(RuntimeEnvironment.getApplication());
        prefs.setCounterMotion(42);
        prefs.setCounterTime("3723000");
        prefs.setHeight(170);
        prefs.setWeight(65);
        // Calories 0, 1.5, … 45 for days 0 to 30; their sum, 1.5 × 465 = 697.5, is the total
        // shown.
        for (int d = 0; d <= 30; d++) prefs.setCalories(d * 1.5, d, "BEGINNER");

        View tab = openTab(3);
        assertEquals("42", text(tab, R.id.ageView));
        assertEquals("697.5", text(tab, R.id.bmiTextView));
        // 3723000 ms is 3723 s, that is 1 h 2 min 3 s.
        assertEquals("01:02:03", text(tab, R.id.startDateView));
        // 65 / 1.70² = 22.49, shown to one decimal and inside the 18.5 to 24.9 normal band.
        assertEquals("BMI : 22.5", text(tab, R.id.bmiLabel));
        assertEquals("Normal weight", text(tab, R.id.bmiStatusView));
        CustomSeekBar bar = tab.findViewById(R.id.bmiSeekBar);
        assertEquals(620, bar.getMax());
        // The bar gives 20 steps per BMI unit from 14: (22.49 − 14) × 20 ≈ 170, and BMI 45 reaches
        // 620.
        assertEquals(170, bar.getProgress());
        List<Entry> line = chartData(tab, R.id.lineChart).getLineData().getDataSets().get(0).getEntries();
        assertEquals(30, line.size());
        // The line holds days 1 to 30, so the last point is day 30 at 30 × 1.5 = 45.
        assertEquals(45f, line.get(29).getY(), 0);
        List<BarEntry> weeks = chartData(tab, R.id.barChart).getBarData().getDataSets().get(0).getEntries();
        assertEquals(4, weeks.size());
        // 54 is 1.5 × 36, the day sum 1 to 8, and 318 is 1.5 × 212, the day sum 23 to 30.
        assertEquals(54f, weeks.get(0).getY(), 0);
        assertEquals(318f, weeks.get(3).getY(), 0);

        tab.findViewById(R.id.weightEditView).performClick();
        Ui.idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        field(dialog, "Height (cm)").setText("160");
        field(dialog, "Weight (kg)").setText("80");
        dialog.findViewById(R.id.txt_save).performClick();
        Ui.idle(1);
        assertFalse(dialog.isShowing());
        assertEquals(160f, prefs.getHeight(), 0);
        assertEquals(80, prefs.getWeight());
        assertEquals("+15", prefs.getMiness());
        // The stored BMI comes back as the whole number 31 although the label shows 31.3.
        assertEquals(31f, prefs.getBmi(), 0);
        assertEquals("80Kg", text(tab, R.id.weightView));
        assertEquals("+15Kg", text(tab, R.id.goalWeightView));
        // 80 / 1.60² = 31.25, which rounds to 31.3 and falls in the 30 to 34.9 band.
        assertEquals("BMI : 31.3", text(tab, R.id.bmiLabel));
        assertEquals("Obese class I", text(tab, R.id.bmiStatusView));
        // (31.25 − 14) × 20 = 345.
        assertEquals(345, bar.getProgress());
        // The tolerance is half the ideal-weight label's width, so the two centres may differ by
        // up to that much.
        View bmi = tab.findViewById(R.id.bmiLabel), ideal = tab.findViewById(R.id.idealWeightLabel);
        // Both labels are centred over the thumb.
        assertEquals(bmi.getX() + bmi.getWidth() / 2f, ideal.getX() + ideal.getWidth() / 2f, ideal.getWidth() / 2f);
    }

    private static CombinedData chartData(View tab, int layoutId) {
        // The chart is the layout's first child, and its data is read from the chart's mData field
        // by reflection.
        return ReflectionHelpers.getField(((ViewGroup) tab.findViewById(layoutId)).getChildAt(0), "mData");
    }

    /** The dialog's input the user recognises by its hint. */
    private static EditText field(Dialog dialog, String hint) {
        EditText a = dialog.findViewById(R.id.input_weight), b = dialog.findViewById(R.id.input_height);
        // Matching on the hint keeps the test correct whichever id carries the height or the
        // weight input.
        return hint.contentEquals(a.getHint()) ? a : b;
    }

    @Test
    public void bmiDialogTakesDigitsOnlyAndRejectsAnEmptyField() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The save callback throws, so the test fails if an incomplete form is ever saved.
        BmiDialog dialog = new BmiDialog(host, bmi -> { throw new AssertionError("saved"); });
        dialog.show();
        EditText height = field(dialog, "Height (cm)"), weight = field(dialog, "Weight (kg)");
        height.setText("");
        weight.setText("");
        for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_PERIOD}) type(height, key);
        for (int key : new int[]{KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_0}) type(weight, key);
        // The height field drops both the letter and the period, while the weight field keeps the
        // digits.
        assertEquals("", height.getText().toString());
        assertEquals("70", weight.getText().toString());

        dialog.findViewById(R.id.txt_save).performClick();
        assertEquals("Empty Field !! ", ShadowToast.getTextOfLatestToast());
        assertTrue("the dialog stays for the missing value", dialog.isShowing());
        SettingsPrefs prefs = new SettingsPrefs(host);
        // Nothing was stored, so the preferences still hold their defaults of 180 cm and 80 kg.
        assertEquals(180f, prefs.getHeight(), 0);
        assertEquals(80, prefs.getWeight());
    }

    private static void type(EditText field, int keyCode) {
        // Both halves of a keypress are sent, as a hardware key would send them.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void bmiCategoryBounds() {
        Context c = RuntimeEnvironment.getApplication();
        // Each bound is checked from both sides: 16.5, 18.5, 25, 30 and 35 start a new category,
        // while 40 still belongs to the sixth and 40.1 to the seventh.
        double[] bmi = {16.4, 16.5, 18.4, 18.5, 24.9, 25, 29.9, 30, 34.9, 35, 40, 40.1};
        int[] category = {R.string.bmi_category1, R.string.bmi_category2, R.string.bmi_category2, R.string.bmi_category3,
                R.string.bmi_category3, R.string.bmi_category4, R.string.bmi_category4, R.string.bmi_category5,
                R.string.bmi_category5, R.string.bmi_category6, R.string.bmi_category6, R.string.bmi_category7};
        for (int i = 0; i < bmi.length; i++) {
            assertEquals("BMI " + bmi[i], c.getString(category[i]), BmiUtils.getBmiCategory(bmi[i], c));
        }
    }

    /** The bar runs over BMI 14 to 45 (0 to 620); its colour segments 6,3,13,10,10,10,10 end at the category bounds. */
    @Test
    public void barPositionMatchesCategorySegments() {
        // At 200 cm the height squared is 4 m², so 74, 100, 120, 140 and 160 kg give BMI 18.5, 25,
        // 30, 35 and 40, and (BMI − 14) × 20 gives the segment ends.
        int[] weightAt200cm = {74, 100, 120, 140, 160};
        int[] segmentEnd = {90, 220, 320, 420, 520};
        String[] shown = {"18.5", "25.0", "30.0", "35.0", "40.0"};
        for (int i = 0; i < weightAt200cm.length; i++) {
            int score = BmiUtils.calcScore(200, weightAt200cm[i], true, true);
            assertEquals(segmentEnd[i], score);
            assertEquals(shown[i], BmiUtils.formatBmi(score));
        }
        // 620 / 20 + 14 = 45, the top of the bar.
        assertEquals("45.0", BmiUtils.formatBmi(620));
    }

    /** true flags mean cm and kg; false ones inches and pounds. */
    @Test
    public void unitFlagsSwitchInchesAndPounds() {
        assertEquals(170, BmiUtils.calcScore(170, 65, true, true));
        // 79 in ≈ 200.7 cm and 220 lb ≈ 99.8 kg give BMI ≈ 24.8, so (24.8 − 14) × 20 rounds to
        // 216.
        assertEquals(216, BmiUtils.calcScore(79, 220, false, false));
        assertEquals(79, BmiUtils.cmToUnitRounded(200, false));
        assertEquals(220, BmiUtils.kgToUnitRounded(100, false));
        assertEquals("kg", BmiUtils.getUnitLabel(true));
        // 6.7 lb matches 176 lb minus the weight at BMI 25 for 69 in, about 169.3 lb.
        assertEquals("+6.7 lb", BmiUtils.getWeightDifference(69, 176, false, false));
        // 175 cm and 70 kg give BMI ≈ 22.9, inside the normal band, and the difference is empty.
        assertEquals("", BmiUtils.getWeightDifference(175, 70, true, true));
    }
}
