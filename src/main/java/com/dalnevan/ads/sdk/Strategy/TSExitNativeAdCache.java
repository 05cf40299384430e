/*
 * Preloads a single native ad for the exit screen and keeps it in static fields that display code
 * reads through the getters. preLoadExitNativeAd builds the id list from the comma-separated
 * AdConfig.s_fb_exit_ad_id and lets the placement bean replace the first entry. If the bean allows
 * preloading, it requests a Facebook native ad, or an ADT native ad when AdConfig.s_open_adt is
 * set. A Facebook error falls back to an AdMob unified native ad when a second id exists. Each
 * callback updates s_is_ad_ready and s_ad_type, and every request, success and failure sends a
 * DotUtil event.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.content.Context;

import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TSExitNativeAdCache {
    private static NativeAd s_exit_native_ad = null;
    private static UnifiedNativeAd s_exit_native_ad_admob = null;
    private static com.aiming.mdt.sdk.ad.nativead.NativeAd s_exit_adt_nativeAd = null;
    private static AdInfo s_exit_adinfo = null;
    /**
     * Index 0 is the Facebook placement and index 1 the AdMob fallback; the length follows the
     * config split.
     */
    private static String[] s_placementId = new String[2];
    /**
     * Set false when a Facebook request starts or any load fails, and true by whichever network's
     * load succeeds. Read it together with getAdType to know which getter holds the ad.
     */
    private static boolean s_is_ad_ready = false;
    private static int s_ad_type = -1; //0 fb,1 admob,2 adt
    /**
     * Bean for the first exit id; loadAdtAd reads its ADT id, so preLoadExitNativeAd must set it
     * first.
     */
    private static TSPlacementIdBean s_placementIdBean = null;
    /**
     * Event names sent through DotUtil: one request, loaded and load-error name for each of the
     * three networks.
     */
    private static final String exit_ad_loaded_fb = "pre_exit_ad_loaded_fb";
    private static final String exit_ad_load_error_fb = "pre_exit_ad_load_error_fb";
    private static final String exit_ad_request_fb = "pre_exit_ad_request_fb";

    private static final String exit_ad_loaded_admob = "pre_exit_ad_loaded_admob";
    private static final String exit_ad_load_error_admob = "pre_exit_ad_load_error_admob";
    private static final String exit_ad_request_admob = "pre_exit_ad_request_admob";

    private static final String exit_ad_loaded_adt = "pre_exit_ad_loaded_adt";
    private static final String exit_ad_load_error_adt = "pre_exit_ad_load_error_adt";
    private static final String exit_ad_request_adt = "pre_exit_ad_request_adt";

    public static boolean getAdReady() {
        return s_is_ad_ready;
    }

    public static int getAdType() {
        return s_ad_type;
    }

    /**
     * Holds the Facebook ad for type 0. It is nulled on a Facebook load error, while the AdMob and
     * ADT fields keep whatever they last held.
     */
    public static com.facebook.ads.NativeAd getNativeAd() {
        return s_exit_native_ad;
    }

    public static UnifiedNativeAd getNativeContentAd() {
        return s_exit_native_ad_admob;
    }

    public static com.aiming.mdt.sdk.ad.nativead.NativeAd getAdtNativeAd() {
        return s_exit_adt_nativeAd;
    }

    public static AdInfo getAdtAdInfo() {
        return s_exit_adinfo;
    }

    public static void preLoadExitNativeAd(Context context) {
        // With no exit id configured, nothing is requested and earlier state stays as it was.
        if (AdConfig.s_fb_exit_ad_id == null || AdConfig.s_fb_exit_ad_id.equalsIgnoreCase(""))
            return;
        String exit_id = AdConfig.s_fb_exit_ad_id.split(",")[0];
        s_placementIdBean = TSAdStrategy.getInstance().getPlacementBean(exit_id);
        // Example: config "A,B" with bean placement "X" gives ids ["X","B"]; an empty bean
        // placement keeps ["A","B"].
        if (s_placementIdBean.getPlaceMent().equalsIgnoreCase("")) {
            s_placementId = AdConfig.s_fb_exit_ad_id.split(",");
        } else {
            s_placementId = AdConfig.s_fb_exit_ad_id.split(",");
            s_placementId[0] = s_placementIdBean.getPlaceMent();
            if (AdConfig.s_fb_exit_ad_id.split(",").length > 1) {
                s_placementId[1] = AdConfig.s_fb_exit_ad_id.split(",")[1];
            }

        }

        // With preloading off in the bean, nothing is requested.
        if (s_placementIdBean.getUsePreload()) {
            if (!AdConfig.s_open_adt) {
                loadFbAd(context);
            } else {
                loadAdtAd(context);
            }
        }

    }

    private static void loadFbAd(final Context context) {
        s_exit_native_ad = new NativeAd(context, s_placementId[0]);
        s_exit_native_ad.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                s_is_ad_ready = false;
                s_exit_native_ad = null;
                OtherUtil.LogErr("pre load exit ad error code:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", adError.getErrorCode());
                    jsonObj.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(exit_ad_load_error_fb, jsonObj);

                // The AdMob fallback runs only when the config listed a second id; a single id
                // ends the attempt here.
                if (s_placementId.length > 1) {
                    loadAdMobAd(context);
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                OtherUtil.LogErr("pre load exit ad ready");
                DotUtil.sendEvent(exit_ad_loaded_fb);
                s_is_ad_ready = true;
                s_ad_type = 0;

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        DotUtil.sendEvent(exit_ad_request_fb);
        OtherUtil.LogErr("pre start load exit ad:" + s_placementId[0]);
        // Cleared before loading so a ready flag from an earlier ad isn't reported while this
        // request is in flight. s_ad_type keeps its old value until a load succeeds.
        s_is_ad_ready = false;
        // MediaCacheFlag.ALL asks the SDK to cache the ad's media as part of the load.
        s_exit_native_ad.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private static void loadAdMobAd(Context context) {
        // Guards index 1, matching the length check on the Facebook error path.
        if (s_placementId.length >= 2) {
            AdLoader adLoader = new AdLoader.Builder(context, s_placementId[1])
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Success arrives through this listener, not AdListener.onAdLoaded,
                            // which stays empty.
                            s_exit_native_ad_admob = unifiedNativeAd;
                            s_ad_type = 1;
                            s_is_ad_ready = true;
                            OtherUtil.LogErr("pre load exit ad ready:" + s_placementId[1]);
                            DotUtil.sendEvent(exit_ad_loaded_admob);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            OtherUtil.LogErr("pre load exit ad err code:", errorCode);
                            JSONObject jsonObj = new JSONObject();
                            try {
                                jsonObj.put("code", errorCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            DotUtil.sendEventWithExtra(exit_ad_load_error_admob, jsonObj);
                            // There is no further fallback after AdMob fails; the ad stays not
                            // ready until the next preload.
                            s_is_ad_ready = false;
                        }

                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdClicked() {

                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build();
            OtherUtil.LogErr("pre start load exit ad:", s_placementId[1]);
            DotUtil.sendEvent(exit_ad_request_admob);
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    private static void loadAdtAd(Context context) {
        // The ADT request uses the bean's ADT id, not s_placementId.
        s_exit_adt_nativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(context, s_placementIdBean.getAdtId());
        s_exit_adt_nativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                // A ready callback without AdInfo counts as not ready and sends no loaded event.
                if (null == adInfo) {
                    s_is_ad_ready = false;
                } else {
                    // The AdInfo is what getAdtAdInfo hands out; s_exit_adt_nativeAd keeps the
                    // loader object.
                    s_exit_adinfo = adInfo;
                    s_is_ad_ready = true;
                    s_ad_type = 2;
                    OtherUtil.LogErr("load adt exit ad ready");
                    DotUtil.sendEvent(exit_ad_loaded_adt);

                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {

            }

            @Override
            public void onADFail(String s) {
                // ADT failures have no fallback network.
                s_is_ad_ready = false;
                OtherUtil.LogErr("load adt exit ad failed:", s);
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(exit_ad_load_error_adt, jsonObj);

            }

        });
        OtherUtil.LogErr("start load adt exit", s_placementIdBean.getAdtId());
        DotUtil.sendEvent(exit_ad_request_adt);
        s_exit_adt_nativeAd.loadAd(context);
    }

}
