package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller of the video placements: loads a placement's sources one after another until one is
 * ready, shows it, and passes the outcome to the app's listener.
 */
public class VideoAdManager {
    private static final VideoAdManager instance = new VideoAdManager();
    private VideoAdListener listener;
    /**
     * Placement id to its sources in load order; the order decides which source loads next after a
     * failure.
     */
    private final Map<String, List<AdAdapter>> sources = new HashMap<>();
    private final Map<AdAdapter, String> placements = new HashMap<>();
    /**
     * At most one ready source per placement; show() takes it out.
     */
    private final Map<String, AdAdapter> readyAds = new HashMap<>();

    public static VideoAdManager getInstance() {
        return instance;
    }

    public VideoAdListener getListener() {
        return listener;
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Activity activity, String placementId) {
        List<AdAdapter> list = AdManager.getInstance().loadAdsById(activity, placementId, this);
        // Cleared before the load so isReady stays false until a source of this load reports
        // ready.
        readyAds.remove(placementId);
        if (list == null || list.isEmpty()) {
            // A placement with no sources fails at once with "2002".
            fail("2002");
            return;
        }
        sources.put(placementId, list);
        for (AdAdapter ad : list) {
            placements.put(ad, placementId);
        }
        // Only the first source loads here; each later one is started from handleFail.
        list.get(0).loadVideo(activity);
    }

    public boolean isReady(String placementId) {
        return readyAds.containsKey(placementId);
    }

    public void show(Activity activity, String placementId) {
        // Removed, not just read, so a ready ad shows once; a second show without a new load
        // reports "2007".
        AdAdapter ad = readyAds.remove(placementId);
        if (ad == null) {
            fail("2007");
            return;
        }
        ad.showVideo(activity);
    }

    public void destroy(Context context) {
        for (AdAdapter ad : placements.keySet()) {
            ad.release(context);
        }
        sources.clear();
        placements.clear();
        readyAds.clear();
    }

    public void handleReady(Context context, final AdAdapter ad, String id) {
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String placementId = placements.get(ad);
                // An adapter dropped by destroy, or a placement already holding a ready ad, is
                // ignored, so onADReady fires once per load.
                if (placementId == null || readyAds.containsKey(placementId)) {
                    return;
                }
                readyAds.put(placementId, ad);
                if (listener != null) {
                    listener.onADReady(placementId);
                }
            }
        });
    }

    /**
     * The source failed: the placement's next source loads, and after the last the app hears the
     * code.
     */
    public void handleFail(final Context context, final AdAdapter ad, final String code, String id) {
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String placementId = placements.get(ad);
                List<AdAdapter> list = placementId == null ? null : sources.get(placementId);
                // indexOf gives -1 for an adapter not in the list, making next 0 and going to
                // fail; with three sources, the third failing gives next 3, equal to the size.
                int next = list == null ? -1 : list.indexOf(ad) + 1;
                // Loading needs an Activity; once a source is ready, a later failure only reports
                // its code.
                if (next > 0 && next < list.size() && context instanceof Activity && !readyAds.containsKey(placementId)) {
                    list.get(next).loadVideo((Activity) context);
                    return;
                }
                fail(code);
            }
        });
    }

    public void reportClick(Context context, AdAdapter ad, String id) {
        String placementId = placements.get(ad);
        if (listener != null) {
            // An adapter not mapped to a placement reports the network's own id.
            listener.onADClick(placementId == null ? id : placementId);
        }
    }

    public void notifyFinish(Context context, AdAdapter ad, String id) {
        String placementId = placements.get(ad);
        notifyFinish(context, placementId == null ? id : placementId);
    }

    public void notifyFinish(Context context, String placementId) {
        if (listener != null) {
            listener.onAdFinish(placementId);
        }
    }

    private void fail(String code) {
        if (listener != null) {
            listener.onADFail(code);
        }
    }
}
