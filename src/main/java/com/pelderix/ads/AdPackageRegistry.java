package com.pelderix.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the networks' ads that became ready or were clicked, and the app packages they
 * advertise, in the "adt_packages" preferences.
 */
public class AdPackageRegistry {
    /**
     * Created eagerly when the class loads, so every caller shares this one instance.
     */
    private static final AdPackageRegistry instance = new AdPackageRegistry();

    public static AdPackageRegistry getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("adt_packages", Context.MODE_PRIVATE);
    }

    /**
     * This shares the preferences file with the ready_ and click_ entries, so all keys live in one
     * namespace.
     */
    public void savePackage(Context context, String key, String packageName) {
        prefs(context).edit().putString(key, packageName).apply();
    }

    /**
     * The key has the form "ready_<networkId>_<unitId>", for example "ready_3_u1". Each call
     * overwrites the previous time, so only the latest one is kept.
     */
    public void onADReady(Context context, String networkId, String unitId) {
        prefs(context).edit().putLong("ready_" + networkId + "_" + unitId, System.currentTimeMillis()).apply();
    }

    /**
     * Records the click when the placement's config lets the network's clicks be handled.
     */
    public void onClick(Context context, String networkId, String unitId, Boolean handled) {
        // handled is unboxed here, so a null Boolean throws NullPointerException. A false value
        // stores nothing.
        if (handled) {
            prefs(context).edit().putLong("click_" + networkId + "_" + unitId, System.currentTimeMillis()).apply();
        }
    }

    /**
     * Both overloads store only what onClick stores. adType and ad do not change the entry.
     */
    public void onADClick(Context context, String networkId, String unitId, boolean handled, int adType, Object ad) {
        onClick(context, networkId, unitId, handled);
    }

    public void onADClick(Context context, String networkId, String unitId, Boolean handled, Object ad) {
        onClick(context, networkId, unitId, handled);
    }
}
