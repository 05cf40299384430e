/*
 * Wraps a single interstitial ad from the com.aiming.mdt SDK behind a lazily created singleton and
 * forwards its events to a TSInterstitialAdListener, tagging each event with network number 2.
 * setInstlAdListener must run before loadAd, because loadAd builds the ad from the stored id.
 * showAd and destory then act on whichever ad object the most recent loadAd created. If showing
 * throws, the listener hears onShowError and the exception message goes to DotUtil as an
 * interstitial_ad_load_error event.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.content.Context;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAd;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.dalnevan.ads.sdk.CallBack.TSInterstitialAdListener;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class TSInterstitialAd_ADT {

    private static TSInterstitialAd_ADT tsInterstitialAd_adt = null;


    private InterstitialAd mInstlAd = null;
    /**
     * Stays empty until setInstlAdListener runs, and loadAd passes whatever is stored here
     * straight to the SDK constructor.
     */
    private String mInstlAdId = "";
    private TSInterstitialAdListener mInstlListener = null;


    public static TSInterstitialAd_ADT getInstance()
    {
        if(tsInterstitialAd_adt==null)
        {
            tsInterstitialAd_adt = new TSInterstitialAd_ADT();
        }
        return tsInterstitialAd_adt;
    }

    public String getAdtAdId(){
        return  mInstlAdId;
    }

    public void setInstlAdListener(TSInterstitialAdListener listener, String adtId)
    {
        mInstlListener = listener;
        mInstlAdId = adtId;
        OtherUtil.LogErr("set adt:"+mInstlAdId);
    }

    public void loadAd(final Context context)
    {
        // Uses its own preference key, so this load time is kept apart from the AdMob and FB
        // wrappers, which both write loadInterstitialTime.
        SharedPref.setLong(context, "loadInterstitialTime_Adt", System.currentTimeMillis());
        if(mInstlListener!=null){
            mInstlListener.onLoading(context, 2);
        }

        // A fresh ad object is built on every call, so later showAd and destory calls only reach
        // the latest one.
        mInstlAd = new InterstitialAd(context, mInstlAdId);


        // The callbacks capture the context passed to this loadAd call, not the one later given to
        // showAd.
        mInstlAd.setListener(new InterstitialAdListener() {
            @Override
            public void onADReady() {
                if(mInstlListener!=null)
                    mInstlListener.onLoaded(context, 2);

                OtherUtil.LogErr("load interstitial adt ad ready");
            }

            @Override
            public void onADClick() {


            }

            @Override
            public void onADFail(String code) {

                // The SDK's own failure code is forwarded unchanged, whereas the AdMob and FB
                // wrappers pass a fixed string.
                if(mInstlListener!=null)
                    mInstlListener.onLoadErr(context, 2, code);

                OtherUtil.LogErr("load interstitial adt error msg:" + code);
            }

            @Override
            public void onADClose() {
                // ad dismiss
                if(mInstlListener!=null)
                    mInstlListener.onAdDimiss(context, 2);
            }
        });


        OtherUtil.LogErr("start load interstitial adt ad:"+mInstlAdId);
        mInstlAd.loadAd(context);
    }

    public void showAd(Context context)
    {
        try {
            // Unlike the other two wrappers, there is no readiness check here; only a null ad,
            // meaning loadAd never ran, is skipped silently.
            if(mInstlAd!=null){
                mInstlAd.show(context);
                OtherUtil.LogErr("show interstitial adt ad");
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mInstlListener != null) {
                // The listener receives a null context on this path.
                mInstlListener.onShowError(null, 2);
            }

            JSONObject jsonObj = new JSONObject();
            try{
                jsonObj.put("msg", e.getLocalizedMessage());
            }catch (JSONException e2){
                e2.printStackTrace();
            }

            DotUtil.sendEventWithExtra("interstitial_ad_load_error", jsonObj);
        }
    }

    /**
     * Requires loadAd to have run at least once, since mInstlAd is dereferenced without a null
     * check.
     */
    public void destory(Context context){
        mInstlAd.destroy(context);
    }
}
