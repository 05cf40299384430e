/*
 * Keeps a rewarded video ad ready through static state shared by all callers: the last usable
 * context, the SDK's VideoAd singleton, a ready flag and a count of load attempts. showVideoAd
 * plays the ad if it is ready; otherwise it tells the listener the ad is not ready and starts a
 * preload. preLoadVideoAd first makes sure TSAdProxy is initialised and then calls
 * realPreloadVideoAd, which attaches the callbacks and starts the load. When a video finishes,
 * another load starts unless too many attempts have gone by without one succeeding.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.app.Activity;
import android.content.Context;

import com.aiming.mdt.sdk.ad.videoad.VideoAd;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.dalnevan.ads.sdk.CallBack.TSProxyCallBack;
import com.dalnevan.ads.sdk.CallBack.TSVideoAdsListener;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TSVideoAdCache {

    /**
     * Replaced by any non-null context given to showVideoAd or preLoadVideoAd; loading and showing
     * cast it to Activity.
     */
    private static Context s_context;
    private static VideoAd s_videoAd;
    /**
     * Set by onADReady and cleared by a failed load, a finished video or a failed proxy init; a
     * show is attempted only while it is true.
     */
    private static boolean mIsAdReady = false;
    /**
     * Counts load starts since the last successful load; onADReady resets it to 0.
     */
    private static int mAdLoadCount = 0;

    private static final String load_video_ad_ok = "load_video_ok";
    private static final String load_video_ad_error = "load_video_error";
    private static final String show_video_ad = "show_load_video";
    private static final String start_load_video = "start_load_video_ad";

    private static TSVideoAdsListener s_video_ads_listener = null;

    /**
     * Only stores the context and does not start a load.
     */
    public static void init(Context context){
        s_context = context;
    }

    public synchronized static void setListener(TSVideoAdsListener listener) {
        s_video_ads_listener = listener;
    }



    public synchronized static void showVideoAd(Context context, int lv){
        // A level below 5 does nothing at all, not even a not-ready callback; for example lv 4
        // returns quietly while lv 5 shows or preloads.
        if(lv>=5){
            showVideoAd(context);
        }
    }

    public synchronized static void showVideoAd(Context context) {
        // Without a configured id this returns before any listener callback or preload.
        if(AdConfig.s_video_ad_id==null){
            return;
        }
        if(context!=null)
        {
            s_context = context;
        }

        if (s_videoAd != null && mIsAdReady) {
            OtherUtil.LogErr("s_videoAd != null");
            try {
                OtherUtil.LogErr("show video ad");
                DotUtil.sendEvent(show_video_ad);
                // s_context must be an Activity. If the cast or show throws, the exception is
                // caught below, the ad is destroyed and the listener hears an error.
                s_videoAd.show((Activity) s_context, AdConfig.s_video_ad_id);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    s_videoAd.destroy(s_context);
                    // Clearing the reference makes the next showVideoAd take the not-ready path,
                    // and the next load fetches VideoAd.getInstance again.
                    s_videoAd = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (s_video_ads_listener != null) {
                    s_video_ads_listener.onVideoAdsError(s_context);
                }
                return;
            }
            // Fires only when show did not throw.
            if (s_video_ads_listener != null) {
                s_video_ads_listener.onVideoAdsStart(s_context);
            }
        } else {
            OtherUtil.LogErr("s_videoAd == null");


            if(s_video_ads_listener!=null){
                s_video_ads_listener.onVideoAdsNotReady(s_context);
            }

            // The listener hears onVideoAdsNotReady before this load starts, so a caller can wait
            // for onVideoAdsReady.
            preLoadVideoAd(s_context);

        }
    }

    private static void realPreloadVideoAd(Context context){
        // Incremented before the load starts, so onAdFinish sees attempts that are still in
        // flight.
        mAdLoadCount++;
        if (s_videoAd == null)
            s_videoAd = VideoAd.getInstance();
        // The listener is attached again on every preload, and its callbacks read the shared
        // static fields rather than the context passed in.
        s_videoAd.setListener(new VideoAdListener() {
            @Override
            public void onADReady(String descriptor) {
                mIsAdReady = true;
                mAdLoadCount = 0;
                OtherUtil.LogErr("load video ad");
                DotUtil.sendEvent(load_video_ad_ok);
                if(s_video_ads_listener!=null){
                    s_video_ads_listener.onVideoAdsReady(s_context);
                }
            }

            @Override
            public void onADClick(String step) {
            }

            @Override
            public void onADFail(String code) {
                mIsAdReady = false;
                OtherUtil.LogErr("load video ad error:" + code);
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", code);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(load_video_ad_error, jsonObj);
                if(s_video_ads_listener!=null){
                    s_video_ads_listener.onVideoAdsError(s_context);
                }
            }

            @Override
            public void onAdFinish(String descriptor) {
                mIsAdReady = false;
                OtherUtil.LogErr("video ad finish");
                if(s_video_ads_listener!=null){
                    s_video_ads_listener.onVideoAdsFinish(s_context);
                }
                // After a normal ready, show and finish sequence the count is 0, so a new load
                // starts and the count becomes 1; the reload is skipped only if two or more loads
                // began since the last ready.
                if(mAdLoadCount<2){
                    preLoadVideoAd(s_context);
                }
            }
        });

        OtherUtil.LogErr("start load video ad:"+AdConfig.s_video_ad_id);
        DotUtil.sendEvent(start_load_video);
        // s_context must be an Activity here, and this call sits outside any try block, so a bad
        // cast reaches the caller.
        s_videoAd.loadAd((Activity)s_context, AdConfig.s_video_ad_id);
    }

    public synchronized static void preLoadVideoAd(Context context) {
        if(AdConfig.s_video_ad_id==null){
            OtherUtil.LogErr("s_video_ad_id == null");
            return;
        }
        if(context!=null)
        {
            s_context = context;
        }
        // On the first use the proxy is initialised asynchronously, and the load only starts in
        // onSuccess.
        if(TSAdProxy.getInstance().isInited()){
            realPreloadVideoAd(s_context);
        }else{
            TSAdProxy.getInstance().init(s_context, new TSProxyCallBack() {
                @Override
                public void onSuccess() {
                    realPreloadVideoAd(s_context);
                }

                @Override
                public void onError(String code) {
                    // A failed init clears the ready flag and reports an error, and no retry is
                    // scheduled.
                    mIsAdReady = false;
                    OtherUtil.LogErr("init fail:"+code);
                    if(s_video_ads_listener!=null){
                        s_video_ads_listener.onVideoAdsError(s_context);
                    }
                }
            });
        }


    }



    /**
     * Not synchronized; mIsAdReady keeps its value, but with s_videoAd null showVideoAd goes down
     * the not-ready path anyway.
     */
    public static void clearVideo(Context context){
        try{
            if(s_videoAd!=null){
                s_videoAd.destroy(context);
                s_videoAd = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
