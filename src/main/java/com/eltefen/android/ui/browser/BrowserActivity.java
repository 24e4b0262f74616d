/*
 * Opens a titled WebView page from intent extras, with a back button, an optional button that
 * reports an IMDb link for a given id, and support for fullscreen video. startImdb and
 * startYoutube build the URL and launch the activity through startBrowser. onCreate inflates the
 * binding, configures the WebView and only then loads the URL, so the clients and settings apply
 * to the first load. The report button shows only when an id is supplied, the caller allows it and
 * preferences still allow it for that id; a successful report sets that preference to hide it.
 * FullscreenChromeClient puts the video view onto the decor view and restores the window when it
 * is hidden.
 */
package com.eltefen.android.ui.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.analytics2.AnalyticsTracker;
import api.ApiClient;
import common.BaseActivity;
import app.error.AppException;
import app.ui.binding.BrowserBinding;
import app.util.AppPreferences;
import app.util.Logger;

import com.eltefen.android.R;

/**
 * Browser Activity
 * Generic WebView for browsing external content (IMDb, YouTube, etc.)
 */
public class BrowserActivity extends BaseActivity {

    /**
     * Set in initBinding, which must run before every other method that reads its views.
     */
    private BrowserBinding binding;

    /**
     * Closes with slide animations that mirror the ones startBrowser uses when it opens the
     * screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBinding();
        setupWebView();
        loadIntentContent();
    }

    private void initBinding() {
        binding = BrowserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged on every resume, including returning from another app.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(BrowserActivity.this);
        tracker.logScreenView(BrowserActivity.class.getSimpleName(), "Browser");
    }

    /**
     * Both extras are required: a missing title or URL throws IllegalArgumentException from
     * onCreate, and the title is checked and set before the URL is read.
     */
    private void loadIntentContent() {
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            throw new IllegalArgumentException("title cannot be null, please set it to the intent extras");
        }
        binding.titleText.setText(title);

        String url = getIntent().getStringExtra("url");
        if (url == null) {
            throw new IllegalArgumentException("url cannot be null, please set it to the intent extras");
        }
        binding.webView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        binding.backButton.setOnClickListener(this::onBackClicked);

        // Absent for YouTube pages, because startBrowser only adds the extra when the id is not
        // null.
        final String netflixId = getIntent().getStringExtra("netflix_id");

