package com.aiming.mdt.sdk.ad.nativead;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Binds a loaded native ad to the app's NativeAdView: fills the media view and makes the given
 * views open the ad.
 */
public interface INativeViewEvent {
    /**
     * adView is the NativeAdView being bound; views are the ones that open the ad on click.
     */
    void setCallToActionViews(RelativeLayout adView, NativeAd nativeAd, MediaView mediaView, List<View> views);

    void destroy();
}
