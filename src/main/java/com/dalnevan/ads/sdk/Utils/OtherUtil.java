package com.dalnevan.ads.sdk.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.CallBack.TSVideoAdsListener;
import com.dalnevan.ads.sdk.Dialog.TSStarDialog;
import com.dalnevan.ads.sdk.Service.TSRunService;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Strategy.TSExitNativeAdCache;
import com.dalnevan.ads.sdk.Strategy.TSVideoAdCache;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.dalnevan.ads.sdk.Views.TSStarDialogNew;
import com.dalnevan.outlibrary.OutManager;
import com.dalnevan.outlibrary.util.AdsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The ad layer's hub: its log, its start (initAll), the ad config, and the state the layer shares
 * (current activity, inner context, video listener, ad count).
 */
public class OtherUtil {
    private static final String TAG = "TSAdSdk";

    private static Context s_activity_context = null;
    private static boolean s_activity_active = false;
    private static Context s_inner_context = null;
    private static TSVideoAdsListener s_video_listener = null;
    private static View s_pop_root_view = null;
    private static int s_count = 0;
    private static boolean s_boolean = false;
    private static Application s_tracked_app = null;

    public static void LogErr(String msg) {
        TSLog.e(TAG, msg);
    }

    public static void LogErr(String msg, Object value) {
        TSLog.e(TAG, msg + " " + value);
    }

    public static void LogErr(byte[] bytes) {
        TSLog.e(TAG, Arrays.toString(bytes));
    }

    /**
     * Starts the layer from the launcher: SDK init, the inner ad ticker, shortcuts, the out-of-app
     * library, and the ad config, after which the video and exit ads are preloaded.
     */
    public static void initAll(Context context) {
        TSAppEnv.s_pkgName = context.getPackageName();
        TSAppEnv.s_versionName = AndroidUtil.getVersionName(context);
        trackActivities(context);
        TSAdProxy.getInstance().init(context, null);
        TSVideoAdCache.init(context);
        TSRunService.getInstance().init(context.getApplicationContext());
        ShortcutUtil.create(context, TSResourceUtil.getMipmap(context, "ic_launcher"), context.getClass());
        OutManager.getInstance().init(context.getApplicationContext());
        loadAdConfig(context, true);
    }

    /**
     * Follows the app's activities, so the layer knows the current one (the context its ads show
     * over) and whether the app is active, without each activity reporting itself.
     */
    private static void trackActivities(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (s_tracked_app == app) {
            return;
        }
        s_tracked_app = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                activityCreate(activity);
            }

            public void onActivityResumed(Activity activity) {
                activityResume(activity);
                setInnerContext(activity);
            }

