package com.selnevia.breastWorkout03.dialog.music;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.adapter.MusicListAdapter;
import com.selnevia.breastWorkout03.ads.AdsCache;
import com.selnevia.breastWorkout03.cls.MyService;
import com.selnevia.breastWorkout03.modle.EventHub;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

/**
 * The music dialog of the player screen.
 */
public class ConfigHelper {

    /**
     * Lists the tracks of the remote config (AdsCache.musicList) through MusicListAdapter, which
     * lists the download folder when there are none. The list's play/pause and track choice, the
     * panel's previous/next buttons and its music switch all go to the listener; it hears true when
     * the dialog shows and false when it is dismissed. A dismissed list hears no more track changes
     * or permission results.
     */
    public static void showMusicDialog(Activity activity, final MusicPanelListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_music);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final CompoundButton musicSwitch = dialog.findViewById(R.id.music_switch);
        // The stored flag is the "music on" state the player reads.
        musicSwitch.setChecked(new SettingsPrefs(activity).isMusicOn());
        final CompoundButton.OnCheckedChangeListener switchListener = (button, isChecked) ->
                listener.onMusicToggled(isChecked, (isChecked ? WorkoutHelper.PlayerAction.play : WorkoutHelper.PlayerAction.pause).toString());
        musicSwitch.setOnCheckedChangeListener(switchListener);

        MusicListAdapter adapter = new MusicListAdapter(activity, new MusicListAdapter.PlaybackListener() {
            @Override
            public void onPlayerAction(int index, WorkoutHelper.PlayerAction action) {
                // The list sends play or pause for the tapped row; the switch follows it without
                // reporting a second time.
                boolean play = action == WorkoutHelper.PlayerAction.play;
                listener.onMusicToggled(play, action.toString());
                musicSwitch.setOnCheckedChangeListener(null);
                musicSwitch.setChecked(play);
                musicSwitch.setOnCheckedChangeListener(switchListener);
            }

            @Override
            public void onTrackSelected(String track) {
                listener.onMusicSelected(track);
            }
        });
        adapter.setTracks(AdsCache.musicList);

        RecyclerView recyclerView = dialog.findViewById(R.id.music_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        dialog.findViewById(R.id.music_prev).setOnClickListener(v -> listener.onPrevious(true));
        dialog.findViewById(R.id.music_next).setOnClickListener(v -> listener.onNext(true));
        dialog.setOnDismissListener(d -> {
            if (MyService.trackListener == adapter) MyService.trackListener = null;
            EventHub.getInstance().register(null);
            listener.onShowStateChanged(false);
        });

        dialog.show();
        listener.onShowStateChanged(true);
    }
}
