package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;

import java.util.List;

/**
 * Controller of one interstitial placement: its first source that loads is shown.
 */
public class InterstitialAdImpl extends PlacementController<InterstitialAdUnit> {
    private final InterstitialAdListener listener;

    public InterstitialAdImpl(Context context, SlotConfig config, InterstitialAdListener listener) {
        this.listener = listener;
        // The listener is set before init, and the 2 is the ad type handed to the controller.
        init(context, config, 2);
    }

    public InterstitialAdListener getListener() {
        return listener;
    }

    @Override
    protected List<InterstitialAdUnit> buildAdList(Context context, SlotConfig config) {
        // A null or empty list makes startLoad report 2002 without loading anything.
        return AdManager.getInstance().loadAdItems(context, config, this);
    }

    @Override
    public void load() {
        startLoad();
    }

    @Override
    protected void loadUnit(BaseAdUnit unit) {
        ((InterstitialAdUnit) unit).init(context);
    }

    @Override
    protected void notifyLoaded(BaseAdUnit unit) {
        if (listener != null) {
            listener.onADReady();
        }
    }

    @Override
    public void onClick(BaseAdUnit unit) {
        if (listener != null) {
            listener.onADClick();
        }
    }

    public void onAdClosed() {
        if (listener != null) {
            listener.onADClose();
        }
    }

    @Override
    protected void reportFailure(String error) {
        if (listener != null) {
            listener.onADFail(error);
        }
    }

    public boolean isReady() {
        // Ready needs both a unit that has loaded and that unit's own isReady.
        return loadedAd != null && ((InterstitialAdUnit) loadedAd).isReady();
    }

    public void show(Context context) {
        if (isReady()) {
            ((InterstitialAdUnit) loadedAd).show(context);
        } else {
            // Calling show before ready reports 2007 to the listener instead of showing anything.
            reportFailure("2007");
        }
    }

    public void destroy() {
        // Every built unit is cancelled and stopped, not only the loaded one. Cancelling first
        // makes the controller ignore their pending callbacks.
        for (InterstitialAdUnit ad : ads) {
            ad.cancelled.set(true);
            ad.stop();
        }
    }
}
