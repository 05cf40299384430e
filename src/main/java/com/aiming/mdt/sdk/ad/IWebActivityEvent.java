package com.aiming.mdt.sdk.ad;

import android.app.Activity;

/**
 * Body of AdtWebActivity: the activity hands its lifecycle to it.
 */
public interface IWebActivityEvent {
    /**
     * Runs once the activity's onCreate and onStart have finished.
     */
    void onPostCreate(Activity activity);

    void onDestroy(Activity activity);
}
