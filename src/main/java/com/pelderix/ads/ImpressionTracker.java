/*
 * Reports ad impressions at most once per campaign in this process. showPlacement skips null or
 * already-shown responses, bumps a per-day counter in SharedPreferences, then queues one
 * background HTTP request per impression tracker URL. The singleton's set of shown campaigns is
 * the only shared state, and a campaign joins it only after every URL has been queued.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class ImpressionTracker {
    // Campaigns whose impression has already been reported in this process
    private final Set<AdData> shownCampaigns = new HashSet<>();

    private ImpressionTracker() {
    }

    public static ImpressionTracker getInstance() {
        // The holder class is initialised on the first call, and JVM class initialisation
        // guarantees a single instance even across threads.
        return InstanceHolder.instance;
    }

    public void showPlacement(Context activity, AdData adResponse, String placementId) {
        AdLog.logDebug(String.format("disp placement : %s", placementId));
        if (adResponse == null) {
            AdLog.logDebug("campaign not exist in click param");
            return;
        }
        // Duplicate detection uses AdData equals and hashCode, so equal responses count as one
        // campaign.
        if (this.shownCampaigns.contains(adResponse)) {
            AdLog.logDebug("campaign has show");
            return;
        }
        // Counting runs before any request is queued, so the stored count goes up even if later
        // sends fail.
        recordImpression(activity, adResponse, placementId);
        Iterator<String> it = adResponse.getImpTrackers().iterator();
        while (it.hasNext()) {
            String url = it.next();
            try {
                sendImpression(url);
            } catch (Exception e) {
                AdLog.logError("dispUrls error", e);
                // Returning here leaves the campaign unmarked, so a later call counts it again and
                // re-queues every URL, including those already sent.
                return;
            }
        }
        this.shownCampaigns.add(adResponse);
    }

    private void sendImpression(final String url) {
        LoadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    // Whitespace is trimmed from the tracker URL; openConnection does not contact
                    // the server yet.
                    httpURLConnection = (HttpURLConnection) new URL(url.trim()).openConnection();
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(30000);
                    httpURLConnection.setInstanceFollowRedirects(true);
                    httpURLConnection.connect();
                    // getResponseCode forces the request to complete. Any failure is only logged,
                    // because this runs on the executor thread and never reaches showPlacement.
                    AdLog.logDebug("impr success :" + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage());
                } catch (Throwable th) {
                    AdLog.logError("impr error :", th);
                } finally {
                    if (httpURLConnection != null) {
                        try {
                            // getInputStream can throw for an error status; that is logged and the
                            // connection is still closed below.
                            httpURLConnection.getInputStream().close();
                        } catch (IOException e) {
                            AdLog.logError("imprRequest error", e);
                        }
                    }
                    IOUtil.close(httpURLConnection);
                }
            }
        });
    }

    // Keeps a per-day impression counter keyed by date, placement and campaign
    private void recordImpression(Context activity, AdData adResponse, String placementId) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("c_cache", Context.MODE_PRIVATE);
            // The key joins the day, the placement id and the campaign id with underscores, e.g.
            // day_p1_c9, so each day starts a fresh counter.
            String key = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "_" + placementId + "_" + adResponse.getCampaignId();
            String json = sharedPreferences.getString(key, "");
            JSONObject record;
            if (TextUtils.isEmpty(json)) {
                record = new JSONObject();
            } else {
                record = new JSONObject(json);
            }
            record.put("cid", adResponse.getCampaignId());
            // optInt gives 0 when the field is absent, so the first impression of a day stores 1.
            record.put("impr_count", record.optInt("impr_count") + 1);
            record.put("last_impr", System.currentTimeMillis());
            json = record.toString();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, json);
            edit.apply();
        } catch (Throwable th) {
            // Errors such as unparsable stored JSON are only logged, so tracker requests still go
            // out.
            AdLog.logDebug(th.toString());
        }
    }

    private static final class InstanceHolder {
        private static final ImpressionTracker instance = new ImpressionTracker();
    }
}
