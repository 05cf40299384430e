package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

class AdLoadListener implements AdCallback {

    final InterstitialAd2 owner;
    final Context context;

    AdLoadListener(InterstitialAd2 owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onLoaded(AdResponse response) {
        // A response arriving while the ad busy flag is set is discarded without being stored.
        boolean active = InterstitialAd2.getAdBusyFlag(owner).get();
        switch (active ? 1 : 0) {
            case 1:
                return;
            default:
                break;
        }

        InterstitialAd2.setAdData(owner, response);
        // A null or empty video URL goes to loadPlacement; otherwise media is prefetched before
        // requestAd runs.
        switch (TextUtils.isEmpty(response.getVideoUrl()) ? 0 : 1) {
            case 1:
                InterstitialAd2.prefetchMedia(owner, context);
                InterstitialAd2.requestAd(owner, context);
                break;
            default:
                InterstitialAd2.loadPlacement(owner, context);
                break;
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        AdLog.logDebug("adt errormsg:" + errorMsg);
        // Ad load failures report 2001, unlike the 2010 sent by the media listeners.
        InterstitialAd2.getAdCallback(owner).onAdFailed(owner, "2001");
    }
}
