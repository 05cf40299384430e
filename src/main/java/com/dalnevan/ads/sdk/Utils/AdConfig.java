package com.dalnevan.ads.sdk.Utils;

/**
 * Global ad settings kept in static fields. Each string starts as null, the flag as false and the
 * show type as 0 until the app assigns them.
 */
public class AdConfig {
    public static String s_app_name;  //app名称
    public static String s_app_icon;  //app icon
    public static String s_is_key;    //渠道标识

    //admob广告id
    public static String s_admob_app_id;

    //facebook广告id
    public static String s_fb_splash_ad_id;   //facebook开屏广告id
    public static String s_fb_exit_ad_id;     //facebook退出广告id
    public static String s_fb_pause_ad_id;    //facebook暂停广告id
    public static String s_fb_inner_ad_id;    //facebook插屏广告id
    public static String s_fb_embedded_ad_id;    //facebook嵌插广告id
    public static String s_fb_banner_ad_id;      //facebook banner广告id
    public static String s_fb_interstitial_ad_id;    //facebook 全屏视频
    public static String s_fb_out_ad_id;         //facebook 出口广告id
    public static String s_video_ad_id;         //激励广告id
    /**
     * Fixed at three slots, so indexes 0 to 2 are valid.
     */
    public static String[] s_fb_instl_ad_id = new String[3];
    public static int s_inner_ad_show_type=0;      //插屏广告显示位置
    public static int s_star_dialog_type=0;      //rate dialog: 0 TSStarDialogNew, 1 TSStarDialog
    public static String s_fb_pop_ad_id;    //facebook关闭弹窗广告
    public  static  boolean  s_open_adt = false ;
}
