/*
 * Plays one video in an embedded YouTube player, with title and description text taken from the
 * launching intent. attachBaseContext applies the stored language, right-to-left state and fonts
 * before any view is built. onCreate reads the "title", "info" and "clip" extras, takes the video
 * id from the clip URL's "v" query parameter and starts player initialization. On success the
 * video is cued and played. On failure a toast is shown and the clip URL is handed to
 * Activity_WebView instead.
 */
package com.selnevia.breastWorkout03.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.VideoIds;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_youtube_google extends YouTubeBaseActivity {


    TextView titleView;
    TextView infoView;
    TextView extraView;

    /**
     * The "v" query parameter of clipUrl; for a clip whose query is v=abc this is abc, and it is
     * null when the URL has no v parameter.
     */
    private String videoId;
    /**
     * Full URL from the "clip" extra, kept for the web view fallback.
     */
    private String clipUrl;
    private SettingsPrefs preferences;


    /**
     * Must run after setContentView; it only changes alignment for right-to-left languages and
     * otherwise leaves the layout's own gravity.
     */
    private void initTextViews() {

        extraView = findViewById(R.id.progressText);
        titleView = findViewById(R.id.videoTitle);
        infoView = findViewById(R.id.info2);


        if (WorkoutHelper.isRtlLanguage) {

            titleView.setGravity(Gravity.RIGHT);
            infoView.setGravity(Gravity.RIGHT);
            extraView.setGravity(Gravity.RIGHT);

        }

    }

    private void playVideo() {

        try
        {
            YouTubePlayerView youTubeView =  findViewById(R.id.details_video);

            youTubeView.initialize(VideoIds.developerKey, new YouTubePlayer.OnInitializedListener() {

                @Override

                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean restored) {

                    // cueVideo loads the video without starting it, and play then starts playback.
                    youTubePlayer.cueVideo(videoId);

                    youTubePlayer.play();

                }

                @Override

                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {


                    // The toast text is result.toString() followed by a fixed message.
                    Toast.makeText(getApplicationContext(), result.toString()+ "Not Find Youtue App [ Install Youtube Application] " , Toast.LENGTH_LONG).show();


                    // Fall back to playing the clip in a web view
                    finish();

                    Intent intent = new Intent(Activity_youtube_google.this, Activity_WebView.class);
                    // Concatenating with "" turns a null clipUrl into the text "null" rather than
                    // a null extra.
                    intent.putExtra("url_youtube", ""+clipUrl);
                    // The web view is started with NEW_TASK and SINGLE_TOP flags, after finish has
                    // already been requested for this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });
        }
        catch (Exception e){

        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {

        // Runs before onCreate, so the preferences are built from newBase, and the RTL state is
        // ready for initTextViews.
        if (preferences == null) preferences = new SettingsPrefs(newBase);
        WorkoutHelper.updateRtlState(preferences);
        WorkoutHelper.initFonts();
        WorkoutHelper.wrapLocale(newBase, preferences.getLangName());

        Context context;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            context = ViewPumpContextWrapper.wrap(newBase);
        }
        else {
            context = CalligraphyContextWrapper.wrap(newBase);
        }
        super.attachBaseContext(context);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

        // Leaving by Back finishes the screen and then sets WorkoutHelper.returnedFromVideo to true.
        WorkoutHelper.returnedFromVideo = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);

        initTextViews();


        Bundle extras = getIntent().getExtras();



        // Without extras nothing is shown and playVideo is not called, so the screen keeps only
        // its empty layout.
        if(extras !=null)
        {
            String title = extras.getString("title");
            String info = extras.getString("info");
            clipUrl = extras.getString("clip");
            videoId = Uri.parse(clipUrl).getQueryParameter("v");


            titleView.setText(title);
            infoView.setText(info);



            playVideo();

        }


    }
}