        boolean imdbReportable = getIntent().getBooleanExtra("imdb_reportable", false);
        // All three must hold; a null id ends the check before preferences are read.
        boolean reportable = netflixId != null && AppPreferences.shouldShowReportButton(this, netflixId) && imdbReportable;
        binding.reportButton.setVisibility(reportable ? View.VISIBLE : View.GONE);
        // The click listener is attached even when the button is hidden.
        binding.reportButton.setOnClickListener(v -> onReportClicked(netflixId, v));

        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                binding.progressView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Logger.logWarning("WebViewClient, error: code " + errorCode + ", description " + description + ", url " + failingUrl);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(@NonNull WebView view, @NonNull WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Logger.logWarning("WebViewClient, error: code " + error.getErrorCode() + ", description " + error.getDescription() + ", url " + request.getUrl().toString());
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(@NonNull WebView view, @NonNull WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // Logs HTTP error statuses such as 404 together with the reason phrase and the
                // requested URL.
                Logger.logWarning("WebViewClient, http error: statusCode " + errorResponse.getStatusCode() + ", description " + errorResponse.getReasonPhrase() + ", url " + request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Shows the progress view for each navigation; returning the default result leaves
                // the WebView to load the URL itself.
                binding.progressView.setVisibility(View.VISIBLE);

                Logger.logInfo("WebViewClient: url " + url);

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        binding.webView.setWebChromeClient(new FullscreenChromeClient());
        // Enables JavaScript, DOM storage and script-opened windows, and fits wide pages to the
        // screen width through the wide viewport and overview mode.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setAppCacheEnabled(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onReportClicked(final String netflixId, View v) {
        reportImdb(netflixId);
    }

    /**
     * Opens with a slide in from the right; onBackPressed reverses it. The imdb_reportable flag is
     * always written, while netflix_id only when it is not null.
     */
    private static void startBrowser(Activity activity, String title, String url, String netflixId, boolean imdbReportable) {
        Intent intent = new Intent(activity, BrowserActivity.class)
                .putExtra("title", title)
                .putExtra("url", url)
                .putExtra("imdb_reportable", imdbReportable);
        if (netflixId != null) intent.putExtra("netflix_id", netflixId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void startImdb(Activity activity, String title, String imdbId, String netflixId, boolean imdbReportable) {
        startBrowser(activity, title, "https://www.imdb.com/title/" + imdbId, netflixId, imdbReportable);
    }

    public static void startYoutube(Activity activity, String title, String youtubeId) {
        // YouTube pages are never reportable: no id and a false flag.
        startBrowser(activity, title, "https://www.youtube.com/watch?v=" + youtubeId, null, false);
    }

    /**
     * Shows the progress view until either callback hides it again.
     */
    private void reportImdb(String netflixId) {
        if (netflixId == null) return;

        binding.progressView.setVisibility(View.VISIBLE);

        ApiClient.getInstance(this).reportImdbLink(netflixId,
                aVoid -> onReportSuccess(netflixId, aVoid),
                this::onReportError);
    }

    private void onReportSuccess(String netflixId, Void aVoid) {
        // Stores a per-id preference so that shouldShowReportButton turns the button off for this
        // id on later visits.
        AppPreferences.setShowReportButton(BrowserActivity.this, netflixId, false);

        binding.progressView.setVisibility(View.GONE);

        binding.reportButton.setVisibility(View.GONE);

        showMessage(R.string.error_reported);
    }

    /**
     * On failure the button stays visible, so the user can try the report again.
     */
    private void onReportError(AppException e) {
        binding.progressView.setVisibility(View.GONE);

        Logger.logException(e);
    }

    /**
     * Swaps the page for the fullscreen view a page requests, such as video, and keeps what it
     * needs to put the window back.
     */
    private class FullscreenChromeClient extends WebChromeClient {

        /**
         * Non-null only while a fullscreen view is attached; onShowCustomView checks it to tell
         * whether one is already showing.
         */
        private View customView;
        private int originalUiVisibility;
        private int originalOrientation;
        private CustomViewCallback customViewCallback;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns a blank 10 by 10 ARGB bitmap as the video poster.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            Logger.logInfo("WebChromeClient: " + message.message());
            return super.onConsoleMessage(message);
        }

        /**
         * Removes the view, restores the saved UI flags and orientation, and tells the callback.
         * It then sets SCREEN_ORIENTATION_USER, so that is the orientation left in force.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(customView);
            customView = null;
            getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);
            setRequestedOrientation(originalOrientation);
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides the progress view once loading passes 60 percent, before onPageFinished fires.
            if (newProgress > 60) {
                binding.progressView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while a view is showing only hides the current one; the new view is
            // not shown and its callback is not kept.
            if (customView != null) {
                onHideCustomView();
                return;
            }
            customView = view;
            // The UI flags and orientation are saved before being changed so onHideCustomView can
            // restore them.
            originalUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            originalOrientation = getRequestedOrientation();
            customViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            // Any change in system UI visibility, such as the bars coming back, runs
            // enterFullscreen again.
            customView.setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiChanged(visibility));
        }

        private void onSystemUiChanged(int visibility) {
            enterFullscreen();
        }

        /**
         * Called from the visibility listener; it assumes customView is attached and has
         * FrameLayout params.
         */
        void enterFullscreen() {
            // With zero margins and full size the custom view covers the whole decor view.
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) customView.getLayoutParams();
            lp.bottomMargin = 0;
            lp.topMargin = 0;
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            customView.setLayoutParams(lp);
            // Reapplies the same immersive flags that onShowCustomView set.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
