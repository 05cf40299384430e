package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;

import java.util.List;

/**
 * Controller of one interstitial placement: its first source that loads is shown.
 */
public class InterstitialAdImpl extends AdLoader3<AdLoader2> {
    private final InterstitialAdListener listener;

    public InterstitialAdImpl(Context context, SlotConfig config, InterstitialAdListener listener) {
        this.listener = listener;
        init(context, config, 2);
    }

    public InterstitialAdListener fetchAds() {
        return listener;
    }

    @Override
    protected List<AdLoader2> buildAdList(Context context, SlotConfig config) {
        return AdManager.getInstance().loadAdItems(context, config, this);
    }

    @Override
    public void load() {
        startLoad();
    }

    @Override
    protected void dispatchShow(BaseAdUnit unit) {
        ((AdLoader2) unit).init(context);
    }

    @Override
    protected void dispatchLoad(BaseAdUnit unit) {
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
    protected void reportEvent(String error) {
        if (listener != null) {
            listener.onADFail(error);
        }
    }

    public boolean isReady() {
        return loadedAd != null && ((AdLoader2) loadedAd).isReady2();
    }

    public void show(Context context) {
        if (isReady()) {
            ((AdLoader2) loadedAd).startLoad(context);
        } else {
            reportEvent("2007");
        }
    }

    public void destroy() {
        for (AdLoader2 ad : ads) {
            ad.loading.set(true);
            ad.stop();
        }
    }
}
