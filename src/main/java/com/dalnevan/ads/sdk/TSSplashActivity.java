/*
 * Runs a launch screen that either forwards straight to WebGameActivity when started with a "game"
 * action extra, or plays a short scale-in animation and then opens the host app's main activity.
 * The target class name comes from the manifest meta-data key MAIN_ACTIVITY_NAME and is resolved
 * by reflection only after the whole animation chain ends. initViews must run before
 * startScaleAnim, because the animators target iv_icon and iv_star.
 */
package com.dalnevan.ads.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;
import com.dalnevan.ads.sdk.Utils.TSLog;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

public class TSSplashActivity extends Activity {

    private ImageView iv_icon;
    private ImageView iv_star;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TSResourceUtil.getLayout(this, "cdts_activity_splash_new"));
        // Initialisation runs before the action check, so it also happens on the path that
        // forwards to the web game.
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

        // Stored only on the normal splash path, because the game path above has already returned.
        SharedPref.setLong(this, "start_time", System.currentTimeMillis()); //记录开启时间

        initViews();

        startScaleAnim();
    }

    private void initViews() {
        iv_icon = findViewById(TSResourceUtil.getId(this, "splash_icon"));
        iv_star = findViewById(TSResourceUtil.getId(this, "splash_star"));
    }

    private void startScaleAnim() {
        AnimatorSet animSet1 = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_icon, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_icon, "scaleY", 0.0f, 1.0f);
        animSet1.playTogether(animator1, animator2);
        animSet1.setDuration(600);

        AnimatorSet animSet2 = new AnimatorSet();
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(iv_star, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(iv_star, "scaleY", 0.0f, 1.0f);
        animSet2.playTogether(animator3, animator4);
        animSet2.setDuration(1000);

        // A target-less single-value animator serves only as a 600 ms pause after the star scales
        // in; its end listener triggers navigation.
        ValueAnimator animator5 = ValueAnimator.ofInt(0);
        animator5.setDuration(600);
        animator5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gotoMainActivity();
            }
        });

        AnimatorSet animSet3 = new AnimatorSet();
        // Timing: the icon grows over 600 ms, then the star over 1000 ms, then the 600 ms pause,
        // so navigation starts about 2200 ms after onCreate.
        animSet3.playSequentially(animSet1, animSet2, animator5);
        animSet3.start();
    }

    private void gotoMainActivity() {
        String mActivityName = "";
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            mActivityName = bundle.getString("MAIN_ACTIVITY_NAME");
        } catch (Exception e) {
            OtherUtil.LogErr("get main activity error");
            e.printStackTrace();
            return;
        }

        // Every failure path here returns without finish, so the splash stays on screen; if the
        // app has no meta-data at all, bundle is null and the exception is caught above.
        if (mActivityName == null || mActivityName.equalsIgnoreCase("")) {
            OtherUtil.LogErr("main activity not get");
            return;
        }

        Class gotoActivity = null;
        try {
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
