package com.pelderix.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.aiming.mdt.sdk.shell.LoadExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public abstract class AdClickHandler {

    /**
     * Opens the ad's click target. Any failure is logged and never thrown. sc is consulted
     * only when isWebView is false.
     */
    public static void openTarget(final Context context, final String placementId, String adUrl, final boolean isWebView, int sc, final String packageName) {

        try {
            AdLog.logDebug("doClick,isWebView:" + isWebView);
            String activityName;
            if (!isWebView) {
                // With sc == 1 the store page for packageName opens directly, and the ad
                // URL is also loaded in a background WebView. No activity of this SDK starts.
                if (sc == 1) {
                    IntentLauncher.launchUrl(context, "market://details?id=" + packageName);
                    AdtAds.runOnUiThread(new WebViewTask(context, adUrl));
                    return;
                }
                activityName = "com.aiming.mdt.sdk.ad.AdtWebActivity";
            } else {
                activityName = "com.aiming.mdt.sdk.ad.appwallad.AppwallActivity";
            }
            Intent intent = new Intent();
            // Needed because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(context, activityName));
            intent.putExtra("adurl", adUrl);
            intent.putExtra("placementId", placementId);
            intent.putExtra("type", "0");
            context.startActivity(intent);
        } catch (Throwable e) {
            AdLog.logError(String.format("open webview error url %s", adUrl), e);
        }
    }

    // Returns null for null or empty input; on a compression error the bytes written so far are returned.
    static byte[] compressGzip(String text) {
        byte[] bytes = null;
        if (text == null || text.length() == 0) {
            return bytes;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(
                    out);
            gzip.write(text.getBytes("utf-8"));
            // close() writes the gzip trailer, so it must come before toByteArray() or the data is
            // truncated.
            gzip.close();
        } catch (IOException e) {
            AdLog.logError("gzip compress error.", e);
        }
        bytes = out.toByteArray();
        return bytes;
    }

    public static boolean canHandle(SlotConfig slotConfig, int paramInt) {
        return true;
    }

    /**
     * A null adData is ignored without logging.
     */
    public static void handleAdClick(Context context, String placementId, AdData adData) {
        if (adData != null) {
            ImpressionTracker.getInstance().showPlacement(context, adData, placementId);
        }
    }

    public static void submitReport(Context context, String placementId, String adUrl, int adType, String networkId, int index, long time, int status, String event) {

        ShellConfig shellConfig = AdConfigHelper.getShellConfig(context);
        // Nothing is reported when there is no shell config or its mr report switch is 0.
        if (shellConfig == null || shellConfig.getMrReport() == 0) {
            AdLog.logDebug("mr == 0 return");
            return;
        }
        // The last two arguments are swapped to match the task constructor, which takes tag before
        // status.
        ReportUploadTask task = new ReportUploadTask(context, placementId, adUrl, adType, networkId, index, time, event, status);
        try {
            // A failed submission is only logged, and the report is dropped.
            LoadExecutor.execute(task);
        } catch (Exception e) {
            AdLog.logDebug(
                    new StringBuilder().append("execute error ").append(e.toString()).toString());
        }
    }
}
