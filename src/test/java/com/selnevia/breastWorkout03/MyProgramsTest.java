/*
 * Robolectric tests for the user's own workout days: building a day from the home screen through
 * the day list, the editor and its picker dialog, then running it to the finish screen; editing
 * reps, order and deletion in the editor; running and deleting days from the list; and
 * ProgramDatabase's per-day queries and edits. Screens are not launched by Robolectric, so each
 * step builds the next activity from the intent the previous one recorded as started. Days are
 * seeded through addRow, which goes through insertProgram, and progress is seeded through
 * SettingsPrefs under the "MyPrograms" key that openList also passes to the list screen. Every
 * test starts from the frame and AsyncTask setup in pauseFrames.
 */
package com.selnevia.breastWorkout03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selnevia.breastWorkout03.activity.Activity_Main;
import com.selnevia.breastWorkout03.activity.Activity_Play_Motion;
import com.selnevia.breastWorkout03.activity.Activity_end_exercise;
import com.selnevia.breastWorkout03.activity.Activity_menu_Exercise;
import com.selnevia.breastWorkout03.activity.activityListDayMyProgram;
import com.selnevia.breastWorkout03.activity.activitymenuMyProgram_AddEdit;
import com.selnevia.breastWorkout03.adapter.WorkoutAdapter;
import com.selnevia.breastWorkout03.database.ProgramDatabase;
import com.selnevia.breastWorkout03.dialog.WorkoutDayDialog;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.TimeRecord;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** My programs, from the home screen's last level page. */
@RunWith(RobolectricTestRunner.class)
public class MyProgramsTest {

    @Before
    public void pauseFrames() {
        // With the choreographer paused, frame callbacks run only when the main looper's clock is
        // moved forward, so layout and animations advance at the points where the tests idle.
        ShadowChoreographer.setPaused(true);
        // Robolectric gives no display off the main thread; the app's AsyncTasks read the screen width.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Ui.playableSounds();
    }

