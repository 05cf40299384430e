/*
 * Runs a full-screen video ad for a hosting Activity that passes itself into each lifecycle
 * callback. onPostCreate reads the ad parameters from the launching Intent and builds a
 * RelativeLayout with the video, a text countdown or circular progress view, and a hidden WebView,
 * then starts playback. Once the player is prepared, progressUpdater is posted to the handler, and
 * refreshCountdown moves the visible countdown toward zero. At zero, showEndCard hides the video
 * controls and reveals the WebView page, which calls back through the methods exposed as "sdk".
 * The videoEnded flag decides whether resume restarts the video and whether back closes the
 * screen.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.ad.videoad.event.IVideoActivityEvent;
import com.aiming.mdt.sdk.ad.videoad.view.CustomVideoView;
import com.aiming.mdt.sdk.ad.videoad.view.DrawCrossMarkView;
import com.aiming.mdt.sdk.ad.videoad.view.ProgerssView;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Not an Activity itself: it also acts as the MediaPlayer prepared listener and as the JavaScript
 * bridge object added to the WebView.
 */
public class VideoAdActivity implements MediaPlayer.OnPreparedListener, IVideoActivityEvent {
    private RelativeLayout rootLayout;

    CustomVideoView videoView;


    private ProgerssView  progressView;
    private TextView  timeText;

    /**
     * Set only for type "0"; for any other type it stays null when handed to setVideoPath.
     */
    private String videoFilePath;
    WebView webView;

    private String campaignId;
    private String creativeId;
    private String placementId;


    private String adUrl;


    private String packageName;

    private String type;
    /**
     * Starts true, so for any type other than "0" onResume finishes the activity and back closes
     * it; applyAdType clears it and showEndCard sets it again.
     */
    private boolean videoEnded = true;
    /**
     * Passed unchanged to AdClickHandler.openTarget when the page reports a click.
     */
    private boolean webViewMode = false;
    /**
     * Raw Intent string handed to the page by getCampaign.
     */
    private String oriData;
    private boolean showDanmaku;
    private int showCode;

    /**
     * From the "video_skip" extra, default 0. Zero selects the text countdown in refreshCountdown;
     * setupViews shows the progress ring only when it equals 1.
     */
    private int skipSeconds;
    /**
     * Countdown length in seconds; 0 means show the player's remaining time instead. onPrepared
     * caps it at the remaining playback time.
     */
    private int videoDuration;
    /**
     * Playback position in milliseconds captured in onPause and restored in onResume.
     */
    private int savedPosition;
    /**
     * Each refresh sets the ring to this value, then derives the next one as the ring's progress
     * minus 72. If the ring reports back what it was given, the sequence is 360, 288, 216, 144,
     * 72, 0, and the ring's click handler acts only at 0.
     */
    private int progressValue = 360;
    private VideoAdListener adListener;

    @Override
    public void onPostCreate(Activity activity) {
        // Weak so the JavaScript bridge can check whether the activity is still present; close and
        // back clear it.
        activityRef = new WeakReference<>(activity);
        rootLayout = new RelativeLayout(activity);
        rootLayout.removeAllViews();
        activity.setContentView(rootLayout);
        packageName = activity.getIntent().getStringExtra("packageName");
        showDanmaku = activity.getIntent().getBooleanExtra("showDanmaku", true);
        placementId = activity.getIntent().getStringExtra("placementId");
        campaignId = activity.getIntent().getStringExtra("campaign_id");
        creativeId = activity.getIntent().getStringExtra("creative_id");
        showCode = activity.getIntent().getIntExtra("sc", 0);
        oriData = activity.getIntent().getStringExtra("ori_data");
        // May be null; click checks it before notifying.
        adListener = VideoAdManager.getInstance().getListener();
        type = activity.getIntent().getStringExtra("type");
        videoDuration = activity.getIntent().getIntExtra("video_duration", 0);
        skipSeconds = activity.getIntent().getIntExtra("video_skip", 0);
        // Must run before setupViews, which reads videoFilePath and adUrl. type must not be null,
        // because a switch on a null String throws NullPointerException.
        applyAdType(activity);
        setupViews(activity);
    }

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this object.
     */
    Handler handler = new Handler();
    Runnable progressUpdater = new CountdownTask(this);

