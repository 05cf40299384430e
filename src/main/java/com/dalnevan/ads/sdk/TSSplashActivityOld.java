/*
 * Runs an older splash screen that counts down once per second through a Handler and then opens
 * the host app's main activity, named by the MAIN_ACTIVITY_NAME manifest meta-data entry. A native
 * ad view loads in parallel; when it reports a load, the countdown is reset to 3, skip controls
 * appear and, in portrait, the icon block slides to the top-left while the ad fades in. On a
 * new-day first run with a loaded ad, reaching zero does not navigate but reveals skip and close
 * controls, so the user must tap one. The handler, ad callback and click listeners all share time,
 * the two state flags and mIsGotoMain.
 */
package com.dalnevan.ads.sdk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;
import com.dalnevan.ads.sdk.Utils.TSLog;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.dalnevan.ads.sdk.Utils.UtilUISizeHelper;
import com.dalnevan.ads.sdk.Utils.ViewPrepared;
import com.dalnevan.ads.sdk.Views.TSSplashNativeAdView;

/**
 * @Description: 开屏界面
 */
public class TSSplashActivityOld extends Activity {

    private TextView tvSkip;
    private TextView tvSkipAd;
    private TSSplashNativeAdView mAdSplashView; //广告布局
    private LinearLayout llIcon;
    private ImageView ivClose;
    /**
     * Seconds left on the countdown; the handler shows and decrements it, and the ad-load callback
     * resets it to 3.
     */
    private int time = 5;
    private String mActivityName = ""; //去向的Activity
    private boolean mIsFirstRun = false;
    private boolean mIsLoadAdSucced = false;
    /**
     * Guards gotoMainActivity so the main activity is started at most once, even if the countdown
     * and a click both reach it.
     */
    private boolean mIsGotoMain = false;

