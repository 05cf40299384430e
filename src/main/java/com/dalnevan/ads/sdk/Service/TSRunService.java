/*
 * Runs a singleton timer loop that periodically shows an in-app native ad. init stores the context
 * and posts the first message once. After that, the handler ticks every 5 s and advances m_curTime
 * until the interval since the last show has passed. It then checks the placement config, whether
 * the app is in the foreground, and a per-day show count kept in SharedPref, and calls
 * TSInnerNativeAdCache according to AdConfig.s_inner_ad_show_type. The no-argument Handler binds
 * to the constructing thread's Looper, so the first getInstance call must run on a thread that has
 * one, such as the main thread.
 */
package com.dalnevan.ads.sdk.Service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Strategy.TSInnerNativeAdCache;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;

import java.util.Calendar;

public class TSRunService {
    private Handler handler;
    private final int MSG_WHAT = 1001;
    private Context mContext;

    /**
     * Defaults to 5 minutes, 300,000 ms. Once the placement bean is read, it is replaced by that
     * bean's interval in minutes times 60,000 ms.
     */
    private long m_intervalTime = 5 * 60 * 1000;
    private long m_startTime = 0;
    private long m_preTime = 0;
    private long m_curTime = 0;

    private static TSRunService s_run_service = null;
    private boolean mIsInited = false;

    public static TSRunService getInstance(){
        if(s_run_service == null){
            s_run_service = new TSRunService();
        }

        return s_run_service;
    }

    public TSRunService(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == MSG_WHAT){
                    // m_curTime is refreshed only in the else branch, so each tick compares
                    // against the previous tick's time. A due interval is detected up to one 5 s
                    // tick late, and the show happens on the tick after that.
                    if((m_curTime - m_preTime) >= m_intervalTime){
                        // With no id, the loop stops without reposting. init cannot restart it,
                        // because mIsInited stays true.
                        if(AdConfig.s_fb_inner_ad_id == null || AdConfig.s_fb_inner_ad_id.equalsIgnoreCase("")){
                            handler.removeMessages(MSG_WHAT);
                            OtherUtil.LogErr("fb inner ad is null");
                            return;
                        }

                        // Only the first comma-separated id's bean controls the loop.
                        TSPlacementIdBean pib = TSAdStrategy.getInstance().getPlacementBean(AdConfig.s_fb_inner_ad_id.split(",")[0]);
                        if(!pib.getScreenOpen()){
                            // 12 * 5000 ms is 60,000 ms, so a closed placement is rechecked once a
                            // minute.
                            handler.sendEmptyMessageDelayed(MSG_WHAT, 12 * 5000);
                            OtherUtil.LogErr("inner ad closed");
                            return;
                        }

                        if(pib.getScreenIntervalTime() >= 0){
                            // For example, 2 minutes gives 120,000 ms. A negative value keeps the
                            // previous interval.
                            m_intervalTime = pib.getScreenIntervalTime() * 12 * 5000;
                        }

                        // When the app is not active or no inner context exists, the loop retries
                        // in 5 s and leaves both the counter and m_preTime unchanged.
                        if((!OtherUtil.activityStatus(mContext)) || OtherUtil.getInnerContext() == null || !pib.getScreenOpen()){
                            handler.sendEmptyMessageDelayed(MSG_WHAT, 5000);
                            return;
                        }

                        // The reset happens before the read, so the first due tick of a new day
                        // starts from 0.
                        if(isNewDayRun(mContext)){
                            SharedPref.setInt(mContext, "INNER_AD_SHOW_TIMES", 0);
                        }

                        // This class only reads and resets the daily count; it never increments
                        // it.
                        int inner_ad_show_times = SharedPref.getInt(mContext, "INNER_AD_SHOW_TIMES", 0);
                        OtherUtil.LogErr("inner ad show times:" + inner_ad_show_times);
                        // At the cap it checks again once a minute, so the count resets on a new day.
                        if(inner_ad_show_times >= pib.getScreenNum()){
                            handler.sendEmptyMessageDelayed(MSG_WHAT, 12 * 5000);
                            return;
                        }

                        // m_preTime is set before the show call, so the next interval counts from
                        // this attempt whether or not an ad actually appears.
                        m_preTime = System.currentTimeMillis();

                        // Any type other than 0 or 1 shows nothing, but the interval still
                        // restarts because m_preTime was already updated.
                        if(AdConfig.s_inner_ad_show_type == 0){
                            OtherUtil.LogErr("real show inner ad -- type: 0");
                            TSInnerNativeAdCache.showInnerAd(OtherUtil.getInnerContext());
                        }else if(AdConfig.s_inner_ad_show_type == 1){
                            OtherUtil.LogErr("real show inner ad -- type: 1");
                            TSInnerNativeAdCache.showInnerAdForMultiActivity(OtherUtil.getInnerContext());
                        }
                    }else {
                        m_curTime = System.currentTimeMillis();
                    }

                    // Reached after a show or a tick that was not yet due. Every early return
                    // above posts its own next message instead.
                    handler.sendEmptyMessageDelayed(MSG_WHAT, 5000);
                }
            }
        };

        OtherUtil.LogErr("run service start");
    }

    public void init(Context context){
        if(!mIsInited){
            mIsInited = true;
            OtherUtil.LogErr("run service init");
            mContext = context;
            m_startTime = System.currentTimeMillis();
            // Setting m_preTime to the current time makes the first show wait one full interval.
            m_preTime = System.currentTimeMillis();
            m_curTime = System.currentTimeMillis();

            // Clearing pending messages first keeps a single chain of ticks running.
            handler.removeMessages(MSG_WHAT);
            handler.sendEmptyMessage(MSG_WHAT);
        }
    }

    private boolean isNewDayRun(Context context){
        boolean isNewDay = false;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January is stored as 0, the same as the default. The
        // stored default day 0 never matches a real day (1 to 31), though, so the first run still
        // counts as a new day.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int oldMonth = SharedPref.getInt(context, "inner_ad_run_month", 0);
        int oldDay = SharedPref.getInt(context, "inner_ad_run_day", 0);

        // Only month and day are compared; the year is not stored.
        if(month != oldMonth || day != oldDay){
            SharedPref.setInt(context, "inner_ad_run_month", month);
            SharedPref.setInt(context, "inner_ad_run_day", day);
            isNewDay = true;
        }

        return isNewDay;
    }
}
