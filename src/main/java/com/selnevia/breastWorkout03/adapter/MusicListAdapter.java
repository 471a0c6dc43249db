/*
 * Shows a list of music tracks and lets each row download, play or pause its track. The rows come
 * from a remote list of cls_varAds entries or, when that list is empty, from the mp3 files found
 * in the download folder. A tap either starts a DownloadManager download through RxDownloader or
 * tells the PlaybackListener which track to select and whether to play or pause it. MyService
 * reports track changes through onTrackChanged, which stores the row index in the shared
 * WorkoutHelper.lastIndex. bindState reads that index together with the music-on setting to decide
 * which row shows the pause icon.
 */
package com.selnevia.breastWorkout03.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.rxdownloader.RxDownloader;
import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.ads.cls_varAds;
import com.selnevia.breastWorkout03.cls.MyService;
import com.selnevia.breastWorkout03.modle.EventHub;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicViewHolder> implements EventHub.Listener, MyService.TrackListener {

    /**
     * The last tapped row of this list; retryDownload uses them.
     */
    private int selectedPosition;
    private MusicViewHolder selectedHolder;
    //set permissions
    private static String[] permissions = new String[] {

            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };
    private Context context;
    private List<cls_varAds> tracks;
    /**
     * Names of the files in musicDir, sorted by refreshFiles; they are the rows when tracks is
     * empty, and in remote mode they decide whether a track counts as downloaded.
     */
    private ArrayList<String> files;
    private SettingsPrefs settings;
    /**
     * Cached music-on setting, re-read on each tap and each bind; playTrack uses it to choose
     * between play and pause.
     */
    private boolean playing;
    private File musicDir;
    public PlaybackListener listener;

    public MusicListAdapter(Context context, PlaybackListener listener) {

        this.tracks = new ArrayList<cls_varAds>();
        this.files = new ArrayList<String>();
        this.musicDir = new File(WorkoutHelper.downloadFolderPath);
        this.context = context;
        // Registers with EventHub and becomes the static MyService.trackListener, so the adapter
        // constructed last is the one MyService calls back.
        EventHub.getInstance().register(this);
        this.listener = listener;
        MyService.trackListener = this;

        // musicDir and files must be assigned before this scan, since refreshFiles reads both.
        this.refreshFiles();

        settings = new SettingsPrefs(context);
        playing = settings.isMusicOn();
    }

    public static void ensureMusicDir() {

        File dir = new File(WorkoutHelper.downloadFolderPath);

        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * Replaces the remote list without redrawing; rows change only after a later
     * notifyDataSetChanged. A non-empty list puts every row method into remote mode.
     */
    public void setTracks(List<cls_varAds> tracks) {
        this.tracks = tracks;
    }

    @Override
    public void retryDownload() {
        // Restarts the download for the row last tapped; selectedHolder and selectedPosition are
        // set only by the play button's click handler.
        downloadTrack(selectedHolder, selectedPosition);
    }

    @Override
    public void onTrackChanged(int index, String track) {

        // Maps the track name to a row index for the current mode. Remote names are built as
        // music_<priority>.mp3 in list order, so priority 7 at row 2 maps "music_7.mp3" to 2. A
        // name not in the list gives -1, and with both lists empty the service's index is kept.
        if (tracks != null && tracks.size() > 0) {

            ArrayList<String> sources = new ArrayList<>();
            for (cls_varAds varAds : tracks) {
                String source = "music_" + varAds.getPriority() + ".mp3";
                sources.add(source);
            }
            index = sources.indexOf(track);
        } else if (files != null && files.size() > 0) {

            index = files.indexOf(track);
        }

        // bindState and playTrack read this index; the redraw below moves the pause icon to this
        // row, and -1 leaves no row paused.
        WorkoutHelper.lastIndex = index;
        listener.onTrackSelected(track);

        notifyDataSetChanged();
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView subtitle;
        private AVLoadingIndicatorView loader;
        private ImageView playButton;

        public MusicViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            loader = (AVLoadingIndicatorView) itemView.findViewById(R.id.loader);
            playButton = (ImageView) itemView.findViewById(R.id.small_play);

        }
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.music_item, parent, false);

        return new MusicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MusicViewHolder holder, final int position) {

        holder.subtitle.setText("  ");
        holder.playButton.setImageResource(R.drawable.ic_action_play_dark);

        // Remote rows show "Music " plus the priority, e.g. "Music 3"; local rows show the file
        // name.
        holder.title.setText((tracks != null && tracks.size() > 0) ? "Music " + tracks.get(position).getPriority() : files.get(position));

        //set current state
        bindState(holder, position);

        // Handlers **********************************************************************************************************************
        holder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //set current holder and selected position
                selectedPosition = position;
                selectedHolder = holder;
                // Re-read so playTrack decides play or pause from the current setting rather than
                // the one cached at bind time.
                playing = settings.isMusicOn();

                String track;

                if (tracks != null && tracks.size() > 0) {

                    //Check if file is there
                    if (!isDownloaded(tracks, position)) {

                        // A "false" tag marks a download already started from this row, so further
                        // taps while it runs start nothing. A fresh row has no tag and starts its
                        // download. onComplete and onError set the tag back to "true".
                        if (holder.playButton.getTag() != "false") {

                            downloadTrack(holder, position);
                        }

                        holder.playButton.setTag("false");

                        // The tap ends here; playback only happens on a later tap, once the
                        // downloaded file appears in files.
                        return;
                    }

                    // Same name downloadTrack gives the saved file, so the listener receives the
                    // downloaded file's name.
                    track = "music_" + tracks.get(position).getPriority() + ".mp3";


                } else {
                    track = files.get(position);
                }

                playTrack(track, position);
            }
        });
    }
    // END Handlers ..................................................................

    private void playTrack(String track, int position) {
        // Sends the track and then a play or pause action. Tapping the row at
        // WorkoutHelper.lastIndex while music is on sends pause: with lastIndex 2, a tap on row 2
        // pauses. Any other row, or music off, sends play.
        listener.onTrackSelected(track);

        //set playback button state
        listener.onPlayerAction(position, (position == WorkoutHelper.lastIndex && playing) ? WorkoutHelper.PlayerAction.pause : WorkoutHelper.PlayerAction.play);

        notifyDataSetChanged();
    }

    /**
     * Collects every entry of permissions that is not granted. If any is missing, it requests them
     * with request code 100 and returns false at once without waiting for the answer; context must
     * then be an Activity for the cast. It returns true only when all are granted.
     */
    public static boolean checkStoragePermission(Context context) {

        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String permission : permissions) {
            int status = androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
            if (status != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {

            Activity activity = (Activity) context;

            ActivityCompat.requestPermissions(activity,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    100);

            return false;
        }

        return true;
    }

    private void downloadTrack(final MusicViewHolder holder, int position) {

        // Without permission the download is not started on this call; only the permission request
        // is made.
        if (checkStoragePermission(context)) {

            //Make sure the directory exists
            ensureMusicDir();

            RxDownloader downloader = new RxDownloader(context);

            // The value returned by getStartTime is parsed as the download URI.
            Uri uri = Uri.parse(tracks.get(position).getStartTime());

            DownloadManager.Request req = new DownloadManager.Request(uri);
            // Allows Wi-Fi and mobile data, and keeps a notification when the download completes.
            req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            req.setTitle("music Sport !!!");
            req.setVisibleInDownloadsUi(true);
            req.allowScanningByMediaScanner();
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            String fileName = "music_" + tracks.get(position).getPriority() + ".mp3";
            // Saved as music_<priority>.mp3 under /selnevia in the public directory named by
            // WorkoutHelper.downloadDirName; isDownloaded and the click handler look for this same
            // name.
            req.setDestinationInExternalPublicDir(WorkoutHelper.downloadDirName, "/selnevia/" + fileName);

            // Callbacks are delivered on the main thread so they can change the row's views.
            downloader.download(req)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {


                        @Override
                        public void onSubscribe(Disposable disposable) {
                            //show loading icon
                            holder.playButton.setImageResource(R.drawable.ic_action_load);
                        }

                        @Override
                        public void onNext(String path) {

                        }

                        @Override
                        public void onComplete() {

                            try {
                                holder.playButton.setImageResource(R.drawable.ic_action_play_light);

                                //read directory; files with "-" in the name are duplicates
                                File[] fileList = musicDir.listFiles();

                                // reset buttontag
                                holder.playButton.setTag("true");

                                //remove duplicate files
                                for (File file : fileList) {

                                    if (file.getName().contains("-")) {
                                        file.delete();
                                    }
                                }

                                //refresh data
                                refreshFiles();
                                // After the rescan above, the redraw lets isDownloaded find the
                                // new file, so bindState gives the row the light play icon.
                                notifyDataSetChanged();

                            } catch (Exception ignored) {

                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            e.printStackTrace();

                            // The refresh icon marks a failed download; resetting the tag lets the
                            // next tap start it again.
                            holder.playButton.setImageResource(R.drawable.ic_action_refresh);
                            holder.playButton.setTag("true");


                        }
                    });
        }
    }


    @Override
    public int getItemCount() {
        // A non-empty remote list decides the count; otherwise the local file count is used, and 0
        // when both are empty.
        if (tracks != null && tracks.size() > 0) {
            return tracks.size();
        } else if (files != null && files.size() > 0) {
            return files.size();
        } else {
            return 0;
        }
    }

    private boolean isDownloaded(List<cls_varAds> tracks, int position) {

        // With no local files nothing counts as downloaded. With files but no remote list (local
        // mode) every row counts as downloaded. Otherwise the row's music_<priority>.mp3 must
        // equal a listed name exactly.
        if (files == null || files.size() == 0) {
            return false;
        }

        if (tracks == null || tracks.size() == 0) {
            return true;
        }

        String source = "music_" + tracks.get(position).getPriority() + ".mp3";

        for (String file : files) {

            if (file.equals(source)) {

                return true;
            }
        }
        return false;
    }

    private void refreshFiles() {
        if (files != null) {
            files.clear();
        }
        // list() returns null when the folder is missing or unreadable, which leaves files empty.
        // Names are sorted ignoring case, so "A.mp3", "b.mp3", "C.mp3" keep that order.
        String[] sources = musicDir.list();

        if (sources != null) {
            files.addAll(Arrays.asList(sources));
            Collections.sort(files, String.CASE_INSENSITIVE_ORDER);
        }
    }

    private void bindState(MusicViewHolder holder, int position) {

        holder.loader.setVisibility(View.INVISIBLE);
        // A new SettingsPrefs is read on every bind so the icon follows the current music setting.
        playing = (settings = new SettingsPrefs(context)).isMusicOn();

        if (!isDownloaded(tracks, position)) {
            holder.playButton.setImageResource(R.drawable.ic_action_play_dark);
        } else {

            // Only the row at WorkoutHelper.lastIndex gets the pause icon and visible loader, and
            // only while music is on; downloaded rows otherwise show the light play icon.
            if (WorkoutHelper.lastIndex == position && playing) {
                //show loading icon // playButton = pause !
                holder.playButton.setImageResource(R.drawable.ic_action_pause);
                holder.loader.setVisibility(View.VISIBLE);
            } else {
                //hide loading icon // playButton = play !
                holder.playButton.setImageResource(R.drawable.ic_action_play_light);
                holder.loader.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Implemented by the owner to receive the chosen track name and the play or pause decision for
     * a row index.
     */
    public interface PlaybackListener {

        void onPlayerAction(int index, WorkoutHelper.PlayerAction action);

        void onTrackSelected(String track);
    }
}
