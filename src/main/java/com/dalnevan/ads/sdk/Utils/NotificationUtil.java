/*
 * Shows app notifications and badge counts. sendNotification builds a notification that opens
 * TSSplashActivityOld and posts it under one fixed id. setBadge2MIUI forwards to it only on one
 * device brand. setBadge2Samsung instead sends a broadcast carrying the count, the package name
 * and that activity's class name.
 */
package com.dalnevan.ads.sdk.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.dalnevan.ads.sdk.R;
import com.dalnevan.ads.sdk.TSSplashActivityOld;

public class NotificationUtil {
    public static void setBadge2Samsung(Context context, int count) {
        // The badge count, package name and target class travel only as extras on this broadcast;
        // nothing is posted to the notification manager.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", TSSplashActivityOld.class.getName());
        context.sendBroadcast(intent);
    }
    public static void setBadge2MIUI(Context context, String messageTitle, String messageBody) {
        // Build.BRAND must equal the fixed brand string exactly, case included; on any other brand
        // the call does nothing.
        if (Build.BRAND.equals("Xiaomi")) {
            sendNotification(context, messageTitle, messageBody);
        }

    }
    public static void sendNotification(Context mContext, String messageTitle, String messageBody) {

        // CLEAR_TOP brings an existing instance of the splash activity to the top instead of
        // stacking a new one, and the action string marks where the launch came from.
        Intent mIntent = new Intent(mContext, TSSplashActivityOld.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.setAction("firebase");

        // Request code 0 and FLAG_ONE_SHOT make the pending intent usable once.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext

                , 0

                , mIntent

                , PendingIntent.FLAG_ONE_SHOT);

        // An empty or null title falls back to the app_name string resource.
        if (TextUtils.isEmpty(messageTitle)) {
            messageTitle = mContext.getString(R.string.app_name);
        }

        android.app.Notification.Builder mBuilder = new android.app.Notification.Builder(mContext)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // setPriority exists only from API 16 (Jelly Bean), so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setPriority(android.app.Notification.PRIORITY_MAX);
        }
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        android.app.NotificationManager mNotifyMgr = (android.app.NotificationManager) mContext

                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // The fixed id 9 means each new call replaces the previous notification instead of
            // adding another; build() needs API 16, so older devices use getNotification().
            mNotifyMgr.notify(9, mBuilder.build());
        } else {
            mNotifyMgr.notify(9, mBuilder.getNotification());
        }

    }

}
