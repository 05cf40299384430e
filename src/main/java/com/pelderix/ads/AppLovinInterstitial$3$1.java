package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

class AppLovinInterstitial$3$1 implements Runnable {
    final /* synthetic */ AppLovinInterstitial$3 this$0;

    AppLovinInterstitial$3$1(AppLovinInterstitial$3 this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        // isShown is read when the posted task runs, not when posted.
        if(AppLovinInterstitial.isShown(this.this$0.this$0)) {
            Danmaku.hide();
        }
    }
}
