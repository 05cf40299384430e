package com.aiming.mdt.sdk.ad;

import android.app.Activity;
import android.os.Bundle;

import com.pelderix.ads.WebActivityEvent;

/**
 * Shows an ad's web page; its body is the core's WebActivityEvent.
 */
public class AdtWebActivity extends Activity {
    private final IWebActivityEvent event = new WebActivityEvent();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after super, so the activity's own setup is done before the body starts.
        event.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        // The body is torn down first, while the activity is still intact.
        event.onDestroy(this);
        super.onDestroy();
    }
}
