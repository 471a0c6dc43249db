// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the API is not served):
// why a player could not start. The stand-in player always reports SERVICE_MISSING.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
