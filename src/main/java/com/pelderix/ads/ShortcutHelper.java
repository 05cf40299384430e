package com.pelderix.ads;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks the launcher (before Android 8) whether a home-screen shortcut with this title exists.
 */
public class ShortcutHelper {
    public static boolean hasShortcut(Context context, String title) {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.android.launcher.settings/favorites?notify=true"),
                new String[]{"title"}, "title=?", new String[]{title}, null);
        // Query returns null when no provider answers this URI; that is reported as no shortcut.
        if (cursor == null) {
            return false;
        }
        // Close sits in finally, so the cursor is released even if getCount throws.
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
