/*
 * Persists user settings, workout progress, ad unit ids, links and profile data in one private
 * SharedPreferences file, with a typed getter and setter per key. The constructor opens the file
 * and keeps one editor that every setter reuses. Each setter puts one value and commits it before
 * returning, so the matching getter sees it immediately. Getters never write and fall back to
 * fixed defaults for keys never stored. Several keys append a day number and/or a type string to a
 * fixed prefix, so the getter must receive the same day and type.
 */
package com.selnevia.breastWorkout03.modle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;

public class SettingsPrefs {
    /**
     * Opened by name with MODE_PRIVATE, so every instance reads and writes the same app-private
     * file.
     */
    private SharedPreferences prefs;
    /**
     * Created once in the constructor and shared by all setters; each setter commits its own put
     * in the same call, so no pending edit carries over between calls.
     */
    private SharedPreferences.Editor editor;
    @SuppressLint("CommitPrefEdits")
    public SettingsPrefs(Context c) {
        prefs = c.getSharedPreferences("sportbuttoks_selnevia", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    public boolean isVegan() {
        // Defaults to true when setVegan has never written the flag.
        return prefs.getBoolean("VeganOverBigButt", true);
    }
    public void setLangIndex(int index) {
        editor.putInt("indexLang_BigButtNew", index);
        // commit writes the change to storage synchronously and returns only after it completes;
        // every setter below follows the same put-then-commit pattern.
        editor.commit();
        editor.apply();
    }
    public int getWeight() {
        // Stored as an int by setWeight, with 80 returned until a weight is saved; height, by
        // contrast, is a float.
        return prefs.getInt("WeightOverBigButtNew", 80);
    }
    public void setInstagramLinkState(boolean igState) {
        editor.putBoolean("instagramLink_state", igState);
        editor.commit();
        editor.apply();
    }
    public String getMiness() {
        // Stored as a string; "0" is returned before setMiness has been called.
        return prefs.getString("MinessOverBigButt", "0");
    }
    public void setInstagramLink(String instagramlink) {
        editor.putString("instagramlink", instagramlink);
        editor.commit();
        editor.apply();
    }
    public boolean isAppBlocked() {
        return prefs.getBoolean("blockApp", false);
    }
    public void setLangSetting(boolean langSetting) {
        editor.putBoolean("lang_Setting", langSetting);
        editor.commit();
        editor.apply();
    }
    /**
     * Returns the empty string until setCatchType stores a value.
     */
    public String getCatchType(){ return prefs.getString("_catch_type", "");}

    public void setOpenAdsVideo(boolean adsVideo) {
        editor.putBoolean("openAdsVideoBigButt", adsVideo);
        editor.commit();
        editor.apply();
    }
    public boolean isLangClicked() {
        return prefs.getBoolean("click_lang", false);
    }

    public void setPositionSelect(String type, int select) {
        // The key is the prefix plus the caller's type, e.g. type "easy" gives
        // "position_select_easy"; getPositionSelect must receive the same type.
        editor.putInt("position_select_" + type, select);
        editor.commit();
        editor.apply();
    }
    public int getLangIndex() {
        // Index 0 is returned until setLangIndex stores one; it is kept apart from the language
        // code read by getLangName.
        return prefs.getInt("indexLang_BigButtNew", 0);
    }

    public void setPageViewTopPosition(int selectPageView) {
        editor.putInt("position_selectPageViewTop", selectPageView);
        editor.commit();
        editor.apply();
    }
    public boolean isInstagramLinkState() {
        return prefs.getBoolean("instagramLink_state", false);
    }
    public void setRegimPosition(int select) {
        editor.putInt("position_selectregim", select);
        editor.commit();
        editor.apply();
    }
    public String getInstagramLink() {
        // Falls back to the literal "stor" when unset, the same default used by getYoutubeLink and
        // getStorLink.
        return prefs.getString("instagramlink", "stor");
    }
    public void setResultBmi(String r) {
        editor.putString("resultBmiOverBigButt", r);
        editor.commit();
        editor.apply();
    }
    public boolean isLangSetting() {
        return prefs.getBoolean("lang_Setting", false);
    }
    public void setSmallPathIcon(String icon) {
        editor.putString("small_path_icon", icon);
        editor.commit();
        editor.apply();
    }
    public boolean isOpenAdsVideo() {
        return prefs.getBoolean("openAdsVideoBigButt", false);
    }
    public void setStorState(boolean storSta) {
        editor.putBoolean("stor_state", storSta);
        editor.commit();
        editor.apply();
    }
    public int getPositionSelect(String type) {
        // -1 is returned for a type never stored, which lets callers tell "no selection" apart
        // from index 0.
        return prefs.getInt("position_select_" + type, -1);
    }
    public void setTutorShow(boolean tutors) {
        editor.putBoolean("tutorShow", tutors);
        editor.commit();
        editor.apply();
    }

    public int getPageViewTopPosition() {
        return prefs.getInt("position_selectPageViewTop", 0);
    }

    public void setYoutubeLinkState(boolean valeu) {
        editor.putBoolean("youtubeLink_state", valeu);
        editor.commit();
        editor.apply();
    }
    public int getRegimPosition() {
        // Like getPositionSelect, -1 means no position has been saved yet.
        return prefs.getInt("position_selectregim", -1);
    }
    public void setYoutubeLink(String youtubeLink) {
        editor.putString("youtube_link", youtubeLink);
        editor.commit();
        editor.apply();
    }
    public String getResultBmiText() {
        // Returns "..." until setResultBmi stores a text; this string is kept apart from the float
        // behind getBmi.
        return prefs.getString("resultBmiOverBigButt", "...");
    }
    public boolean isMuted() {
        return prefs.getBoolean("PREF_MUTE", false);
    }
    public String getSmallPathIcon() {
        // The default is the four-letter string "null", not a null reference, so a null check does
        // not detect an unset icon.
        return prefs.getString("small_path_icon", "null");
    }
    public void setMuted(boolean muted) {
        editor.putBoolean("PREF_MUTE", muted);
        editor.commit();
        editor.apply();
    }
    public boolean isStorState() {
        return prefs.getBoolean("stor_state", false);
    }
    public boolean isTutorShow() {
        return prefs.getBoolean("tutorShow", true);
    }
    public boolean isYoutubeLinkState() {
        return prefs.getBoolean("youtubeLink_state", false);
    }
    public String getYoutubeLink() {
        return prefs.getString("youtube_link", "stor");
    }
    public void setProgressAllTop(String type, float progress) {
        // The type is appended straight to the prefix, so type "easy" writes
        // "ProgressAllTopOverBigButteasy", the same key getProgressAllTop reads.
        editor.putFloat("ProgressAllTopOverBigButt" + type, progress);
        editor.commit();
        editor.apply();
    }
    public void setOverBigButtAppId(String bigButtAppId) {
        editor.putString("OverBigButtAppID", bigButtAppId);
        editor.commit();
        editor.apply();
    }
    public void setOverBigButtBanner(String bigButtBannerId) {
        editor.putString("OverBigButtBanner", bigButtBannerId);
        editor.commit();
        editor.apply();
    }
    public void setBmi(float b) {
        editor.putFloat("BmiOverBigButt", b);
        editor.commit();
        editor.apply();
    }
    public void setCalories(double calories, int day, String type) {
        // The double is stored as its Java string form, e.g. 12.5 becomes "12.5"; day 2 with type
        // "easy" gives the key "caloresOverBigButt2easy".
        editor.putString("caloresOverBigButt" + day+type, calories + "");
        editor.commit();
        editor.apply();
    }
    public void setCounterMotion(int motion) {
        editor.putInt("CounterMotionOverBigButt", motion);
        editor.commit();
        editor.apply();
    }
    public float getProgressAllTop(String type) {
        // 0.0f is returned for a type whose progress has never been stored.
        return prefs.getFloat("ProgressAllTopOverBigButt" + type, 0.0f);
    }
    public void setCounterTime(String counter) {
        editor.putString("CounterTimeOverBigButt", counter);
        editor.commit();
        editor.apply();
    }
    public String getOverBigButtAppId() {
        // The app id, banner, interstitial, native and rewarder getters all fall back to the empty
        // string when nothing is stored.
        return prefs.getString("OverBigButtAppID", "");
    }
    public void setHeight(float height) {
        editor.putFloat("HeightOverBigButtNew", height);
        editor.commit();
        editor.apply();
    }
    public String getOverBigButtBanner() {
        return prefs.getString("OverBigButtBanner", "");
    }
    public void setOverBigButtInter(String bigButtInterID) {
        editor.putString("OverBigButtInter", bigButtInterID);
        editor.commit();
        editor.apply();
    }
    public float getBmi() {
        // Reads the float written by setBmi, 0 when none has been stored.
        return prefs.getFloat("BmiOverBigButt", 0);
    }
    public void setOverBigButtInterBack(String bigButtInterBackId) {
        editor.putString("OverBigButtInterBack", bigButtInterBackId);
        editor.commit();
        editor.apply();
    }
    public String getCalories(int day, String type) {
        // Returns the string "0.00" when nothing is stored for that day and type, so callers that
        // parse it get zero.
        return prefs.getString("caloresOverBigButt" + day+type, "0.00");
    }
    public void setLangName(String langName) {
        editor.putString("LANG_BigButtNewfitofitness", langName);
        editor.commit();
        editor.apply();
    }
    public int getCounterMotion() {
        return prefs.getInt("CounterMotionOverBigButt", 0);
    }
    public void setMenOrWomens(String menOrWomen) {
        editor.putString("MenOrWomens", menOrWomen);
        editor.commit();
        editor.apply();
    }
    public String getCounterTime() {
        return prefs.getString("CounterTimeOverBigButt", "0");
    }
    public void setVoiceOn(boolean value) {
        // This key is the one isVoiceOn reads; setMusicOn and setSoundOn likewise pair with
        // isMusicOn and isSoundOn through their own keys.
        editor.putBoolean("MuteBeepOverBigButt", value);
        editor.commit();
        editor.apply();
    }
    public float getHeight() {
        // 180.0f is returned until setHeight stores a value.
        return prefs.getFloat("HeightOverBigButtNew", 180.0f);
    }
    public void setMusicOn(boolean value) {
        editor.putBoolean("MuteMusic", value);
        editor.commit();
        editor.apply();
    }
    public String getOverBigButtInter() {
        return prefs.getString("OverBigButtInter", "");
    }
    public void setSoundOn(boolean value) {
        editor.putBoolean("MuteVocalOverBigButt", value);
        editor.commit();
        editor.apply();
    }
    public String getOverBigButtInterBack() {
        // Unlike the other ad id getters, which fall back to the empty string, this one falls back
        // to the string "false".
        return prefs.getString("OverBigButtInterBack", "false");
    }
    public void setOverBigButtNative(String bigButtNativeId) {
        editor.putString("OverBigButtNative", bigButtNativeId);
        editor.commit();
        editor.apply();
    }
    public String getLangName() {
        // The language code defaults to "en" when setLangName has never run.
        return prefs.getString("LANG_BigButtNewfitofitness", "en");
    }

    public void setPackageLabel(String packageLabel) {
        editor.putString("packageLable_engine", packageLabel);
        editor.commit();
        editor.apply();
    }

    public String getMenOrWomens() {
        // Before any gender is saved, this returns the string that WorkoutHelper.Gender.girl
        // yields from its toString.
        return prefs.getString("MenOrWomens", WorkoutHelper.Gender.girl.toString());
    }
    public void setPackageName(String nameApp) {
        editor.putString("packageName_engine", nameApp);
        editor.commit();
        editor.apply();
    }

    /**
     * isVoiceOn, isMusicOn and isSoundOn default to true when unset, as do isVegan, isTutorShow and
     * isRewarderState. isMuted defaults to false.
     */
    public boolean isVoiceOn() {
        return prefs.getBoolean("MuteBeepOverBigButt", true);
    }
    public void setEnginePosition(int position) {
        editor.putInt("position_engine", position);
        editor.commit();
        editor.apply();
    }

    public boolean isMusicOn() {
        return prefs.getBoolean("MuteMusic", true);
    }
    public void setPositionWeightHeight(ArrayList p) {
        // The list is turned into a string by ObjectSerializer.serialize before storing; if that
        // throws IOException nothing is put, the key stays absent and isFirstLaunch keeps
        // returning true.
        try {
            editor.putString("PositionWeightHeight", ObjectSerializer.serialize(p));
        } catch (IOException ignored) {
        }
        // Commits even when serialization failed, in which case this call has put nothing new.
        editor.commit();
        editor.apply();
    }

    public boolean isSoundOn() {
        return prefs.getBoolean("MuteVocalOverBigButt", true);
    }
    /**
     * This uses the same day+type key scheme as setCalories: day 3 with type "hard" gives
     * "progressAll_BigButt3hard". getProgressAll reads it with default 0.
     */
    public void setProgressAll(int day, String type, int value) {
        editor.putInt("progressAll_BigButt" + day+type, value);
        editor.commit();
        editor.apply();
    }
    public String getOverBigButtNative() {
        return prefs.getString("OverBigButtNative", "");
    }
    public void setRestSec(int restSec) {
        editor.putInt("rest_sec", restSec);
        editor.commit();
        editor.apply();
    }
    public String getPackageLabel() {
        return prefs.getString("packageLable_engine", "null");
    }

    public void setOverBigButtRewarder(String bigButtRewarderId) {
        editor.putString("OverBigButtRewarder", bigButtRewarderId);
        editor.commit();
        editor.apply();
    }

    public String getPackageName() {
        return prefs.getString("packageName_engine", "");
    }
    public void setRewarderState(boolean value) {
        editor.putBoolean("RewarderState", value);
        editor.commit();
        editor.apply();
    }
    public int getEnginePosition() {
        // Engine position defaults to 0 when never stored.
        return prefs.getInt("position_engine", 0);
    }
    public void setStep(int day, String type, int step) {
        editor.putInt("stepOverBigButt" + day+type, step);
        editor.commit();
        editor.apply();
    }
    public ArrayList getPositionWeightHeight() {
        ArrayList p = new ArrayList<>();
        try {
            // The getString default is an empty list already serialized, so an unset key
            // deserializes to an empty list.
            p = (ArrayList) ObjectSerializer.deserialize(prefs.getString("PositionWeightHeight", ObjectSerializer.serialize(new ArrayList<>())));
        } catch (ClassNotFoundException e) {
            // A failed deserialization is swallowed and the empty list created above is returned
            // instead.
            e.printStackTrace();
        } catch (IOException ignored) {
        }
        return p;
    }
    public void setStorLink(String storeLink) {
        editor.putString("StorLink", storeLink);
        editor.commit();
        editor.apply();
    }
    public int getProgressAll(int day, String type) {
        return prefs.getInt("progressAll_BigButt" + day + type, 0);
    }

    public void setVegan(boolean value) {
        editor.putBoolean("VeganOverBigButt", value);
        editor.commit();
        editor.apply();
    }
    public int getRestSec() {
        // Rest time defaults to 30 when setRestSec has never run.
        return prefs.getInt("rest_sec", 30);
    }
    public void setWeight(int value) {
        editor.putInt("WeightOverBigButtNew", value);
        editor.commit();
        editor.apply();
    }
    public String getOverBigButtRewarder() {
        return prefs.getString("OverBigButtRewarder", "");
    }

    public void setMiness(String miness) {
        editor.putString("MinessOverBigButt", miness);
        editor.commit();
        editor.apply();
    }
    public boolean isRewarderState() {
        return prefs.getBoolean("RewarderState", true);
    }
    public void setBlockApp(boolean blockApp) {
        editor.putBoolean("blockApp", blockApp);
        editor.commit();
        editor.apply();
    }
    public int getStep(int day, String type) {
        // The step key follows the same day+type scheme, e.g. day 5 with type "easy" gives
        // "stepOverBigButt5easy"; 0 is returned until setStep writes it.
        return prefs.getInt("stepOverBigButt" + day + type, 0);
    }
    public void setCatchType(String type){
        editor.putString("_catch_type", type);
        editor.commit();
        editor.apply();
    }
    public String getStorLink(){
        return prefs.getString("StorLink", "stor");
    }
    public void setLangClicked(boolean langClicked) {
        editor.putBoolean("click_lang", langClicked);
        editor.commit();
        editor.apply();
    }
    /**
     * A run is the first until the profile screen has saved the profile; PositionWeightHeight is
     * written only by that save.
     */
    public boolean isFirstLaunch() {
        // contains checks presence only, so even a stored empty list ends the first launch.
        return !prefs.contains("PositionWeightHeight");
    }
    public void setDataReset(boolean dataReset) {
        editor.putBoolean("data_reset", dataReset);
        editor.commit();
        editor.apply();
    }

}
