/*
 * Wraps one MoPub interstitial for an ad slot: the constructor creates it and attaches an
 * InterstitialListener that points back here, init clears the cancelled flag and starts a load on
 * the UI thread, and show plays the ad only when MoPub reports it ready. Load results arrive later
 * through the listener rather than from init, so show is only useful after the config has received
 * onAdLoaded.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.mopub.mobileads.MoPubInterstitial;

public class MopubInterstitialAd extends InterstitialAdUnit {

    private MoPubInterstitial interstitial;

    public MopubInterstitialAd(Activity activity, SlotConfig cfg, String unitId, InterstitialAdImpl adImpl){
        super(adImpl);

        interstitial = new MoPubInterstitial(activity, unitId);
        interstitial.setInterstitialAdListener(new InterstitialListener(this));
    }

    @Override
    public String getUnitId() {
        return "8";
    }

    @Override
    public void init(Context context){
        // Must be cleared before the load starts, because the listener drops onInterstitialLoaded
        // while the flag is still set.
        cancelled.set(false);

        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(interstitial!= null) {
                    AdLog.logDebug("MopubInterstitial start load");
                    interstitial.load();
                }else{
                    config.onAdFailed( MopubInterstitialAd.this,"2014");
                }
            }
        });
    }

    @Override
    public void show(Context context){
        // Failures are reported to the config rather than thrown: "2007" when the ad is not ready,
        // and "2005" when MoPub's show throws.
        if(isReady()){
            try {
                interstitial.show();
            } catch (Throwable err) {
                config.onAdFailed(this, "2005");
            }
        }else {
            config.onAdFailed(this, "2007");
        }
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        if(interstitial!= null){
            if(interstitial.isReady()){
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public void stop() {
        if(interstitial!= null){
            interstitial.destroy();
        }
    }
}
