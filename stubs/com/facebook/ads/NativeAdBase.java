// Stand-in for the Audience Network SDK's NativeAdBase: the base type of NativeAd and its cache flag.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        ALL
    }
}
