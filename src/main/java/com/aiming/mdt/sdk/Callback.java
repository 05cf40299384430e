package com.aiming.mdt.sdk;

/**
 * Outcome of AdtAds.init.
 */
public interface Callback {
    void onSuccess();

    /**
     * error tells why the config could not be loaded.
     */
    void onError(String error);
}
