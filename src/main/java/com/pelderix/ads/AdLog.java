/*
 * Sends debug messages to Android's log under tag "adt", gated by one static flag that setEnabled
 * flips and each logging method checks on every call.
 */
package com.pelderix.ads;

import android.util.Log;

public class AdLog {
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        String state = enable ? "enable" : "disable";
        String logMessage = new StringBuilder().append(state).append(" logger").toString();
        // Logged directly rather than through the flag, so the switch itself is recorded whichever
        // way it goes.
        Log.d("adt", logMessage);
        enabled = enable;
    }

    public static void logDebug(String message) {
        if (enabled) {
            Log.d("adt", message);
        }
    }

    public static void logTagged(String tag, String str) {
        if (enabled) {
            Log.d(("adt" + tag), str);
        }
    }

    public static void logError(String msg, Throwable t) {
        if (enabled) {
            Log.d("adt", msg, t);
        }
    }
}
