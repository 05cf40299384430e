/*
 * Shows one native ad, from Facebook, AdMob or the adt network, in a full-screen dialog, and keeps
 * all of its state in a lazily created singleton. showInnerAd is the entry point: it may hand the
 * turn to a video or interstitial ad based on a show count kept in SharedPref, show an ad that is
 * already loaded, or start preLoadAd. preLoadAd picks a network and marks the state as loading.
 * Each network's load callback marks it ready and, unless the load was a preload, calls
 * showAdDialog, which builds that network's views on top of initView and starts Handler countdowns
 * for the close button and the back key. Closing, pressing back or clicking the ad goes through
 * popViewDismiss, which destroys the ad objects and resets the status, and may start the next
 * preload.
 */
package com.dalnevan.ads.sdk.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;
import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.CallBack.TSProxyCallBack;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.AdEnums;
import com.dalnevan.ads.sdk.Utils.DeviceUtil;
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.NetUtils;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance from getInstance is used; mStatus, the loaded ad objects, the views and the
 * placement bean are fields shared by every load, show and dismiss path.
 */
public class TSInnerNativeAdViewEx {
    /**
     * These are event names sent through DotUtil: request, loaded and load error for each of the
     * three networks, plus show and show error.
     */
    private final String                                                inner_ad_request_fb      = "inner_ad_request_fb";
    private final String                                                inner_ad_loaded_fb       = "inner_ad_loaded_fb";
    private final String                                                inner_ad_load_error_fb   = "inner_ad_load_error_fb";
    private final String                                                inner_ad_request_admob   = "inner_ad_request_admob";
    private final String                                                inner_ad_loaded_admob    = "inner_ad_loaded_admob";
    private final String                                                inner_ad_load_error_admob = "inner_ad_load_error_admob";
    private final String                                                inner_ad_request_adt     = "inner_ad_request_adt";
    private final String                                                inner_ad_loaded_adt     = "inner_ad_loaded_adt";
    private final String                                                inner_ad_load_error_adt = "inner_ad_load_error_adt";
    private final String                                                inner_ad_show            = "inner_ad_show";
    private final String                                                inner_ad_show_error      = "inner_ad_show_error";

    /**
     * Created lazily by getInstance without synchronization.
     */
    private static TSInnerNativeAdViewEx s_Inner_native_adview      = null;
    private Context                     mContext                   = null;
    private boolean                     m_isPreload                = false;
    /**
     * Moves from DEFAULT to LOADING in preLoadAd, to READY in a load callback, to SHOWING in
     * showAdDialog, and back to DEFAULT in popViewDismiss or on failures.
     */
    private int                         mStatus                    = AdEnums.AD_STATUS_DEFAULT;

    private Dialog                      mPopDialog                 = null;
    private View                        ad_view                    = null;

    private FrameLayout                 ad_frameLayout             = null;
    private FrameLayout                 ad_rootLayout              = null;
    private ImageView                   ad_icon                    = null;
    private TextView                    ad_title                   = null;
    private TextView                    ad_desc                    = null;
    private TextView                    ad_open                    = null;
    private TextView                    ad_close                   = null;
    private com.google.android.gms.ads.formats.MediaView ad_image   = null;
    private TextView                    ad_sponsored               = null;
    private TextView                    ad_social                  = null;
    private LinearLayout                ad_choices_container       = null;
    private NativeAdLayout              ad_fb_layout               = null;

    private com.facebook.ads.MediaView  ad_fb_mediaview            = null;
    private AdIconView                  ad_fb_iconview             = null;
    private com.aiming.mdt.sdk.ad.nativead.MediaView ad_adt_medaview = null;
    private TSPlacementIdBean           mPlacementIdBean           = null;
    /**
     * Index 0 is the Facebook placement id and index 1 the AdMob unit id. A length of 1 means
     * there is no AdMob id, so no AdMob load or fallback.
     */
    private String[]                    m_plcaementId              = new String[2];

    /**
     * At most one of m_NativeAd, m_NativeContentAd and mAdtAdInfo is expected to be set when
     * READY; showInnerAd checks them in that order.
     */
    private NativeAd                    m_NativeAd                 = null;
    private UnifiedNativeAd             m_NativeContentAd          = null;

