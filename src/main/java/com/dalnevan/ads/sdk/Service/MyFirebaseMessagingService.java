/*
 * Handles incoming Firebase messages. A notification payload with a non-empty body posts a
 * notification that opens the main activity named in the manifest meta-data. In the data payload,
 * loadConfig "1" triggers OtherUtil.getAdConfig, and action "game" posts a notification that opens
 * WebGameActivity with the same title and body. sendNotification resolves the target class, builds
 * a one-shot PendingIntent, creates a channel keyed by the title on Android O and later, posts
 * under the fixed id 9, then sets a Samsung badge and sends a "get_cloud_msg" event.
 */
package com.dalnevan.ads.sdk.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.NotificationUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.dalnevan.ads.sdk.WebGameActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The title and body stay as empty strings when there is no notification payload, so a
        // data-only "game" message gets an empty body and falls back to app_name for its title.
        String value = "";
        String valueOfTitle = "";
        String valueOfBody = "";

        if (remoteMessage.getNotification() != null) {
            valueOfTitle = remoteMessage.getNotification().getTitle();
            valueOfBody = remoteMessage.getNotification().getBody();

            OtherUtil.LogErr("Message Notification Title: " + valueOfTitle);
            OtherUtil.LogErr("Message Notification Body: " + valueOfBody);

            if(!TextUtils.isEmpty(valueOfBody)){
                sendNotification(valueOfTitle, valueOfBody, null, null);//默认
            }
        }

        if (remoteMessage.getData().size() > 0) {
            Map<String, String> valueOfData = remoteMessage.getData();
            OtherUtil.LogErr("Message data payload: " + valueOfData);
            value = valueOfData.get("loadConfig");
            // The value is compared without regard to case, so "1" matches and "game" or "GAME"
            // both match below.
            if (value != null && value.equalsIgnoreCase("1")) {
                OtherUtil.getAdConfig(MyFirebaseMessagingService.this);
            }

            value = valueOfData.get("action");
            // A single message can post both notifications. Both use id 9, so this one replaces
            // the first.
            if (value != null && value.equalsIgnoreCase("game")) {
                //发出带有game的通知
                sendNotificationEx(valueOfTitle, valueOfBody, WebGameActivity.class);
            }
        }

    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void sendNotificationEx(String cdts_messageTitle, String cdts_messageBody, Class<?> cdts_cls) {
        sendNotification(cdts_messageTitle, cdts_messageBody, cdts_cls, null);
    }

    private void sendNotification(String cdts_messageTitle, String cdts_messageBody, Class<?> cdts_cls, Map<String, String> bundleMap){
        Class<?> clazz = null;
        // With no class given, the target comes from the MAIN_ACTIVITY_NAME meta-data. Missing
        // meta-data or an unknown class name throws, is caught here, and leaves clazz null.
        if(cdts_cls == null){
            try{
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                String mainActivityName = appInfo.metaData.getString("MAIN_ACTIVITY_NAME");
                clazz = Class.forName(mainActivityName);
            }catch (Exception e){
                e.printStackTrace();
                OtherUtil.LogErr(e.getLocalizedMessage());
            }
        }else{
            clazz = cdts_cls;
        }

        // With no target, nothing is posted and neither the badge nor the event is sent.
        if(clazz == null){
            OtherUtil.LogErr("firebase goto activity is null");
            return;
        }

        Intent intent = new Intent(MyFirebaseMessagingService.this, clazz);
        // CLEAR_TOP brings an existing instance forward and removes the activities above it. The
        // "firebase" action lets the opened activity tell that it was launched from a
        // notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("firebase");
        if(bundleMap != null && bundleMap.size() > 0){
            for (Map.Entry<String, String> entry : bundleMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // The fallback to the app name must happen before channel creation, because the title is
        // also the channel id.
        if (TextUtils.isEmpty(cdts_messageTitle)) {
            cdts_messageTitle = getString(TSResourceUtil.getString(this, "app_name"));
        }

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The title is the channel id and the body is the channel name, so each distinct title
            // creates a separate channel.
            NotificationChannel channel = new NotificationChannel(cdts_messageTitle, cdts_messageBody, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLightColor(Color.BLUE);
            mNotifyMgr.createNotificationChannel(channel);
        }

        // The "channel info" id passed here is replaced by setChannelId with the title, which
        // matches the channel created above.
        Notification.Builder notifyBuilder = new Notification.Builder(this, "channel info")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), TSResourceUtil.getMipmap(this, "ic_launcher")))
                .setSmallIcon(TSResourceUtil.getMipmap(this, "ic_launcher"))
                .setContentTitle(cdts_messageTitle)
                .setContentText(cdts_messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setChannelId(cdts_messageTitle);

        // Priority and defaults control sound, vibration and heads-up behaviour only before
        // Android O; from O onwards the channel's importance governs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) notifyBuilder.setPriority(Notification.PRIORITY_MAX);
        notifyBuilder.setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The fixed id 9 means each new notification replaces the previous one instead of
            // stacking.
            mNotifyMgr.notify(9, notifyBuilder.build());
        } else {
            mNotifyMgr.notify(9, notifyBuilder.getNotification());
        }

        // The badge is set to 1 each time, not incremented.
        NotificationUtil.setBadge2Samsung(this, 1);
        DotUtil.sendEvent("get_cloud_msg");
    }

}
