/*
 * Loads a Facebook banner into a caller-supplied container and reports results through a
 * BannerAdListener. loadAndShow records the slot id and requested size in a shared PlacementInfo
 * and reports an event. On the first call it creates and attaches the AdView, then asks it to
 * load; later calls reuse that view. FacebookBannerListener receives the SDK callbacks and reads
 * this controller's listener and adRequest fields directly, which is why those two fields are
 * package-visible. destroy releases the view.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.bannerad.IBannerEvent;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerAdController implements IBannerEvent {

    /**
     * Shared with FacebookBannerListener, which reports load events against it; its id, width and
     * height are overwritten on every loadAndShow call.
     */
    PlacementInfo adRequest = new PlacementInfo();
    private AdView adView;
    private String placementId;
    private SlotConfig placement;
    private ViewGroup container;
    private AdListener facebookListener;
    BannerAdListener listener;

    public BannerAdController(ViewGroup container, SlotConfig placement, String placementId, BannerAdListener listener) {
        this.listener = listener;
        this.placementId = placementId;
        this.placement = placement;
        this.container = container;
        facebookListener = new FacebookBannerListener(this, container, placementId, placement);
    }

    @Override
    public void loadAndShow(Context activity, int width, int height) {
        adRequest.setPlacementId(placement.getIdStr());
        adRequest.setHeight(height);
        adRequest.setWidth(width);
        PlacementHelper.reportEvent(activity, adRequest, "2", "1");
        // The view is built only once, so later calls go straight to loadAd with the first call's
        // size, even if width or height changed.
        if (adView == null) {
            if (container == null) {
                if (listener != null) {
                    listener.onADFail("2011");
                }
                return;
            }
            AdSize size;
            try {
                // 320-wide slots pick the Facebook banner height by requested height
                size = AdSize.BANNER_HEIGHT_50;
                // Example: width 320 with height 53 or 100 gives BANNER_HEIGHT_90; width 300, or
                // width 320 with height 60, keeps the 50 default.
                if (width == 320) {
                    if (height == 41 || height == 50) {
                        size = AdSize.BANNER_HEIGHT_50;
                    } else if (height == 53 || height == 100) {
                        size = AdSize.BANNER_HEIGHT_90;
                    }
                }
                // Uses the application context taken from the container rather than the
                // container's own context.
                adView = new AdView(container.getContext().getApplicationContext(), placementId, size);
                adView.setAdListener(facebookListener);
                container.addView(adView);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onADFail("2004");
                }
                return;
            }
        }
        if (adView != null) {
            adView.loadAd();
        } else if (listener != null) {
            listener.onADFail("2012");
        }
    }

    @Override
    public void destroy() {
        // Does nothing if no view was ever created, for example when the container was null or
        // construction failed.
        if (adView != null) {
            adView.destroy();
        }
    }
}
