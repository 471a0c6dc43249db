/*
 * Robolectric tests of everything fed by the remote config: the fetch started by a connectivity
 * broadcast and what the home screen shows from it, the blocked-app tip, music downloads and
 * playback in MyService, the fallback from the exercise video screen to a web page, and the
 * branches of AdsConfig.parseAds. Each test starts a ConfigServer and points the app at it through
 * the apiBaseUrl system property, and the parse tests feed reply() JSON straight to parseAds.
 * Parsed settings land in statics of WorkoutHelper, AdsCache and AdsConfig as well as in
 * SettingsPrefs, so stopServer puts the statics back to the app's defaults after each test.
 */
package com.selnevia.breastWorkout03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.activity.Activity_Main;
import com.selnevia.breastWorkout03.activity.Activity_Play_Motion;
import com.selnevia.breastWorkout03.activity.Activity_ShowMailFood;
import com.selnevia.breastWorkout03.activity.Activity_remember;
import com.selnevia.breastWorkout03.activity.Activity_settings;
import com.selnevia.breastWorkout03.activity.Activity_VideoWebView;
import com.selnevia.breastWorkout03.activity.Activity_WebView;
import com.selnevia.breastWorkout03.activity.Activity_menu_Exercise;
import com.selnevia.breastWorkout03.activity.Activity_youtube_google;
import com.selnevia.breastWorkout03.ads.AdsCache;
import com.selnevia.breastWorkout03.ads.cls_varAds;
import com.selnevia.breastWorkout03.cls.MyService;
import com.selnevia.breastWorkout03.dialog.TipDialog;
import com.selnevia.breastWorkout03.modle.WorkoutHelper.AdsProvider;
import com.selnevia.breastWorkout03.adapter.AdRowAdapter;
import com.selnevia.breastWorkout03.ads.AdsConfig;
import com.selnevia.breastWorkout03.dialog.AdDialog;
import com.selnevia.breastWorkout03.dialog.MenuDialog;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import configserver.ConfigServer;

