package com.aiming.mdt.sdk.ad.bannerad;

public interface BannerAdListener {
    void onADReady();

    void onADClick();

    /**
     * "2002" when the placement has no config or no source.
     */
    void onADFail(String error);
}
