package com.dalnevan.ads.sdk.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class UtilUISizeHelper {
    public static int dpTopx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Integer getWindowWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }
}
