// Stand-in for the Audience Network SDK's banner AdView: a plain view of the banner's height that
// loads asynchronously, reports its impression once it is on screen and a click on itself.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && adListener != null) {
                    adListener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(placementId);
                if (adListener == null) {
                    return;
                }
                if (!loaded) {
                    adListener.onError(AdView.this, AdError.noPlacementId());
                    return;
                }
                adListener.onAdLoaded(AdView.this);
                if (isAttachedToWindow()) {
                    adListener.onLoggingImpression(AdView.this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reports an impression on every attach while loaded, unlike the Audience Network SDK,
        // which logs one per loaded ad.
        if (loaded && adListener != null) {
            adListener.onLoggingImpression(this);
        }
    }

    public void destroy() {
        loaded = false;
        adListener = null;
    }
}
