/*
 * Wraps one placement's video ad. loadVideo fetches the placement's ad data from VideoService,
 * then caches the video file and prefetches its images; showVideo checks that data and launches a
 * separate video activity, passing the data in intent extras. Results go back to the
 * VideoAdManager through handleReady or handleFail, each given the Context, this controller and
 * the placement id. The async callbacks fill campaign, videoFilePath and loaded, which showVideo
 * and isLoaded later read, so a show depends on an earlier load.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.admuing.danmaku.Danmaku;

public class VideoAdController extends AdAdapter {
    private VideoAdManager listener;
    private AdData campaign;
    private String placementId;
    private String videoFilePath;
    private boolean showDanmaku;
    /**
     * Set false at the start of every load and true only when the cached video path arrives, so
     * isLoaded reports false while a reload is in flight.
     */
    private boolean loaded = false;
    private SlotConfig config;


    public VideoAdController(SlotConfig config, boolean showDanmaku, VideoAdManager managerListener) {
        this.listener = managerListener;
        this.showDanmaku = showDanmaku;
        this.placementId = config.getIdStr();
        this.config = config;
    }

    @Override
    public void loadVideo(final Activity activity) {
        // Reset before the null check, so even a call with a null activity leaves the controller
        // unloaded.
        loaded = false;
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        PlacementInfo placementinfo = new PlacementInfo();
        placementinfo.setPlacementId(placementId);
        VideoService.getInstance().loadPlacement(activity, placementinfo, new AdEvents.AdCallback() {
            @Override
            public void onLoaded(AdData adData) {
                campaign = adData;
                // Video caching and image prefetching both start here. Readiness is signalled only
                // from the video path callback, never from the image loads.
                prepareVideo(activity, adData.getVideoUrl());
                cacheCreative(activity);
            }

            @Override
            public void onFailed(final String msg) {
                if (!(listener == null)) {
                    // Failures on the load path, from this callback or from the video path
                    // callback, report code "2001" with the placement id.
                    listener.handleFail(activity, VideoAdController.this, "2001", placementId);
                }
                AdLog.logDebug((new StringBuilder()).append("adt video ad failed msg:").append(msg).toString());
            }
        });
    }

    /**
     * Asks VideoService for a local copy of the video. On success it stores the path and sets
     * loaded before notifying the listener, so a manager that calls isLoaded or showVideo from
     * handleReady already sees the new state.
     */
    private void prepareVideo(final Context context, final String videoUrl) {
        VideoService.VideoPathCallback callback = new VideoService.VideoPathCallback() {
            @Override
            public void onError(final String msg) {
                if (!(listener == null)) {
                    listener.handleFail(context, VideoAdController.this, "2001", placementId);
                }
                AdLog.logDebug((new StringBuilder()).append("adt video failed msg:").append(msg).toString());
            }

            @Override
            public void onPathReady(String path) {
                videoFilePath = path;
                loaded = true;
                if (!(listener == null)) {
                    listener.handleReady(context, VideoAdController.this, placementId);
                }
            }
        };
        VideoService.getInstance().ensureVideoCached(context, videoUrl, callback);
    }

    /**
     * Prefetches the main image and the icon into BitmapCache with a null callback, skipping any
     * empty or null URL. It does nothing if no campaign has been stored.
     */
    private void cacheCreative(final Context context) {
        if (campaign == null) {
            return;
        }
        final String mainImageUrl = campaign.getMainimgUrl();
        if (!TextUtils.isEmpty(mainImageUrl)) {
            BitmapCache.getInstance().loadBitmap(context, mainImageUrl, null);
        }
        final String iconUrl = campaign.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            BitmapCache.getInstance().loadBitmap(context, iconUrl, null);
        }
    }

    @Override
    public void showVideo(final Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        // Each show precondition (a campaign, a non-empty video URL, a main image URL) fails with
        // code "2010". It returns before any caching, click handling or activity launch.
        if (campaign == null) {
            if (!(listener == null)) {
                listener.handleFail(activity, this, "2010", placementId);
            }
            AdLog.logDebug("empty campaign");
            return;
        }
        if (campaign.getVideoUrl().isEmpty()) {
            if (!(listener == null)) {
                listener.handleFail(activity, this, "2010", placementId);
            }
            AdLog.logDebug("empty videoUrl");
            return;
        }
        // The main image URL is required here because it is passed on to the activity as mainUrl.
        if (TextUtils.isEmpty(campaign.getMainimgUrl())) {
            if (!(listener == null)) {
                listener.handleFail(activity, this, "2010", placementId);
            }
            AdLog.logDebug("empty url");
            return;
        }
        VideoService.getInstance().cacheVideo(activity, placementId);
        // Click handling runs on every show that passes the checks, before the activity starts.
        AdClickHandler.handleAdClick(activity, placementId, campaign);
        // The SDK's video activity plays the cached file.
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(activity, "com.aiming.mdt.sdk.ad.videoad.VideoActivity");
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Holds the path from the last onPathReady, or null if no path has been delivered yet.
        intent.putExtra("videoFilePath", videoFilePath);
        intent.putExtra("mainUrl", campaign.getMainimgUrl());
        intent.putExtra("placementId", placementId);
        intent.putExtra("showDanmaku", showDanmaku);
        intent.putExtra("adUrl", campaign.getAdUrl());
        intent.putExtra("campaign_id", campaign.getCampaignId());
        intent.putExtra("creative_id", campaign.getChannelId());
        intent.putExtra("video_duration", config.getVideoDuration());
        intent.putExtra("video_skip", config.getVideoSkip());
        intent.putExtra("ori_data", campaign.getSlotId());
        intent.putExtra("packageName", campaign.getPackageName());
        intent.putExtra("iswebview", campaign.isWebview());
        // This matches the value getUnitId returns.
        intent.putExtra("type", "0");
        intent.putExtra("sc", campaign.getSequenceCount());
        activity.startActivity(intent);
    }

    @Override
    public boolean isLoaded(String placement) {
        // Ignores the placement argument and reports only this controller's own load state.
        return loaded;
    }

    @Override
    public void release(Context context) {
        // Hides Danmaku only when this controller was built with showDanmaku set; otherwise
        // release does nothing.
        if (showDanmaku) {
            Danmaku.hide();
        }
    }

    @Override
    public String getUnitId() {
        return "0";
    }


}