    @Test
    public void createDayFromHome() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().visible().get();
        // The home screen is given time to load before its tutorial overlay is tapped and its
        // pager is used.
        Ui.idle(3);
        Ui.tapTutorial(main, R.id.tutorialTarget);
        ((ViewPager) main.findViewById(R.id.view_pager_horizontal)).setCurrentItem(3);
        Ui.idle(1);
        main.findViewById(R.id.myProgramsView).performClick();
        Ui.idle(1);
        // The controller is kept, not just the activity, so the list can later be paused and
        // resumed as if the user came back to it.
        ActivityController<activityListDayMyProgram> listScreen = Robolectric.buildActivity(activityListDayMyProgram.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup().visible();
        activityListDayMyProgram list = listScreen.get();
        Ui.idle(2);

        activitymenuMyProgram_AddEdit edit = openEditor(list);
        WorkoutDayDialog pick = (WorkoutDayDialog) ShadowDialog.getLatestDialog();
        // The picker lists every action WorkoutHelper loads, one row per action.
        assertEquals(WorkoutHelper.loadAllActions(edit).size(), pick.recyclerView.getAdapter().getItemCount());
        // Toggling position 0 once and position 1 twice leaves only the first action picked; the
        // table already holds that single row before Done is tapped, so each toggle is written at
        // once.
        toggleMotion(pick, 0);
        toggleMotion(pick, 1);
        toggleMotion(pick, 1);
        ArrayList<cls_var> rows = new ProgramDatabase(edit).getMotionsForDay(1);
        assertEquals(1, rows.size());
        // The action at picker position 0 has action id 1.
        assertEquals(1, rows.get(0).actionId);

        pick.findViewById(R.id.txt_done_button).performClick();
        Ui.idle(2);
        RecyclerView shown = edit.findViewById(R.id.recyclerView);
        assertEquals(1, shown.getAdapter().getItemCount());
        // The visible row's name field must show the same name as the adapter's first item, so the
        // adapter is bound to the view.
        assertEquals(((WorkoutAdapter) shown.getAdapter()).getItem(0).name,
                text(shown.getChildAt(0), R.id.nameView));

        // Back on the list, the new day is shown.
        listScreen.pause().resume();
        // Resuming the list reloads it, so the day just written by the editor appears as its only
        // entry.
        Ui.idle(2);
        RecyclerView days = list.findViewById(R.id.list);
        assertEquals(1, days.getAdapter().getItemCount());

        // Running it goes through the exercise list, the player and the finish screen; back on
        // the list, the day shows it finished.
        days.getChildAt(0).performClick();
        Activity menu = Ui.loaded(shadowOf(list).getNextStartedActivity());
        menu.findViewById(R.id.txt_start).performClick();
        Activity player = Robolectric.buildActivity(Activity_Play_Motion.class, shadowOf(menu).getNextStartedActivity()).setup().visible().get();
        // AllMotion in the finish screen's intent counts the exercises run, one here since the day
        // has one action.
        Intent end = Ui.finish(player, Ui::idle);
        assertEquals(1, end.getIntExtra("AllMotion", 0));
        // Backing out of the finish screen and resuming the list again lets the list redraw the
        // day with its new state.
        Robolectric.buildActivity(Activity_end_exercise.class, end).setup().get().onBackPressed();
        listScreen.pause().resume();
        Ui.idle(2);
        ImageView finished = days.getChildAt(0).findViewById(R.id.lockIcon_Day);
        assertEquals(View.VISIBLE, finished.getVisibility());
        // The day's icon is shown and was created from the end_progress drawable, the mark of a
        // finished day.
        assertEquals(R.drawable.end_progress, shadowOf(finished.getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "w400dp-h760dp-xhdpi")
    public void editRepsOrderAndDelete() {
        // The qualifiers give a 400 dp wide screen at xhdpi, twice the base density, so 400 × 2 =
        // 800 px of width for the row layout checked below.
        activitymenuMyProgram_AddEdit edit = openEditor(openList());
        WorkoutDayDialog pick = (WorkoutDayDialog) ShadowDialog.getLatestDialog();
        toggleMotion(pick, 0);
        toggleMotion(pick, 1);
        toggleMotion(pick, 2);
        pick.findViewById(R.id.txt_done_button).performClick();
        Ui.idle(2);
        RecyclerView shown = edit.findViewById(R.id.recyclerView);
        WorkoutAdapter adapter = (WorkoutAdapter) shown.getAdapter();
        ProgramDatabase db = new ProgramDatabase(edit);

        // Reps: + and - step by one; typed values are capped at 400.
        View row = shown.getChildAt(0);
        // On an 800 px screen the row's name, reps field and delete button lie inside it, wide enough to tap.
        for (int id : new int[]{R.id.nameView, R.id.repsInput, R.id.deleteButton}) {
            View part = row.findViewById(id);
            // Positions are compared in window coordinates, so each part's left edge must not be
            // left of the row's and its right edge, left plus width, must not pass the row's right
            // edge.
            int[] at = new int[2], rowAt = new int[2];
            part.getLocationInWindow(at);
            row.getLocationInWindow(rowAt);
            assertTrue(part.getWidth() > 0 && at[0] >= rowAt[0] && at[0] + part.getWidth() <= rowAt[0] + row.getWidth());
        }
        int reps = adapter.getItem(0).time;
        row.findViewById(R.id.increaseButton).performClick();
        row.findViewById(R.id.increaseButton).performClick();
        row.findViewById(R.id.decreaseButton).performClick();
        // Two increases and one decrease give a net change of one, and the table already holds the
        // new count without any save step.
        assertEquals(reps + 1, db.getMotionsForDay(1).get(0).time);
        ((EditText) shown.getChildAt(1).findViewById(R.id.repsInput)).setText("900");
        // Typing 900 is clamped to 400 both in the field and in the stored row.
        assertEquals("400", text(shown.getChildAt(1), R.id.repsInput));
        assertEquals(400, db.getMotionsForDay(1).get(1).time);

        // Drag the first row below the second: the new order is stored.
        touch(row.findViewById(R.id.dragHandle), MotionEvent.ACTION_DOWN);
        // The drag is driven by hand: a down on the handle starts it, the adapter is told of the
        // move, and the up on the list ends it, which is when the new order reaches the table.
        adapter.onItemMoved(0, 1);
        touch(shown, MotionEvent.ACTION_UP);
        Ui.idle(1);
        // Rows picked as actions 1, 2 and 3 become 2, 1, 3 once the first row is moved below the
        // second.
        assertEquals(actionIds(2, 1, 3), actionIds(db.getMotionsForDay(1)));

        // Delete the row shown first (action 2): that row leaves the table.
        shown.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        // Deleting asks for confirmation; only the yes button removes the row from both the table
        // and the adapter.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        Ui.idle(1);
        assertEquals(actionIds(1, 3), actionIds(db.getMotionsForDay(1)));
        assertEquals(2, adapter.getItemCount());

        // The preview opened from the editor closes into the exercise's video.
        shown.getChildAt(0).findViewById(R.id.previewButton).performClick();
        Ui.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.exercises_info_close_imgview).performClick();
        assertTrue(shadowOf(edit.getApplication()).getNextStartedActivity().getComponent()
                .getClassName().endsWith("Activity_youtube_google"));
    }

    @Test
    public void listRunsAndDeletesDays() {
        // Day 1 gets two rows (actions 5 and 6) and day 2 one row (action 7), each with a time of
        // 10.
        addRow(1, 5);
        addRow(1, 6);
        addRow(2, 7);
        SettingsPrefs prefs = new SettingsPrefs(RuntimeEnvironment.getApplication());
        // One step done on day 1, which has two exercises, is expected to show the progress ring
        // at 50.
        prefs.setStep(1, "MyPrograms", 1);
        activityListDayMyProgram list = openList();
        RecyclerView days = list.findViewById(R.id.list);
        assertEquals(2, days.getAdapter().getItemCount());
        View ring = days.getChildAt(0).findViewById(R.id.donut_progress);
        assertEquals(View.VISIBLE, ring.getVisibility());
        // The ring's progress is read from its mProgress field through reflection.
        assertEquals(50f, (float) ReflectionHelpers.getField(ring, "mProgress"), 0.01f);

        // Running day 1 opens the exercise list with its two exercises.
        days.getChildAt(0).performClick();
        Intent run = shadowOf(list).getNextStartedActivity();
        Activity_menu_Exercise exercises = Robolectric.buildActivity(Activity_menu_Exercise.class, run).setup().get();
        Ui.idle(2);
        assertEquals(2, ((RecyclerView) exercises.findViewById(R.id.recyclerView_exercises)).getAdapter().getItemCount());

        // A finished day asks first, then starts from zero.
        prefs.setProgressAll(1, "MyPrograms", 100);
        days.getChildAt(0).performClick();
        Ui.idle(1);
        // No activity has been started while the question is still showing.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Answering yes resets the day's progress to 0 and then starts day 1.
        assertEquals(0, prefs.getProgressAll(1, "MyPrograms"));
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("day", 0));

        // Delete mode: a tap deletes the day's rows and its progress.
        prefs.setStep(2, "MyPrograms", 1);
        // The toggle button switches the list into delete mode, where a tap on a day asks to
        // delete it instead of running it.
        list.findViewById(R.id.toggleButton).performClick();
        Ui.idle(1);
        days.getChildAt(1).performClick();
        Ui.idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        Ui.idle(1);
        ProgramDatabase db = new ProgramDatabase(list);
        // Only day 2's rows are gone; day 1 keeps both rows and the list shrinks to one entry.
        assertEquals(0, db.countMotionsForDay(2));
        assertEquals(2, db.countMotionsForDay(1));
        assertEquals(0, prefs.getStep(2, "MyPrograms"));
        assertEquals(1, days.getAdapter().getItemCount());
    }

