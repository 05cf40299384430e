package com.aiming.mdt.sdk.ad.interstitialAd;

import android.app.Activity;

/**
 * Body of InterstitialActivity: the activity hands its lifecycle to it.
 */
public interface IInterstitialActivityEvent {
    /**
     * onBackPressed is called before the activity finishes; onDestroy before super.onDestroy.
     */
    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);
}
