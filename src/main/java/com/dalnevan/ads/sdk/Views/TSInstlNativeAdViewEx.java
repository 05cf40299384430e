/*
 * Shows full-screen native ads in a dialog, loaded from one of three ad networks, through one
 * shared instance. ShowPopViewAd is the entry point. On calls where the show count is a multiple
 * of a configured interval, it hands off to the proxy's video or interstitial ad; otherwise it
 * shows an ad already loaded, or calls preLoadAd to load one and show it when it arrives.
 * preLoadAd picks the network from a config flag and a rotation counter. Its load callbacks set
 * the shared status and call showAdDialog, which builds the dialog through initView and the
 * matching view builder, then hands it to realShowAdDialog. popViewDismiss returns the status to
 * default, stops the countdowns and frees the loaded ads whenever the dialog closes, the ad is
 * clicked or a show fails.
 */
package com.dalnevan.ads.sdk.Views;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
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

public class TSInstlNativeAdViewEx{
    /**
     * Created lazily by getInstance; every caller then shares this one instance and its state.
     */
    private static TSInstlNativeAdViewEx s_tsInterstitialAd = null;
    /**
     * Event names sent through DotUtil: one request, loaded and load-error event per network, plus
     * one event for a show and one for a failed show.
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
    private TSPlacementIdBean mPlacementIdBean;
    /**
     * When false, a successful load callback opens the dialog at once; when true, the loaded ad is
     * kept until ShowPopViewAd finds the status ready.
     */
    private boolean mIsPreLoadAd = false;
    /**
     * Set while ShowPopViewAd runs, so a second call arriving meanwhile returns without doing
     * anything.
     */
    private boolean mIsPerpareLoad = false;
    /**
     * Counted in 100 ms ticks by handler message 0; the close button becomes clickable when it
     * reaches zero.
     */
    private int mCloseIconTime = 0;
    /**
     * Counted in 100 ms ticks by handler message 1; the back key is swallowed while it is above
     * zero.
     */
    private int mBackKeyTime = 0;
    /**
     * Seconds shown as text on the close button by handler message 2 before the close icon
     * replaces the number.
     */
    private int mCloseTime = 3;
    private Context mContext;
    private Dialog mPopDialog;
    /**
     * Slot 0 holds the fb placement id and slot 1 the admob id. After initPlacementIds the array
     * has one or two slots, and the loaders use its length to decide whether admob can be tried.
     */
    private String m_plcaementId[] = new String[2];
    //status: 0 none, 2 loading, 3 ready, 4 showing
    private int mStatus = AdEnums.AD_STATUS_DEFAULT;
    /**
     * Loaded ads, one field per network; showAdDialog's type argument selects which of them is
     * rendered.
     */
    private NativeAd mNativeAd = null;
    private UnifiedNativeAd mNativeContentAd = null;
    private com.aiming.mdt.sdk.ad.nativead.NativeAd mAdtNativeAd = null;
    private AdInfo mAdtAdInfo = null;
    /**
     * Rotation counter between fb and admob, advanced in loadAdmob and reset as described in
     * preLoadAd.
     */
    private int m_loadAdmobCount = 0;
    /**
     * Number of dialogs shown; ShowPopViewAd tests it against the video and interstitial
     * intervals, and every failed show path lowers it by one.
     */
    private int mShowNativeAdTimes = 0;
    /**
     * View references refilled by initView each time a dialog is built, so they always point into
     * the newest dialog's layout.
     */
    private ImageView ad_icon;
    private com.google.android.gms.ads.formats.MediaView ad_image;
    private TextView ad_title;
    private TextView ad_desc;
    private TextView ad_open;
    private TextView ad_close;
    private MediaView ad_adt_medaview;
    private com.facebook.ads.MediaView ad_fb_mediaview;
    private AdIconView ad_fb_iconview;
    private TextView ad_sponsored;
    private TextView ad_social;
    private LinearLayout ad_choices_container;
    private View ad_view;
    private FrameLayout ad_rootLayout;
    private FrameLayout ad_frameLayout;
    private NativeAdLayout ad_fb_layout;

