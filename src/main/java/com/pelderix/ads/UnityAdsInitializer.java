/*
 * Starts Unity Ads with the value stored under key "3" in the shell config's params as the game
 * ID, and registers a listener for its events. Of the listener's callbacks, only two do anything:
 * a ready placement is passed to CampaignJsBridge together with a UnityPackageCallback bound to
 * the same activity, and errors are written to the debug log.
 */
package com.pelderix.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdsInitializer {

    /**
     * Initialize Unity Ads
     */
    public static void initialize(final Activity activity, ShellConfig shellConfig) {
        // The listener keeps a reference to the activity passed in here, so later ready callbacks
        // use that activity.
        UnityAds.initialize(activity, shellConfig.getParams().get("3"),  new IUnityAdsExtendedListener() {
            @Override
            public void onUnityAdsClick(String placementId) {

            }

            @Override
            public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

            }

            @Override
            public void onUnityAdsReady(final String placementId) {
                CampaignJsBridge.evaluateCampaign(placementId,new UnityPackageCallback(placementId,activity));
            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                AdLog.logDebug("UnityAds failed message :" + message);
            }
        });
    }

}
