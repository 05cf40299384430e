package com.dalnevan.outlibrary.point;

import android.content.Context;

import org.json.JSONObject;

/**
 * Reports this library's events through the ad layer's event reporter.
 */
public class DotUtil {
    public static void sendEvent(Context context, String event) {
        com.dalnevan.ads.sdk.Utils.DotUtil.sendEvent(event);
    }

    public static void sendEventWithExtra(Context context, String event, JSONObject extra) {
        com.dalnevan.ads.sdk.Utils.DotUtil.sendEventWithExtra(event, extra);
    }
}
