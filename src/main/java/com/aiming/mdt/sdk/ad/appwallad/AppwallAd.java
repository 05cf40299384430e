package com.aiming.mdt.sdk.ad.appwallad;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.pelderix.ads.AdBase;
import com.pelderix.ads.SlotConfig;
import com.pelderix.ads.AdContext;

/**
 * The appwall ad of one placement; its engine is the core's AppwallAd, which reports to this.
 */
public class AppwallAd implements AdContext {
    private final Context context;
    private final String placementId;
    private AppwallAdListener listener;
    private com.pelderix.ads.AppwallAd appwall;

    /**
     * This context is the fallback when loadAd is given null.
     */
    public AppwallAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(AppwallAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        SlotConfig config = AdConfigHelper.getPById(placementId);
        // Without a config the listener hears "2002" on the caller's thread, and any ad loaded
        // earlier is kept.
        if (config == null) {
            if (listener != null) {
                listener.onADFail("2002");
            }
            return;
        }
        // The old engine is cancelled before a new one is made, so only one engine reports to this
        // ad.
        destroy(context);
        appwall = new com.pelderix.ads.AppwallAd(config, this);
        appwall.execute(context == null ? this.context : context);
    }

    public boolean isReady() {
        // False before loadAd, after destroy, and until the engine has completed.
        return appwall != null && appwall.isComplete();
    }

    public void show(Context context) {
        // Before loadAd or after destroy the listener hears "2007"; a loaded but incomplete ad is
        // still handed on.
        if (appwall == null) {
            if (listener != null) {
                listener.onADFail("2007");
            }
            return;
        }
        appwall.prepare(context);
    }

    public void destroy(Context context) {
        if (appwall != null) {
            appwall.cancel();
            appwall = null;
        }
    }

    @Override
    public AppwallAdListener getListener() {
        return listener;
    }

    /**
     * The listener has no ready callback: isReady tells it.
     */
    @Override
    public void reportLoaded() {
    }

    @Override
    public void reportError(AdBase ad, final String error) {
        // The listener is read when the runnable runs, so one set in between receives the error.
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADFail(error);
                }
            }
        });
    }
}