    @Test
    public void databaseListsRowsPerDay() {
        ProgramDatabase db = new ProgramDatabase(RuntimeEnvironment.getApplication());
        // With no rows the highest day number is 0, not null.
        assertEquals(0, (int) db.getMaxDayNumber());
        addRow(3, 5);
        addRow(1, 6);
        addRow(3, 4);
        ArrayList<cls_var> day3 = db.getMotionsForDay(3);
        // Rows of one day come back in insertion order, here 5 then 4, and skip the day 1 row
        // inserted between them.
        assertEquals(actionIds(5, 4), actionIds(day3));
        assertEquals(3, day3.get(0).day);
        assertEquals(10, day3.get(0).time);
        assertEquals(3, (int) db.getMaxDayNumber());
        ArrayList<cls_var> days = db.getDayList();
        assertEquals(2, days.size());
        // The day list has one entry per day with rows, day 3 first, each entry carrying its row
        // count.
        assertEquals(3, days.get(0).day);
        assertEquals(2, days.get(0).motionCount);
        assertEquals(2, db.getRestDays().size());
        // A day with no rows gives an empty list, not null.
        assertEquals(0, db.getMotionsForDay(2).size());
    }

    @Test
    public void databaseEditsNeedRowAndDay() {
        ProgramDatabase db = new ProgramDatabase(RuntimeEnvironment.getApplication());
        addRow(1, 5);
        addRow(1, 6);
        addRow(2, 7);
        int first = db.getMotionsForDay(1).get(0).id;
        // Edits are keyed on both row id and day: the right row under the wrong day changes
        // nothing and returns false.
        assertFalse(db.updateRepeatCount(first, 2, 30));
        assertTrue(db.updateRepeatCount(first, 1, 30));
        assertTrue(db.updateMotion(first, 1, 9, 0, 12));
        cls_var row = db.getMotionsForDay(1).get(0);
        assertEquals(9, row.actionId);
        // updateMotion replaced both the action id and the time of the row.
        assertEquals(12, row.time);
        assertFalse(db.deleteMotion(first, 2));
        assertTrue(db.deleteMotion(first, 1));
        assertEquals(actionIds(6), actionIds(db.getMotionsForDay(1)));
        assertTrue(db.deleteDay(1));
        // Deleting a day returns true only while it still has rows, so a second delete of the same
        // day returns false.
        assertFalse(db.deleteDay(1));
        // Day 2 is untouched by the edits and deletes on day 1.
        assertEquals(actionIds(7), actionIds(db.getMotionsForDay(2)));
    }

