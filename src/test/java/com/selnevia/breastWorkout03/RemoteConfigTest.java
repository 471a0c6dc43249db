package com.selnevia.breastWorkout03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.activity.Activity_Main;
import com.selnevia.breastWorkout03.adapter.AdRowAdapter;
import com.selnevia.breastWorkout03.ads.AdsConfig;
import com.selnevia.breastWorkout03.dialog.AdDialog;
import com.selnevia.breastWorkout03.dialog.MenuDialog;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import configserver.ConfigServer;

/** J15, J16, J17 against the config server stand-in, then the branches of AdsConfig.parseAds. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private ConfigServer server;

    @Before
    public void startServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = new ConfigServer();
        System.setProperty("apiBaseUrl", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("apiBaseUrl");
        server.stop();
    }

    @Test
    public void configFetchedStoredAndShownOnMain() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().visible().get();
        SettingsPrefs prefs = new SettingsPrefs(main);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.waitFor(() -> AdsConfig.appId.startsWith("ca-app-pub"));
        assertEquals("rewarded-unit", prefs.getOverBigButtRewarder());

        // The banner shows the active house ad; it opens AdDialog with an active, enabled one.
        View banner = main.findViewById(R.id.adLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        click(banner);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdDialog);
        assertEquals("Belly Fat Workout", ((TextView) ad.findViewById(R.id.txt_title)).getText().toString());
        ad.dismiss();

        // The store button opens the store link.
        click(main.findViewById(R.id.storeLayout));
        assertEquals("https://store.example/selnevia", shadowOf(main).getNextStartedActivity().getDataString());

        // The rewarded row asks the ad network (no fill: it asks again every 3 s).
        RecyclerView rewarded = main.findViewById(R.id.programList);
        assertTrue(rewarded.getAdapter() instanceof AdRowAdapter);
        assertEquals(main.getString(R.string.status_progress),
                ((TextView) rewarded.getChildAt(0).findViewById(R.id.status_text)).getText().toString());

        // Back on the first tab: the exit menu, with an entrance animation and the non-big house ad.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.idle(1);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof MenuDialog);
        Object anim = ReflectionHelpers.getField(menu, "mShowAnim");
        assertTrue(Arrays.asList(WorkoutHelper.getClassGroup(true)).contains(anim.getClass()));
        ViewGroup rows = menu.findViewById(R.id.ad_container);
        assertEquals(1, rows.getChildCount());
        assertEquals("Grow Taller", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
    }

    private static void click(View view) {
        view.performClick();
        Ui.idle(1);
    }
}
