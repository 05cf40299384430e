package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Video source of network "3" (Unity Ads).
 */
public class UnityAdapter extends AdAdapter {
    /**
     * Package of the app each Unity placement advertises.
     */
    public static Map<String, String> packageNames = new HashMap<>();

    private final String placementId;
    private final VideoAdManager callback;

    public UnityAdapter(SlotConfig config, String placementId, VideoAdManager callback) {
        this.placementId = placementId;
        this.callback = callback;
    }

    @Override
    public String getUnitId() {
        return "3";
    }

    @Override
    public boolean isLoaded(String placeId) {
        // Asks about this adapter's own placement; the id passed in is not used.
        return UnityAds.isReady(placementId);
    }

    @Override
    public void loadVideo(final Activity activity) {
        // The listener is set on the Unity SDK as a whole on every load, so each callback checks
        // the id against this adapter's placement before reporting.
        UnityAds.setListener(new IUnityAdsExtendedListener() {
            @Override
            public void onUnityAdsClick(String id) {
                if (placementId.equals(id)) {
                    callback.reportClick(activity, UnityAdapter.this, id);
                }
            }

            @Override
            public void onUnityAdsPlacementStateChanged(String id, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
            }

            @Override
            public void onUnityAdsReady(String id) {
                if (placementId.equals(id)) {
                    callback.handleReady(activity, UnityAdapter.this, id);
                }
            }

            @Override
            public void onUnityAdsStart(String id) {
            }

            @Override
            public void onUnityAdsFinish(String id, UnityAds.FinishState state) {
                if (placementId.equals(id)) {
                    callback.notifyFinish(activity, UnityAdapter.this, id);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                // Errors name no placement, so any error counts as this placement's failure with
                // code "2001".
                callback.handleFail(activity, UnityAdapter.this, "2001", placementId);
            }
        });
        // A placement that is already ready is reported at once; a second report from
        // onUnityAdsReady is then ignored by handleReady.
        if (UnityAds.isReady(placementId)) {
            callback.handleReady(activity, this, placementId);
        }
    }

    @Override
    public void showVideo(Activity activity) {
        UnityAds.show(activity, placementId);
    }

    @Override
    public void release(Context context) {
    }
}
