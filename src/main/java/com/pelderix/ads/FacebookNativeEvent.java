/*
 * Binds a Facebook native ad into the host SDK's native layout. When binding, it adds a Facebook
 * AdChoices badge to the top-right of the container, but only once. It then replaces the icon
 * container's contents with a Facebook media view and makes sure that icon is among the clickable
 * views. Finally it registers the container with the Facebook ad. destroy undoes that
 * registration.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.List;

@SuppressLint("ViewConstructor")
public class FacebookNativeEvent implements INativeViewEvent {
    private NativeAd nativeAd;
    private AdChoicesView adChoicesView;

    public FacebookNativeEvent(Context context, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void setCallToActionViews(RelativeLayout view, com.aiming.mdt.sdk.ad.nativead.NativeAd adInfo, MediaView adIcon, List<View> clickableViews) {
        if (clickableViews != null) {
            // The badge is created and added on the first binding only, so later bindings reuse it
            // instead of stacking another badge in the container.
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(view.getContext(), nativeAd, true);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                view.addView(adChoicesView, layoutParams);
            }
            // Clearing first keeps repeated bindings from piling up media views inside the icon
            // container.
            adIcon.removeAllViews();
            com.facebook.ads.MediaView mv = new com.facebook.ads.MediaView(view.getContext());
            mv.setNativeAd(nativeAd);
            adIcon.addView(mv);
            if (!clickableViews.contains(adIcon)) {
                clickableViews.add(adIcon);
            }
            nativeAd.registerViewForInteraction(view, clickableViews);
            // Raising the badge after registration keeps it drawn above the container's other
            // children.
            if (adChoicesView != null) {
                adChoicesView.bringToFront();
            }
        } else {
            // With no clickable list, nothing is bound or registered and only a warning is logged.
            Log.w("0", "view can not be null");
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
    }
}
