/*
 * Shows a native ad for a splash screen inside this FrameLayout. It picks between the Facebook
 * network with an AdMob fallback and the ADT SDK when AdConfig.s_open_adt is set. Every
 * constructor calls initAd(), which resolves placement ids from AdConfig and the strategy bean and
 * starts a load. Each success callback inflates a layout through initViews(), binds the ad's text
 * and images to the views found there, registers the clickable views with the network and attaches
 * the result as a child. Each stage sends DotUtil events and logs through OtherUtil, and destroy()
 * releases whichever ads were created.
 */
package com.dalnevan.ads.sdk.Views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aiming.mdt.sdk.ad.nativead.NativeAd;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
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
import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TSSplashNativeAdView extends FrameLayout{

    /**
     * Kept for inflation, resource id lookups and every network SDK constructor, since the ads are
     * built long after the constructor returns.
     */
    private Context mContext;

    /**
     * Implemented by the caller; onAdLoad is invoked from the success callback of whichever
     * network delivered an ad.
     */
    public interface OnAdLoadFinishListener{
        public void onAdLoad();
    }

    /**
     * Root of the most recently inflated layout; each initViews call replaces it and every view
     * field below.
     */
    private View ad_view;
    private com.facebook.ads.NativeAd mNativeAd;
    /**
     * Assigned only when the Facebook layout is inflated, where it is handed to AdOptionsView.
     */
    private NativeAdLayout ad_fb_layout;
    private AdIconView ad_fb_iconview;
    private MediaView ad_fb_mediaview;
    private ImageView ad_icon;
    private com.google.android.gms.ads.formats.MediaView ad_image;
    private TextView ad_title;
    private TextView ad_desc;
    private TextView ad_open;
    private TextView ad_social;
    private TextView ad_sponsored;
    private FrameLayout ad_frameLayout;
    private FrameLayout ad_rootLayout;
    private LinearLayout ad_choices_container;
    /**
     * Resolved in initAd(); supplies the ADT id and the PAction flag that limits which views are
     * clickable.
     */
    private TSPlacementIdBean mPlacementIdBean;
    private com.aiming.mdt.sdk.ad.nativead.NativeAd mAdtNativeAd;
    /**
     * Held only so that destroy() can release it.
     */
    private UnifiedNativeAd mAdmobNativeAd;
    private com.aiming.mdt.sdk.ad.nativead.MediaView ad_medaview;

    /**
     * The Facebook and AdMob paths send the same request, loaded, error and show names; the _adt
     * names are used only by the ADT path, which never sends splash_ad_show.
     */
    private final String splash_ad_request = "splash_ad_request";
    private final String splash_ad_loaded = "splash_ad_loaded";
    private final String splash_ad_load_error = "splash_ad_load_error";
    private final String splash_ad_request_adt = "splash_ad_request_adt";
    private final String splash_ad_loaded_adt = "splash_ad_loaded_adt";
    private final String splash_ad_load_error_adt = "splash_ad_load_error_adt";
    private final String splash_ad_show = "splash_ad_show";

    /**
     * Index 0 holds the Facebook placement and index 1 the AdMob fallback. initAd() may replace
     * the array with the config split, so its length can be 1 or more than 2.
     */
    private String[] m_plcaementId = new String[2];

    /**
     * Instantiates a new splash native ad view.
     *
     * @param context the context
     */
    public TSSplashNativeAdView(Context context) {
        super(context);
        mContext = context;
        // Loading begins here, so the listener can only be attached after construction; each
        // success callback calls it without checking, so it must be set before any ad is ready.
        initAd();
    }

    /**
     * Instantiates a new splash native ad view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public TSSplashNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAd();

    }

    /**
     * Instantiates a new splash native ad view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public TSSplashNativeAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initAd();
    }

    /**
     * Stays null until setOnAdLoadFinishListener is called.
     */
    private OnAdLoadFinishListener onAdLoadFinishListener = null;

    /**
     * The bean is looked up by the first comma-separated config id and is used without a null
     * check. With config "A,B", an empty bean placement gives ["A","B"], and a bean placement "C"
     * gives ["C","B"]. With config "A" and bean placement "C", index 1 stays null and there is no
     * fallback. Without a splash id (the config not loaded yet) nothing is loaded, as with an
     * empty one.
     */
    private void initAd(){

        // Returning here leaves the view with no child and starts no network request at all.
        if(AdConfig.s_fb_splash_ad_id == null) return;
        String ad_id =AdConfig.s_fb_splash_ad_id.split(",")[0];
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(ad_id);
        // An empty bean placement means the config list is used unchanged, so its length decides
        // whether a fallback id exists.
        if(mPlacementIdBean.getPlaceMent().equalsIgnoreCase("")){
            m_plcaementId = AdConfig.s_fb_splash_ad_id.split(",");
        }
        else{
            // The bean placement overrides only the primary id; the default two-slot array is kept
            // for the fallback.
            m_plcaementId[0] = mPlacementIdBean.getPlaceMent();
            if(AdConfig.s_fb_splash_ad_id.split(",").length>1)
                m_plcaementId[1] = AdConfig.s_fb_splash_ad_id.split(",")[1];
        }

        // The ADT path reads only mPlacementIdBean, so the ids resolved above matter only when
        // s_open_adt is false.
        if(!AdConfig.s_open_adt) {
            loadAd();
        }else {
            loadAdtAd();
        }
    }
    /**
     * Ids that are missing from the inflated layout leave the matching field null, because
     * findViewById returns null for them; which fields are usable therefore depends on isFacebook.
     */
    private void initViews(boolean isFacebook){

        if (isFacebook){
            // Inflated without a parent so that the callbacks decide where the tree is attached.
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_ad_fb_splash"), null);
            ad_fb_layout = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_fb_root"));
        }else {
            ad_view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_ad_splash"), null);

        }

        // The AdMob and ADT paths later move these containers under a network-specific ad view.
        ad_rootLayout = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_root"));
        ad_frameLayout = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_fl"));
        ad_fb_mediaview = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_fb_medaview"));
        ad_fb_iconview = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_fb_icon"));
        ad_icon = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_icon"));
        ad_image = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_image"));
        ad_title = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_title"));
        ad_desc = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_desc"));
        ad_open = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_open"));
        ad_medaview = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_medaview"));
        ad_choices_container = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_fb_choices_container"));
        ad_social = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_social"));
        ad_sponsored = ad_view.findViewById(TSResourceUtil.getId(mContext,"cdts_splash_ad_sponsored"));
    }

    private void loadAd(){
        // With no primary id nothing is requested, and AdMob is never tried either, because the
        // fallback is reached only from onError.
        if(m_plcaementId[0]==null || m_plcaementId[0].equalsIgnoreCase("")){
            return;
        }else{
            mNativeAd = new com.facebook.ads.NativeAd(mContext, m_plcaementId[0]);
        }

        mNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                OtherUtil.LogErr("splash ad load failed code:"+adError.getErrorCode()+" msg:"+adError.getErrorMessage());
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code",adError.getErrorCode());
                    jsonObj.put("msg",adError.getErrorMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After the error event, AdMob is tried only when a second id exists and is
                // non-null and non-empty; with config "A" and no bean placement the array has
                // length 1 and the chain stops here.
                DotUtil.sendEventWithExtra(splash_ad_load_error,jsonObj);

                // fall back to AdMob
                if(m_plcaementId.length>1 && m_plcaementId[1]!=null && !m_plcaementId[1].equalsIgnoreCase(""))
                    loadAdMob();
            }
            @Override
            public void onAdLoaded(Ad ad) {
                DotUtil.sendEvent(splash_ad_loaded);
                OtherUtil.LogErr("splash ad ready");
                // The view becomes visible only once an ad has loaded.
                TSSplashNativeAdView.this.setVisibility(VISIBLE);
                // Clears any earlier registration before the views it referred to are replaced by
                // initViews.
                mNativeAd.unregisterView();
                initViews(true);
                ad_fb_mediaview.setVisibility(VISIBLE);
                ad_fb_iconview.setVisibility(VISIBLE);

                ad_social.setText(mNativeAd.getAdSocialContext());
                ad_sponsored.setText(mNativeAd.getSponsoredTranslation());
                ad_title.setText(mNativeAd.getAdvertiserName());
                ad_desc.setText(mNativeAd.getAdBodyText());
                ad_open.setVisibility(mNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                ad_open.setText(mNativeAd.getAdCallToAction());

                // The options view needs the NativeAdLayout from the Facebook layout; the
                // container is cleared first so that exactly one options view remains.
                AdOptionsView adOptionsView = new AdOptionsView(mContext, mNativeAd, ad_fb_layout);
                ad_choices_container.removeAllViews();
                ad_choices_container.addView(adOptionsView, 0);

                List<View> clickableViews = new ArrayList<>();
                // The bean is looked up again from the config rather than reusing
                // mPlacementIdBean, and this lookup is null-checked.
                TSPlacementIdBean placementIdBean = TSAdStrategy.getInstance().getPlacementBean(AdConfig.s_fb_splash_ad_id.split(",")[0]);

                // When PAction is true only the call-to-action is clickable; otherwise the title
                // and description also open the ad.
                if (placementIdBean != null && placementIdBean.getPAction()) {
                }else {
                    clickableViews.add(ad_title);
                    clickableViews.add(ad_desc);
                }
                clickableViews.add(ad_open);
                // ad_view is registered as the ad container, with its media view and icon view as
                // the asset views.
                mNativeAd.registerViewForInteraction(ad_view,ad_fb_mediaview,ad_fb_iconview,clickableViews);

                TSSplashNativeAdView.this.addView(ad_view);
                OtherUtil.LogErr("splash ad show");
                DotUtil.sendEvent(splash_ad_show);

                // The listener is called last, after the ad view is attached and the show event is
                // sent.
                onAdLoadFinishListener.onAdLoad();
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        DotUtil.sendEvent(splash_ad_request);
        OtherUtil.LogErr("start load splash ad:"+m_plcaementId[0]);
        mNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Reads the fallback id at index 1; it is called only from the Facebook onError after that id
     * has been checked.
     */
    private void loadAdMob(){
        AdLoader adLoader = new AdLoader.Builder(mContext, m_plcaementId[1])
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        mAdmobNativeAd = unifiedNativeAd;
                        // Unlike the Facebook path, the listener is notified before the views are
                        // built.
                        onAdLoadFinishListener.onAdLoad();

                        OtherUtil.LogErr("load splash ad ready:"+m_plcaementId[1]);
                        DotUtil.sendEvent(splash_ad_loaded);
                        TSSplashNativeAdView.this.setVisibility(VISIBLE);
                        initViews(false);
                        ad_icon.setVisibility(VISIBLE);
                        ad_image.setVisibility(VISIBLE);
                        // The headline, body, icon, media and call-to-action views are registered
                        // on this wrapper so the SDK tracks clicks on them.
                        UnifiedNativeAdView adView =
                                new UnifiedNativeAdView(mContext);
                        if(ad_title!=null)ad_title.setText(unifiedNativeAd.getHeadline());
                        if(ad_desc!=null)ad_desc.setText(unifiedNativeAd.getBody());
                        if(ad_open!=null)ad_open.setText(unifiedNativeAd.getCallToAction());
                        if(ad_icon!=null && unifiedNativeAd.getIcon()!=null && unifiedNativeAd.getIcon().getDrawable()!=null){
                            ad_icon.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                        }

                        adView.setHeadlineView(ad_title);
                        adView.setBodyView(ad_desc);
                        adView.setIconView(ad_icon);
                        adView.setMediaView(ad_image);
                        adView.setCallToActionView(ad_open);
                        // A view that has a parent cannot be added to another, so the frame is
                        // detached by clearing its parent's children, which also drops any
                        // siblings it had.
                        if(ad_frameLayout.getParent()!=null)(( FrameLayout)ad_frameLayout.getParent()).removeAllViews();
                        adView.addView(ad_frameLayout);
                        // The ad is bound only after every asset view has been set on the wrapper.
                        adView.setNativeAd(unifiedNativeAd);

                        // The resulting tree is root layout, then the AdMob wrapper, then the
                        // frame that holds the asset views.
                        ad_rootLayout.addView(adView);
                        // Clears whatever this view showed before so that only the AdMob layout
                        // remains.
                        TSSplashNativeAdView.this.removeAllViews();
                        TSSplashNativeAdView.this.addView(ad_view);
                        OtherUtil.LogErr("splash ad show");
                        DotUtil.sendEvent(splash_ad_show);

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The failure is reported with its code only; there is no further fallback
                        // after AdMob.
                        OtherUtil.LogErr("load splash ad err code:",errorCode);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("code",errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DotUtil.sendEventWithExtra(splash_ad_load_error,jsonObj);
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();

        OtherUtil.LogErr("start load splash ad:",m_plcaementId[1]);
        DotUtil.sendEvent(splash_ad_request);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void setOnAdLoadFinishListener(OnAdLoadFinishListener listener ){
        onAdLoadFinishListener = listener;
    }

    /**
     * The ADT proxy must be initialised before an ad can be requested, so a load waits for init to
     * succeed.
     */
    private void loadAdtAd(){
        if(!TSAdProxy.getInstance().isInited()){
            TSAdProxy.getInstance().init(mContext, new TSProxyCallBack() {
                @Override
                public void onSuccess() {
                    TSSplashNativeAdView.this.realLoadAdtAd();
                }

                @Override
                public void onError(String error) {
                }
            });
        }else {
            realLoadAdtAd();
        }
    }

    private void realLoadAdtAd(){

        // The ADT id comes from the placement bean resolved in initAd(), not from the config
        // string.
        mAdtNativeAd = new com.aiming.mdt.sdk.ad.nativead.NativeAd(mContext,mPlacementIdBean.getAdtId());
        mAdtNativeAd.setListener(new com.aiming.mdt.sdk.ad.nativead.NativeAdListener() {
            @Override
            public void onADReady(AdInfo adInfo) {
                // A null AdInfo is ignored, so no view is shown and no event is sent.
                if (adInfo != null) {
                    TSSplashNativeAdView.this.setVisibility(VISIBLE);
                    // As with AdMob, the listener is notified before the views are built.
                    onAdLoadFinishListener.onAdLoad();

                    OtherUtil.LogErr("load adt splash ad ready");
                    DotUtil.sendEvent(splash_ad_loaded_adt);
                    initViews(false);
                    ad_medaview.setVisibility(VISIBLE);
                    ad_icon.setVisibility(VISIBLE);
                    // The AdMob media view is hidden because the ADT media view shows the
                    // creative.
                    ad_image.setVisibility(GONE);

                    NativeAdView adView =
                            new NativeAdView(mContext);

                    // Picasso fetches the icon from its URL and sets it on ad_icon once the
                    // download completes.
                    Picasso.with(mContext).load(adInfo.getIconUrl()).into(ad_icon);
                    ad_title.setText(adInfo.getTitle());
                    ad_desc.setText(adInfo.getDesc());
                    ad_open.setText(adInfo.getCallToActionText());
                    List<View> clickViews = new ArrayList<>();


                    // Same PAction rule as the Facebook path, except that the icon and image also
                    // become clickable when PAction is false.
                    if (!mPlacementIdBean.getPAction()) {
                        clickViews.add(ad_title);
                        clickViews.add(ad_desc);
                        clickViews.add(ad_icon);
                        clickViews.add(ad_image);
                    }
                    clickViews.add(ad_open);

                    // Detaches the root layout from the inflated tree by clearing its parent, so
                    // that it can be placed under the ADT ad view.
                    if (ad_rootLayout.getParent() != null)
                        ((FrameLayout) ad_rootLayout.getParent()).removeAllViews();

                    adView.addView(ad_rootLayout);
                    // Registers the media view and the chosen click views so that the ADT SDK
                    // handles clicks on them.
                    adView.setCallToActionViews(mAdtNativeAd, ad_medaview, clickViews);
                    TSSplashNativeAdView.this.addView(adView);
                }
            }

            @Override
            public void onADClick(AdInfo adInfo) {}

            @Override
            public void onADFail(String s) {
                OtherUtil.LogErr("load adt splash ad failed:",s);
                JSONObject jsonObj = new JSONObject();
                try {
                    // The failure message is stored under the "code" key because it arrives as a
                    // plain string.
                    jsonObj.put("code",s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DotUtil.sendEventWithExtra(splash_ad_load_error_adt,jsonObj);
            }
        });

        OtherUtil.LogErr("start load adt splash",mPlacementIdBean.getAdtId());
        DotUtil.sendEvent(splash_ad_request_adt);
        mAdtNativeAd.loadAd(mContext);
    }

    /**
     * Releases the Facebook, AdMob and ADT ads if they were created.
     */
    public void destroy(){
        // Each ad is null-checked because only the ads whose load was actually started have been
        // created.
        if(mNativeAd!=null) {
            mNativeAd.destroy();
        }
        if(mAdmobNativeAd!=null) {
            mAdmobNativeAd.destroy();
        }
        if(mAdtNativeAd!=null){
            mAdtNativeAd.destroy(mContext);
        }
    }
}
