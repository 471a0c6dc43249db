/*
 * Plays one embedded YouTube video inside a WebView. attachBaseContext applies the stored
 * language, RTL state and fonts before the base context is attached. onCreate then enables
 * JavaScript, keeps link navigation inside the view and loads an inline HTML page whose iframe
 * points at the embed address for videoId. onDestroy releases the WebView.
 */
package com.selnevia.breastWorkout03.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnevia.breastWorkout03.R;
import com.selnevia.breastWorkout03.modle.SettingsPrefs;
import com.selnevia.breastWorkout03.modle.WorkoutHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_VideoWebView extends Activity {
    private WebView webView;
    private SettingsPrefs prefs;

    @Override
    protected void attachBaseContext(Context newBase) {
        // prefs comes from newBase because the activity has no context of its own until
        // super.attachBaseContext runs.
        if (prefs == null)
            prefs = new SettingsPrefs(newBase);
        WorkoutHelper.updateRtlState(prefs);
        WorkoutHelper.initFonts();
        WorkoutHelper.wrapLocale(newBase, prefs.getLangName());
        super.attachBaseContext(Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? ViewPumpContextWrapper.wrap(newBase) : CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webView);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the requested address in this same view and returns true, so links open
                // here rather than in another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        final String videoId = "O1N2rENXq_Y";
        // Builds a transparent page with no margins and a centred 640 by 360 iframe; only videoId
        // varies.
        String htmlData = "<!DOCTYPE html>"
                + "<html>"
                + "<head> <style type=\"text/css\"> body { background-color: transparent; padding:0; margin:0; }</style>"
                + "</head>"
                + "<body><div align=\"center\"><iframe align=\"middle\" width=\"640\" height=\"360\" src=\""
                + "http://www.youtube.com/embed/" + videoId
                + "\" frameborder=\"0\" allowfullscreen></iframe></div></body></html>";

        // Passing null as the encoding leaves it to the WebView's default.
        webView.loadData(htmlData, "text/html", null);
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where onCreate never reached findViewById.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
