package com.aiming.mdt.sdk.ad.interstitialAd;

import android.content.Context;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.pelderix.ads.SlotConfig;
import com.pelderix.ads.InterstitialAdImpl;

/**
 * An interstitial ad of one placement; its engine is the core's InterstitialAdImpl.
 */
public class InterstitialAd {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private InterstitialAdImpl impl;

    /**
     * This context is the fallback when loadAd is given null.
     */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        SlotConfig config = AdConfigHelper.getPById(placementId);
        // Without a config the listener hears "2002" and any earlier ad is kept.
        if (config == null) {
            if (listener != null) {
                listener.onADFail("2002");
            }
            return;
        }
        // The old engine is destroyed first, so each InterstitialAd has at most one.
        destroy(context);
        // The listener is passed now; one set after loadAd reaches only the next load.
        impl = new InterstitialAdImpl(context == null ? this.context : context, config, listener);
        impl.load();
    }

    public void show(Context context) {
        // Before loadAd or after destroy the listener hears "2007"; readiness is not checked here.
        if (impl == null) {
            if (listener != null) {
                listener.onADFail("2007");
            }
            return;
        }
        impl.show(context);
    }

    public void destroy(Context context) {
        if (impl != null) {
            impl.destroy();
            impl = null;
        }
    }
}
