/*
 * Connects a MoPub NativeAd to a layout supplied by the caller. setCallToActionViews gives every
 * non-null view in the list a listener that forwards its clicks to a hidden button. If the loader
 * holds image bytes, it also swaps the media view's content for the decoded bitmap, which forwards
 * clicks the same way. It then calls setupAdLayout, which assigns the ids from
 * MoPubNativeAdLoader, adds the hidden button and a 15dp top-right privacy icon, and passes the
 * layout to MoPub to prepare and render.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.util.DensityUtil;
import com.mopub.nativeads.NativeAd;

import java.util.Iterator;
import java.util.List;

/**
 * 为原生广告布局绑定点击事件并渲染 MoPub 广告
 */
@SuppressLint("ViewConstructor")
public class NativeEventView implements INativeViewEvent {
    /**
     * Supplies the optional image bytes shown in the media view.
     */
    private MoPubNativeAdLoader adData;
    private NativeAd nativeAd;

    public NativeEventView(Context context, MoPubNativeAdLoader ad, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.adData = ad;
    }

    /**
     * Each child is added before its layout params are read, because addView is what gives a child
     * parent-generated RelativeLayout.LayoutParams. Without it, the width, height and rule calls
     * would have no params object to work on.
     */
    private void setupAdLayout(RelativeLayout layout) {
        try {
            layout.setId(MoPubNativeAdLoader.mainViewId);
            // 隐藏的按钮，其他视图的点击都转发给它
            Button cta = new Button(layout.getContext());
            cta.setId(MoPubNativeAdLoader.ctaViewId);
            cta.setVisibility(View.GONE);

            layout.addView(cta);

            ImageView privacyInfoView = new ImageView(layout.getContext());
            privacyInfoView.setId(MoPubNativeAdLoader.privacyIconViewId);
            layout.addView(privacyInfoView);

            int size = DensityUtil.dip2px(layout.getContext(), 15.0F);
            privacyInfoView.getLayoutParams().width = size;
            privacyInfoView.getLayoutParams().height = size;
            ((RelativeLayout.LayoutParams) privacyInfoView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) privacyInfoView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);

            // prepare runs before renderAdView, once the ids MoPub looks for are in place.
            nativeAd.prepare(layout);
            nativeAd.renderAdView(layout);
        }catch (Throwable e){
            // Any failure here, including one thrown by MoPub, is only logged, so the layout can
            // be left partly built.
            AdLog.logDebug(e.getMessage());
        }
    }

    @Override
    public void setCallToActionViews(RelativeLayout layout, com.aiming.mdt.sdk.ad.nativead.NativeAd ad, MediaView mediaView, List<View> ctaViews) {
        if (ctaViews == null || ctaViews.size() == 0) {
            Log.w("0", "views can not be null");
            // An empty list also skips the image setup and MoPub rendering below.
            return;
        }
        Iterator<View> iterator = ctaViews.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            if (view != null) {
                view.setOnClickListener(new CtaClickListener(layout));
            }
        }
        if(adData.getImageBytes() != null) {
            mediaView.removeAllViews();
            ImageView view = new ImageView(layout.getContext());
            mediaView.addView(view);
            view.setImageBitmap(BitmapDecoder.decodeScaled(adData.getImageBytes()));
            // These params only exist after the addView call above.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            mediaView.setOnClickListener(new MediaClickListener(layout));
        }
        setupAdLayout(layout);
    }

    @Override
    public void destroy() {

    }

    class MediaClickListener implements View.OnClickListener {
        private RelativeLayout layout;
        MediaClickListener(RelativeLayout layout){
            this.layout = layout;
        }
        @Override
        public void onClick(View v) {
            // The button is looked up by id when the click happens, so this depends on
            // setupAdLayout having added it.
            layout.findViewById(MoPubNativeAdLoader.ctaViewId).callOnClick();
        }
    }

    class CtaClickListener implements View.OnClickListener {
        private RelativeLayout layout;
        CtaClickListener(RelativeLayout layout){
            this.layout = layout;
        }
        @Override
        public void onClick(View v) {
            layout.findViewById(MoPubNativeAdLoader.ctaViewId).callOnClick();
        }
    }
}
