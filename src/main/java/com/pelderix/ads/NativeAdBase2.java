package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;

/**
 * Subclasses supply loading, teardown and view creation; request is fixed at construction.
 */
public abstract class NativeAdBase2 extends BaseAdUnit {
    protected AdInfo adInfo;
    protected INativeViewEvent nativeViewEvent;
    protected NativeAdWrapper request;

    public NativeAdBase2(NativeAdWrapper request) {
        super();
        this.request = request;
    }

    public abstract void loadAd2();

    public abstract void destroyAd();
    public abstract INativeViewEvent createNativeView(Context context);

    /**
     * Returns adInfo, null until a subclass assigns it.
     */
    public AdInfo getLoadTime() {
        return this.adInfo;
    }

}
