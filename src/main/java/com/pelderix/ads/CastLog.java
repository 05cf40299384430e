package com.pelderix.ads;

import android.util.Log;

/**
 * Log of the cast events, on only when switched on.
 */
public class CastLog {
    private static boolean enabled;

    public static void setLoggingEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Writes under the adt_cast tag only while enabled, which is false until
     * setLoggingEnabled(true).
     */
    public static void logDebug(String message) {
        if (enabled) {
            Log.d("adt_cast", message);
        }
    }
}
