package com.pelderix.ads;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class AppLovinInterstitial$1 implements AppLovinAdClickListener {
    final /* synthetic */ Context val$context;
    final /* synthetic */ AppLovinInterstitial this$0;

    AppLovinInterstitial$1(AppLovinInterstitial this$0, Context context) {
        this.this$0 = this$0;
        this.val$context = context;
    }

    public void adClicked(AppLovinAd ad) {
        l1: {
            AdtLogger.logDebug("AppLovin-interstitialad-onClicked");
            if(AppLovinInterstitial.getAdImpl(this.this$0) == null) {
                break l1;
            }

            AppLovinInterstitial.getAdImpl(this.this$0).notifyClick(this.this$0);
        }

        // The registry hears of every click, even with no listener set; the Boolean is whether
        // AdClickHandler accepts this config with argument 3.
        AdPackageRegistry.getInstance().onADClick(this.val$context, this.this$0.getUnitId(), AppLovinInterstitial.getZoneId(this.this$0), Boolean.valueOf(AdClickHandler.canHandle(AppLovinInterstitial.getConfig(this.this$0), 3)), ad);
    }
}
