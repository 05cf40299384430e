package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * InterstitialAdLoader's campaign callback, and FacebookInterstitial's listener: forwards Facebook
 * callbacks to facebookOwner.config. Display and impression events are ignored.
 */
class AdLoadListener implements AdEvents.AdCallback, InterstitialAdListener {

    final InterstitialAdLoader owner;
    final Context context;
    final FacebookInterstitial facebookOwner;
    final String unitId;
    final SlotConfig adConfig;

    AdLoadListener(InterstitialAdLoader owner, Context context) {
        this.owner = owner;
        this.context = context;
        this.facebookOwner = null;
        this.unitId = null;
        this.adConfig = null;
    }

    AdLoadListener(FacebookInterstitial owner, Context context, String unitId, SlotConfig adConfig) {
        this.owner = null;
        this.facebookOwner = owner;
        this.context = context;
        this.unitId = unitId;
        this.adConfig = adConfig;
    }

    @Override
    public void onLoaded(AdData response) {
        // A response arriving while the cancelled flag is set is discarded without being stored.
        boolean cancelled = owner.cancelled.get();
        switch (cancelled ? 1 : 0) {
            case 1:
                return;
            default:
                break;
        }

        owner.adData = response;
        // A null or empty video URL goes to requestAd; otherwise media is prefetched before
        // loadPlacement caches the video.
        switch (TextUtils.isEmpty(response.getVideoUrl()) ? 0 : 1) {
            case 1:
                owner.prefetchMedia(context);
                owner.loadPlacement(context);
                break;
            default:
                owner.requestAd(context);
                break;
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        AdLog.logDebug("adt errormsg:" + errorMsg);
        // Ad load failures report 2001, unlike the 2010 sent by the media listeners.
        owner.config.onAdFailed(owner, "2001");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Reports the load only while the cancelled flag is clear
        if (!facebookOwner.cancelled.get()) {
            facebookOwner.config.onAdLoaded(facebookOwner);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The Facebook message goes only to the debug log. The caller receives the fixed code
        // "2001".
        AdLog.logDebug("Facebook adError:" + adError.getErrorMessage());
        facebookOwner.config.onAdFailed(facebookOwner, "2001");
    }

    @Override
    public void onAdClicked(Ad ad) {
        facebookOwner.config.onClick(facebookOwner);
        // Only interstitial sources are recorded in AdPackageRegistry, with platform "2" matching
        // getUnitId().
        if (ad instanceof InterstitialAd) {
            AdPackageRegistry.getInstance().onADClick(context, "2", unitId, AdClickHandler.canHandle(adConfig, 2), 2, ad);
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        facebookOwner.config.onAdClosed();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

}
