/*
 * Loads image bytes for a URL, serving them from a file in the app's cache directory when one
 * exists and otherwise downloading them in a task handed to LoadExecutor, then writing them to
 * that file. A single shared instance is reached through getInstance. loadBitmap is the entry
 * point: readFromCache and saveToCache both name the file by hashing the URL, so a successful
 * download is found by later calls for the same URL. Results reach the caller only through
 * LoadCallback: synchronously on a cache hit, and from the submitted task after a download.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapCache {

    private static final BitmapCache instance = new BitmapCache();

    public static BitmapCache getInstance() {
        return instance;
    }

    public void loadBitmap(Context context, String url, LoadCallback callback) {
        AdLog.logDebug(String.format("check img url : %s", url));
        byte[] data;
        // A null result means no cached file, so only then is the network used; a hit calls
        // onSuccess at once on the caller's thread.
        if ((data = readFromCache(context, url)) == null) {
            try {
                fetchFromNetwork(context, url, callback);
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
                AdLog.logError("load Bitmap error", e);
            }
        } else {
            AdLog.logDebug(String.format("has cached url : %s", url));
            if (null != callback) {
                callback.onSuccess(data);
            }
        }
    }

    /**
     * Returns right after submitting the task. A failure to submit is reported as "execute error".
     * Failures inside the task arrive later through onError.
     */
    private void fetchFromNetwork(final Context context, final String url,
                                  final LoadCallback callback) {
        try {
            LoadExecutor.execute(new Runnable() {
                @Override public void run() {
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setDoInput(true);
                        conn.setUseCaches(true);
                        // Connect timeout is 30 000 ms and read timeout is 60 000 ms.
                        conn.setConnectTimeout(30 * 1000);
                        conn.setReadTimeout(60 * 1000);
                        conn.connect();
                        final int responseCode = conn.getResponseCode();
                        // Any status other than 200 is an error. For example, a 404 reaches
                        // onError as "response error 404" followed by the server's response
                        // message.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            InputStream is = conn.getInputStream();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                            IOUtil.copy(is, baos);
                            is.close();
                            conn.disconnect();
                            final byte[] data = baos.toByteArray();
                            // The bytes are written before onSuccess, so a later loadBitmap for
                            // the same URL reads them from disk.
                            saveToCache(context, data, url);
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        } else {
                            if (callback != null) {
                                final String error = responseCode + " " + conn.getResponseMessage();
                                callback.onError(String.format("response error %s", error));
                            }
                        }
                    } catch (Exception e) {
                        AdLog.logDebug("cl " + e.toString());
                        if (null != callback) {
                            callback.onError(String.format("response error %s", e.toString()));
                        }
                    } finally {
                        // Runs on every path, including non-200 responses and exceptions, so the
                        // connection is always released.
                        IOUtil.close(conn);
                    }
                }
            });
        } catch (Exception e) {
            AdLog.logDebug("load execute error " + e.toString());
            if (callback != null) {
                callback.onError("execute error");
            }
        }
    }

    private void saveToCache(Context context, byte[] data, String url) {
        AdLog.logDebug(String.format("cache bitmap url : %s", url));
        // The file name is the MD5 hash of the URL, which gives one fixed file per URL without
        // using the URL's own characters.
        final File file = new File(context.getCacheDir(), UrlHash.md5Utf8(url));
        IOUtil.cacheFile(file, data);
    }

    private byte[] readFromCache(Context context, String url) {
        final File file = new File(context.getCacheDir(), UrlHash.md5Utf8(url));
        // Returning null for a missing file is what loadBitmap treats as a cache miss.
        return file.exists() ? IOUtil.toBytes(file) : null;
    }

    /**
     * Each load ends in either onSuccess with the full image bytes or onError with a message.
     */
    public interface LoadCallback {
        public void onSuccess(final byte[] data);

        public void onError(final String error);
    }

}
