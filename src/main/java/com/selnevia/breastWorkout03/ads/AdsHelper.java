/*
 * Initializes Google ads for the given activity only when WorkoutHelper.adsProvider is googleAds;
 * a disabled or any other provider does nothing.
 */
package com.selnevia.breastWorkout03.ads;

import android.app.Activity;

import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

public class AdsHelper {

    public static void showGoogleAds(Activity activity) {

        if (WorkoutHelper.adsProvider.equals(WorkoutHelper.AdsProvider.ads_disable)){
            return;
        }

        if (WorkoutHelper.adsProvider.equals(WorkoutHelper.AdsProvider.googleAds)) {
            App.initGoogleAds(activity);

        }
    }
}
