/*
 * Turns the server's JSON reply into app state and reads saved ad ids back into static fields.
 * parseAds reads string flags for app block, Google, tapsel, Appodeal and own ads. It stores link
 * settings and the block and rewarded states in SettingsPrefs, fills AdsCache with own ads and
 * music, and sets WorkoutHelper.adsProvider. It returns at most one item carrying the Google ad
 * unit keys, each read by parseAdUnit. Separately, loadSettings copies saved ids from
 * SettingsPrefs into the statics and writes the app id into the package meta-data.
 */
package com.selnevia.breastWorkout03.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.selnevia.breastWorkout03.modle.WorkoutHelper.AdsProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsConfig {
	/**
	 * Starts true and is changed only by parseAds, which mirrors the rewarder unit's state from
	 * the last Google config it reads.
	 */
	public static boolean rewardedEnabled = true;

	/**
	 * These ids are filled only by loadSettings; parseAds declares locals with the same names and
	 * never touches these fields.
	 */
	public static String appId = "";
	public static String bannerKey = "";
	public static String interKey = "";
	public static String rewarderKey = "";
	public static String nativeKey = "";
	public static String interBackFlag = "";

	public static String myAdsPathSmall = "myads path_small";

	public static String siteEnabledFlag="false";
	public static String siteFlagTwo="false";


	/**
	 * Overwritten by parseAds from the site_stor object whenever the status is 200 and
	 * state_stor_site is "true" or "false".
	 */
	public static String siteState="false";
	public static String siteKey="null";


	public static String instagramKey="null";


	public static String youtubeState="false";
	public static String youtubeKey="null";

	/**
	 * Becomes "true" only when state_allMyads is "true"; an app block forces "false".
	 */
	public static String myAdsEnabled="false";

	// Writes the given id into the AdMob application id meta-data of the app info
	private static void setAdMobAppId(final Context context, String appId) {
		try {
			Bundle bundle;
			ApplicationInfo app;
			// Without GET_META_DATA the metaData bundle is not filled; a missing package or a null
			// bundle is swallowed by the catch below.
			app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			bundle = app.metaData;
			bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
			app.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appId);
			bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
		} catch (PackageManager.NameNotFoundException | NullPointerException ignored) {
		}
	}

	/**
	 * Every exception is swallowed by the outer catch, so settings, cache and statics already
	 * written stay in place when a later key is missing. Returns one item only when
	 * state_allGoogle is "true" and every ad unit parses; otherwise it returns an empty list.
	 */
	public static List<cls_varAds> parseAds(String response) {

		List<cls_varAds> items = new ArrayList<>();
		SettingsPrefs settingsPrefs = new SettingsPrefs(App.context);

		try {
			JSONObject json = new JSONObject(response);
			if (json.getString("status").equals("200")) {

				// Each flag defaults to "false" when its key is absent and is compared as an exact
				// string, so "True" or "1" counts as neither on nor off.
				String all_BlockAppFlag="false";
				if (json.has("state_all_BLOCK_APP")) all_BlockAppFlag=json.getString("state_all_BLOCK_APP");

				String googleFlag="false";
				if (json.has("state_allGoogle")) googleFlag=json.getString("state_allGoogle");

				String AdsBackFlag="false";
				if (json.has("state_back_ads")) AdsBackFlag=json.getString("state_back_ads");


				String tapselFlag="false";
				if (json.has("state_allTapsle")) tapselFlag=json.getString("state_allTapsle");

				String myAdsFlag="false";
				if (json.has("state_allMyads")) myAdsFlag=json.getString("state_allMyads");


				String stor_state="false";
				if (json.has("state_stor_site")) stor_state=json.getString("state_stor_site");



				String instagram_state="false";
				if (json.has("state_instagram_link")) instagram_state=json.getString("state_instagram_link");

				String youtube_state="false";
				if (json.has("state_youtube_link")) youtube_state=json.getString("state_youtube_link");



				String allAppodealState="false";
				if (json.has("state_allAppodeal")) allAppodealState=json.getString("state_allAppodeal");

				// The inner object is read for both "true" and "false", so the link is stored even
				// when the feature is off. The saved on/off comes from state_stor_site, not from
				// the inner state field. A missing site_stor key throws and ends parsing here.
				if(stor_state.equals("true") || stor_state.equals("false") ) {

					String dataArrStor = json.getString("site_stor");
					JSONObject objStor = new JSONObject(dataArrStor);
					 siteState= objStor.getString("state");
					siteKey = objStor.getString("key");

					settingsPrefs.setStorLink(siteKey);

					if(stor_state.equals("true")){
						settingsPrefs.setStorState(true);
					}else {
						settingsPrefs.setStorState(false);
					}
				}


				// Same pattern as the site link: the link is always saved, and its state comes
				// from the outer flag.
				if(instagram_state.equals("true") || instagram_state.equals("false") ) {

					String dataArrInstagram = json.getString("instagram_link");
					JSONObject objInstagram = new JSONObject(dataArrInstagram);
					String instagramState= objInstagram.getString("state");
					instagramKey = objInstagram.getString("key");


					settingsPrefs.setInstagramLink(instagramKey);

					if(instagram_state.equals("true")){
						settingsPrefs.setInstagramLinkState(true);
					}else {
						settingsPrefs.setInstagramLinkState(false);
					}
				}


				if(youtube_state.equals("true") || youtube_state.equals("false") ) {

					String dataArrYoutube = json.getString("youtube_link");
					JSONObject objYoutube = new JSONObject(dataArrYoutube);
					 youtubeState= objYoutube.getString("state");
					 youtubeKey = objYoutube.getString("key");

					settingsPrefs.setYoutubeLink(youtubeKey);

					if(youtube_state.equals("true")){
						settingsPrefs.setYoutubeLinkState(true);
					}else {
						settingsPrefs.setYoutubeLinkState(false);
					}
				}


				// A block wins over everything after it: own ads and the provider take their block
				// values, and an empty list is returned before the cache or ad units are touched.
				if(all_BlockAppFlag.equals("true")){
					settingsPrefs.setBlockApp(true);
					myAdsEnabled= "false";
					WorkoutHelper.adsProvider= AdsProvider.AdsBlock;
					return items;
				}else {
					settingsPrefs.setBlockApp(false);
				}


				if(myAdsFlag.equals("true") ){
					myAdsEnabled= "true";
				}else {
					myAdsEnabled= "false";
				}


				List<cls_varAds> secondAdList = new ArrayList<>();
				List<cls_varAds> musicList = new ArrayList<>();
				// Own ads map JSON fields onto setters of other names, e.g. title to setCode, link
				// to setStartTime and path_small to setClickUrl; readers of AdsCache get the
				// fields under those names.
				if(myAdsFlag.equals("true") ){
					JSONArray dataArr = json.getJSONArray("my_ads");
					for (int i = 0; i < dataArr.length (); i++) {
						JSONObject obj = dataArr.getJSONObject(i);
						String idString = obj.getString("id");
						String link = obj.getString("link");
						String title = obj.getString("title");
						String content = obj.getString("content");
						String path = obj.getString("path");
						String path_small = obj.getString("path_small");
						String enable_myAds = obj.getString("enable_myAds");
						String enable_myAds_Big = obj.getString("enable_myAds_Big");


						cls_varAds item = new cls_varAds();
						item.setCode(title);
						item.setTag(content);  // text
						item.setStartTime(link);

						item.setExtra(path);
						item.setClickUrl(path_small);
						item.setEnabled(enable_myAds);
						item.setActive(enable_myAds_Big);
						secondAdList.add(item);
					}
					AdsCache.setSecondAdList(secondAdList);
					// my_music is read only in this branch, so music is cached only when own ads
					// are on. A non-numeric id makes parseInt throw and stops all later parsing.
					JSONArray dataArrMusic = json.getJSONArray("my_music");
					for (int i = 0; i < dataArrMusic.length (); i++) {
						JSONObject obj = dataArrMusic.getJSONObject(i);
						String idString = obj.getString("id");
						String name = obj.getString("title");
						String url = obj.getString("url");

						cls_varAds item = new cls_varAds();
						item.setPriority(Integer.parseInt(idString));
						item.setCode(name);
						item.setStartTime(url);

						musicList.add(item);
					}
					AdsCache.setMusicList(musicList);
				}else if(myAdsFlag.equals("false")){
					secondAdList.clear();
					AdsCache.setSecondAdList(secondAdList);
				}



				// Example: google "false", tapsel "false", appodeal "true" fails the first test
				// and passes the second, setting ads_disable and rewarder off. It then falls
				// through to the Appodeal branch below, which ends with provider tapselAds and
				// rewarder on.
				if( googleFlag.equals("false") && tapselFlag.equals("false") && allAppodealState.equals("false") ){
					WorkoutHelper.adsProvider= AdsProvider.ads_disable;
					settingsPrefs.setRewarderState(false);
					return items;
				}else if(tapselFlag.equals("false") && googleFlag.equals("false") ){
					WorkoutHelper.adsProvider= AdsProvider.ads_disable;
					settingsPrefs.setRewarderState(false);
				}

				// Google takes precedence: when it is "true", the tapsel and Appodeal branches are
				// skipped.
				if(googleFlag.equals("true")){
					WorkoutHelper.adsProvider= AdsProvider.googleAds;
					JSONObject jsonObject;
					String dataArr = json.getString("data");
					jsonObject = new JSONObject(dataArr);

					String appAdmobId = jsonObject.getString("app_key");


					ArrayList<AdsConfig.AdUnitInfo> bannerList = parseAdUnit(jsonObject, "banner_arr");
					// A unit's key is kept only when its state is "true", otherwise the string
					// "null"; e.g. state "false" with key "x" yields "null". A missing unit leaves
					// the list empty, so get(0) throws and the method returns an empty list.
					String bannerFlag = bannerList.get(0).state;
					String bannerKey = "null";
					if(bannerFlag.equals("true")) bannerKey = bannerList.get(0).key;
					bannerList.clear();

					ArrayList<AdsConfig.AdUnitInfo> interList = parseAdUnit(jsonObject, "inter_arr");
					String interFlag = interList.get(0).state;
					String interKey = "null";
					if(interFlag.equals("true")) interKey = interList.get(0).key;
					interList.clear();

					ArrayList<AdsConfig.AdUnitInfo> rewarderList = parseAdUnit(jsonObject, "rewarder_arr");
					String rewarderFlag = rewarderList.get(0).state;
					String rewarderKey = "null";
					if(rewarderFlag.equals("true")) rewarderKey = rewarderList.get(0).key;

					// "false" turns rewarded ads off in both the static and the prefs; any other
					// state turns them on.
					if(rewarderList.get(0).state.equals("false")){
						rewardedEnabled= false;
						settingsPrefs.setRewarderState(false);
					}else{
						rewardedEnabled= true;
						settingsPrefs.setRewarderState(true);
					}

					rewarderList.clear();

					ArrayList<AdsConfig.AdUnitInfo> nativeList = parseAdUnit(jsonObject, "native_arr");
					String nativeFlag = nativeList.get(0).state;
					String nativeKey = "null";
					if(nativeFlag.equals("true")) nativeKey = nativeList.get(0).key;

					// The single returned item carries the ids through reused setters: title holds
					// the app id, url the banner, subtitle the inter, bannerUrl the rewarder,
					// label the native key and type the back-ads flag.
					cls_varAds item = new cls_varAds();

					item.setTitle(appAdmobId);
					item.setUrl(bannerKey);
					item.setSubtitle(interKey);
					item.setBannerUrl(rewarderKey);
					item.setLabel(nativeKey);
					item.setType(AdsBackFlag);
					items.add(item);
				}else if(tapselFlag.equals("true")){
					WorkoutHelper.adsProvider= AdsProvider.tapselAds;
					settingsPrefs.setRewarderState(true);
				} else if(allAppodealState.equals("true")){
					// Appodeal also selects tapselAds as the provider.
					WorkoutHelper.adsProvider= AdsProvider.tapselAds;
					settingsPrefs.setRewarderState(true);
				}

			}

		} catch (Exception e) {

		}
		return items;
	}

	/**
	 * Returns zero or one entries; a missing key or bad JSON is swallowed and yields an empty
	 * list, which callers hit as an exception on get(0).
	 */
	private static  ArrayList<AdsConfig.AdUnitInfo> parseAdUnit(JSONObject jsonObject, String type) {
		ArrayList<AdUnitInfo> list = new ArrayList<>();
		try {
			String dataArr = jsonObject.getString(type);
			JSONObject obj = new JSONObject(dataArr);
			String state = obj.getString("state");
			String keyID = obj.getString("key");
			AdsConfig.AdUnitInfo adUnitInfo = new AdsConfig.AdUnitInfo();
			adUnitInfo.state = state;
			adUnitInfo.key = keyID;

			list.add(adUnitInfo);

		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * Until this runs, the static ad ids keep their empty-string defaults.
	 */
	public static void loadSettings(Context context) {
		SettingsPrefs settings = new SettingsPrefs(context);
		appId = settings.getOverBigButtAppId();
		setAdMobAppId(context, appId);
		bannerKey = settings.getOverBigButtBanner();
		interKey = settings.getOverBigButtInter();
		rewarderKey = settings.getOverBigButtRewarder();
		nativeKey = settings.getOverBigButtNative();
		interBackFlag = settings.getOverBigButtInterBack();
	}




	/**
	 * Holds one ad unit's state string and key, as read by parseAdUnit.
	 */
	private static class AdUnitInfo {
		private String state;
		private String key;
	}
}
