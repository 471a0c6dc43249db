// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the API is not served): the
// Activity that hosts a YouTubePlayerView; the stand-in player needs nothing more from it.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
