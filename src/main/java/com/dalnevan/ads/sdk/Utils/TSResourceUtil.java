package com.dalnevan.ads.sdk.Utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the layer needs no compiled R ids. A
 * missing name gives 0.
 */
public class TSResourceUtil {
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getMipmap(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    public static int getString(Context context, String name) {
        return getIdentifier(context, name, "string");
    }
}
