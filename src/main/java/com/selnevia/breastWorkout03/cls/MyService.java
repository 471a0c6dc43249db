/*
 * Background music service: on creation it loads the bundled track, which loops or, when the
 * download folder holds files, hands over to them. Each start intent carries a player action and
 * optionally a file name; the service loads that file from the download folder, then plays, pauses
 * or steps to the next or previous file. Each step relists the folder in case-insensitive order,
 * so positions sent to the static trackListener agree across calls. WorkoutHelper.cachedText and
 * lastIndex are shared state, reset when the service is destroyed.
 */
package com.selnevia.breastWorkout03.cls;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MyService extends Service {

    /**
     * The one active player; releasePlayer runs before each replacement so the old native player
     * is freed first.
     */
    private MediaPlayer player = null;
    /**
     * Name of the current file in the download folder; empty means the bundled music, and playNext
     * and playPrevious find their position from it.
     */
    private String track = "";
    /**
     * Static, so a screen can register without binding; it hears each new position and file name,
     * and null means nobody listens.
     */
    public static TrackListener trackListener;

    public interface TrackListener {
        void onTrackChanged(int item, String name);
    }

    /** Set on every player of a chosen or downloaded track, so its end moves on to the next file. */
    private final MediaPlayer.OnCompletionListener playNextOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playNext();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;};

    @Override
    public void onCreate() {
        try {
            if (track.equals("")) {
                releasePlayer();
                // MediaPlayer.create returns an already prepared player, so start can be called on
                // it without prepare.
                player = MediaPlayer.create(this, R.raw.app_music);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            // When the bundled music ends, it hands over to the downloads if the
                            // folder has any files, and otherwise starts again and loops, also
                            // when there is no folder yet (null).
                            String[] listFiles = new File(WorkoutHelper.downloadFolderPath).list();
                            if (listFiles != null && listFiles.length > 0) {
                                player.setLooping(false);
                                playNext();
                            } else {
                                player.setLooping(true);
                                player.start();
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            } else {
                player = new MediaPlayer();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action;
        try {
            // Intents without extras skip loading and only apply their action to the current
            // player.
            if (intent.getExtras() != null) {
                track = intent.getExtras().getString("music");

                if (track.equals("") == false) {
                    // A null listing means the folder does not exist; then no file is loaded,
                    // though the completion listener below is still set.
                    String[] listFiles = new File(WorkoutHelper.downloadFolderPath).list();
                    if (listFiles != null) {
                        List<String> all = new ArrayList<>(Arrays.asList(listFiles));
                        Collections.sort(all, String.CASE_INSENSITIVE_ORDER);
                        // throws for an unknown action, skipping the rest
                        WorkoutHelper.PlayerAction.valueOf(intent.getAction());
                        // pos is -1 when the name is not in the listing, and the listener receives
                        // it unchanged.
                        int pos = all.indexOf(track);
                        if (trackListener != null)
                            trackListener.onTrackChanged(pos, track);

                        // cachedText names the file already loaded. Asking for the same name
                        // again keeps the current player and its position, so play or pause
                        // resumes instead of restarting. It is set once the file is prepared.
                        if ((track.equals(WorkoutHelper.cachedText)) == false) {
                            releasePlayer();
                            player = new MediaPlayer();
                            File dir = new File(WorkoutHelper.downloadFolderPath); // the dir where files are stored
                            File file = new File(dir, track);
                            player.setDataSource(file.getAbsolutePath());
                            player.prepare();
                            WorkoutHelper.cachedText = track;
                        }

                    }
                    // Replaces the bundled music's looping listener, so once a chosen file ends,
                    // playback moves on through the folder.
                    player.setOnCompletionListener(playNextOnCompletion);
                }
            }
            // Actions are compared by name; one that matches none of the four does nothing.
            action = intent.getAction();
            if (action.equals(WorkoutHelper.PlayerAction.play.toString())) {
                if ((player.isPlaying()) == false) {
                    player.start();
                }
            } else if (action.equals(WorkoutHelper.PlayerAction.pause.toString())) {
                if (player.isPlaying()) {
                    player.pause();
                }
            } else if (action.equals(WorkoutHelper.PlayerAction.next.toString())) {
                playNext();
            } else if (action.equals(WorkoutHelper.PlayerAction.prev.toString())) {
                playPrevious();
            }
        } catch (Exception ex) {
        }

        // Returns the default start mode of Service; any failure above has already been swallowed
        // by the catch.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Clearing cachedText makes a later service instance load the file again instead of
        // trusting a name tied to the released player.
        WorkoutHelper.lastIndex = -1;
        WorkoutHelper.cachedText = "";
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            // stop throws for a player that never got prepared; release works in any state.
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            // Nulling the field lets the null check above skip a second release.
            player = null;
        }
    }

    // Play Next
    private void playNext() {
        try {
            String[] listFiles = new File(WorkoutHelper.downloadFolderPath).list();
            if (listFiles != null) {
                List<String> all = new ArrayList<>(Arrays.asList(listFiles));
                Collections.sort(all, String.CASE_INSENSITIVE_ORDER);
                // Example: files b.mp3, A.mp3, c.mp3 sort to A.mp3, b.mp3, c.mp3; from b.mp3
                // newPos is 2 and c.mp3 plays. From c.mp3 newPos 3 is past the end, nothing
                // changes and playback stops there. From the bundled music pos is -1, so newPos 0
                // picks the first file.
                int pos = all.indexOf(track);
                int newPos = pos + 1;
                if (all.size() > 0) {
                    if (newPos < all.size()) {
                        releasePlayer();
                        player = new MediaPlayer();
                        track = all.get(newPos);
                        if (trackListener != null) {
                            trackListener.onTrackChanged(newPos, track);
                        }
                        File file = new File(WorkoutHelper.downloadFolderPath, track);
                        player.setDataSource(file.getAbsolutePath());

                        // prepare blocks until the file is ready; if it throws, the catch leaves
                        // the new player unstarted and track already pointing at the new name.
                        player.prepare();
                        WorkoutHelper.cachedText = track;
                        player.start();
                        // Chaining the same listener makes the folder play through to its last
                        // file.
                        player.setOnCompletionListener(playNextOnCompletion);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    // Play Previous
    private void playPrevious() {
        try {
            String[] listFiles = new File(WorkoutHelper.downloadFolderPath).list();
            if (listFiles != null) {
                List<String> all = new ArrayList<>(Arrays.asList(listFiles));
                Collections.sort(all, String.CASE_INSENSITIVE_ORDER);
                int pos = all.indexOf(track);
                // From the first file newPos is -1 and nothing happens; from the bundled music pos
                // -1 gives -2, so previous never leaves it.
                int newPos = pos - 1;
                if (all.size() > 0) {
                    if (newPos >= 0) {
                        releasePlayer();
                        player = new MediaPlayer();
                        track = all.get(newPos);
                        if (trackListener != null) {
                            trackListener.onTrackChanged(newPos, track);
                        }
                        File file = new File(WorkoutHelper.downloadFolderPath, track);
                        player.setDataSource(file.getAbsolutePath());
                        player.prepare();
                        WorkoutHelper.cachedText = track;
                        player.start();
                        player.setOnCompletionListener(playNextOnCompletion);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

}
