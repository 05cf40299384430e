/*
 * Abstract base for native ad units: subclasses implement loading, destroying and view creation,
 * keep the NativeAdWrapper passed to the constructor, and fill adInfo.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;

public abstract class NativeAdUnit extends BaseAdUnit {
    protected AdInfo adInfo;
    protected INativeViewEvent nativeViewEvent;
    protected NativeAdWrapper request;

    public NativeAdUnit(NativeAdWrapper request) {
        super();
        this.request = request;
    }

    public abstract void loadAd();

    public abstract void destroyAd();
    public abstract INativeViewEvent createNativeView(Context context);

    /**
     * Returns null until a subclass assigns adInfo, typically after a load.
     */
    public AdInfo getAdInfo() {
        return this.adInfo;
    }

}
