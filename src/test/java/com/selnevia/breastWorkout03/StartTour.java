package com.selnevia.breastWorkout03;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;

import com.roughike.bottombar.BottomBar;

import configserver.ConfigServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. It starts the app from the manifest's launcher activity,
 * acts as a user would on each screen it reaches and saves a PNG of every screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class StartTour {
    private final File dir = new File("target/screens");
    private int shot;

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void tour() throws Exception {
        dir.mkdirs();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The app runs against the config server stand-in; Android hands the receiver that the app
        // registers at its start the sticky connectivity broadcast, which fetches the config.
        ConfigServer server = new ConfigServer();
        System.setProperty("apiBaseUrl", server.url());
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            walk(context);
        } finally {
            System.clearProperty("apiBaseUrl");
            server.stop();
        }
    }

    private void walk(android.content.Context context) throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int screens = 0; intent != null && screens < 20; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().visible().get();
            Ui.idle(1);
            save(screen.getWindow().getDecorView(), type.getSimpleName());
            Ui.idle(15);
            act(screen);
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    /** Does on a screen what a user would, saving what it shows. */
    private void act(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        if (name.equals("Activity_GetHeight_Weight")) {
            click(screen, R.id.skip_btn);
            Ui.scrollTo(screen.findViewById(R.id.scrollView), 0, 600);
            Ui.scrollTo(screen.findViewById(R.id.hScrollView), 700, 0);
            Ui.idle(1);
            save(screen.getWindow().getDecorView(), name + "_chosen");
            click(screen, R.id.height_layout);
            Dialog confirm = ShadowDialog.getLatestDialog();
            save(confirm.getWindow().getDecorView(), name + "_confirm");
            confirm.findViewById(R.id.btn_action_yes).performClick();
        } else if (name.equals("Activity_Main")) {
            Ui.tapTutorial(screen, R.id.tutorialTarget);
            save(screen.getWindow().getDecorView(), name + "_tutorial_done");
            BottomBar tabs = screen.findViewById(R.id.bottomBar);
            for (int tab = 0; tab < 5; tab++) {
                tabs.selectTabAtPosition(tab);
                Ui.idle(2);
                save(screen.getWindow().getDecorView(), name + "_tab" + (tab + 1));
            }
            return;
        }
        Ui.idle(2);
    }

    private void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Ui.idle(2);
    }

    private void save(View view, String name) throws Exception {
        int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Robolectric shows no frames by itself; a second of them lets drawn animations finish.
        for (int frame = 0; frame < 20; frame++) {
            // A frame's drawing time, which view animations run by (the platform sets it per frame).
            ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime",
                    SystemClock.uptimeMillis());
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            Ui.idle(0.05);
        }
        File file = new File(dir, String.format("%02d_%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