    @Test
    public void tapsWhileAListIsStillLoading() {
        List<Runnable> loading = new ArrayList<>();
        // Tasks are queued but never run, so the list, the editor and its picker stay in their
        // not-yet-loaded state throughout this test.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        activityListDayMyProgram list = openList();
        list.findViewById(R.id.toggleButton).performClick();
        // The back key must still be reported as handled while the list has no data and delete
        // mode is on.
        assertTrue("back is handled", list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        list.findViewById(R.id.addButton).performClick();
        ActivityController<activitymenuMyProgram_AddEdit> editor = Robolectric.buildActivity(activitymenuMyProgram_AddEdit.class,
                shadowOf(list).getNextStartedActivity()).setup().visible();
        Ui.idle(1);
        editor.pause().resume();
        assertSame("a screen resumed without a stop is the one ads refresh", editor.get(), WorkoutHelper.currentActivity);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_done_button).performClick();
        Ui.idle(1);
        // Done in a picker with nothing loaded still closes the editor.
        assertTrue(editor.get().isFinishing());
    }

    private static activityListDayMyProgram openList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityListDayMyProgram.class)
                .putExtra("gettypeSteps", "MyPrograms");
        activityListDayMyProgram list = Robolectric.buildActivity(activityListDayMyProgram.class, intent).setup().visible().get();
        Ui.idle(2);
        return list;
    }

    private static activitymenuMyProgram_AddEdit openEditor(activityListDayMyProgram list) {
        list.findViewById(R.id.addButton).performClick();
        activitymenuMyProgram_AddEdit edit = Robolectric.buildActivity(activitymenuMyProgram_AddEdit.class,
                shadowOf(list).getNextStartedActivity()).setup().visible().get();
        // The editor opens its picker dialog by itself, which callers then fetch as the latest
        // dialog.
        Ui.idle(3);
        return edit;
    }

    private static void addRow(int day, int actionId) {
        // TimeRecord fields carry the row's columns: the sequence becomes the action id, the end
        // millis the day and the duration the time, as databaseListsRowsPerDay checks with day 3,
        // action 5 and time 10.
        TimeRecord record = new TimeRecord();
        record.setSequence(actionId);
        record.setEndMillis(day);
        record.setDuration(10);
        record.setLabel("false");
        ArrayList<TimeRecord> records = new ArrayList<>();
        records.add(record);
        new ProgramDatabase(RuntimeEnvironment.getApplication()).insertProgram(records);
    }

    private static void toggleMotion(WorkoutDayDialog pick, int position) {
        // A down event on a picker row's handle toggles that action, written straight to the
        // table.
        touch(pick.recyclerView.getChildAt(position).findViewById(R.id.dragHandle), MotionEvent.ACTION_DOWN);
        Ui.idle(0.5);
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // The event is a single pointer at (1, 1) inside the view, with down time and event time
        // both set to now.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    private static String actionIds(int... ids) {
        // Id lists are compared as strings such as "[2, 1, 3]", so a failing assertion prints both
        // orders readably.
        return java.util.Arrays.toString(ids);
    }

    private static String actionIds(ArrayList<cls_var> rows) {
        int[] ids = new int[rows.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = rows.get(i).actionId;
        return actionIds(ids);
    }
}
