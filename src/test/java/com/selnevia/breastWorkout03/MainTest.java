/*
 * Starts the home activity through Robolectric's full lifecycle and checks, in one pass, the level
 * pager and 30-day list counts, the tutorial hint and its stored flag, that each bottom-bar tab
 * selects the matching pager page, the share chooser's text, and the language dialog's ten
 * entries.
 */
package com.selnevia.breastWorkout03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.roughike.bottombar.BottomBar;
import com.selnevia.breastWorkout03.activity.Activity_Main;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;

/** The home screen with its level pager, 30-day list, five tabs, hint and icons. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void pauseFrames() {
        // Frame callbacks stop running on their own, so animations only advance as far as the test
        // lets time pass.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void homeShowsLevelsDaysTabsAndIcons() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().visible().get();
        Ui.idle(3);

        assertEquals(4, ((ViewPager) main.findViewById(R.id.view_pager_horizontal)).getAdapter().getCount());
        RecyclerView days = main.findViewById(R.id.recycler_view);
        assertEquals(30, days.getAdapter().getItemCount());

        // The tutorial hint shows once.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The hint is added as the top child of the window's decor view.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView);
        // The stored flag is already false while the hint is still on screen.
        assertFalse(new SettingsPrefs(main).isTutorShow());
        Ui.tapTutorial(main, R.id.tutorialTarget);

        ViewPager tabsPager = main.findViewById(R.id.view_pager);
        BottomBar tabs = main.findViewById(R.id.bottomBar);
        // Counting down from the last tab makes every selection a move away from the tab before
        // it.
        for (int tab = 4; tab >= 0; tab--) {
            tabs.selectTabAtPosition(tab);
            Ui.idle(0.5);
            assertEquals(tab, tabsPager.getCurrentItem());
        }

        click(main.findViewById(R.id.share_icon));
        // The shadow application records started intents; the share icon starts a chooser wrapping
        // the real share intent.
        Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));

        click(main.findViewById(R.id.language_icon));
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(languages.isShowing());
        assertEquals(10, languages.getListView().getAdapter().getCount());
    }

    private static void click(View view) {
        // performClick runs the view's click listener at once, as a tap would.
        view.performClick();
        Ui.idle(1);
    }
}
