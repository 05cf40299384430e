package com.pelderix.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Forwards Facebook callbacks to owner.config. Display and impression events are ignored.
 */
class AdLoadListener implements InterstitialAdListener {
    final FacebookInterstitial owner;
    final Context context;
    final String unitId;
    final AdConfig2 adConfig;

    AdLoadListener(FacebookInterstitial owner, Context context, String unitId, AdConfig2 adConfig) {
        this.owner = owner;
        this.context = context;
        this.unitId = unitId;
        this.adConfig = adConfig;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // 仅在未处于运行状态时通知加载成功
        if (!owner.running.get()) {
            owner.config.onAdLoaded(owner);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The Facebook message goes only to the debug log. The caller receives the fixed code
        // "2001".
        AdtLogger.logDebug("Facebook adError:" + adError.getErrorMessage());
        owner.config.onAdFailed(owner, "2001");
    }

    @Override
    public void onAdClicked(Ad ad) {
        owner.config.onAdClicked(owner);
        // Only interstitial sources are recorded in AdPackageRegistry, with platform "2" matching
        // getUnitId().
        if (ad instanceof InterstitialAd) {
            AdPackageRegistry.getInstance().onADClick(context, "2", unitId, AdClickHandler.canHandle(adConfig, 2), 2, ad);
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        owner.config.onAdClosed();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

}