            public void onActivityPaused(Activity activity) {
                activityPause(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Reloads the ad config (DotProtocol.getAdUrl() + package name) in the background.
     */
    public static void getAdConfig(Context context) {
        loadAdConfig(context, false);
    }

    private static void loadAdConfig(final Context context, final boolean preload) {
        new Thread() {
            @Override
            public void run() {
                final String config = HttpHelper.doGet(DotProtocol.getAdUrl() + context.getPackageName());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (config == null || !parseAdConfig(context, config)) {
                            LogErr("ad config not loaded");
                            return;
                        }
                        if (preload) {
                            TSVideoAdCache.preLoadVideoAd(context);
                            TSExitNativeAdCache.preLoadExitNativeAd(context);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * The config is a JSON object whose keys are AdConfig's field names, "placements" (one object
     * per placement, keyed by TSPlacementIdBean's field names, "p_id" naming it) and "out_config"
     * (the out-of-app library's array). A key left out keeps its current value.
     */
    private static boolean parseAdConfig(Context context, String config) {
        try {
            JSONObject json = new JSONObject(config);
            AdConfig.s_app_name = json.optString("s_app_name", AdConfig.s_app_name);
            AdConfig.s_app_icon = json.optString("s_app_icon", AdConfig.s_app_icon);
            AdConfig.s_is_key = json.optString("s_is_key", AdConfig.s_is_key);
            AdConfig.s_admob_app_id = json.optString("s_admob_app_id", AdConfig.s_admob_app_id);
            AdConfig.s_fb_splash_ad_id = json.optString("s_fb_splash_ad_id", AdConfig.s_fb_splash_ad_id);
            AdConfig.s_fb_exit_ad_id = json.optString("s_fb_exit_ad_id", AdConfig.s_fb_exit_ad_id);
            AdConfig.s_fb_pause_ad_id = json.optString("s_fb_pause_ad_id", AdConfig.s_fb_pause_ad_id);
            AdConfig.s_fb_inner_ad_id = json.optString("s_fb_inner_ad_id", AdConfig.s_fb_inner_ad_id);
            AdConfig.s_fb_embedded_ad_id = json.optString("s_fb_embedded_ad_id", AdConfig.s_fb_embedded_ad_id);
            AdConfig.s_fb_banner_ad_id = json.optString("s_fb_banner_ad_id", AdConfig.s_fb_banner_ad_id);
            AdConfig.s_fb_interstitial_ad_id = json.optString("s_fb_interstitial_ad_id", AdConfig.s_fb_interstitial_ad_id);
            AdConfig.s_fb_out_ad_id = json.optString("s_fb_out_ad_id", AdConfig.s_fb_out_ad_id);
            AdConfig.s_video_ad_id = json.optString("s_video_ad_id", AdConfig.s_video_ad_id);
            AdConfig.s_fb_pop_ad_id = json.optString("s_fb_pop_ad_id", AdConfig.s_fb_pop_ad_id);
            AdConfig.s_inner_ad_show_type = json.optInt("s_inner_ad_show_type", AdConfig.s_inner_ad_show_type);
            AdConfig.s_star_dialog_type = json.optInt("s_star_dialog_type", AdConfig.s_star_dialog_type);
            AdConfig.s_open_adt = json.optBoolean("s_open_adt", AdConfig.s_open_adt);
            JSONArray instl = json.optJSONArray("s_fb_instl_ad_id");
            for (int i = 0; instl != null && i < instl.length() && i < AdConfig.s_fb_instl_ad_id.length; i++) {
                AdConfig.s_fb_instl_ad_id[i] = instl.optString(i);
            }

            JSONArray placements = json.optJSONArray("placements");
            for (int i = 0; placements != null && i < placements.length(); i++) {
                JSONObject p = placements.getJSONObject(i);
                TSPlacementIdBean bean = new TSPlacementIdBean(p.getString("p_id"));
                bean.setAdtId(p.optString("p_adt_id", bean.getAdtId()));
                bean.setPBack(p.optBoolean("p_back", bean.getPBack()));
                bean.setPBack_Time(p.optInt("p_back_time", bean.getPBack_Time()));
                bean.setPIconClickable(p.optBoolean("p_icon_clickable", bean.getPIconClickable()));
                bean.setPTitleClickable(p.optBoolean("p_title_clickable", bean.getTitleClickable()));
                bean.setPDescClickable(p.optBoolean("p_desc_clickable", bean.getDescClickable()));
                bean.setUsePreload(p.optBoolean("use_preload", bean.getUsePreload()));
                bean.setPVideoInvalTime(p.optInt("p_videoInvalTime", bean.getPVideoInvalTime()));
                bean.setPInstlInvalTime(p.optInt("p_instlInvalTime", bean.getPInstlInvalTime()));
                bean.setPbig(p.optBoolean("p_big", bean.getPBig()));
                bean.setPAction(p.optBoolean("p_action", bean.getPAction()));
                bean.setPTime(p.optInt("p_time", bean.getPTime()));
                bean.setPlaceMentId(p.optString("placeMentId", bean.getPlaceMent()));
                bean.setPCoverRate(p.optInt("p_cover_rate", bean.getPCoverRate()));
                bean.setScreenIntervalTime(p.optInt("screenIntervalTime", bean.getScreenIntervalTime()));
                bean.setScreenNum(p.optInt("screenNum", bean.getScreenNum()));
                bean.setScreenOpenTime(p.optDouble("screenOpenTime", bean.getScreenOpenTime()));
                bean.setScreenOpen(p.optBoolean("screenOpen", bean.getScreenOpen()));
                TSAdStrategy.getInstance().initPlacementConfig(bean.getPId(), bean);
            }

            JSONArray out = json.optJSONArray("out_config");
            if (out != null) {
                OutManager.getInstance().initAdConfig(context, out.toString());
                AdsUtil.loadAds(context.getApplicationContext());
            }
            LogErr("ad config loaded");
            return true;
        } catch (Exception e) {
            LogErr("ad config error:", e.getMessage());
            return false;
        }
    }

    public static void activityCreate(Context context) {
        s_activity_context = context;
    }

    public static void activityResume(Context context) {
        s_activity_context = context;
        s_activity_active = true;
    }

    public static void activityPause(Context context) {
        s_activity_active = false;
    }

    /**
     * True while an activity that reports its lifecycle here is resumed.
     */
    public static boolean activityStatus(Context context) {
        return s_activity_active;
    }

    public static Context getActivityContext() {
        return s_activity_context;
    }

    public static Context getInnerContext() {
        return s_inner_context;
    }

    public static void setInnerContext(Context context) {
        s_inner_context = context;
    }

    public static TSVideoAdsListener getVideoListener() {
        return s_video_listener;
    }

    public static void setVideoListener(TSVideoAdsListener listener) {
        s_video_listener = listener;
    }

    /**
     * Shows the rate dialog that AdConfig.s_star_dialog_type names, unless the app has been rated.
     */
    public static void showStartDialogNow(Context context) {
        if (SharedPref.getBoolean(context, "cdts_rated_app_start", false)) {
            return;
        }
        if (AdConfig.s_star_dialog_type == 1) {
            new TSStarDialog(context).show();
        } else {
            new TSStarDialogNew(context).show();
        }
    }

    /**
     * Counts the calls: each call returns the next count (1, 2, 3, ...), which drives the ad
     * cadence.
     */
    public static int getCount() {
        return ++s_count;
    }

    public static void setBoolean(boolean value) {
        s_boolean = value;
    }

    public static boolean getBoolean() {
        return s_boolean;
    }

    public static void setPopRootView(View view) {
        s_pop_root_view = view;
    }

    /**
     * Reports that the user left through the exit screen.
     */
    public static void DotExit() {
        DotUtil.sendEvent("exit");
    }
}
