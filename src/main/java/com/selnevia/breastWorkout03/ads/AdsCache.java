package com.selnevia.breastWorkout03.ads;

import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Static holders for the two ad lists. The flags they set live in AdsConfig.
 */
public class AdsCache {

    public static List<cls_varAds> adList;
    public static List<cls_varAds> secondAdList;

    /**
     * Returns true only if myAdsEnabled is "true" and some entry has enabled and active both
     * exactly "true". The first such entry's click URL is stored in AdsConfig and prefs.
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

    /**
     * Always replaces the list with a new one, so later changes to the caller's list are not seen
     * here. siteFlagTwo is "true" only for a non-empty list.
     */
    public static void setAdList(List<cls_varAds> list) {
        adList = new ArrayList<>();

        if (list == null || list.size() == 0) {
            AdsConfig.siteFlagTwo = "false";
            adList.clear();
            return;
        }
        adList.addAll(list);
        if (adList.size() > 0) {
            AdsConfig.siteFlagTwo = "true";
        } else {
            AdsConfig.siteFlagTwo = "false";
        }

    }

    /**
     * A null or empty list sets siteEnabledFlag to "false"; a non-empty list leaves that flag as
     * it was.
     */
    public static void setSecondAdList(List<cls_varAds> list) {
        secondAdList = new ArrayList<>();
        if (list == null || list.size() == 0) {
            AdsConfig.siteEnabledFlag = "false";
            secondAdList.clear();
            return;
        }
        secondAdList.addAll(list);

    }

    /**
     * Uses only the first entry. A null or empty list leaves prefs and AdsConfig unchanged. Each
     * value goes both to prefs, which outlive the process, and to AdsConfig for the running app.
     */
    public static void saveAdToPrefs(List<cls_varAds> adItemList, SettingsPrefs prefs) {
        if (adItemList != null && adItemList.size() > 0) {
            String mAppId = adItemList.get(0).getTitle();
            String mCachedFirst = adItemList.get(0).getUrl();
            String mCachedSecond = adItemList.get(0).getSubtitle();
            String mCachedThird = adItemList.get(0).getBannerUrl();
            String mCachedFourth = adItemList.get(0).getLabel();
            String mCachedFifth = adItemList.get(0).getType();

            prefs.setOverBigButtAppId(mAppId);
            prefs.setOverBigButtBanner(mCachedFirst);
            prefs.setOverBigButtInter(mCachedSecond);
            prefs.setOverBigButtRewarder(mCachedThird);
            prefs.setOverBigButtNative(mCachedFourth);
            prefs.setOverBigButtInterBack(mCachedFifth);

            AdsConfig.appId = mAppId;
            AdsConfig.cachedFirst = mCachedFirst;
            AdsConfig.cachedSecond = mCachedSecond;
            AdsConfig.cachedThird = mCachedThird;
            AdsConfig.cachedFourth = mCachedFourth;
            AdsConfig.cachedFifth = mCachedFifth;
        }
    }
}
