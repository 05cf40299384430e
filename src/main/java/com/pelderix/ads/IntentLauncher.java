package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links that another app handles (store, intent and app schemes) with ACTION_VIEW.
 */
public class IntentLauncher {
    public static void launchUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an Activity start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Throws ActivityNotFoundException when no app handles the link, and nothing here catches
        // it.
        context.startActivity(intent);
    }

    /**
     * True for a link to an app rather than a web page.
     */
    public static boolean isAppUrl(String url) {
        return url != null && !url.startsWith("http://") && !url.startsWith("https://") && url.contains(":");
    }

    /**
     * True when the link can be opened here: a web page or a link to an app.
     */
    public static boolean canLaunch(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || isAppUrl(url));
    }

    public static void launch(Activity activity, String url) {
        launchUrl(activity, url);
    }
}
