/*
 * Loads a single Facebook native ad for a wrapping request and reports the outcome back to it.
 * loadAd creates and loads the NativeAd on the UI thread with this object as its listener. On
 * success, onAdLoaded copies the ad's body, icon, call-to-action and title into an AdInfo before
 * notifying the request; on failure, onError reports code "2001". createNativeView wraps the
 * loaded ad for display, and clicks go to both the request and the shared package registry.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * facebook广告请求操作类
 */
public class FacebookAdLoader extends NativeAdUnit implements AdListener {
    private Context context;
    private com.pelderix.ads.SlotConfig adConfig;
    private String placementId;
    private NativeAd nativeAd;

    public FacebookAdLoader(Context context,
                            com.pelderix.ads.SlotConfig adConfig,
                            String placementId,
                            NativeAdWrapper request) {
        super(request);
        this.context = context;
        this.adConfig = adConfig;
        this.placementId = placementId;
    }


    @Override
    public void loadAd() {
        cancelled.set(false);
        // The NativeAd is built inside the runnable, so nativeAd stays null until the UI thread
        // runs it, even after loadAd returns.
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAd = new NativeAd(context, placementId);
                nativeAd.setAdListener(FacebookAdLoader.this);
                nativeAd.loadAd();
            }
        });
    }

    @Override
    public INativeViewEvent createNativeView(Context context) {
        // Any earlier view event is destroyed before it is replaced, so a loader keeps at most one
        // live wrapper.
        if (this.nativeViewEvent != null) this.nativeViewEvent.destroy();
        this.nativeViewEvent = new FacebookNativeEvent(context, nativeAd);
        return this.nativeViewEvent;
    }

    @Override
    public String getUnitId() {
        return "2";
    }

    @Override
    public void destroyAd() {
        // nativeAd is null if loadAd's runnable has not run yet.
        if(nativeAd != null) nativeAd.destroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        String e = "facebook status : " + adError.getErrorMessage();
        // Facebook's error message is only logged, and the request always gets the fixed code
        // "2001".
        request.onAdFailed(this, "2001");
        AdLog.logDebug(e);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adInfo = new AdInfo();
        adInfo.setDesc(nativeAd.getAdBody());
        // Type 2 matches getUnitId() and the "2" passed on click.
        adInfo.setType(2);
        // A missing icon leaves the icon URL unset instead of failing.
        if(nativeAd.getAdIcon() != null) adInfo.setIconUrl(nativeAd.getAdIcon().getUrl());
        adInfo.setCallToActionText(nativeAd.getAdCallToAction());
        adInfo.setTitle(nativeAd.getAdTitle());
        request.onAdLoaded(this);
    }

    @Override
    public void onAdClicked(Ad ad) {
        this.request.notifyClick(this);
        // The request is notified first, then the click goes to the registry along with the
        // Facebook ad object.
        AdPackageRegistry.getInstance().onADClick(context, "2", placementId, AdClickHandler.canHandle(adConfig, 2), 1, ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
