package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.common.network.NetworkInfo;
import com.aiming.mdt.sdk.common.network.NetworkRequest;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;

import org.json.JSONObject;

/**
 * Tells the report host that a network's ad for an app was shown (path "/at/impr").
 */
public class AttributionReporter {
    /**
     * Adds app_id, mid, pid and did to the caller's body in place, so the caller's object is
     * changed too. Nothing is sent when no sdk host is set.
     */
    public static void report(final Context context, final JSONObject body, String path, String packageName, String networkId, String placementId) {
        String host = AdConfigHelper.getHost(context, HostType.sdk);
        if (TextUtils.isEmpty(host)) {
            AdLog.logDebug("empty host");
            return;
        }
        try {
            body.put("app_id", packageName);
            body.put("mid", networkId);
            body.put("pid", placementId);
            body.put("did", DeviceInfo.getInstance(context).getValue("gaid"));
            // The body is encoded on the caller's thread; the request runs on the executor, and
            // its failures are only logged.
            final NetworkInfo info = NetworkInfo.buildPostInfo(host + path, null, body.toString().getBytes("UTF-8"));
            LoadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        new NetworkRequest(info).makeRequest(context);
                    } catch (Exception e) {
                        AdLog.logError("attribution report error", e);
                    }
                }
            });
        } catch (Exception e) {
            AdLog.logError("attribution report error", e);
        }
    }
}
