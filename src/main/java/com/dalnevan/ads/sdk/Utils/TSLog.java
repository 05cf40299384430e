/*
 * Writes error-level log lines only after enableDebug(true); by default every call is dropped.
 */
package com.dalnevan.ads.sdk.Utils;

import android.util.Log;

public class TSLog {
    private static boolean s_isDebug = false;

    public static void enableDebug(boolean isDebug) {
        s_isDebug = isDebug;
    }

    public static void e(String TAG, String msg) {
        if (s_isDebug) {
            Log.e(TAG,msg);
        }
    }

}
