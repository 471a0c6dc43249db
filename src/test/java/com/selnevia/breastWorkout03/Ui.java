package com.selnevia.breastWorkout03;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.selnevia.breastWorkout03.activity.Activity_menu_Exercise;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.DoubleConsumer;

/** Test helpers: moves the app's clock as a user's time passes. */
final class Ui {
    private Ui() {
    }

    /**
     * Scrolls a view as a finger would. Robolectric draws no frames, so the scroll-changed event
     * that the next frame would send is sent here.
     */
    static void scrollTo(View view, int x, int y) {
        view.scrollTo(x, y);
        ReflectionHelpers.callInstanceMethod(view.getViewTreeObserver(), "dispatchOnScrollChanged");
        idle(0.1);
    }

    /** Taps the tutorial hint's target, the one way to close it. */
    static void tapTutorial(Activity screen, int targetId) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        View target = screen.findViewById(targetId);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child instanceof TapTargetView) {
                long now = SystemClock.uptimeMillis();
                child.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                child.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle(2);
    }

    /** Lets the given seconds pass in small steps, so chained delays and animations all run. */
    static void idle(double seconds) {
        for (int ms = 0; ms < seconds * 1000; ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Lets real time pass (at most 10 s), running the main looper, until the condition holds: for
     * work on other threads, such as a network answer delivered to the main thread.
     */
    static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(0.05);
        }
    }

    /**
     * Runs an action after which a screen recreates. Robolectric's recreate gives the new screen
     * window focus, which needs one drawn frame: frames run for that one step, then pause again.
     */
    static void recreating(Runnable action) {
        ShadowChoreographer.setPaused(false);
        action.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ShadowChoreographer.setPaused(true);
        idle(0.5);
    }

    /** Robolectric plays no sound files: the player's raw sounds are registered as media it can play. */
    static void playableSounds() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (int raw : new int[]{R.raw.ocean, R.raw.sound_oc}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
    }

    /** The exercise list loads on a background thread: waits for it as a user would. */
    static Activity loaded(Intent menuIntent) {
        Activity menu = Robolectric.buildActivity(Activity_menu_Exercise.class, menuIntent).setup().visible().get();
        RecyclerView list = menu.findViewById(R.id.recyclerView_exercises);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
            idle(0.1);
        }
        idle(1);
        return menu;
    }

    /**
     * Runs the rest of a workout as a user in a hurry: Next ends each rest, Skip each exercise.
     * play lets the given seconds pass in the player. Returns the finish screen's intent.
     */
    static Intent finish(Activity player, DoubleConsumer play) {
        for (int i = 0; i < 40; i++) {
            Intent end = shadowOf(player).getNextStartedActivity();
            if (end != null) return end;
            View next = player.findViewById(R.id.txt_next), skip = player.findViewById(R.id.txt_skip);
            if (next.isEnabled() && player.findViewById(R.id.rest_layout).getVisibility() == View.VISIBLE) next.performClick();
            play.accept(2.5);
            if (skip.isEnabled()) skip.performClick();
            play.accept(1);
        }
        throw new AssertionError("the workout does not end");
    }
}
