package com.dalnevan.ads.sdk.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad layer's preferences, kept in one private preferences file.
 */
public class SharedPref {
    protected static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences("cdts_ad_sdk", Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPref(context).getInt(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        getPref(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPref(context).getLong(key, defValue);
    }
}
