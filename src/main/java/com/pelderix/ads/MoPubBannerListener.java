/*
 * Takes MoPubView banner callbacks for one MoPubBannerAd and passes load, failure and click on to
 * the owner's BannerAdListener, checking first that the listener is not null. A successful load
 * also reports two events with the owner's placement data, using the container's context. Expand
 * and collapse are only logged.
 */
package com.pelderix.ads;

import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

class MoPubBannerListener implements MoPubView.BannerAdListener {
    final MoPubBannerAd owner;
    final ViewGroup container;

    MoPubBannerListener(MoPubBannerAd owner, ViewGroup container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void onBannerLoaded(MoPubView moPubView) {

        AdLog.logDebug("MoPub-onBannerLoaded");
        if (owner.listener != null) {
            owner.listener.onADReady();
        }
        if (container != null) {
            // The context comes from the container, so with a null container these events are
            // skipped even though onADReady has already been called.
            PlacementHelper.reportEvent(container.getContext(), owner.adParams, "0", "4");
            PlacementHelper.reportEvent(container.getContext(), owner.adParams, "8", "2");
        }

    }

    @Override
    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        AdLog.logDebug("MoPub-onBannerFailed:" + moPubErrorCode.toString());
        if (owner.listener != null) {
            // MoPub's error code is only logged; the listener always gets "2001", whatever the
            // cause.
            owner.listener.onADFail("2001");
        }
        AdLog.logDebug("MoPub failed :" + moPubErrorCode.toString());
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        AdLog.logDebug("MoPub-onBannerClicked");
        if (owner.listener != null) {
            owner.listener.onADClick();
        }
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {
        AdLog.logDebug("MoPub-onBannerExpanded");
    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {
        AdLog.logDebug("MoPub-onBannerCollapsed");

    }
}
