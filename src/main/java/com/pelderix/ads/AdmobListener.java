/*
 * Forwards Google Mobile Ads callbacks for one AdmobInterstitial to that unit's config. Each
 * override calls the super method first, then the matching config method.
 */
package com.pelderix.ads;

import com.google.android.gms.ads.AdListener;

class AdmobListener extends AdListener {
    final AdmobInterstitial interstitial;

    AdmobListener(AdmobInterstitial admobInterstitial) {
        super();
        interstitial = admobInterstitial;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Reports the load only while the cancelled flag is not set
        if(!interstitial.cancelled.get()){
            interstitial.config.onAdLoaded(interstitial);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorStatus) {
        super.onAdFailedToLoad(errorStatus);
        AdLog.logDebug("admob errorStatus:"+errorStatus);
        // Every SDK error status becomes code "2001" and only reaches the debug log, and this
        // failure is reported even when the cancelled flag is set.
        interstitial.config.onAdFailed(interstitial, "2001");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        // Leaving the application is what gets reported as a click.
        interstitial.config.onClick(interstitial);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        interstitial.config.onAdClosed();
    }
}
