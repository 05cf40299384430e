/*
 * Wraps a Facebook Audience Network interstitial in a lazily created singleton and reports its
 * events to a TSInterstitialAdListener as network number 0. setInstlAdListener supplies the
 * placement id and listener, and loadAd then builds a new ad and starts loading it. Errors with
 * code 6003 are dropped without telling the listener. showAd displays the ad only once it reports
 * itself loaded, and destory releases the ad that the last loadAd created.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dalnevan.ads.sdk.CallBack.TSInterstitialAdListener;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

public class TSInterstitialAd_FB {

    private static TSInterstitialAd_FB tsInterstitialAd_fb = null;


    private InterstitialAd mInstlAd = null;
    /**
     * Read by loadAd when it constructs the ad, so it must be set before each load that should use
     * it.
     */
    private String mInstlAdId = "";
    private TSInterstitialAdListener mInstlListener = null;


    public static TSInterstitialAd_FB getInstance()
    {
        if(tsInterstitialAd_fb ==null)
        {
            tsInterstitialAd_fb = new TSInterstitialAd_FB();
        }
        return tsInterstitialAd_fb;
    }

    public void setInstlAdListener(TSInterstitialAdListener listener, String fbid)
    {
        mInstlListener = listener;
        mInstlAdId = fbid;
        OtherUtil.LogErr("set fb:"+mInstlAdId);
    }




    public void loadAd(final Context context)
    {
        // Writes the same key as the AdMob wrapper, so the stored time reflects whichever of the
        // two started loading most recently.
        SharedPref.setLong(context, "loadInterstitialTime", System.currentTimeMillis());
        if(mInstlListener!=null){
            mInstlListener.onLoading(context, 0);
        }
        // Each load creates a new ad object and assigns it here; earlier objects are no longer
        // reachable through this class.
        mInstlAd = new InterstitialAd(context, mInstlAdId);


        mInstlAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // interstitial ad presented.

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // ad dismiss
                if(mInstlListener!=null)
                    mInstlListener.onAdDimiss(context, 0);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // error code 6003 is ignored
                if(adError.getErrorCode()==6003){

                }else{

                    // Every other failure reaches the listener as the fixed string "0", and only
                    // the log keeps the real code and message.
                    if(mInstlListener!=null)
                        mInstlListener.onLoadErr(context, 0, "0");

                    OtherUtil.LogErr("load interstitial fb error:" + adError.getErrorCode()+"" + " msg:"+adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(mInstlListener!=null)
                    mInstlListener.onLoaded(context, 0);

                OtherUtil.LogErr("load interstitial fb ad ready");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // impression log
            }
        });

        OtherUtil.LogErr("start load interstitial fb ad:"+mInstlAdId);
        mInstlAd.loadAd();
    }

    public void showAd()
    {
        try {
            // An ad that is not loaded is skipped without any callback.
            if (mInstlAd != null && mInstlAd.isAdLoaded()) {
                mInstlAd.show();
                OtherUtil.LogErr("show interstitial fb ad");
            }

        } catch (Exception e) {
            if(mInstlListener!=null)
                mInstlListener.onShowError(null, 0);
            e.printStackTrace();
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("msg", e.getLocalizedMessage());
            }catch (JSONException e2){
                e2.printStackTrace();
            }
            DotUtil.sendEventWithExtra("interstitial_ad_load_error", jsonObj);
        }
    }

    public void destory(){
        // Has no null check, so loadAd must have run before this is called.
        mInstlAd.destroy();
    }

}
