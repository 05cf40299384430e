package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.pelderix.ads.SlotConfig;
import com.pelderix.ads.NativeAdWrapper;

/**
 * A native ad of one placement; its engine is the core's NativeAdWrapper.
 */
public class NativeAd {
    private final Context context;
    private final String placementId;
    private NativeAdListener listener;
    private INativeEvent nativeEvent;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        SlotConfig config = AdConfigHelper.getPById(placementId);
        if (config == null) {
            if (listener != null) {
                listener.onADFail("2002");
            }
            return;
        }
        // Reached only with a config, so a failed lookup keeps the previous engine.
        if (nativeEvent != null) {
            nativeEvent.destroy();
        }
        // The listener is passed now; one set after loadAd reaches only the next load.
        nativeEvent = new NativeAdWrapper(context == null ? this.context : context, config, listener);
        nativeEvent.load();
    }

    /**
     * Package-private, so the engine is reachable only from this package, by NativeAdView.
     */
    INativeEvent getNativeEvent() {
        return nativeEvent;
    }

    public void destroy(Context context) {
        if (nativeEvent != null) {
            nativeEvent.destroy();
            nativeEvent = null;
        }
    }
}
