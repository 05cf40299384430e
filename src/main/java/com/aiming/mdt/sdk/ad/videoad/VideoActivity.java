package com.aiming.mdt.sdk.ad.videoad;

import android.app.Activity;
import android.os.Bundle;

import com.aiming.mdt.sdk.ad.videoad.event.IVideoActivityEvent;
import com.pelderix.ads.VideoAdActivity;

/**
 * Plays the own network's video ad; its body is the core's VideoAdActivity, which decides when
 * back may close it.
 */
public class VideoActivity extends Activity {
    private final IVideoActivityEvent event = new VideoAdActivity();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After super, so the activity is set up before the body starts.
        event.onPostCreate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The body hears pause and resume only after super has handled them.
        event.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        event.onResume(this);
    }

    @Override
    protected void onDestroy() {
        event.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        event.onBackPressed(this);
    }
}
