/*
 * Turns Facebook AdListener callbacks for one banner into calls on the owning BannerAdController's
 * BannerAdListener. It reads that listener afresh on each callback, so a null listener only skips
 * the relay. A successful load also reports two events against the controller's shared
 * PlacementInfo. A click is also passed to AdPackageRegistry, and impression callbacks are
 * ignored.
 */
package com.pelderix.ads;

import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookBannerListener implements AdListener {
    final BannerAdController outer;
    final ViewGroup container;
    final String placementId;
    final SlotConfig config;

    FacebookBannerListener(final BannerAdController outer, final ViewGroup container, final String placementId, final SlotConfig config) {
        this.outer = outer;
        this.container = container;
        this.placementId = placementId;
        this.config = config;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if (outer.listener != null) {
            outer.listener.onADFail("2001");
        }
        // The failure is relayed to the listener first, and the SDK's message is then written to
        // the debug log.
        AdLog.logDebug("facebook failed :" + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (outer.listener != null) {
            outer.listener.onADReady();
        }

        // Reporting needs a Context taken from the container, so with no container only onADReady
        // is delivered.
        if (container != null) {
            PlacementHelper.reportEvent(container.getContext(), outer.adRequest, "0", "4");
            PlacementHelper.reportEvent(container.getContext(), outer.adRequest, "2", "2");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (outer.listener != null) {
            outer.listener.onADClick();
        }
        // Passes the Ad and the result of AdClickHandler.canHandle for type 2 on this slot's
        // config to the registry.
        AdPackageRegistry.getInstance().onADClick(container.getContext(), "2", placementId, AdClickHandler.canHandle(config, 2), 0, ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        //do nothing
    }
}
