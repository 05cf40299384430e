package com.obtenix.checkers.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in the store, or on the store's web site where no store app is installed.
 */
public class AppStore {

    public static void openAppPage(Context context) {
        String id = context.getPackageName();
        // The market scheme needs an installed store app. Without one, startActivity throws
        // ActivityNotFoundException and the web page opens instead.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            // If no app handles the https link either, that exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
