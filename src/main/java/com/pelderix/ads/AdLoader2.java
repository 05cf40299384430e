package com.pelderix.ads;

import android.content.Context;

/**
 * Base for interstitial loaders; keeps the InterstitialAdImpl passed in for subclasses.
 */
public abstract class AdLoader2 extends BaseAdUnit {

    protected InterstitialAdImpl config;

    public AdLoader2(InterstitialAdImpl ad) {
        config = ad;
    }

    public abstract void startLoad(Context act);

    public abstract boolean isReady2();

    public abstract void stop();

    public abstract void init(Context act);
}
