/*
 * Connects the AppLovin incentivized-interstitial SDK to the app's ad-adapter interface and
 * reports load, show, finish and click events to a VideoAdManager. loadVideo must run before
 * showVideo, because it reads the shell config, gets the SDK instance, creates the interstitial
 * and preloads it. After preloading, the manager gets handleReady for a video ad and handleFail
 * otherwise. showVideo checks isLoaded and then shows the ad. Playback start sends an impression
 * report carrying a package id read from the ad by reflection and, for rewarded slots, calls
 * Danmaku.show; playback end notifies the manager and posts Danmaku.hide.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class AppLovinAdapter extends AdAdapter {

    /**
     * Created by loadVideo and null until then, which isLoaded checks before showVideo uses it.
     */
    private AppLovinIncentivizedInterstitial interstitial;
    private VideoAdManager callback;
    /**
     * Its id string goes into impression reports and Danmaku.show, while zoneId is what the SDK
     * and the fail callbacks receive.
     */
    private SlotConfig zone;
    private String zoneId;
    /**
     * Decides whether Danmaku is shown and hidden around playback and in release.
     */
    private boolean rewarded;
    private AppLovinSdk sdk;

    public AppLovinAdapter(SlotConfig zone, String zoneId, boolean rewarded, VideoAdManager callback) {
        this.callback = callback;
        this.rewarded = rewarded;
        this.zone = zone;
        this.zoneId = zoneId;
    }

    @Override
    public void loadVideo(final Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        ShellConfig shellConfig = AdConfigHelper.getShellConfig(activity);
        // Without a shell config no SDK instance is looked up, and the load ends with code "2015".
        if (shellConfig == null) {
            if (this.callback != null) {
                this.callback.handleFail(activity, this, "2015", zoneId);
            }
            AdLog.logDebug("empty shellConfig");
            return;
        }
        // The params key "7" is the same string that getUnitId returns.
        sdk = AppLovinSdk.getInstance(
                shellConfig.getParams().get("7"),
                new AppLovinSdkSettings(),
                activity);
        if (sdk == null) {
            if (this.callback != null) {
                this.callback.handleFail(activity, this, "2015", zoneId);
            }
            AdLog.logDebug("empty lovin");
            return;
        }
        // Each load builds a new interstitial, which replaces any earlier one.
        this.interstitial = AppLovinIncentivizedInterstitial.create(zoneId, sdk);
        this.interstitial.preload(new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                AdLog.logDebug("AppLovin-Loaded");
                // A received ad that is not a video is still treated as a failed load with code
                // "2001".
                if (appLovinAd != null && appLovinAd.isVideoAd()) {
                    AdLog.logDebug("AppLovin-Loaded video");
                    if (callback != null) {
                        callback.handleReady(activity, AppLovinAdapter.this, appLovinAd.getZoneId());
                    }
                    return;
                }
                AdLog.logDebug("AppLovin-Loaded is not video");
                if (callback != null) {
                    callback.handleFail(activity, AppLovinAdapter.this, "2001",
                            appLovinAd != null ? appLovinAd.getZoneId() : zoneId);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                AdLog.logDebug("AppLovin-failed to load with error code " + errorCode);
                if (callback != null) {
                    callback.handleFail(activity, AppLovinAdapter.this, "2001", zoneId);
                }
            }
        });
    }

    @Override
    public boolean isLoaded(String s) {
        // Readiness depends only on the SDK, the interstitial and the interstitial's own ready
        // flag.
        return this.sdk != null
                && this.interstitial != null
                && this.interstitial.isAdReadyToDisplay();
    }

    @Override
    public void release(Context context) {
        // Only hides Danmaku for rewarded slots and leaves the interstitial and the SDK as they
        // are.
        if (this.rewarded) {
            Danmaku.hide();
        }
    }

    @Override
    public String getUnitId() {
        return "7";
    }

    @Override
    public void showVideo(final Activity activity) {
        if (activity == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        // When not ready the call returns without any fail callback, so the manager is not told.
        if (!isLoaded(this.zone.getIdStr())) {
            AdLog.logDebug("AppLovin show but not ready");
            return;
        }
        this.interstitial.show(activity, null, new AppLovinAdVideoPlaybackListener() {

            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
                AdLog.logDebug("AppLovin-onOpened");
                String s = extractPackageName(ad);
                // The package id is empty when extraction fails, and the value 6 is sent as the
                // string "6".
                AttributionReporter.report(activity, new JSONObject(), "/at/impr", s, Integer.toString(6), AppLovinAdapter.this.zone.getIdStr());
                if (AppLovinAdapter.this.rewarded) {
                    Danmaku.show(activity, AppLovinAdapter.this.zone.getIdStr(), "7", s);
                }
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percent, boolean fullyWatched) {
                AdLog.logDebug("AppLovin-onClosed");
                if (callback != null) {
                    callback.notifyFinish(activity, AppLovinAdapter.this, ad.getZoneId());
                }
                // Danmaku.hide is posted through AdtAds.runOnUiThread instead of being called in
                // this playback callback.
                AdtAds.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (AppLovinAdapter.this.rewarded) {
                            Danmaku.hide();
                        }
                    }
                });
            }
        }, new AppLovinAdDisplayListener() {

            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // Load the next ad as soon as the current one is closed
                AppLovinAdapter.this.interstitial.preload(null);
            }
        }, new AppLovinAdClickListener() {

            @Override
            public void adClicked(AppLovinAd ad) {
                AdLog.logDebug("AppLovin-onClicked");
                if (callback != null) {
                    callback.reportClick(activity, AppLovinAdapter.this, ad.getZoneId());
                }
            }
        });
    }

    /**
     * Reads the ad's store link through reflection and returns the package id that
     * follows "details?id=", or an empty string if it cannot be found.
     */
    private static String extractPackageName(Object obj) {
        if (obj == null) {
            return "";
        }
        try {
            // Calls the no-argument method "a" on the ad, then "a" on its result, and uses that
            // value's toString as the link text.
            Method declaredMethod = obj.getClass().getDeclaredMethod("a");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(obj);
            if (invoke == null) {
                return "";
            }
            Method declaredMethod2 = invoke.getClass().getDeclaredMethod("a");
            declaredMethod2.setAccessible(true);
            String link = declaredMethod2.invoke(invoke).toString();
            if (!link.contains("details?id=")) {
                return "";
            }
            int index = link.indexOf("details?id=");
            if (index == -1) {
                return "";
            }
            // Skips the 11 characters of "details?id="; for text containing
            // details?id=com.example.game" the result is com.example.game.
            String substring = link.substring(index + 11, link.length());
            // If no quote follows, indexOf gives -1, substring throws, and the catch below returns
            // an empty string.
            return substring.substring(0, substring.indexOf("\""));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
