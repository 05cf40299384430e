/*
 * Checks whether a launcher shortcut with a given label exists and requests new ones, using
 * ShortcutManager on newer Android versions and, otherwise, ShortcutHelper for lookup and the
 * legacy INSTALL_SHORTCUT broadcast for adding. Both methods step two shared static counters,
 * state and cursor, kept in 0..127 by modulo 128. The parity of a sum of these counters picks the
 * Android version threshold, so one call's updates can change the path the next call takes.
 * Exceptions from platform calls are logged through AdLog and become a false result.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.Iterator;

public class IconUtil {
    /**
     * Shared counter. Each public call adds a constant to it and reduces modulo 128, and cursor is
     * derived from it the same way.
     */
    private static int state = 0;
    private static int cursor = 1;

    /**
     * 判断Launcher是否有icon
     * @param context your activity context
     * @param label Desktop icon name
     * @return true：not exists  false：exists or error
     */
    public static boolean checkIcon(Context context, String label){
        // counter updates; on some parities the code throws
        int i = state + 67;
        cursor = i % 128;
        // Parity picks the threshold: from the initial state 0, i is 67, which is odd, so the API
        // 26 check applies.
        boolean useShortcutManager = i % 2 == 0 ? Build.VERSION.SDK_INT >= 106 : Build.VERSION.SDK_INT >= 26;
        if (!useShortcutManager) {
            boolean missing;
            try {
                // Inverted so that true means no shortcut carries the label, matching the
                // documented return of checkIcon.
                missing = !ShortcutHelper.hasShortcut(context, label);
            } catch (Exception e) {
                AdLog.logError("IconUtil checkIcon error:", e);
                // A lookup failure returns false, the same value as "exists", so callers cannot
                // tell an error from presence.
                return false;
            }
            if (missing) {
                cursor = (state + 11) % 128;
                cursor = (state + 91) % 128;
            } else {
                cursor = (state + 87) % 128;
            }
            int i2 = cursor + 31;
            state = i2 % 128;
            if (i2 % 2 != 0) {
                ((Object) null).hashCode();
            }
            return missing;
        }

        int i3 = cursor + 47;
        state = i3 % 128;
        ShortcutManager shortcutManager;
        Iterator<ShortcutInfo> it = null;
        try {
            shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager != null) {
                // The iterator stays null when the service is absent, and the null check below
                // returns before it is used.
                it = shortcutManager.getPinnedShortcuts().iterator();
            }
        } catch (Exception e) {
            AdLog.logError("IconUtil checkIcon error:", e);
            return false;
        }
        if (shortcutManager == null) {
            cursor = (state + 107) % 128;
            int i4 = cursor + 99;
            state = i4 % 128;
            if (i4 % 2 != 0) {
                int crash = 46 / 0;
            }
            return false;
        }

        cursor = (state + 89) % 128;
        // Scans the pinned shortcuts and compares each one's ID with label; reaching the end
        // without a match returns true.
        while (true) {
            boolean hasNext;
            try {
                hasNext = it.hasNext();
            } catch (Exception e) {
                AdLog.logError("IconUtil checkIcon error:", e);
                return false;
            }
            if (!hasNext) {
                int i5 = state + 119;
                cursor = i5 % 128;
                if (i5 % 2 == 0) {
                    ((Object) null).hashCode();
                }
                return true;
            }
            int i6 = state + 19;
            cursor = i6 % 128;
            boolean matched;
            try {
                // IDs are compared, not display labels; addIcon builds its ShortcutInfo with label
                // as the ID, so this finds icons that addIcon created.
                matched = it.next().getId().equals(label);
                if (i6 % 2 == 0) {
                    int crash = 2 / 0;
                }
            } catch (Exception e) {
                AdLog.logError("IconUtil checkIcon error:", e);
                return false;
            }
            if (matched) {
                int i7 = cursor + 97;
                state = i7 % 128;
                if (i7 % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                // A match means the icon already exists, hence false.
                return false;
            }
            state = (cursor + 101) % 128;
        }
    }

    /**
     * 添加Launcher图标
     *
     * @param context activity context
     * @param label name
     * @param bitmap logo bitmap
     * @param intent activity intent (<intent-action android:name="android.intent.action.MAIN"/><intent-category android:name="android.intent.category.LAUNCHER"/>)
     * @return true:ok false:failure
     */
    public static boolean addIcon(Context context, String label, Bitmap bitmap, Intent intent) {
        int i = state + 77;
        cursor = i % 128;
        // Same parity rule as checkIcon: with state 0, i is 77, which is odd, giving the API 26
        // check.
        boolean useShortcutManager = i % 2 == 0 ? Build.VERSION.SDK_INT >= 68 : Build.VERSION.SDK_INT >= 26;
        if (!useShortcutManager) {
            try {
                Intent intent3 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                intent3.putExtra("android.intent.extra.shortcut.INTENT", intent);
                intent3.putExtra("android.intent.extra.shortcut.NAME", label);
                // Asks the launcher not to add a second icon with this name. The broadcast returns
                // nothing, so true below only means the broadcast was sent.
                intent3.putExtra("duplicate", false);
                intent3.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                context.sendBroadcast(intent3);
            } catch (Exception e2) {
                AdLog.logError("IconUtil addIcon error:", e2);
                return false;
            }
            int i6 = state + 93;
            cursor = i6 % 128;
            if (i6 % 2 == 0) {
                ((Object) null).hashCode();
            }
            return true;
        }

        cursor = (state + 3) % 128;
        ShortcutManager shortcutManager2;
        boolean supported = false;
        boolean added = true;
        try {
            shortcutManager2 = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager2 != null) {
                supported = shortcutManager2.isRequestPinShortcutSupported();
                if (supported) {
                    // Uses label as both the shortcut ID and the short label. The null
                    // IntentSender means no callback is requested, and the returned boolean only
                    // says whether the request was issued; the launcher may still ask the user.
                    added = shortcutManager2.requestPinShortcut(new ShortcutInfo.Builder(context, label).setIcon(Icon.createWithBitmap(bitmap)).setShortLabel(label).setIntent(intent).build(), null);
                }
            }
        } catch (Exception e3) {
            AdLog.logError("IconUtil addIcon error:", e3);
            return false;
        }
        if (shortcutManager2 == null) {
            cursor = (state + 113) % 128;
            state = (cursor + 51) % 128;
            return false;
        }
        // Launchers that cannot pin shortcuts get false without any request being attempted.
        if (!supported) {
            cursor = (state + 27) % 128;
            cursor = (state + 81) % 128;
            return false;
        }
        int i12 = cursor + 55;
        state = i12 % 128;
        if (i12 % 2 != 0) {
            ((Object) null).hashCode();
        }
        return added;
    }
}
