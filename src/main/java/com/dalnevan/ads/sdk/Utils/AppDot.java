/*
 * String keys for the analytics events the SDK records, covering app start and run time, install
 * and update, level completion, the ad placement id, and load, click and load-failure events for
 * the splash, pop-view and exit ads.
 */
package com.dalnevan.ads.sdk.Utils;

public class AppDot {
    //游戏开始运行
    public static final String TIME_APP_RUN = "time_app_run";
    //游戏过关
    public static final String GAME_LEVEL = "game_level";
    //广告位ID
    public static final String AD_PLACEMENT_ID = "ad_placement_id";

    //进入splash页统计
    public static final String SPLASH_START = "start";
    public static final String APP_INSTALL = "install";
    public static final String APP_UPDATE = "update";
    public static final String SPLASH_AD_CLICK = "splash_ad_click";
    public static final String SPLASH_AD_LOAD = "splash_ad_load";
    public static final String  SPLASH_AD_LOAD_FAIL = "splash_ad_load_fail";




    public static final String POPVIEW_AD_CLICK = "popview_ad_click";
    public static final String POPVIEW_AD_LOAD = "popview_ad_laod";
    public static final String POPVIEW_AD_LOAD_FAIL = "popview_ad_laod_fail";

    //exit
    public static final String EXIT_AD_CLICK = "exit_ad_click";//点击广告
    public static final String EXIT_AD_LOAD = "exit_ad_load";//加载广告
    public static final String  EXIT_AD_LOAD_FAIL = "exit_ad_load_fail";//加载失败
}
