package com.pelderix.ads;

import android.webkit.ValueCallback;

import com.aiming.mdt.sdk.AdtAds;

/**
 * Reads a Unity placement's campaign (JSON text) from the page of Unity's web view. The app holds
 * no such web view, so the answer is the text "null", which the callbacks skip.
 */
public class CampaignJsBridge {
    /**
     * placementId is not used; the callback always receives "null", posted through
     * AdtAds.runOnUiThread.
     */
    public static void evaluateCampaign(String placementId, final ValueCallback<String> callback) {
        AdtAds.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onReceiveValue("null");
            }
        });
    }
}
