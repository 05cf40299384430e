package com.aiming.mdt.sdk.ad.videoad;

import android.app.Activity;
import android.content.Context;

import com.pelderix.ads.VideoAdManager;

/**
 * The video ads; their engine is the core's VideoAdManager.
 */
public class VideoAd {
    /**
     * One instance per process; all placements share one listener, so callbacks carry the
     * placement id.
     */
    private static final VideoAd instance = new VideoAd();

    public static VideoAd getInstance() {
        return instance;
    }

    public void setListener(VideoAdListener listener) {
        VideoAdManager.getInstance().setListener(listener);
    }

    public void loadAd(Activity activity, String placementId) {
        VideoAdManager.getInstance().loadAd(activity, placementId);
    }

    public void show(Activity activity, String placementId) {
        VideoAdManager.getInstance().show(activity, placementId);
    }

    public void destroy(Context context) {
        // Takes no placement id.
        VideoAdManager.getInstance().destroy(context);
    }
}
