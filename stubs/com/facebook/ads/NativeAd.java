// Stand-in for the Audience Network SDK's NativeAd (the 4.x calls of the SDK core and the 5.x calls
// of the ad layer): loads asynchronously, gives plain texts made from the placement id, and reports
// a click on a registered view and an impression once its views are registered.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends NativeAdBase {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final List<View> registeredViews = new ArrayList<>();
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(NativeAd.this, AdError.noPlacementId());
                    return;
                }
                adListener.onAdLoaded(NativeAd.this);
                if (adListener instanceof NativeAdListener) {
                    ((NativeAdListener) adListener).onMediaDownloaded(NativeAd.this);
                }
            }
        });
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        loadAd();
    }

    public void destroy() {
        unregisterView();
        adListener = null;
    }

    public String getAdvertiserName() {
        return placementId;
    }

    public String getAdTitle() {
        return getAdvertiserName();
    }

    public String getAdBodyText() {
        return "Native ad " + placementId;
    }

    public String getAdBody() {
        return getAdBodyText();
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdSocialContext() {
        return "";
    }

    /** The stand-in ads have no icon. */
    public Image getAdIcon() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        for (View clickable : clickableViews) {
            if (clickable != null) {
                clickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adListener != null) {
                            adListener.onAdClicked(NativeAd.this);
                        }
                    }
                });
                registeredViews.add(clickable);
            }
        }
        // Reports the impression right after registering, whether or not the views are on screen,
        // unlike the Audience Network SDK, which waits until the ad is visible.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onLoggingImpression(NativeAd.this);
                }
            }
        });
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        registerViewForInteraction(view, clickableViews);
    }

    /**
     * Without a list of clickable views, the whole ad view and everything in it takes clicks, apart
     * from views that handle their own clicks.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView) {
        List<View> views = new ArrayList<>();
        addWithChildren(view, views);
        registerViewForInteraction(view, views);
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    private static void addWithChildren(View view, List<View> views) {
        if (!view.hasOnClickListeners()) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addWithChildren(group.getChildAt(i), views);
            }
        }
    }

    public abstract static class Image {
        public abstract String getUrl();
    }
}