    /**
     * mCloseIconTime and mBackKeyTime count 100 ms ticks, and mCloseTime counts whole seconds on
     * the close button label.
     */
    private int                         mCloseIconTime             = 0;
    private int                         mBackKeyTime               = 0;
    private int                         mCloseTime                 = 3;

    private com.aiming.mdt.sdk.ad.nativead.NativeAd mAdtNativeAd = null;
    private AdInfo mAdtAdInfo = null;

    /**
     * Incremented by loadAdmob. Reset to 0 by a Facebook load success and by every failed or
     * refused show.
     */
    private int                               m_loadAdmobCount           = 0;

    /**
     * Returns the one shared instance, creating it on first use; the Handler field is created at
     * that moment.
     */
    public static TSInnerNativeAdViewEx getInstance(){
        if (null == s_Inner_native_adview){
            s_Inner_native_adview = new TSInnerNativeAdViewEx();
        }
        return s_Inner_native_adview;
    }
    /**
     * Resets the status first, so a later showInnerAd can load again even if dismissing fails. The
     * adt ad is destroyed only while mContext is set; otherwise the reference is kept.
     */
    private void popViewDismiss(){
        mStatus = AdEnums.AD_STATUS_DEFAULT;
        mAdtAdInfo = null;
        if (null != m_NativeAd){
            m_NativeAd.destroy();
            m_NativeAd = null;
        }
        if (null != m_NativeContentAd){
            m_NativeContentAd.destroy();
            m_NativeContentAd = null;
        }
        if (null != mAdtNativeAd && null != mContext){
            mAdtNativeAd.destroy(mContext);
            mAdtNativeAd = null;
        }
        // Dismiss errors are caught and printed so the reset above still stands.
        try {
            if (null != mPopDialog) {
                mPopDialog.dismiss();
                mPopDialog = null;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requires mPlacementIdBean and mContext to be set, which showInnerAd does. Each call creates
     * a new Dialog and inflates a new view tree, replacing every view field.
     */
    public void  initView(final Context context, boolean isFbAd){
        // Placement times become 100 ms ticks, e.g. a PTime of 2500 gives 25 ticks, so the close
        // button turns clickable after about 2.5 s of handler messages.
        mCloseIconTime = mPlacementIdBean.getPTime() / 100;
        mBackKeyTime = mPlacementIdBean.getPBack_Time() / 100;
        //Dialog
        mPopDialog   = new Dialog(context , TSResourceUtil.getStyle(context,"cdts_dialog_fullscreen"));
        // inflate view

        if (isFbAd){
            // The Facebook layout provides a NativeAdLayout root, which initFbAdViews passes to
            // AdOptionsView.
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext,"cdts_inner_popview_fb"), null);
            ad_fb_layout = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_popview_ad_fb_root"));
        }
        else {
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext,"cdts_inner_popview"), null);
        }

        mPopDialog.setContentView(ad_view);
        // findViewById returns null for any id missing from the inflated layout, so which of these
        // fields are usable depends on which layout was chosen.
        ad_rootLayout  = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_popview_ad_root"));
        ad_frameLayout = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_popview_ad_fl"));
        ad_icon        = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_icon"));
        ad_image       = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_image"));
        ad_title       = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_title"));
        ad_desc        = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_desc"));
        ad_open        = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_open"));
        ad_close       = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_close"));
        ad_adt_medaview = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_mediaview"));

        ad_fb_mediaview    = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_fb_mediaview"));
        ad_fb_iconview     = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_fb_icon"));
        ad_sponsored       = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_sponsored"));
        ad_social          = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_social"));
        ad_choices_container = ad_view.findViewById(TSResourceUtil.getId(context,"cdts_ad_fb_choices_container"));

