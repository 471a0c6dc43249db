/*
 * Shows a web page given in the "url_youtube" extra in a WebView with a progress bar, and supports
 * fullscreen video. onCreate binds the views and installs PageWebViewClient, which hides the
 * progress bar and sets the title when a page finishes. It also installs FullscreenChromeClient,
 * which moves video into fullscreen and back. loadUrlIfOnline then loads the page only when a
 * network is connected, and leaving with back sets WorkoutHelper.returnedFromVideo.
 */
package com.selnevia.breastWorkout03.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_WebView extends AppCompatActivity {
    private ProgressBar progressBar;
    private WebView webView;
    private String url;
    private SettingsPrefs prefs;

    @Override
    protected void attachBaseContext(Context newBase) {
        if (prefs == null)
            prefs = new SettingsPrefs(newBase);
        WorkoutHelper.updateRtlState(prefs);
        WorkoutHelper.initFonts();
        WorkoutHelper.wrapLocale(newBase, prefs.getLangName());
        super.attachBaseContext(Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? ViewPumpContextWrapper.wrap(newBase) : CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * With no active network, or one that is neither connected nor connecting, the WebView is
     * hidden and nothing loads, so onPageFinished does not run and the progress bar stays shown.
     */
    private void loadUrlIfOnline() {
        NetworkInfo networkInfo = ((ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // finish only schedules the close, so this line still runs after it.
        WorkoutHelper.returnedFromVideo = true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // url stays null when the intent has no extras.
            url = extras.getString("url_youtube");
        }
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webView);
        // The bar is shown from the start and hidden only in onPageFinished.
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new FullscreenChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        loadUrlIfOnline();
    }

    class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The activity title becomes the loaded page's title.
            setTitle(view.getTitle());
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }


    /**
     * Keeps the WebView's fullscreen video view together with the window state saved before it was
     * shown, so onHideCustomView can put everything back.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        private View customView;
        private int originalOrientation;
        private int originalSystemUiVisibility;
        private CustomViewCallback customViewCallback;

        FullscreenChromeClient() {
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A poster is returned only while a fullscreen view is showing; it is decoded from the
            // video_poster drawable.
            if (this.customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.video_poster);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
            setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while one view is up hides the current view and drops the new
            // view and its callback.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            // Visibility and orientation are saved before anything changes, so hiding restores the
            // exact prior state.
            this.originalSystemUiVisibility = Activity_WebView.this.getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = Activity_WebView.this.getRequestedOrientation();
            // The view is added below with MATCH_PARENT on both sides, so it covers the whole
            // window.
            this.customViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Applies the fixed system UI visibility value 3846; onHideCustomView replaces it with
            // the saved value.
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
