package com.aiming.mdt.sdk.ad.nativead;

import com.aiming.mdt.sdk.bean.AdInfo;

public interface NativeAdListener {
    /**
     * info describes the loaded ad for the app's own views.
     */
    void onADReady(AdInfo info);

    void onADClick(AdInfo info);

    void onADFail(String error);
}
