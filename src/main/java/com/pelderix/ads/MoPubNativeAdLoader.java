/*
 * Loads a MoPub static native ad and converts it into an AdInfo plus downloaded main-image bytes
 * for the shared request wrapper. loadAd binds a renderer to three generated view ids and starts a
 * MoPubNative request with this object as listener. onNativeLoad fills adInfo, routes clicks to
 * request.notifyClick, then fetches the main image through BitmapCache, reporting loaded or failed
 * only once that fetch ends. The cancelled flag, reset in loadAd, makes a late load callback drop
 * its result.
 */
package com.pelderix.ads;

import android.content.Context;
import android.view.View;

import com.aiming.mdt.sdk.ad.nativead.INativeViewEvent;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.concurrent.atomic.AtomicInteger;

public class MoPubNativeAdLoader extends NativeAdUnit implements
        MoPubNative.MoPubNativeNetworkListener {
    private Context context;
    private SlotConfig slotConfig;
    private String placementId;
    private NativeAd nativeAd;
    private byte[] imageBytes;

    /**
     * Declared before the id fields because static initializers run in textual order; starting at
     * 1 gives mainViewId 1, privacyIconViewId 2 and ctaViewId 3.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    public static final int mainViewId = nextId();
    public static final int privacyIconViewId = nextId();
    public static final int ctaViewId = nextId();
    private int adWidth = 1200;
    private int adHeight = 627;

    public MoPubNativeAdLoader(Context context, SlotConfig slotConfig,
                               String placementId, NativeAdWrapper request) {
        super(request);
        this.context = context;
        this.slotConfig = slotConfig;
        this.placementId = placementId;
    }

    @Override
    public String getUnitId() {
        return "8";
    }

    @Override
    public void loadAd() {
        // Cleared so a reload after a cancellation can deliver its result again.
        cancelled.set(false);
        ViewBinder viewBinder = new ViewBinder.Builder(mainViewId)
                .privacyInformationIconImageId(privacyIconViewId)
                .callToActionId(ctaViewId).build();
        MoPubStaticNativeAdRenderer rendering = new MoPubStaticNativeAdRenderer(
                viewBinder);
        MoPubNative moPubNative = new MoPubNative(context, placementId, this);
        moPubNative.registerAdRenderer(rendering);
        moPubNative.makeRequest();
    }

    @Override
    public INativeViewEvent createNativeView(Context context) {
        // The previous view is destroyed before being replaced, so a loader holds one view event
        // at a time.
        if (nativeViewEvent != null) {
            nativeViewEvent.destroy();
        }
        nativeViewEvent = new NativeEventView(context,this,nativeAd);
        return nativeViewEvent;
    }

    @Override
    public void destroyAd() {
        if (nativeViewEvent != null) {
            nativeViewEvent.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            // adInfo is cleared only when a native ad was loaded.
            adInfo = null;
        }
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        // Stale image bytes are cleared even when the result is then dropped because cancelled is
        // set.
        imageBytes = null;
        if (cancelled.get()) {
            return;
        }
        try {
            this.nativeAd = nativeAd;
            this.nativeAd
                    .setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {

                        @Override
                        public void onImpression(View view) {
                        }

                        @Override
                        public void onClick(View view) {
                            request.notifyClick(MoPubNativeAdLoader.this);
                        }
                    });
            // The cast relies on the static renderer registered in loadAd; any other ad type
            // throws here and is reported below as "2004".
            StaticNativeAd ad = (StaticNativeAd) this.nativeAd.getBaseNativeAd();

            adInfo = new AdInfo();
            adInfo.setDesc(ad.getText());
            adInfo.setType(3);
            adInfo.setIconUrl(ad.getIconImageUrl());
            adInfo.setCallToActionText(ad.getCallToAction());
            adInfo.setTitle(ad.getTitle());

            // Success is reported from this callback, so the request only sees a loaded ad once
            // the image bytes are stored.
            BitmapCache.getInstance().loadBitmap(context,
                    ad.getMainImageUrl(), new BitmapCache.LoadCallback() {

                        @Override
                        public void onSuccess(byte[] bitmapBytes) {
                            imageBytes = bitmapBytes;
                            request.onAdLoaded(MoPubNativeAdLoader.this);
                        }

                        @Override
                        public void onError(String msg) {
                            imageBytes = null;
                            request.onAdFailed(MoPubNativeAdLoader.this, msg);
                        }
                    });
        } catch (Exception e) {
            request.onAdFailed(MoPubNativeAdLoader.this, "2004");
            AdLog.logError("MoPub error:", e);
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        String errMsg = "MoPub errorCode : " + errorCode.toString();
        // The detailed MoPub code goes only to the debug log; the request receives the generic
        // "2001".
        request.onAdFailed(MoPubNativeAdLoader.this, "2001");
        AdLog.logDebug(errMsg);
    }

    /**
     * Lock-free increment that retries compareAndSet until no other thread changed the counter in
     * between, returning the value before the increment. Values stay in 1..0x00FFFFFF: when the
     * counter holds 0x00FFFFFF, that value is returned and 1 is stored for the next call.
     */
    private static int nextId() {
        while (true) {
            int result = idCounter.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
                // Roll over to 1, not 0.
            }
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

}
