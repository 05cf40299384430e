/*
 * Loads one native ad from Facebook, AdMob or the adt SDK, binds it into an inflated layout, and
 * starts TSInnerNativeActivity to show it. showInnerAd is the entry point. It either sends some
 * shows to a video or interstitial ad through TSAdProxy, shows an ad that is already loaded, or
 * calls preLoadAd to pick ids and a network. Each network's load callback binds views through
 * initView and its init*View method, marks the ad ready and calls showAdDialog unless the load was
 * a preload. The singleton shares its status, placement bean, current views and ad objects across
 * all these callbacks. showInnerAd must run first, because it sets the placement bean that
 * preLoadAd, initView and popViewDismiss read.
 */
package com.dalnevan.ads.sdk.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.MediaView;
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

public class TSInnerNativeAdView {
    /**
     * Root of the most recently inflated layout; initView replaces it on every bind and getAdView
     * hands it out.
     */
    private View ad_view;
    private NativeAdLayout ad_fb_layout;
    private FrameLayout ad_frameLayout;
    private FrameLayout ad_rootLayout;
    private ImageView ad_icon;
    private com.google.android.gms.ads.formats.MediaView ad_image;
    private TextView ad_title;
    private TextView ad_desc;
    private TextView ad_open;
    private TextView ad_close;
    private com.facebook.ads.MediaView ad_fb_mediaview;
    private AdIconView ad_fb_iconview;
    private TextView ad_sponsored;
    private TextView ad_social;
    private LinearLayout ad_choices_container;
    private MediaView ad_adt_medaview;
    private Activity mActivity;

    private TSPlacementIdBean mPlacementIdBean;
    private NativeAd m_NativeAd;
    private Context mContext;

    /**
     * Lazily created shared instance; every load, show and dismiss works on this one object's
     * state.
     */
    private static TSInnerNativeAdView s_Inner_native_adview;
    /**
     * Event names sent through DotUtil: one request, loaded and error event per network, plus show
     * and show-error events.
     */
    private final String inner_ad_request_fb = "inner_ad_request_fb";
    private final String inner_ad_loaded_fb = "inner_ad_loaded_fb";
    private final String inner_ad_load_error_fb = "inner_ad_load_error_fb";
    private final String inner_ad_request_admob = "inner_ad_request_admob";
    private final String inner_ad_loaded_admob = "inner_ad_loaded_admob";
    private final String inner_ad_load_error_admob = "inner_ad_load_error_admob";
    private final String inner_ad_request_adt = "inner_ad_request_adt";
    private final String inner_ad_loaded_adt = "inner_ad_loaded_adt";
    private final String inner_ad_load_error_adt = "inner_ad_load_error_adt";
    private final String inner_ad_show = "inner_ad_show";
    private final String inner_ad_show_error = "inner_ad_show_error";
    /**
     * Read by the load callbacks: when true, a freshly loaded ad is kept ready for the next
     * showInnerAd instead of being shown at once.
     */
    private boolean m_isPreload = false;
    // 0 idle, 2 loading, 3 loaded, 4 showing
    private int mStatus = AdEnums.AD_STATUS_DEFAULT;
    /**
     * The Facebook id sits at index 0 and the AdMob id at index 1; a length of 1 means there is no
     * AdMob fallback.
     */
    private String m_plcaementId[] = new String[2];
    /**
     * mCloseIconTime and mBackKeyTime are counted in 100 ms handler ticks, so 25 ticks give a 2500
     * ms delay.
     */
    private int mCloseIconTime = 0;
    private int mBackKeyTime = 0;
    /**
     * Seconds left on the visible close countdown; showAdDialog resets it to 3 for each show.
     */
    private int mCloseTime = 3;

    public static TSInnerNativeAdView getInstance() {
        if (s_Inner_native_adview == null)
            s_Inner_native_adview = new TSInnerNativeAdView();
        return s_Inner_native_adview;
    }

    /**
     * The adt ad currently loaded, if any; popViewDismiss destroys it and clears the reference.
     */
    private com.aiming.mdt.sdk.ad.nativead.NativeAd mAdtNativeAd = null;

    public View getAdView() {
        return ad_view;
    }

    /**
     * popViewDismiss finishes this activity, so it should be the one showing the ad.
     */
    public void setAdActivity(Activity ac) {
        this.mActivity = ac;
    }

