/*
 * Shows a single process-wide interstitial built from a native ad. The ad is loaded from Facebook
 * Audience Network with an AdMob fallback, or from the adt network when AdConfig.s_open_adt is
 * set. ShowPopViewAd is the entry point: every so many calls it hands the turn to a video or
 * interstitial ad through TSAdProxy; otherwise it shows an ad that is already ready, or starts a
 * load that shows the ad when it arrives. Each load callback inflates the layout through initView,
 * binds it with a per-network binder, marks mStatus ready and reaches showAdDialog, which starts
 * TSInstlNativeActivity and the countdowns on the shared handler. popViewDismiss destroys the ads,
 * finishes the activity given to setAdActivity and may preload the next ad.
 */
package com.dalnevan.ads.sdk.Views;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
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
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TSInstlNativeAdView {

    /**
     * Created lazily by getInstance; every caller shares the fields below.
     */
    private static TSInstlNativeAdView s_tsInterstitialAd;
    /**
     * Loaded Facebook and AdMob ads, kept so popViewDismiss can destroy them.
     */
    private NativeAd mNativeAd;
    private UnifiedNativeAd mAdmobNativeAd;
    /**
     * Hosting activity, set through setAdActivity and finished by popViewDismiss.
     */
    private Activity mActivity;
    private AdIconView ad_fb_iconview;
    private TextView ad_title;
    private FrameLayout ad_rootLayout;
    private FrameLayout ad_frameLayout;
    private TextView ad_desc;
    private TextView ad_open;
    private TextView ad_close;
    private MediaView ad_adt_medaview;
    private ImageView ad_icon;
    private com.google.android.gms.ads.formats.MediaView ad_image;
    private TextView ad_social;
    private TextView ad_sponsored;
    private LinearLayout ad_choices_container;
    /**
     * Event names reported through DotUtil, one set for each network and stage.
     */
    private final String instl_ad_request_fb = "instl_ad_request_fb";
    private final String instl_ad_loaded_fb = "instl_ad_loaded_fb";
    private final String instl_ad_load_error_fb = "instl_ad_load_error_fb";

    private final String instl_ad_request_admob = "instl_ad_request_admob";
    private final String instl_ad_loaded_admob = "instl_ad_loaded_admob";
    private final String instl_ad_load_error_admob = "instl_ad_load_error_admob";

    private final String instl_ad_request_adt = "instl_ad_request_adt";
    private final String instl_ad_loaded_adt = "instl_ad_loaded_adt";
    private final String instl_ad_load_error_adt = "instl_ad_load_error_adt";

    private final String instl_ad_show = "instl_ad_show";
    private final String instl_ad_show_error = "instl_ad_show_error";
    /**
     * Root of the most recently inflated layout; each initView call replaces it along with every
     * view field.
     */
    private View ad_view = null;
    private NativeAdLayout ad_fb_layout;
    private com.facebook.ads.MediaView ad_fb_mediaview;

    /**
     * When true, a loaded ad stays ready instead of being shown at once.
     */
    private boolean mIsPreLoadAd = false;
    /**
     * Reentry guard for ShowPopViewAd; it is set at the top and cleared again on each way out.
     */
    private boolean mIsPerpareLoad = false;

    /**
     * Both values are counts of 100 ms handler ticks, derived in initView from the placement's
     * times.
     */
    private int mCloseIconTime = 0;
    private int mBackKeyTime = 0;

    /**
     * Builds the shared instance on the first call and returns it afterwards.
     */
    public static TSInstlNativeAdView getInstance() {

        if (s_tsInterstitialAd == null) {
            s_tsInterstitialAd = new TSInstlNativeAdView();
        }

        return s_tsInterstitialAd;
    }

    /**
     * Seconds shown on the close button before it turns into the close icon; reset to 3 for each
     * show.
     */
    private int mCloseTime = 3;
    /**
     * Slot 0 holds the id used by loadFbAd and slot 1 the id used by loadAdmob; initPlacementIds
     * fills both.
     */
    private String[] m_plcaementId = new String[2];
    /* 0 idle, 2 loading, 3 ready, 4 showing */
    private int mStatus = AdEnums.AD_STATUS_DEFAULT;
    /**
     * Placement settings looked up by initPlacementIds; initView and popViewDismiss read them.
     */
    private TSPlacementIdBean mPlacementIdBean;

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * singleton. Message 0 enables the close button, 1 counts down the back-key time and 2 updates
     * the close label.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                // Each tick re-posts itself 100 ms later until the count reaches zero. For
                // example, 15 ticks make the button clickable after about 1.5 s.
                if(mCloseIconTime<=0){
                    try{
                        ad_close.setClickable(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    mCloseIconTime --;
                    handler.sendEmptyMessageDelayed(0,100);
                }
            }
            else if(msg.what == 1){
                // Only counted down to zero here; the value floors at 0.
                if(mBackKeyTime <= 0){
                    mBackKeyTime = 0;
                }else{
                    mBackKeyTime --;
                    handler.sendEmptyMessageDelayed(1,100);
                }
            }
            else if(msg.what == 2){
                // Runs once per second. Starting from 3, the label reads 2 at 1 s and 1 at 2 s,
                // and at 3 s the digits give way to the close drawable.
                mCloseTime --;
                if(mCloseTime <= 0) {

                    if(ad_close!=null&&mContext!=null) {
                        try {
                            // Clears the digits so only the background icon remains.
                            ad_close.setText("");
                            ad_close.setBackgroundResource(TSResourceUtil.getDrawable(mContext, "cdts_ad_close"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Drops any label tick that is still queued.
                    handler.removeMessages(2);
                }else{
                    if(ad_close!=null)
                        ad_close.setText(""+mCloseTime);
                    handler.sendEmptyMessageDelayed(2,1000);
                }
            }
        }
    };

    /**
     * Null until the first ad has been bound.
     */
    public View getAdView(){
        return ad_view;
    }

    public void setAdActivity(Activity activity){
        mActivity = activity;
    }

    public void popViewDismiss(){
        // Status goes back to idle first, so the preload at the end is not refused by the loading
        // or showing check.
        mStatus = AdEnums.AD_STATUS_DEFAULT;
        if(null != mNativeAd) {
            mNativeAd.destroy();
        }

        if(null != mAdtNativeAd&&null!=mContext)
        {
            mAdtNativeAd.destroy(mContext);
        }

        if(null != mAdmobNativeAd) {
            mAdmobNativeAd.destroy();
            mAdmobNativeAd = null;
        }

        // Drops the countdowns and a pending delayed dismiss of this ad, so they cannot run into
        // the next one.
        handler.removeCallbacksAndMessages(null);

        // Closes the activity that hosted the ad.
        if(null!=mActivity)
        {
            mActivity.finish();
        }

        // Preloads with isPreLoadAd true, so the next ad waits in the ready state instead of
        // appearing at once.
        if(mPlacementIdBean.getUsePreload())  preLoadAd(mContext, true);
    }

    /**
     * Every binder calls this on each load. The Facebook layout has a NativeAdLayout root, which
     * AdOptionsView needs. Views are found by resource name through TSResourceUtil.
     */
    public void initView(Context ctx, boolean isFbAd){

        // Treats the placement times as milliseconds. Integer division truncates, so 1550 gives 15
        // ticks.
        mCloseIconTime = mPlacementIdBean.getPTime() / 100;
        mBackKeyTime = mPlacementIdBean.getPBack_Time() / 100;
        OtherUtil.LogErr("back key time:"+mBackKeyTime);
        if(isFbAd) {
            ad_view = LayoutInflater.from(ctx).inflate(TSResourceUtil.getLayout(ctx, "cdts_popview_fb"), null);
            ad_fb_layout = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_popview_ad_fb_root"));
        }else {
            ad_view = LayoutInflater.from(ctx).inflate(TSResourceUtil.getLayout(ctx, "cdts_popview"), null);
        }

        ad_rootLayout = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_popview_ad_root"));
        ad_frameLayout = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_popview_ad_fl"));
        ad_icon = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_icon"));
        ad_image = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_image"));
        ad_title = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_title"));
        ad_desc = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_desc"));
        ad_open = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_open"));
        ad_close = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_close"));
        ad_adt_medaview = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_mediaview"));

        ad_fb_mediaview = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_fb_mediaview"));
        ad_fb_iconview = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_fb_icon"));
        ad_sponsored = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_sponsored"));
        ad_social = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_social"));

        ad_choices_container = ad_view.findViewById(TSResourceUtil.getId(ctx, "cdts_ad_fb_choices_container"));

        // Large placements get a 35 dp close target.
        if(mPlacementIdBean.getPBig()){
            ViewGroup.LayoutParams params = ad_close.getLayoutParams();

            params.height = DeviceUtil.dpTopx(ctx,35);
            params.width = DeviceUtil.dpTopx(ctx,35);
            ad_close.setLayoutParams(params);
        }

        // The close button starts out unclickable; handler message 0 enables it once
        // mCloseIconTime runs out.
        ad_close.setClickable(false);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popViewDismiss();
            }
        });

    }


    /**
     * Guarded by both the lock and mIsPerpareLoad, so overlapping calls return at once.
     */
    public synchronized void ShowPopViewAd(Context ctx){

        if(mIsPerpareLoad) return ;
        mIsPerpareLoad = true;
        // Without a network or a context, nothing loads and the state returns to idle.
        if(!NetUtils.isNetworkConnected(ctx) || null == ctx ) {
            OtherUtil.LogErr("instl no network or ctx is null");
            mStatus = AdEnums.AD_STATUS_DEFAULT;
            mIsPerpareLoad = false;
            return ;
        }

        // A load in progress or an ad on screen makes this call a no-op.
        if(mStatus==AdEnums.AD_STATUS_LOADING||mStatus==AdEnums.AD_STATUS_SHOWING){
            mIsPerpareLoad = false;
            return ;
        }

        initPlacementIds();


        OtherUtil.LogErr("show native ad times:"+mShowNativeAdTimes,"video times:"+mPlacementIdBean.getPVideoInvalTime());
        // Every Nth call goes to video, and every Mth call to an interstitial. Video is checked
        // first, so with N=4, M=6 and a count of 12, video wins. A count of 0 never diverts,
        // because the count must be above zero.
        if (mShowNativeAdTimes>0&&mPlacementIdBean.getPVideoInvalTime() > 0 && mShowNativeAdTimes % mPlacementIdBean.getPVideoInvalTime() == 0) {
            OtherUtil.LogErr("show inner video");
            TSAdProxy.getInstance().showVideoAd(ctx);
            // The count is raised here because no native show will raise it on this path.
            ++mShowNativeAdTimes;
            mIsPerpareLoad = false;
        } else if (mShowNativeAdTimes>0&&mPlacementIdBean.getPInstlInvalTime() > 0 && mShowNativeAdTimes % mPlacementIdBean.getPInstlInvalTime() == 0) {
            OtherUtil.LogErr("show interstitial ad");
            TSAdProxy.getInstance().showInterstitialAd(ctx);
            ++mShowNativeAdTimes;
            mIsPerpareLoad = false;

        } else  {
            mIsPerpareLoad = false;
            // A ready ad is shown now. Otherwise the load runs with isPreLoadAd false, so the ad
            // shows when it arrives.
            if(mStatus==AdEnums.AD_STATUS_READY) {
                OtherUtil.LogErr("show instl ad");
                showAdDialog(ctx);
            } else {
                OtherUtil.LogErr("preload instl ad");
                preLoadAd(ctx, false);
            }

        }
    }

    /**
     * Resets the strategy's current ids, then looks up the placement bean by the first id.
     */
    private void initPlacementIds() {

        TSAdStrategy.initInstlPId();
        String[] instlId = TSAdStrategy.getInstlCurPid();

        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(instlId[0]);
        // An empty placement keeps the strategy's ids as they are. Otherwise a fresh array takes
        // the placement in slot 0, and has a slot 1 only for the strategy's fallback id.
        if(mPlacementIdBean.getPlaceMent().equalsIgnoreCase("")) {
            m_plcaementId = instlId;
        }
        else {
            m_plcaementId = new String[instlId.length > 1 ? 2 : 1];
            m_plcaementId[0] = mPlacementIdBean.getPlaceMent();
            if(instlId.length > 1) m_plcaementId[1] = instlId[1];
        }
    }

    /* 首先需要传递Context与是否预加载广告 */
    private Context mContext;

    /**
     * Does nothing while loading or showing. It stores the context that popViewDismiss and
     * isTopActivity use later.
     */
    public synchronized void preLoadAd(Context ctx, boolean isPreLoadAd){
        if(mStatus == AdEnums.AD_STATUS_LOADING||mStatus==AdEnums.AD_STATUS_SHOWING){
           return ;
        }

        mContext = ctx;

        mIsPreLoadAd = isPreLoadAd;

        initPlacementIds();

        // m_loadAdmobCount rotates the starting network. At 0 Facebook is tried first, and at 1
        // AdMob is tried directly, or Facebook when there is no AdMob id. For example, Facebook
        // fails and AdMob fails (count 1), so the next load goes to AdMob (count 2), and the one
        // after resets to 0 and starts with Facebook.
        if (m_loadAdmobCount >= 2) {
            m_loadAdmobCount = 0;
        }

        // Marking the state as loading before the request makes concurrent calls bail out.
        mStatus = AdEnums.AD_STATUS_LOADING;

        if (!AdConfig.s_open_adt) {
            // Goes to Facebook when the count is 0 or there is only one id. With two ids and a
            // count of 1, the load goes straight to AdMob.
            if (0 == m_loadAdmobCount || m_plcaementId.length < 2)
                loadFbAd(ctx);
            else {
                if (m_plcaementId.length == 2) loadAdmob(ctx);
            }
        }else{
            // The adt path uses getAdtId instead of m_plcaementId.
            loadAdtAd(ctx);
        }
    }

    /**
     * Number of native shows. realShowAdDialog and the rotation branches raise it; failed shows
     * lower it.
     */
    private int mShowNativeAdTimes = 0;

    private void loadFbAd(final Context ctx){
        // The Facebook ad is built on the application context.
        mNativeAd = new NativeAd(ctx.getApplicationContext(), m_plcaementId[0]);
        mNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                OtherUtil.LogErr("load instl media ok");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                OtherUtil.LogErr("load instl ad err code:",adError.getErrorCode()+" msg:"+adError.getErrorMessage());

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code",adError.getErrorCode());
                    jsonObj.put("msg",adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(instl_ad_load_error_fb, jsonObj);

                if(null!=mNativeAd)
                    mNativeAd.destroy();
                // Falls back to AdMob only when slot 1 exists; otherwise the chain ends idle.
                if (m_plcaementId.length == 2) loadAdmob(ctx);
                else mStatus = AdEnums.AD_STATUS_DEFAULT;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                OtherUtil.LogErr("load instl ad ready:"+m_plcaementId[0]);
                DotUtil.sendEvent(instl_ad_loaded_fb);
                // A Facebook success restarts the rotation, so the next load starts with Facebook.
                m_loadAdmobCount = 0;
                mStatus = AdEnums.AD_STATUS_READY;
                // Binds before showing. If the binder resets the status to idle, showAdDialog sees
                // that the ad is not ready and tears down.
                initFbAdViews(ctx);

                if (!mIsPreLoadAd) {
                    showAdDialog(ctx);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click dismisses the ad 2 s later through the shared handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popViewDismiss();
                    }
                },2000);

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        OtherUtil.LogErr("start load instl ad:", m_plcaementId[0]);
        DotUtil.sendEvent(instl_ad_request_fb);
        // ALL asks the SDK to cache media as well before onAdLoaded.
        mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Counts AdMob attempts since the last reset; preLoadAd resets it once it reaches 2.
     */
    private int m_loadAdmobCount = 0;

    private void loadAdmob(final Context ctx){

        // Raised before the request, so a failed attempt also moves the rotation along.
        m_loadAdmobCount ++;
        AdLoader adLoader = new AdLoader.Builder(ctx,m_plcaementId[1])
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        OtherUtil.LogErr("load instl ad ready:"+m_plcaementId[1]);
                        DotUtil.sendEvent(instl_ad_loaded_admob);
                        // The count is not reset on success. From 0, a Facebook failure and an
                        // AdMob success leave it at 1, so the next load goes straight to AdMob
                        // (2), and the one after that starts again with Facebook.
                        mStatus = AdEnums.AD_STATUS_READY;
                        mAdmobNativeAd = unifiedNativeAd;
                        initAdMobViews(ctx,unifiedNativeAd);

                        if(!mIsPreLoadAd)  {
                            showAdDialog(ctx);
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        OtherUtil.LogErr("load instl ad err code:",errorCode);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("code",errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DotUtil.sendEventWithExtra(instl_ad_load_error_admob, jsonObj);
                        // An AdMob failure ends the chain; no other network is tried.
                        mStatus = AdEnums.AD_STATUS_DEFAULT;
                    }

                    @Override
                    public void onAdClicked() {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popViewDismiss();
                            }
                        },2000);

                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        OtherUtil.LogErr("start load instl ad:", m_plcaementId[1]);
        DotUtil.sendEvent(instl_ad_request_admob);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the Facebook ad into a fresh Facebook layout and registers which views take clicks.
     */
    private void initFbAdViews(Context context){

        if(null==mNativeAd){
            OtherUtil.LogErr("null == mNativeAd");
            DotUtil.sendEvent("null == mNativeAd");
            mStatus = AdEnums.AD_STATUS_DEFAULT;
            return ;
        }

        this.initView(context,true);

        ad_frameLayout.setVisibility(View.VISIBLE);
        ad_fb_mediaview.setVisibility(View.VISIBLE);
        ad_fb_iconview.setVisibility(View.VISIBLE);

        ad_title.setText(mNativeAd.getAdvertiserName());
        ad_desc.setText(mNativeAd.getAdBodyText());
        ad_open.setVisibility(mNativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
        ad_open.setText(mNativeAd.getAdCallToAction());
        ad_sponsored.setText(mNativeAd.getSponsoredTranslation());
        ad_social.setText(mNativeAd.getAdSocialContext());

        // The options view is tied to the NativeAdLayout root. The container is cleared first, so
        // a rebind does not stack a second one.
        AdOptionsView adOptionsView = new AdOptionsView(context, mNativeAd, ad_fb_layout);
        ad_choices_container.removeAllViews();
        ad_choices_container.addView(adOptionsView, 0);

        List<View> list = new ArrayList<View>();
        // With getPAction false, the media, icon, title and description join according to their
        // flags. With it true, only the media can join. The call-to-action is always added.
        if(!mPlacementIdBean.getPAction()) {

            // getCanClickable decides on each load, from the cover rate, whether the media view
            // takes clicks.
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) list.add(ad_fb_mediaview);
            if (mPlacementIdBean.getPIconClickable()) list.add(ad_fb_iconview);
            if (mPlacementIdBean.getTitleClickable()) list.add(ad_title);
            if (mPlacementIdBean.getDescClickable()) list.add(ad_desc);

        } else {
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) list.add(ad_fb_mediaview);
        }
        list.add(ad_open);
        // Registers the whole ad_view as the container, but only the views in the list respond to
        // clicks.
        mNativeAd.registerViewForInteraction(ad_view,ad_fb_mediaview,ad_fb_iconview,list);

    }

    /**
     * Binds an AdMob ad into the generic layout, wrapped in a UnifiedNativeAdView.
     */
    private void initAdMobViews(Context ctx,UnifiedNativeAd unifiedNativeAd){

        if(null==unifiedNativeAd){
            OtherUtil.LogErr("null == admobAd");
            DotUtil.sendEvent("null == admobAd");
            mStatus = AdEnums.AD_STATUS_DEFAULT;
            return ;
        }

        this.initView(ctx,false);

        ad_frameLayout.setVisibility(View.VISIBLE);
        ad_image.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);

        // AdMob tracks assets only inside this wrapper, so the asset views are assigned to it
        // before setNativeAd.
        UnifiedNativeAdView adView = new UnifiedNativeAdView(ctx);
        if (ad_title != null) {
            ad_title.setText(unifiedNativeAd.getHeadline());
        }
        if (ad_desc != null) {
            ad_desc.setText(unifiedNativeAd.getBody());
        }
        if (ad_open != null) {
            ad_open.setText(unifiedNativeAd.getCallToAction());
        }

        if (ad_icon != null && unifiedNativeAd.getIcon() != null && unifiedNativeAd.getIcon().getDrawable() != null ) {
            ad_icon.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        }

        adView.setMediaView(ad_image);
        adView.setIconView(ad_icon);
        adView.setHeadlineView(ad_title);
        adView.setBodyView(ad_desc);
        adView.setCallToActionView(ad_open);

        // A view that already has a parent cannot be added to another one. The cast expects a
        // FrameLayout parent, and removeAllViews also removes its siblings.
        if(ad_frameLayout.getParent()!=null)
            ((FrameLayout)ad_frameLayout.getParent()).removeAllViews();

        adView.addView(ad_frameLayout);
        adView.setNativeAd(unifiedNativeAd);
        // The wrapper, now holding the ad content, goes into the root layout.
        ad_rootLayout.addView(adView);

    }

    /**
     * The adt ad, kept so popViewDismiss can destroy it with the stored context.
     */
    private com.aiming.mdt.sdk.ad.nativead.NativeAd mAdtNativeAd;

    /**
     * Initialises TSAdProxy first when needed, and loads only after init succeeds.
     */
    private void loadAdtAd(final Context context){

        if(TSAdProxy.getInstance().isInited()) {

            realLoadAdtAd(context);
        }else{
            TSAdProxy.getInstance().init(context, new TSProxyCallBack() {
                @Override
                public void onSuccess() {
                    realLoadAdtAd(context);
                }

                @Override
                public void onError(String error) {

                    // An init failure is logged and reported, and the status returns to idle so a
                    // later request can load again.
                    mStatus = AdEnums.AD_STATUS_DEFAULT;
                    OtherUtil.LogErr("load adt instl ad init error:",error);
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("code",error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DotUtil.sendEventWithExtra(instl_ad_load_error_adt, jsonObj);
                }
            });
        }

    }

    private void realLoadAdtAd(final Context ctx) {

        // Uses the placement's adt id, not m_plcaementId.
        mAdtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(ctx, mPlacementIdBean.getAdtId());
        mAdtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {

                OtherUtil.LogErr("load adt instl ad ready");
                DotUtil.sendEvent(instl_ad_loaded_adt);
                mStatus = AdEnums.AD_STATUS_READY;
                initAdtView(ctx,adInfo);
                if(!mIsPreLoadAd)  {
                    showAdDialog(ctx);
                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popViewDismiss();
                    }
                },2000);

            }

            @Override
            public void onADFail(String s) {
                // An adt failure returns to idle with no fallback network.
                mStatus = AdEnums.AD_STATUS_DEFAULT;
                OtherUtil.LogErr("load adt instl ad failed:",s);

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code",s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(instl_ad_load_error_adt, jsonObj);
            }
        });
        OtherUtil.LogErr("start load adt instl", mPlacementIdBean.getAdtId());
        DotUtil.sendEvent(instl_ad_request_adt);
        mAdtNativeAd.loadAd(ctx);
    }

    /**
     * Binds an adt ad into the generic layout inside a NativeAdView, with the same click-list
     * rules as the Facebook binder.
     */
    private void initAdtView(Context ctx, AdInfo adInfo){

        if(null==adInfo) {

            mStatus = AdEnums.AD_STATUS_DEFAULT;
            OtherUtil.LogErr("null == adInfo");
            DotUtil.sendEvent("null == adInfo");
            return ;
        }
        this.initView(ctx, false);
        ad_frameLayout.setVisibility(View.VISIBLE);

        ad_adt_medaview.setVisibility(View.VISIBLE);
        ad_icon.setVisibility(View.VISIBLE);

        NativeAdView nativeAdView = new NativeAdView(ctx);
        // Picasso loads the icon asynchronously, so it may appear after the ad is already on
        // screen.
        Picasso.with(ctx).load(adInfo.getIconUrl()).into(ad_icon);

        ad_title.setText(adInfo.getTitle());
        ad_desc.setText(adInfo.getDesc());
        ad_open.setText(adInfo.getCallToActionText());

        List<View> list = new ArrayList<View>();

        if(!mPlacementIdBean.getPAction()) {

            if (mPlacementIdBean.getTitleClickable()) list.add(ad_title);
            if (mPlacementIdBean.getDescClickable()) list.add(ad_desc);
            if (mPlacementIdBean.getPIconClickable()) list.add(ad_icon);
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) list.add(ad_adt_medaview);

        } else {
            if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate())) list.add(ad_adt_medaview);
        }
        list.add(ad_open);

        if(ad_frameLayout.getParent()!=null)
            ((FrameLayout)ad_frameLayout.getParent()).removeAllViews();
        nativeAdView.addView(ad_frameLayout);
        // Only the views in the list, plus the media view, are registered for clicks.
        nativeAdView.setCallToActionViews(mAdtNativeAd, ad_adt_medaview, list);
        ad_rootLayout.addView(nativeAdView);
    }

    /*判断当前pop view所在的activity是否是最前面的activity*/

    private boolean isTopActivity(Context ctx){

        // Answers true only when ctx is the stored context and the last segment of the top
        // activity's class name matches ctx's local class name, ignoring case. For example,
        // "a.b.MainActivity" gives "MainActivity".
        if (mContext != ctx)
            return false;
        ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String top = cn.getClassName();
        String[] str = top.split("\\.");
        // A top class name with no dot is treated as no match.
        if(str.length < 2) return false;
        String[] curStr = ((Activity)ctx).getLocalClassName().split("\\.");
        if(curStr.length < 1) return false;

        String topPopViewClsName = str[str.length -1];
        String curActLocName = curStr[curStr.length -1];

        OtherUtil.LogErr(top,curActLocName);
        return topPopViewClsName.equalsIgnoreCase(curActLocName);
    }

    /**
     * Each refusal lowers the show count, resets the rotation so the next load starts with
     * Facebook, and tears down through popViewDismiss.
     */
    private void showAdDialog(final Context context) {

        if (mStatus != AdEnums.AD_STATUS_READY) {
            OtherUtil.LogErr("mStatus != AdEnums.AD_STATUS_READY");
            --mShowNativeAdTimes;
            m_loadAdmobCount = 0;
            popViewDismiss();
            return;
        }

        // The cast requires an Activity context; any other context throws ClassCastException.
        if (((Activity) context).isFinishing()  ) {
            OtherUtil.LogErr("((Activity)context).isFinishing() || mPopDialog == null");
            --mShowNativeAdTimes;
            m_loadAdmobCount = 0;
            popViewDismiss();
            return;
        }

        // The showing state blocks new loads and shows until popViewDismiss resets it.
        mStatus = AdEnums.AD_STATUS_SHOWING;
        realShowAdDialog(context);
    }

    /**
     * Posts the show 100 ms later on a new Handler bound to the calling thread's looper.
     */
    private void realShowAdDialog(final Context ctx){

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    OtherUtil.LogErr("show instl ad view");
                    DotUtil.sendEvent(instl_ad_show);
                    // Starts the close-enable and back-key countdowns at once.
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessage(1);

                    // Resets the label count, so this show reads 2, then 1, then the icon.
                    mCloseTime = 3;
                    if(null!=ad_close){
                        ad_close.setClickable(false);
                    }


                    // The first label tick runs one second after the show.
                    handler.sendEmptyMessageDelayed(2, 1000);

                    Intent intent = new Intent(ctx, TSInstlNativeActivity.class);
                    // The new-task flag lets startActivity succeed even from a non-Activity
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);

                    // Counted only after startActivity returns without an exception.
                    ++mShowNativeAdTimes;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    --mShowNativeAdTimes;
                    m_loadAdmobCount = 0;
                    popViewDismiss();

                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("error",e.getMessage());
                        jsonObj.put("error_local",e.getLocalizedMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    OtherUtil.LogErr(jsonObj.toString());
                    DotUtil.sendEventWithExtra(instl_ad_show_error, jsonObj);

                    // popViewDismiss may already have started a preload and set the state to
                    // loading, in which case this call returns at once. Otherwise it loads and
                    // shows on arrival.
                    preLoadAd(ctx, false);

                }
            }
        },100);
    }
}
