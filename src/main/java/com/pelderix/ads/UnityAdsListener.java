/*
 * Relays Unity Ads callbacks for one interstitial adapter to its listener, AdPackageRegistry and
 * reporting helpers. Click and ready events act only for the adapter's own placementId, while
 * finish and start act only for placements AdConfigHelper knows. Errors are forwarded for any
 * placement. A start reports an impression and may show a Danmaku overlay, and a finish closes the
 * ad and hides that overlay on the UI thread. Package names come from the adapter's static map
 * keyed by placement.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import org.json.JSONObject;

class UnityAdsListener implements IUnityAdsExtendedListener {
    final UnityInterstitialAdapter adapter;

    final Context context;

    UnityAdsListener(final UnityInterstitialAdapter adapter, final Context context) {
        super();
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onUnityAdsClick(final String placementId) {
        // An empty adapter placementId or a different placement skips registry and listener, but
        // the event is still logged.
        if (!TextUtils.isEmpty(this.adapter.placementId) && this.adapter.placementId.equals(placementId)) {
            // The last argument is AdClickHandler's result for this slot config with type 3, the
            // same type sent as "3" on start.
            AdPackageRegistry.getInstance().onClick(this.context, this.adapter.getUnitId(), this.adapter.placementId, AdClickHandler.canHandle(this.adapter.slotConfig, 3));

            if (this.adapter.listener != null) {
                this.adapter.listener.onClick(this.adapter);
            }
        }
        AdLog.logDebug("Unity interstitial onUnityAdsClick--placementId=" + placementId);
    }

    @Override
    public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState finishState) {
        // Unknown placements return before the listener or hide task run.
        if (AdConfigHelper.getPById(placementId) == null) {
            return;
        }
        AdLog.logDebug("Unity interstitial onUnityAdsFinish--placementId=" + placementId);

        if (this.adapter.listener != null) {
            this.adapter.listener.onAdClosed();
        }

        // The task holds this listener and is posted to the UI thread because it touches views.
        AdtAds.runOnUiThread(new DanmakuHideTask(this));
    }

    @Override
    public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
        AdLog.logDebug("Unity interstitial failed message :" + message);

        if (this.adapter.listener != null) {
            // Every error, whatever its placement, becomes failure code "2001"; error and message
            // are only logged.
            this.adapter.listener.onAdFailed(this.adapter, "2001");
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(final String placementId, final UnityAds.PlacementState oldState, final UnityAds.PlacementState newState) {
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        AdLog.logDebug("Unity interstitial onUnityAdsReady--placementId=" + placementId);

        if (!TextUtils.isEmpty(adapter.placementId) && adapter.placementId.equals(placementId)) {
            AdPackageRegistry.getInstance().onADReady(context, adapter.getUnitId(), adapter.placementId);
            if (adapter.listener != null) {
                adapter.listener.onAdLoaded(adapter);
            }
        }
        // Runs for every ready placement, not only the adapter's, with a callback bound to that
        // placement.
        CampaignJsBridge.evaluateCampaign(placementId, new UnityPackageCallback(placementId, context));
    }

    @Override
    public void onUnityAdsStart(final String placementId) {
        final SlotConfig slotConfig = AdConfigHelper.getPById(placementId);
        if (slotConfig == null) {
            return;
        }
        // Sends an empty JSON body, the stored package name (null if none), type 3 and the slot
        // ID.
        AttributionReporter.report(this.context, new JSONObject(), "/at/impr", UnityInterstitialAdapter.packageNames.get(placementId), Integer.toString(3), slotConfig.getIdStr());

        if (slotConfig.isAdmuing()) {
            Danmaku.show(context, slotConfig.getIdStr(), "3", UnityInterstitialAdapter.packageNames.get(placementId));
        }
    }
}