    /**
     * Runs three independent countdowns, selected by message id: 0 unlocks the close button, 1
     * unlocks the back key, and 2 draws the visible seconds on the close button. popViewDismiss
     * removes all of them at once.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if (msg.what == 0){
                // Example: a pTime of 2500 gives 25 ticks, so the button unlocks about 2.5 s after
                // the first message; a pTime of 50 gives 0 ticks and unlocks on the first message.
                if (mCloseIconTime <= 0){
                    try{
                        ad_close.setClickable(true);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else{
                    mCloseIconTime--;
                    handler.sendEmptyMessageDelayed(0, 100);
                }
            }
            else if (msg.what == 1){
                // Once this reaches zero no new message is posted, so the countdown stops by
                // itself.
                if (mBackKeyTime <= 0)
                {
                    mBackKeyTime = 0;
                }
                else{
                    mBackKeyTime--;
                    handler.sendEmptyMessageDelayed(1, 100);
                }
            }
            else if(msg.what == 2){
                // Example: starting from 3, the messages after 1 s and 2 s show "2" and "1", and
                // the one after 3 s reaches zero and swaps the text for the close drawable.
                mCloseTime--;
                if (mCloseTime <= 0){
                    //countdown finished, show the close icon
                    if (ad_close != null && mContext != null){
                        try{
                            ad_close.setText("");
                            ad_close.setBackgroundResource(TSResourceUtil.getDrawable(mContext, "cdts_ad_close"));
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Clears any duplicate message 2 still queued, so the icon is not redrawn
                    // again.
                    handler.removeMessages(2);
                }
                else{
                    if (ad_close != null){
                        ad_close.setText(""+mCloseTime);
                    }
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        }
    };
    /**
     * Creates the instance on the first call only; later calls return that same object.
     */
    public static TSInstlNativeAdViewEx getInstance(){
        if (s_tsInterstitialAd == null)
        {
            s_tsInterstitialAd = new TSInstlNativeAdViewEx();
        }
        return s_tsInterstitialAd;
    }
    /**
     * Ends the current show and frees every loaded ad, whichever network it came from. Because the
     * status goes back to default, the next preLoadAd or ShowPopViewAd call can start a new load.
     */
    private void popViewDismiss(){
        mStatus = AdEnums.AD_STATUS_DEFAULT;
        mAdtAdInfo = null;
        // Drops this dialog's countdowns, so they cannot run on into the next dialog's.
        handler.removeCallbacksAndMessages(null);
        if (mNativeAd != null){
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if (mNativeContentAd != null){
            mNativeContentAd.destroy();
            mNativeContentAd = null;
        }
        // The adt destroy call needs a context, so without mContext the adt ad is left as it is.
        if (mAdtNativeAd != null && mContext != null){
            mAdtNativeAd.destroy(mContext);
            mAdtNativeAd = null;
        }
        // Dismiss may throw if the dialog's window is already gone; the exception is logged and
        // the dialog is dropped only when dismiss returns.
        try{
            if (mPopDialog != null)
            {
                mPopDialog.dismiss();
                mPopDialog = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a new dialog and binds every view field. It reads the placement bean, so
     * initPlacementIds must have run first. The fb flag picks the layout that holds the fb root
     * layout needed by the ad options view.
     */
    public void initView(final Context context, boolean isFbAd){
        // Both timings are given in milliseconds and turned into 100 ms handler ticks; the integer
        // division drops any remainder below 100 ms.
        mCloseIconTime = mPlacementIdBean.getPTime() / 100;
        mBackKeyTime = mPlacementIdBean.getPBack_Time() / 100;
        mPopDialog = new Dialog(context, TSResourceUtil.getStyle(context, "cdts_dialog_fullscreen"));
        if (isFbAd){
            // The layout is inflated from mContext, while the view ids below are resolved with the
            // context argument.
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_popview_fb"), null);
            ad_fb_layout = ad_view.findViewById(TSResourceUtil.getId(mContext, "cdts_popview_ad_fb_root"));
        }
        else{
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_popview"), null);
        }
        mPopDialog.setContentView(ad_view);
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
        // When the placement asks for a big close button, it is enlarged to 35 dp square.
        if (mPlacementIdBean.getPBig())
        {
            ViewGroup.LayoutParams params = ad_close.getLayoutParams();
            params.height = DeviceUtil.dpTopx(context, 35.0F);
            params.width = DeviceUtil.dpTopx(context, 35.0F);
            ad_close.setLayoutParams(params);
        }
        // Stays unclickable until handler message 0 counts mCloseIconTime down to zero.
        ad_close.setClickable(false);
        // Closing by the button ends the show and, when the bean asks for preloading, starts a
        // background load so the next show has an ad ready.
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popViewDismiss();
                if (mPlacementIdBean.getUsePreload()){
                    preLoadAd(context, true);
                }
            }
        });
        // Handles only a first back-key press. If the bean disallows back, the key is always
        // swallowed. Otherwise the key-down event is swallowed, and the key-up event closes the
        // dialog once the back countdown has ended.
        mPopDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    if (!mPlacementIdBean.getPBack())
                        return true;
                    else{
                        // Swallowing the down event means only the release of the key can close
                        // the dialog.
                        if (keyEvent.getAction() != KeyEvent.ACTION_UP)
                            return true;
                        if (mBackKeyTime > 0)
                            return true;
                        popViewDismiss();
                        if (mPlacementIdBean.getUsePreload()){
                            preLoadAd(context, true);
                        }
                        // Returning false lets the dialog run its own back-key handling after the
                        // dismiss.
                        return false;
                    }
                }
                return false;
            }
        });
        // Stretches the dialog window to the full display width and height.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = mPopDialog.getWindow().getAttributes();
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = wm.getDefaultDisplay().getHeight();
        mPopDialog.getWindow().setAttributes(lp);
    }

    /**
     * Synchronized, and also guarded by mIsPerpareLoad. Every path clears that flag before
     * returning, so a later call can always get past the guard.
     */
    public synchronized void ShowPopViewAd(Context context){
        if (mIsPerpareLoad){
            return;
        }
        mIsPerpareLoad = true;
        // Without a network nothing loads; the status is reset to default so a later call starts
        // fresh.
        if (!NetUtils.isNetworkConnected(context) || context == null){
            OtherUtil.LogErr("instl no network or ctx is null");
            mStatus = AdEnums.AD_STATUS_DEFAULT;
            mIsPerpareLoad = false;
            return;
        }
        mContext = context;
        // A load marked as pending for 10 s or more, measured from the time preLoadAd stored, is
        // treated as abandoned. Example: stored 12 s ago, the status is reset to default and a new
        // load can begin below.
        if (mStatus == AdEnums.AD_STATUS_LOADING)
        {
            //reset a load that has been pending too long
            if (System.currentTimeMillis() - SharedPref.getLong(context, "loadInstlAd", 0L) >= 10000L)
            {
                mStatus = AdEnums.AD_STATUS_DEFAULT;
            }
        }
        // A load in progress or a dialog on screen makes this call a no-op.
        if (mStatus == AdEnums.AD_STATUS_LOADING || mStatus == AdEnums.AD_STATUS_SHOWING){
            mIsPerpareLoad = false;
        }
        else{
            initPlacementIds();
            OtherUtil.LogErr("Ex show native ad times:"+mShowNativeAdTimes, "video times:"+mPlacementIdBean.getPVideoInvalTime());
            // The video check runs first, so it wins when both intervals divide the count.
            // Example: video interval 5 and interstitial interval 3 give an interstitial at counts
            // 3, 6 and 9, and a video at 5, 10 and 15. The count starts at 0, which never triggers
            // either branch.
            if (mShowNativeAdTimes > 0 && mPlacementIdBean.getPVideoInvalTime() > 0 && mShowNativeAdTimes % mPlacementIdBean.getPVideoInvalTime() == 0){
                OtherUtil.LogErr("show inner video");
                TSAdProxy.getInstance().showVideoAd(context);
                mShowNativeAdTimes++;
                mIsPerpareLoad = false;
            }
            else if (mShowNativeAdTimes > 0 && mPlacementIdBean.getPInstlInvalTime() > 0 && mShowNativeAdTimes % mPlacementIdBean.getPInstlInvalTime() == 0){
                OtherUtil.LogErr("show interstitial ad");
                TSAdProxy.getInstance().showInterstitialAd(context);
                mShowNativeAdTimes++;
                mIsPerpareLoad = false;
            }
            else{
                // Cleared before the show or load begins, because those calls can finish
                // synchronously or come back later through a callback.
                mIsPerpareLoad = false;
                // When several ads are held, fb is shown first, then admob, then adt.
                if (mStatus == AdEnums.AD_STATUS_READY){
                    OtherUtil.LogErr("show instl ad");
                    if (mNativeAd != null){
                        showAdDialog(context, 0);
                    }
                    else if (mNativeContentAd != null)
                    {
                        showAdDialog(context, 1);
                    }
                    else if (mAdtAdInfo != null)
                    {
                        showAdDialog(context, 2);
                    }
                }
                else{
                    OtherUtil.LogErr("preload instl ad");
                    // Passing false makes the load callback show the dialog as soon as the ad
                    // arrives.
                    preLoadAd(context, false);
                }
            }
        }
    }
    /**
     * Reads the current interstitial ids from TSAdStrategy and the placement bean for the first
     * id. Every show and load path calls it first, so the bean used by initView and the builders
     * always exists.
     */
    private void initPlacementIds(){
        TSAdStrategy.initInstlPId();
        String[] instlId = TSAdStrategy.getInstlCurPid();
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(instlId[0]);
        //if not set, use instl id
        if (mPlacementIdBean.getPlaceMent().equalsIgnoreCase(""))
        {
            m_plcaementId = instlId;
        }
        else{
            // A placement set on the bean overrides only the fb id, in a fresh array. The admob id
            // still comes from the strategy, with a slot of its own only when it has one.
            m_plcaementId = new String[instlId.length > 1 ? 2 : 1];
            m_plcaementId[0] = mPlacementIdBean.getPlaceMent();
            if (instlId.length > 1)
            {
                m_plcaementId[1] = instlId[1];
            }
        }
    }
    public synchronized void preLoadAd(Context context, boolean isPreLoadAd){
        // Refuses to start while a load is pending or a dialog is showing, so only one load runs
        // at a time.
        if (mStatus == AdEnums.AD_STATUS_LOADING || mStatus == AdEnums.AD_STATUS_SHOWING)
        {
            return;
        }
        mContext = context;
        mIsPreLoadAd = isPreLoadAd;
        initPlacementIds();
        // The counter makes loads take turns between networks. From 0, a load tries fb and falls
        // back to admob (count 1). The next load goes straight to admob (count 2), or to fb when
        // there is no admob id. The load after that resets to 0 and starts with fb again. A
        // successful fb load also resets it to 0.
        if (m_loadAdmobCount >= 2){
            m_loadAdmobCount = 0;
        }
        // The stored timestamp lets ShowPopViewAd drop this loading state after 10 s if no
        // callback ever arrives.
        mStatus = AdEnums.AD_STATUS_LOADING;
        SharedPref.setLong(context, "loadInstlAd", System.currentTimeMillis());
        // With the adt flag on, only adt is loaded; fb and admob are not tried.
        if (!AdConfig.s_open_adt)
        {
            // Example: with two ids and a count of 1, admob is loaded and the count becomes 2.
            // With only one id, fb is loaded whatever the count is.
            if (m_loadAdmobCount == 0 || m_plcaementId.length < 2)
            {
                loadFbAd(context);
            }
            else{
                if (m_plcaementId.length == 2){
                    loadAdmob(context);
                }
            }
        }
        else{
            loadAdtAd(context);
        }
    }

    /**
     * Creates a new fb native ad for slot 0 and loads it with all media cached. The listener's
     * callbacks move the status to ready, or fall back to admob, or go back to default.
     */
    private void loadFbAd(final Context context){
        mNativeAd = new NativeAd(context, m_plcaementId[0]);
        mNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Only the failed ad is destroyed here; the error code and message are sent with
                // the load-error event.
                if (mNativeAd != null){
                    mNativeAd.destroy();
                    mNativeAd = null;
                }
                OtherUtil.LogErr("load instl ad err code:", adError.getErrorCode()+" msg:"+adError.getErrorMessage());
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", adError.getErrorCode());
                    jsonObj.put("msg", adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(instl_ad_load_error_fb, jsonObj);
                // Falls back to admob within the same load when it has an id. Otherwise the status
                // goes back to default so the next call can retry.
                if (m_plcaementId.length == 2){
                    loadAdmob(context);
                }
                else{
                    mStatus = AdEnums.AD_STATUS_DEFAULT;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                OtherUtil.LogErr("load instl ad ready:" + m_plcaementId[0]);
                DotUtil.sendEvent(instl_ad_loaded_fb);
                // A successful fb load restarts the rotation, so the next load tries fb first
                // again.
                m_loadAdmobCount = 0;
                mStatus = AdEnums.AD_STATUS_READY;
                if (!mIsPreLoadAd)
                {
                    showAdDialog(context, 0);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click ends the show just as closing does, with an optional preload afterwards.
                popViewDismiss();
                if (mPlacementIdBean.getUsePreload()){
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
        OtherUtil.LogErr("start load instl ad:", m_plcaementId[0]);
        DotUtil.sendEvent(instl_ad_request_fb);
        mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Requests one unified native ad for slot 1. The counter is raised before the request, so it
     * counts admob attempts whether or not they succeed.
     */
    private void loadAdmob(final Context context){
        m_loadAdmobCount++;
        AdLoader adLoader = new AdLoader.Builder(context, m_plcaementId[1])
        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                OtherUtil.LogErr("load instl ad ready:" + m_plcaementId[1]);
                DotUtil.sendEvent(instl_ad_loaded_admob);
                // The ad is stored and the status set to ready before any show, because
                // showAdDialog rejects any status other than ready.
                mStatus = AdEnums.AD_STATUS_READY;
                mNativeContentAd = unifiedNativeAd;
                if (!mIsPreLoadAd){
                    showAdDialog(context, 1);
                }
            }
        })
        .withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                popViewDismiss();
                if (mPlacementIdBean.getUsePreload()){
                    preLoadAd(context,true);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mStatus = AdEnums.AD_STATUS_DEFAULT;
                // Nothing further is tried after an admob failure. With the status back at
                // default, the next load follows the rotation counter.
                if (mNativeContentAd != null){
                    mNativeContentAd.destroy();
                    mNativeContentAd = null;
                }
                OtherUtil.LogErr("load instl ad err code:", errorCode);
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", errorCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(instl_ad_load_error_admob, jsonObj);
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
        })
        .withNativeAdOptions(new NativeAdOptions.Builder()
                .build())
        .build();
        OtherUtil.LogErr("start load instl ad:", m_plcaementId[1]);
        DotUtil.sendEvent(instl_ad_request_admob);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills the fb layout from the loaded ad and registers its clickable views. If no fb ad is
     * held, no dialog is built here and the status is reset instead.
     */
    private void initFbAdViews(Context context){
        if (null == mNativeAd) {
            mStatus = AdEnums.AD_STATUS_DEFAULT;
            OtherUtil.LogErr("null == mNativeAd");
            DotUtil.sendEvent("null == mNativeAd");
        }
        else {
            initView(context, true);
            ad_title.setText(mNativeAd.getAdvertiserName());
            ad_desc.setText(mNativeAd.getAdBodyText());
            ad_open.setVisibility(mNativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
            ad_open.setText(mNativeAd.getAdCallToAction());
            ad_sponsored.setText(mNativeAd.getSponsoredTranslation());
            ad_social.setText(mNativeAd.getAdSocialContext());
            ad_fb_mediaview.setVisibility(View.VISIBLE);
            ad_fb_iconview.setVisibility(View.VISIBLE);
            //here make a options view
            AdOptionsView adOptionsView = new AdOptionsView(mContext, mNativeAd, ad_fb_layout);
            // The options view is placed at index 0 of a cleared container, so repeated shows
            // never stack several of them.
            ad_choices_container.removeAllViews();
            ad_choices_container.addView(adOptionsView, 0);
            //collect the clickable views
            List<View> clickableViews = new ArrayList<>();
            // With the bean's action flag set, only the media view, when getCanClickable allows it
            // for the cover rate, and the button stay clickable. Otherwise title, description,
            // media and icon are each added by their own flag.
            if (!mPlacementIdBean.getPAction())
            {
                if (mPlacementIdBean.getTitleClickable())
                    clickableViews.add(ad_title);
                if (mPlacementIdBean.getDescClickable())
                    clickableViews.add(ad_desc);
                if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                    clickableViews.add(ad_fb_mediaview);
                if (mPlacementIdBean.getPIconClickable())
                    clickableViews.add(ad_fb_iconview);
            }
            else{
                if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                    clickableViews.add(ad_fb_mediaview);
            }
            // The call-to-action button is always clickable, whatever the flags say.
            clickableViews.add(ad_open);
            // Registers the whole ad view with the fb ad, giving it the media view, icon view and
            // the clickable list built above.
            mNativeAd.registerViewForInteraction(ad_view, ad_fb_mediaview, ad_fb_iconview, clickableViews);
        }
    }

    /**
     * Renders the admob ad by wrapping the layout's content frame in a new unified ad view. If no
     * admob ad is held, no dialog is built and the status is reset.
     */
    private void initAdMobViews(Context context){
        if (null == mNativeContentAd) {
            mStatus = AdEnums.AD_STATUS_DEFAULT;
            OtherUtil.LogErr("null == mNativeContentAd");
            DotUtil.sendEvent("null == mNativeContentAd");
        }
        else{
            initView(context, false);
            ad_image.setVisibility(View.VISIBLE);
            ad_icon.setVisibility(View.VISIBLE);
            // The unified ad view is created in code, so the inflated content must be moved into
            // it below.
            UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
            if (ad_title != null)
                ad_title.setText(mNativeContentAd.getHeadline());
            if (ad_desc != null)
                ad_desc.setText(mNativeContentAd.getBody());
            if (ad_open != null)
                ad_open.setText(mNativeContentAd.getCallToAction());
            // The icon is set only when the ad supplies an icon with a drawable; otherwise the
            // layout's own image stays.
            if (ad_icon != null)
                if (mNativeContentAd.getIcon() != null)
                {
                    if (mNativeContentAd.getIcon().getDrawable() != null){

                        ad_icon.setImageDrawable(mNativeContentAd.getIcon().getDrawable());
                    }
                }
            adView.setMediaView(ad_image);
            adView.setIconView(ad_icon);
            adView.setHeadlineView(ad_title);
            adView.setBodyView(ad_desc);
            adView.setCallToActionView(ad_open);
            // A view with a parent cannot be added again, so the frame is first detached by
            // clearing its parent. The cast assumes that parent is a FrameLayout.
            if (ad_frameLayout.getParent() != null)
                ((FrameLayout)ad_frameLayout.getParent()).removeAllViews();
            adView.addView(ad_frameLayout);
            // The ad is bound after the asset views are set, so the SDK can find the title, body,
            // icon, media and button views it tracks.
            adView.setNativeAd(mNativeContentAd);
            ad_rootLayout.addView(adView);
        }

    }

    /**
     * Makes sure the proxy is initialised before any adt request, starting the load at once or
     * from the init success callback.
     */
    private void loadAdtAd(final Context context)
    {
        if (TSAdProxy.getInstance().isInited())
        {
            realLoadAdtAd(context);
        }
        else{
            TSAdProxy.getInstance().init(context, new TSProxyCallBack() {
                @Override
                public void onSuccess() {
                    realLoadAdtAd(context);
                }

                @Override
                public void onError(String err) {
                    // On an init failure only an error event is sent and the status stays loading;
                    // the 10 s check in ShowPopViewAd is what clears it.
                    OtherUtil.LogErr("load adt instl ad init error:", err);
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("code", err);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DotUtil.sendEventWithExtra(instl_ad_load_error_adt, jsonObj);
                }
            });
        }
    }

    /**
     * Loads an adt native ad for the bean's adt id. The held ad info is cleared first, so a stale
     * result cannot be shown while the new load is pending.
     */
    private void realLoadAdtAd(final Context context)
    {
        mAdtAdInfo = null;
        mAdtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(context, mPlacementIdBean.getAdtId());
        mAdtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADFail(String msg) {
                mStatus = AdEnums.AD_STATUS_DEFAULT;
                OtherUtil.LogErr("load adt instl ad failed:", msg);

                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(instl_ad_load_error_adt, jsonObj);
            }

            @Override
            public void onADReady(AdInfo adInfo) {
                // The ad info is stored before the status turns ready, so initAdtView finds it
                // once showAdDialog runs.
                mAdtAdInfo = adInfo;
                mStatus = AdEnums.AD_STATUS_READY;
                OtherUtil.LogErr("load adt instl ad ready");
                DotUtil.sendEvent(instl_ad_loaded_adt);
                if (!mIsPreLoadAd)
                {
                    showAdDialog(context, 2);
                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {
                popViewDismiss();
                if (mPlacementIdBean.getUsePreload()){
                    preLoadAd(context, true);
                }
            }
        });
        OtherUtil.LogErr("start load adt instl", mPlacementIdBean.getAdtId());
        DotUtil.sendEvent(instl_ad_request_adt);
        mAdtNativeAd.loadAd(context);
    }

    /**
     * Renders the adt ad: the icon image is fetched by Picasso, the texts are set, and the content
     * frame is wrapped in the SDK's ad view. If no adt result is held, no dialog is built and the
     * status is reset.
     */
    private void initAdtView(Context context)
    {
        if (null == mAdtAdInfo) {
            mStatus = AdEnums.AD_STATUS_DEFAULT;
            OtherUtil.LogErr("null == mAdtAdInfo");
            DotUtil.sendEvent("null == mAdtAdInfo");
        }
        else{
            initView(context, false);
            ad_adt_medaview.setVisibility(View.VISIBLE);
            ad_icon.setVisibility(View.VISIBLE);
            NativeAdView adView = new NativeAdView(context);
            // Picasso fetches the icon in the background, so the dialog may appear before the icon
            // is drawn.
            Picasso.with(context).load(mAdtAdInfo.getIconUrl()).into(ad_icon);
            ad_title.setText(mAdtAdInfo.getTitle());
            ad_desc.setText(mAdtAdInfo.getDesc());
            ad_open.setText(mAdtAdInfo.getCallToActionText());
            List<View> clisckableViews = new ArrayList<>();
            // Same clickable rules as the fb view: the action flag limits clicks to the media view
            // by cover rate, and the button is always added below.
            if (!mPlacementIdBean.getPAction())
            {
                if (mPlacementIdBean.getTitleClickable())
                    clisckableViews.add(ad_title);
                if (mPlacementIdBean.getDescClickable())
                    clisckableViews.add(ad_desc);
                if (mPlacementIdBean.getPIconClickable())
                    clisckableViews.add(ad_icon);
                if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                    clisckableViews.add(ad_adt_medaview);
            }
            else{
                if (TSAdStrategy.getCanClickable(mPlacementIdBean.getPCoverRate()))
                    clisckableViews.add(ad_adt_medaview);
            }
            clisckableViews.add(ad_open);
            // The frame is detached from its layout parent before being moved into the SDK view,
            // as in the admob builder.
            if (ad_frameLayout.getParent() != null)
                ((FrameLayout)ad_frameLayout.getParent()).removeAllViews();
            adView.addView(ad_frameLayout);
            adView.setCallToActionViews(mAdtNativeAd, ad_adt_medaview, clisckableViews);
            ad_rootLayout.addView(adView);
        }
    }
    private boolean isTopActivity(Context context) {
        if (mContext != context)
            return false;
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
        ComponentName cn = runningTaskInfo.topActivity;
        String className = cn.getClassName();
        String[] classNameArr = className.split("\\.");
        if (classNameArr.length < 2)
            return false;
        String[] curClasses = ((Activity)context).getLocalClassName().split("\\.");
        if (curClasses.length < 1)
            return false;
        String topClassName = classNameArr[classNameArr.length - 1];
        String curClass = curClasses[curClasses.length - 1];
        OtherUtil.LogErr(className, curClass);
        return topClassName.equalsIgnoreCase(curClass);
    }
    //type: 0 fb, 1 admob, 2 adt
    private void showAdDialog(final Context context, int type)
    {
        // Type 0 is fb, 1 is admob and 2 is adt. Each early exit lowers the show count, restarts
        // the rotation at fb and clears all state through popViewDismiss.
        if (mStatus != AdEnums.AD_STATUS_READY)
        {
            OtherUtil.LogErr("mStatus != AdEnums.AD_STATUS_READY");
            mShowNativeAdTimes--;
            m_loadAdmobCount = 0;
            popViewDismiss();
            return;
        }
        // The context is cast to Activity, so callers must pass an activity; a finishing activity
        // cannot host a dialog.
        if (((Activity)context).isFinishing()){
            OtherUtil.LogErr("((Activity)context).isFinishing()");
            mShowNativeAdTimes--;
            m_loadAdmobCount = 0;
            popViewDismiss();
            return;
        }
        // The status is set to showing before the views are built, so preLoadAd and ShowPopViewAd
        // refuse to start anything while this show is set up.
        mStatus = AdEnums.AD_STATUS_SHOWING;
        if (type == 0)
        {
            initFbAdViews(context);
        }
        else if (type == 1){
            initAdMobViews(context);
        }
        else if (type == 2){
            initAdtView(context);
        }
        // A view builder that found no ad leaves no dialog, and the show ends here.
        if (mPopDialog == null){
            mShowNativeAdTimes--;
            m_loadAdmobCount = 0;
            popViewDismiss();
            return;
        }
        // The views are complete at this point; only the timed display remains.
        realShowAdDialog(context);
    }

    /**
     * Shows the built dialog 500 ms later on the calling thread's looper and starts all three
     * countdowns at that moment. If anything throws, the show is undone, the error is reported,
     * and a load is started that shows a new ad as soon as it arrives.
     */
    private void realShowAdDialog(final Context context)
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //here should care about the mPopDialog is null
                try {
                    OtherUtil.LogErr("show instl ad view");
                    DotUtil.sendEvent(instl_ad_show);
                    // Messages 0 and 1 start counting at once, using the tick counts that initView
                    // set for this dialog.
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessage(1);
                    // Resets the visible countdown for each show, since earlier dialogs leave it
                    // at zero.
                    mCloseTime = 3;
                    if (ad_close != null){
                        ad_close.setClickable(false);
                    }
                    // The first number is drawn after one second, so the digits shown are 2 and
                    // then 1 before the icon.
                    handler.sendEmptyMessageDelayed(2, 1000);
                    mPopDialog.show();
                    // The show is counted only after the dialog's show call returns without
                    // throwing.
                    mShowNativeAdTimes++;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // popViewDismiss here also removes the countdown messages just queued above.
                    m_loadAdmobCount = 0;
                    mShowNativeAdTimes--;
                    popViewDismiss();
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("error", e.getMessage());
                        jsonObj.put("error_local", e.getLocalizedMessage());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    OtherUtil.LogErr(jsonObj.toString());
                    DotUtil.sendEventWithExtra(instl_ad_show_error, jsonObj);
                    // Passing false means the next successful load opens its dialog at once
                    // instead of waiting for ShowPopViewAd.
                    preLoadAd(context, false);
                }
            }
        }, 500);
    }
}