        // Large-close placements get a 35 dp square close button instead of the layout's size.
        if (mPlacementIdBean.getPBig()) {
            ViewGroup.LayoutParams params = ad_close.getLayoutParams();
            params.height = DeviceUtil.dpTopx(context, 35.0f);
            params.width = DeviceUtil.dpTopx(context, 35.0f);
            ad_close.setLayoutParams(params);
        }
        // Starts unclickable; handler message 0 enables it once mCloseIconTime reaches 0.
        ad_close.setClickable(false);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing tears the ad down and, with preload on, fetches the next one so the
                // following showInnerAd finds it READY.
                popViewDismiss();
                if (mPlacementIdBean.getUsePreload()) {
                    preLoadAd(context, true);
                }
            }
        });


        mPopDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Other keys and repeated back events fall through to return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    // The back key is consumed with no effect when the placement disallows it, on
                    // the ACTION_DOWN half, or while the back countdown is still running. Only an
                    // ACTION_UP after the countdown dismisses.
                    if (!mPlacementIdBean.getPBack() || keyEvent.getAction() != KeyEvent.ACTION_UP || mBackKeyTime > 0) {
                        return true;
                    }
                    popViewDismiss();
                    if (mPlacementIdBean.getUsePreload()){
                        preLoadAd(context, true);
                    }
                }
                return false;
            }
        });

       //set view layout,
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The dialog window is sized to the full display so it covers the screen.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        WindowManager.LayoutParams lp = mPopDialog.getWindow().getAttributes();
        lp.width = width;
        lp.height = height;
        mPopDialog.getWindow().setAttributes(lp);
    }


    /**
     * A Handler built without a Looper binds to the Looper of the constructing thread, so
     * getInstance must first run on a thread that has one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 re-posts itself every 100 ms, counting mCloseIconTime down, and makes the
            // close button clickable when it reaches 0.
            if (msg.what == 0) {
                if (mCloseIconTime <= 0) {
                    ad_close.setClickable(true);
                }
                else {
                    mCloseIconTime--;
                    handler.sendEmptyMessageDelayed(0, 100);
                }
            }
            else if (msg.what == 1) {
                if (mBackKeyTime <= 0) {
                    mBackKeyTime = 0;
                }
                else {
                    mBackKeyTime--;
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            }
            else if (msg.what == 2) {
                mCloseTime--;
                if (mCloseTime <= 0) {
                    try {
                        if (null != ad_close && null != mContext) {
                            ad_close.setText("");
                            ad_close.setBackgroundResource(TSResourceUtil.getDrawable(mContext, "cdts_ad_close"));
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    handler.removeMessages(2);
                }
                else {
                    if (null != ad_close) {
                        ad_close.setText("" + mCloseTime);
                    }
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };

    /**
     * synchronized keeps two callers from both passing the status check and starting two loads or
     * shows.
     */
    public synchronized void showInnerAd(Context context){
        if (null != context && NetUtils.isNetworkConnected(context)) {
            // A load that has stayed LOADING for at least 10 s since the "loadInnerAd" timestamp
            // set in preLoadAd counts as lost, so a new load can start.
            if (mStatus == AdEnums.AD_STATUS_LOADING && System.currentTimeMillis() - SharedPref.getLong(context,"loadInnerAd", 0) >= 10000) {
                mStatus = AdEnums.AD_STATUS_DEFAULT;
            }
            // While loading or showing, the call does nothing.
            if (mStatus == AdEnums.AD_STATUS_LOADING || mStatus == AdEnums.AD_STATUS_SHOWING) {
            } else {
                mContext = context;
                // The placement bean is looked up by the first entry of the comma-separated id
                // list. This is the only place it is set, so preLoadAd and initView need
                // showInnerAd to have run first.
                String ad_id = AdConfig.s_fb_inner_ad_id.split(",")[0];
                mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(ad_id);
                int inner_ad_show_times = SharedPref.getInt(context, "INNER_AD_SHOW_TIMES", 0);
                // A positive show count that is a multiple of the video interval shows a video ad
                // instead; otherwise a multiple of the interstitial interval shows an
                // interstitial. With intervals 5 and 3: count 3 gives an interstitial, count 5 a
                // video, and count 15 a video because video is checked first.
                if (inner_ad_show_times > 0 && mPlacementIdBean.getPVideoInvalTime() > 0 && inner_ad_show_times % (mPlacementIdBean.getPVideoInvalTime()) == 0) {
                    OtherUtil.LogErr("show inner video");
                    TSAdProxy.getInstance().showVideoAd(context);
                    // Bumping the count moves it off the multiple, so the next call does not land
                    // on the same branch again.
                    inner_ad_show_times++;
                    SharedPref.setInt(context, "INNER_AD_SHOW_TIMES", inner_ad_show_times);
                    mStatus = AdEnums.AD_STATUS_DEFAULT;
                } else if (inner_ad_show_times > 0 && mPlacementIdBean.getPInstlInvalTime() > 0 && inner_ad_show_times % (mPlacementIdBean.getPInstlInvalTime()) == 0) {
                    OtherUtil.LogErr("show interstitial ad");
                    TSAdProxy.getInstance().showInterstitialAd(context);
                    inner_ad_show_times++;
                    SharedPref.setInt(context, "INNER_AD_SHOW_TIMES", inner_ad_show_times);
                    mStatus = AdEnums.AD_STATUS_DEFAULT;
                } else if (mStatus == AdEnums.AD_STATUS_READY) {
                    if (null != m_NativeAd) {
                        showAdDialog(context, 0);
                        OtherUtil.LogErr("start show inner ad 0");
                    } else if (null != m_NativeContentAd) {
                        showAdDialog(context, 1);
                        OtherUtil.LogErr("start show inner ad 1");
                    } else if (null != mAdtAdInfo) {
                        showAdDialog(context, 2);
                        OtherUtil.LogErr("start show inner ad 2");
                    }
                } else {
                    // isPreLoadAd false makes the load callback show the ad as soon as it arrives.
                    preLoadAd(context, false);
                }
            }
        }
        else {
            OtherUtil.LogErr("show inner ad no network");
        }
    }

    /**
     * isPreLoadAd true leaves a loaded ad READY for the next showInnerAd; false shows it from the
     * load callback. Uses mPlacementIdBean, so it needs showInnerAd to have run first.
     */
    public void preLoadAd(Context context, boolean isPreLoadAd) {
        if (null != context && NetUtils.isNetworkConnected(context)) {
            mContext = context;
            int inner_ad_show_times = SharedPref.getInt(context, "INNER_AD_SHOW_TIMES", 0);
            // The show count caps loading, e.g. with a ScreenNum of 10 and a count of 10 nothing
            // is loaded and the status returns to DEFAULT.
            if (inner_ad_show_times >= mPlacementIdBean.getScreenNum()) {
                mStatus = AdEnums.AD_STATUS_DEFAULT;
            }
            else {
                // An empty placement takes both ids from the configured comma list. Otherwise
                // index 0 comes from the placement bean and index 1 from the second config entry;
                // the array has an index 1 only when there is one.
                if (mPlacementIdBean.getPlaceMent().equalsIgnoreCase("")) {
                    m_plcaementId = AdConfig.s_fb_inner_ad_id.split(",");
                }
                else {
                    m_plcaementId = new String[AdConfig.s_fb_inner_ad_id.split(",").length > 1 ? 2 : 1];
                    m_plcaementId[0] = mPlacementIdBean.getPlaceMent();
                    if (AdConfig.s_fb_inner_ad_id.split(",").length > 1) {
                        m_plcaementId[1] =  AdConfig.s_fb_inner_ad_id.split(",")[1];
                    }
                }
                // m_loadAdmobCount picks the network. 0 starts with Facebook, 1 goes straight to
                // AdMob (to Facebook when there is no AdMob id), and 2 wraps back to 0. For
                // example, Facebook fails and AdMob runs (count 1), the next load goes to AdMob
                // (count 2), and the load after that starts with Facebook again.
                if (m_loadAdmobCount >= 2) {
                    m_loadAdmobCount = 0;
                }
                // The timestamp saved here drives the 10 s stale-load check in showInnerAd.
                mStatus = AdEnums.AD_STATUS_LOADING;
                SharedPref.setLong(context, "loadInnerAd", System.currentTimeMillis());
                // With the adt switch on, only the adt network is loaded and the id list is not
                // used for loading.
                if (!AdConfig.s_open_adt){
                    if (m_loadAdmobCount == 0 || m_plcaementId.length < 2) {
                        loadFbAd(context);
                    } else if (m_plcaementId.length == 2 ) {
                        loadAdmob(context);
                    }
                }
                else {
                    loadAdtAd(context);
                }
                // Read by the load callbacks to decide whether to show at once.
                m_isPreload =  isPreLoadAd;
            }
        }
        else {
            OtherUtil.LogErr("show inner ad no network");
            mStatus = AdEnums.AD_STATUS_DEFAULT;
        }
    }
    /**
     * On a Facebook error, AdMob is tried when a second id exists; otherwise the status returns to
     * DEFAULT.
     */
    private void loadFbAd(final Context context){

        m_NativeAd = new NativeAd(context, m_plcaementId[0]);

        m_NativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                OtherUtil.LogErr("load inner ad error:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage() );
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", adError.getErrorCode());
                    jsonObj.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(inner_ad_load_error_fb, jsonObj);
                if (null != m_NativeAd) {
                    m_NativeAd.destroy();
                    m_NativeAd = null;
                }
                // loadAdmob raises the count from 0 to 1 here, so per the rotation the next
                // preLoadAd goes straight to AdMob.
                if (m_plcaementId.length == 2) {
                    loadAdmob(context);
                }
                else {
                    mStatus = AdEnums.AD_STATUS_DEFAULT;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                OtherUtil.LogErr("load inner ad ready:" + m_plcaementId[0]);
                DotUtil.sendEvent(inner_ad_loaded_fb);
                mStatus = AdEnums.AD_STATUS_READY;
                // A Facebook success restarts the rotation at Facebook.
                m_loadAdmobCount = 0;
                if (!m_isPreload) {
                    showAdDialog(context, 0);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click ends the dialog like the close button does, with the same optional
                // preload.
                popViewDismiss();
                if (mPlacementIdBean.getUsePreload()) {
                    preLoadAd(context, true);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        OtherUtil.LogErr("loading inner ad:", m_plcaementId[0]);
        DotUtil.sendEvent(inner_ad_request_fb);

        // MediaCacheFlag.ALL asks the Facebook SDK to cache all media before reporting the ad as
        // loaded.
        m_NativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * The count is raised before the request, so failures and successes both advance the rotation.
     */
    private void loadAdmob(final Context context){
        m_loadAdmobCount++;
        AdLoader adLoader = new AdLoader.Builder(context, m_plcaementId[1])
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        OtherUtil.LogErr("load inner ad ready:" + m_plcaementId[1]);
                        DotUtil.sendEvent(inner_ad_loaded_admob);
                        mStatus = AdEnums.AD_STATUS_READY;
                        // Held until popViewDismiss destroys it.
                        m_NativeContentAd = nativeAd;
                        if (!m_isPreload) {
                            showAdDialog(context, 1);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        OtherUtil.LogErr("load inner ad err code:", errorCode);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("code", errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DotUtil.sendEventWithExtra(inner_ad_load_error_admob, jsonObj);
                        // An AdMob failure ends this load; there is no fallback to Facebook.
                        mStatus = AdEnums.AD_STATUS_DEFAULT;
                        if (null != m_NativeContentAd) {
                            m_NativeContentAd.destroy();
                            m_NativeContentAd = null;
                        }
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {
                        // A click closes the dialog and may preload the next ad, as with Facebook.
                        popViewDismiss();
                        if (mPlacementIdBean.getUsePreload()) {
                            preLoadAd(context, true);
                        }
                    }

                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        OtherUtil.LogErr("start load inner ad:",m_plcaementId[1]);
        DotUtil.sendEvent(inner_ad_request_admob);

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Counts the show before filling the views; the same count drives the video, interstitial and
     * cap checks.
     */
    private void initFbAdViews(Context context){
        initView(context, true);
        int inner_ad_show_times = SharedPref.getInt(context, "INNER_AD_SHOW_TIMES", 0);
        inner_ad_show_times++;
        SharedPref.setInt(context, "INNER_AD_SHOW_TIMES", inner_ad_show_times);
        ad_title.setText(m_NativeAd.getAdvertiserName());
        ad_desc.setText(m_NativeAd.getAdBodyText());
        ad_open.setVisibility(m_NativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        ad_open.setText(m_NativeAd.getAdCallToAction());
        ad_sponsored.setText(m_NativeAd.getSponsoredTranslation());
        ad_social.setText(m_NativeAd.getAdSocialContext());
        ad_fb_mediaview.setVisibility(View.VISIBLE);
        ad_fb_iconview.setVisibility(View.VISIBLE);
        // AdOptionsView needs the NativeAdLayout root from the Facebook layout.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, m_NativeAd, ad_fb_layout);
        // Empties the container first so it holds only the new options view.
        ad_choices_container.removeAllViews();
        ad_choices_container.addView(adOptionsView, 0);
        List<View> list = new ArrayList<>();
        // Without the action-only flag, title, description and icon join per placement flags. With
        // it, only the media view may join. In both cases TSAdStrategy.getCanClickable decides
        // from the cover rate, and the call-to-action is always clickable.
        if (!mPlacementIdBean.getPAction()) {
            if (mPlacementIdBean.getTitleClickable()) {
                list.add(ad_title);
            }
            if (mPlacementIdBean.getDescClickable()) {
                list.add(ad_desc);
            }
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
                list.add(ad_fb_mediaview);
            }
            if (mPlacementIdBean.getPIconClickable()) {
                list.add(ad_fb_iconview);
            }
        }
        else if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
            list.add(ad_fb_mediaview);
        }
        list.add(ad_open);
        // ad_view is the container Facebook tracks for impressions; only the views in list respond
        // to clicks.
        m_NativeAd.registerViewForInteraction(ad_view, ad_fb_mediaview, ad_fb_iconview, list);
    }

    /**
     * AdMob requires the asset views inside a UnifiedNativeAdView, so the inflated frame is moved
     * into a new one that is then added to ad_rootLayout.
     */
    private void initAdMobViews(Context context, UnifiedNativeAd nativeContentAd){
        initView(context, false);
        int inner_ad_show_times = SharedPref.getInt(context, "INNER_AD_SHOW_TIMES", 0);
        inner_ad_show_times++;
        SharedPref.setInt(context, "INNER_AD_SHOW_TIMES", inner_ad_show_times);
        ad_image.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        if (ad_title != null) {
            ad_title.setText(nativeContentAd.getHeadline());
        }

        if (ad_desc != null) {
            ad_desc.setText(nativeContentAd.getBody());
        }
        if (ad_open != null){
            ad_open.setText( nativeContentAd.getCallToAction());
        }

        // The icon is replaced only when AdMob supplies a drawable; otherwise the layout's own
        // image stays.
        if (ad_icon != null && nativeContentAd.getIcon() != null) {
            if ( nativeContentAd.getIcon().getDrawable() != null){
                ad_icon.setImageDrawable(nativeContentAd.getIcon().getDrawable());
            }

        }

        adView.setMediaView(ad_image);
        adView.setIconView(ad_icon);
        adView.setHeadlineView(ad_title);
        adView.setBodyView(ad_desc);
        adView.setCallToActionView(ad_open);
        // A view can have only one parent, so the frame is detached first. The cast requires the
        // parent to be a FrameLayout, and removeAllViews also drops any siblings.
        if (null != ad_frameLayout.getParent()) {
            ((FrameLayout) ad_frameLayout.getParent()).removeAllViews();
        }
        adView.addView(ad_frameLayout);
        // Set after the asset views are registered so AdMob binds clicks and impressions to them.
        adView.setNativeAd(nativeContentAd);
        ad_rootLayout.addView(adView);

    }

    /**
     * Initializes the proxy first when needed. An init error only logs and reports, leaving the
     * status LOADING until the 10 s stale check in showInnerAd resets it.
     */
    private void loadAdtAd(final Context context) {
        if (TSAdProxy.getInstance().isInited()) {
            realLoadAdtAd(context);
        }
        else {
            TSAdProxy.getInstance().init(context, new TSProxyCallBack() {
                @Override
                public void onSuccess() {
                    realLoadAdtAd(context);
                }

                @Override
                public void onError(String error) {
                    OtherUtil.LogErr("load adt inner ad init error:", error);
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("code", error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DotUtil.sendEventWithExtra(inner_ad_load_error_adt, jsonObj);
                }
            });
        }

    }

    /**
     * Clears the previous info so showInnerAd cannot show a stale adt ad.
     */
    private void realLoadAdtAd(final Context context){
        mAdtAdInfo = null;
        mAdtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(context, mPlacementIdBean.getAdtId());
        mAdtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                // A ready callback with null info changes nothing and leaves the status LOADING.
                if (null != adInfo) {
                    mAdtAdInfo = adInfo;
                    mStatus = AdEnums.AD_STATUS_READY;
                    OtherUtil.LogErr("load adt inner ad ready");
                    DotUtil.sendEvent(inner_ad_loaded_adt);
                    if (!m_isPreload) {
                        showAdDialog(context, 2);
                    }
                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {

            }

            @Override
            public void onADFail(String s) {
                // A failure returns the status to DEFAULT with no fallback to another network.
                mStatus = AdEnums.AD_STATUS_DEFAULT;
                OtherUtil.LogErr("load adt inner ad failed:",s );
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(inner_ad_load_error_adt, jsonObj);

            }
        });
        OtherUtil.LogErr("start load adt inner" ,mPlacementIdBean.getAdtId());
        DotUtil.sendEvent(inner_ad_request_adt);
        mAdtNativeAd.loadAd(context);
    }

    /**
     * Same show counting and frame reparenting as the AdMob path, using the adt NativeAdView as
     * wrapper.
     */
    private void initAdtView(Context context, AdInfo adInfo){
        initView(context, false);
        int inner_ad_show_times = SharedPref.getInt(context, "INNER_AD_SHOW_TIMES", 0);
        inner_ad_show_times++;
        SharedPref.setInt(context, "INNER_AD_SHOW_TIMES", inner_ad_show_times);
        ad_adt_medaview.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);

        NativeAdView nativeAdView = new NativeAdView(context);

        // Picasso fetches the icon asynchronously, so it may appear after the dialog is shown.
        Picasso.with(context).load(adInfo.getIconUrl()).into(ad_icon);
        ad_title.setText(adInfo.getTitle());
        ad_desc.setText(adInfo.getDesc());
        ad_open.setText(adInfo.getCallToActionText());

        List<View> list = new ArrayList<>();
        // Same clickable-view rules as the Facebook path, with ad_icon and the adt media view in
        // place of the Facebook views.
        if (!mPlacementIdBean.getPAction()) {
            if (mPlacementIdBean.getTitleClickable()) {
                list.add(ad_title);
            }
            if (mPlacementIdBean.getDescClickable()) {
                list.add(ad_desc);
            }
            if (mPlacementIdBean.getPIconClickable()) {
                list.add(ad_icon);
            }
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
                list.add(ad_adt_medaview);
            }
        }
        else if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) {
            list.add(ad_adt_medaview);
        }
        list.add(ad_open);
        if (null != ad_frameLayout.getParent()) {
            ((FrameLayout) ad_frameLayout.getParent()).removeAllViews();
        }
        nativeAdView.addView(ad_frameLayout);
        // Registers the clickable list and the media view with the loaded adt ad.
        nativeAdView.setCallToActionViews(mAdtNativeAd, ad_adt_medaview, list);
        ad_rootLayout.addView(nativeAdView);
    }

    /**
     * type is 0 for Facebook, 1 for AdMob, 2 for adt. The context must be an Activity. Any other
     * context is dropped like a finishing one, without a reload.
     */
    private void showAdDialog(Context context, int type){
        try {
            // No dialog may be shown over a finishing activity, or without one. The loaded ad is
            // dropped and the network rotation restarts.
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                m_loadAdmobCount = 0;
                popViewDismiss();
                return;
            }
            // SHOWING is set before building views so showInnerAd stays idle during the show.
            mStatus = AdEnums.AD_STATUS_SHOWING;
            if (type == 0) {
                initFbAdViews(context);
            }
            else if (type == 1){
                initAdMobViews(context, m_NativeContentAd);
            }
            else if (type == 2) {
                initAdtView(context, mAdtAdInfo);
            }
            if (null == mPopDialog) {
                m_loadAdmobCount = 0;
                popViewDismiss();
                return;
            }
            // Starts the close and back countdowns. The label countdown begins one second later,
            // and close is made unclickable again until message 0 enables it.
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessage(1);
            mCloseTime = 3;
            if (null != ad_close) {
                ad_close.setClickable(false);
            }
            handler.sendEmptyMessageDelayed(2, 1000);


            mPopDialog.show();
            OtherUtil.LogErr("show inner ad ");
            DotUtil.sendEvent(inner_ad_show);

        }
        catch (Exception e){
            // Any failure while building or showing drops the ad, resets the rotation and reports
            // the messages, then starts a fresh load that shows as soon as it arrives.
            e.printStackTrace();
            m_loadAdmobCount = 0;
            popViewDismiss();
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("error", e.getMessage());
                jsonObj.put("error_local", e.getLocalizedMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            OtherUtil.LogErr("show inner ad error: " + e.getMessage());
            DotUtil.sendEventWithExtra(inner_ad_show_error, jsonObj);

            preLoadAd(context, false);
        }
    }
}
