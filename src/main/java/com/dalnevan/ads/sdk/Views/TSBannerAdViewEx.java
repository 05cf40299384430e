/*
 * Banner container that loads an ad into the inner frame of an inflated layout and keeps retrying.
 * AdConfig.s_open_adt picks the path in initViews and again on each handler message: a Facebook
 * banner with an AdMob fallback, or a BannerAd loaded after TSAdProxy is initialized. Failed AdMob
 * and BannerAd loads post message 0 to handler, which starts the chosen path over, and a shared
 * counter caps these retries. The host forwards onPause, onResume and onDestroy; onDestroy
 * releases all three ad views and nulls handler, which stops later retries.
 */
package com.dalnevan.ads.sdk.Views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.bannerad.BannerAd;
import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.CallBack.TSProxyCallBack;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

public class TSBannerAdViewEx extends FrameLayout {
    private Context mContext;
    private BannerAd mAdtBannerView;
    private AdView mAdmobAdView;
    private com.facebook.ads.AdView mFbAdView;
    private TSPlacementIdBean mPlacementIdBean;
    /**
     * Inner frame of the inflated layout; each successful load replaces its children with the new
     * ad view.
     */
    private FrameLayout m_AdFrameLayout;
    private final int time_interval = 120;//间隔时间
    private int time = 120; //计时器
    /**
     * mIsPaused blocks Facebook loads, and mReloadOnResume records a load that was deferred while
     * paused.
     */
    private boolean mIsPaused = false;
    private boolean mReloadOnResume = false;
    /**
     * Index 0 holds the Facebook placement and index 1 the AdMob unit id. initViews replaces the
     * array, so it ends with one or two entries.
     */
    private String[] m_plcaementId = new String[2];

