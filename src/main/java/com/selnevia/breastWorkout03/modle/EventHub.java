package com.selnevia.breastWorkout03.modle;

/**
 * One channel from the player's permission result to the music list: the registered listener
 * retries its download when storage permission is granted. A new register replaces the old one.
 */
public class EventHub {
    private static final EventHub instance = new EventHub();
    private Listener listener;

    public interface Listener {
        void retryDownload();
    }

    public static EventHub getInstance() {
        return instance;
    }

    public void register(Listener listener) {
        this.listener = listener;
    }

    public void onPermissionResult(boolean granted) {
        if (granted && listener != null)
            listener.retryDownload();
    }
}
