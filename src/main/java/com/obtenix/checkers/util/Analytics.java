package com.obtenix.checkers.util;

import android.util.Log;

/**
 * Records the user's answers to the rate-app prompt in the log.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * Writes one info line under the Analytics tag. Nothing else is recorded.
     */
    public static void logRateApp() {
        Log.i(TAG, "rate app");
    }

    public static void logRateLater() {
        Log.i(TAG, "rate later");
    }
}
