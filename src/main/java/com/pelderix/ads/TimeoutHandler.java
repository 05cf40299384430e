/*
 * Finishes an activity when a delayed message with code 0x01 carrying that activity arrives,
 * unless the activity is already destroyed or finishing; any other message code is ignored.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {
    final WebActivityEvent outer;

    TimeoutHandler(WebActivityEvent adtWebActivityEvent) {
        this.outer = adtWebActivityEvent;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0x01:
                AdLog.logDebug("WebActivityEvent OutTimeMessage");
                // Only an Activity payload is acted on; any other obj, including null, leaves the
                // message without effect.
                if (msg.obj != null && msg.obj instanceof Activity) {
                    Activity activity = (Activity) msg.obj;
                    // isDestroyed exists only from API 17, so on older devices the isFinishing
                    // check alone guards the finish call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (activity.isDestroyed()) {
                            return;
                        }
                    }
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.finish();
                    AdLog.logDebug("WebActivityEvent activity finish");
                }
                break;
            default:
                break;
        }
    }
}
