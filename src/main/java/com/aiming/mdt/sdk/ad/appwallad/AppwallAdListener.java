package com.aiming.mdt.sdk.ad.appwallad;

public interface AppwallAdListener {
    /**
     * Load and show failures arrive on the caller's thread; engine errors on the main thread.
     */
    void onADFail(String error);

    void onADClose();
}
