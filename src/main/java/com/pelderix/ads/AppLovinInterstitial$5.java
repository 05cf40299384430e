package com.pelderix.ads;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class AppLovinInterstitial$5 implements AppLovinAdLoadListener {
    final /* synthetic */ Context val$context;
    final /* synthetic */ AppLovinInterstitial this$0;

    AppLovinInterstitial$5(AppLovinInterstitial this$0, Context context) {
        this.this$0 = this$0;
        this.val$context = context;
    }

    public void adReceived(AppLovinAd ad) {
        l2: {
            AdtLogger.logDebug("AppLovin-interstitialad-Loaded");
            if(ad != null) {
                if(ad.isVideoAd()) {
                    // A null zone id never matches, so a video ad is accepted only when its zone
                    // equals this instance's.
                    boolean zoneMatches = AppLovinInterstitial.getZoneId(this.this$0) != null ? AppLovinInterstitial.getZoneId(this.this$0).equals(ad.getZoneId()) : false;
                    if(zoneMatches) {
                        AdtLogger.logDebug("AppLovin-interstitialad-Loaded video");
                        // The ad is stored and marked ready before anyone is notified, so
                        // listeners see it loaded.
                        AppLovinInterstitial.onVideoLoaded(this.this$0, ad);
                        AppLovinInterstitial.setAdReady(this.this$0, true);
                        AdPackageRegistry.getInstance().onADReady(this.val$context, this.this$0.getUnitId(), ad.getZoneId());
                        if(AppLovinInterstitial.getAdImpl(this.this$0) != null) {
                            AppLovinInterstitial.getAdImpl(this.this$0).notifyReady(this.this$0);
                        }

                        // Skips the rejection path below.
                        break l2;
                    }
                }
            }

            // No ad, not a video ad, or an ad for another zone
            AdtLogger.logDebug("AppLovin-interstitialad-Loaded is not video");
            if(AppLovinInterstitial.getAdImpl(this.this$0) == null) {
                break l2;
            }

            // A rejected ad gets the same "2001" code as a failed load.
            AppLovinInterstitial.getAdImpl(this.this$0).reportError(this.this$0, "2001");
        }
    }

    public void failedToReceiveAd(int errorCode) {
        AdtLogger.logDebug("AppLovin-interstitial-failed to load with error code " + errorCode);
        if(AppLovinInterstitial.getAdImpl(this.this$0) != null) {
            AppLovinInterstitial.getAdImpl(this.this$0).reportError(this.this$0, "2001");
        }

    }
}
