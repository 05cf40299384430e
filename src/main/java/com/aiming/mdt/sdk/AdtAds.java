package com.aiming.mdt.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's entry point.
 */
public class AdtAds {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String appKey;

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * The key given to init, else the manifest's appKey meta-data.
     */
    public static String getAppKey(Context context) {
        if (appKey == null && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    appKey = info.metaData.getString("appKey");
                }
            } catch (Exception ignored) {
            }
        }
        return appKey;
    }
}
