/*
 * Keeps one shared map of placement beans keyed by placement id, plus static helpers that the ad
 * caches call. The helpers cover daily checks stored as month and day in SharedPref, a rotating
 * pick of the interstitial id from AdConfig.s_fb_instl_ad_id, a count-based choice between video
 * and popup ads, and a random click gate. getPlacementBean creates a default bean on first lookup,
 * so the exit and interstitial caches get a bean for any id they ask for.
 */
package com.dalnevan.ads.sdk.Strategy;

import android.content.Context;

import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.TSAdProxy;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TSAdStrategy {
    /**
     * Next slot of AdConfig.s_fb_instl_ad_id to read; wraps back to 0 once it reaches 3.
     */
    private static int s_instl_index = 0;
    /**
     * Empty slots met in the current search; it caps the recursion in initInstlPId and is reset to
     * 0 before that method returns.
     */
    private static int s_instl_empty = 0;

    private static TSAdStrategy s_ad_stategy = null;
    private Map<String, TSPlacementIdBean> m_placement_id_map = new HashMap<String, TSPlacementIdBean>();
    /**
     * Last picked id split on commas; null until initInstlPId first runs.
     */
    private static String[] s_instl_current_pid;

    public static synchronized TSAdStrategy getInstance() {
        if (s_ad_stategy == null) {
            s_ad_stategy = new TSAdStrategy();
        }
        return s_ad_stategy;
    }

    private TSAdStrategy() {
    }


    /**
     * Returns true on the first call of a calendar day and stores that day, so later calls on the
     * same day return false. The year is ignored: if the app isn't run in between, the same month
     * and day a year later counts as the same day. The stored 0/0 default never matches because
     * DAY_OF_MONTH starts at 1, so the very first call returns true.
     */
    public static boolean isNewDayRun(Context context) {
        boolean ret = false;
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int r_month = SharedPref.getInt(context, "cdts_ad_run_month", 0);
        int r_day = SharedPref.getInt(context, "cdts_ad_run_day", 0);

        if (!(month == r_month && day == r_day)) {
            SharedPref.setInt(context, "cdts_ad_run_month", month);
            SharedPref.setInt(context, "cdts_ad_run_day", day);
            ret = true;
        }

        return ret;
    }

    // 是否是首次运行的当天
    public static boolean isFirstDayRun(Context context) {
        // The first call stores today as the first-run day and returns true; later calls return
        // true only while the date still equals it. 0/0 works as the unset marker because
        // DAY_OF_MONTH is never 0.
        boolean ret = true;
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int f_month = SharedPref.getInt(context, "cdts_ad_first_run_month", 0);
        int f_day = SharedPref.getInt(context, "cdts_ad_first_run_day", 0);

        if (f_month == 0 && f_day == 0) {
            SharedPref.setInt(context, "cdts_ad_first_run_month", month);
            SharedPref.setInt(context, "cdts_ad_first_run_day", day);
        } else {
            if (!(f_day == day && f_month == month)) {
                ret =false;
            }
        }

        return ret;
    }

    public Map<String, TSPlacementIdBean> getPlaceMentMap() {
        return m_placement_id_map;
    }

    /**
     * Replaces any bean already stored for pId.
     */
    public synchronized void initPlacementConfig(String pId,TSPlacementIdBean pBean){
        if(m_placement_id_map.get(pId) != null){
            m_placement_id_map.remove(pId);
        }
        m_placement_id_map.put(pId,pBean);
    }

    /**
     * Never returns null: an unknown pid gets a new default TSPlacementIdBean stored, and later
     * calls return that same object.
     */
    public synchronized TSPlacementIdBean getPlacementBean(String pid) {
        TSPlacementIdBean pBean;
        pBean = m_placement_id_map.get(pid);
        if (pBean == null) {
            m_placement_id_map.put(pid, new TSPlacementIdBean(pid));
        }
        pBean = m_placement_id_map.get(pid);
        return pBean;
    }

    /**
     * Rotates over the first three entries of s_fb_instl_ad_id, skipping null or empty entries by
     * recursing to the next index. Example: index at 2 with entry 2 empty uses entry 0 and leaves
     * the index at 1. With all three empty it gives "".
     */
    public static String initInstlPId() {
        if (s_instl_index >= 3) {
            s_instl_index = 0;
        }
        String fb_placement = AdConfig.s_fb_instl_ad_id[s_instl_index];
        OtherUtil.LogErr("instl_ad_id" + s_instl_index + "   " + fb_placement);
        s_instl_index = s_instl_index + 1;
        if (fb_placement == null || fb_placement.equalsIgnoreCase("")) {
            // After a whole round of empty slots there is no id: "" ends the search.
            fb_placement = s_instl_empty++ < 3 ? initInstlPId() : "";
        }
        s_instl_empty = 0;

        // An empty result splits to one empty string, so getInstlCurPid then returns an array of
        // length 1.
        s_instl_current_pid = fb_placement.split(",");


        return fb_placement;
    }

    public static String[] getInstlCurPid() {
        return s_instl_current_pid;
    }

    /**
     * 显示pop广告和video广告
     */
    public static void showPopOrVideo(Context context){
        // Nothing happens until the count passes 5. Example: count 8 preloads video and shows a
        // popup, because 8 is not a multiple of 5. Count 10 shows video, 13 preloads and shows a
        // popup, and 15 shows video.
        int index = OtherUtil.getCount();
        if(index > 5){
            if(index == 8 || index%10 == 3 || index%10==8){
                TSVideoAdCache.preLoadVideoAd(context);
            }
            if(index%5==0){
                TSVideoAdCache.showVideoAd(context);
            }else {
                TSAdProxy.getInstance().showAD(context);
            }
        }
    }

    /**
     * Drops both the cached popup native ads and the video ad.
     */
    public static void clearAd(Context context){
        TSPopNativeAdCache.clearCache();
        TSVideoAdCache.clearVideo(context);
    }

    public static boolean getCanClickable(int clickablePercent) {
        Random random = new Random();
        // Uniform in 1..100, so the result is true with a chance of clickablePercent percent.
        // Example: 30 gives true for 30 of the 100 values. 0 or less is never true, 100 or more
        // always.
        int roll = random.nextInt(100) + 1;
        OtherUtil.LogErr("random: " + roll);
        return roll > 0 && roll <= clickablePercent;
    }

}
