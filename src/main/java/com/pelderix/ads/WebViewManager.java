/*
 * Runs an interstitial ad screen inside a host Activity. onCreate reads the placement, campaign
 * and creative details from the launching intent, builds a full-screen WebView inside a
 * RelativeLayout and loads an ad page from the sdk host with those ids as query parameters. The
 * same object is registered as the page's "sdk" JavaScript bridge, so the page pulls device and
 * campaign data from it and calls click or close back into it. Clicks and closes are reported to
 * the placement's listener, and view teardown is posted to the UI thread. onCreate must run first,
 * since the other methods read the fields it fills.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.AdtAdMarketView;
import com.aiming.mdt.sdk.ad.interstitialAd.IInterstitialActivityEvent;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.aiming.mdt.sdk.shell.AdConfigHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewManager implements IInterstitialActivityEvent {

    /**
     * These two fields are package-private so WebViewCleanupTask can detach and destroy the view
     * when it runs on the UI thread.
     */
    RelativeLayout layout;
    WebView webView;

    /**
     * A weak reference, so the manager does not keep the activity alive. It is cleared on close,
     * back and destroy; after that, bridge calls return "" or do nothing.
     */
    WeakReference<Activity> activityRef;
    /**
     * Looked up per placement and possibly null, so every use is null-checked. onDestroy sets it
     * to null so that no later close event is reported.
     */
    private InterstitialAdListener listener;

    private String placementId;
    private String adUrl;
    private boolean isWebView = false;
    private String oriData;
    private String campaignId;
    private String creativeId;
    /**
     * The value 1, which is also the default when the extra is absent, adds the ad-mark view over
     * the page.
     */
    private int adMark = 1;
    private String packageName;
    private int scenarioCode;

    public WebViewManager() {
    }

    @Override
    public void onCreate(final Activity activity) {
        layout = new RelativeLayout(activity);
        layout.removeAllViews();
        // The layout becomes the activity's whole content before setupWebView adds children to it.
        activity.setContentView(layout);
        activityRef = new WeakReference<>(activity);
        placementId = activity.getIntent().getStringExtra("placementId");
        // This lookup depends on placementId, so it must follow the read above it.
        listener = InterstitialAdManager.getInstance().getListener(placementId);
        adUrl = activity.getIntent().getStringExtra("adUrl");
        isWebView = activity.getIntent().getBooleanExtra("iswebview", false);
        oriData = activity.getIntent().getStringExtra("ori_data");
        campaignId = activity.getIntent().getStringExtra("campaign_id");
        creativeId = activity.getIntent().getStringExtra("creative_id");
        adMark = activity.getIntent().getIntExtra("ad_mark", 1);
        packageName = activity.getIntent().getStringExtra("packageName");
        scenarioCode = activity.getIntent().getIntExtra("sc", 0);
        // This call comes last because setupWebView reads adMark, placementId, campaignId and
        // creativeId.
        setupWebView(activity);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView(final Activity activity) {
        webView = new WebView(activity);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDatabaseEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip it.
        // When it is applied, page media can start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new CacheWebViewClient(this));
        layout.addView(webView);
        // The view has LayoutParams only after addView, so sizing must follow it. MATCH_PARENT
        // makes the page fill the layout.
        webView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        webView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // This exposes the @JavascriptInterface methods below to page script under the name "sdk".
        webView.addJavascriptInterface(this, "sdk");
        if (adMark == 1) {
            AdtAdMarketView marketView = new AdtAdMarketView(activity);
            layout.addView(marketView);
            // pin the ad mark to the bottom-left corner
            RelativeLayout.LayoutParams leftParam = (RelativeLayout.LayoutParams) marketView.getLayoutParams();
            leftParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            leftParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            leftParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            marketView.bringToFront();
        }
        // The query string is built by UrlForm and UTF-8 encoded. It carries the placement,
        // campaign and creative ids read in onCreate.
        String url = AdConfigHelper.getHost(activity, HostType.sdk) + "/iv?" + new UrlForm().add("v", "2").add("plat", "1")
                .add("sdkv", "4.5.1").add("mv", 127).add("pid", placementId).add("cid", campaignId).add("ctid", creativeId).encodeUtf8();
        AdLog.logDebug("iv:" + url);
        webView.loadUrl(url);
    }

    @JavascriptInterface
    public String getDid() {
        // Bridge methods are called from page script. An empty string is returned once the
        // activity is gone.
        if (activityRef.get() == null) {
            return "";
        }
        String gaid = "";
        try {
            gaid = DeviceInfo.getInstance(activityRef.get()).getValue("gaid");
            AdLog.logDebug("AdtJSInterface gaid:" + gaid);
        } catch (Throwable th) {
            AdLog.logError("AdtJSInterface getDid error:", th);
        }
        return gaid;
    }

    @JavascriptInterface
    public String getDinfo() {
        if (activityRef.get() == null) {
            return "";
        }
        String str = "";
        try {
            Map<String, Object> result = new HashMap<>();
            DeviceInfo deviceInfo = DeviceInfo.getInstance(activityRef.get());
            result.put("did", deviceInfo.getValue("gaid"));
            result.put("placement_id", placementId);
            result.put("app_id", deviceInfo.getValue("package_name"));
            result.put("make", deviceInfo.getValue("device_manufacturer"));
            result.put("brand", deviceInfo.getValue("brand"));
            result.put("model", deviceInfo.getValue("model"));
            result.put("osv", deviceInfo.getValue("os_version"));
            result.put("sdkv", deviceInfo.getValue("sdk"));
            result.put("con_type", DeviceInfo.getConnectionType(activityRef.get()));
            result.put("carrier", deviceInfo.getValue("carrier"));
            result.put("lang", deviceInfo.getValue("lang"));
            result.put("lang_code", deviceInfo.getValue("lang_code"));
            str = new JSONObject(result).toString();
            AdLog.logDebug("AdtJSInterface Dinfo:" + str);
        } catch (Throwable th) {
            AdLog.logError("AdtJSInterface getDinfo error:", th);
        }
        return str;
    }

    @JavascriptInterface
    public String getCampaign() {
        // This is the raw "ori_data" extra, which is null when the intent lacked it.
        AdLog.logDebug(oriData);
        return oriData;
    }

    @JavascriptInterface
    public String getPlacement() {
        // This always returns the empty string, whatever the placement.
        return "";
    }

    @JavascriptInterface
    public String getPlacementId() {
        return placementId;
    }

    @JavascriptInterface
    public void click() {
        if (activityRef.get() == null) {
            return;
        }
        // The listener hears of the click before the target is opened, using the url, web-view
        // flag, scenario code and package name from the intent.
        if (listener != null) {
            listener.onADClick();
        }
        AdClickHandler.openTarget(activityRef.get(), placementId, adUrl, isWebView, scenarioCode, packageName);
    }

    @JavascriptInterface
    public void close() {
        if (listener != null) {
            listener.onADClose();
        }
        // Teardown is posted to the UI thread rather than run here.
        AdtAds.runOnUiThread(new WebViewDestroyer(this));
        // The activity is finished and the reference cleared, so later bridge calls see null and
        // return early.
        if (activityRef != null) {
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
            activityRef.clear();
        }
    }

    @Override
    public void onDestroy(final Activity activity) {
        // Clearing the listener here means a later close or back press reports nothing.
        activityRef.clear();
        listener = null;
        AdtAds.runOnUiThread(new WebViewDestroyer(this));
    }

    @Override
    public void onBackPressed(final Activity activity) {
        // WebViewCleanupTask only removes and destroys the view when both layout and webView
        // exist. This method does not finish the activity itself.
        AdtAds.runOnUiThread(new WebViewCleanupTask(this));
        if (activityRef != null) {
            activityRef.clear();
        }
        if (listener != null) {
            listener.onADClose();
        }
    }
}
