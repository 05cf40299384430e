package com.aiming.mdt.sdk.util;

import android.content.Context;
import android.content.res.Configuration;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 10 dp at density 1.75 is 17.5 + 0.5, so 18 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * "H" in landscape, "V" otherwise.
     */
    public static String getDirection(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "H" : "V";
    }
}
