/*
 * Adapts one AppLovin interstitial zone to the InterstitialAdUnit contract, reporting every
 * outcome through the InterstitialAdImpl listener. init resets state, reads the SDK key from the
 * shell config, requests the next ad for the zone and builds a dialog with display, click and
 * playback listeners. The load callback accepts only a video ad whose zone equals zoneId, then
 * stores it and sets adReady. show renders that stored ad once, and isReady gates it. When
 * playback starts, an impression is reported with the ad's store package id and, if enabled, a
 * Danmaku overlay is shown. When playback ends, the close is reported and the overlay is hidden.
 */
package com.pelderix.ads;

import android.content.Context;

import com.admuing.danmaku.Danmaku;
import com.aiming.mdt.sdk.AdtAds;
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

import org.json.JSONObject;

public class AppLovinInterstitial extends InterstitialAdUnit {

    /**
     * Copied from config.isAdmuing() at construction. It gates every Danmaku show and hide call:
     * at playback start, at playback end and in stop.
     */
    boolean enabled;
    private AppLovinSdk sdk;
    private AppLovinInterstitialAdDialog interstitialDialog;
    SlotConfig slotConfig;
    String zoneId;
    InterstitialAdImpl listener;

    /**
     * Set true only in adReceived, for an accepted ad. init clears it, and so does each successful
     * show.
     */
    boolean adReady = false;
    AppLovinAd loadedAd;

    public AppLovinInterstitial(SlotConfig config, String zoneId, InterstitialAdImpl listener) {
        super(listener);
        this.listener = listener;
        this.slotConfig = config;
        this.zoneId = zoneId;
        enabled = config.isAdmuing();
    }

    @Override
    public String getUnitId() {
        return "7";
    }

