package com.aiming.mdt.sdk.ad.videoad;

public interface VideoAdListener {
    void onADReady(String placementId);

    void onADClick(String placementId);

    /**
     * Carries no placement id, unlike the other callbacks.
     */
    void onADFail(String error);

    void onAdFinish(String placementId);
}
