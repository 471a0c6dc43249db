/*
 * Refetches the ad configuration on each broadcast, but only when a network is connected. On
 * success it stores the first item's ad keys, switches WorkoutHelper.adsProvider to googleAds,
 * initializes Google ads and reloads the ads of the resumed screen held in
 * WorkoutHelper.currentActivity. On error it reruns Activity_Main's ad setup only while ads are
 * disabled or blocked. Exceptions from these steps are caught and dropped.
 */
package com.selnevia.breastWorkout03.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.selnevia.breastWorkout03.activity.Activity_Main;
import com.selnevia.breastWorkout03.activity.Activity_Play_Motion;
import com.selnevia.breastWorkout03.activity.Activity_ShowMailFood;
import com.selnevia.breastWorkout03.activity.Activity_end_exercise;
import com.selnevia.breastWorkout03.activity.Activity_menu_Exercise;
import com.selnevia.breastWorkout03.activity.Activity_remember;
import com.selnevia.breastWorkout03.activity.Activity_settings;
import com.selnevia.breastWorkout03.activity.activitymenuMyProgram_AddEdit;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import java.util.List;

public class AdsReceiver extends BroadcastReceiver {

    private SettingsPrefs prefs;

    /**
     * Created lazily on first use and reused for the life of this receiver instance.
     */
    private SettingsPrefs getPrefs(Context context) {
        if (prefs == null) {
            prefs = new SettingsPrefs(context);
        }
        return prefs;
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when an active network exists and reports itself both available and connected;
        // getActiveNetworkInfo returns null when there is no default network.
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    private void refreshAds(Activity activity){

        if (activity == null){
            return;
        }

        try {
            // Classes are compared with ==, so only these exact classes match; subclasses fall
            // through and nothing is loaded.
            Class cls = activity.getClass();

            // Activity_Main runs its own setupAds; Activity_settings and Activity_remember get the
            // big native ad; the five classes in the last branch get the small one.
            if (cls == Activity_Main.class){
                Activity_Main myActivity = (Activity_Main) activity;
                myActivity.setupAds();
            }else if (cls == Activity_settings.class ||
                    cls == Activity_remember.class){
                App.loadNativeAd(activity, "", App.AdType.native_big);
            } else if (cls == Activity_Play_Motion.class ||
                    cls == Activity_menu_Exercise.class ||
                    cls == Activity_ShowMailFood.class ||
                    cls == activitymenuMyProgram_AddEdit.class ||
                    cls == Activity_end_exercise.class) {

                App.loadNativeAd(activity, "", App.AdType.native_small);
            }
        }catch ( Exception ignored){

        }
    }

  @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(final Context context, Intent intent) {

        try {

            // Without a connected network the broadcast is ignored and no load starts.
            if (!isNetworkAvailable(context)){
                return;
            }

            new AdsLoader().loadAds(context, new AdsLoader.AdsCallback() {
                @Override
                public void onSuccess(List<cls_varAds> list) {

                    // saveAdToPrefs ignores a null or empty list, but the provider switch and the
                    // init below still run.
                    AdsCache.saveAdToPrefs(list, getPrefs(context));

                    WorkoutHelper.adsProvider = WorkoutHelper.AdsProvider.googleAds;
                    App.setTestTagIds();
                    App.initGoogleAds(context);

                    // currentActivity is null when no screen is between onResume and onPause;
                    // refreshAds then does nothing.
                    refreshAds(WorkoutHelper.currentActivity);
                }
                @Override
                public void onError(String error) {
                    // Acts only when ads are off or blocked; with googleAds already active, an
                    // error changes nothing.
                    if (WorkoutHelper.adsProvider == WorkoutHelper.AdsProvider.ads_disable
                            || WorkoutHelper.adsProvider == WorkoutHelper.AdsProvider.AdsBlock) {
                        Activity activity = WorkoutHelper.currentActivity;
                        if (activity == null) {
                            return;
                        }

                        if (activity.getClass() == Activity_Main.class) {
                            Activity_Main myActivity = (Activity_Main) WorkoutHelper.currentActivity;
                            myActivity.setupAds();
                        }
                    }
                }
            });

        } catch (Exception ignored) {}
    }
}
