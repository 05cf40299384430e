package com.dalnevan.ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Strategy.TSPopNativeAdCache;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.AndroidUtil;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.dalnevan.ads.sdk.Views.TSInnerNativeActivity;
import com.dalnevan.ads.sdk.Views.TSInstlNativeActivity;
import com.obtenix.checkers.ui.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The ad layer from its launcher splash, with the ad config and event log served by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {

    /**
     * The server is restarted for each test, so the event log read by events() holds only this
     * test's posts.
     */
    @Before
    public void setUp() throws Exception {
        StandInServer.start(new File("src/test/resources/standin"));
        // installed now, as OutManager.init records on the first start
        SharedPref.setLong(RuntimeEnvironment.getApplication(), "install_time", System.currentTimeMillis());
        // the process outlives a test: a pop ad left on screen by another one is dropped
        TSPopNativeAdCache.clearCache();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** Runs the main looper until the condition holds, while worker threads talk to the server. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about 10 seconds. Each round needs both steps: idling the
        // looper runs callbacks that worker threads posted to the main thread, and the sleep gives
        // those threads real time to reach the server.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static String events() {
        StringBuilder all = new StringBuilder();
        // Bodies are joined in the order they were posted, with no separator. Checks search for a
        // quoted event name anywhere in the test's log.
        for (byte[] body : StandInServer.posted("/dot")) {
            all.append(new String(body, StandardCharsets.UTF_8));
        }
        return all.toString();
    }

    private static void loadConfig() throws Exception {
        // Cleared first so the wait passes only once this load has filled it. A value left by an
        // earlier test would pass at once.
        AdConfig.s_fb_exit_ad_id = null;
        OtherUtil.getAdConfig(RuntimeEnvironment.getApplication());
        waitFor(() -> AdConfig.s_fb_exit_ad_id != null);
    }

    @Test
    public void splashLoadsTheConfigAnimatesAndOpensTheGame() throws Exception {
        AdConfig.s_fb_exit_ad_id = null;
        TSSplashActivity splash = Robolectric.buildActivity(TSSplashActivity.class).setup().get();
        waitFor(() -> AdConfig.s_fb_exit_ad_id != null);
        assertEquals("fb-exit-1,admob-exit-1", AdConfig.s_fb_exit_ad_id);
        assertEquals("fb-pop-1,admob-pop-1", AdConfig.s_fb_instl_ad_id[0]);
        assertTrue(TSAdStrategy.getInstance().getPlacementBean("fb-exit-1").getUsePreload());
        // the preloaded exit ad reports its request to the event log
        waitFor(() -> events().contains("\"event\":\"pre_exit_ad_request_fb\""));

        // Three seconds of looper time take the star's scale to 1 and let the splash start the
        // game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1f, splash.findViewById(TSResourceUtil.getId(splash, "splash_star")).getScaleX(), 0f);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashesStayWhenTheMainActivityCannotBeLoaded() {
        // This is the app's own manifest meta-data. The finally block puts the original name back,
        // even if an assertion fails.
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        String main = meta.getString("MAIN_ACTIVITY_NAME");
        // Names a class the splash cannot load.
        meta.putString("MAIN_ACTIVITY_NAME", "com.obtenix.checkers.ui.MainActivity");
        try {
            TSSplashActivity splash = Robolectric.buildActivity(TSSplashActivity.class).setup().get();
            // not the day's first run, so the older splash goes on once its countdown ends
            TSAdStrategy.isNewDayRun(splash);
            TSSplashActivityOld old = Robolectric.buildActivity(TSSplashActivityOld.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());
            assertFalse(old.isFinishing());
        } finally {
            meta.putString("MAIN_ACTIVITY_NAME", main);
        }
    }

    @Test
    public void noTopActivityWithoutARunningTask() {
        // No task is running here, so there is no top activity and the app does not count as in
        // the foreground.
        assertNull(AndroidUtil.getTopActivityName(RuntimeEnvironment.getApplication()));
        assertFalse(AndroidUtil.isRunningForeground(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void splashWithActionGameOpensTheWebGame() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TSSplashActivity.class).putExtra("action", "game");
        TSSplashActivity splash = Robolectric.buildActivity(TSSplashActivity.class, intent).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("game", next.getAction());
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // Stored through an array because a captured local must be effectively final. Each call
        // takes one intent off the queue.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void mainScreenButtonsReachTheirAdsAndBackLeadsToExit() throws Exception {
        loadConfig();
        TSMainActivity main = Robolectric.buildActivity(TSMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;

        main.findViewById(TSResourceUtil.getId(main, "button_showad")).performClick();
        assertEquals(TSInstlNativeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        main.findViewById(TSResourceUtil.getId(main, "button_show_pop_ad")).performClick();
        assertEquals(TSInnerNativeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Zeroed so that the wait below passes only when this click stores a new load time.
        SharedPref.setLong(main, "loadInterstitialTime", 0);
        main.findViewById(TSResourceUtil.getId(main, "button_show_interstitial_ad")).performClick();
        waitFor(() -> SharedPref.getLong(main, "loadInterstitialTime", 0) > 0);

        main.findViewById(TSResourceUtil.getId(main, "button_show_video_ad")).performClick();
        waitFor(() -> events().contains("\"event\":\"start_load_video_ad\"") || events().contains("\"event\":\"show_load_video\""));

        main.onBackPressed();
        assertEquals(TSExitActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void secondTestScreenButtonShowsAnAd() throws Exception {
        loadConfig();
        TSMainActivity2 main = Robolectric.buildActivity(TSMainActivity2.class).setup().get();
        main.findViewById(TSResourceUtil.getId(main, "cdts_test_button")).performClick();
        assertEquals(TSInstlNativeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
