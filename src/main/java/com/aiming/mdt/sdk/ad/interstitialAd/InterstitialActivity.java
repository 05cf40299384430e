package com.aiming.mdt.sdk.ad.interstitialAd;

import android.app.Activity;
import android.os.Bundle;

import com.pelderix.ads.WebViewManager;

/**
 * Shows the own network's interstitial; its body is the core's WebViewManager.
 */
public class InterstitialActivity extends Activity {
    private final IInterstitialActivityEvent event = new WebViewManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super, so the activity is set up before the body fills it.
        event.onCreate(this);
    }

    @Override
    public void onBackPressed() {
        // The body hears back first; super then finishes the activity.
        event.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Torn down before super, while the activity is still intact.
        event.onDestroy(this);
        super.onDestroy();
    }
}
