package com.selnevia.breastWorkout03.modle;

/**
 * The permission side of EventHub: results posted here reach EventHub's registered listener.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    public void onPermissionResult(boolean granted) {
        EventHub.getInstance().onPermissionResult(granted);
    }
}
