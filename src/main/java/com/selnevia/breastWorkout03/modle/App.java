package com.selnevia.breastWorkout03.modle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;

import com.selnevia.breastWorkout03.ads.AdsConfig;
import com.selnevia.breastWorkout03.ads.AdsReceiver;

import adnetwork.AdNetwork;

/**
 * The application. Its statics are set in onCreate, before any screen or WorkoutHelper reads them.
 * Ads are asked of the ad network; an ad that loads is kept in loadedAd until it is shown.
 */
public class App extends Application {

    public static App instance;
    public static Context context;
    public static Object loadedAd;
    public static Speaker speaker = new Speaker();

    public enum AdType {native_small, native_big, banner, Interstitial, Rewarded}

    public interface AdCallback {
        void onLoaded();

        void onClosed();

        void onRetry();

        void onLoading();

        void onError();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        AdsConfig.loadSettings(this);
        registerReceiver(new AdsReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getAppContext() {
        return context;
    }

    public static App getInstance() {
        return instance;
    }

    /** Marks this device for test ads; the ad network stand-in serves none, so there is nothing to mark. */
    public static void setTestTagIds() {
    }

    public static void initGoogleAds(Context context) {
        AdNetwork.initialize();
    }

    public static void initAds(Activity activity) {
        initGoogleAds(activity);
    }

    /**
     * Asks for a rewarded ad; openNow shows it as soon as it loads, and only then is the caller
     * told that it is loading, so a background retry keeps the caller's failed state on screen.
     */
    public static void requestAd(final Activity activity, final boolean openNow, final AdCallback callback) {
        if (openNow) {
            callback.onLoading();
        }
        AdNetwork.load(AdType.Rewarded.name(), new AdNetwork.Listener() {
            @Override
            public void onLoaded(Object ad) {
                loadedAd = ad;
                callback.onLoaded();
                if (openNow) {
                    showAd(activity);
                    callback.onClosed();
                }
            }

            @Override
            public void onFailed(String error) {
                callback.onError();
            }
        });
    }

    public static void loadAd(Activity activity, String unitId, AdType type) {
        if (WorkoutHelper.adsProvider == WorkoutHelper.AdsProvider.ads_disable
                || WorkoutHelper.adsProvider == WorkoutHelper.AdsProvider.AdsBlock) {
            return;
        }
        AdNetwork.load(type.name(), new AdNetwork.Listener() {
            @Override
            public void onLoaded(Object ad) {
                loadedAd = ad;
            }

            @Override
            public void onFailed(String error) {
                loadedAd = null;
            }
        });
    }

    public static void loadNativeAd(Activity activity, String unitId, AdType type) {
        loadAd(activity, unitId, type);
    }

    public static void showAd(Activity activity) {
        loadedAd = null;
    }

    public static void showAd(Activity activity, String unitId, AdType type) {
        if (loadedAd == null) {
            loadAd(activity, unitId, type);
        } else {
            showAd(activity);
        }
    }

    public static void showAds(Activity activity) {
        showAd(activity);
    }

    public static void destroyAd(AdType type, Activity activity) {
        loadedAd = null;
    }

    public static void destroyNativeAd(AdType type, Activity activity) {
        destroyAd(type, activity);
    }

    public static void pauseAd(AdType type, Activity activity) {
    }

    public static void pauseNativeAd(AdType type, Activity activity) {
        pauseAd(type, activity);
    }

    public static void resumeAd(AdType type, Activity activity) {
    }

    public static void startAd(AdType type, Activity activity) {
        resumeAd(type, activity);
    }

    public static void startNativeAd(AdType type, Activity activity) {
        resumeAd(type, activity);
    }

    /** Speaks a text through the engine chosen in the settings, or the default engine. */
    public static class Speaker {
        private TextToSpeech tts;

        public void speak(Context context, final String text) {
            if (tts != null) {
                tts.shutdown();
            }
            String engine = new SettingsPrefs(context).getPackageName();
            tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
                    }
                }
            }, "null".equals(engine) ? null : engine);
        }
    }
}
