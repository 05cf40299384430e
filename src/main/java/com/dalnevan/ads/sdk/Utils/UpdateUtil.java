/*
 * Checks whether the Play Store lists a newer version of the running app and, if so, offers an
 * update dialog. checkUpdate starts CheckVersionAsyncTask with the installed version name and the
 * store page URL. doInBackground downloads the page, scrapes a version string from it and compares
 * it with the installed one. onPostExecute runs on the main thread and shows the dialog when that
 * comparison is true; the dialog's update button opens the store through getGooglePlayStoreUrl.
 */
package com.dalnevan.ads.sdk.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateUtil {
    public static void checkUpdate(Context context) {
        CheckVersionAsyncTask checkVersionAsyncTask = new CheckVersionAsyncTask(AndroidUtil.getVersionName(context), context);
        // The check always fetches the https page, whatever link the dialog later opens.
        checkVersionAsyncTask.execute("https://play.google.com/store/apps/details?id=" + context.getPackageName());

    }

    /**
     * Returns the market: link when some installed activity resolves it, otherwise the https page,
     * which a browser can open.
     */
    private static String getGooglePlayStoreUrl(Context context) {
        String id = context.getPackageName();
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Uri marketUri = Uri.parse("market://details?id=" + id);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
        if (marketIntent.resolveActivity(packageManager) != null) {
            return "market://details?id=" + id;
        }
        return "https://play.google.com/store/apps/details?id=" + id;

    }

    public static class CheckVersionAsyncTask extends AsyncTask<String, Void, Boolean> {
        String oldVersion;
        Context context;
        /**
         * Set only in doInBackground from the last regex match; it stays null when the page has no
         * match.
         */
        String currentVersion;

        public CheckVersionAsyncTask(String oldVersion, Context context) {
            this.oldVersion = oldVersion;
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Only the first argument is read.
            String url = strings[0];
            boolean result = false;
            String html = HttpHelper.doGet(url);
            // A null or empty download returns false without any parsing.
            if (html != null && !"".equals(html)) {
                BufferedReader br = null;
                try {
                    // Both branches decode as UTF-8; StandardCharsets exists only from API 19.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        br = new BufferedReader(new InputStreamReader(
                                new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8))));
                    } else {
                        br = new BufferedReader(new InputStreamReader(
                                new ByteArrayInputStream(html
                                        .getBytes("UTF-8"))));
                    }
                    String line = null;
                    Matcher m = null;
                    // Matches a span with class "htlgb" that holds digits and dots after any
                    // non-word characters; group 1 is the version, e.g. "1.4.2".
                    Pattern p = Pattern.compile("<span class=\"htlgb\">\\W*([\\d\\.]+)</span>");
                    // Every line is scanned and each match overwrites currentVersion, so the last
                    // match on the page wins.
                    while ((line = br.readLine()) != null) {
                        m = p.matcher(line);
                        if (m.find()) {
                            currentVersion = m.group(1);
                        }
                    }
                    // Compared number by number: page "1.10" against installed "1.9" gives true.
                    // No match leaves currentVersion null and gives false.
                    if (!TextUtils.isEmpty(currentVersion)) {
                        String[] page = currentVersion.split("\\."), installed = oldVersion.split("\\.");
                        // The loop stops at the first nonzero difference. Missing installed parts
                        // count as 0: page "1.2.1" against "1.2" gives diffs 0, 0, 1 and true.
                        // Page "1.2" against "1.2.5" ends with diff 0 and gives false, and "1.8"
                        // against "1.9" stops at once with false.
                        for (int i = 0, diff = 0; diff == 0 && i < page.length; i++) {
                            diff = Integer.parseInt(page[i]) - (i < installed.length ? Integer.parseInt(installed[i]) : 0);
                            result = diff > 0;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // An IOException can only come from reading, before the comparison, so result is
                // still false then.
                return result;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Nothing is shown unless a newer version was found.
            if (result) {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("Update")
                        .setMessage(Html.fromHtml("<font color='#888888'>App have update,please update!</font>"))
                        .setPositiveButton("update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The store link is picked when the button is tapped, not when the
                                // check ran.
                                intent.setData(Uri.parse(getGooglePlayStoreUrl(context)));
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                // A failure to show the dialog is only printed, and the prompt is dropped.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
