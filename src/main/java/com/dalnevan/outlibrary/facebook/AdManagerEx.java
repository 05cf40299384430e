/*
 * Single process-wide manager that loads one native ad for display outside the app. init reads the
 * placement ids that AdUtil saved, and loadAd then picks the adt network when that placement's
 * model enables it, otherwise Facebook, with AdMob as fallback when a second id is present. Each
 * successful load hands the ad to OutNativeAdView for preparation and sets the ready flag, while
 * clicks finish the activity given to setActivity. Every request, load and error is reported
 * through DotUtil events.
 */
package com.dalnevan.outlibrary.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.Callback;
import com.aiming.mdt.sdk.ad.nativead.NativeAd;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dalnevan.outlibrary.ad.AdModel;
import com.dalnevan.outlibrary.ad.AdUtil;
import com.dalnevan.outlibrary.point.DotUtil;
import com.dalnevan.outlibrary.util.Logger;
import com.dalnevan.outlibrary.util.SharedPref;
import com.dalnevan.outlibrary.view.OutNativeAdView;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManagerEx {
    private Context mContext;
    private Activity mActivity = null;
    private com.facebook.ads.NativeAd nativeAd;

    //外部广告模型数据
    private AdModel m_adModel;
    /**
     * Kept as a field so the adt listener can pass this same ad to the view.
     */
    private NativeAd mAdtNativeAd;

    public boolean isAdReady() {
        return m_isAdReady;
    }

    /**
     * Slot 0 is the Facebook placement and also the AdUtil lookup key; slot 1 is the AdMob unit,
     * used only after a Facebook failure.
     */
    private String m_plcaementId[] = new String[2];
    /**
     * Set by every load callback: true on success, false on error, so it reflects the latest
     * attempt.
     */
    private boolean m_isAdReady = false;

    private static AdManagerEx s_ad_manager_ex = null;
    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static AdManagerEx getInstence(Context cx) {
        if (s_ad_manager_ex == null) {
            synchronized (AdManagerEx.class) {
                if (s_ad_manager_ex == null) {
                    s_ad_manager_ex = new AdManagerEx(cx);
                }
            }
        }
        return s_ad_manager_ex;
    }

    private AdManagerEx(Context cx) {
        mContext = cx;
    }

    public void setActivity(Activity act) {
        mActivity = act;
    }

    public com.facebook.ads.NativeAd getNativeAd() {
        return nativeAd;
    }

    /*设置facebook广告位id*/
    public void init() {
        // Must run before loadAd, or slot 0 is still null when loadAd looks up the model and
        // builds the Facebook ad.
        String placementId = SharedPref.getString(mContext, "ad_id");
        Logger.d("init placementId" + placementId);
        // A value like "a,b" fills both slots with a new two-element array; any other shape puts
        // the whole string in slot 0.
        if (placementId.split(",").length == 2) {
            m_plcaementId = placementId.split(",");
        } else {
            m_plcaementId[0] = placementId;
            // The AdMob id is taken from the second field of a default pair saved under this key;
            // if there is none, slot 1 keeps its previous value, null at first.
            String defaultId = SharedPref.getString(mContext, "cdts_default_ad_id");
            Logger.d("defaultId:" + defaultId);
            if (defaultId != null && !defaultId.equalsIgnoreCase("") && defaultId.split(",").length == 2) {
                m_plcaementId[1] = defaultId.split(",")[1];
            }
        }
    }

    public void loadAd() {
        if (mContext == null) return;
        // getAdModel never returns null, so the flag can be read without a check.
        m_adModel = AdUtil.getAdModel(m_plcaementId[0]);
        if(!m_adModel.s_open_adt){
            loadFbAd();

        }else{
            if(AdtAds.isInitialized()){
                loadAdtAd();
            }else {
                // Initialises the adt SDK with the app key that AdUtil read; the ad loads only in
                // onSuccess, so on error nothing loads and the ready flag is left as it was.
                AdtAds.init(mContext, AdUtil.getAdtAppKey(), new Callback() {
                    @Override
                    public void onSuccess() {
                        loadAdtAd();
                        Logger.d("out adt init ok");
                    }
                    @Override
                    public void onError(String error) {
                        Logger.d("out adt init error:"+error);
                    }
                });
            }
        }
    }

    private void loadFbAd() {
        // Destroys any earlier ad before the replacement, so at most one Facebook ad is held.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        nativeAd = new com.facebook.ads.NativeAd(mContext, m_plcaementId[0]);
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.d("load out ad err code:" + adError.getErrorCode()+" msg:"+adError.getErrorMessage());
                m_isAdReady = false;
                JSONObject extra = new JSONObject();
                try {
                    extra.put("code", adError.getErrorCode());
                    extra.put("msg", adError.getErrorMessage());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                DotUtil.sendEventWithExtra(mContext, "out_ad_error", extra);
                // After a failure getNativeAd returns null until the next load.
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
                // Falls back to AdMob only when init filled a second id.
                if(m_plcaementId.length>1 && m_plcaementId[1] != null)
                loadAdmob(mContext);
            }

            // Native ad is loaded and ready to be displayed
            @Override
            public void onAdLoaded(Ad ad) {
                m_isAdReady = true;
                Logger.d("load out ad ready");
                DotUtil.sendEvent(mContext, "out_ad_loaded");
                // Passes the loaded ad to the view singleton so it can build the layout before
                // display.
                OutNativeAdView.getInstance().preInitAdViews(mContext ,nativeAd);
            }

            // Ad clicked callback
            @Override
            public void onAdClicked(Ad ad) {
                Logger.d("load out ad clicked");
                // Closes the host activity one second after a click, and only if setActivity was
                // called; new Handler() uses the calling thread's Looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity != null) {
                            Logger.d("load out ad clicked1");
                            mActivity.finish();
                        }
                    }
                }, 1000);

            }

            // Ad impression logged callback
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        Logger.d("start load out ad :" + m_plcaementId[0]);
        DotUtil.sendEvent(mContext, "out_ad_request");
        // ALL caches every media asset before onAdLoaded fires.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Last fallback: if AdMob also fails, the flag stays false and nothing else is tried.
     */
    private void loadAdmob(final Context context){
        AdLoader adLoader = new AdLoader.Builder(context, m_plcaementId[1])
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Logger.d("load out ad ready:"+ m_plcaementId[1]);
                        DotUtil.sendEvent(context, "out_ad_loaded_admob");
                        m_isAdReady = true;
                        OutNativeAdView.getInstance().preInitAdmobViews(context, unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Logger.d("load out ad err code:" + errorCode);

                        JSONObject extra = new JSONObject();
                        try {
                            extra.put("code", errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reports through mContext; the only caller passes mContext as context, so
                        // both refer to the same object.
                        DotUtil.sendEventWithExtra(mContext, "out_ad_error_admob", extra);
                        m_isAdReady = false;
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening an AdMob ad closes the activity at once, without the one-second
                        // delay used for Facebook clicks.
                        if(mActivity!=null)mActivity.finish();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        Logger.d("start load out ad:"+ m_plcaementId[1]);
        DotUtil.sendEvent(mContext, "out_ad_request_admob");
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void loadAdtAd(){
        // Uses the adt id of the model chosen in loadAd; each call makes a new ad object that
        // replaces the field.
        mAdtNativeAd = new NativeAd(mContext, m_adModel.s_adt_id);
        mAdtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                // A null adInfo counts as not ready, but unlike onADFail no error event is sent.
                if(null == adInfo){
                    Logger.d("load adt out ad ok:adInfo==null");
                    m_isAdReady = false;
                }else{
                    // The view is prepared before the flag is set, so a caller that sees the flag
                    // as true has an ad ready to show.
                    OutNativeAdView.getInstance().preInitAdtViews(mContext, mAdtNativeAd, adInfo);
                    m_isAdReady = true;
                    Logger.d("load adt out ad ok");
                    DotUtil.sendEvent(mContext, "out_ad_loaded_adt");
                }
            }
            @Override
            public void onADFail(String error) {
                m_isAdReady = false;
                Logger.d("load adt out ad fail:"+error);
                JSONObject extra = new JSONObject();
                try {
                    // The adt error text is stored under "code", matching the key used in the
                    // other error events.
                    extra.put("code", error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(mContext, "out_ad_error_adt", extra);
            }
            @Override
            public void onADClick(AdInfo adInfo) {
                // adt clicks close the activity at once when one is set.
                if(mActivity!=null){
                    Logger.d("load out ad clicked1");
                    mActivity.finish();
                }
            }
        });
        Logger.d("start load adt out ad:"+ m_adModel.s_adt_id);
        DotUtil.sendEvent(mContext, "out_ad_request_adt");
        mAdtNativeAd.loadAd(mContext);
    }
}