    @Override
    public void init(Context context) {
        // Cleared first so an ad from an earlier init cannot pass isReady while a new load is
        // pending or after this init fails.
        adReady = false;
        loadedAd = null;
        // A null context reports a failure and returns before any SDK call. loadedAd is already
        // null, so isReady stays false.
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
            this.sdk = AppLovinSdk.getInstance(shellConfig.getParams().get("7"),
                    new AppLovinInternalSdkSettings(context), context);
            if (this.sdk == null) {
                if (listener != null) {
                    listener.onAdFailed(this, "2009");
                }
                AdLog.logDebug("empty Applovin interstitialAd");
            } else {
                // The load is requested before the dialog is created below. isReady also requires
                // a non-null dialog, so a callback that arrives early cannot let show use a
                // missing dialog.
                this.sdk.getAdService().loadNextAdForZoneId(this.zoneId, new AppLovinAdLoadListener() {
                    public void adReceived(AppLovinAd ad) {
                        l2: {
                            AdLog.logDebug("AppLovin-interstitialad-Loaded");
                            if(ad != null) {
                                if(ad.isVideoAd()) {
                                    // A null zoneId never matches, so every ad is rejected for
                                    // such an instance.
                                    boolean zoneMatches = AppLovinInterstitial.this.zoneId != null ? AppLovinInterstitial.this.zoneId.equals(ad.getZoneId()) : false;
                                    if(zoneMatches) {
                                        AdLog.logDebug("AppLovin-interstitialad-Loaded video");
                                        AppLovinInterstitial.this.loadedAd = ad;
                                        AppLovinInterstitial.this.adReady = true;
                                        // The registry is notified before the listener's
                                        // onAdLoaded, with the ad's own zone id, which here equals
                                        // zoneId.
                                        AdPackageRegistry.getInstance().onADReady(context, AppLovinInterstitial.this.getUnitId(), ad.getZoneId());
                                        if(AppLovinInterstitial.this.listener != null) {
                                            AppLovinInterstitial.this.listener.onAdLoaded(AppLovinInterstitial.this);
                                        }
                                        // The labeled block works as an early exit, so an accepted
                                        // ad skips the failure report below.
                                        break l2;
                                    }
                                }
                            }
                            // No ad, not a video ad, or an ad for another zone
                            AdLog.logDebug("AppLovin-interstitialad-Loaded is not video");
                            if(AppLovinInterstitial.this.listener == null) {
                                break l2;
                            }
                            // A null ad, a non-video ad and an ad for another zone are all
                            // reported with the same code as a network load failure.
                            AppLovinInterstitial.this.listener.onAdFailed(AppLovinInterstitial.this, "2001");
                        }
                    }

                    public void failedToReceiveAd(int errorCode) {
                        AdLog.logDebug("AppLovin-interstitial-failed to load with error code " + errorCode);
                        if(AppLovinInterstitial.this.listener != null) {
                            AppLovinInterstitial.this.listener.onAdFailed(AppLovinInterstitial.this, "2001");
                        }
                    }
                });
                this.interstitialDialog = AppLovinInterstitialAd.create(this.sdk, context);
                // adDisplayed and adHidden only log. The close is reported from videoPlaybackEnded
                // instead.
                this.interstitialDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        AdLog.logDebug("AppLovin-interstitialad-Displayed");
                    }

                    public void adHidden(AppLovinAd appLovinAd) {
                        AdLog.logDebug("AppLovin-interstitialad-Hidden");
                    }
                });
                this.interstitialDialog.setAdClickListener(new AppLovinAdClickListener() {
                    public void adClicked(AppLovinAd ad) {
                        l1: {
                            AdLog.logDebug("AppLovin-interstitialad-onClicked");
                            if(AppLovinInterstitial.this.listener == null) {
                                break l1;
                            }
                            AppLovinInterstitial.this.listener.onClick(AppLovinInterstitial.this);
                        }
                        // The registry is told of the click whether or not a listener exists. The
                        // result of AdClickHandler.canHandle for the slot with 3 is passed along
                        // with the ad.
                        AdPackageRegistry.getInstance().onADClick(context, AppLovinInterstitial.this.getUnitId(), AppLovinInterstitial.this.zoneId, AdClickHandler.canHandle(AppLovinInterstitial.this.slotConfig, 3), ad);
                    }
                });
                this.interstitialDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                    public void videoPlaybackBegan(AppLovinAd ad) {
                        AdLog.logDebug("AppLovin-onOpened");
                        // Yields an empty string if the link cannot be read. That empty string is
                        // still passed to the report and to Danmaku.
                        String url = AppLovinInterstitial.extractStoreLink(ad);
                        AttributionReporter.report(context, new JSONObject(), "/at/impr", url, Integer.toString(6), AppLovinInterstitial.this.slotConfig.getIdStr());
                        if(AppLovinInterstitial.this.enabled) {
                            Danmaku.show(context, AppLovinInterstitial.this.slotConfig.getIdStr(), "7", url);
                        }
                    }

                    public void videoPlaybackEnded(AppLovinAd ad, double percentPlayed, boolean fullyWatched) {
                        AdLog.logDebug("AppLovin-interstitial-onClosed");
                        if(AppLovinInterstitial.this.listener != null) {
                            // Close is signalled when video playback ends, not when the dialog is
                            // hidden.
                            AppLovinInterstitial.this.listener.onAdClosed();
                        }
                        // Danmaku.hide is posted to the UI thread, while stop calls it directly on
                        // whatever thread stop runs on.
                        AdtAds.runOnUiThread(new Runnable() {
                            public void run() {
                                // enabled is read when the posted task runs, not when posted.
                                if(AppLovinInterstitial.this.enabled) {
                                    Danmaku.hide();
                                }
                            }
                        });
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
    public void show(Context context) {
        if (context != null) {
            // One check covers a missing init, a failed or pending load, and an ad that has
            // already been shown.
            if (!isReady()) {
                if (listener != null) {
                    listener.onAdFailed(this, "2007");
                }
                AdLog.logDebug("AppLovin not ready");
            } else {
                this.interstitialDialog.showAndRender(this.loadedAd);
                // loadedAd is kept, but with adReady false a second show fails with 2007 until
                // init loads a new ad.
                this.adReady = false;
            }
        } else {
            // Unlike init, a null context here only logs and sends no listener callback.
            AdLog.logDebug("Applovin-interstitialAd empty context");
        }
    }

    @Override
    public boolean isReady() {
        // All four must hold. For example, after a successful show, sdk, loadedAd and the dialog
        // are still set, but adReady is false.
        return this.sdk != null && this.loadedAd != null && this.interstitialDialog != null && this.adReady;
    }

    @Override
    public void stop() {
        // Only hides the overlay. The loaded ad and the ready state are untouched.
        if (enabled) {
            Danmaku.hide();
        }
    }

    // Reads the Play Store package id out of the ad's store link through reflection.
    static String extractStoreLink(Object obj) {
        // Returned unchanged for a null ad or a link without the marker.
        String str = "";
        if (obj == null) {
            return str;
        }
        try {
            // getDeclaredMethod looks only at the runtime class itself, not its superclasses. A
            // missing method throws and lands in the catch.
            Method declaredMethod = obj.getClass().getDeclaredMethod("a");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(obj);
            if (invoke != null) {
                Method declaredMethod2 = invoke.getClass().getDeclaredMethod("a");
                declaredMethod2.setAccessible(true);
                // If the inner call returns null, toString throws a NullPointerException, which is
                // caught and yields "".
                String link = declaredMethod2.invoke(invoke).toString();
                if (link.contains("details?id=")) {
                    int index = link.indexOf("details?id=");
                    if (index != -1) {
                        // 11 is the length of "details?id=". For example, a link containing
                        // details?id=com.x.y" leaves com.x.y" here, and the next line cuts it to
                        // com.x.y.
                        String substring = link.substring(index + 11, link.length());
                        // If no quote follows the id, indexOf returns -1, substring throws, and
                        // the catch returns "".
                        str = substring.substring(0, substring.indexOf("\""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection or parsing failure gives the same empty result as a missing link.
            str = "";
        }
        return str;
    }
}
