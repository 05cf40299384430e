/*
 * Wraps a Google Mobile Ads interstitial as an ad unit. The constructor binds the SDK ad to the
 * application context, sets its unit id and attaches an AdmobListener that forwards SDK callbacks
 * to this unit's config. init clears the cancelled flag and starts a load. show plays the ad only
 * when isReady sees a loaded ad, and otherwise reports a failure code to config.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitial extends InterstitialAdUnit {
    private InterstitialAd interstitialAd;

    public AdmobInterstitial(Context context, SlotConfig adConfig, String str, InterstitialAdImpl adListener) {
        super(adListener);
        // The application context is used so the ad object does not keep a reference to the
        // caller's shorter-lived context.
        this.interstitialAd = new InterstitialAd(context.getApplicationContext());
        this.interstitialAd.setAdUnitId(str);
        this.interstitialAd.setAdListener(new AdmobListener(this));
    }

    @Override
    public String getUnitId() {
        return "1";
    }

    @Override
    public void init(final Context context) {
        // The flag is cleared before loading because AdmobListener drops the load result while it
        // is set.
        cancelled.set(false);

        // The load is posted to the UI thread, so init returns before it starts and the outcome
        // arrives later through AdmobListener.
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdmobInterstitial.this.interstitialAd == null) {
                    AdmobInterstitial.this.config.onAdFailed(AdmobInterstitial.this, "2014");
                } else {
                    AdLog.logDebug("AdmobInterstitial start load");
                    AdmobInterstitial.this.interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    @Override
    public void show(Context context) {
        // Fails with "2007" when nothing has loaded yet.
        boolean show = isReady();
        if(!show) {
            config.onAdFailed(this, "2007");
            return;
        }

        try {
            // Anything thrown by the SDK's show is caught and reported as code "2005" instead of
            // reaching the caller.
            interstitialAd.show();
        } catch (Throwable e) {
            config.onAdFailed(this, "2005");
        }
    }

    @Override
    public boolean isReady() {
        // The result is true only when the ad object exists and the SDK reports it loaded.
        boolean r = false;
        if(interstitialAd != null){
            if(interstitialAd.isLoaded()){
                r=true;
            }
        }

        return r;
    }

    @Override
    public void stop() {
    }
}