    /**
     * Ends a show. Resets the status to idle, destroys both network ad objects and finishes the ad
     * activity. It is called on a close click, on any ad click and on a show failure, and it
     * starts a new preload when the placement enables preloading.
     */
    public void popViewDismiss() {
        mStatus = AdEnums.AD_STATUS_DEFAULT;
        if (m_NativeAd != null) {
            m_NativeAd.destroy();
            m_NativeAd = null;
        }
        if (mAdtNativeAd != null && mContext != null) {
            mAdtNativeAd.destroy(mContext);
            mAdtNativeAd = null;
        }
        if (this.mActivity != null) {
            this.mActivity.finish();
        }
        // The preload flag keeps the next ad from popping up by itself; it waits for the next
        // showInnerAd call.
        if (mPlacementIdBean.getUsePreload())
            preLoadAd(mContext, true);
    }

    /**
     * Inflates a fresh layout for each bind. The Facebook layout has a NativeAdLayout root that
     * the AdOptionsView needs, and the other layout serves both AdMob and adt.
     */
    public void initView(Context context, boolean isFbAd) {
        // Integer division turns placement values into 100 ms ticks, so 2500 becomes 25 and 150
        // becomes 1, dropping the remainder.
        mCloseIconTime = mPlacementIdBean.getPTime() / 100;
        mBackKeyTime = mPlacementIdBean.getPBack_Time() / 100;
        if (isFbAd) {
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_inner_popview_fb"), null);
            ad_fb_layout = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_popview_ad_fb_root"));
        } else {
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_inner_popview"), null);
        }
        ad_rootLayout = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_popview_ad_root"));
        ad_frameLayout = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_popview_ad_fl"));
        ad_icon = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_icon"));
        ad_image = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_image"));
        ad_title = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_title"));
        ad_desc = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_desc"));
        ad_open = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_open"));
        ad_close = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_close"));
        ad_adt_medaview = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_mediaview"));
        ad_fb_mediaview = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_fb_mediaview"));
        ad_fb_iconview = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_fb_icon"));
        ad_sponsored = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_sponsored"));
        ad_social = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_social"));
        ad_choices_container = ad_view.findViewById(TSResourceUtil.getId(context, "cdts_ad_fb_choices_container"));


        // Big placements enlarge the close button to a 35 dp square.
        if (mPlacementIdBean.getPBig()) {
            ViewGroup.LayoutParams params = ad_close.getLayoutParams();
            params.height = DeviceUtil.dpTopx(context, 35);
            params.width = DeviceUtil.dpTopx(context, 35);
            ad_close.setLayoutParams(params);
        }

        // The close button starts disabled; handler message 0 enables it once mCloseIconTime ticks
        // have run out.
        ad_close.setClickable(false);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popViewDismiss();
            }
        });
    }

    /**
     * Synchronized, so two concurrent calls cannot both get past the status check and start
     * parallel loads.
     */
    public synchronized void showInnerAd(Context context) {
        if (!NetUtils.isNetworkConnected(context)) {
            OtherUtil.LogErr("show inner ad no network");
            return;
        }
        // a load that has been pending for 10 seconds is treated as stale
        if (mStatus == AdEnums.AD_STATUS_LOADING && (System.currentTimeMillis() - SharedPref.getLong(context, "loadInnerAd", 0) >= 10000)) {
            mStatus = AdEnums.AD_STATUS_DEFAULT;
        }

        // A load in flight or an ad on screen makes this call a no-op.
        if (mStatus == AdEnums.AD_STATUS_LOADING || mStatus == AdEnums.AD_STATUS_SHOWING)
            return;
        mContext = context;
        // The placement bean is always looked up by the first configured Facebook id, whatever id
        // is loaded later.
        String[] fb_load_ids = AdConfig.s_fb_inner_ad_id.split(",");
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(fb_load_ids[0]);
        // INNER_AD_SHOW_TIMES grows by one on each native bind and each redirected show. With a
        // video interval of 5, a count of 5 shows a video and moves it to 6. The video check comes
        // first, so with intervals 3 and 5 a count of 15 picks video.
        int AdNumber = SharedPref.getInt(context, "INNER_AD_SHOW_TIMES", 0);
        if (AdNumber > 0 && mPlacementIdBean.getPVideoInvalTime() > 0 && AdNumber % mPlacementIdBean.getPVideoInvalTime() == 0) {
            OtherUtil.LogErr("show inner video");
            TSAdProxy.getInstance().showVideoAd(context);
            AdNumber++;
            SharedPref.setInt(context, "INNER_AD_SHOW_TIMES", AdNumber);
        } else if (AdNumber > 0 && mPlacementIdBean.getPInstlInvalTime() > 0 && AdNumber % mPlacementIdBean.getPInstlInvalTime() == 0) {
            OtherUtil.LogErr("show interstitial ad");
            TSAdProxy.getInstance().showInterstitialAd(context);
            AdNumber++;
            SharedPref.setInt(context, "INNER_AD_SHOW_TIMES", AdNumber);
        } else {
            OtherUtil.LogErr("start show inner ad ");
            // A preloaded ad is shown at once. Otherwise a load starts with the preload flag off,
            // so the ad shows when it arrives.
            if (mStatus == AdEnums.AD_STATUS_READY) {
                showAdDialog(context);
            } else {
                preLoadAd(context, false);
            }
        }
    }

    /**
     * Chooses the ids and the network and starts one load. The result is either shown on arrival
     * or, with isPreLoadAd true, held as ready.
     */
    public void preLoadAd(Context context, boolean isPreLoadAd) {
        if (!NetUtils.isNetworkConnected(context)) {
            OtherUtil.LogErr("show inner ad no network");
            return;
        }
        if (context == null) {
            OtherUtil.LogErr("Context is null");
            return;
        }
        this.mContext = context;
        int AdNumber = SharedPref.getInt(context, "INNER_AD_SHOW_TIMES", 0);
        // The placement's screen cap: once the shared counter, which also counts redirected video
        // and interstitial shows, reaches getScreenNum, no further native ads load.
        if (AdNumber >= mPlacementIdBean.getScreenNum())
            return;
        // An empty placement uses both configured ids. Otherwise only the Facebook slot is
        // replaced, and there is an AdMob slot, filled from config, only when a second id exists.
        if (mPlacementIdBean.getPlaceMent().equalsIgnoreCase("")) {
            m_plcaementId = AdConfig.s_fb_inner_ad_id.split(",");
        } else {
            m_plcaementId = new String[AdConfig.s_fb_inner_ad_id.split(",").length > 1 ? 2 : 1];
            m_plcaementId[0] = mPlacementIdBean.getPlaceMent();
            if (AdConfig.s_fb_inner_ad_id.split(",").length > 1)
                m_plcaementId[1] = AdConfig.s_fb_inner_ad_id.split(",")[1];
        }

        // This counter picks the network. At 0 Facebook is tried first. At 1 the next load goes
        // straight to AdMob, or to Facebook when there is no AdMob id. Reaching 2 resets it, so
        // the order after two AdMob attempts in a row goes back to Facebook. A Facebook success
        // also resets it.
        if (m_loadAdmobCount >= 2) {
            m_loadAdmobCount = 0;
        }

        // The status and timestamp are written before the request, so showInnerAd can discard a
        // load that has hung for 10 seconds.
        mStatus = AdEnums.AD_STATUS_LOADING;
        SharedPref.setLong(context, "loadInnerAd", System.currentTimeMillis());
        // With adt enabled, every load goes to adt, and the Facebook/AdMob ids and counter are not
        // used.
        if (!AdConfig.s_open_adt) {
            if (m_loadAdmobCount == 0 || m_plcaementId.length < 2) {
                loadFbAd(context);
            } else {
                if (m_plcaementId.length == 2)
                    loadAdmob(context);
            }
        } else {
            loadAdtAd(context);
        }


        m_isPreload = isPreLoadAd;
    }

    /**
     * Creates a new Facebook NativeAd for each load and replaces the field, so popViewDismiss only
     * destroys the latest one.
     */
    private void loadFbAd(final Context context) {
        m_NativeAd = new NativeAd(context, m_plcaementId[0]);
        m_NativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                OtherUtil.LogErr("load inner ad error:" + adError.getErrorCode() + " msg:" + adError.getErrorMessage());
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", adError.getErrorCode());
                    jsonObj.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(inner_ad_load_error_fb, jsonObj);

                // A Facebook failure falls back to AdMob within the same request when a second id
                // exists; loadAdmob then raises m_loadAdmobCount.
                if (m_plcaementId.length == 2)
                    loadAdmob(context);
                else
                    mStatus = AdEnums.AD_STATUS_DEFAULT;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                OtherUtil.LogErr("load inner ad ready:" + m_plcaementId[0]);
                DotUtil.sendEvent(inner_ad_loaded_fb);
                // A Facebook success resets the alternation, so the next load tries Facebook first
                // again.
                m_loadAdmobCount = 0;
                // Views are bound and the status set to ready before showing, so showAdDialog
                // launches an activity with a complete ad_view.
                initFbAdViews(context);
                mStatus = AdEnums.AD_STATUS_READY;
                if (!m_isPreload)
                    showAdDialog(context);
            }

            @Override
            public void onAdClicked(Ad ad) {
                popViewDismiss();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        OtherUtil.LogErr("loading inner ad:", m_plcaementId[0]);
        DotUtil.sendEvent(inner_ad_request_fb);
        // MediaCacheFlag.ALL asks the Facebook SDK to cache the ad's media as part of the load.
        m_NativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Counts AdMob attempts since the last reset. preLoadAd reads it to choose the network, and
     * Facebook success or a show error sets it back to 0.
     */
    private int m_loadAdmobCount = 0;

    private void loadAdmob(final Context context) {
        // The count goes up at request time, before the result is known, so failed AdMob loads
        // also move the alternation forward.
        m_loadAdmobCount++;

        AdLoader adLoader = new AdLoader.Builder(context, m_plcaementId[1])
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        OtherUtil.LogErr("load inner ad ready:" + m_plcaementId[1]);
                        DotUtil.sendEvent(inner_ad_loaded_admob);
                        // Unlike the Facebook path, the status turns ready before the views are
                        // bound.
                        mStatus = AdEnums.AD_STATUS_READY;
                        initAdMobViews(context, unifiedNativeAd);
                        if (!m_isPreload)
                            showAdDialog(context);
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
                        // An AdMob failure has no further fallback, so the status returns to idle
                        // and the next showInnerAd starts over.
                        mStatus = AdEnums.AD_STATUS_DEFAULT;
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClicked() {
                        popViewDismiss();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        OtherUtil.LogErr("start load inner ad:", m_plcaementId[1]);
        DotUtil.sendEvent(inner_ad_request_admob);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds a loaded Facebook ad. Inflates the Facebook layout, counts the show, fills the text
     * views and registers which views react to clicks.
     */
    private void initFbAdViews(Context context) {
        initView(context, true);
        int AdNumber = SharedPref.getInt(context, "INNER_AD_SHOW_TIMES", 0);
        AdNumber++;
        SharedPref.setInt(context, "INNER_AD_SHOW_TIMES", AdNumber);

        ad_title.setText(m_NativeAd.getAdvertiserName());
        ad_desc.setText(m_NativeAd.getAdBodyText());
        ad_open.setVisibility(m_NativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        ad_open.setText(m_NativeAd.getAdCallToAction());
        ad_sponsored.setText(m_NativeAd.getSponsoredTranslation());
        ad_social.setText(m_NativeAd.getAdSocialContext());
        ad_fb_mediaview.setVisibility(View.VISIBLE);
        ad_fb_iconview.setVisibility(View.VISIBLE);

        // The options view is built with the Facebook layout root, and the container is cleared
        // first so repeated binds never stack two of them.
        AdOptionsView adOptionsView = new AdOptionsView(mContext, m_NativeAd, ad_fb_layout);
        ad_choices_container.removeAllViews();
        ad_choices_container.addView(adOptionsView, 0);

        // When getPAction is false, the title, description and icon join according to their flags
        // and the media view according to the cover-rate roll. When it is true, only the media
        // roll applies. The call-to-action button is always clickable.
        List<View> clickableViews = new ArrayList<>();
        if (!mPlacementIdBean.getPAction()) {
            if (mPlacementIdBean.getTitleClickable()) {
                clickableViews.add(ad_title);
            }
            if (mPlacementIdBean.getDescClickable()) {
                clickableViews.add(ad_desc);
            }
            // getCanClickable is evaluated once per bind, so whether the media view is clickable
            // can differ from one ad to the next.
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                clickableViews.add(ad_fb_mediaview);
            if (mPlacementIdBean.getPIconClickable())
                clickableViews.add(ad_fb_iconview);
        } else {
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                clickableViews.add(ad_fb_mediaview);
        }
        clickableViews.add(ad_open);
        // Hands the whole ad view, media view, icon view and clickable list to the Facebook SDK,
        // which then tracks impressions and clicks on them.
        m_NativeAd.registerViewForInteraction(ad_view,
                ad_fb_mediaview,
                ad_fb_iconview,
                clickableViews);
    }

    /**
     * Binds a loaded AdMob ad. Inflates the shared layout, counts the show, fills the texts and
     * icon, and wraps the content in a UnifiedNativeAdView.
     */
    private void initAdMobViews(Context context, UnifiedNativeAd mAd) {
        initView(context, false);
        int AdNumber = SharedPref.getInt(context, "INNER_AD_SHOW_TIMES", 0);
        AdNumber++;
        SharedPref.setInt(context, "INNER_AD_SHOW_TIMES", AdNumber);

        ad_image.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        if (ad_title != null)
            ad_title.setText(mAd.getHeadline());
        if (ad_desc != null)
            ad_desc.setText(mAd.getBody());
        if (ad_open != null)
            ad_open.setText(mAd.getCallToAction());
        // The icon is only set when AdMob supplied a drawable; otherwise the icon view keeps its
        // layout default.
        if (ad_icon != null && mAd.getIcon() != null && mAd.getIcon().getDrawable() != null)
            ad_icon.setImageDrawable(mAd.getIcon().getDrawable());

        // Registering each asset view tells the AdMob SDK which views carry which assets for
        // tracking and clicks.
        adView.setMediaView(ad_image);
        adView.setIconView(ad_icon);
        adView.setHeadlineView(ad_title);
        adView.setBodyView(ad_desc);
        adView.setCallToActionView(ad_open);
        // A view can only have one parent, so the content frame is detached by clearing its
        // inflated parent before it moves under the ad view.
        if (ad_frameLayout.getParent() != null)
            ((FrameLayout) ad_frameLayout.getParent()).removeAllViews();
        adView.addView(ad_frameLayout);
        // setNativeAd follows the asset registrations so the SDK sees all the asset views when the
        // ad is attached.
        adView.setNativeAd(mAd);
        ad_rootLayout.addView(adView);
    }


    /**
     * Initializes TSAdProxy first when needed and loads only from its success callback. An init
     * error is only logged and reported.
     */
    private void loadAdtAd(Context context){
        if(TSAdProxy.getInstance().isInited()){
            realLoadAdtAd(context);
        }else{
            TSAdProxy.getInstance().init(context, new TSProxyCallBack() {
                @Override
                public void onSuccess() {
                    realLoadAdtAd(context);
                }

                @Override
                public void onError(String err) {
                    OtherUtil.LogErr("load adt inner ad init error:",err);
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("code", err);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DotUtil.sendEventWithExtra(inner_ad_load_error_adt, jsonObj);
                }
            });
        }
    }

    private void realLoadAdtAd(final Context context){
        // The adt load uses the placement bean's own adt id, not the m_plcaementId array.
        mAdtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(context, mPlacementIdBean.getAdtId());
        mAdtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                // A ready callback with a null AdInfo is ignored, leaving the status unchanged.
                if (adInfo != null) {
                    OtherUtil.LogErr("load adt inner ad ready");
                    DotUtil.sendEvent(inner_ad_loaded_adt);
                    mStatus = AdEnums.AD_STATUS_READY;
                    initAdtView(context, adInfo);
                    if (!m_isPreload)
                        showAdDialog(context);
                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {
                popViewDismiss();
            }

            @Override
            public void onADFail(String s) {
                mStatus = AdEnums.AD_STATUS_DEFAULT;
                OtherUtil.LogErr("load adt instl ad failed:", s);
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(inner_ad_load_error_adt, jsonObj);
            }
        });
        OtherUtil.LogErr("start load adt inner", mPlacementIdBean.getAdtId());
        DotUtil.sendEvent(inner_ad_request_adt);
        mAdtNativeAd.loadAd(context);
    }

    /**
     * Binds a loaded adt ad. It works like the AdMob bind, but the icon comes from a URL and the
     * clickable views follow the Facebook rules.
     */
    private void initAdtView(Context context, AdInfo mAdInfo) {
        initView(context, false);
        int AdNumber = SharedPref.getInt(context, "INNER_AD_SHOW_TIMES", 0);
        AdNumber++;
        SharedPref.setInt(context, "INNER_AD_SHOW_TIMES", AdNumber);

        ad_adt_medaview.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);

        NativeAdView adView = new NativeAdView(context);
        // Picasso fetches the icon in the background and fills ad_icon when it arrives, possibly
        // after the popup is already showing.
        Picasso.with(context).load(mAdInfo.getIconUrl()).into(ad_icon);
        ad_title.setText(mAdInfo.getTitle());
        ad_desc.setText(mAdInfo.getDesc());
        ad_open.setText(mAdInfo.getCallToActionText());
        List<View> clickableViews = new ArrayList<>();
        if (!mPlacementIdBean.getPAction()) {
            if (mPlacementIdBean.getTitleClickable())
                clickableViews.add(ad_title);
            if (mPlacementIdBean.getDescClickable())
                clickableViews.add(ad_desc);

            if (mPlacementIdBean.getPIconClickable())
                clickableViews.add(ad_icon);

            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                clickableViews.add(ad_adt_medaview);

        } else {
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                clickableViews.add(ad_adt_medaview);
        }
        clickableViews.add(ad_open);
        // Same re-parenting as the AdMob path: the frame must leave its inflated parent before
        // NativeAdView can hold it.
        if (ad_frameLayout.getParent() != null)
            ((FrameLayout) ad_frameLayout.getParent()).removeAllViews();
        adView.addView(ad_frameLayout);
        // Registers the adt ad with its media view and clickable list, so clicks reach onADClick
        // and dismiss the popup.
        adView.setCallToActionViews(mAdtNativeAd, ad_adt_medaview, clickableViews);
        ad_rootLayout.addView(adView);
    }


    /**
     * Marks the ad as showing, starts the three handler timers and launches the activity. Any
     * exception here is reported and leads to cleanup and a reload.
     */
    private void showAdDialog(Context context) {
        try {
            // Only an Activity can be finishing. Another context starts the ad activity in a new
            // task.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                popViewDismiss();
            } else {
                mStatus = AdEnums.AD_STATUS_SHOWING;
                // Messages 0 and 1 start their 100 ms tick loops right away; message 2 starts the
                // one-second countdown after one second.
                handler.sendEmptyMessage(0);
                handler.sendEmptyMessage(1);
                // The countdown and the close lock are reset here so a second show does not
                // inherit the previous show's finished timers.
                mCloseTime = 3;
                if (ad_close != null)
                    ad_close.setClickable(false);
                handler.sendEmptyMessageDelayed(2, 1000);
                Intent intent = new Intent(context, TSInnerNativeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                OtherUtil.LogErr("show inner ad ");
                DotUtil.sendEvent(inner_ad_show);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting the alternation makes the retry start with Facebook.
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
            // popViewDismiss has already started a preload when the placement uses preloading.
            if (mStatus != AdEnums.AD_STATUS_LOADING)
                preLoadAd(context, false);
        }
    }

    // 0: close button unlock delay, 1: back key delay, 2: close countdown text
    Handler handler = new Handler() {
        // Each message type re-posts itself until its counter runs out, so one sendEmptyMessage
        // starts a complete countdown.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // With 25 ticks the close button becomes clickable after 25 re-posts, about 2.5
                // seconds after the show starts.
                if (mCloseIconTime <= 0) {
                    ad_close.setClickable(true);
                } else {
                    mCloseIconTime--;
                    handler.sendEmptyMessageDelayed(0, 100);
                }
            } else if (msg.what == 1) {
                // Message 1 only counts mBackKeyTime down to 0 and has no other effect in this
                // class.
                if (mBackKeyTime <= 0) {
                    mBackKeyTime = 0;
                } else {
                    mBackKeyTime--;
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            } else if (msg.what == 2) {
                // Starting from 3, the button reads 2 after one second and 1 after two. At three
                // seconds the text is cleared and the close drawable is shown.
                mCloseTime--;
                if (mCloseTime <= 0) {
                    if (ad_close != null && mContext != null) {
                        try {
                            ad_close.setText("");
                            ad_close.setBackgroundResource(TSResourceUtil.getDrawable(mContext, "cdts_ad_close"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Removes any queued countdown messages so an overlapping countdown cannot
                    // restart the text after the icon is shown.
                    handler.removeMessages(2);
                } else {
                    if (ad_close != null)
                        ad_close.setText("" + mCloseTime);
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };
}
