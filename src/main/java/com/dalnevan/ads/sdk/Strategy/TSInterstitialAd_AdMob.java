/*
 * Wraps a Google Mobile Ads interstitial in a lazily created singleton and reports its events to a
 * TSInterstitialAdListener as network number 1. setInstlAdListener stores the listener and ad unit
 * id that loadAd later uses to build a new InterstitialAd and request an ad. showAd only displays
 * an ad that reports itself loaded. If showing throws, the listener is told and the message is
 * sent to DotUtil.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalnevan.ads.sdk.CallBack.TSInterstitialAdListener;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class TSInterstitialAd_AdMob {

    private static TSInterstitialAd_AdMob tsInterstitialAd_admob = null;


    private InterstitialAd mInstlAd = null;
    /**
     * The ad unit id is set on each new ad object inside loadAd, so changing it only takes effect
     * on the next load.
     */
    private String mInstlAdId = "";
    private TSInterstitialAdListener mInstlListener = null;


    public static TSInterstitialAd_AdMob getInstance()
    {
        if(tsInterstitialAd_admob ==null)
        {
            tsInterstitialAd_admob = new TSInterstitialAd_AdMob();
        }
        return tsInterstitialAd_admob;
    }

    public void setInstlAdListener(TSInterstitialAdListener listener, String admobId)
    {
        mInstlListener = listener;
        mInstlAdId = admobId;
        OtherUtil.LogErr("set admob:"+mInstlAdId);
    }




    public void loadAd(final Context context)
    {
        // Shares this preference key with the FB wrapper, so whichever of the two loaded last sets
        // the stored time.
        SharedPref.setLong(context, "loadInterstitialTime", System.currentTimeMillis());
        if(mInstlListener!=null){
            mInstlListener.onLoading(context, 1);
        }
        mInstlAd = new InterstitialAd(context);
        mInstlAd.setAdUnitId(mInstlAdId);

        mInstlAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(mInstlListener!=null)
                    mInstlListener.onLoaded(context, 1);

                OtherUtil.LogErr("load interstitial admob ad ready");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The listener always receives the string "1" whatever the numeric errorCode is;
                // the real code only reaches the log.
                if(mInstlListener!=null)
                    mInstlListener.onLoadErr(context, 1, "1");

                OtherUtil.LogErr("load interstitial admob error code:" + errorCode+"");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                if(mInstlListener!=null)
                    mInstlListener.onAdDimiss(context, 1);

            }
        });

        OtherUtil.LogErr("start load interstitial admob ad:"+mInstlAdId);
        // A default AdRequest with no extra targeting is built for every load.
        mInstlAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAd()
    {
        try {
            // When no ad has loaded yet, this does nothing and the listener is not called, so
            // callers get no signal for that case.
            if (mInstlAd != null && mInstlAd.isLoaded()) {
                mInstlAd.show();
                OtherUtil.LogErr("show interstitial admob ad");
            }
        } catch (Exception e) {
            if(mInstlListener!=null)
                mInstlListener.onShowError(null, 1);
            JSONObject jsonObj = new JSONObject();
            try{
                jsonObj.put("msg", e.getLocalizedMessage());
            }catch (JSONException e2){
                e2.printStackTrace();
            }
            DotUtil.sendEventWithExtra("interstitial_ad_load_error", jsonObj);
        }
    }

    public void destory(Context context){
        // Only drops the reference, so it is safe before any load; the context argument is unused.
        mInstlAd = null;
    }

}
