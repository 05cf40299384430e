package com.dalnevan.outlibrary.util;

import android.content.Context;

/**
 * The ad layer's preferences (com.dalnevan.ads.sdk.Utils.SharedPref) with strings added.
 */
public class SharedPref extends com.dalnevan.ads.sdk.Utils.SharedPref {
    public static void setString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a missing key, so callers can split the result.
     */
    public static String getString(Context context, String key) {
        return getPref(context).getString(key, "");
    }
}
