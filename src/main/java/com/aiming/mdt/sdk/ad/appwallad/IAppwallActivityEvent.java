package com.aiming.mdt.sdk.ad.appwallad;

import android.app.Activity;

/**
 * Body of AppwallActivity: the activity hands its lifecycle to it.
 */
public interface IAppwallActivityEvent {
    /**
     * Called after the activity's super.onCreate.
     */
    void onCreate(Activity activity);

    /**
     * Called before the activity finishes on back.
     */
    void onBackPressed(Activity activity);
}
