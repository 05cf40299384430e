/*
 * Loads a native ad for one slot through PlacementAdLoader, using a fixed 1200x627 size, and
 * reports the outcome to the wrapping request. The flow runs from loadAd to onLoaded or onFailed.
 * On success the campaign's text fields fill adInfo, then BitmapCache fetches the main image, and
 * only that image callback tells the request loaded or failed. createNativeView binds a
 * NativeAdBinder that uses this object as both click listener and callback. The shared cancelled
 * flag is cleared by loadAd and makes onLoaded drop late results.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.View;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;

public class NativeAdLoader extends NativeAdUnit implements View.OnClickListener, AdEvents.AdCallback {
    private PlacementInfo adConfig;
    private int width = 1200;
    private int height = 627;

    private Context context;
    private SlotConfig adSlot;
    private byte[] imageData;
    private AdData campaign;


    public NativeAdLoader(Context context, SlotConfig adSlot, NativeAdWrapper request) {
        super(request);
        this.adConfig = new PlacementInfo();
        this.context = context;
        this.adSlot = adSlot;
        adConfig.setPlacementId(adSlot.getIdStr());
        adConfig.setWidth(width);
        adConfig.setHeight(height);
    }

    @Override
    public String getUnitId() {
        return "0";
    }

    @Override
    public void loadAd() {
        // Resetting the flag stops onLoaded from discarding a new load because of an earlier
        // cancel.
        cancelled.set(false);
        if (context == null) {
            // Without a context, no load is attempted and the request gets "2008" at once.
            request.onAdFailed(this, "2008");
            return;

        }
        PlacementAdLoader.getInstance().loadPlacement(context, adConfig, this);
    }

    @Override
    public INativeViewEvent createNativeView(Context context) {
        // Destroying the previous binding leaves only one view event attached to this ad.
        if (nativeViewEvent != null) {
            nativeViewEvent.destroy();
        }
        nativeViewEvent = new NativeAdBinder(context, this, this);
        return nativeViewEvent;
    }

    public byte[] getImageData() {
        return imageData;
    }

    @Override
    public void onLoaded(final AdData campaign) {
        // Cleared before any check, so getImageData never returns a previous load's image.
        imageData = null;
        // A result arriving after cancellation is dropped without telling the request anything.
        if (cancelled.get()) {
            return;
        }
        this.campaign = campaign;
        // A null campaign is logged and reported to the request as a failed load.
        if (campaign == null) {
            AdLog.logTagged("AdTNativeEvent", "campaign empty");
            request.onAdFailed(this, "2001");
            return;
        }
        adInfo = new AdInfo();
        adInfo.setType(0);
        adInfo.setDesc(campaign.getDescription());
        adInfo.setIconUrl(campaign.getIconUrl());
        adInfo.setCallToActionText("install");
        adInfo.setTitle(campaign.getTitle());
        // The request hears of success only after the main image bytes arrive. An image error is
        // passed on with the cache's own message.
        BitmapCache.getInstance().loadBitmap(context, campaign.getMainimgUrl(), new BitmapCache.LoadCallback() {
            @Override
            public void onError(String msg) {
                imageData = null;
                request.onAdFailed(NativeAdLoader.this, msg);

            }

            @Override
            public void onSuccess(byte[] result) {
                imageData = result;
                request.onAdLoaded(NativeAdLoader.this);
            }
        });
    }

    @Override
    public void onFailed(String msg) {
        String error = "adt status : " + msg;
        // The loader's status text is only logged; the request always receives "2001".
        request.onAdFailed(this, "2001");
        AdLog.logDebug(error);
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving before a campaign has loaded are ignored.
        if (campaign == null) {
            AdLog.logTagged("AdTNativeEvent", "adinfo empty");
            return;
        }

        // An empty id is sent when no slot was given.
        String idStr = "";
        if (adSlot != null) {
            idStr = adSlot.getIdStr();
        }

        AdClickHandler.openTarget(v.getContext(), idStr, campaign.getAdUrl(), campaign.isWebview(), campaign.getSequenceCount(), campaign.getPackageName());
        request.notifyClick(this);
    }

    public void renderView(Context context) {
        if (campaign != null) {
            String idStr = "";
            if (adSlot != null) {
                idStr = adSlot.getIdStr();
            }
            AdClickHandler.handleAdClick(context, idStr, campaign);
        }
    }

    public int getAdMark() {
        // Falls back to 1 when there is no slot.
        return adSlot != null ? adSlot.getAdMark() : 1;
    }

    @Override
    public void destroyAd() {

    }
}
