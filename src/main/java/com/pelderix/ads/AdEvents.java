/*
 * Caches each placement's campaign list as a JSON file in the app cache directory, named "P-" plus
 * the placement id, and tracks per-cid impression records in shared preferences. saveCampaigns
 * writes the raw bytes, getCachedCampaign reads that same file and hands it to parseCampaignList,
 * and deleteCampaigns removes it; all three must build the file name the same way.
 * getAvailableCids reads today's impression records for one slot to list the cids that are capped
 * or too recent, and prunes records from other days.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEvents {
    /**
     * Lets a caller receive either a loaded campaign or a failure reason.
     */
    public interface AdCallback {
        void onLoaded(AdData data);
        void onFailed(String reason);
    }
    /**
     * Does nothing when pid is empty or baos is null. FileOutputStream truncates any earlier file,
     * so each save replaces the whole cached list; an IOException is only logged and can leave a
     * partly written file.
     */
    void saveCampaigns(Context context, String pid, ByteArrayOutputStream baos) {
        AdLog.logDebug("save campaigns");
        if(!TextUtils.isEmpty(pid)
                && baos != null) {
            File file = new File(context.getCacheDir(), String.format("P-%s", pid));
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                baos.writeTo(fos);
            } catch (IOException e) {
                AdLog.logError("write bytes error", e);
            } finally {
                IOUtil.close(fos);
            }
        }
    }

    /**
     * A null context or empty pid is ignored; the logged value is the boolean result of
     * File.delete.
     */
    public void deleteCampaigns(Context context, String pid) {
        AdLog.logDebug("delete campaigns");
        if(context != null) {
            if(!TextUtils.isEmpty(pid)) {
                File file = new File(context.getCacheDir(), String.format("P-%s", pid));
                if(file.exists()) {
                    AdLog.logDebug(String.format("delete cache campaigns %s", file.delete()));
                }
            }
        }
    }

    /**
     * Returns null when the file yields no text, when parsing throws, or when the list is empty.
     * The exception is caught here, so a malformed file reads as "no cache". pop takes the first
     * campaign from the parsed copy only; the file is unchanged, so repeated calls return the same
     * campaign until it is saved again or deleted.
     */
    AdData getCachedCampaign(Context context, String pid) {
        AdLog.logDebug("get cached campaigns");
        String json = IOUtil.toString(new File(context.getCacheDir(), String.format("P-%s", pid)), "UTF-8");
        AdData data = null;
        if(json != null) {
            PlacementConfig config = null;
            try {
                config = parseCampaignList(json);
            } catch (Exception e) {
                AdLog.logError("convertCampaignList error ", e);
            }
            if(config != null) {
                if(config.getCampaigns().size() > 0) {
                    data = config.getCampaigns().pop();
                    if (data != null) {
                        AdLog.logDebug("cached campaign:" + data.toString());
                    }
                }
            }
        }
        return data;
    }

    /**
     * Missing fields take org.json defaults: "" for strings, 0 for ints and longs, NaN for rating,
     * and false where a default is given. Each element of "campaigns" must be a JSON object,
     * otherwise the call on it throws and the caller treats the file as unusable.
     */
    PlacementConfig parseCampaignList(String jsonStr) throws Exception {
        JSONObject json = new JSONObject(jsonStr);
        PlacementConfig placementConfig = new PlacementConfig();
        LinkedList<AdData> campaigns = new LinkedList<>();
        JSONArray arrCampaigns = json.optJSONArray("campaigns");
        // An absent "campaigns" array gives zero iterations and an empty list, not an error.
        int sizeOfCampaigns = arrCampaigns != null ? arrCampaigns.length() : 0;
        AdData data;
        for(int i=0;i<sizeOfCampaigns;i++) {
            //载入campaign
            JSONObject jsonOfCampaign = arrCampaigns.optJSONObject(i);
            data = new AdData();
            data.setSlotId(jsonOfCampaign.toString());
            data.setCampaignId(jsonOfCampaign.optString("campaign_id"));
            data.setAdId(jsonOfCampaign.optString("ad_id"));
            data.setApkUrl(jsonOfCampaign.optString("apk_url"));
            data.setTitle(jsonOfCampaign.optString("title"));
            data.setDescription(jsonOfCampaign.optString("description"));
            data.setAdUrl(jsonOfCampaign.optString("ad_url"));
            data.setCacheVideo(jsonOfCampaign.optBoolean("cache_video", false));
            data.setIconUrl(jsonOfCampaign.optString("icon_url"));
            data.setChannelId(jsonOfCampaign.optString("cid"));
            data.setSequenceCount(jsonOfCampaign.optInt("sc"));
            data.setVideoUrl(jsonOfCampaign.optString("video_url"));
            data.setPackageName(jsonOfCampaign.optString("app_id"));
            data.setWebview(jsonOfCampaign.optBoolean("is_webview", false));
            data.setMainimgUrl(jsonOfCampaign.optString("mainimg_url"));
            data.setResourceMd5(jsonOfCampaign.optString("resource_md5"));
            data.setGooglePlayId(jsonOfCampaign.optString("google_store_id"));
            data.setRating(jsonOfCampaign.optDouble("rating"));
            data.setAdType(jsonOfCampaign.optString("ad_type"));
            data.setAction(jsonOfCampaign.optInt("action"));
            data.setExpireAt(jsonOfCampaign.optLong("expire_at"));
            //载入imptracker
            ArrayList<String> impTrackers = new ArrayList<>();
            JSONArray arrImpTrackers = jsonOfCampaign.optJSONArray("imptrackers");
            int sizeOfImps = arrImpTrackers != null ? arrImpTrackers.length() : 0;
            // Empty tracker entries are dropped, so the list can be shorter than the JSON array.
            for(int j=0;j<sizeOfImps;j++) {
                String imptracker = arrImpTrackers.optString(j);
                if (!TextUtils.isEmpty(imptracker)) {
                    impTrackers.add(imptracker);
                }
            }
            data.setImpTrackers(impTrackers);
            //载入clktracker
            ArrayList<String> clkTrackers = new ArrayList<>();
            JSONArray arrClkTrackers = jsonOfCampaign.optJSONArray("clktrackers");
            int sizeOfClks = arrClkTrackers != null ? arrClkTrackers.length() : 0;
            for(int j=0;j<sizeOfClks;j++) {
                String clktracker = arrClkTrackers.optString(j);
                if (!TextUtils.isEmpty(clktracker)) {
                    clkTrackers.add(clktracker);
                }
            }
            data.setClkTrackers(clkTrackers);

            campaigns.add(data);
        }
        placementConfig.setCampaigns(campaigns);
        placementConfig.setAllowSkipSeconds(json.optInt("placement_conf_allow_skip_seconds"));
        placementConfig.setPlacementConfType(json.optString("placement_conf_type"));
        return placementConfig;
    }

    /**
     * Keys look like date + "_" + slot id + "_" + more. Keys for today but another slot are kept
     * and skipped, and keys from any other date are queued for removal.
     */
    JSONArray getAvailableCids(Context context, SlotConfig config) {
        JSONArray cids = new JSONArray();
        try {
            SharedPreferences sp = context.getSharedPreferences("c_cache", Context.MODE_PRIVATE);
            String currDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            String PidWithCurrDate = currDate + "_" + config.getIdStr() + "_";
            Map<String, ?> records = sp.getAll();
            List<String> invalidRecords = new ArrayList<>();
            for(Map.Entry<String, ?> entry : records.entrySet()) {
                String key = entry.getKey();
                if(TextUtils.isEmpty(key)) continue;
                if(key.startsWith(currDate)) {
                    if(key.startsWith(PidWithCurrDate)) {
                        // Any failure here, such as a value that is not a String or not valid
                        // JSON, jumps to the catch. The cids collected so far are returned and the
                        // stale keys are not removed.
                        String recordStr = (String) entry.getValue();
                        JSONObject record = new JSONObject(recordStr);
                        int numOfImprs = record.optInt("impr_count");
                        long lastImprTime = record.optLong("last_impr");
                        // a cid is listed once it reached the impression cap or is still inside the interval
                        if(numOfImprs >= config.getMaxImpr()
                                || System.currentTimeMillis() - lastImprTime < config.getImprInterval() * 1000) {
                            cids.put(record.optLong("cid"));
                        }
                    }
                } else {
                    invalidRecords.add(key);
                }
            }
            SharedPreferences.Editor editor = sp.edit();
            for(String key : invalidRecords) {
                editor.remove(key);
            }
            // apply writes the removals asynchronously, and this runs only when the whole loop
            // finished without throwing.
            editor.apply();
        } catch (Throwable tx) {
            AdLog.logError("getCidsByPid error", tx);
        }
        return cids;
    }
}
