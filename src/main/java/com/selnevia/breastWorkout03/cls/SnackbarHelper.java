/*
 * Shows a Snackbar on the given view as soon as it is constructed, with a red "CLOSE" action; the
 * object holds no state afterwards.
 */
package com.selnevia.breastWorkout03.cls;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarHelper {
    /**
     * longDuration true selects LENGTH_LONG, false selects LENGTH_SHORT.
     */
    public SnackbarHelper(Context context, View view, String message, boolean longDuration) {
        int duration;
        if (longDuration){
            duration = Snackbar.LENGTH_LONG;
        } else {
            duration = Snackbar.LENGTH_SHORT;
        }
        Snackbar mSnackbar = Snackbar.make(view, message, duration);
        // The action's own handler is empty; the Snackbar dismisses itself when its action is
        // tapped, so the button just closes it.
        mSnackbar.setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        mSnackbar.setActionTextColor(context.getResources().getColor(android.R.color.holo_red_light));
        mSnackbar.show();
    }
}
