package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;

/**
 * The engine behind a NativeAd: loads the placement and gives the view binder of the ad it loaded.
 */
public interface INativeEvent {
    void load();

    void destroy();

    /**
     * May return null; NativeAdView then binds nothing.
     */
    INativeViewEvent getNativeViewEvent(Context context);
}
