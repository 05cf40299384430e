/*
 * Forwards MoPub interstitial callbacks to the owning MopubInterstitialAd's config, so that load,
 * failure, click and dismissal events reach the owner, while the shown event is ignored.
 */
package com.pelderix.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    final MopubInterstitialAd owner;
     InterstitialListener(MopubInterstitialAd owner){
        this.owner = owner;
    }

    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
         // Readiness is reported only while owner.cancelled is false; init clears it before each
         // load.
         if(!owner.cancelled.get()) {
             owner.config.onAdLoaded(owner);
         }
    }

    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        AdLog.logDebug("mopub errorCode:"+errorCode.toString());
        // Every MoPub failure is reported as the single code "2001"; the specific MoPub error code
        // appears only in the debug log above.
        owner.config.onAdFailed(owner,"2001");
    }

    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        owner.config.onClick(owner);
    }

    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        owner.config.onAdClosed();
    }
}
