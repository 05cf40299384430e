/*
 * Adapts the static UnityAds API to an InterstitialAdUnit for one placement ID. init registers a
 * UnityAdsListener built from this adapter and the context, and reports onAdLoaded at once if the
 * placement is already ready. Otherwise init returns without reporting, leaving any later result
 * to that UnityAdsListener. show checks the context, readiness and Activity type in turn before
 * calling UnityAds.show, and stop hides Danmaku.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.admuing.danmaku.Danmaku;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class UnityInterstitialAdapter extends InterstitialAdUnit {

    InterstitialAdImpl listener;
    String placementId;
    SlotConfig slotConfig;

    /**
     * Static, so every adapter instance shares this one map.
     */
    public static Map<String, String> packageNames = new HashMap<>();
    
    public UnityInterstitialAdapter(SlotConfig slotConfig, String placementId, InterstitialAdImpl listener) {
        super(listener);
        this.listener = listener;
        this.slotConfig = slotConfig;
        this.placementId = placementId;

    }

    @Override
    public String getUnitId() {

        // Fixed value for every instance, whatever placementId holds.
        return "3";
    }


    @Override
    public void init(Context context) {

        if (context == null) {
            if (listener != null) {
                listener.onAdFailed(UnityInterstitialAdapter.this, "2008");
            }
            AdLog.logDebug("Unity interstitial load() empty context");
            return;
        }

        // Set through the static UnityAds API, so it covers all placements, not only this
        // adapter's.
        UnityAds.setListener(new UnityAdsListener(UnityInterstitialAdapter.this, context));

        // Report an ad that is already cached right away
        if (UnityAds.isReady(placementId)) {
            if (listener != null)
            {
                listener.onAdLoaded(UnityInterstitialAdapter.this);
            }
            
            return;
        }


    }

    /**
     * Failures go to the listener: 2008 for a missing
     * context, 2001 for anything else.
     */
    @Override
    public void show(Context context) {

        if (context == null) {
            listener.onAdFailed(UnityInterstitialAdapter.this, "2008");
            AdLog.logDebug("Unity interstitial show() empty context");
            return;
        }

        // Checked before the Activity test, so a non-Activity context with an unready placement
        // still fails here with 2001.
        if (!isReady()) {
            if (listener != null) {
                listener.onAdFailed(UnityInterstitialAdapter.this, "2001");
            }

            AdLog.logDebug("Unity interstitial show() not ready");
            return;
        }

        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onAdFailed(UnityInterstitialAdapter.this, "2001");
            }
        

            AdLog.logDebug("Unity interstitial show() context is not activity");
            return;
        }

        // The cast is valid because the instanceof check above returned early for any other
        // context.
        UnityAds.show((Activity) context, placementId);

    }

    @Override
    public boolean isReady() {

        // Asks UnityAds on each call; nothing is cached in the adapter.
        return UnityAds.isReady(placementId);
    }

    @Override
    public void stop() {

        Danmaku.hide();

    }
}
