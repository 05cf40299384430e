/*
 * Loads the owner's Facebook interstitial when posted to the UI thread, or reports failure "2014"
 * if the ad object is null.
 */
package com.pelderix.ads;

class LoadTask implements Runnable {
    final FacebookInterstitial owner;

    LoadTask(FacebookInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.interstitialAd != null) {
            AdLog.logDebug("FacebookInterstitial start load");
            // The outcome arrives later through the AdLoadListener set in the FacebookInterstitial
            // constructor.
            owner.interstitialAd.loadAd();
        } else {
            owner.config.onAdFailed(owner, "2014");
        }
    }
}
