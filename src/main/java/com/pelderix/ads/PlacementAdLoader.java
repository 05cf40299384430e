/*
 * Sends two kinds of HTTP requests for an ad placement to the sdk host given by AdConfigHelper: a
 * report posted to the lr path, whose outcome is only logged, and a load request to the cl path,
 * whose result reaches an AdCallback through CampaignPoster. Both collect the same placement size
 * and device fields into a string map and run their network work on LoadExecutor rather than on
 * the caller's thread. The report path gzips the map's JSON and passes it through Encryptor before
 * posting it itself, while the load path hands a JSONObject to CampaignPoster. Both stop early
 * when AdConfigHelper has no shell config.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.Constants;
import com.aiming.mdt.sdk.util.DeviceStatus;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacementAdLoader extends AdEvents{

    /**
     * Created eagerly and shared through getInstance; this class declares no fields of its own, so
     * calls share no per-request state here.
     */
    private static final PlacementAdLoader instance = new PlacementAdLoader();

    public static PlacementAdLoader getInstance() {
        return instance;
    }

    // load lr.
    public void reportPlacement(final Context context, final PlacementInfo placementInfo, final String options,
                                final String cid) {
        String str = "callLR placement : %s";
        AdLog.logDebug(String.format(str, new Object[]{placementInfo.toString()}));
        // Unlike loadPlacement, this method has no callback, so every early exit is visible only
        // in the debug log.
        if (AdConfigHelper.getShellConfig(context) == null) {
            AdLog.logDebug("initinfo is null return");
            return;
        }
        // All sending sits inside this branch and ends at the return below, so the "network
        // unavailable" message is logged only when the network check fails.
        if (!IOUtil.isNetworkUnavailable(context)) {
            String host = AdConfigHelper.getHost(context, HostType.sdk);
            if (TextUtils.isEmpty(host)) {
                AdLog.logDebug("empty host");
                return;
            }
            final String url = host + "/lr?v=2&plat=1&mv=" + "127" + "&sdkv=" + "4.5.1" + "&t=" + cid;
            final DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
            // Filled on the caller's thread and declared final so the Runnable can read it; device
            // values are looked up before the task is queued.
            final Map<String, String> params = new HashMap();
            params.put("pid", placementInfo.getPlacementId());
            params.put("width", Integer.toString(placementInfo.getWidth()));
            params.put("height", Integer.toString(placementInfo.getHeight()));
            params.put("device_id", deviceInfo.getValue("gaid"));
            params.put("con_type", DeviceInfo.getConnectionType(context));
            params.put("maker", deviceInfo.getValue("device_manufacturer"));
            params.put("model", deviceInfo.getValue("model"));
            params.put("brand", deviceInfo.getValue("brand"));
            params.put("osv", deviceInfo.getValue("os_version"));
            // A null or empty options string leaves out the mapp key entirely rather than sending
            // an empty value.
            if (!TextUtils.isEmpty(options)) {
                params.put("mapp", options);
            }
            try {
                LoadExecutor.execute(new Runnable() {

                    public void run() {
                        HttpURLConnection conn = null;
                        try {
                            // request body is the gzipped, then encrypted JSON of the params
                            byte[] httpData = Encryptor.encryptBytes(PlacementAdLoader.gzipCompress(new JSONObject(params).toString().getBytes(Constants.UTF_8)));
                            // Returning here happens before any connection is opened, so the
                            // finally block sees conn as null and skips closing.
                            if (httpData == null) {
                                AdLog.logDebug("build req data error");
                                return;
                            }
                            conn = (HttpURLConnection) new URL(url).openConnection();
                            conn.setDoInput(true);
                            conn.setDoOutput(true);
                            conn.setUseCaches(false);
                            conn.setRequestProperty("Connection", "close");
                            conn.setRequestProperty("Content-Type", "application/octet-stream");
                            conn.setRequestProperty("User-Agent", DeviceInfo.getInstance(context).getValue("ua"));
                            // Waits up to 30 seconds to connect and 60 seconds for a read.
                            conn.setConnectTimeout(30000);
                            conn.setReadTimeout(60000);
                            conn.connect();
                            OutputStream out = conn.getOutputStream();
                            out.write(httpData);
                            out.flush();
                            out.close();
                            // Only non-200 responses are logged; on success the response body is
                            // never read.
                            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                                AdLog.logDebug("callLR : " + (conn.getResponseCode() + " " + conn.getResponseMessage()));
                            }
                        } catch (Throwable th) {
                            // Catching Throwable means any failure, runtime errors included, ends
                            // the attempt with a log entry and no retry.
                            AdLog.logError("callLR error :", th);
                        } finally {
                            if (conn != null) {
                                try {
                                    // On an HTTP error status getInputStream throws an
                                    // IOException, which is caught here so that IOUtil.close(conn)
                                    // below still runs.
                                    conn.getInputStream().close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            IOUtil.close(conn);
                        }
                    }

                });
            } catch (Throwable t) {
                // Reached when the executor refuses or fails to accept the task; the report is
                // then dropped.
                AdLog.logError("m load execute error :", t);
            }
            return;
        }
        AdLog.logDebug("network unavailable");
    }

    // load cl.
    public void loadPlacement(final Context context, final PlacementInfo placementInfo, final AdCallback adCallback) {
        // Failures are checked in a fixed order: missing config, then VPN, then network, then
        // host; each one goes to adCallback when it is non-null and ends the call.
        AdLog.logDebug(String.format("load placement : %s", new Object[]{placementInfo.toString()}));
        ShellConfig config = AdConfigHelper.getShellConfig(context);
        if (config == null) {
            if (adCallback != null) {
                adCallback.onFailed("empty init info");
            }
            AdLog.logDebug("initinfo is null return");
            return;
        }
        // The VPN check applies only when the config does not allow VPN users.
        if (!config.isVpnAllowed()) {
            if (DeviceStatus.isVpnUsed()) {
                if (adCallback != null) {
                    adCallback.onFailed("vpn not allowed");
                }
                return;
            }
        }
        if (IOUtil.isNetworkUnavailable(context)) {
            if (adCallback != null) {
                adCallback.onFailed("network unavailable");
            }
            return;
        }
        String host = AdConfigHelper.getHost(context, HostType.sdk);
        if (TextUtils.isEmpty(host)) {
            AdLog.logDebug("empty host");
            if (adCallback != null) {
                adCallback.onFailed("empty host");
            }
            return;
        }
        // Unlike the lr request, this URL carries no t parameter.
        String url = host + "/cl?v=" + "7" + "&plat=1&mv=" + "127" + "&sdkv=" + "4.5.1";
        final DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        Map<String, String> params = new HashMap();
        String slotId = placementInfo.getPlacementId();
        params.put("pid", slotId);
        params.put("width", Integer.toString(placementInfo.getWidth()));
        params.put("height", Integer.toString(placementInfo.getHeight()));
        params.put("device_id", deviceInfo.getValue("gaid"));
        params.put("con_type", DeviceInfo.getConnectionType(context));
        params.put("maker", deviceInfo.getValue("device_manufacturer"));
        params.put("model", deviceInfo.getValue("model"));
        params.put("brand", deviceInfo.getValue("brand"));
        params.put("osv", deviceInfo.getValue("os_version"));
        // The map's entries are read into the JSON object here, so later additions such as cids go
        // only to mainJson.
        JSONObject mainJson = new JSONObject(params);
        try {
            SlotConfig slotConfig = config.getSlot(slotId);
            // A maxImpr of 0 leaves cids out; a JSONException while adding them is only logged and
            // the request still goes out without them.
            if (slotConfig.getMaxImpr() != 0) {
                mainJson.put("cids", getAvailableCids(context, slotConfig));
            }
        } catch (JSONException e) {
            AdLog.logDebug("cids error");
        }
        // CampaignPoster receives this loader, the body, the callback, the URL and the context,
        // and performs the request once LoadExecutor runs it.
        CampaignPoster loadPoster = new CampaignPoster(this, mainJson, adCallback, url, context);
        try {
            LoadExecutor.execute(loadPoster);
        } catch (Throwable th) {
            AdLog.logError("load execute error :", th);
            // If the task cannot be queued, the caller still hears about it through the callback.
            if (adCallback != null) {
                adCallback.onFailed("load execute error");
            }
        }
    }

    /**
     * Returns whatever the buffer holds, so an IOException yields a possibly incomplete gzip
     * stream rather than null, and the null check in reportPlacement never sees it.
     */
    static byte[] gzipCompress(byte[] bs) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(bs);
            // Closing finishes compression and writes the gzip trailer; reading the buffer before
            // this call would give a stream without its end.
            gZIPOutputStream.close();
        } catch (IOException e) {
            AdLog.logError("gzip compress error.", e);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
