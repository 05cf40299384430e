package com.pelderix.ads;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's interstitial listeners by placement id, for the interstitial activity's body.
 */
public class InterstitialAdManager {
    private static final InterstitialAdManager instance = new InterstitialAdManager();
    /**
     * ConcurrentHashMap allows lookups and updates from several threads without outside locking.
     */
    private final Map<String, InterstitialAdListener> listeners = new ConcurrentHashMap<>();

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public void putListener(String placementId, InterstitialAdListener listener) {
        // Nulls are filtered because ConcurrentHashMap rejects null keys and values. Each id holds
        // one listener, and a second put replaces the first.
        if (placementId != null && listener != null) {
            listeners.put(placementId, listener);
        }
    }

    public InterstitialAdListener getListener(String placementId) {
        return placementId == null ? null : listeners.get(placementId);
    }

    public void removeListener(String placementId) {
        if (placementId != null) {
            listeners.remove(placementId);
        }
    }
}
