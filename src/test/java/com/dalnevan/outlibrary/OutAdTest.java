package com.dalnevan.outlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.dalnevan.outlibrary.ad.AdUtil;
import com.dalnevan.outlibrary.ad.OutConfig;
import com.dalnevan.outlibrary.facebook.AdManagerEx;
import com.dalnevan.outlibrary.util.AdsUtil;
import com.dalnevan.outlibrary.util.SharedPref;
import com.dalnevan.outlibrary.view.ADTextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The out-of-app ad: its config, its gates, the load through the stand-ins and ShowActivity. */
@RunWith(RobolectricTestRunner.class)
public class OutAdTest {
    /**
     * The times matter to the show test. backBtnTime 2000 and closeBtnTime 1000 are both passed by
     * the 2100 ms idle. A second load inside screenIntervalTime must show nothing.
     */
    private static final String CONFIG = "[{\"insertScreen\": 1, \"backClickable\": 1, \"bigImgClickable\": 1,"
            + " \"closeBtnTime\": 1000, \"backBtnTime\": 2000, \"screenIntervalTime\": 30, \"screenNum\": 5,"
            + " \"screenOpen\": 1, \"screenOpenTime\": 0, \"screenPlacementId\": \"fb-out-1,admob-out-1\", \"adId\": \"fb-out-1\"}]";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The AdManagerEx singleton is cleared through its static field so each test builds a new
        // one on this test's app. adMap is cleared so that config left by an earlier test cannot
        // satisfy a gate.
        Field instance = AdManagerEx.class.getDeclaredField("s_ad_manager_ex");
        instance.setAccessible(true);
        instance.set(null, null);
        AdUtil.adMap.clear();
        OutManager.getInstance().init(app);
    }

    @Test
    public void showsTheAdHoldsBackThenWaitsTheInterval() throws Exception {
        OutManager.getInstance().initAdConfig(app, CONFIG);
        AdsUtil.loadAds(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, SharedPref.getInt(app, OutConfig.SHOW_TIMES, 0));

        ShowActivity activity = Robolectric.buildActivity(ShowActivity.class, show).setup().get();
        View close = activity.findViewById(TSResourceUtil.getId(activity, "cdts_ad_close"));
        assertEquals(View.INVISIBLE, close.getVisibility());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, down));
        // 2100 ms is just past backBtnTime (2000), so by then the close view is visible and back
        // is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, down));
        // The up event carries FLAG_TRACKING, as an up that follows a tracked down would. This up
        // finishes the activity.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        assertTrue(activity.isFinishing());

        // This load falls inside screenIntervalTime, so no activity starts and SHOW_TIMES stays at
        // 1.
        AdsUtil.loadAds(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, SharedPref.getInt(app, OutConfig.SHOW_TIMES, 0));
    }

    @Test
    public void noAdmobFallbackWithoutASecondId() throws Exception {
        // one id and no default: facebook fails (the stand-in refuses an empty id) and nothing follows
        SharedPref.setString(app, "ad_id", "");
        SharedPref.setString(app, "cdts_default_ad_id", "");
        AdManagerEx.getInstence(app).init();
        AdManagerEx.getInstence(app).loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        int admobRequests = 0;
        // Each "TSSDK" log line starting "start load out ad:" is one admob load request. Zero
        // means no fallback was tried.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TSSDK")) {
            admobRequests += item.msg.startsWith("start load out ad:") ? 1 : 0;
        }
        assertEquals(0, admobRequests);
    }

    @Test
    public void adTextViewSweepRunsOnceAndStopsWhenDetached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ADTextView text = new ADTextView(activity);
        root.addView(text, new FrameLayout.LayoutParams(200, 40));
        Field animator = ADTextView.class.getDeclaredField("animator");
        animator.setAccessible(true);
        text.layout(0, 0, 200, 40);
        ValueAnimator first = (ValueAnimator) animator.get(text);
        // A layout at a new width replaces the animator, and the old one must be stopped rather
        // than left running.
        text.layout(0, 0, 300, 40);
        assertFalse(first.isStarted());
        ValueAnimator second = (ValueAnimator) animator.get(text);
        assertTrue(second.isStarted());
        root.removeView(text);
        // Time passes after detaching, so a repeat of the sweep cannot restart the animator behind
        // the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(((ValueAnimator) animator.get(text)).isStarted());
        // Attaching again starts a sweep.
        root.addView(text);
        assertTrue(((ValueAnimator) animator.get(text)).isStarted());
    }

    @Test
    public void refusesAConfigMissingARequiredKey() throws Exception {
        for (String key : new String[]{"screenIntervalTime", "screenPlacementId", "adId"}) {
            JSONArray config = new JSONArray(CONFIG);
            // Each required key is removed alone from a fresh copy. adMap is cleared only in
            // setUp, so every pass needs the refused config to add nothing.
            config.getJSONObject(0).remove(key);
            OutManager.getInstance().initAdConfig(app, config.toString());
            assertTrue(key, AdUtil.adMap.isEmpty());
        }
    }
}
