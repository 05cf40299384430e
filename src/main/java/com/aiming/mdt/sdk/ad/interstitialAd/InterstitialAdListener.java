package com.aiming.mdt.sdk.ad.interstitialAd;

public interface InterstitialAdListener {
    void onADReady();

    void onADClick();

    /**
     * "2002" without a config; "2007" when show finds nothing loaded.
     */
    void onADFail(String error);

    void onADClose();
}
