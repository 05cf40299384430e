/*
 * Adapts a Google Mobile Ads unified native ad to the NativeAdUnit contract. loadAd builds an
 * AdLoader that delivers the ad to onUnifiedNativeAdLoaded, which copies the headline, icon, body
 * and call-to-action into an AdInfo and reports success to the inherited request. Load failures
 * are reported with code "2001", and an opened ad is reported as a click. createNativeView wraps
 * the ad stored by onUnifiedNativeAdLoaded in a view event, and destroyAd releases both the view
 * event and the ad.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdmobNativeAdAdapter extends NativeAdUnit implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private Context context;
    private SlotConfig adSlot;
    private UnifiedNativeAd nativeAd;
    private String adUnitId;

    public AdmobNativeAdAdapter(Context context, SlotConfig adSlot, String adUnitId, NativeAdWrapper nativeAdWrapper) {
        super(nativeAdWrapper);
        this.adSlot = adSlot;
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public String getUnitId() {
        return "1";
    }

    @Override
    public void loadAd() {
        // The cancelled flag is cleared before each load attempt, including ones that end early.
        this.cancelled.set(false);
        // Without a context the loader cannot be built
        if (this.context == null) {
            this.request.onAdFailed(this, "2008");
            return;
        }
        // The loader gets the application context rather than the context field itself, and this
        // adapter is registered as its unified native ad listener on the next line.
        final AdLoader.Builder adLoader = new AdLoader.Builder(this.context.getApplicationContext(), this.adUnitId);
        adLoader.forUnifiedNativeAd(this);
        NativeAdOptions.Builder builder = new NativeAdOptions.Builder();
        // Each loaded ad asks for a single image only.
        builder.setRequestMultipleImages(false);
        adLoader.withNativeAdOptions(builder.build()).withAdListener(new AdListener(){

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The SDK error code only reaches the debug log; the request always receives the
                // generic "2001".
                String string = new StringBuilder().append("admob status:").append(errorCode).toString();
                AdmobNativeAdAdapter.this.request.onAdFailed(AdmobNativeAdAdapter.this, "2001");
                AdLog.logDebug(string);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdmobNativeAdAdapter.this.request.notifyClick(AdmobNativeAdAdapter.this);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public INativeViewEvent createNativeView(Context context) {
        // Any earlier view event is destroyed before a new one replaces it, so the adapter holds
        // at most one.
        if (this.nativeViewEvent != null) {
            this.nativeViewEvent.destroy();
        }
        this.nativeViewEvent = new AdmobNativeEvent(context, this.nativeAd, new UnifiedNativeAdView(context));
        return this.nativeViewEvent;
    }

    @Override
    public void destroyAd() {
        if (this.nativeViewEvent != null) {
            this.nativeViewEvent.destroy();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            // adInfo is cleared only when an ad had been loaded.
            this.adInfo = null;
        }
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        this.nativeAd = unifiedNativeAd;
        this.adInfo = new AdInfo();
        // Same type value that getUnitId returns as text.
        this.adInfo.setType(1);
        this.adInfo.setTitle(unifiedNativeAd.getHeadline());
        // The icon is optional; without it the icon URL is left unset.
        if (unifiedNativeAd.getIcon() != null) {
            this.adInfo.setIconUrl(unifiedNativeAd.getIcon().getUri().toString());
        }
        this.adInfo.setDesc(unifiedNativeAd.getBody());
        this.adInfo.setCallToActionText(unifiedNativeAd.getCallToAction());
        // Success is reported only after every AdInfo field is filled, so the request sees
        // complete data.
        this.request.onAdLoaded(this);
    }
}
