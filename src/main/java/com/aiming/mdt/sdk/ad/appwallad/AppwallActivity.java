package com.aiming.mdt.sdk.ad.appwallad;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the appwall page; its body is the core's AppwallActivity.
 */
public class AppwallActivity extends Activity {
    private final IAppwallActivityEvent event = new com.pelderix.ads.AppwallActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the window exists for the body to fill.
        event.onCreate(this);
    }

    @Override
    public void onBackPressed() {
        // The body hears back first; super then finishes the activity.
        event.onBackPressed(this);
        super.onBackPressed();
    }
}
