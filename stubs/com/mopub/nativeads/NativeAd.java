// Stand-in for the MoPub SDK's NativeAd: once prepared on a view it reports its impression, and a
// click on that view or on its call-to-action view (found by the binder's id) as a click.
package com.mopub.nativeads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class NativeAd {
    private final StaticNativeAd ad;
    private final MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeEventListener listener;

    NativeAd(StaticNativeAd ad, MoPubStaticNativeAdRenderer renderer) {
        this.ad = ad;
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public StaticNativeAd getBaseNativeAd() {
        return ad;
    }

    public void prepare(final View view) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        view.setOnClickListener(click);
        View callToAction = callToActionView(view);
        if (callToAction != null) {
            callToAction.setOnClickListener(click);
        }
        // The impression is reported on the next main-loop turn whatever the view's visibility;
        // MoPub waits until the view is on screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onImpression(view);
                }
            }
        });
    }

    public void renderAdView(View view) {
        View callToAction = callToActionView(view);
        if (callToAction instanceof TextView) {
            ((TextView) callToAction).setText(ad.getCallToAction());
        }
    }

    public void destroy() {
        listener = null;
    }

    private View callToActionView(View view) {
        return renderer == null ? null : view.findViewById(renderer.viewBinder.callToActionId);
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
