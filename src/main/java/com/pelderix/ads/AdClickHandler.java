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
     * Opens the ad's click target. Any failure is logged and never thrown. paramInt1 is consulted
     * only when paramBoolean is false.
     */
    public static void openTarget(final Context paramContext, final String paramString1, String paramString2, final boolean paramBoolean, int paramInt1, final String paramString3) {

        try {
            AdLog.logDebug("doClick,isWebView:" + paramBoolean);
            String pkgName;
            if (!paramBoolean) {
                // With paramInt1 == 1 the store page for paramString3 opens directly, and the ad
                // URL is also loaded in a background WebView. No activity of this SDK starts.
                if (paramInt1 == 1) {
                    IntentLauncher.launchUrl(paramContext, "market://details?id=" + paramString3);
                    AdtAds.runOnUiThread(new WebViewTask(paramContext, paramString2));
                    return;
                }
                pkgName = "com.aiming.mdt.sdk.ad.AdtWebActivity";
            } else {
                pkgName = "com.aiming.mdt.sdk.ad.appwallad.AppwallActivity";
            }
            Intent intent = new Intent();
            // Needed because paramContext may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(paramContext, pkgName));
            intent.putExtra("adurl", paramString2);
            intent.putExtra("placementId", paramString1);
            intent.putExtra("type", "0");
            paramContext.startActivity(intent);
        } catch (Throwable e) {
            AdLog.logError(String.format("open webview error url %s", new Object[]{paramString2}), e);
        }
    }

    // Returns null for null or empty input; on a compression error the bytes written so far are returned.
    static byte[] compressGzip(String paramString) {
        byte[] arrayOfByte = null;
        if (paramString == null || paramString.length() == 0) {
            return arrayOfByte;
        }
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        try {
            GZIPOutputStream localGZIPOutputStream = new GZIPOutputStream(
                    localByteArrayOutputStream);
            localGZIPOutputStream.write(paramString.getBytes("utf-8"));
            // close() writes the gzip trailer, so it must come before toByteArray() or the data is
            // truncated.
            localGZIPOutputStream.close();
        } catch (IOException localIOException) {
            AdLog.logError("gzip compress error.", localIOException);
        }
        arrayOfByte = localByteArrayOutputStream.toByteArray();
        return arrayOfByte;
    }

    public static boolean canHandle(SlotConfig paramAdConfig2, int paramInt) {
        return true;
    }

    /**
     * A null paramAdData is ignored without logging.
     */
    public static void handleAdClick(Context paramContext, String paramString, AdData paramAdData) {
        if (paramAdData != null) {
            ImpressionTracker.getInstance().showPlacement(paramContext, paramAdData, paramString);
        }
    }

    public static void submitReport(Context paramContext, String paramString1, String paramString2, int paramInt1, String paramString3, int paramInt2, long paramLong, int paramInt3, String paramString4) {

        ShellConfig mr = AdConfigHelper.getShellConfig(paramContext);
        // Nothing is reported when there is no shell config or its height is 0.
        if (mr == null || mr.getHeight() == 0) {
            AdLog.logDebug("mr == 0 return");
            return;
        }
        // The last two arguments are swapped to match the task constructor, which takes tag before
        // status.
        ReportUploadTask localReportUploadTask = new ReportUploadTask(paramContext, paramString1, paramString2, paramInt1, paramString3, paramInt2, paramLong, paramString4, paramInt3);
        try {
            // A failed submission is only logged, and the report is dropped.
            LoadExecutor.execute(localReportUploadTask);
        } catch (Exception e) {
            AdLog.logDebug(
                    new StringBuilder().append("execute error ").append(e.toString()).toString());
        }
    }
}
