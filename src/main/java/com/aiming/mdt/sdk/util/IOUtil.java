package com.aiming.mdt.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class IOUtil {
    /**
     * IOExceptions on close are dropped; other exceptions still propagate.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void close(HttpURLConnection conn) {
        if (conn != null) {
            // HttpURLConnection is not Closeable, hence its own overload; disconnect frees the
            // connection.
            conn.disconnect();
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KiB chunks and closes neither stream.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public static byte[] toBytes(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static String toString(File file, String charset) {
        byte[] bytes = toBytes(file);
        try {
            // An unknown charset name also yields null, as UnsupportedEncodingException is an
            // IOException.
            return bytes == null ? null : new String(bytes, charset);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the whole file; write failures are dropped, so the caller cannot tell.
     */
    public static void cacheFile(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException ignored) {
        } finally {
            close(out);
        }
    }

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True with no active network, and also while one is connecting but not yet connected.
        return info == null || !info.isConnected();
    }
}
