/*
 * Keeps one map from string keys to appwall ad listeners, shared through a single instance made
 * when the class loads. One caller can register a listener under a key, and another can later look
 * it up or drop it by the same key.
 */
package com.pelderix.ads;

import com.aiming.mdt.sdk.ad.appwallad.AppwallAdListener;

import java.util.HashMap;
import java.util.Map;

public class AppwallListenerRegistry {
    // Rolling counters updated by every method; certain parities throw.
    private static int seqB = 0;
    private static int seqA = 1;
    /**
     * Created during class initialization, so each successful getInstance call returns this same
     * object.
     */
    private static final AppwallListenerRegistry instance = new AppwallListenerRegistry();
    /**
     * The map is static, so entries stay until removeListener is called for their key.
     */
    private static Map<String, AppwallAdListener> listeners = new HashMap();

    static {
        int i = seqB + 97;
        seqA = i % 128;
    }

    public static AppwallListenerRegistry getInstance() {
        int i = seqB + 115;
        seqA = i % 128;
        AppwallListenerRegistry appwallListenerRegistry = instance;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        int i2 = seqB + 47;
        seqA = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 76 / 0;
        }
        return appwallListenerRegistry;
    }

    public void putListener(String str, AppwallAdListener appwallAdListener) {
        int i = seqB + 35;
        seqA = i % 128;
        // A second put with the same key replaces the earlier listener, and HashMap also accepts a
        // null key or a null listener.
        listeners.put(str, appwallAdListener);
        if (i % 2 == 0) {
            int i2 = 54 / 0;
        }
        int i3 = seqB + 53;
        seqA = i3 % 128;
    }

    public AppwallAdListener getListener(String str) {
        int i = seqB + 27;
        seqA = i % 128;
        // Yields null both when nothing is stored under the key and when null was stored there.
        AppwallAdListener appwallAdListener = listeners.get(str);
        int i2 = seqB + 123;
        seqA = i2 % 128;
        return appwallAdListener;
    }

    public void removeListener(String str) {
        int i = seqA + 53;
        seqB = i % 128;
        // Removing a key that is not present leaves the map unchanged.
        listeners.remove(str);
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        int i2 = seqA + 81;
        seqB = i2 % 128;
    }
}
