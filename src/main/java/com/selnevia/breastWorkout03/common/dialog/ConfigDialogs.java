package com.selnevia.breastWorkout03.common.dialog;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selnevia.breastWorkout03.modle.SettingsPrefs;

import billing.Billing;

/**
 * Dialogs of the settings rows: the seconds picker of the countdown and rest rows, and the premium
 * offer.
 */
public class ConfigDialogs {

    public interface PurchaseListener {
        void onResult(boolean purchased);
    }

    /**
     * Picks seconds for key "DL_COUNT_DOWN_TIME" or "DL_REST_SET"; both are the rest seconds the
     * player counts down between motions (the counter time is the total workout time, not set
     * here), then shows them in target as "N secs".
     */
    public static void showTimeDialog(Context context, String key, TextView target) {
        final SettingsPrefs prefs = new SettingsPrefs(context);
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(5);
        picker.setMaxValue(180);
        picker.setValue(prefs.getRestSec());

        new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int seconds = picker.getValue();
                    prefs.setRestSec(seconds);
                    target.setText(seconds + " secs");
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * The premium offer. Buying asks the billing service; the listener gets whether the app is paid.
     */
    public static void showPurchaseDialog(Context context, PurchaseListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("Premium")
                .setMessage("Remove ads and unlock all workouts.")
                .setPositiveButton("Buy", (dialog, which) -> Billing.purchase(listener::onResult))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
