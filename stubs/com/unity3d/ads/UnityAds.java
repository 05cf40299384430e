// Stand-in for the Unity Ads SDK's UnityAds. Once initialized with a game id, a placement starts
// loading the first time it is asked for (the stand-in has no list of placements) and becomes ready
// asynchronously; showing it reports the ad started and then finished, since the stand-in plays
// nothing.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.properties.SdkProperties;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    private static final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> ready = Collections.synchronizedSet(new HashSet<String>());
    private static IUnityAdsExtendedListener listener;
    private static boolean initialized;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsExtendedListener listener) {
        UnityAds.listener = listener;
        SdkProperties.cacheDirectory = activity.getCacheDir();
        initialized = !TextUtils.isEmpty(gameId);
        if (!initialized) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.listener != null) {
                        UnityAds.listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "empty game id");
                    }
                }
            });
        }
    }

    public static void setListener(IUnityAdsExtendedListener listener) {
        UnityAds.listener = listener;
    }

    public static boolean isReady(final String placementId) {
        if (ready.contains(placementId)) {
            return true;
        }
        if (initialized && !TextUtils.isEmpty(placementId) && loading.add(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    loading.remove(placementId);
                    ready.add(placementId);
                    if (listener != null) {
                        listener.onUnityAdsPlacementStateChanged(placementId, PlacementState.WAITING, PlacementState.READY);
                        listener.onUnityAdsReady(placementId);
                    }
                }
            });
        }
        return false;
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready.remove(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId);
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsStart(placementId);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                        }
                    }
                });
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Unity Ads also has NOT_AVAILABLE, DISABLED and NO_FILL states; this stub goes straight from
     * WAITING to READY.
     */
    public enum PlacementState {
        WAITING,
        READY
    }

    /**
     * Only COMPLETED in this stub; Unity Ads also reports ERROR and SKIPPED.
     */
    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT,
        SHOW_ERROR
    }
}
