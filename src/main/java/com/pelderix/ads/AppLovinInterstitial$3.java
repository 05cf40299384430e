package com.pelderix.ads;

import android.content.Context;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import org.json.JSONObject;

class AppLovinInterstitial$3 implements AppLovinAdVideoPlaybackListener {
    final /* synthetic */ Context val$context;
    final /* synthetic */ AppLovinInterstitial this$0;

    AppLovinInterstitial$3(AppLovinInterstitial this$0, Context context) {
        this.this$0 = this$0;
        this.val$context = context;
    }

    public void videoPlaybackBegan(AppLovinAd ad) {
        AdtLogger.logDebug("AppLovin-onOpened");
        String url = AppLovinInterstitial.extractStoreLink(ad);
        // The impression is reported on every playback start, whether or not the overlay is shown.
        AttributionReporter.report(this.val$context, new JSONObject(), "/at/impr", url, Integer.toString(6), AppLovinInterstitial.getConfig(this.this$0).getPlacementId());
        if(AppLovinInterstitial.isShown(this.this$0)) {
            Danmaku.show(this.val$context, AppLovinInterstitial.getConfig(this.this$0).getPlacementId(), "7", url);
        }

    }

    public void videoPlaybackEnded(AppLovinAd ad, double percentPlayed, boolean fullyWatched) {
        AdtLogger.logDebug("AppLovin-interstitial-onClosed");
        if(AppLovinInterstitial.getAdImpl(this.this$0) != null) {
            // Playback end is treated as the close, so the next ad starts loading here.
            AppLovinInterstitial.getAdImpl(this.this$0).loadAd();
        }

        // Hiding the overlay is posted to the UI thread through AdtAds.
        AdtAds.runOnUiThread(new AppLovinInterstitial$3$1(this));
    }
}
