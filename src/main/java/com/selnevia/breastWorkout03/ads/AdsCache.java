/*
 * Copies the state of the music and second-ad lists into AdsConfig flags and SettingsPrefs.
 * setMusicList and setSecondAdList replace their list on every call. selectActiveAd then picks
 * from the second-ad list, and saveAdToPrefs copies the first item's ad keys into both
 * SettingsPrefs and AdsConfig.
 */
package com.selnevia.breastWorkout03.ads;

import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Static holders for the music tracks and the house ads of the remote config. The flags they set
 * live in AdsConfig.
 */
public class AdsCache {

    public static List<cls_varAds> musicList;
    public static List<cls_varAds> secondAdList;

    /**
     * Returns true at the first item whose enabled and active fields are both the string "true",
     * storing its click URL in AdsConfig and prefs; it returns false for a null or empty list, or
     * when AdsConfig.myAdsEnabled is not "true".
     */
    public static Boolean selectActiveAd() {
        if (secondAdList == null || secondAdList.size() == 0) {
            return false;
        }
        if (AdsConfig.myAdsEnabled.equals("true")) {
            for (cls_varAds item : secondAdList) {

                if (item.getEnabled().equals("true") && item.getActive().equals("true")) {
                    AdsConfig.myAdsPathSmall = item.getClickUrl();

                    SettingsPrefs tempPrefs = new SettingsPrefs(App.getAppContext());
                    tempPrefs.setSmallPathIcon(AdsConfig.myAdsPathSmall);

                    return true;
                }
            }
        }
        return false;
    }

    public static void setMusicList(List<cls_varAds> list) {
        // A new list is made on each call, so a caller holding the old list keeps its contents;
        // siteFlagTwo ends "false" for null or empty input and "true" otherwise.
        musicList = new ArrayList<>();

        if (list == null || list.size() == 0) {
            AdsConfig.siteFlagTwo = "false";
            musicList.clear();
            return;
        }
        musicList.addAll(list);
        if (musicList.size() > 0) {
            AdsConfig.siteFlagTwo = "true";
        } else {
            AdsConfig.siteFlagTwo = "false";
        }

    }

    public static void setSecondAdList(List<cls_varAds> list) {
        secondAdList = new ArrayList<>();
        // Empty input sets siteEnabledFlag to "false"; a non-empty list leaves that flag
        // unchanged.
        if (list == null || list.size() == 0) {
            AdsConfig.siteEnabledFlag = "false";
            secondAdList.clear();
            return;
        }
        secondAdList.addAll(list);

    }

    public static void saveAdToPrefs(List<cls_varAds> adItemList, SettingsPrefs prefs) {
        // Only the first item is read: its title, url, subtitle, bannerUrl, label and type become
        // the app id and the banner, interstitial, rewarded, native and inter-back keys. Null or
        // empty input changes nothing.
        if (adItemList != null && adItemList.size() > 0) {
            String appId = adItemList.get(0).getTitle();
            String bannerKey = adItemList.get(0).getUrl();
            String interKey = adItemList.get(0).getSubtitle();
            String rewarderKey = adItemList.get(0).getBannerUrl();
            String nativeKey = adItemList.get(0).getLabel();
            String interBackFlag = adItemList.get(0).getType();

            prefs.setOverBigButtAppId(appId);
            prefs.setOverBigButtBanner(bannerKey);
            prefs.setOverBigButtInter(interKey);
            prefs.setOverBigButtRewarder(rewarderKey);
            prefs.setOverBigButtNative(nativeKey);
            prefs.setOverBigButtInterBack(interBackFlag);

            AdsConfig.appId = appId;
            AdsConfig.bannerKey = bannerKey;
            AdsConfig.interKey = interKey;
            AdsConfig.rewarderKey = rewarderKey;
            AdsConfig.nativeKey = nativeKey;
            AdsConfig.interBackFlag = interBackFlag;
        }
    }
}
