// Stand-in for the AppLovin SDK's AppLovinAd: a stand-in video ad for one zone.
package com.applovin.sdk;

public final class AppLovinAd {
    private final String zoneId;

    AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }

    /** Every stand-in ad is a video ad (one that plays nothing). */
    public boolean isVideoAd() {
        return true;
    }
}
