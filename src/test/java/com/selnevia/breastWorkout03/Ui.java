package com.selnevia.breastWorkout03;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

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

    /** Lets the given seconds pass in small steps, so chained delays and animations all run. */
    static void idle(double seconds) {
        for (int ms = 0; ms < seconds * 1000; ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
