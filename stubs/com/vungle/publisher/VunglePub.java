// Stand-in for the Vungle SDK's VunglePub: loads a placement asynchronously and reports its
// availability to the added listeners (or that it cannot play when the placement id is empty);
// playing reports the ad started and then ended, since the stand-in plays nothing.
package com.vungle.publisher;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VunglePub {
    private static final VunglePub instance = new VunglePub();

    private final List<VungleAdEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> playable = Collections.synchronizedSet(new HashSet<String>());

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return instance;
    }

    public void addEventListeners(VungleAdEventListener... eventListeners) {
        listeners.addAll(Arrays.asList(eventListeners));
    }

    /**
     * This stub needs no init before loading, unlike Vungle, which loads only placements given at
     * init.
     */
    public void loadAd(final String placementReferenceId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementReferenceId)) {
                    for (VungleAdEventListener listener : listeners) {
                        listener.onUnableToPlayAd(placementReferenceId, "empty placement id");
                    }
                    return;
                }
                playable.add(placementReferenceId);
                for (VungleAdEventListener listener : listeners) {
                    listener.onAdAvailabilityUpdate(placementReferenceId, true);
                }
            }
        });
    }

    public boolean isAdPlayable(String placementReferenceId) {
        return playable.contains(placementReferenceId);
    }

    public void playAd(final String placementReferenceId) {
        final boolean loaded = playable.remove(placementReferenceId);
        post(new Runnable() {
            @Override
            public void run() {
                for (VungleAdEventListener listener : listeners) {
                    if (loaded) {
                        listener.onAdStart(placementReferenceId);
                    } else {
                        listener.onUnableToPlayAd(placementReferenceId, "no ad loaded");
                    }
                }
                if (loaded) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (VungleAdEventListener listener : listeners) {
                                // Always a successful view with no click; Vungle reports what the
                                // user actually did.
                                listener.onAdEnd(placementReferenceId, true, false);
                            }
                        }
                    });
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
