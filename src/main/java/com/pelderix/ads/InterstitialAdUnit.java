/*
 * Base for interstitial ad units. It keeps the InterstitialAdImpl given at construction in config,
 * and subclasses supply init, show, isReady and stop.
 */
package com.pelderix.ads;

import android.content.Context;

public abstract class InterstitialAdUnit extends BaseAdUnit {

    protected InterstitialAdImpl config;

    public InterstitialAdUnit(InterstitialAdImpl ad) {
        config = ad;
    }

    public abstract void show(Context act);

    public abstract boolean isReady();

    public abstract void stop();

    public abstract void init(Context act);
}
