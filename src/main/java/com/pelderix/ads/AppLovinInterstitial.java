package com.pelderix.ads;

import android.content.Context;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.impl.sdk.AppLovinInternalSdkSettings;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.lang.reflect.Method;

public class AppLovinInterstitial extends AdLoader2 {

    boolean enabled;
    private AppLovinSdk sdk;
    private AppLovinInterstitialAdDialog interstitialDialog;
    AdInfo2 config2;
    String zoneId;
    InterstitialAdImpl listener;

    boolean adReady = false;
    AppLovinAd loadedAd;

    public AppLovinInterstitial(AdInfo2 config, String zoneId, InterstitialAdImpl listener) {
        super(listener);
        this.listener = listener;
        this.config2 = config;
        this.zoneId = zoneId;
        enabled = config.isDanmakuEnabled();
    }

    @Override
    public String getUnitId() {
        return "7";
    }

    @Override
    public void init(Context context) {
        // Clears any earlier ad first, so a failed or pending reload never reports the previous ad
        // as ready.
        adReady = false;
        loadedAd = null;
        if (context == null) {
            if (listener != null) {
                listener.onAdFailed(this, "2008");
            }
            AdLog.logDebug("Applovin interstitialAd empty context");
            return;
        }
        ShellConfig shellConfig = AdConfigHelper.getShellConfig(context);
        if (shellConfig != null) {
            // the AppLovin sdk key is stored under this network's id "7"
            this.sdk = AppLovinSdk.getInstance((String) shellConfig.getAppKeys().get("7"),
                    new AppLovinInternalSdkSettings(context), context);
            if (this.sdk == null) {
                if (listener != null) {
                    listener.onAdFailed(this, "2009");
                }
                AdLog.logDebug("empty Applovin interstitialAd");
            } else {
                // The ad arrives later through this callback, possibly before the dialog below is
                // created; isReady also checks the dialog, so showing waits for both.
                this.sdk.getAdService().loadNextAdForZoneId(this.zoneId, new AppLovinAdLoadListener() {
                    public void adReceived(AppLovinAd appLovinAd) {
                        AppLovinInterstitial.this.loadedAd = appLovinAd;
                        AppLovinInterstitial.this.adReady = true;
                        if (AppLovinInterstitial.this.listener != null) {
                            AppLovinInterstitial.this.listener.onAdReady(AppLovinInterstitial.this);
                        }
                    }

                    public void failedToReceiveAd(int errorCode) {
                        AdLog.logDebug("Applovin fill fail ");
                        if (AppLovinInterstitial.this.listener != null) {
                            AppLovinInterstitial.this.listener.onAdFailed(AppLovinInterstitial.this, "2010");
                        }
                    }
                });
                this.interstitialDialog = AppLovinInterstitialAd.create(this.sdk, context);
                this.interstitialDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        AdLog.logDebug("AppLovin-interstitialad-Displayed");
                    }

                    public void adHidden(AppLovinAd appLovinAd) {
                        AdLog.logDebug("AppLovin-interstitialad-Hidden");
                    }
                });
                this.interstitialDialog.setAdClickListener(new AppLovinAdClickListener() {
                    public void adClicked(AppLovinAd appLovinAd) {
                        // The click carries the store package id, or "" when none could be read
                        // from the ad.
                        AppLovinInterstitial.this.listener.onAdClick(AppLovinInterstitial.this, AppLovinInterstitial.extractStoreLink(appLovinAd));
                    }
                });
                this.interstitialDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                        AdLog.logDebug("AppLovin-Begin");
                    }

                    public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                        AdLog.logDebug("AppLovin-End");
                    }
                });
            }
        } else {
            if (listener != null) {
                listener.onAdFailed(this, "2009");
            }
            AdLog.logDebug("empty shellConfig");
        }
    }

    @Override
    public void startLoad(Context context) {
        // A null context only logs and sends no callback to the listener.
        if (context != null) {
            if (!isReady()) {
                if (listener != null) {
                    listener.onAdFailed(this, "2007");
                }
                AdLog.logDebug("AppLovin not ready");
            } else {
                // Shows the ad that init loaded; this method does not fetch one.
                this.interstitialDialog.showAndRender(this.loadedAd);
                // One loaded ad is shown once; isReady stays false until init receives a new ad.
                this.adReady = false;
            }
        } else {
            AdLog.logDebug("Applovin-interstitialAd empty context");
        }
    }

    @Override
    public boolean isReady() {
        // Ready only after a successful load and before the ad has been shown.
        return this.sdk != null && this.loadedAd != null && this.interstitialDialog != null && this.adReady;
    }

    @Override
    public void stop() {
        // The overlay is hidden only when the config enabled it at construction.
        if (enabled) {
            Danmaku.hide();
        }
    }

    // Reads the Play Store package id out of the ad's store link through reflection.
    static String extractStoreLink(Object obj) {
        String str = "";
        if (obj == null) {
            return str;
        }
        try {
            // Calls the no-argument method "a" on the ad, then "a" on what it returns; a missing
            // method, a null second result or any other exception ends in "".
            Method declaredMethod = obj.getClass().getDeclaredMethod("a");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(obj);
            if (invoke != null) {
                Method declaredMethod2 = invoke.getClass().getDeclaredMethod("a");
                declaredMethod2.setAccessible(true);
                String obj2 = declaredMethod2.invoke(invoke).toString();
                if (obj2.contains("details?id=")) {
                    int index = obj2.indexOf("details?id=");
                    if (index != -1) {
                        // Skips the 11 characters of "details?id=", so a link text of
                        // ...details?id=com.example.app"... leaves com.example.app" and the next
                        // line cuts at the quote to give com.example.app.
                        String substring = obj2.substring(index + 11, obj2.length());
                        // With no closing quote indexOf returns -1, substring throws, and the
                        // catch below turns that into an empty result.
                        str = substring.substring(0, substring.indexOf("\""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }
}
