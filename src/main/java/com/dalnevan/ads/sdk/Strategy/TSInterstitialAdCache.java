/*
 * Singleton that drives interstitial ads across the Facebook, AdMob and ADT wrappers and acts as
 * their listener. showAd resolves placement ids from AdConfig.s_fb_interstitial_ad_id and the
 * placement bean and registers this object with the wrappers. It then shows a ready ad or starts
 * or restarts a load, depending on mStatus, m_ad_type and AdConfig.s_open_adt. Wrapper callbacks
 * update mStatus and m_ad_type and decide when to show or reload. The callbacks use the context
 * from the last showAd, cast to Activity.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.app.Activity;
import android.content.Context;

import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.CallBack.TSInterstitialAdListener;
import com.dalnevan.ads.sdk.CallBack.TSProxyCallBack;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.AdEnums;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class TSInterstitialAdCache implements TSInterstitialAdListener {

    // pop ad  策略 弹出插屏广告
    private static TSInterstitialAdCache tsInterstitialAdCache = null;
    /**
     * Set by showAd; the callbacks cast it to Activity to post work on its UI thread, so showAd
     * must be given an Activity.
     */
    private Context mContext;
    /**
     * Set by showAd; onLoaded, onAdDimiss and onShowError read it, so they rely on showAd having
     * run first.
     */
    private TSPlacementIdBean mPlacementIdBean;
    private TSInterstitialAd_FB m_instl_fb = null;
    private TSInterstitialAd_AdMob m_instl_admob = null;
    private TSInterstitialAd_ADT m_instl_adt = null;
    /**
     * Makes the first successful load show at once, even when the bean asks for preloading.
     */
    private boolean m_is_first_load = true;
    // -1 无广告, 0 fb, 1 admob, 2 adt
    private int m_ad_type = -1;

    // 0 初始, 2 加载中, 3 已就绪
    private int mStatus = AdEnums.AD_STATUS_DEFAULT;
    /**
     * Index 0 is the Facebook id and index 1 the AdMob id.
     */
    private String[] m_plcaementId = new String[2];

    private TSInterstitialAdCache() {

        // Without a configured interstitial id no wrapper is created, and showAd returns at once.
        if (AdConfig.s_fb_interstitial_ad_id == null ||
                AdConfig.s_fb_interstitial_ad_id.equalsIgnoreCase("")) {

            OtherUtil.LogErr("s_fb_interstitial_ad_id == null");

        } else {
            m_instl_fb = TSInterstitialAd_FB.getInstance();
            m_instl_admob = TSInterstitialAd_AdMob.getInstance();
            m_instl_adt = TSInterstitialAd_ADT.getInstance();

        }
    }

    public static TSInterstitialAdCache getInstance() {
        if (tsInterstitialAdCache == null) {
            tsInterstitialAdCache = new TSInterstitialAdCache();
        }
        return tsInterstitialAdCache;
    }


    public void showAd(Context context) {
        mContext = context;
        OtherUtil.LogErr("interstitial id:", AdConfig.s_fb_interstitial_ad_id);
        if (m_instl_fb == null) {
            return;
        }
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(AdConfig.s_fb_interstitial_ad_id.split(",")[0]);
        // Example: config "A,B" and bean placement "X" give ["X","B"]; an empty bean placement
        // gives ["A","B"].
        if (mPlacementIdBean.getPlaceMent().equalsIgnoreCase("")) {
            m_plcaementId = AdConfig.s_fb_interstitial_ad_id.split(",");

        } else {
            m_plcaementId[0] = mPlacementIdBean.getPlaceMent();
            if (AdConfig.s_fb_interstitial_ad_id.split(",").length > 1) {
                m_plcaementId[1] = AdConfig.s_fb_interstitial_ad_id.split(",")[1];
            }
        }
        m_instl_fb.setInstlAdListener(this, m_plcaementId[0]);
        // AdMob gets null when the config has only one id.
        m_instl_admob.setInstlAdListener(this, m_plcaementId.length > 1 ? m_plcaementId[1] : null);
        String adt = mPlacementIdBean.getAdtId();
        // The ADT wrapper gets this listener only when the bean has an ADT id.
        if (adt != null && !adt.equalsIgnoreCase("")) {
            OtherUtil.LogErr("set adt id:", adt);
            m_instl_adt.setInstlAdListener(this, adt);
        }
        if (AdConfig.s_open_adt) {      //判断是否使用aidmt
            if (m_instl_adt != null) {
                if (mStatus == AdEnums.AD_STATUS_READY && m_ad_type == 2) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_instl_adt.showAd(context);
                        }
                    });
                } else if (mStatus != AdEnums.AD_STATUS_DEFAULT && m_ad_type == 2) {
                    // An ADT load still in progress is restarted only when it began more than 10 s
                    // ago by the stored time: 12 s ago reloads, 5 s ago does nothing. Default
                    // status, or a ready non-ADT ad, falls to the else branch and starts an ADT
                    // load.
                    if (mStatus == AdEnums.AD_STATUS_LOADING && (System.currentTimeMillis() - SharedPref.getLong(context, "loadInterstitialTime_Adt", 0)) > 10 * 1000) {
                        m_instl_adt.loadAd(context);
                    }
                } else {
                    // When the proxy isn't initialized, it is initialized first and the load runs
                    // on success; an init error leaves nothing loading.
                    if (TSAdProxy.getInstance().isInited()) {
                        m_instl_adt.loadAd(mContext);

                    } else {
                        TSAdProxy.getInstance().init(context,new TSProxyCallBack() {
                            @Override
                            public void onSuccess() {
                                //广告init成功后加载广告
                                m_instl_adt.loadAd(mContext);
                            }
                            @Override
                            public void onError(String err) {
                            }
                        });

                    }
                }
            }
        } else {
            // Outside ADT mode only Facebook or AdMob ads are shown here; a ready ADT ad is not.
            if (mStatus == AdEnums.AD_STATUS_READY) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (m_ad_type == 0) {
                            m_instl_fb.showAd();
                        } else if (m_ad_type == 1) {
                            m_instl_admob.showAd();
                        }
                    }
                });

            } else if (mStatus == AdEnums.AD_STATUS_DEFAULT) {
                // A new request here starts with Facebook; AdMob is reached only through the
                // fallback in onLoadErr.
                m_instl_fb.loadAd(context);
            } else if (mStatus == AdEnums.AD_STATUS_LOADING && (System.currentTimeMillis() - SharedPref.getLong(context, "loadInterstitialTime", 0)) > 10 * 1000) {
                // Restarts a Facebook load that has stayed LOADING for over 10 s by the stored
                // time.
                m_instl_fb.loadAd(context);
            }
        }
    }

    @Override
    public void onLoading(Context context, int type) {
        // The wrappers report which network is loading: 0 Facebook, 1 AdMob, 2 ADT.
        mStatus = AdEnums.AD_STATUS_LOADING;
        m_ad_type = type;

    }

    @Override
    public void onLoaded(Context context, int type) {
        mStatus = AdEnums.AD_STATUS_READY;
        m_ad_type = type;
        // With preloading on, later loads only mark the ad ready and wait for the next showAd to
        // display it.
        if (m_is_first_load || !mPlacementIdBean.getUsePreload()) {    //有广告返回后立即去按照优先级展示
            m_is_first_load = false;
            if (type == 0) {
                m_instl_fb.showAd();

            } else if (type == 1) {

                m_instl_admob.showAd();
            } else if (type == 2) {
                m_instl_adt.showAd(mContext);
            }
        }
    }

    @Override
    public void onLoadErr(Context context, int type, String extInfo) {
        // Any failure resets the state so the next showAd starts over. Only a Facebook failure
        // moves on to AdMob; AdMob failures, and ADT failures outside ADT mode, get no retry here.
        mStatus = AdEnums.AD_STATUS_DEFAULT;
        m_ad_type = -1;
        // 缓存失败，再去请求。
        if (AdConfig.s_open_adt && type == 2 && mContext != null) {        //如果adt加载失败，重新加载adt

            // ADT is retried unless extInfo starts with "200"; exceptions from the retry are
            // reported as an interstitial_ad_load_error event.
            if (!extInfo.startsWith("200")) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_instl_adt.loadAd(mContext);
                        }catch (Exception e){
                            e.printStackTrace();
                            JSONObject jsonObj = new JSONObject();
                            try {
                                jsonObj.put("msg", e.getLocalizedMessage());
                            } catch (JSONException x) {
                                x.printStackTrace();
                            }
                            DotUtil.sendEventWithExtra("interstitial_ad_load_error", jsonObj);

                        }
                    }
                });

            }

        } else if (type == 0 && mContext != null) {        //如果fb加载失败，转admob
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        m_instl_admob.loadAd(mContext);
                    }catch (Exception e){
                        e.printStackTrace();
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("msg", e.getLocalizedMessage());
                        } catch (JSONException x) {
                            x.printStackTrace();
                        }
                        OtherUtil.LogErr(e.getLocalizedMessage());
                        DotUtil.sendEventWithExtra("interstitial_ad_load_error", jsonObj);
                    }

                }
            });

        }
    }

    @Override
    public void onAdDimiss(Context context, int type) {
        // This reset lets the next showAd start a load when preloading is off or no context has
        // been set yet.
        mStatus = AdEnums.AD_STATUS_DEFAULT;
        m_ad_type = -1;
        // 广告关闭后，再请求新的广告。
        if(mPlacementIdBean.getUsePreload() && mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!AdConfig.s_open_adt) {
                        // 广告关闭后，再请求新的广告。
                        m_instl_fb.loadAd(mContext);
                    } else {
                        m_instl_adt.loadAd(mContext);
                    }

                }
            });
        }
    }

    @Override
    public void onShowError(Context context, int type) {
        mStatus = AdEnums.AD_STATUS_DEFAULT;
        m_ad_type = -1;

        // A failed show reloads under the same conditions as a dismissal, on the network chosen by
        // AdConfig.s_open_adt.
        if(mPlacementIdBean.getUsePreload() && mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!AdConfig.s_open_adt) {
                        // 展示失败后，再请求新的广告。
                        m_instl_fb.loadAd(mContext);
                    } else {
                        m_instl_adt.loadAd(mContext);
                    }

                }
            });
        }
    }
}
