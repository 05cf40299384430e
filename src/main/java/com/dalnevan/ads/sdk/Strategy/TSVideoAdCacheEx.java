package com.dalnevan.ads.sdk.Strategy;

import com.dalnevan.ads.sdk.Utils.OtherUtil;

/**
 * Releases the rewarded video held by TSVideoAdCache when the ad layer is shut down.
 */
public class TSVideoAdCacheEx {
    public static void destroy() {
        TSVideoAdCache.clearVideo(OtherUtil.getActivityContext());
    }
}
