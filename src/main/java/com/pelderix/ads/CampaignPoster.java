package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.util.IOUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a /cl request and hands the first campaign of the answer to the callback; the answer is
 * kept as the placement's cached campaigns.
 */
class CampaignPoster implements Runnable {
    private final PlacementAdLoader loader;
    private final JSONObject body;
    private final AdEvents.AdCallback callback;
    private final String url;
    private final Context context;

    CampaignPoster(PlacementAdLoader loader, JSONObject body, AdEvents.AdCallback callback, String url, Context context) {
        this.loader = loader;
        this.body = body;
        this.callback = callback;
        this.url = url;
        this.context = context;
    }

    /**
     * Blocks on the network for up to 30 s connecting and 60 s reading, so it belongs on a worker
     * thread. Outcomes reach the caller only through the callback, and none do when it is null.
     */
    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("User-Agent", DeviceInfo.getInstance(context).getValue("ua"));
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status but 200, redirects included, is a failure, and the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                fail("cl response " + conn.getResponseCode());
                return;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            IOUtil.copy(in, baos);
            in.close();
            PlacementConfig config = loader.parseCampaignList(baos.toString("UTF-8"));
            // A list without campaigns is neither saved nor delivered.
            if (config.getCampaigns().isEmpty()) {
                fail("no campaign");
                return;
            }
            // Saved under the request's "pid", so the body must carry it, and saved before
            // onLoaded so the listener finds the cache updated.
            loader.saveCampaigns(context, body.optString("pid"), baos);
            if (callback != null) {
                // peek hands over the first campaign without taking it from the list.
                callback.onLoaded(config.getCampaigns().peek());
            }
        } catch (Exception e) {
            AdLog.logError("cl error", e);
            fail(e.toString());
        } finally {
            // Runs on every path, early returns included.
            IOUtil.close(conn);
        }
    }

    private void fail(String reason) {
        if (callback != null) {
            callback.onFailed(reason);
        }
    }
}