    public TSBannerAdViewEx(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public TSBannerAdViewEx(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent, so its layout params are set by hand before it
        // is added at the end of initViews.
        View view = LayoutInflater.from(mContext).inflate(TSResourceUtil.getLayout(mContext, "cdts_ad_banner_view_ex"), null);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        m_AdFrameLayout = view.findViewById(TSResourceUtil.getId(mContext, "cdts_ad_banner_fl_ex"));
        this.setVisibility(VISIBLE);
        // The first comma-separated entry of the Facebook banner config keys the strategy lookup,
        // e.g. "fb1" from "fb1,adm1".
        String ad_id = AdConfig.s_fb_banner_ad_id.split(",")[0];
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(ad_id);
        // With an empty strategy placement the config list is used as is, so "fb1,adm1" gives
        // ["fb1","adm1"]. A placement "p" instead gives ["p","adm1"].
        if (mPlacementIdBean.getPlaceMent().equalsIgnoreCase("")) {
            m_plcaementId = AdConfig.s_fb_banner_ad_id.split(",");
        } else {
            // The strategy placement replaces only the Facebook id. There is an index 1 only when
            // the config lists a second id.
            m_plcaementId = new String[AdConfig.s_fb_banner_ad_id.split(",").length > 1 ? 2 : 1];
            m_plcaementId[0] = mPlacementIdBean.getPlaceMent();
            if (AdConfig.s_fb_banner_ad_id.split(",").length > 1) {
                m_plcaementId[1] = AdConfig.s_fb_banner_ad_id.split(",")[1];
            }
        }

        if (AdConfig.s_open_adt == false) {
            loadBannerAd();
        } else {
            loadAdtBannerAd();
        }
        this.addView(view);
    }

    /**
     * Serves both the first load and handler retries on the non-BannerAd path. It always restarts
     * from Facebook, so a failed AdMob load leads to a fresh Facebook attempt first. Old views are
     * destroyed before the new request.
     */
    private void loadBannerAd() {
        // A reload while paused keeps the live views and runs on resume.
        if (mIsPaused) {
            mReloadOnResume = true;
            return;
        }
        if (mFbAdView != null) {
            mFbAdView.destroy();
            mFbAdView = null;
        }
        if (mAdmobAdView != null) {
            mAdmobAdView.destroy();
            mAdmobAdView = null;
        }
        loadFbBanner();
    }

    /**
     * Pausing only holds back Facebook loads until resume. AdMob and BannerAd reloads still arrive
     * through the handler.
     */
    public void onPause() {
        mIsPaused = true;
    }

    public void onResume() {
        mIsPaused = false;
        if (mReloadOnResume) {
            mReloadOnResume = false;
            loadBannerAd();
        }
    }

    /**
     * Setting mIsPaused defers any later loadBannerAd for good. Removing message 0 and nulling
     * handler drops queued retries, and listener callbacks that check handler stop scheduling new
     * ones.
     */
    public void onDestroy() {
        if (mFbAdView != null) {
            mFbAdView.destroy();
            mFbAdView = null;
        }
        if (mAdmobAdView != null) {
            mAdmobAdView.destroy();
            mAdmobAdView = null;
        }
        if (mAdtBannerView != null) {
            mAdtBannerView.destroy(mContext);
            mAdtBannerView = null;
        }
        mIsPaused = true;
        if (null != handler) {
            handler.removeMessages(0);
            handler = null;
        }
    }

    private void loadFbBanner() {
        if (mIsPaused) {
            OtherUtil.LogErr("banner is paused");
            return;
        }
        // A null or empty config skips the load and shows nothing.
        if (AdConfig.s_fb_banner_ad_id == null || AdConfig.s_fb_banner_ad_id.equalsIgnoreCase("")) {
            OtherUtil.LogErr("banner is paused");
            return;
        }
        // The frame is cleared before the request, so the previous ad disappears while the new one
        // loads.
        m_AdFrameLayout.removeAllViews();
        mFbAdView = new com.facebook.ads.AdView(mContext, m_plcaementId[0], AdSize.BANNER_HEIGHT_50);
        mFbAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                OtherUtil.LogErr("load banner ad failed" + adError.getErrorCode() + adError.getErrorMessage());
                // The fallback runs only when the config lists a second id. Example: "a" gives
                // length 1 and no fallback, with or without a strategy placement.
                if (m_plcaementId.length > 1) {
                    loadAdmobAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                OtherUtil.LogErr("load banner ad ok");
                m_AdFrameLayout.removeAllViews();
                m_AdFrameLayout.addView(mFbAdView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        OtherUtil.LogErr("start load banner ad:" + m_plcaementId[0]);
        mFbAdView.loadAd();
    }

    /**
     * Retries are allowed while the count is at most 2, giving up to three retries (at counts 0, 1
     * and 2) before giving up. AdMob and BannerAd share the count, and a successful load of either
     * resets it.
     */
    private int mBannerReloadCount = 0;

    private void loadAdmobAd() {
        mAdmobAdView = new AdView(mContext);
        mAdmobAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        // Index 1 exists here because onError calls this only when the array has two entries.
        mAdmobAdView.setAdUnitId(m_plcaementId[1]);
        mAdmobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                mBannerReloadCount = 0;
                OtherUtil.LogErr("load admob banner ok");
                m_AdFrameLayout.removeAllViews();
                m_AdFrameLayout.addView(mAdmobAdView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                OtherUtil.LogErr("load admob banner failed:" + errorCode);
                if (mBannerReloadCount <= 2 && handler != null) {
                    mBannerReloadCount++;
                    // Message 0 reaches handler 10 s later, which calls loadBannerAd on this path
                    // and so tries Facebook again.
                    handler.sendEmptyMessageDelayed(0, 10000);
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Closing an AdMob ad schedules a fresh load 5 s later, unless destroyed.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        });
        OtherUtil.LogErr("start load banner ad: " + m_plcaementId[1]);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdmobAdView.loadAd(adRequest);
    }

    private void loadAdtBannerAd() {
        // If the proxy is not yet initialized, init runs first. An init error is only logged, and
        // nothing retries it.
        if (TSAdProxy.getInstance().isInited()) {
            realLoadAdtBannerAd();
        } else {
            TSAdProxy.getInstance().init(mContext, new TSProxyCallBack() {
                @Override
                public void onSuccess() {
                    realLoadAdtBannerAd();
                }

                @Override
                public void onError(String error) {
                    OtherUtil.LogErr("banner: init adt error:" + error);
                }
            });
        }

    }

    private void realLoadAdtBannerAd() {
        // The placement is fetched again on every load, so strategy changes take effect on
        // retries. The previous banner is released before it is replaced.
        if (mAdtBannerView != null) {
            mAdtBannerView.destroy(mContext);
        }
        String ad_id = AdConfig.s_fb_banner_ad_id.split(",")[0];
        // The placement bean is re-read here, so the BannerAd id reflects the current strategy.
        mPlacementIdBean = TSAdStrategy.getInstance().getPlacementBean(ad_id);
        mAdtBannerView = new BannerAd(mContext, mPlacementIdBean.getAdtId());
        mAdtBannerView.setListener(new BannerAdListener() {
            @Override
            public void onADReady() {
                mBannerReloadCount = 0;
                OtherUtil.LogErr("load adt banner ok");
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                m_AdFrameLayout.removeAllViews();
                m_AdFrameLayout.addView(mAdtBannerView, param);
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onADFail(String s) {
                OtherUtil.LogErr("load adt banner fail:" + s);
                if (mBannerReloadCount <= 2 && handler != null) {
                    mBannerReloadCount++;
                    handler.sendEmptyMessageDelayed(0, 10000);
                }
            }
        });
        OtherUtil.LogErr("start load adt banner" + mPlacementIdBean.getAdtId());
        mAdtBannerView.loadAd(mContext);
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the view, and as a
     * field initializer it exists before initViews runs. Every message, whatever its what, reruns
     * the path that s_open_adt selects at that moment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!AdConfig.s_open_adt) {
                TSBannerAdViewEx.this.loadBannerAd();
            } else {
                TSBannerAdViewEx.this.loadAdtBannerAd();
            }
        }
    };

}
