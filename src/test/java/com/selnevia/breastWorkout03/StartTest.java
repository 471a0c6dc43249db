/*
 * Robolectric tests of the launch path: the splash is started from the launcher intent and the
 * screen it asks for is read back. On a fresh install that screen is the profile editor. Saving a
 * profile stores height and weight under fixed keys in one preferences file, and after that the
 * splash goes to the main screen. Further checks cover leaving the splash or the profile intro
 * early: no screen opens afterwards, and the intro's handler holds nothing.
 */
package com.selnevia.breastWorkout03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.selnevia.breastWorkout03.activity.Activity_GetHeight_Weight;
import com.selnevia.breastWorkout03.activity.Activity_Main;
import com.selnevia.breastWorkout03.activity.Activity_StartLogo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/** The launcher's splash leads a fresh install to the profile screen, which stores the profile. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Frames run only as the test moves the clock: the app's endless animations would never let it idle. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Resolves the launcher activity that the manifest declares for this package. The first test
     * asserts that this is Activity_StartLogo.
     */
    static Intent launchIntent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Runs the splash from the launcher intent and returns the screen it opens. */
    static Intent runSplash() {
        Intent launch = launchIntent();
        assertEquals(Activity_StartLogo.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(Activity_StartLogo.class, launch).setup().get();
        Ui.idle(15);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails here rather than returning null, so callers can read the component without a
        // check.
        assertNotNull("the splash opens a screen", next);
        return next;
    }

    @Test
    public void freshInstallGoesToProfileWhichStoresHeightAndWeight() {
        Intent next = runSplash();
        assertEquals(Activity_GetHeight_Weight.class.getName(), next.getComponent().getClassName());

        Activity profile = Robolectric.buildActivity(Activity_GetHeight_Weight.class, next).setup().visible().get();
        Ui.idle(3);
        profile.findViewById(R.id.skip_btn).performClick();
        Ui.idle(3);
        // Both rulers are scrolled so that the values shown move off their minimums before the
        // profile is confirmed.
        Ui.scrollTo(profile.findViewById(R.id.scrollView), 0, 600);
        Ui.scrollTo(profile.findViewById(R.id.hScrollView), 700, 0);
        Ui.idle(1);
        profile.findViewById(R.id.height_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_action_yes).performClick();
        Ui.idle(0.1);

        TextViewValues shown = new TextViewValues(profile);
        assertTrue("the rulers moved off their minimums", shown.height > 0 && shown.weight > 25);
        // Height is stored as a float and weight as an int. The float is compared to the shown
        // integer with zero tolerance.
        SharedPreferences prefs = profile.getSharedPreferences("sportbuttoks_selnevia", 0);
        assertEquals(shown.height, prefs.getFloat("HeightOverBigButtNew", -1), 0);
        assertEquals(shown.weight, prefs.getInt("WeightOverBigButtNew", -1));
        assertEquals(Activity_Main.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // A second splash run now finds the stored profile and goes straight to the main screen.
        assertEquals(Activity_Main.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashOrTheIntroEarlyLeavesNothingRunning() {
        Activity splash = Robolectric.buildActivity(Activity_StartLogo.class, launchIntent()).setup().get();
        Ui.idle(1);
        // Back is pressed soon after start, and then the clock moves well past the splash's wait.
        // Any delayed start still pending would show up as a started activity.
        splash.onBackPressed();
        Ui.idle(15);
        assertNull("no screen opens once the user has left", shadowOf(splash).getNextStartedActivity());

        ActivityController<Activity_GetHeight_Weight> profile = Robolectric.buildActivity(Activity_GetHeight_Weight.class).setup();
        Ui.idle(2);
        profile.pause().stop().destroy();
        // The handler is a private field, and hasMessagesOrCallbacks is a hidden Handler method,
        // so both are reached by reflection. It returns false only when nothing is queued on that
        // handler.
        Handler arrows = ReflectionHelpers.getField(profile.get(), "handler");
        assertFalse("the intro's arrows stop", (Boolean) ReflectionHelpers.callInstanceMethod(arrows, "hasMessagesOrCallbacks"));
    }

    /**
     * Parses the two shown values as integers, so text with units or decimals would throw a
     * NumberFormatException.
     */
    private static class TextViewValues {
        final int height, weight;

        TextViewValues(Activity a) {
            height = Integer.parseInt(((android.widget.TextView) a.findViewById(R.id.main_height_val)).getText().toString());
            weight = Integer.parseInt(((android.widget.TextView) a.findViewById(R.id.weight_val)).getText().toString());
        }
    }
}
