package com.pelderix.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device facts the SDK sends with its requests, read once per process.
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    private final Map<String, String> values = new HashMap<>();

    /**
     * Values are read once per process, so later changes to locale, carrier or user agent are not
     * seen.
     */
    private DeviceInfo(Context context) {
        // The gaid key holds ANDROID_ID, or an empty string when that is null.
        values.put("gaid", getDeviceId(context));
        values.put("package_name", context.getPackageName());
        values.put("device_manufacturer", Build.MANUFACTURER);
        values.put("brand", Build.BRAND);
        values.put("model", Build.MODEL);
        values.put("os_version", Build.VERSION.RELEASE);
        values.put("sdk", "4.5.1");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service gives an empty carrier name.
        values.put("carrier", tm == null ? "" : tm.getNetworkOperatorName());
        values.put("lang", Locale.getDefault().getLanguage());
        values.put("lang_code", Locale.getDefault().toString());
        String ua;
        // Any Throwable from the WebView user-agent lookup falls back to http.agent, which can be
        // null; getValue then returns an empty string.
        try {
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            ua = System.getProperty("http.agent");
        }
        values.put("ua", ua);
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton does not keep the caller's
            // activity.
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    public String getValue(String key) {
        // A missing key and a null value both come back as an empty string.
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /**
     * "wifi", "mobile" (any other network) or "none".
     */
    public static String getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Query text appended to an ad page's link so the page knows the device.
     */
    public static String getDeviceSuffix(Context context) {
        return "&did=" + getDeviceId(context);
    }

    /**
     * These headers declare a gzip-compressed octet-stream body, so the request body must be sent
     * in that form.
     */
    public Map<String, String> getRequestHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getValue("ua"));
        headers.put("Content-Type", "application/octet-stream");
        headers.put("Content-Encoding", "gzip");
        return headers;
    }
}