/** Exercise videos, background music, remote config, house ads and the kill switch against the config server stand-in, then the branches of AdsConfig.parseAds. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private ConfigServer server;

    @Before
    public void startServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        server = new ConfigServer();
        // The app builds its config requests from this property, which
        // failedFetchShowsABlockedAppItsTipAgain later overrides.
        System.setProperty("apiBaseUrl", server.url());
        // Robolectric decodes no media, and gives each test its own storage, which the app's
        // static download path (set when the class loads) must follow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        WorkoutHelper.downloadFolderPath = Environment.getExternalStoragePublicDirectory(WorkoutHelper.downloadDirName)
                + "/" + WorkoutHelper.appFolderName + "/";
    }

    @After
    public void stopServer() {
        System.clearProperty("apiBaseUrl");
        server.stop();
        // The config lives in statics: later tests start from the app's defaults.
        WorkoutHelper.adsProvider = AdsProvider.googleAds;
        AdsCache.musicList = AdsCache.secondAdList = null;
        AdsConfig.myAdsEnabled = "false";
    }

    @Test
    public void configFetchedStoredAndShownOnMain() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().visible().get();
        SettingsPrefs prefs = new SettingsPrefs(main);
        // The connectivity broadcast is what starts the fetch; the test then waits until the
        // parsed app id has been stored.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.waitFor(() -> AdsConfig.appId.startsWith("ca-app-pub"));
        assertEquals("rewarded-unit", prefs.getOverBigButtRewarder());

        // The banner shows the active house ad; it opens AdDialog with an active, enabled one.
        View banner = main.findViewById(R.id.adLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        click(banner);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdDialog);
        assertEquals("Belly Fat Workout", ((TextView) ad.findViewById(R.id.txt_title)).getText().toString());
        ad.dismiss();

        // The store button opens the store link.
        click(main.findViewById(R.id.storeLayout));
        assertEquals("https://store.example/selnevia", shadowOf(main).getNextStartedActivity().getDataString());

        // The rewarded row asks the ad network: no fill shows the failed state while it asks again.
        RecyclerView rewarded = main.findViewById(R.id.programList);
        assertTrue(rewarded.getAdapter() instanceof AdRowAdapter);
        // The rewarded row's first request gets no fill, so after 3.5 seconds it shows the failed
        // status.
        Ui.idle(3.5);
        TextView status = rewarded.getChildAt(0).findViewById(R.id.status_text);
        assertEquals(main.getString(R.string.status_failed), status.getText().toString());
        // After three more answers it stops asking; a tap asks again.
        Ui.idle(9.5);
        status.performClick();
        // The tap starts a new request, so the status goes back to in progress.
        assertEquals(main.getString(R.string.status_progress), status.getText().toString());

        // Back on the first tab: the exit menu, with an entrance animation and the non-big house ad.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.idle(1);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof MenuDialog);
        // The exit menu's show animation is read from its mShowAnim field and must be one of the
        // classes in the entrance group.
        Object anim = ReflectionHelpers.getField(menu, "mShowAnim");
        assertTrue(Arrays.asList(WorkoutHelper.getClassGroup(true)).contains(anim.getClass()));
        ViewGroup rows = menu.findViewById(R.id.ad_container);
        // Only one house ad row is shown in the exit menu.
        assertEquals(1, rows.getChildCount());
        assertEquals("Grow Taller", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());

        // A home screen opened after the fetch still shows its four level pages.
        Activity_Main next = Robolectric.buildActivity(Activity_Main.class).setup().visible().get();
        Ui.idle(1);
        // A later home screen must still build all four level pages after the config has changed
        // the statics.
        assertEquals(4, ((ViewGroup) next.findViewById(R.id.view_pager_horizontal)).getChildCount());
    }

    @Test
    public void blockedConfigShowsTipDialogThatOpensItsLink() {
        // The block flag wins over the provider flag: nothing comes back and the provider becomes
        // AdsBlock.
        assertTrue(AdsConfig.parseAds(reply("\"state_all_BLOCK_APP\":\"true\",\"state_allGoogle\":\"true\"")).isEmpty());
        assertEquals(AdsProvider.AdsBlock, WorkoutHelper.adsProvider);

        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        tip.findViewById(R.id.tip_share_txtv).performClick();
        // The tip's link is the site_stor key from reply().
        assertEquals("https://store.example/s", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void musicDialogListsConfigTracksDownloadsThemAndSwitchesTracks() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Ui.waitFor(() -> AdsCache.musicList != null);

        Activity_Play_Motion player = startPlayer();
        click(player.findViewById(R.id.btn_library_music));
        RecyclerView tracks = ShadowDialog.getLatestDialog().findViewById(R.id.music_list);
        // Both tracks come from the config's music list.
        assertEquals(2, tracks.getAdapter().getItemCount());

        // The first track asks for storage; once granted, the download is retried.
        File first = new File(WorkoutHelper.downloadFolderPath, "music_1.mp3");
        File second = new File(WorkoutHelper.downloadFolderPath, "music_2.mp3");
        // The first tap finds no storage permission and asks for it; granting it and delivering
        // the result with request code 100 retries the download.
        click(tracks.getChildAt(0).findViewById(R.id.small_play));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Ui.waitFor(first::exists);
        click(tracks.getChildAt(1).findViewById(R.id.small_play));
        Ui.waitFor(second::exists);
        // Both files exist and are not empty once their downloads finish.
        assertTrue(first.length() > 0 && second.length() > 0);

        // Play the first track, then next and previous, in MyService.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        click(tracks.getChildAt(0).findViewById(R.id.small_play));
        deliver(service);
        // cachedText holds the name of the track the service is playing.
        assertEquals("music_1.mp3", WorkoutHelper.cachedText);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.music_next));
        deliver(service);
        assertEquals("music_2.mp3", WorkoutHelper.cachedText);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.music_prev));
        deliver(service);
        assertEquals("music_1.mp3", WorkoutHelper.cachedText);

        // The closed list is no longer the service's listener.
        ShadowDialog.getLatestDialog().dismiss();
        Ui.idle(0.5);
        // Dismissing the list clears the service's listener, so the service no longer reports to a
        // closed dialog.
        assertEquals(null, MyService.trackListener);
    }

    @Test
    public void musicServiceLoopsChainsAndSkipsAFileThatFailsToLoad() throws Exception {
        // No downloads yet: the bundled music starts again when it ends.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        MediaPlayer bundled = ReflectionHelpers.getField(service.get(), "player");
        bundled.start();
        // Past the 60 second duration the bundled track completes and is started again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(bundled.isPlaying());

        // Three downloads, c.mp3 unreadable; the player asks for b.mp3 with no music list open.
        File folder = new File(WorkoutHelper.downloadFolderPath);
        folder.mkdirs();
        for (String name : new String[]{"a.mp3", "b.mp3", "c.mp3"}) new File(folder, name).createNewFile();
        // Loading c.mp3 throws, while a.mp3 and b.mp3 load though they are empty.
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(folder, "c.mp3").getAbsolutePath()), new IOException("bad file"));
        service.withIntent(command("play", "b.mp3")).startCommand(0, 1);
        assertEquals("b.mp3", WorkoutHelper.cachedText);
        // Previous plays a.mp3, whose end moves on to b.mp3.
        service.withIntent(command("prev", null)).startCommand(0, 2);
        assertEquals("a.mp3", WorkoutHelper.cachedText);
        // When a.mp3 ends the service moves on to b.mp3, the next download.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("b.mp3", WorkoutHelper.cachedText);
        // c.mp3 does not load, and is not taken for loaded; a later file still loads and plays.
        service.withIntent(command("play", "c.mp3")).startCommand(0, 3);
        // The failed load leaves b.mp3 as the current track.
        assertEquals("b.mp3", WorkoutHelper.cachedText);
        service.withIntent(command("play", "a.mp3")).startCommand(0, 4);
        assertEquals("a.mp3", WorkoutHelper.cachedText);
        // The player is read again because the service may have replaced it while loading the
        // files.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(service.get(), "player")).isPlaying());
    }

    private static Intent command(String action, String music) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyService.class).setAction(action);
        // Commands without a track, such as prev, carry only the action.
        return music == null ? intent : intent.putExtra("music", music);
    }

    @Test
    public void failedFetchShowsABlockedAppItsTipAgain() {
        // The config URL points at a local address where the fetch is expected to fail.
        System.setProperty("apiBaseUrl", "http://127.0.0.1:9/");
        new SettingsPrefs(RuntimeEnvironment.getApplication()).setBlockApp(true);
        // The block is set beforehand in both prefs and the provider, so the home screen shows the
        // tip as soon as it is created.
        WorkoutHelper.adsProvider = AdsProvider.AdsBlock;
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // After the failed fetch a new tip dialog must appear, not the dismissed first one.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != first);
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof TipDialog);
    }

    @Test
    public void aScreenResumedWithoutAStopIsTheOneAdsRefreshAgain() {
        for (Class<? extends Activity> screen : Arrays.asList(Activity_Main.class, Activity_settings.class,
                Activity_remember.class, Activity_ShowMailFood.class, Activity_menu_Exercise.class)) {
            // Every screen gets the day and type extras, so those that read them can start; the
            // others ignore them.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("day", 1).putExtra("type", "BEGINNER");
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            controller.pause().resume();
            // After a pause and resume without a stop, the resumed screen must be the one held in
            // currentActivity.
            assertSame(screen.getSimpleName(), controller.get(), WorkoutHelper.currentActivity);
        }
    }

    /** Hands the service the commands started since the last call, as Android would. */
    private static void deliver(ServiceController<MyService> service) {
        Intent command;
        // The loop drains every command started since the last call, each delivered with start id
        // 1.
        while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(command).startCommand(0, 1);
        }
    }

    @Test
    public void exerciseVideoFallsBackToTheWebPage() {
        Activity_Play_Motion player = startPlayer();
        player.findViewById(R.id.img_info).performClick();
        Intent video = shadowOf(player).getNextStartedActivity();
        String clip = video.getStringExtra("clip");
        // The clip handed to the video screen is a URL with a v= parameter.
        assertTrue(clip.contains("v="));
        Activity_youtube_google youtube = Robolectric.buildActivity(Activity_youtube_google.class, video).setup().get();
        Ui.idle(0.5);
        // The video screen finishes at once and hands the same clip to Activity_WebView.
        assertTrue(youtube.isFinishing());
        Intent web = shadowOf(youtube).getNextStartedActivity();
        assertEquals(Activity_WebView.class.getName(), web.getComponent().getClassName());
        Activity_WebView page = Robolectric.buildActivity(Activity_WebView.class, web).setup().get();
        assertEquals(clip, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        Activity_VideoWebView embedded = Robolectric.buildActivity(Activity_VideoWebView.class).setup().get();
        // The embedded video screen loads HTML data that contains the embed address rather than
        // loading a URL.
        assertTrue(shadowOf((WebView) embedded.findViewById(R.id.webView)).getLastLoadData().data.contains("youtube.com/embed/"));
    }

    @Test
    public void parseAdsPicksTheProvider() {
        List<cls_varAds> google = AdsConfig.parseAds(reply("\"state_allGoogle\":\"true\",\"data\":{\"app_key\":\"app\","
                + "\"banner_arr\":{\"state\":\"true\",\"key\":\"b\"},\"inter_arr\":{\"state\":\"false\",\"key\":\"i\"},"
                + "\"rewarder_arr\":{\"state\":\"false\",\"key\":\"r\"},\"native_arr\":{\"state\":\"true\",\"key\":\"n\"}}"));
        assertEquals(AdsProvider.googleAds, WorkoutHelper.adsProvider);
        // Disabled units come back as the string "null": inter and rewarder are off, so subtitle
        // and banner URL hold "null" while title, URL and label hold app, b and n.
        assertEquals(Arrays.asList("app", "b", "null", "null", "n"), Arrays.asList(google.get(0).getTitle(),
                google.get(0).getUrl(), google.get(0).getSubtitle(), google.get(0).getBannerUrl(), google.get(0).getLabel()));
        SettingsPrefs prefs = new SettingsPrefs(RuntimeEnvironment.getApplication());
        // The rewarder state follows the rewarder unit's flag, off here.
        assertFalse(prefs.isRewarderState());

        assertTrue(AdsConfig.parseAds(reply("\"state_allTapsle\":\"true\"")).isEmpty());
        assertEquals(AdsProvider.tapselAds, WorkoutHelper.adsProvider);
        // The second provider flag picks tapselAds and turns the rewarder state on.
        assertTrue(prefs.isRewarderState());

        assertTrue(AdsConfig.parseAds(reply("\"state_allGoogle\":\"false\"")).isEmpty());
        assertEquals(AdsProvider.ads_disable, WorkoutHelper.adsProvider);
        // Google switched off with no other provider flag leaves ads disabled and the rewarder
        // state off.
        assertFalse(prefs.isRewarderState());
    }

    @Test
    public void parseAdsStoresTheStoreLinksAndHouseAds() {
        AdsConfig.parseAds(reply("\"state_stor_site\":\"false\",\"state_youtube_link\":\"true\",\"state_allMyads\":\"true\","
                + "\"my_ads\":[{\"id\":\"1\",\"link\":\"l\",\"title\":\"t\",\"content\":\"c\",\"path\":\"p\","
                + "\"path_small\":\"s\",\"enable_myAds\":\"true\",\"enable_myAds_Big\":\"true\"}],"
                + "\"my_music\":[{\"id\":\"7\",\"title\":\"m\",\"url\":\"u\"}]"));
        SettingsPrefs prefs = new SettingsPrefs(RuntimeEnvironment.getApplication());
        assertFalse(prefs.isStorState());
        // The instagram state stays false because that link's own flag is missing from this reply.
        assertFalse(prefs.isInstagramLinkState());
        assertTrue(prefs.isYoutubeLinkState());
        assertEquals("https://youtube.example/y", prefs.getYoutubeLink());
        // A house ad's link is stored in the startTime field, and a music entry's id in priority.
        assertEquals("l", AdsCache.secondAdList.get(0).getStartTime());
        assertEquals(7, AdsCache.musicList.get(0).getPriority());
        // With one house ad enabled, an active ad can be selected.
        assertTrue(AdsCache.selectActiveAd());
        assertEquals("s", prefs.getSmallPathIcon());

        // Each link's own flag sets its state, whatever the store flag says.
        AdsConfig.parseAds(reply("\"state_stor_site\":\"false\",\"state_instagram_link\":\"true\""));
        AdsConfig.parseAds(reply("\"state_stor_site\":\"true\",\"state_instagram_link\":\"false\",\"state_youtube_link\":\"false\""));
        assertTrue(prefs.isStorState());
        assertFalse(prefs.isInstagramLinkState());
        assertFalse(prefs.isYoutubeLinkState());
    }

    @Test
    public void parseAdsWithMissingOrBadFields() {
        SettingsPrefs prefs = new SettingsPrefs(RuntimeEnvironment.getApplication());
        // Not status "200": nothing is stored.
        AdsConfig.parseAds(reply("\"state_all_BLOCK_APP\":\"true\"").replace("\"200\"", "\"500\""));
        // The non-200 reply stored no block.
        assertFalse(prefs.isAppBlocked());
        // No flags at all: no block, no house ads, no provider.
        assertTrue(AdsConfig.parseAds(reply("\"x\":0")).isEmpty());
        assertEquals(AdsProvider.ads_disable, WorkoutHelper.adsProvider);
        assertEquals("false", AdsConfig.myAdsEnabled);
        // Google on but an ad unit missing: no ad settings come back.
        assertTrue(AdsConfig.parseAds(reply("\"state_allGoogle\":\"true\",\"data\":{\"app_key\":\"app\"}")).isEmpty());
        // No store link object: parsing stops before the block flag.
        assertTrue(AdsConfig.parseAds("{\"status\":\"200\",\"state_all_BLOCK_APP\":\"true\"}").isEmpty());
        assertFalse(prefs.isAppBlocked());
    }

    /** A config reply with the three link objects and the given fields. */
    private static String reply(String fields) {
        // The status is 200 and all three link objects are on, so each test changes only the
        // fields it passes in.
        return "{\"status\":\"200\"," + fields + ",\"site_stor\":{\"state\":\"true\",\"key\":\"https://store.example/s\"},"
                + "\"instagram_link\":{\"state\":\"true\",\"key\":\"https://instagram.example/i\"},"
                + "\"youtube_link\":{\"state\":\"true\",\"key\":\"https://youtube.example/y\"}}";
    }

    /** Day 1 of the beginner plan: its exercise list, then Start. */
    private static Activity_Play_Motion startPlayer() {
        Intent day = new Intent(RuntimeEnvironment.getApplication(), Activity_menu_Exercise.class)
                .putExtra("day", 1).putExtra("type", WorkoutHelper.ProgramType.BEGINNER.toString());
        Activity_menu_Exercise list = Robolectric.buildActivity(Activity_menu_Exercise.class, day).setup().get();
        // The exercise list loads on a background thread.
        Ui.waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerView_exercises)).getAdapter() != null);
        Ui.idle(1);
        click(list.findViewById(R.id.txt_start));
        Intent start = shadowOf(list).getNextStartedActivity();
        Activity_Play_Motion player = Robolectric.buildActivity(Activity_Play_Motion.class, start).setup().get();
        Ui.idle(1);
        return player;
    }

    private static void click(View view) {
        // Every click is followed by a second of idling so the screens and dialogs it opens are
        // laid out.
        view.performClick();
        Ui.idle(1);
    }
}
