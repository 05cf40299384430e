package com.obtenix.checkers.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import checkers.online.classic.board.tactics.R;

/**
 * Application-wide settings.
 */
public class ThemeConstants {

    /**
     * Highlights the current player's movable pieces and the selected piece's moves.
     */
    public static boolean debugMode = false;

    /**
     * When no queen moves type is stored, take the preset's instead of the older boolean setting.
     */
    public static boolean useVariantName = false;

    /**
     * Shows the rules dialog first the next time the game screen shows a prompt.
     */
    public static boolean showRules = false;

    /**
     * Like the fields above, held in memory only and lost when the process ends.
     */
    public static boolean soundEnabled = true;

    /**
     * Moves played since the app started; the rate-app prompt waits for enough of them.
     */
    public static int moveCount = 0;

    /**
     * The style whose colour attributes draw the board.
     */
    public static int currentTheme = R.style.GameTheme;

    /**
     * Every key lives in the app's default shared preferences; reading a key stored as another
     * type throws ClassCastException.
     */
    public static boolean getPreference(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static int getPreference(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static long getPreference(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static void setPreference(Context context, String key, boolean value) {
        // apply writes to disk in the background; a read straight after already sees the new
        // value.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setPreference(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void setPreference(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
