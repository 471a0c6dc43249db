/*
 * Shows a single row that reflects the ad held in App.loadedAd and lets the user start a load, or
 * make a request with openNow set, by tapping the status text. Binding shows the ready text when
 * an ad is already held, else requests one without opening it. App.requestAd answers through
 * App.AdCallback, whose loading, loaded, retry, error and closed calls drive the progress bar, the
 * status text and the two listeners. The progress bar lives on the adapter but is filled in by the
 * holder's constructor. Its visibility doubles as the in-flight flag the tap handler reads.
 */
package com.selnevia.breastWorkout03.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.cls.ProgramCallback;
import com.selnevia.breastWorkout03.modle.App;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

@SuppressLint("InflateParams")
public class AdRowAdapter extends RecyclerView.Adapter<AdRowAdapter.AdViewHolder> {
    /**
     * Told with true when an ad requested through this row reports onClosed.
     */
    public OnAdResultListener listener;
    private Activity activity;
    /**
     * Receives Boolean.TRUE from hideProgress, which runs when onRetry has used up its reloads.
     */
    private ProgramCallback callback;
    /**
     * Assigned in the holder's constructor, so it is null until a holder exists; VISIBLE tells the
     * tap handler a load is in flight.
     */
    private ProgressBar progressBar;
    /**
     * Only the row at this position gets ad behaviour; it stays 0 in this code, matching the
     * single item.
     */
    private int adPosition = 0;
    private boolean userStartedLoad = false;

    public AdRowAdapter(Activity activity, ProgramCallback callback, OnAdResultListener listener) {
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ad_recycler_item, null, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdViewHolder wrapper, @SuppressLint("RecyclerView") final int i) {
        if (i == adPosition) {
            // Reset on every bind. Only a user tap that starts a load sets it, so hideProgress
            // reports to callback only for user-started loads.
            userStartedLoad = false;
            // A held ad only needs the ready text; otherwise a background load starts with openNow
            // false.
            if (App.loadedAd == null)
                wrapper.loadAd(false);
            else
                wrapper.showLoaded();

            wrapper.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps do nothing unless the configured provider is Google Ads.
                    if (WorkoutHelper.adsProvider.equals(WorkoutHelper.AdsProvider.googleAds)) {
                        // Clearing loadFailed lets hideProgress update the text again for this new
                        // attempt.
                        wrapper.loadFailed = false;
                        // A visible bar means a load is in flight, or a failure left it shown, so
                        // this tap is ignored.
                        if (progressBar.getVisibility() == ProgressBar.VISIBLE)
                            return;

                        // With no ad held, the tap starts a load and marks it user-started; in any
                        // other case the request is made with openNow set.
                        if (App.loadedAd == null && progressBar.getVisibility() == ProgressBar.INVISIBLE) {
                            wrapper.showProgress();
                            wrapper.loadAd(false);
                            userStartedLoad = true;
                        } else
                            wrapper.loadAd(true);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        // The list always holds exactly this one ad row.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnAdResultListener {
        void onResult(boolean isClosed);
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shared by onRetry and showLoadError; values 0, 1 and 2 each allow one more reload, and
         * at 3 the next call gives up and resets it to 0.
         */
        private int retryCount = 0;
        private TextView statusText;
        /**
         * Set by showLoadError when the failure text is shown; while set, hideProgress leaves that
         * text in place until a tap clears it.
         */
        private boolean loadFailed = false;

        AdViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
            statusText = view.findViewById(R.id.status_text);
        }

        /**
         * Requests an ad through App.requestAd, passing openNow straight through, and maps each
         * callback onto this row's views and listeners.
         */
        private void loadAd(boolean openNow) {
            App.requestAd(activity, openNow, new App.AdCallback() {
                @Override
                public void onLoaded() {
                    showLoaded();
                }

                @Override
                public void onClosed() {
                    listener.onResult(true);
                }

                @Override
                public void onRetry() {
                    // Trace: calls with retryCount 0, 1 and 2 each reload and raise it, so the
                    // fourth call hides the bar and starts the count again.
                    if (retryCount < 3) {
                        loadAd(false);
                        retryCount = retryCount + 1;
                    } else {
                        hideProgress();
                        retryCount = 0;
                    }
                }

                @Override
                public void onLoading() {
                    showProgress();
                }

                @Override
                public void onError() {
                    showLoadError();
                }
            });
        }

        /**
         * Runs when retries are exhausted: hides the bar and shows the loaded-status text, unless
         * a failure message is on screen.
         */
        public void hideProgress() {
            if (loadFailed)
                return;
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            statusText.setText(activity.getString(R.string.status_loaded));
            if (userStartedLoad)
                callback.onResult(Boolean.TRUE);
        }

        /**
         * Making the bar visible is what the tap handler reads as a load in flight.
         */
        public void showProgress() {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            statusText.setText(activity.getString(R.string.status_progress));
        }

        /**
         * Unless isOpenAdsVideo is set, this marks the load failed and leaves the bar visible, so
         * the tap handler treats it as in flight. It requests again, without opening, up to three
         * times; then the bar is hidden so a tap can start a new load.
         */
        public void showLoadError() {
            SettingsPrefs progressStore;
            progressStore = new SettingsPrefs(activity);
            if (!progressStore.isOpenAdsVideo()) {
                progressBar.setVisibility(ProgressBar.VISIBLE);
                loadFailed = true;
                statusText.setText(activity.getString(R.string.status_failed));
            }
            if (retryCount < 3) {
                retryCount = retryCount + 1;
                loadAd(false);
            } else {
                retryCount = 0;
                progressBar.setVisibility(ProgressBar.INVISIBLE);
            }
        }

        /**
         * Hiding the bar means a later tap is no longer treated as in flight; the text switches to
         * ready.
         */
        public void showLoaded() {
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            statusText.setText(activity.getString(R.string.status_readyToGo));
        }
    }
}
