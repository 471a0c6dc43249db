/*
 * Robolectric tests drive the main screen's tabs, the language dialog, Activity_settings and the
 * store links by clicking real views, then check what SettingsPrefs holds, which intents were
 * started and what text the screens show. setUp resets the preferences and the static flags that
 * earlier tests can leave set, and dropCachedTexts clears the cached exercise texts afterwards.
 * Most steps go through click, which pairs each click with Ui.idle(1). chooseLanguage and
 * pickSeconds work the app's dialogs through ShadowDialog.getLatestDialog, so each one reads
 * whichever dialog the click before it opened.
 */
package com.selnevia.breastWorkout03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.roughike.bottombar.BottomBar;
import com.selnevia.breastWorkout03.activity.Activity_GetHeight_Weight;
import com.selnevia.breastWorkout03.activity.Activity_Main;
import com.selnevia.breastWorkout03.activity.Activity_settings;
import com.selnevia.breastWorkout03.database.ProgramDatabase;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.TimeRecord;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.WorkoutHelper.ProgramType;
import com.selnevia.breastWorkout03.settings.BmiFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

/** The settings tab, language, the settings screen with the profile from settings, share and rate. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Tests both seed state through this object before opening a screen and read through it
     * afterwards to see what the screen stored.
     */
    private SettingsPrefs prefs;

    @Before
    public void setUp() {
        // With frames paused, the screens' frame callbacks do not run on their own, so the tests
        // decide when the UI moves forward.
        ShadowChoreographer.setPaused(true);
        prefs = new SettingsPrefs(RuntimeEnvironment.getApplication());
        // Cleared before any screen is built, because the screens read this flag when they open.
        prefs.setTutorShow(false);
        // A static that settingsRowsMirrorByTheStoredLanguage sets to true, so each test starts
        // from false.
        WorkoutHelper.isRtlLayout = false;
        BmiFragment.userProfile = null; // a static of an earlier test's app
    }

    /** The exercise texts stay cached in statics: later tests read them in English again. */
    @After
    public void dropCachedTexts() {
        // These are the static fields that loadExercises fills. Setting them to null makes the
        // next load read the texts again instead of reusing another test's language.
        for (String cache : new String[]{"actionInfoJson", "yogaInfoJson", "videoInfoJson"}) {
            ReflectionHelpers.setStaticField(WorkoutHelper.class, cache, null);
        }
    }

    /**
     * Builds the main activity through its whole start-up and makes it visible, then calls
     * Ui.idle(3) before handing it back.
     */
    private static Activity_Main openMain() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().visible().get();
        Ui.idle(3);
        return main;
    }

    /**
     * The tab is a zero-based BottomBar position: the tests use 4 for the settings rows and 3 for
     * the tab that shows weightView.
     */
    private static Activity_Main openTab(int tab) {
        Activity_Main main = openMain();
        ((BottomBar) main.findViewById(R.id.bottomBar)).selectTabAtPosition(tab);
        Ui.idle(1);
        return main;
    }

    @Test
    public void settingsTabRowsWork() {
        // A fake text-to-speech engine is registered for the TTS_SERVICE intent, so the engine
        // list further down has exactly one entry, labelled "Voice".
        ResolveInfo engine = new ResolveInfo();
        engine.serviceInfo = new ServiceInfo();
        engine.serviceInfo.packageName = "org.voice";
        engine.serviceInfo.name = "org.voice.Tts";
        engine.serviceInfo.applicationInfo = new ApplicationInfo();
        engine.serviceInfo.applicationInfo.packageName = "org.voice";
        engine.serviceInfo.nonLocalizedLabel = "Voice";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.TTS_SERVICE"), engine);
        // Seeds a total time, day 3 of the beginner plan and day progress for the morning and
        // night plans. This lets the plan reset below be seen clearing each of them, and lets the
        // countdown step show that the total stays "5000".
        prefs.setCounterTime("5000");
        prefs.setProgressAll(3, ProgramType.BEGINNER.toString(), 100);
        prefs.setStep(3, ProgramType.BEGINNER.toString(), 5);
        prefs.setCalories(9.5, 3, ProgramType.BEGINNER.toString());
        prefs.setProgressAll(1, ProgramType.morning.toString(), 100);
        prefs.setProgressAll(2, ProgramType.night.toString(), 100);
        Activity_Main main = openTab(4);

        click(main.findViewById(R.id.testVoiceLayout));
        TextToSpeech voice = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never calls back by itself, so reporting SUCCESS here stands in for
        // the engine finishing its bind. Only after that is the test sentence spoken.
        shadowOf(voice).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine binds
        assertEquals(main.getString(R.string.test_voice_sentence),
                shadowOf(voice).getLastSpokenText());
        ShadowDialog.getLatestDialog().dismiss();

        click(main.findViewById(R.id.engineLayout));
        RecyclerView engines = ShadowDialog.getLatestDialog().findViewById(R.id.engineRecyclerView);
        // Measuring and laying out the list makes it create its rows, which getChildAt(0) further
        // down needs.
        engines.measure(0, 0);
        engines.layout(0, 0, 500, 500);
        assertEquals(1, engines.getAdapter().getItemCount());
        // Keeps the engine instance that was made to list the engines. Choosing a row must shut
        // that instance down.
        TextToSpeech lister = ShadowTextToSpeech.getLastTextToSpeechInstance();
        click(engines.getChildAt(0).findViewById(R.id.label));
        assertTrue("the engine that listed them is shut down", shadowOf(lister).isShutdown());
        assertEquals("org.voice", prefs.getPackageName());
        assertEquals("Voice", ((TextView) main.findViewById(R.id.engineLabel)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The rest row shows the picked value as "20 secs". The countdown pick that follows is
        // expected to land in getRestSec and to leave the counter time unchanged.
        click(main.findViewById(R.id.restLayout));
        pickSeconds(20);
        assertEquals("20 secs", ((TextView) main.findViewById(R.id.restText)).getText().toString());
        click(main.findViewById(R.id.countdownLayout));
        pickSeconds(25);
        assertEquals(25, prefs.getRestSec());
        assertEquals("the total workout time stays", "5000", prefs.getCounterTime());

        // Confirming the reset dialog clears progress, step and calories for all three seeded
        // plans. Calories read back as the string "0.0", not as a number.
        click(main.findViewById(R.id.resetPlanLayout));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, prefs.getProgressAll(3, ProgramType.BEGINNER.toString()));
        assertEquals(0, prefs.getStep(3, ProgramType.BEGINNER.toString()));
        assertEquals("0.0", prefs.getCalories(3, ProgramType.BEGINNER.toString()));
        assertEquals(0, prefs.getProgressAll(1, ProgramType.morning.toString()));
        assertEquals(0, prefs.getProgressAll(2, ProgramType.night.toString()));

        // The height and weight row opens the profile screen with page set to "settings", which
        // that screen uses to tell where it came from.
        click(main.findViewById(R.id.heightWeightLayout));
        assertEquals("settings", shadowOf(main).getNextStartedActivity().getStringExtra("page"));

        // Seeds a custom-program step and one stored day. The full reset on resetLayout must clear
        // the database, the step and the total time, which it sets to "0".
        prefs.setStep(5, ProgramType.MyPrograms.toString(), 2);
        TimeRecord day = new TimeRecord();
        day.setEndMillis(1);
        new ProgramDatabase(main).insertProgram(new ArrayList<>(Collections.singletonList(day)));
        Ui.recreating(() -> main.findViewById(R.id.resetLayout).performClick());
        assertEquals(0, new ProgramDatabase(main).getDayList().size());
        assertEquals(0, prefs.getStep(5, ProgramType.MyPrograms.toString()));
        assertEquals("0", prefs.getCounterTime());
    }

    @Test
    public void languageFromMainAndFromSettingsScreen() throws Exception {
        // The controller is kept because changing the language replaces the activity, and
        // home.get() then returns the new instance.
        ActivityController<Activity_Main> home = Robolectric.buildActivity(Activity_Main.class).setup().visible();
        Ui.idle(3);
        Activity_Main main = home.get();
        // Loading exercises fills the static cache. The reference kept here shows whether the
        // language change loads the texts again.
        WorkoutHelper.loadExercises(main, 1, ProgramType.BEGINNER);
        Object englishTexts = ReflectionHelpers.getStaticField(WorkoutHelper.class, "actionInfoJson");

        // Item 6 of the language list is the one stored as "de".
        chooseLanguage(main.findViewById(R.id.language_icon), 6);

        assertEquals("de", prefs.getLangName());
        Thread.sleep(500);
        // every language's text file holds the same texts here: the reload shows as a new cache
        assertNotSame(englishTexts, ReflectionHelpers.getStaticField(WorkoutHelper.class, "actionInfoJson"));
        // The main screen was recreated in German, and its first level line reads from the left.
        assertNotSame(main, home.get());
        assertEquals("de", home.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Stufe1 Anfänger, left", levelLine(home.get()));

        click(home.get().findViewById(R.id.settings_icon));
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<Activity_settings> settings = Robolectric.buildActivity(Activity_settings.class, open).setup();
        // On the settings screen, the language dialog opens from the view with id btnRate. Item 9
        // is stored as "fa", which sets the right-to-left flag and right-aligns the settings
        // layout.
        chooseLanguage(settings.get().findViewById(R.id.btnRate), 9);
        assertEquals("fa", prefs.getLangName());
        assertTrue(WorkoutHelper.isRtlLanguage);
        assertEquals(Gravity.RIGHT, ((LinearLayout) settings.get().findViewById(R.id.settingsLayout)).getGravity()
                & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertFalse(prefs.isAppBlocked());
        // The home screen was in the background during the change. Pausing and resuming it must
        // recreate it in Persian and clear the pending language flag.
        Activity_Main before = home.get();
        Ui.recreating(() -> home.pause().resume());
        assertNotSame(before, home.get());
        assertFalse(prefs.isLangSetting());
        assertEquals("سطح1 مبتدی, right", levelLine(home.get()));
    }

    @Test
    public void settingsScreenEditsProfileAndRefreshesBmiTab() {
        // Tab 3 is opened first, so that its weightView can be checked after the profile edit.
        Activity_Main main = openTab(3);
        click(main.findViewById(R.id.settings_icon));
        Activity_settings settings = Robolectric.buildActivity(Activity_settings.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The layout9 row is the one that opens the profile editor.
        click(settings.findViewById(R.id.layout9));
        Intent edit = shadowOf(settings).getNextStartedActivity();
        assertEquals(Activity_GetHeight_Weight.class.getName(), edit.getComponent().getClassName());

        Activity profile = Robolectric.buildActivity(Activity_GetHeight_Weight.class, edit).setup().visible().get();
        Ui.idle(3);
        profile.findViewById(R.id.skip_btn).performClick();
        Ui.idle(3);
        // Moving the horizontal ruler by 900 pixels changes the stored weight away from 80, as
        // asserted below.
        Ui.scrollTo(profile.findViewById(R.id.hScrollView), 900, 0);
        Ui.idle(1);
        profile.findViewById(R.id.height_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_action_yes).performClick();
        Ui.idle(0.5);
        // Opened from settings, the profile screen just finishes and does not start the main
        // screen again.
        assertTrue(profile.isFinishing());
        assertNull("back to settings, not to a new home", shadowOf(profile).getNextStartedActivity());
        assertNotEquals(80, prefs.getWeight());

        // Closing settings must leave the tab already open on the main screen showing the new
        // weight with "Kg".
        click(settings.findViewById(R.id.closebtn));
        assertTrue(settings.isFinishing());
        assertEquals(prefs.getWeight() + "Kg", ((TextView) main.findViewById(R.id.weightView)).getText().toString());
    }

    @Test
    public void shareRateAndOtherAppsOpenTheStore() {
        Activity_Main main = openTab(4);
        click(main.findViewById(R.id.shareLayout));
        // Sharing goes through a chooser whose wrapped intent carries text ending in this app's
        // store id.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("id=" + main.getPackageName()));
        click(main.findViewById(R.id.rateLayout));
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // Two back presses on the main screen bring up the dialog that holds btn_option_1,
        // btn_option_2 and btn_rate.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Ui.idle(1);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Ui.idle(1);
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.findViewById(R.id.btn_option_1));
        assertEquals("market://details?id=" + WorkoutHelper.breastWorkoutPackage, shadowOf(main).getNextStartedActivity().getDataString());
        // The rate button opens the store and closes the menu, so the menu is shown again before
        // btn_option_2 is clicked.
        click(menu.findViewById(R.id.btn_rate));
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(menu.isShowing());
        menu.show();
        Ui.idle(1);

        // Only a browser is registered, and checkActivities(true) makes a start with no matching
        // activity throw. The market link therefore fails, and the other-apps button has to fall
        // back to this web address.
        String web = "http://play.google.com/store/apps/details?id=" + WorkoutHelper.bellyFatPackage;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(main.getApplication()).checkActivities(true);
        click(menu.findViewById(R.id.btn_option_2));
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());

        // Without the store app, the voice search opens on the web.
        String search = "http://play.google.com/store/search?q=text%20to%20speech&c=apps";
        // The browser is registered for the search address as well, so that only the market form
        // of the search goes unresolved.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(search)), browser);
        click(main.findViewById(R.id.ttsSettingsLayout));
        assertEquals(search, shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** The settings rows mirror by the stored language, whatever layout flag another screen left behind. */
    @Test
    public void settingsRowsMirrorByTheStoredLanguage() {
        // With the static flag true but English stored, the rows are not mirrored (scale 1).
        // Storing "fa" mirrors them (scale -1) even with the flag false.
        WorkoutHelper.isRtlLayout = true;
        assertEquals(1f, openTab(4).findViewById(R.id.heightWeightLayout).getScaleX(), 0);
        prefs.setLangName("fa");
        WorkoutHelper.isRtlLayout = false;
        assertEquals(-1f, openTab(4).findViewById(R.id.heightWeightLayout).getScaleX(), 0);
    }

    /** The level line above the first day on Main, its level name, and the side they are written from. */
    private static String levelLine(Activity_Main main) {
        Ui.idle(1);
        // Row 0 of the list is the first day, which carries the level texts. For example, "Stufe1"
        // with "Anfänger" right-aligned gives "Stufe1 Anfänger, right".
        View row = ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0);
        TextView name = row.findViewById(R.id.levelName);
        return ((TextView) row.findViewById(R.id.levelText)).getText() + " " + name.getText() + ", "
                + ((name.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? "right" : "left");
    }

    private static void chooseLanguage(View icon, int index) {
        click(icon);
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list click only marks the language at that position. The positive button applies it,
        // which is why it runs inside Ui.recreating.
        languages.getListView().performItemClick(null, index, index);
        Ui.recreating(() -> languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    }

    private static void pickSeconds(int seconds) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker dialog does not give its NumberPicker an id, so the picker is searched for in
        // the window's view tree.
        NumberPicker picker = find((ViewGroup) dialog.getWindow().getDecorView(), NumberPicker.class);
        picker.setValue(seconds);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(0.5);
    }

    /**
     * Searches depth-first in child order and returns the first view of the type, checking each
     * child before going into it. Returns null if no view matches.
     */
    private static <T> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Every click in these tests is followed by Ui.idle(1) before anything is checked.
     */
    private static void click(View view) {
        view.performClick();
        Ui.idle(1);
    }
}
