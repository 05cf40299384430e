/*
 * Hosts an ad page inside an activity. On creation it builds a RelativeLayout holding a hidden
 * WebView and a centered spinner, loads the ad URL taken from the intent, and schedules a message
 * that finishes the activity after 8 seconds. App links opened in the page are handed to
 * IntentLauncher and close the activity. On destroy the WebView is emptied, detached and
 * destroyed, and the pending timeout is cancelled.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.IWebActivityEvent;
import com.aiming.mdt.sdk.util.DensityUtil;

public class WebActivityEvent implements IWebActivityEvent {
    private RelativeLayout container;
    private WebView webView;
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new TimeoutHandler(this);
    private String adUrl;
    private String type;
    private String placementId;

    @Override
    public void onPostCreate(Activity activity) {
        AdLog.logDebug("WebActivityEvent onPostCreate");
        container = new RelativeLayout(activity);
        container.removeAllViews();
        activity.setContentView(container);
        type = activity.getIntent().getStringExtra("type");
        // Must run before initWebView, which passes placementId to JsBridge and loads adUrl; for
        // any type other than "0" both stay null and no page is loaded.
        parseIntentExtras(activity);
        try {
            initWebView(activity);
        } catch (Throwable e) {
            AdLog.logError("WebActivityEvent initView error:", e);
            activity.finish();
        }
        startTimeout(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            AdLog.logDebug("WebActivityEvent onDestroy");
            if (webView != null) {
                // Replaces the ad page with an empty document before the WebView is torn down.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                if (webView.getParent() != null) {
                    if (webView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                    }
                }
                // Destroyed only after being removed from its parent; nulling the field makes a
                // repeated onDestroy skip this block.
                webView.destroy();
                webView = null;
            }
            if (timeoutHandler != null) {
                // Drops the pending timeout so the queued message no longer holds this activity.
                timeoutHandler.removeMessages(0x01);
            }
        } catch (Throwable e) {
            AdLog.logError("WebActivityEvent onDestroy error", e);
        }
    }

    private void parseIntentExtras(Activity activity) {
        switch (type) {
            case "0":
                adUrl = activity.getIntent().getStringExtra("adurl");
                placementId = activity.getIntent().getStringExtra("placementId");
                break;
            default:
                break;
        }
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView(final Activity activity) {
        webView = new WebView(activity);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdLog.logDebug("shouldOverrideUrlLoading:" + url);
                // App URLs are launched outside the WebView and the activity closes; returning
                // true keeps the WebView from loading them, while false lets other URLs load in
                // place.
                if (IntentLauncher.isAppUrl(url)) {
                    IntentLauncher.launch(activity, url);
                    activity.finish();
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        // Page scripts reach JsBridge through the global name "sdk".
        webView.addJavascriptInterface(new JsBridge(activity, placementId), "sdk");

        webView.setVisibility(View.GONE);
        container.addView(webView);

        ProgressBar progressBar = new ProgressBar(activity);
        // Added after the WebView, so RelativeLayout draws the spinner on top.
        container.addView(progressBar);
        int size = DensityUtil.dip2px(activity, 40.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(params);

        // With an empty or null adUrl nothing loads, and only the spinner shows until the timeout
        // closes the activity.
        if (!TextUtils.isEmpty(adUrl)) {
            webView.loadUrl(adUrl);
            AdLog.logDebug("loadUrl:" + adUrl);
        }
    }

    // Closes the activity if it is still open after 8 seconds
    private void startTimeout(Activity activity) {
        // Code 0x01 is the only one TimeoutHandler acts on, and obj tells it which activity to
        // finish.
        Message message = new Message();
        message.what = 0x01;
        message.obj = activity;
        timeoutHandler.sendMessageDelayed(message, 8000);
    }
}
