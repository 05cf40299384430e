package com.dalnevan.ads.sdk.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports events ("dots") to DotProtocol.getDotUrl(), one JSON post each, in order, off the
 * caller's thread: {"event": name, "pkg": ..., "version": ..., "time": ms, "extra": {...}}.
 */
public class DotUtil {
    private static final ExecutorService s_executor = Executors.newSingleThreadExecutor();

    public static void sendEvent(String event) {
        sendEventWithExtra(event, null);
    }

    public static void sendEventWithExtra(String event, JSONObject extra) {
        final JSONObject dot = new JSONObject();
        try {
            dot.put("event", event);
            dot.put("pkg", TSAppEnv.s_pkgName);
            dot.put("version", TSAppEnv.s_versionName);
            dot.put("time", System.currentTimeMillis());
            if (extra != null) {
                dot.put("extra", extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OtherUtil.LogErr("dot:", dot);
        s_executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.doPost(DotProtocol.getDotUrl(), dot.toString());
            }
        });
    }
}
