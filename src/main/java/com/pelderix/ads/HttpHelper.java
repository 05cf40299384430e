/*
 * Sends blocking HTTP POST and GET requests over HttpURLConnection and passes each outcome to an
 * HttpCallback as a JSON object. Both request methods add Client-SDK and Authorization headers
 * when the config's mediation id matches, capture the request headers before connecting, and read
 * the response body into a UTF-8 string. buildReport then packs the URL, request headers, request
 * body, response headers and response body into a single report. Any Throwable is turned into an
 * onError object keyed "request error", and the connection is passed to IOUtil.close in finally.
 */
package com.pelderix.ads;

import android.text.TextUtils;

import com.aiming.mdt.sdk.util.Constants;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class HttpHelper {

    /**
     * cty selects the Content-Type through contentType. A 200 response calls onSuccess. A 500
     * response calls onSuccess only for mediation id 3 on URLs containing "session". Any other
     * status reaches neither callback.
     */
    static void post(String url, int cty, String content, HttpCallback callback, SdkConfig config, String auth) {
        HttpURLConnection conn = null;
        try {
            URL url1 = new URL(url);
            conn = (HttpURLConnection) url1.openConnection();
            conn.setRequestProperty("Content-Type", contentType(cty));
            if (config != null) {
                // In POST, only mediation id 2 sends Client-SDK. Authorization is added only when
                // auth is non-empty.
                if (config.getMediationId() == 2) {
                    conn.setRequestProperty("Client-SDK", config.getClientSdk());
                    if (!TextUtils.isEmpty(auth)) {
                        conn.setRequestProperty("Authorization", auth);
                    }
                }
            }
            conn.setConnectTimeout(30000);
            // The read timeout is 60000 ms (60 s), double the 30 s connect timeout.
            conn.setReadTimeout(10000 * 6);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // The headers are read here because HttpURLConnection throws IllegalStateException if
            // getRequestProperties is called after connect().
            Map<String, List<String>> prop = conn.getRequestProperties();

            conn.connect();
            OutputStream os = conn.getOutputStream();
            // A null content throws NullPointerException here, which the Throwable catch below
            // reports through onError.
            os.write(content.getBytes(Constants.UTF_8));
            os.close();
            int code = conn.getResponseCode();
            AdLog.logDebug("code:" + code);
            AdLog.logDebug("url:" + url1);
            AdLog.logDebug("content:" + content);

            if (code == HttpURLConnection.HTTP_OK) {
                if (callback != null) {
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                    IOUtil.copy(is, baos);
                    String resp = baos.toString("UTF-8");
                    baos.close();
                    is.close();
                    callback.onSuccess(buildReport(url, content, conn, prop, resp));
                }
            } else if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                // session requests hand their error body to the success callback
                if (config != null && config.getMediationId() == 3 && url.contains("session")) {
                    if (callback != null) {
                        // getErrorStream is used because getInputStream throws for a 500 status,
                        // so the server's error body can only be read this way.
                        InputStream is = conn.getErrorStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                        IOUtil.copy(is, baos);
                        String resp = baos.toString("UTF-8");
                        baos.close();
                        is.close();
                        callback.onSuccess(buildReport(url, content, conn, prop, resp));
                    }
                }
            }
        } catch (Throwable e) {
            // The catch also covers Errors and runtime exceptions, so any failure between opening
            // the connection and reading the body ends up in onError with the exception's message.
            if (callback != null) {
                try {
                    JSONObject error = new JSONObject();
                    error.put("request error", e.getMessage());
                    callback.onError(error);
                } catch (JSONException e1) {
                    AdLog.logError("json error", e1);
                }
            }
        } finally {
            IOUtil.close(conn);
        }
    }

    /**
     * Unlike post, every non-200 status calls onError with a full report whose response content is
     * the status message, for example "Not Found" for a 404. The request content is always
     * recorded as "".
     */
    static void get(String url, HttpCallback callback, SdkConfig config, String auth) {
        HttpURLConnection conn = null;
        try {
            URL url1 = new URL(url);
            conn = (HttpURLConnection) url1.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            // This asks the server to close the connection after the response instead of keeping
            // it alive.
            conn.setRequestProperty("Connection", "close");
            conn.setUseCaches(false);
            // Mediation ids 2 and 5 add the same two headers. Other ids send no SDK headers.
            if (config != null) {
                if (config.getMediationId() == 2) {
                    conn.setRequestProperty("Client-SDK", config.getClientSdk());
                    if (!TextUtils.isEmpty(auth)) {
                        conn.setRequestProperty("Authorization", auth);
                    }
                } else if (config.getMediationId() == 5) {
                    conn.setRequestProperty("Client-SDK", config.getClientSdk());
                    if (!TextUtils.isEmpty(auth)) {
                        conn.setRequestProperty("Authorization", auth);
                    }
                }
            }
            Map<String, List<String>> prop = conn.getRequestProperties();
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                IOUtil.copy(is, baos);
                String resp = baos.toString("UTF-8");
                baos.close();
                is.close();
                if (callback != null) {
                    callback.onSuccess(buildReport(url, "", conn, prop, resp));
                }
            } else {
                if (callback != null) {
                    callback.onError(buildReport(url, "", conn, prop, conn.getResponseMessage()));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            if (callback != null) {
                try {
                    JSONObject error = new JSONObject();
                    error.put("request error", th.getMessage());
                    callback.onError(error);
                } catch (JSONException e1) {
                    AdLog.logError("json error", e1);
                }
            }
        } finally {
            IOUtil.close(conn);
        }
    }

    /**
     * Builds {"req":{"url","headers","content"},"resp":{"headers","content"}}. Request headers are
     * stored as the captured map, while response headers are stored as the map's toString text. If
     * a put fails, the error is only logged and the partly filled report is still returned.
     */
    private static JSONObject buildReport(String url, String content, HttpURLConnection conn,
            Map<String, List<String>> headers, String resp) {
        JSONObject report = new JSONObject();
        JSONObject req = new JSONObject();
        JSONObject respJson = new JSONObject();
        try {
            req.put("url", url);
            req.put("headers", headers);
            req.put("content", content);
            respJson.put("headers", conn.getHeaderFields().toString());
            respJson.put("content", resp);
            report.put("req", req);
            report.put("resp", respJson);
        } catch (JSONException e) {
            AdLog.logDebug("report errpr");
        }
        return report;
    }

    /**
     * 0 and any unlisted value give JSON, for example cty 7 yields "application/json". 1 gives
     * form encoding and 2 gives raw bytes.
     */
    private static String contentType(int cty) {
        switch (cty) {
            case 2:
                return "application/octet-stream";
            case 1:
                return "application/x-www-form-urlencoded";
            case 0:
                return "application/json";
            default:
                break;
        }
        return "application/json";
    }

    /**
     * onSuccess always receives a buildReport object. onError receives either such a report (GET
     * non-200) or a one-key error object from the catch blocks.
     */
    public interface HttpCallback {

        void onSuccess(JSONObject reqRes);

        void onError(JSONObject reqRes);
    }
}
