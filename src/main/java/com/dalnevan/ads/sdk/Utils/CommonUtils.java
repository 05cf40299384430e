package com.dalnevan.ads.sdk.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class CommonUtils {
    /**
     * The store app's market:// page when something can open it, else the store's web page.
     */
    public static String getGooglePlayStoreUrl(Context context) {
        String id = context.getPackageName();
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Uri marketUri = Uri.parse("market://details?id=" + id);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
        if (marketIntent.resolveActivity(packageManager) != null) {
            return "market://details?id=" + id;
        }
        return "https://play.google.com/store/apps/details?id=" + id;

    }
}
