/*
 * Drives the app through Robolectric as a user would: home opens the home screen, openDay taps a
 * day and waits for its exercise list through Ui.loaded, start reads the player's intent, and play
 * lets time pass while priming each new speech engine. All tests share the settings through prefs,
 * created in setUp after frames are paused and sounds made playable, and they check both what the
 * screens show and what they stored there. A screen must be built and idled before its started
 * intents are read, and getNextStartedActivity hands each intent out once, so every call reads the
 * next one.
 */
package com.selnevia.breastWorkout03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.roughike.bottombar.BottomBar;
import com.selnevia.breastWorkout03.activity.Activity_Main;
import com.selnevia.breastWorkout03.activity.Activity_Play_Motion;
import com.selnevia.breastWorkout03.activity.Activity_RestDay;
import com.selnevia.breastWorkout03.activity.Activity_end_exercise;
import com.selnevia.breastWorkout03.activity.Activity_menu_Exercise;
import com.selnevia.breastWorkout03.activity.Activity_remember;
import com.selnevia.breastWorkout03.activity.Activity_youtube_google;
import com.selnevia.breastWorkout03.dialog.ConfirmDialog;
import com.selnevia.breastWorkout03.dialog.ExerciseMenuDialog;
import com.selnevia.breastWorkout03.dialog.ImageChoiceDialog;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.cls_var;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A day's exercises, the player, the finish screen and the special workouts. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    /**
     * Texts recorded by play, each taken from an engine the first time play sees it; tests check
     * these by membership, not by position.
     */
    private final List<String> spoken = new ArrayList<>();
    /**
     * Engines play has already told they are ready; add returns false for a known engine, so its
     * onInit runs once.
     */
    private final Set<TextToSpeech> engines = new HashSet<>();
    private SettingsPrefs prefs;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // Must run before any player is built: the sound test counts the media players created
        // while the rest ticks.
        Ui.playableSounds();
        prefs = new SettingsPrefs(RuntimeEnvironment.getApplication());
        prefs.setTutorShow(true);
    }

    @Test
    public void dayOneListsItsExercisesPreviewsAndStarts() {
        Activity menu = openDay(home(), 0);
        RecyclerView list = menu.findViewById(R.id.recyclerView_exercises);
        // Day 1 holds three exercises; the same three come back as the "arr" extra and as
        // AllMotion on the finish screen.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleText);
        assertEquals("Arm swings", name.getText().toString());

        // A touch sequence rather than performClick, so the preview opens through the list's own
        // touch handling.
        tap(list, 1);
        ExerciseMenuDialog preview = (ExerciseMenuDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals("Knee push-ups", preview.textSubTitle.getText().toString());
        assertNotNull(preview.imgExercies.getDrawable());
        // The close icon's click starts the video screen, and the application shadow holds that
        // intent; the preview itself stays open.
        preview.findViewById(R.id.exercises_info_close_imgview).performClick();
        assertEquals(Activity_youtube_google.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The pause layout is what dismisses the preview.
        preview.findViewById(R.id.exercises_layoutPause).performClick();
        assertFalse(preview.isShowing());

        Intent play = start(menu);
        assertEquals(Activity_Play_Motion.class.getName(), play.getComponent().getClassName());
        // The type argument tells getParcelableArrayListExtra the element type; the list carries
        // day 1's three exercises.
        assertEquals(3, play.<cls_var>getParcelableArrayListExtra("arr").size());

        // Leaving the player asks first.
        Activity player = Robolectric.buildActivity(Activity_Play_Motion.class, play).setup().visible().get();
        // click asserts the button is enabled and then idles a second, so the confirm dialog is
        // showing before it is read.
        click(player, R.id.btn_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerCountsSpeaksStoresAndEndsOnTheFinishScreen() {
        // The weight 70 is the same value passed to calculateCalories below, so the stored
        // calories can be matched to within 1e-6.
        prefs.setWeight(70);
        Activity_Main main = home();
        Activity player = Robolectric.buildActivity(Activity_Play_Motion.class, start(openDay(main, 0))).setup().visible().get();
        // Sixteen seconds cover the countdown before the first exercise; play records each number
        // as it catches the new engine speaking it.
        play(16);
        assertTrue(spoken.toString(), spoken.containsAll(Arrays.asList("3", "2", "1")));
        // Each spoken count replaces the engine of the one before.
        TextToSpeech last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Every engine play has seen is either the latest one or shut down, so at most one is
        // live.
        for (TextToSpeech engine : engines) assertTrue(engine == last || shadowOf(engine).isShutdown());
        play(3);
        assertTrue(spoken.toString(), spoken.contains("4"));
        TextView count = player.findViewById(R.id.tvProgress);
        // The progress text reads elapsed over 20s, the same 20 that the first exercise adds to
        // the calorie sum below.
        assertTrue(count.getText().toString().endsWith("/20s"));

        // A paused count keeps its text over three seconds; after the second click it moves again.
        click(player, R.id.btn_play_pause);
        String paused = count.getText().toString();
        play(3);
        assertEquals(paused, count.getText().toString());
        click(player, R.id.btn_play_pause);
        play(3);
        assertFalse(paused.equals(count.getText().toString()));

        // Voice off: counting goes on silently.
        click(player, R.id.btn_voice_app);
        assertFalse(prefs.isVoiceOn());
        int said = spoken.size();
        play(2);
        assertEquals(said, spoken.size());
        click(player, R.id.btn_voice_app);

        // The first exercise ends by itself; the rest before the next one lasts the stored 30 s.
        for (int i = 0; i < 40 && player.findViewById(R.id.rest_layout).getVisibility() != View.VISIBLE; i++) play(0.5);
        // The rest starts from the stored 30 and under half a second of it has passed, so more
        // than 15 remain.
        assertTrue(Integer.parseInt(text(player, R.id.txt_number_count)) > 15);
        // After one exercise the step for day 1 and level BEGINNER is 1 and the motion counter
        // reads 2; after the whole day they become 100 % progress and 3.
        assertEquals(1, prefs.getStep(1, "BEGINNER"));
        assertEquals(2, prefs.getCounterMotion());
        assertTrue(Double.parseDouble(prefs.getCalories(1, "BEGINNER")) > 0);
        assertTrue(Integer.parseInt(prefs.getCounterTime()) > 0);

        // Sound off: the rest's seconds tick without a sound.
        int[] sounds = {0};
        // Counts every media player created from here on; with sound off none may be created
        // during two seconds of rest.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> sounds[0]++);
        click(player, R.id.btn_sound_app);
        assertFalse(prefs.isSoundOn());
        play(2);
        assertEquals(0, sounds[0]);
        click(player, R.id.btn_sound_app);
        play(2);
        assertTrue(sounds[0] > 0);

        // Next ends the rest, Skip the exercise.
        click(player, R.id.txt_next);
        play(2);
        click(player, R.id.txt_skip);
        assertEquals(View.VISIBLE, player.findViewById(R.id.rest_layout).getVisibility());
        assertEquals(2, prefs.getStep(1, "BEGINNER"));

        click(player, R.id.btn_exit);
        ImageChoiceDialog exit = (ImageChoiceDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // img_no keeps the player running, so Ui.finish can carry on with the same screen.
        exit.findViewById(R.id.img_no).performClick();
        assertFalse(player.isFinishing());

        // Passing play keeps speech engines primed while Ui.finish presses Next and Skip for up to
        // 40 rounds.
        Intent end = Ui.finish(player, this::play);
        assertEquals(Activity_end_exercise.class.getName(), end.getComponent().getClassName());
        assertEquals(1, end.getIntExtra("Day", 0));
        assertEquals(3, end.getIntExtra("AllMotion", 0));
        assertEquals(100, prefs.getProgressAll(1, "BEGINNER"));
        assertEquals(3, prefs.getCounterMotion());
        // Each exercise played adds its calories once (day 1: actions 2, 9 and 7).
        double sum = WorkoutHelper.calculateCalories(2, 20, 70) + WorkoutHelper.calculateCalories(9, 8, 70)
                + WorkoutHelper.calculateCalories(7, 20, 70);
        assertEquals(sum, Double.parseDouble(prefs.getCalories(1, "BEGINNER")), 1e-6);

        float before = prefs.getProgressAllTop("BEGINNER");
        // Reopening the home screen raises the level's total; day 1's row then shows its lock icon
        // and hides its ring.
        Activity_Main again = home();
        RecyclerView days = again.findViewById(R.id.recycler_view);
        View dayOne = days.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, dayOne.findViewById(R.id.lockIcon_Day).getVisibility());
        assertEquals(View.INVISIBLE, dayOne.findViewById(R.id.donut_progress).getVisibility());
        assertTrue(prefs.getProgressAllTop("BEGINNER") > before);
        // The finished day counts whole: 100 % of its 4.35 % share of the level.
        assertEquals(4.35f, prefs.getProgressAllTop("BEGINNER"), 0.001f);
    }

    @Test
    public void finishScreenShowsTheDayAndStoresBmi() {
        // Extras are built by hand in the form the player sends them, so the finish screen runs on
        // its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_end_exercise.class)
                .putExtra("timeAll", "01:40").putExtra("Day", 3).putExtra("type", "BEGINNER").putExtra("AllMotion", 3);
        Activity end = Robolectric.buildActivity(Activity_end_exercise.class, intent).setup().visible().get();
        assertEquals("Day : 3", text(end, R.id.txtDay));
        assertEquals("01:40", text(end, R.id.timeText));
        assertEquals("3", text(end, R.id.txtMotion));

        ((TextView) end.findViewById(R.id.weightEdt)).setText("170");
        ((TextView) end.findViewById(R.id.heightEdt)).setText("50");
        // 17.3 is 50 / 1.70² (50 / 2.89); with 80 it is about 27.7, read as over weight.
        click(end, R.id.btnCalc);
        assertEquals(17.3f, prefs.getBmi(), 0.05f);
        assertEquals(end.getString(R.string.under_weight), text(end, R.id.textParray));
        assertEquals(end.getString(R.string.under_weight), prefs.getResultBmiText());
        ((TextView) end.findViewById(R.id.heightEdt)).setText("80");
        click(end, R.id.btnCalc);
        assertEquals(end.getString(R.string.over_weight), prefs.getResultBmiText());
        assertEquals(170f, prefs.getHeight(), 0.01f);
        assertEquals(80, prefs.getWeight());

        // This button's click starts Activity_remember.
        click(end, R.id.btnMihosid);
        assertEquals(Activity_remember.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void specialWorkoutsRunToTheFinishScreen() {
        // Tab 1 holds the special workouts' rows.
        Activity_Main main = home();
        ((BottomBar) main.findViewById(R.id.bottomBar)).selectTabAtPosition(1);
        Ui.idle(1);
        // Parallel arrays indexed by workout: its row, the type extra it must send, the Day and
        // AllMotion the finish intent must carry.
        int[] rows = {R.id.morning_level_layout, R.id.night_level_layout, R.id.challenge_7min_level_layout, R.id.action_button};
        String[] types = {"morning", "night", "Challennge_7_min", "YogaFace"};
        int[] days = {1, 2, 8, 0};
        int[] motions = {5, 4, 8, 6};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent menuIntent = shadowOf(main).getNextStartedActivity();
            assertEquals(types[i], menuIntent.getStringExtra("type"));
            Activity menu = Ui.loaded(menuIntent);
            Activity player = Robolectric.buildActivity(Activity_Play_Motion.class, start(menu)).setup().visible().get();
            Intent end = Ui.finish(player, this::play);
            // The default -1 tells a missing Day apart from the 0 that YogaFace sends.
            assertEquals(days[i], end.getIntExtra("Day", -1));
            assertEquals(motions[i], end.getIntExtra("AllMotion", 0));
            Activity finish = Robolectric.buildActivity(Activity_end_exercise.class, end).setup().get();
            // Morning and night show their type on the finish screen; the others show their day,
            // for example "Day : 8" for the seven-minute challenge.
            assertEquals(i < 2 ? types[i] : "Day : " + days[i], text(finish, R.id.txtDay));
        }
    }

    @Test
    public void restDaysOpenTheRestScreenAndAFinishedDayAsksBeforeItRestarts() {
        Activity_Main main = home();
        RecyclerView days = main.findViewById(R.id.recycler_view);
        for (int day : WorkoutHelper.progressSteps) {
            // The list binds only rows in view, so each rest day's row (position day - 1) is
            // scrolled to before it is tapped.
            days.scrollToPosition(day - 1);
            Ui.idle(0.2);
            days.findViewHolderForAdapterPosition(day - 1).itemView.performClick();
            Ui.idle(0.2);
            assertEquals(Activity_RestDay.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Builds the rest screen once without extras, which must set up without failing.
        Robolectric.buildActivity(Activity_RestDay.class).setup();

        // Day 2 is marked finished, with steps and calories, so tapping it asks before anything
        // starts.
        prefs.setProgressAll(2, "BEGINNER", 100);
        prefs.setStep(2, "BEGINNER", 3);
        prefs.setCalories(12.5, 2, "BEGINNER");
        days.scrollToPosition(1);
        Ui.idle(0.2);
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        Ui.idle(0.5);
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // While the dialog is open no screen has been started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ask.findViewById(R.id.btn_action_yes).performClick();
        // Confirming starts day 2's list (extra "day" 2) and clears that day's progress and step.
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(2, menu.getIntExtra("day", 0));
        assertEquals(0, prefs.getProgressAll(2, "BEGINNER"));
        assertEquals(0, prefs.getStep(2, "BEGINNER"));
    }

    @Test
    public void progressStepKeysAndCourseCompletion() {
        // Steps and progress are kept per day and level; the level's total counts the steps done.
        WorkoutHelper.currentLevel = WorkoutHelper.ProgramType.ADVANCED;
        // Keys combine day and level: the step set for day 1 ADVANCED is not seen for day 11 or
        // for BEGINNER.
        prefs.setStep(1, "ADVANCED", 2);
        assertEquals(0, prefs.getStep(11, "ADVANCED"));
        assertEquals(0, prefs.getStep(1, "BEGINNER"));
        // The first entry's total from getProgressForProgram equals the level total stored in
        // prefs.
        float total = WorkoutHelper.getProgressForProgram(RuntimeEnvironment.getApplication(), "ADVANCED").get(0).getTotal();
        assertTrue(total > 0);
        assertEquals(total, prefs.getProgressAllTop("ADVANCED"), 0.001f);

        // A finished course (all but the rest days at 100) starts over, calories included.
        for (int day = 1; day <= 30; day++) {
            if (day % 4 != 0) prefs.setProgressAll(day, "ADVANCED", 100);
        }
        prefs.setCalories(9.0, 5, "ADVANCED");
        // With day 30 at 90 the course is unfinished, so the finish screen leaves day 1 at 100; at
        // 100 it clears all days.
        prefs.setProgressAll(30, "ADVANCED", 90);
        endScreen(30, "ADVANCED");
        assertEquals(100, prefs.getProgressAll(1, "ADVANCED"));
        prefs.setProgressAll(30, "ADVANCED", 100);
        endScreen(30, "ADVANCED");
        assertEquals(0, prefs.getProgressAll(1, "ADVANCED"));
        assertEquals(0, prefs.getStep(1, "ADVANCED"));
        assertEquals(0.0, Double.parseDouble(prefs.getCalories(5, "ADVANCED")), 0.0);

        // Morning and night only clear that day's step.
        prefs.setStep(1, "morning", 5);
        endScreen(1, "morning");
        assertEquals(0, prefs.getStep(1, "morning"));
    }

    /**
     * Building the finish screen is enough: its setup does the storing and clearing the test
     * checks.
     */
    private void endScreen(int day, String type) {
        Robolectric.buildActivity(Activity_end_exercise.class, new Intent(RuntimeEnvironment.getApplication(), Activity_end_exercise.class)
                .putExtra("timeAll", "01:00").putExtra("Day", day).putExtra("type", type).putExtra("AllMotion", 3)).setup();
    }

    @Test
    public void skipDuringARestMovesOnToTheRestBeforeTheFollowingMotion() {
        Activity player = Robolectric.buildActivity(Activity_Play_Motion.class, start(openDay(home(), 0))).setup().visible().get();
        // After three seconds Skip lands on a rest that starts from 30; two more seconds read 28.
        play(3);
        click(player, R.id.txt_skip);
        assertEquals(View.VISIBLE, player.findViewById(R.id.rest_layout).getVisibility());
        assertEquals("30", text(player, R.id.txt_number_count));
        play(2);
        assertEquals("28", text(player, R.id.txt_number_count));
    }

    private static Activity_Main home() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().visible().get();
        // Three seconds let the day list bind and the start-up delays run before tests read rows.
        Ui.idle(3);
        return main;
    }

    /** Taps a day of the home screen's list and opens the exercise list it starts, loaded. */
    private static Activity openDay(Activity_Main main, int position) {
        RecyclerView days = main.findViewById(R.id.recycler_view);
        // Positions are zero-based: position 0 is day 1.
        days.findViewHolderForAdapterPosition(position).itemView.performClick();
        Ui.idle(0.5);
        Intent menuIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_menu_Exercise.class.getName(), menuIntent.getComponent().getClassName());
        return Ui.loaded(menuIntent);
    }

    /**
     * Returns the player's intent without building the player; tests build it themselves.
     */
    private static Intent start(Activity menu) {
        click(menu, R.id.txt_start);
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * Lets time pass in the player. Robolectric's speech engine never reports that it is ready,
     * as a device's does: each new engine is told so here, and what it speaks is recorded.
     */
    private void play(double seconds) {
        // Steps of 50 ms, so an engine created mid-call is told it is ready within one step.
        for (int ms = 0; ms < seconds * 1000; ms += 50) {
            Ui.idle(0.05);
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // The spoken text is read right after onInit, the first time an engine is seen.
            if (tts != null && engines.add(tts)) {
                shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                if (shadowOf(tts).getLastSpokenText() != null) spoken.add(shadowOf(tts).getLastSpokenText());
            }
        }
    }

    private static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A disabled view fails the test here instead of ignoring the click; the idle second lets
        // the click's effects run.
        assertTrue(view.isEnabled());
        view.performClick();
        Ui.idle(1);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row as a finger would: down and up at its centre. */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the list, the coordinates its dispatchTouchEvent expects;
        // down and up are 50 ms apart, well under a long press.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Ui.idle(1);
    }
}
