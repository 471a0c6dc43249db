/*
 * Callback interface with a single method that takes no arguments and returns nothing.
 */
package com.selnevia.breastWorkout03.modle;

public interface CompletionListener {
    public void onComplete();
}
