package com.pelderix.ads;

import com.aiming.mdt.sdk.ad.appwallad.AppwallAdListener;

/**
 * What an appwall ad reports to: the app's listener and the load outcome.
 */
public interface AdContext {
    AppwallAdListener getListener();

    void reportLoaded();

    /**
     * The failing ad is passed along with the message, so the receiver can tell which source
     * failed.
     */
    void reportError(AdBase ad, String error);
}
