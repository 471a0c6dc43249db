/*
 * Stand-in for the store's billing service that the settings screen's premium offer asks. No store
 * can be reached here, so the answer is "not purchased" unless a test has set the purchase state;
 * the answer comes on the main thread, as a store's would.
 */
package billing;

import android.os.Handler;
import android.os.Looper;

public final class Billing {

    public interface Listener {
        void onResult(boolean purchased);
    }

    private static boolean purchased;

    private Billing() {
    }

    /** For tests: the purchase state the next answers report. */
    public static void setPurchased(boolean value) {
        purchased = value;
    }

    /** Asks for the premium purchase; the listener gets whether it is paid. */
    public static void purchase(final Listener listener) {
        final boolean result = purchased;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
