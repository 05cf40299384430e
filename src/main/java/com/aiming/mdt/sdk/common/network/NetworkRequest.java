package com.aiming.mdt.sdk.common.network;

import android.content.Context;

import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a NetworkInfo's request on the calling thread and stores the answer in it.
 */
public class NetworkRequest {
    private final NetworkInfo info;

    public NetworkRequest(NetworkInfo info) {
        this.info = info;
    }

    /**
     * Blocks on the network, so it must not run on the main thread; failures throw to the caller.
     */
    public void makeRequest(Context context) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
        try {
            conn.setRequestMethod(info.method);
            // Connecting may take up to 30 s, reading up to 60 s.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            if (info.headers != null) {
                for (Map.Entry<String, String> header : info.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (info.reqContent != null) {
                // Output is opened only when there is a body to send.
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(info.reqContent);
                out.close();
            }
            info.respCode = conn.getResponseCode();
            // From 400 up getInputStream throws, so the body comes from the error stream, which
            // may be null.
            InputStream in = info.respCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                IOUtil.copy(in, body);
                in.close();
            }
            // The code is prefixed: 200 with body {"a":1} gives "200 {"a":1}"; an empty body gives
            // "200 ".
            info.respMsg = info.respCode + " " + body.toString("UTF-8");
        } finally {
            // Disconnects even when the request threw.
            IOUtil.close(conn);
        }
    }
}