    /**
     * Each message redraws the count, then either decrements and reschedules itself 1000 ms later
     * or, at zero, stops; with time = 5 the label shows 5, 4, 3, 2, 1, 0, reaching zero about 5
     * seconds after onCreate.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tvSkip.setText(" " + time + " ");
            if (time <= 0) {
                handler.removeMessages(0);

                // Navigation is held back only when this is the day's first run and an ad has
                // loaded; in every other case zero opens the main activity.
                if (mIsFirstRun && mIsLoadAdSucced) {
                    if (tvSkip != null) {
                        tvSkip.setVisibility(View.GONE);
                    }
                    if (tvSkipAd != null) {
                        tvSkipAd.setVisibility(View.VISIBLE);
                    }
                    if (ivClose != null) {
                        ivClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    gotoMainActivity();
                }
            } else {
                time--;
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OtherUtil.initAll(this);

        //如果打开自交叉扩展，拉起的即webgame界面
        if (getIntent().getExtras() != null) {
            String action = getIntent().getExtras().getString("action");
            if (action != null) {
                if (action.equals("game")) {
                    Intent i = new Intent(this, WebGameActivity.class);
                    i.setAction("game");
                    startActivity(i);
                    finish();
                    return;
                }
            }
        }

        setContentView(TSResourceUtil.getLayout(this, "activity_cdtssplash"));

        // isNewDayRun decides whether the zero-count case waits for a skip or close tap instead of
        // navigating on its own.
        mIsFirstRun = TSAdStrategy.isNewDayRun(this);
        if (mIsFirstRun) {
            time = 5;
        }

        initViews();
        initObserver();
        // The first message is sent only after the views are bound, because handleMessage writes
        // to tvSkip immediately.
        handler.sendEmptyMessage(0);

        SharedPref.setLong(this,"start_time", System.currentTimeMillis()); //记录开启时间
    }

    private void initViews() {
        tvSkip = findViewById(TSResourceUtil.getId(this, "cdts_act_splash_skip"));
        tvSkipAd = findViewById(TSResourceUtil.getId(this, "cdts_act_splash_skip_ad"));
        mAdSplashView = findViewById(TSResourceUtil.getId(this, "cdts_act_splash_ad"));
        llIcon = findViewById(TSResourceUtil.getId(this, "cdts_act_splash_icon_layout"));
        ivClose = findViewById(TSResourceUtil.getId(this, "cdts_act_splash_close"));

        if (tvSkip != null) tvSkip.setVisibility(View.GONE);
        if (tvSkipAd != null) tvSkipAd.setVisibility(View.GONE);
        if (ivClose != null) ivClose.setVisibility(View.GONE);
    }

    private void initData() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            mActivityName = bundle.getString("MAIN_ACTIVITY_NAME");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set before the class lookup, so if the name fails to resolve, later calls do
     * nothing and the screen stays open.
     */
    private void gotoMainActivity() {
        if (!mIsGotoMain) {
            initData();
            mIsGotoMain = true;
            Class gotoActivity = null;
            try {
                // A name that cannot be resolved, including one left unset by initData, throws
                // here, is caught, and leaves gotoActivity null.
                gotoActivity = Class.forName(mActivityName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (gotoActivity == null) {
                TSLog.e("TSSplashActivity", "gotoActivity == null");
                return;
            }

            Intent mainIntent = new Intent(this, gotoActivity);
            startActivity(mainIntent);
            finish();
        }
    }

    private void initObserver() {
        mAdSplashView.setOnAdLoadFinishListener(new TSSplashNativeAdView.OnAdLoadFinishListener() {
            @Override
            public void onAdLoad() {
                mAdSplashView.setVisibility(View.VISIBLE);
                mIsLoadAdSucced = true;
                if (tvSkip != null) tvSkip.setVisibility(View.VISIBLE);
                if (tvSkipAd != null) tvSkipAd.setVisibility(View.VISIBLE);
                // Resetting to 3 changes the countdown already in progress, since the running
                // handler keeps reading this field.
                time = 3;
                tvSkip.setText(" " + time + " ");

                // Positions are read only after the icon layout's pre-draw pass, because startAnim
                // relies on getTop, getX and getHeight, which are not set before layout.
                ViewPrepared viewPrepared = new ViewPrepared();
                viewPrepared.asyncPrepare(llIcon, new ViewPrepared.OnPreDrawFinishListener() {
                    @Override
                    public void onPreDrawFinish(int width, int height) {
                        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                            llIcon.setVisibility(View.GONE);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                            startAnim();
                    }
                });
            }
        });

        if (ivClose != null) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoMainActivity();
                }
            });
        }

        if (tvSkipAd != null) {
            tvSkipAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoMainActivity();
                }
            });
        }
    }

    /**
     * 开屏图标动画
     */
    private void startAnim() {
        // Moves the icon layout up to 20 dp below its parent's top and left to x = 0; e.g. with
        // getTop 300 px and 20 dp = 60 px, translationY ends at -240 px.
        ObjectAnimator oa = ObjectAnimator.ofFloat(llIcon,"translationY",0.0f, -llIcon.getTop() +
                UtilUISizeHelper.dpTopx(this,20));
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(llIcon,"translationX",0.0f, -llIcon.getX());

        ObjectAnimator oa3 = ObjectAnimator.ofFloat(mAdSplashView,"alpha",0.0f, 1f);
        // The ad view fades in while moving down by the icon block's height plus 45 dp, all four
        // animations sharing one 1000 ms run.
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(mAdSplashView,"translationY",0.0f, llIcon.getHeight() +
                UtilUISizeHelper.dpTopx(this,45));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(oa, oa2, oa3, oa4);
        set.setDuration(1000);
        set.start();
    }

    /**
     * Back is ignored, so the splash can only be left through the countdown or the skip and close
     * controls.
     */
    @Override
    public void onBackPressed() {
        //不允许返回
    }

    @Override
    public void onDestroy() {
        // Pending countdown messages are removed so handleMessage cannot run, and possibly
        // navigate, after the activity is destroyed.
        handler.removeMessages(0);
        if (mAdSplashView != null) {
            mAdSplashView.destroy();
        }
        super.onDestroy();
    }
}
