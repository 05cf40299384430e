package com.aiming.mdt.sdk.ad.nativead;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * The app's layout for a native ad; the loaded ad binds the layout's views.
 */
public class NativeAdView extends RelativeLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Fills the media view with the ad and makes a click on the views open it.
     */
    public void setCallToActionViews(NativeAd nativeAd, MediaView mediaView, List<View> views) {
        // Before loadAd or after destroy there is no engine and the call does nothing.
        INativeEvent nativeEvent = nativeAd == null ? null : nativeAd.getNativeEvent();
        // The binder gets this view's context, not the one the ad was loaded with.
        INativeViewEvent viewEvent = nativeEvent == null ? null : nativeEvent.getNativeViewEvent(getContext());
        if (viewEvent != null) {
            viewEvent.setCallToActionViews(this, nativeAd, mediaView, views);
        }
    }
}