    @Override
    public void onPause(Activity activity) {
        // The position is saved because the player may not keep it across pause and resume.
        if (videoView != null) {
            videoView.pause();
            savedPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    public void onResume(Activity activity) {
        // The video resumes only while it has not ended. Coming back after the end card is shown,
        // or for a non-"0" type, finishes the activity instead.
        if (this.videoView != null && !this.videoEnded) {
            this.videoView.resume();
            videoView.seekTo(this.savedPosition);
            videoView.start();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Stops any pending countdown tick so it does not touch views after destruction.
        this.handler.removeCallbacks(this.progressUpdater);
        if (rootLayout != null) {
            if (webView != null) {
                rootLayout.removeView(webView);
                webView.destroy();
            }
        }

        if (showDanmaku) {
            // Hiding is wrapped so that a failure there is only logged and does not break
            // destruction.
            try {
                Danmaku.hide();
            } catch (Exception e) {
                AdLog.logError("show danmaku error", e);
            }
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Back is ignored while the video is still playing, so it cannot cut the ad short.
        if (videoEnded) {
            // WebView removal and destroy are posted to the UI thread because WebView must be
            // touched there.
            AdtAds.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (rootLayout != null) {
                        if (webView != null) {
                            rootLayout.removeView(webView);
                            webView.destroy();
                        }
                    }
                }

            });
            if (activityRef != null) {
                activityRef.clear();
            }
            activity.finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Example: a duration of 30500 ms at position 0 gives (30500 - 0) / 1000 = 30 s after
        // integer truncation, so a requested videoDuration of 45 becomes 30.
        int position = this.videoView.getCurrentPosition();
        int duration = this.videoView.getDuration();
        int realDuration = (duration - position)/1000;

        if(this.videoDuration > realDuration) {
            this.videoDuration = realDuration;
        }

        // Seeds the countdown display once before the repeating updater is posted.
        this.refreshCountdown();
        this.handler.post(this.progressUpdater);

    }

    final void refreshCountdown() {
        // Zero selects the text countdown; a non-zero value drives the progress ring instead.
        if (this.skipSeconds == 0) {
            if (this.videoDuration != 0) {
                // The first call finds empty text and writes videoDuration, say 15. Later calls
                // decrement it 14, 13 … 0, and the call that finds 0 stops playback and shows the
                // end card.
                if (!TextUtils.isEmpty(this.timeText.getText().toString())) {
                    int current = Integer.parseInt(this.timeText.getText().toString());
                    if(current != 0) {
                        this.timeText.setText(String.format(Locale.getDefault(), "%d", current-1));
                    } else {
                        this.videoView.stopPlayback();
                        this.showEndCard(this.videoView.getContext());
                    }
                } else {
                    this.timeText.setText(String.format(Locale.getDefault(), "%d", this.videoDuration));
                }
            } else {
                // With no fixed duration, the text shows the player's remaining whole seconds and
                // never triggers the end card itself.
                int position = this.videoView.getCurrentPosition();
                int duration = this.videoView.getDuration();
                int realDuration = (duration - position)/1000;
                this.timeText.setText(String.format(Locale.getDefault(), "%d", realDuration));
            }
        } else if(progressView != null) {
            this.progressView.setProgress(this.progressValue);
            // Once the value reaches 0 it stays there, leaving the ring at 0 so a tap can skip.
            if(this.progressValue != 0) {
                this.progressValue = this.progressView.getProgress() - 72;
            }
        }

    }

    private void applyAdType(Activity activity) {
        // Only type "0" loads a video path, click URL and web-view flag; every other type keeps
        // the defaults.
        switch (type) {
            case "0":
                this.adUrl = activity.getIntent().getStringExtra("adUrl");
                this.videoFilePath = activity.getIntent().getStringExtra("videoFilePath");
                this.webViewMode = activity.getIntent().getBooleanExtra("iswebview", false);
                this.videoEnded = false;
                break;
            default:
                break;
        }
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setupViews(Activity activity) {
        videoView = new CustomVideoView(activity);
        rootLayout.addView(videoView);

        MediaController controller = new MediaController(activity);
        controller.setVisibility(View.GONE);
        this.videoView.setMediaController(controller);
        this.videoView.setVideoPath(this.videoFilePath);
        this.videoView.start();
        // The start event is reported as soon as playback is requested, before the prepared
        // callback.
        VideoService.getInstance().reportVideoEvent(activity, "video_start", adUrl);
        this.videoView.setOnCompletionListener(new PlaybackCompletionListener(this, activity));
        // When DensityUtil.getDirection returns "H", the video fills the height and the screen is
        // locked to landscape; otherwise it fills the width in portrait.
        if("H".equals(DensityUtil.getDirection(activity))) {
            this.videoView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.videoView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.videoView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.videoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ((RelativeLayout.LayoutParams) videoView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setOnPreparedListener(this);
        timeText = new TextView(activity);
        rootLayout.addView(timeText);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Padding values are raw pixels, not dp.
        timeText.setPadding(0, 30, 30, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeText.setLayoutParams(layoutParams);
        progressView = new ProgerssView(activity);
        rootLayout.addView(progressView);
        // 30 dp converted to pixels, used as both width and height of the ring.
        int width = (int)DrawCrossMarkView.dp2px(activity, 30);
        progressView.setProgress(360);
        progressView.getLayoutParams().width = width;
        progressView.getLayoutParams().height = width;
        ((RelativeLayout.LayoutParams) progressView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout.LayoutParams) progressView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Keeps the ring drawn above the video, which was added first.
        progressView.bringToFront();
        ((RelativeLayout.LayoutParams) progressView.getLayoutParams()).setMargins(0, 30, 30, 0);
        progressView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Taps are ignored until the ring's progress reaches 0.
                if(progressView.getProgress() == 0) {
                    videoView.stopPlayback();
                    showEndCard(activity);
                }
            }
        });
        if(skipSeconds == 1) {
            timeText.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
        // The end-card WebView is created now and kept hidden, so its page can load while the
        // video plays.
        webView = new WebView(activity);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new CachingWebViewClient(this));
        rootLayout.addView(webView);
        webView.setVisibility(View.GONE);
        webView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        webView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Makes this object's @JavascriptInterface methods callable from the page as the global
        // object sdk.
        webView.addJavascriptInterface(this, "sdk");

        // The URL is the configured sdk host plus "/vl?", with fixed version fields and the
        // placement, campaign and creative ids as query parameters.
        String dataUrl = AdConfigHelper.getHost(activity, HostType.sdk) + "/vl?" + new UrlForm()
                .add("v", "2")
                .add("plat", "1")
                .add("sdkv", "4.5.1")
                .add("mv", 127)
                .add("pid", placementId)
                .add("cid", campaignId)
                .add("ctid", creativeId)
                .encodeUtf8();
        AdLog.logDebug("vl:" + dataUrl);
        webView.loadUrl(dataUrl);

        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(width, width);
        par.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        par.setMargins(30, 30, 30, 30);
        // The Danmaku overlay is shown over the video only when the Intent did not disable it.
        if (showDanmaku) {
            Danmaku.show(activity, placementId, "0", packageName);
        }
    }

    WeakReference<Activity> activityRef;

    @JavascriptInterface
    public String getDid() {
        String did="";
        if(activityRef.get()!=null){
            try {
                did = DeviceInfo.getInstance(activityRef.get()).getValue("gaid");
                AdLog.logDebug("AdtJSInterface gaid:" +did);
            } catch (Throwable e) {
                AdLog.logError("AdtJSInterface getDid error:", e);
            }
        }
        return did;
    }

    @JavascriptInterface
    public String getDinfo() {
        String result = "";
        if(activityRef.get()!=null){
            try {
                Map<String, Object> parameters = new HashMap<>();
                DeviceInfo deviceInfo = DeviceInfo.getInstance(activityRef.get());
                parameters.put("did", deviceInfo.getValue("gaid"));
                parameters.put("placement_id", placementId);
                parameters.put("app_id", deviceInfo.getValue("package_name"));
                parameters.put("make", deviceInfo.getValue("device_manufacturer"));
                parameters.put("brand", deviceInfo.getValue("brand"));
                parameters.put("model", deviceInfo.getValue("model"));
                parameters.put("osv", deviceInfo.getValue("os_version"));
                parameters.put("sdkv", deviceInfo.getValue("sdk"));
                parameters.put("con_type", DeviceInfo.getConnectionType(activityRef.get()));
                parameters.put("carrier", deviceInfo.getValue("carrier"));
                parameters.put("lang", deviceInfo.getValue("lang"));
                parameters.put("lang_code", deviceInfo.getValue("lang_code"));
                result = new JSONObject(parameters).toString();
                AdLog.logDebug("AdtJSInterface Dinfo:" + result);
            } catch (Throwable e) {
                AdLog.logError("AdtJSInterface getDinfo error:", e);
            }
        }
        return result;
    }

    @JavascriptInterface
    public void close() {
        // Bridge methods are called off the UI thread, so WebView teardown is posted to the UI
        // thread while finish is called directly.
        AdtAds.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (rootLayout != null) {
                    if (webView != null) {
                        rootLayout.removeView(webView);
                        webView.destroy();
                    }
                }
            }

        });
        if (activityRef != null) {
            if (activityRef.get() != null) activityRef.get().finish();
            activityRef.clear();
        }
    }

    @JavascriptInterface
    public String getCampaign() {
        return this.oriData;
    }

    @JavascriptInterface
    public String getPlacement() {
        // Always returns an empty string; the page gets the id from getPlacementId instead.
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
        if (adListener != null) adListener.onADClick(placementId);
        AdClickHandler.openTarget(activityRef.get(), this.placementId, this.adUrl, this.webViewMode, this.showCode, this.packageName);
    }

    /**
     * Setting videoEnded lets back close the screen and makes onResume finish it.
     */
    final void showEndCard(Context context) {

        VideoService.getInstance().reportVideoEvent(context, "video_finish", adUrl);

        // 视频试图播放完成
        this.videoEnded = true;

        this.webView.setVisibility(View.VISIBLE);
        this.timeText.setVisibility(View.GONE);
        this.videoView.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);

        // Calls the sdk_show function in the page loaded by setupViews; this has an effect only if
        // that page defines it.
        this.webView.loadUrl("javascript:sdk_show()");

        if (this.showDanmaku) {
            Danmaku.hide();
        }

        // Reports completion for this placement after the end card is visible.
        VideoAdManager.getInstance().notifyFinish(context, placementId);

    }

    static int sequenceSlot = 1;

    static int sequenceIndex = 0;
}
