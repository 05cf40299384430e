package com.pelderix.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Which networks' SDKs are in the app, by network id.
 */
public class SdkAvailability {
    private static final Map<String, String> SDK_CLASSES = new HashMap<>();

    static {
        SDK_CLASSES.put("1", "com.google.android.gms.ads.AdRequest");
        SDK_CLASSES.put("2", "com.facebook.ads.Ad");
        SDK_CLASSES.put("3", "com.unity3d.ads.UnityAds");
        SDK_CLASSES.put("6", "com.vungle.publisher.VunglePub");
        SDK_CLASSES.put("7", "com.applovin.sdk.AppLovinSdk");
        SDK_CLASSES.put("8", "com.mopub.mobileads.MoPubView");
    }

    /**
     * False for a null id and for a known network whose SDK classes are missing.
     */
    public static boolean isAvailable(String networkId) {
        if (networkId == null) {
            return false;
        }
        String className = SDK_CLASSES.get(networkId);
        // Ids with no entry are treated as available, since there is no class to check.
        if (className == null) {
            return true;
        }
        try {
            // Class.forName also runs the class's static initializer. Any Throwable, including
            // LinkageError, counts as the SDK being absent.
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
