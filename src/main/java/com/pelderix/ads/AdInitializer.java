package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.Callback;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the shell config for the app key from the SDK's server and keeps it; the callback hears
 * the outcome on the main thread.
 */
public class AdInitializer implements Runnable {
    static final String INIT_URL = "http://sdk.adsdk.example/init";

    private final Context context;
    private final String appKey;
    private final Callback callback;

    public AdInitializer(Context context, String appKey, Callback callback) {
        this.context = context;
        this.appKey = appKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This must run off the main thread. On it, Android throws NetworkOnMainThreadException,
        // which the catch below reports as an error.
        HttpURLConnection conn = null;
        try {
            String url = INIT_URL + "?" + new UrlForm().add("k", appKey).add("sdkv", "4.5.1").add("mv", 127).encodeUtf8();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The limits are 30 s to connect and 60 s per read. Hitting either throws
            // SocketTimeoutException, which becomes an error callback.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            // Any status other than 200 fails without reading the body, and no log line is written
            // for it.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                fail("init response " + conn.getResponseCode());
                return;
            }
            // The whole body is read before anything is saved, so a read failure part-way through
            // leaves the stored config untouched.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            IOUtil.copy(in, body);
            in.close();
            // Saving happens before onSuccess is posted. An exception from saving reports failure
            // instead of success.
            AdConfigHelper.saveShellConfig(context, body.toString("UTF-8"));
            if (callback != null) {
                // onSuccess runs later on the main thread, outside this try, so an exception it
                // throws never becomes an error callback.
                AdtAds.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        } catch (Exception e) {
            AdLog.logError("init error", e);
            fail(e.toString());
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            IOUtil.close(conn);
        }
    }

    /**
     * With a null callback, a failure is dropped here.
     */
    private void fail(String message) {
        if (callback != null) {
            AdtAds.runOnUiThread(new ErrorCallbackTask(this, callback, message));
        }
    }
}
