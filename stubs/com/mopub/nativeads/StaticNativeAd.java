// Stand-in for the MoPub SDK's StaticNativeAd: plain texts, and image URLs on the stand-in server's
// host, made from the ad unit id.
package com.mopub.nativeads;

public class StaticNativeAd {
    private final String adUnitId;

    StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return adUnitId;
    }

    public String getText() {
        return "Native ad " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getIconImageUrl() {
        return "http://sdk.adsdk.example/mopub/" + adUnitId + "/icon.png";
    }

    public String getMainImageUrl() {
        return "http://sdk.adsdk.example/mopub/" + adUnitId + "/main.png";
    }
}
