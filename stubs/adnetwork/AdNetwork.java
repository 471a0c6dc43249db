/*
 * Stand-in for the ad network SDK that the app's App class loads its ads from. No ad network can be
 * reached here, so every request is answered, on the main thread after a network's round trip
 * (ANSWER_DELAY_MS), with "no fill": the app's own loading, error and retry paths run, and no ad
 * is ever shown.
 */
package adnetwork;

import android.os.Handler;
import android.os.Looper;

public final class AdNetwork {

    public interface Listener {
        void onLoaded(Object ad);

        void onFailed(String error);
    }

    static final long ANSWER_DELAY_MS = 3000;

    private AdNetwork() {
    }

    /** Starts the SDK; this stand-in has nothing to start. */
    public static void initialize() {
    }

    /** Asks for an ad of the given format; the answer is always "no fill". */
    public static void load(String format, final Listener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFailed("no fill");
            }
        }, ANSWER_DELAY_MS);
    }
}
