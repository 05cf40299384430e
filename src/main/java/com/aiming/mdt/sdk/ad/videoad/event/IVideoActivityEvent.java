package com.aiming.mdt.sdk.ad.videoad.event;

import android.app.Activity;

/**
 * Body of VideoActivity: the activity hands its lifecycle to it.
 */
public interface IVideoActivityEvent {
    void onPostCreate(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    /**
     * The activity does not finish on back by itself; this decides.
     */
    void onBackPressed(Activity activity);
}
