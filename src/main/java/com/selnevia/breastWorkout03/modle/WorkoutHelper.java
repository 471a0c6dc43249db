/*
 * A static toolkit for a fitness app that turns asset files into exercise lists, frame animations,
 * calorie and progress figures, and also handles locale, fonts, store and share intents and
 * dialogs. Program files name each day's action ids and times; loadExercises resolves each id
 * through loadActionInfo, which reads Base64 info text cleaned by stripEncodedNoise, and the
 * resulting frame paths feed buildAnimationList and loadBitmap. Shared static state links the
 * calls: currentLevel selects the program for titles and progress, three JSON arrays are cached on
 * first lookup and refilled by the language dialog, and refreshMemoryLevel sets the sample size
 * that later bitmap decodes read. The static initializer lists three sound directories at class
 * load, so App.getAppContext() must already return a context by then.
 */
package com.selnevia.breastWorkout03.modle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.activity.Activity_youtube_google;
import com.selnevia.breastWorkout03.database.ProgramDatabase;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkoutHelper {

    /**
     * Mirrors isRtlLanguage, copied over by updateLayoutDirection.
     */
    public static boolean isRtlLayout = false;
    public static boolean flagEnabled = false;
    public static ArrayList<Integer> selectedMotionIds = new ArrayList<>();
    public static PlayerAction playerAction;
    public static int lastIndex = -1;
    public static int myProgramDay = 0;
    /**
     * Read by setLevelTitle, getDayTitle and getProgressForProgram and written by
     * setLevelFromPage; setLevelTitle's switch needs it to be non-null.
     */
    public static ProgramType currentLevel;
    public static String cachedText = "";
    public static String downloadDirName = Environment.DIRECTORY_DOWNLOADS;
    public static String appFolderName = "selnevia";
    /**
     * Built once when the class loads, so later changes to downloadDirName or appFolderName do not
     * change this path.
     */
    public static String downloadFolderPath = Environment.getExternalStoragePublicDirectory(downloadDirName) + "/" + appFolderName + "/";
    public static AdsProvider adsProvider = AdsProvider.googleAds;
    /**
     * stripEncodedNoise joins the five strip parts in the order PrefixA, PrefixB, MidA, MidB,
     * Suffix, which differs from the order they are declared in here; editing any part changes
     * which text is removed from every encoded asset.
     */
    public static String stripSuffixPart = "zatW482XcxlufZb0Pv77+88d988kklLvt12";
    public static String stripPrefixPartB = "TtANfIaZKvcjZ6+/atW482XcxlufZb0Pv77+";
    public static String stripMidPartA = "atW482XcxlufZb0Pv77+88d988kklLvt10";
    public static String stripMidPartB = "rfmb/88x8dVvz7CXgyuTmpnB615Cxxb99Oc";
    public static String stripPrefixPartA = "atW482XcxlufZb0Pv77+88d988kklLvt10c";
    public static String googleApiKey = "YOUR_GOOGLE_API_KEY";
    public static String configKey = "YOUR_CONFIG_KEY";
    public static String configToken = "YOUR_CONFIG_TOKEN";
    public static String breastWorkoutPackage = "com.selnevia.breast_workout01";
    public static String bellyFatPackage = "com.selnevia.LoseBellyfat01";
    public static String growHeightPackage = "com.selnevia.Grow_height";
    public static String buttocksPackage = "com.selnevia.buttocksWorkout01";
    public static String alarmIntentAction = "com.selnevia.breastWorkout03.intent.action.ALARM";
    public static String developerStoreUrl = "https://play.google.com/store/apps/developer?id=example_developer";
    /**
     * Set by updateRtlState; getTypeface and initFonts choose their font file from it.
     */
    public static boolean isRtlLanguage = false;
    public static boolean reloadProgress = false;
    public static boolean returnedFromVideo = false;
    public static final String[] rtlLanguages = {"fa", "ar"};
    public static String appSecretId = "YOUR_APP_ID";
    /**
     * Info arrays are parsed once and indexed by id - 1. The two language arrays keep the language
     * they were first loaded in until showLanguageDialog reloads them.
     */
    private static JSONArray yogaInfoJson;
    private static JSONArray actionInfoJson;
    private static JSONArray videoInfoJson;
    /**
     * Set to 2 or 3 by refreshMemoryLevel and read by the encoded branch of loadBitmap; 2 decodes
     * a 600x600 frame as 300x300.
     */
    private static int imageSampleSize=2;
    /**
     * When true, both bitmap loaders read frames as Base64 text instead of plain image files.
     */
    private static boolean isEncodedAssets=true;
    private static List<com.selnevia.breastWorkout03.modle.AnimationHolder> cachedAnimations;
    /**
     * listAssetSounds("words") writes these ten names over the first ten entries of the
     * words_voice listing.
     */
    private static final String[] wordsVoiceNames = {"rest1", "rest2", "water", "afaryn", "end_exercise", "dorost_bezan", "celeberate", "baray_pishraft_harakato_kamel_bezan", "azolateto_monghabez_kon", "info_motion"};

    public static Activity currentActivity = null;
    /**
     * Parallel to languageCodes: the dialog's checked index picks the display name here and the
     * code there, so both arrays must keep the same order and length.
     */
    public static CharSequence[] languageNames = {"English", "中文 (Chinese)", "Indonesia (Indonesia)", "Arabic (العربیه)"
            , "Afrikaans (Africa)", "España (Spanish)", "Deutschland (Germany)", "русский (Russian)",
            "हिन्दी (Hindi)", "Persian (پارسی)"};
    public static String[] languageCodes = {"en", "zh", "in", "ar", "af", "es", "de", "ru", "hi","fa"};

    public static final int[] progressSteps = new int[]{4, 8, 12, 16, 20, 24, 28};


  static { listAssetSounds(App.getAppContext(), "days");listAssetSounds(App.getAppContext(), "words");listAssetSounds(App.getAppContext(), "numbers"); }


    /**
     * Linear scan over a fixed id set; every id here also appears in the stretch set.
     * calculateCalories tests this set first.
     */
    public static boolean isWarmupAction(int actionId) {
        for (int i : new int[]{1, 2, 3, 4, 14})
            if (actionId == i)
                return true;
        return false;
    }

    /**
     * Ids in this set get 260 ms frames in getFrameDelay.
     */
    public static boolean isStretchAction(int actionId) {
        for (int i : new int[]{1, 2, 3, 4, 6, 7, 11, 14, 15, 16, 17, 27, 29, 35, 36, 37})
            if (i == actionId)
                return true;
        return false;
    }

    /**
     * Used only by getFaceFrameDelay to choose 500 ms frames for face actions.
     */
    public static boolean isCoreAction(int actionId) {
        for (int i : new int[]{1, 3, 5, 7, 8, 10, 12})
            if (i == actionId)
                return true;
        return false;
    }

    /**
     * Ids here get the lowest MET factor in calculateCalories; this set shares no id with the
     * warmup set.
     */
    public static boolean isCardioAction(int actionId) {
        for (int i : new int[]{6, 7, 11, 15, 16, 17, 27})
            if (actionId == i)
                return true;
        return false;
    }

    /**
     * Builds a new array on each call: true gives 33 entrance and attention animation classes,
     * false gives 13 exit classes.
     */
    public static Class<?>[] getClassGroup(boolean primary) {
        return primary ? new Class[]{com.flyco.animation.BounceEnter.BounceEnter.class, com.flyco.animation.BounceEnter.BounceTopEnter.class, com.flyco.animation.BounceEnter.BounceBottomEnter.class, com.flyco.animation.BounceEnter.BounceLeftEnter.class,
                com.flyco.animation.BounceEnter.BounceRightEnter.class, com.flyco.animation.FlipEnter.FlipHorizontalEnter.class, com.flyco.animation.FlipEnter.FlipHorizontalSwingEnter.class, com.flyco.animation.FlipEnter.FlipVerticalEnter.class, com.flyco.animation.FlipEnter.FlipVerticalSwingEnter.class,
                com.flyco.animation.FlipEnter.FlipTopEnter.class, com.flyco.animation.FlipEnter.FlipBottomEnter.class, com.flyco.animation.FlipEnter.FlipLeftEnter.class, com.flyco.animation.FlipEnter.FlipRightEnter.class, com.flyco.animation.FadeEnter.FadeEnter.class,
                com.flyco.animation.FallEnter.FallEnter.class, com.flyco.animation.FallEnter.FallRotateEnter.class, com.flyco.animation.SlideEnter.SlideTopEnter.class, com.flyco.animation.SlideEnter.SlideBottomEnter.class, com.flyco.animation.SlideEnter.SlideLeftEnter.class,
                com.flyco.animation.SlideEnter.SlideRightEnter.class, com.flyco.animation.ZoomEnter.ZoomInEnter.class, com.flyco.animation.ZoomEnter.ZoomInTopEnter.class, com.flyco.animation.ZoomEnter.ZoomInBottomEnter.class, com.flyco.animation.ZoomEnter.ZoomInLeftEnter.class,
                com.flyco.animation.ZoomEnter.ZoomInRightEnter.class, com.flyco.animation.NewsPaperEnter.class, com.flyco.animation.Attention.Flash.class, com.flyco.animation.Attention.ShakeHorizontal.class, com.flyco.animation.Attention.ShakeVertical.class, com.flyco.animation.Jelly.class,
                com.flyco.animation.Attention.RubberBand.class, com.flyco.animation.Attention.Swing.class, com.flyco.animation.Attention.Tada.class}
                : new Class[]{com.flyco.animation.FlipExit.FlipHorizontalExit.class, com.flyco.animation.FlipExit.FlipVerticalExit.class, com.flyco.animation.FadeExit.FadeExit.class, com.flyco.animation.SlideExit.SlideTopExit.class, com.flyco.animation.SlideExit.SlideBottomExit.class,
                com.flyco.animation.SlideExit.SlideLeftExit.class, com.flyco.animation.SlideExit.SlideRightExit.class, com.flyco.animation.ZoomExit.ZoomOutExit.class, com.flyco.animation.ZoomExit.ZoomOutTopExit.class, com.flyco.animation.ZoomExit.ZoomOutBottomExit.class,
                com.flyco.animation.ZoomExit.ZoomOutLeftExit.class, com.flyco.animation.ZoomExit.ZoomOutRightExit.class, com.flyco.animation.ZoomExit.ZoomInExit.class};
    }

    /**
     * Tries the store's market: URI first and falls back to the web page when no app handles it;
     * the fallback start is not guarded and can throw in turn.
     */
    public static void openMarketPage(Activity activity, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags keep the store page out of the back stack and open it as a separate document
        // task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Splits milliseconds into hours mod 24, minutes and seconds, dropping whole days: 3,723,000
     * ms gives {1, 2, 3}, and 90,000,000 ms (25 h) gives {1, 0, 0}.
     */
    public static int[] splitTime(long time) {
        int[] info = new int[]{
                (int) ((time / (1000 * 60 * 60)) % 24),
                (int) ((time / (1000 * 60)) % 60),
                (int) (time / 1000) % 60
        };
        String t = info[0] + " : " + info[1] + " : " + info[2];
        return info;
    }

    /**
     * Returns asset paths for a sound group, using the directory listing mostly for its size. An
     * unknown name returns null, and an exception inside a case is swallowed, returning whatever
     * the array holds at that point.
     */
    public static String[] listAssetSounds(Context context, String name) {
        String[] words = null;
        try {
            switch (name) {
                case "days": {
                    // Names are generated, not taken from the listing: 30 files give
                    // td_number_days/1_day.lite.mp3 through 30_day.lite.mp3, so the files must be
                    // numbered from 1 with no gaps.
                    words = context.getAssets().list("td_number_days");
                    for (int a = 0; a < words.length; a++)
                        words[a] = "td_number_days/" + (a + 1) + "_day.lite.mp3";
                }
                break;
                case "numbers": {
                    // The final paths depend only on the file count: 3 files give
                    // td_numbers/1.lite.mp3, 2.lite.mp3, 3.lite.mp3.
                    words = context.getAssets().list("td_numbers");
                    for (int a = 0; a < words.length; a++)
                        words[a] = "td_numbers/" + words[a];
                    for (int a = 0; a < words.length; a++)
                        words[a] = "td_numbers/" + (a + 1) + ".lite.mp3";
                }
                break;
                case "words": {
                    words = context.getAssets().list("words_voice");
                    // Listing entries past the tenth keep their bare listed names without the
                    // words_voice/ prefix.
                    for (int a = 0; a < wordsVoiceNames.length; a++) {
                        words[a] = "words_voice/" + wordsVoiceNames[a] + ".mp3";
                    }
                }
                break;
            }

        } catch (Exception e) {
        }
        return words;
    }

    /**
     * Sizes the buffer from available() and depends on one read() call filling it, then decodes
     * the bytes as UTF-8. Unlike readAssetFile, any failure is rethrown as a RuntimeException.
     */
    public static String readAssetText(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String res = new String(buffer, "UTF-8");
            return res;
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Never returns null: a failure gives a single space, which JSON parsing in the callers
     * rejects, so their catch blocks return empty lists.
     */
    public static String readAssetFile(Context context, String fileName) {
        AssetManager assets = context.getAssets();
        String json = " ";
        try {
            InputStream is = assets.open(fileName);
            json = readStream(is);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Any string containing "http" anywhere is returned as-is; otherwise it is appended to the
     * base URL, so "list" becomes getApiBaseUrl() + "list".
     */
    public static String resolveUrl(String part) {
        String result = "";
        if (part.contains("http")) return part;
        else result = getApiBaseUrl() + part;
        return result;
    }

    /**
     * BEGINNER has no case and uses the default path. MyPrograms also keeps that path, though
     * loadExercises reads MyPrograms from the database instead. Morning and night share one file.
     */
    private static String getProgramAssetPath(ProgramType level) {
             String programPath = "json_action/program_BEGINNER_Motion.json";
        switch (level) {
            case INTERMEDIATE:
                programPath = "json_action/program_INTERMEDIATE_Motion.json";
                break;
            case ADVANCED:
                programPath = "json_action/program_ADVANCED_Motion.json";
                break;
            case morning:
            case night:
                programPath = "json_action/program_morning_night.json";
                break;
            case YogaFace:
                programPath = "info_action/program_Yoga.json";
                break;
            case MyPrograms:
                break;
            case Challennge_7_min:
                programPath = "json_action/program_challeng_7_mins.json";
                break;

        }
        return programPath;
    }

    /**
     * Changes the Resources configuration in place; below Lollipop the locale is not set, but
     * updateConfiguration still runs.
     */
    public static void setAppLocale(Context context, String languageCode) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            configuration.setLocale(Locale.forLanguageTag(languageCode));
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * An exception from the listing yields 1, so callers then build a single frame path ending in
     * /1.png.
     */
    private static int countAssetFiles(Context context, String dirName) {
        String[] fileList;
        int result;
        try {
            fileList = context.getAssets().list(dirName);
            result = fileList.length;
        } catch (Exception e) {
            result = 1;
        }
        return result;
    }

    /**
     * Returns a list of zero or one entry. id is a 1-based position in the info arrays: id 5 reads
     * element 4. Any failure, such as an id past the end, gives the empty list.
     */
    private static ArrayList<cls_var> loadActionInfo(Context context, int id) {
        ArrayList<cls_var> exercises = new ArrayList<>();
        try {
            // The info file is Base64 text and goes through decodeText; vid.json is parsed as
            // plain JSON.
            if (actionInfoJson == null) {
                String lang = new SettingsPrefs(context).getLangName();
                String input = readAssetFile(context, "info_action/info_json_" + lang + ".json");
                actionInfoJson = new JSONArray(decodeText(input));
            }
            if (videoInfoJson == null) {
                String input = readAssetFile(context, "info_action/vid.json");
                videoInfoJson = new JSONArray(input);
            }
            JSONObject actionJson = actionInfoJson.getJSONObject(id - 1);
            JSONObject videoJson = videoInfoJson.getJSONObject(id - 1);
                 cls_var exercise = new cls_var();
            exercise.setActionId(actionJson.getInt("actionId"));
            exercise.setName(actionJson.getString("name_action"));
            exercise.setInfo(actionJson.getString("actionInfo"));
            exercise.setFilm(actionJson.getString("film"));
            // Frame folders are named by the actionId in the JSON entry, not by the id argument; n
            // files give paths 1.png through n.png.
            int frames = countAssetFiles(context, "img_action/" + exercise.actionId);
            exercise.setImageCount(frames);
            for (int a = 1; a <= frames; a++)
                exercise.getFrames().add("img_action/" + exercise.actionId + "/" + a + ".png");
            exercises.add(exercise);
        } catch (Throwable e) {
        }
        return exercises;
    }

    /**
     * Challennge_7_min falls to default and leaves the TextView untouched. Morning and night use
     * fixed English text rather than string resources.
     */
    public static void setLevelTitle(TextView titleTxt, Context context) {
        String title = "title";
        switch (currentLevel) {
            case BEGINNER:
                title = context.getString(R.string.beginner);
                break;
            case INTERMEDIATE:
                title = context.getString(R.string.intermediate);
                break;
            case ADVANCED:
                title = context.getString(R.string.advanced);
                break;
            case MyPrograms:
                title = context.getString(R.string.theme_programs);
                break;
            case morning:
                title = "Morning";
                break;
            case night:
                title = "Night";
                break;
            case YogaFace:
                title = context.getString(R.string.yoga);
                break;
            default:
                return;
        }
        titleTxt.setText(title);
    }

    /**
     * For files, day is a 1-based array position (day 3 reads element 2), while the stored day
     * number comes from that element's "name". get() plus "" lets actionId and time be JSON
     * numbers or numeric strings. An exception stops the loop and returns the exercises added so
     * far.
     */
    public static ArrayList<cls_var> loadExercises(Context context, int day, ProgramType level) {
        ArrayList<cls_var> exercises = new ArrayList<>();
        try {
            if (level.equals(ProgramType.MyPrograms)) {
                exercises = loadMyProgramExercises(context, day);
            }
            else {
                String input = readAssetFile(context, getProgramAssetPath(level));
                JSONArray mainArray = new JSONArray(input);
                JSONObject dayJson = mainArray.getJSONObject(day - 1);
                int dayNumber = dayJson.getInt("name");
                JSONArray exercisesArr = dayJson.getJSONArray("exercise");
                for (int b = 0; b < exercisesArr.length(); b++) {
                         cls_var exercise = new cls_var();
                    String actionId = exercisesArr.getJSONObject(b).get("actionId") + "";
                    String time = exercisesArr.getJSONObject(b).get("time") + "";
                    exercise.setDay(dayNumber);
                    exercise.setTime(Integer.parseInt(time));
                    exercise.setId(Integer.parseInt(actionId));

                    // The loop runs zero or one time; if the info lookup failed, the exercise is
                    // still added with only id, action id, day and time set.
                    ArrayList<cls_var> moreInfo = loadActionInfo(context, Integer.parseInt(actionId));
                           int actionIndex = Integer.parseInt(actionId);
                    exercise.setActionId(actionIndex);
                    for (int c = 0; c < moreInfo.size(); c++) {
                             cls_var info = moreInfo.get(c);
                        exercise.setName(info.getName());
                        exercise.setFilm(info.getFilm());
                        exercise.setFrames(info.getFrames());
                        exercise.setInfo(info.getInfo());
                    }
                    exercises.add(exercise);
                }
            }
        } catch (Exception e) {
        }
        return exercises;
    }

    /**
     * Decodes the file, picks meal[index], and makes one item per key of that object, joining that
     * key's strings with a newline after each: ["egg","tea"] becomes "egg\ntea\n". An empty object
     * makes names() return null, and the resulting exception gives an empty list.
     */
    public static ArrayList<cls_var_mail> loadMealPlan(Context context, String fileName, int index) {
        ArrayList<cls_var_mail> meals = new ArrayList<>();
        try {
            String input = readAssetFile(context, fileName);
            JSONObject mealJson = new JSONObject(decodeText(input)).getJSONArray("meal").getJSONObject(index);
            for (int a = 0; a < mealJson.names().length(); a++) {
                cls_var_mail meal = new cls_var_mail();
                JSONArray items = mealJson.getJSONArray(mealJson.names().getString(a));
                StringBuilder text = new StringBuilder();
                for (int b = 0; b < items.length(); b++) {
                    text.append(items.getString(b));
                    text.append("\n");
                }
                // every field receives the same joined item list
                meal.setDescription(text.toString());
                meal.setText(text.toString());
                meal.setDetails(text.toString());
                meal.setContent(text.toString());
                meal.setItems(text.toString());
                meals.add(meal);
            }
        } catch (Exception e) {
        }
        return meals;
    }

    /**
     * Opens a new ProgramDatabase on every call and copies the id, action id and time of each row
     * for the given day. Details are looked up by action id, so a row whose action id has no info
     * entry keeps a null name and film.
     */
    private static ArrayList<cls_var> loadMyProgramExercises(Context context, int day) {
        ArrayList<cls_var> exercises = new ArrayList<>();
        try {
            ProgramDatabase programDatabase = new ProgramDatabase(context);
            ArrayList<cls_var> myProgramExercises = programDatabase.getMotionsForDay(day);
            for (int size = myProgramExercises.size(), b = 0; b < size; b++) {
                cls_var exercis=new cls_var();
                int idactiv = myProgramExercises.get(b).getId();
                exercis.setId(idactiv);
                int actionid = myProgramExercises.get(b).getActionId();
                exercis.setActionId(actionid);
                exercis.setDay(day);
                int timeB = myProgramExercises.get(b).getTime();
                exercis.setTime(timeB);
                ArrayList<cls_var> them = loadActionInfo(context, actionid);
                for (cls_var exer : them) {
                    exercis.setName(exer.getName());
                    exercis.setInfo(exer.getInfo());
                    exercis.setFilm(exer.getFilm());
                    exercis.setFrames(exer.getFrames());
                }
                exercises.add(exercis);
            }
        } catch (Exception e) { }
        return exercises;
    }

    /**
     * Reads only the first element of the program file, since face yoga has a single day; the info
     * lookup then overwrites both id and actionId with the info entry's actionId.
     */
    public static ArrayList<cls_var> loadYogaExercises(Context context, ProgramType level) {
        ArrayList<cls_var> exercises = new ArrayList<>();
        try {
            String input = readAssetFile(context, getProgramAssetPath(level));
            JSONArray mainArray = new JSONArray(input);
            JSONObject dayJson = mainArray.getJSONObject(0);
            JSONArray exercisesArr = dayJson.getJSONArray("exercise");
            for (int b = 0; b < exercisesArr.length(); b++) {
                     cls_var exercise = new cls_var();
                String actionId = exercisesArr.getJSONObject(b).get("actionId") + "";
                exercise.setId(Integer.parseInt(actionId));
                       int actionNumber= Integer.parseInt(actionId);
                exercise.setActionId(actionNumber);
                String time = exercisesArr.getJSONObject(b).get("time") + "";
                exercise.setTime(Integer.parseInt(time));
                ArrayList<cls_var> moreInfo = loadYogaInfo(context, actionNumber);
                for (int c = 0; c < moreInfo.size(); c++) {
                     cls_var info = moreInfo.get(c);
                    exercise.setId(info.getId());
                    exercise.setActionId(info.getActionId());
                    exercise.setName(info.getName());
                    exercise.setInfo(info.getInfo());
                    exercise.setFilm(info.getFilm());
                    exercise.setFrames(info.getFrames());
                }
                exercises.add(exercise);
            }
        } catch (Exception e) { }
        return exercises;
    }

    /**
     * The language array is cached, but the film file is read and decoded again on every call.
     * Both arrays are indexed by id - 1, and frames come from img_face/<actionId>/.
     */
    private static ArrayList<cls_var> loadYogaInfo(Context context, int id) {
        ArrayList<cls_var> exercises = new ArrayList<>();
        try {
            if (yogaInfoJson == null) {
                String lang = new SettingsPrefs(context).getLangName();
                String input = readAssetFile(context, "info_yoga/info_json_" + lang + ".json");
                yogaInfoJson = new JSONArray(decodeText(input));
            }
            String input = readAssetFile(context, "info_yoga/info_json_film.json");
            JSONArray array = new JSONArray(decodeText(input));
            JSONObject vidJson = array.getJSONObject(id - 1);
            JSONObject actionJson = yogaInfoJson.getJSONObject(id - 1);
            cls_var exercise = new cls_var();
            exercise.setId(actionJson.getInt("actionId"));
            exercise.setActionId(actionJson.getInt("actionId"));
            exercise.setInfo(actionJson.getString("actionInfo"));
            exercise.setFilm(vidJson.getString("film"));
            exercise.setName(actionJson.getString("name_action"));
            int frames = countAssetFiles(context, "img_face/" + exercise.actionId);
            exercise.setImageCount(frames);
            for (int a = 1; a <= frames; a++)
                exercise.getFrames().add("img_face/" + exercise.actionId + "/" + a + ".png");
            exercises.add(exercise);
        } catch (Throwable e) {
        }
        return exercises;
    }

    /**
     * The MET factor and duration depend on the action group: warmup 0.58571, cardio 0.08571, and
     * others 0.28571 with the duration multiplied by 1.5. The result is weight * 3.5 * met *
     * (duration / 60) / 10. For action 5, 30 and 60 kg: 45 / 60 = 0.75, then 60 * 3.5 * 0.28571 *
     * 0.75 / 10 ≈ 4.5. Warmup action 1 with the same inputs gives 60 * 3.5 * 0.58571 * 0.5 / 10 ≈
     * 6.15.
     */
    public static double calculateCalories(int actionId, int minutes, int weightKg) {
        double met;
        double actionDuration;
        if (isWarmupAction(actionId)) {
            met = 0.58571;
            actionDuration = minutes;
        } else if (isCardioAction(actionId)) {
            met = 0.08571 * 1;
            actionDuration = minutes;
        } else {
            met = 0.28571;
            actionDuration = minutes * 1.5;
        }
        actionDuration=actionDuration / 60;
        double cal = (weightKg * 3.5 * met * actionDuration) / 10;
        String mmm = "kkkkk_cal " + actionId;
        String jjjj = "dur = " + minutes + " min = " + actionDuration + " met = " + met + " weight = " + weightKg + " Cal = " + cal;
        return cal;
    }

    /**
     * Squares the height in metres and truncates: 70 kg at 175 cm gives 70 / 3.0625 = 22.86,
     * returned as 22. A height of 0 divides into Infinity, which the int cast turns into
     * Integer.MAX_VALUE.
     */
    public static int calculateBmi(int weightKg, double heightCm) {
         double heightSqr= heightCm / 100;
              heightSqr *=heightSqr;
        return (int) (weightKg / heightSqr);
    }

    /**
     * Pads only values under 10, so (5, 7) gives "05:07", 125 stays "125", and -5 becomes "0-5".
     */
    public static String formatTime(int Min, int Seconds) {
        return (Min < 10 ? "0" + Min : Min) + ":" + (Seconds < 10 ? "0" + Seconds : Seconds);
    }

    /**
     * Same padding rule with three fields: (1, 2, 3) gives "01:02:03".
     */
    public static String formatDuration(int hour, int min, int seconds) {
        return (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }

    /**
     * For morning and night programs, day 1 is titled morning and any other day evening; other
     * programs show the Day string, two spaces, then the number.
     */
    public static String getDayTitle(Context context, int day) {
        String title = "";
        if (currentLevel != ProgramType.morning && currentLevel != ProgramType.night)
            title = context.getString(R.string.Day) + "  " + day;
        else
            title = context.getString(day == 1 ? R.string.morning : R.string.evening);
        return title;
    }

    /**
     * Returns the exercise count of the day whose "name" equals day. It returns 0 when no day
     * matches or the matching day is empty, and 20 when the file can't be read or parsed.
     */
    public static final int getExerciseCount(int day, Context context, ProgramType level) {
        int exerciseCount = 20;
        try {

            String input = readAssetFile(context, getProgramAssetPath(level));
            JSONArray mainArray = new JSONArray(input);
            // Reset only after the file parses, so the 20 fallback is kept for read or parse
            // failures.
            exerciseCount = 0;
            for (int a = 0; a < mainArray.length(); a++) {
                JSONObject dayJson = mainArray.getJSONObject(a);
                int dayNumber = dayJson.getInt("name");
                JSONArray exercisesArr = dayJson.getJSONArray("exercise");
                // For a matching day, the inner loop stops after its first pass; if several
                // entries share that name, the last one wins because the outer loop keeps going.
                for (int b = 0; b < exercisesArr.length(); b++) {
                    if (dayNumber == day) {
                        exerciseCount = exercisesArr.length();
                        break;
                    }
                    continue;
                }
            }
        } catch (Exception e) {
            exerciseCount = 20;
        }
        return exerciseCount;
    }

    /**
     * Re-reads and parses both files on each call without touching the caches. Info and video
     * arrays are paired by position, so a shorter video array throws partway and the list built so
     * far is returned.
     */
    public static ArrayList<cls_var> loadAllActions(Context context) {
        ArrayList<cls_var> allExercises = new ArrayList<>();
        try {
            String lang = new SettingsPrefs(context).getLangName();
            String input2 = readAssetFile(context, "info_action/vid.json");
            JSONArray videoJson = new JSONArray(input2);
            String input = readAssetFile(context, "info_action/info_json_" + lang + ".json");
            JSONArray actionJson = new JSONArray(decodeText(input));
            for (int a = 0; a < actionJson.length(); a++) {
                JSONObject json = actionJson.getJSONObject(a);
                JSONObject video = videoJson.getJSONObject(a);

                cls_var exercise = new cls_var();
                exercise.setActionId(json.getInt("actionId"));
                exercise.setImageCount(countAssetFiles(context, ("img_action/" + exercise.actionId)));
                int frames = exercise.getImageCount();
                for (int b = 1; b <= frames; b++)
                    exercise.getFrames().add("img_action/" + exercise.actionId + "/" + b + ".png");
                exercise.setInfo(json.getString("actionInfo"));
                String film = json.getString("film");
                exercise.setFilm(film);
                exercise.setName(json.getString("name_action"));
                allExercises.add(exercise);
            }
        } catch (Throwable e) {
        }
        return allExercises;
    }

    /**
     * Truncates toward zero: 10 dp at density 2.625 is 26.25, returned as 26.
     */
    public static int dpToPx(Context context, int valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Divides the screen width in dp by the item width and rounds half up: 1080 px at density 2.75
     * is 392.7 dp, and 392.7 / 120 = 3.27, giving 3 columns.
     */
    public static int columnsForWidth(float width) {
        DisplayMetrics displayMetrics = App.getAppContext().getResources().getDisplayMetrics();
        float widthPx = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        double columns = (widthPx / density) / width;
        return (int) (columns + 0.5);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidthPx() {
        return App.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Subtracts 50 raw pixels, not dp, so the margin looks smaller on denser screens.
     */
    public static int getContentWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels - 50;
    }

    /**
     * Drops line terminators, so "a\nb" comes back as "ab". It uses the default charset, which is
     * UTF-8 on Android. Closing the reader also closes the given stream.
     */
    public static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        for (String line = r.readLine(); line != null; line = r.readLine()) {
            sb.append(line);
        }
        r.close();
        return sb.toString();
    }

    public static String getApiBaseUrl() {
        String baseApi = "";
        // A run against the config server stand-in (stubs/configserver) names its address here.
        if (System.getProperty("apiBaseUrl") != null) return System.getProperty("apiBaseUrl");
        // KitKat and older use plain http; newer versions use https for the same host.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            baseApi = "http://" + "api.backend.example" + "/";
        else
            baseApi = "https://" + "api.backend.example" + "/";
        return baseApi;
    }

    /**
     * Reuses the cache only when it holds at least one holder; otherwise buildAnimations starts a
     * new one.
     */
    public static List<com.selnevia.breastWorkout03.modle.AnimationHolder> getAnimations(Context context) {
        List<AnimationHolder> animations = cachedAnimations;
        return animations != null && animations.size() != 0 ? cachedAnimations : buildAnimations(context);
    }

    /**
     * Starts a fresh cache and returns it at once, before any frame is decoded. The list is filled
     * from a background thread, so callers first see it empty or partly filled; being copy-on-write,
     * it can be read on any thread while it fills. A second call while it is still empty starts
     * another build and replaces the cache.
     */
    private static List<com.selnevia.breastWorkout03.modle.AnimationHolder> buildAnimations(Context context) {
        // Runs before the background thread starts, so every frame in this build uses the sample
        // size chosen here.
        refreshMemoryLevel(context);
        List<AnimationHolder> cacheAnimations = new CopyOnWriteArrayList<>();
        cachedAnimations = cacheAnimations;
        // The action JSON is parsed on the calling thread; only the bitmap decoding moves to the
        // background.
        ArrayList<cls_var> exercises = loadAllActions(context);
        // frames are decoded in the background and appended to the shared cache list
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                for (int x = 0; x < exercises.size(); x++) {
                    cls_var ex = exercises.get(x);
                    com.selnevia.breastWorkout03.modle.AnimationHolder animHolder;
                    AnimationDrawable anim = new AnimationDrawable();
                    anim.setOneShot(false);

                    // One delay applies to every frame of an action: 260 ms for stretch ids, 1500
                    // ms otherwise.
                    int frameDelay = getFrameDelay(ex.getActionId());

                    for (int a = 0; a < ex.getFrames().size(); a++) {
                        // In the encoded mode a missing frame asset throws a RuntimeException,
                        // which ends this background loop and leaves the cache partly filled.
                        Bitmap bitmap = loadBitmap(context, ex.getFrames().get(a), 0, 0);
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        anim.addFrame(drawable, frameDelay);
                    }
                    animHolder = new AnimationHolder();
                    animHolder.setActionId(ex.getActionId());
                    animHolder.setAnimation(anim);
                    cacheAnimations.add(animHolder);
                }
            }
        });
        return cachedAnimations;
    }


    /**
     * Decodes every frame on the calling thread and returns one holder per exercise, in the
     * exercises' order, even for an exercise with no frames. Face yoga uses the face delays.
     */
    public static ArrayList<com.selnevia.breastWorkout03.modle.AnimationHolder> buildAnimationList(Context context, ArrayList<cls_var> exercises, ProgramType levelType) {
        ArrayList<AnimationHolder> cacheAnimations = new ArrayList<>();
        refreshMemoryLevel(context);
        for (int x = 0; x < exercises.size(); x++) {
            cls_var ex = exercises.get(x);
            com.selnevia.breastWorkout03.modle.AnimationHolder animHolder;
            AnimationDrawable anim = new AnimationDrawable();
            anim.setOneShot(false);

            int frameDelay = levelType.equals(ProgramType.YogaFace) ? getFaceFrameDelay(ex.getActionId()) : getFrameDelay(ex.getActionId());

            for (int a = 0; a < ex.getFrames().size(); a++) {
                Bitmap bitmap = loadBitmap(context, ex.getFrames().get(a), 0, 0);
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                anim.addFrame(drawable, frameDelay);
            }
            animHolder = new AnimationHolder();
            animHolder.setActionId(ex.getActionId());
            animHolder.setAnimation(anim);
            cacheAnimations.add(animHolder);
        }
        return cacheAnimations;
    }
    /**
     * Core ids get 500 ms per frame and all other ids 2000 ms.
     */
    public static int getFaceFrameDelay(int actionId) {
        int delay = 1500;
        if (isCoreAction(actionId))
            delay = 500;
        else
            delay = 2000;
        return delay;
    }
    /**
     * Stretch ids get 260 ms per frame and all others 1500 ms.
     */
    public static int getFrameDelay(int actionId) {
        int delay = 1500;
        if (isStretchAction(actionId))
            delay = 260;
        else
            delay = 1500;
        return delay;
    }


    /**
     * Converts available memory from bytes to MiB (1048576 bytes each); under 250 MiB the sample
     * size becomes 3, otherwise 2. The shared static field affects every later loadBitmap call on
     * any thread.
     */
    public static void refreshMemoryLevel(Context context) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memInfo);
        long avalMem = memInfo.availMem / 1048576L;
        imageSampleSize = 2;
        if (avalMem < 250)
            imageSampleSize = 3;
    }

  /**
   * The plain branch returns null on any failure. The encoded branch has no catch, so
   * readAssetText's RuntimeException reaches the caller. RGB_565 keeps no alpha and uses two bytes
   * per pixel.
   */
  public static Bitmap loadBitmap(Context context, String file, int w, int h) {
        Bitmap b = null;
        if (!isEncodedAssets) {
            try {
                InputStream is = context.getAssets().open(file);
                b = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
            }
        } else {
             byte[] data = loadEncodedBytes(context, file);
            InputStream is = new ByteArrayInputStream(data);
             BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inSampleSize = imageSampleSize;
            opts.inPurgeable = true;
            opts.inScaled = true;
            b = BitmapFactory.decodeStream(is, null, opts);

        }
        return b;
    }

    /**
     * Full-size, full-colour decode with alpha (ARGB_8888, sample size 1); both branches return
     * null on failure.
     */
    public static Bitmap loadBitmapArgb(Context context, String file) {
        Bitmap b = null;
        if (!isEncodedAssets) {
            try {
                InputStream is = context.getAssets().open(file);
                b = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
            }
        } else {
            try {
                 byte[] data = loadEncodedBytes(context, file);
                InputStream is = new ByteArrayInputStream(data);
                 BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                opts.inSampleSize = 1;
                opts.inPurgeable = true;
                opts.inScaled = true;
                b = BitmapFactory.decodeStream(is, null, opts);
            } catch (Exception e) {
            }
        }
        return b;
    }

    /**
     * Reads the asset as text, removes the noise marker and Base64-decodes the rest; malformed
     * Base64 makes Base64.decode throw IllegalArgumentException.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private static byte[] loadEncodedBytes(Context context, String file) {
        String text = readAssetText(context, file);
        byte[] data = Base64.decode(stripEncodedNoise(text), Base64.DEFAULT);
        return data;
    }

    /**
     * A failure, including no app to open the URL, is swallowed. No NEW_TASK flag is needed
     * because an Activity starts it.
     */
    public static void openUrl(Activity activity, String url) {
        try {
            Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(websiteIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Without the store app, the fallback opens the web search URL in any app that takes it.
     */
    public static void openTtsSearch(Context context) {
        Intent goToMarket = new Intent();
        try {
            goToMarket.setAction(Intent.ACTION_VIEW);
            // Limits the first try to the store app's package.
            goToMarket.setPackage("com.android.vending");
            goToMarket.setData(Uri.parse("market://search?q=text%20to%20speech&c=apps"));
            // NEW_TASK lets a non-Activity context start this; the flag also stays on the reused
            // intent for the fallback.
            goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (android.content.ActivityNotFoundException anfe) {
            goToMarket.setAction(Intent.ACTION_VIEW);
            // Clearing the package lets any app that handles the web URL take the fallback, which
            // has no catch of its own.
            goToMarket.setPackage(null);
            goToMarket.setData(Uri.parse("http://play.google.com/store/search?q=text%20to%20speech&c=apps"));
            context.startActivity(goToMarket);
        }
    }

    /**
     * String.replace removes every occurrence of the joined marker, and text without it comes back
     * unchanged.
     */
    public static String stripEncodedNoise(String text) {
        String noise = stripPrefixPartA + stripPrefixPartB + stripMidPartA + stripMidPartB + stripSuffixPart;
        text = text.replace(noise, "");
        return text;
    }

    /**
     * Returns the literal "error" on any failure; callers then fail to parse it as JSON and return
     * empty lists.
     */
    public static String decodeText(String text) {
        String result = "error";
        try {
            byte[] data = Base64.decode(stripEncodedNoise(text), Base64.DEFAULT);
            result = new String(data, "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * An empty language, or one equal to the current locale's language, returns a wrapper of the
     * unchanged context. Otherwise the JVM default locale also changes for the whole process, and
     * on API 17+ the wrapper holds a new configuration context while the original resources are
     * updated as well.
     */
    public static ContextWrapper wrapLocale(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Locale currentLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
        if (!language.equals("") && !currentLocale.getLanguage().equals(language)) {
             Locale locale = new Locale(language);
            Locale.setDefault(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                context = context.createConfigurationContext(configuration);
            } else {
                resources.updateConfiguration(configuration, displayMetrics);
            }
            resources.updateConfiguration(configuration, displayMetrics);
        }
        return new ContextWrapper(context);
    }


    /**
     * Creates a new Typeface from the asset on every call; RTL languages get titr.ttf.
     */
    public static Typeface getTypeface(Context c) {
        return Typeface.createFromAsset(c.getAssets(), isRtlLanguage ? "fonts/titr.ttf" : "fonts/countdown.ttf");
    }

    /**
     * The rtl argument chooses only the font; right gravity is applied in both cases.
     */
    public static void applyFont(Context context, Boolean rtl, TextView view) {
        String fontName = rtl ? "fonts/titr.ttf" : "fonts/iran_sans.ttf";
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
        view.setTypeface(typeface);
        view.setGravity(Gravity.RIGHT);
    }

    /**
     * Reads isRtlLanguage, so updateRtlState should run first. Above Android P, calligraphy3 is
     * installed through ViewPump; older versions use the earlier Calligraphy library's
     * initDefault. Only views inflated afterwards get the default font.
     */
    public static void initFonts() {
        String fontPath = isRtlLanguage ? "fonts/iran_sans.ttf" : "fonts/OpenSans-Regular.ttf";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            CalligraphyConfig config = new CalligraphyConfig.Builder()
                    .setDefaultFontPath(fontPath)
                    .setFontAttrId(R.attr.fontPath)
                    .build();
            CalligraphyInterceptor interceptor = new CalligraphyInterceptor(config);
            ViewPump.Builder builder = ViewPump.builder();
            builder.addInterceptor(interceptor);
            ViewPump vp = builder.build();
            ViewPump.init(vp);
        } else {
            uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder()
                    .setDefaultFontPath(fontPath).setFontAttrId(R.attr.fontPath).build());
        }
    }

    /**
     * Each bar is drawn by StepProgressDrawable; scaleY 0.4 thins it and weight 1.0 shares a row
     * equally with sibling bars.
     */
    public static ProgressBar createProgressBar(Context context, int step, int max) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(new StepProgressDrawable(max));
        progressBar.setScaleY(0.4f);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        progressBar.setMax(max);
        // (step + 1) * max / max equals step + 1 for any nonzero max, so step 2 with max 7 sets
        // progress 3; a max of 0 throws ArithmeticException.
        progressBar.setProgress((step + 1) * max / max);
        return progressBar;
    }

    /**
     * Apart from the MyPrograms branch, key is used only to save the total. Exercise counts and
     * step counts come from currentLevel, so it must be set, and each of the 30 days re-reads the
     * program file through getExerciseCount. A day with a count of 0 contributes 0% rather than
     * dividing by zero.
     */
    public static List<cls_var_progress> getProgressForProgram(Context context, String key) {
        if (key.equals(ProgramType.MyPrograms.toString()))
            return getProgressForMyPrograms(context, key);
        else {
            List<cls_var_progress> sections = new ArrayList<>();
            List<Float> steps = new ArrayList<>();
            SettingsPrefs prefs = new SettingsPrefs(context);
            float total=0.0f;
            for (int day = 1; day <= 30; day++) {
                int motionCount = getExerciseCount(day, context, WorkoutHelper.currentLevel);
                float dayMax =0;
                if(motionCount!=0)
                 dayMax = 100f / motionCount;
                float percentStep = dayMax * prefs.getStep(day, currentLevel.toString());
                steps.add(percentStep);
                // Each day adds 4.35% of its percent. A day of 12 exercises with 12 steps done
                // gives 100, which adds 4.35.
                total +=(0.0435*percentStep );
            }
            cls_var_progress section = new cls_var_progress();
            section.setSteps(steps);
            section.setTotal(total);
            sections.add(section);
            // The float total is saved under key, and the same figure goes into the single
            // returned section.
            prefs.setProgressAllTop(key, total);
            return sections;
        }


    }

    /**
     * Days and their exercise counts come from the database instead of assets, and step counts are
     * read under key.
     */
    private static List<cls_var_progress> getProgressForMyPrograms(Context context, String key) {
        List<cls_var_progress> sections = new ArrayList<>();
        List<Float> steps = new ArrayList<>();
        SettingsPrefs prefs = new SettingsPrefs(context);
        ProgramDatabase data = new ProgramDatabase(context);
        ArrayList<com.selnevia.breastWorkout03.modle.cls_var> days = data.getDayList();
        float total=0.0f;
        for (int i = 0; i < days.size(); i++) {
             com.selnevia.breastWorkout03.modle.cls_var dayEntry = days.get(i);

            int dayNumber = dayEntry.getDay();
            int motionCount = dayEntry.getMotionCount();
             float dayMax=0;
           if(motionCount!=0)
             dayMax = 100f / motionCount;
            float percentStep = dayMax * prefs.getStep(dayNumber, key);
            steps.add(percentStep);
            total +=(0.0435*percentStep );
        }
        cls_var_progress section = new cls_var_progress();
        section.setSteps(steps);
        section.setTotal(total);
        sections.add(section);
        prefs.setProgressAllTop(key, total);
        return sections;
    }

    /**
     * NEW_TASK lets any context start the chooser, and failures are swallowed; the chooser title
     * is fixed text.
     */
    public static void shareApp(Context context, String packageName) {
        Intent shareIntent = null;
        try {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
            shareIntent.setType("text/plain");
            context.startActivity(Intent.createChooser(shareIntent, "Share : Buttocks Workout").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {

        }
    }

    /**
     * The target activity reads the extras "title", "info" and "clip". SINGLE_TOP reuses that
     * activity when it is already on top instead of stacking a second copy.
     */
    public static void openYoutubeActivity(Context context, cls_var item) {
        try {
            Intent intent = new Intent(context, Activity_youtube_google.class);
            intent.putExtra("title", item.getName());
            intent.putExtra("info", item.getInfo());
            intent.putExtra("clip", item.getFilm());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * true loads the given bitmap and sets it in a callback target; false loads actionId as a
     * resource id straight into the view. Both skip Glide's memory cache. A null lowQuality throws
     * when unboxed.
     */
    public static void loadActionImage(Context context, int actionId, Bitmap bitmap, ImageView imageView, Boolean lowQuality) {
         RequestManager request = Glide.with(context);
        if (lowQuality) {
            request.asBitmap().load(bitmap).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                }
            });
        } else
            request.load(actionId).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).dontAnimate().into(imageView);
    }

    /**
     * Same store-then-web fallback as openMarketPage, using the running app's own package name.
     */
    public static void rateApp(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Resets the flag and tests each RTL code for containing the stored language name: "ar" sets
     * it, "en" leaves it false.
     */
    public static void updateRtlState(SettingsPrefs prefs) {
        isRtlLanguage = false;
        for (String code : rtlLanguages) {
            if (code.contains(prefs.getLangName())) {
                isRtlLanguage = true;
                break;
            }
        }
    }

    /**
     * Sets isRtlLayout from the language state that updateRtlState last computed.
     */
    public static void updateLayoutDirection() {
        isRtlLayout = isRtlLanguage;
    }

    /**
     * Clears every stored setting (SettingsPrefs' file) and every MyPrograms row, then runs done.
     */
    public static void resetAllData(Activity activity, Runnable done) {
        // commit() writes synchronously, so the settings are cleared before done runs.
        activity.getSharedPreferences("sportbuttoks_selnevia", Context.MODE_PRIVATE).edit().clear().commit();
        new ProgramDatabase(activity).deleteAllPrograms();
        // done runs on the caller's thread after both the settings and the database are cleared.
        done.run();
    }

    /**
     * Pages 0 to 3 map to BEGINNER, INTERMEDIATE, ADVANCED and MyPrograms; any other page returns
     * early and leaves currentLevel unchanged.
     */
    public static void setLevelFromPage(ViewPager pager) {
        ProgramType programType = ProgramType.BEGINNER;
        switch (pager.getCurrentItem()) {
            case 0:
                programType = ProgramType.BEGINNER;
                break;
            case 1:
                programType = ProgramType.INTERMEDIATE;
                break;
            case 2:
                programType = ProgramType.ADVANCED;
                break;
            case 3:
                programType = ProgramType.MyPrograms;
                break;
            default:
                return;
        }
        currentLevel = programType;
    }

    /**
     * Opens a single-choice list with the saved index checked; Cancel changes nothing. OK saves
     * the index and code, updates the RTL flag and calls the listener, then refills the three info
     * caches on a background thread.
     */
    public static void showLanguageDialog(Activity activity, OnFinishedListener listener) {
        com.selnevia.breastWorkout03.modle.SettingsPrefs prefs = new com.selnevia.breastWorkout03.modle.SettingsPrefs(activity);
        int currentIndex = prefs.getLangIndex();

        AlertDialog.Builder langList = new AlertDialog.Builder(activity);
        langList.setTitle(R.string.choose_language);
        langList.setSingleChoiceItems(languageNames, currentIndex, null);
        langList.setNegativeButton(R.string.cancel, null);
        // Set when the dialog is built, so it is recorded even if the user cancels.
        prefs.setLangClicked(true);
        langList.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int clickedIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                prefs.setLangIndex(clickedIndex);
                String newLang = languageCodes[clickedIndex];
                prefs.setLangName(newLang);
                updateRtlState(prefs);
                // The listener runs before the background reload, so code reading the info caches
                // right away can still get the previous language.
                listener.onFinished();

                // Replaces the three static caches one by one; if a step fails, the caches before
                // it hold the new language and the rest keep the old one.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String input = readAssetFile(activity, "info_yoga/info_json_" + newLang + ".json");
                            yogaInfoJson = new JSONArray(decodeText(input));
                            input = readAssetFile(activity, "info_action/info_json_" + newLang + ".json");
                            actionInfoJson = new JSONArray(decodeText(input));
                            input = readAssetFile(activity, "info_action/vid.json");
                            videoInfoJson = new JSONArray(input);

                        } catch (Exception ex) {
                        }
                    }
                });
            }
        });
        // Calligraphy's default font is set when the dialog opens, whatever language is chosen
        // later.
        uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/iran_sans.ttf").setFontAttrId(R.attr.fontPath).build());
        langList.show();
    }

    /**
     * Highlights mainView with a tutorial overlay; the colour arguments are resource ids. Because
     * cancelable is false, the overlay closes only through a tap on the target.
     */
    public static void showTutorialTarget(final Activity activity, final View mainView, final String title, final String description, final OnTargetClickListener listener) {
        TapTarget target = TapTarget.forView(mainView, title, description);
        target.outerCircleColor(R.color.tap_inner);
        target.outerCircleAlpha(0.76f);
        target.targetCircleColor(R.color.white);
        target.titleTextSize(15);
        target.titleTextColor(R.color.white);
        target.descriptionTextSize(13);
        target.descriptionTextColor(R.color.tap_target);
        target.textColor(R.color.colorPrimary);
        target.dimColor(R.color.colorPrimary);
        target.cancelable(false);
        target.tintTarget(true);
        target.transparentTarget(true);
        target.targetRadius(35);
        TapTargetView.Listener callBack = new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView target) {
                // The super call keeps the library's default tap handling before the optional
                // listener gets the view.
                super.onTargetClick(target);
                if (listener != null)
                    listener.onTargetClick(mainView);
            }

        };
        TapTargetView.showFor(activity, target, callBack);
    }

        public static enum PlayerAction {play, pause, stop, next, prev}

    public static enum Gender {boy, girl}

    public static enum AdsProvider {tapselAds, googleAds, appodeal, AdsBlock,ads_disable}

    /**
     * Called by showLanguageDialog once the chosen language is saved and the RTL flag is updated.
     */
    public static interface OnFinishedListener {
        void onFinished();
    }

    /**
     * Receives the view that the tutorial overlay highlighted.
     */
    public static interface OnTargetClickListener {
        void onTargetClick(View clickedView);
    }

    /**
     * Constant names serve as preference keys through toString() in the progress methods, so
     * renaming a constant changes where its saved progress is read and written.
     */
    public static enum ProgramType {
        BEGINNER, INTERMEDIATE, ADVANCED, MyPrograms, morning, night, YogaFace,Challennge_7_min
    }

}
