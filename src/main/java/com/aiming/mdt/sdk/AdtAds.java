package com.aiming.mdt.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;
import com.pelderix.ads.AdInitializer;

/**
 * The SDK's entry point.
 */
public class AdtAds {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String appKey;

    /**
     * Loads the SDK's config for the app key from the SDK's server; the callback hears the outcome
     * on the main thread.
     */
    public static void init(Context context, String appKey, Callback callback) {
        // Stored before the background load starts, so getAppKey returns this key even while init
        // is still running.
        AdtAds.appKey = appKey;
        LoadExecutor.execute(new AdInitializer(context.getApplicationContext(), appKey, callback));
    }

    /**
     * True once a config is in.
     */
    public static boolean isInitialized() {
        // With a null context only the in-memory config counts, so a config saved on disk but not
        // yet read reports false.
        return AdConfigHelper.getShellConfig(null) != null;
    }

    public static void runOnUiThread(Runnable runnable) {
        // Either way the runnable ends up on the main thread; on it, it runs at once rather than
        // later.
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
        // The manifest is read only while no key is set, so a key given to init wins; any lookup
        // error leaves null.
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
