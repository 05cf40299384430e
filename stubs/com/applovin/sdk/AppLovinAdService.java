// Stand-in for the AppLovin SDK's ad service: loads a stand-in ad for a zone asynchronously, or
// reports a failure when the zone id is empty.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AppLovinAdService {
    /** Code the stand-in reports when the zone id is empty or missing. */
    private static final int NO_ZONE_ID = 1;

    AppLovinAdService() {
    }

    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(zoneId)) {
                    listener.failedToReceiveAd(NO_ZONE_ID);
                } else {
                    listener.adReceived(new AppLovinAd(zoneId));
                }
            }
        });
    }
}
