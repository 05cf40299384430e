/*
 * Adds home-screen launcher shortcuts once, remembered in two SharedPref flags: one opens a
 * caller-chosen activity and is labelled with the app's name, and on releases before Android 8.0 a
 * second "Game Center" shortcut opens WebGameActivity. create is the entry point. It reads the
 * flags through hasShortcut and hasGameCenterShortcut, then uses the pinned-shortcut request on
 * API 26+ or the legacy install broadcast below it. It ends by setting both flags, so later calls
 * do nothing but rewrite them.
 */
package com.dalnevan.ads.sdk.Utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.dalnevan.ads.sdk.WebGameActivity;

public class ShortcutUtil {
    /**
     * resId is the drawable used as the icon and cls is the activity the shortcut opens. Both
     * flags are set true whether or not a shortcut was made or accepted. A failed or declined
     * request is therefore never retried, and on API 26+ the Game Center flag is set although no
     * such shortcut exists.
     */
    public static void create(Context context, int resId, Class<?> cls) {
        OtherUtil.LogErr("create1");
        if (!hasShortcut(context)) {
            OtherUtil.LogErr("create2");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createPinnedShortcut(context, resId, cls);
            } else {
                createShortcut(context, resId, cls);
            }
        }
        OtherUtil.LogErr("create3");
        // Game Center has no pinned-shortcut path, so it is only ever made below API 26.
        if (!hasGameCenterShortcut(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            creatGameCenterShortCut(context);
        }

        OtherUtil.LogErr("create4");
        SharedPref.setBoolean(context, "cdts_app_create_shortcut", true);
        SharedPref.setBoolean(context, "cdts_game_create_shortcut", true);
    }

    private static void creatGameCenterShortCut(Context context) {
        String shortCutName = "Game Center";
        String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
        Intent addShortcutIntent = new Intent(ACTION_ADD_SHORTCUT);
        // A "duplicate" extra of false asks the launcher not to add a second copy of a shortcut
        // with the same name and intent.
        addShortcutIntent.putExtra("duplicate", false);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
        // The icon drawable is looked up by its resource name through TSResourceUtil rather than
        // by a compile-time id.
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, TSResourceUtil.getDrawable(context, "web_game_icon2")));
        Intent launcherIntent = new Intent();
        launcherIntent.setAction("webgame");
        launcherIntent.setClass(context, WebGameActivity.class);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        context.sendBroadcast(addShortcutIntent);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createPinnedShortcut(Context context, int resId, Class<?> cls) {
        try {
            PackageManager pm = context.getPackageManager();
            // The app label serves as both the shortcut id and its short label, so repeated
            // requests refer to the same id.
            String title = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
            ShortcutManager mShortcutManager;
            mShortcutManager = context.getSystemService(ShortcutManager.class);
            assert mShortcutManager != null;
            // On launchers that cannot pin, nothing happens and no error is raised, yet create
            // still marks the shortcut as done.
            if (mShortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutInfoIntent = new Intent(context, cls);
                shortcutInfoIntent.setAction("action");

                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(context, title)
                                .setIcon(Icon.createWithResource(context, resId))
                                .setIntent(shortcutInfoIntent)
                                .setShortLabel(title)
                                .build();

                Intent pinnedShortcutCallbackIntent =
                        mShortcutManager.createShortcutResultIntent(pinShortcutInfo);
                // The system sends this broadcast, wrapping createShortcutResultIntent's intent,
                // only after the user accepts the pin. Request code 0 and flags 0 are used.
                PendingIntent successCallback = PendingIntent.getBroadcast(context, /* request code */ 0,
                        pinnedShortcutCallbackIntent, /* flags */ 0);
                mShortcutManager.requestPinShortcut(pinShortcutInfo,
                        successCallback.getIntentSender());
            }
        } catch (Exception e) {
            // Any failure, such as the package lookup throwing, is only printed.
            e.printStackTrace();
        }
    }

    /**
     * The legacy path is a one-way broadcast to launchers that listen for INSTALL_SHORTCUT, so the
     * app never learns whether a shortcut was added.
     */
    private static void createShortcut(Context context, int resId, Class<?> cls) {
        try {
            PackageManager pm = context.getPackageManager();
            String title = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
            String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
            Intent addShortcutIntent = new Intent(ACTION_ADD_SHORTCUT);
            addShortcutIntent.putExtra("duplicate", false);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, resId));
            Intent launcherIntent = new Intent();
            launcherIntent.setAction("action");
            launcherIntent.setClass(context, cls);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
            context.sendBroadcast(addShortcutIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default is false, so on a fresh install both shortcuts are attempted.
     */
    public static boolean hasShortcut(Context context) {
        return SharedPref.getBoolean(context, "cdts_app_create_shortcut", false);
    }

    public static boolean hasGameCenterShortcut(Context context) {
        return SharedPref.getBoolean(context, "cdts_game_create_shortcut", false);
    }
}
