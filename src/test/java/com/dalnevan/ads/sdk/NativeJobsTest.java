package com.dalnevan.ads.sdk;

import static com.dalnevan.ads.sdk.AdLayerTest.events;
import static com.dalnevan.ads.sdk.AdLayerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnevan.ads.sdk.Bean.TSPlacementIdBean;
import com.dalnevan.ads.sdk.Service.MyFirebaseMessagingService;
import com.dalnevan.ads.sdk.Service.TSRunService;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Strategy.TSExitNativeAdCache;
import com.dalnevan.ads.sdk.Strategy.TSInnerNativeAdCache;
import com.dalnevan.ads.sdk.Strategy.TSInterstitialAdCache;
import com.dalnevan.ads.sdk.Strategy.TSPopNativeAdCache;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.dalnevan.ads.sdk.Views.TSInnerNativeActivity;
import com.dalnevan.ads.sdk.Views.TSInstlNativeActivity;
import com.dalnevan.ads.sdk.Views.TSSplashNativeAdView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.obtenix.checkers.ui.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.StandInServer;

/**
 * The layer's native ads, push messages, shortcuts and web game, each from its entry, with the ad
 * config served by the stand-in server: "two" ids per placement, "one" id, or an "empty" facebook id.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeJobsTest {
    /**
     * Each subdirectory (two, one, empty, placed) holds one config for the server.
     */
    private static final File DATA = new File("src/test/resources/standin-jobs2");
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<Activity> hostLife;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // the process outlives a test: the layer's singletons start afresh, as in a new process
        forget(TSRunService.class, "s_run_service", null);
        forget(TSInnerNativeAdCache.class, "s_inner_ad_view", null);
        forget(TSInnerNativeAdCache.class, "s_inner_ad_view_ex", null);
        forget(TSInterstitialAdCache.class, "tsInterstitialAdCache", null);
        // False rather than null: setting null on a primitive boolean field throws.
        forget(TSExitNativeAdCache.class, "s_is_ad_ready", false);
        TSPopNativeAdCache.clearCache();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static void forget(Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Serves the config, launches the app's splash (which starts the layer), then opens a screen. */
    private void start(String config) throws Exception {
        StandInServer.start(new File(DATA, config));
        AdConfig.s_fb_exit_ad_id = null;
        Robolectric.buildActivity(TSSplashActivity.class).setup();
        waitFor(() -> AdConfig.s_fb_exit_ad_id != null);
        // A bare activity is the context the ads are started from. It is drained below because the
        // splash's start of the game is recorded too.
        hostLife = Robolectric.buildActivity(Activity.class).setup();
        host = hostLife.get();
        // the splash has gone on to the game; started activities are recorded app-wide
        idle(Duration.ofSeconds(3));
        while (shadowOf(host).getNextStartedActivity() != null) ;
    }

    /** Serves another config and has the layer reload it. */
    private static void reload(String config) throws Exception {
        StandInServer.start(new File(DATA, config));
        AdConfig.s_fb_exit_ad_id = null;
        OtherUtil.getAdConfig(RuntimeEnvironment.getApplication());
        waitFor(() -> AdConfig.s_fb_exit_ad_id != null);
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private int id(String name) {
        return TSResourceUtil.getId(app, name);
    }

    private String text(View root, String name) {
        return String.valueOf(((TextView) root.findViewById(id(name))).getText());
    }

    private static Intent started(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A wrong target fails here rather than building the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Dialog shownDialog() throws Exception {
        // Requires a showing dialog, because the latest dialog may be one an earlier step already
        // closed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void popAdShowsInItsActivityOrItsDialogAndClosesAfterItsTime() throws Exception {
        start("two");
        TSAdProxy.getInstance().showAD(host);
        TSInstlNativeActivity pop = open(TSInstlNativeActivity.class, started(host));
        View view = pop.getWindow().getDecorView();
        assertEquals("fb-pop-2", text(view, "cdts_ad_title"));
        // The close button takes no clicks at first. After 1100 ms of looper time it does.
        assertFalse(view.findViewById(id("cdts_ad_close")).isClickable());
        idle(Duration.ofMillis(1100));
        assertTrue(view.findViewById(id("cdts_ad_close")).isClickable());
        view.findViewById(id("cdts_ad_close")).performClick();
        assertTrue(pop.isFinishing());
        waitFor(() -> events().contains("\"event\":\"instl_ad_show\""));

        reload("one");
        TSAdProxy.getInstance().showAdForMultiActivity(host);
        Dialog dialog = shownDialog();
        assertEquals("fb-pop-1", text(dialog.getWindow().getDecorView(), "cdts_ad_title"));
        // asked again while it is on screen, it opens no second dialog
        TSAdProxy.getInstance().showAdForMultiActivity(host);
        idle(Duration.ofSeconds(1));
        // The same object means the second call built no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.findViewById(id("cdts_ad_close")).performClick();
        assertFalse(dialog.isShowing());

        // an empty slot is skipped, and an empty facebook id falls back to admob
        reload("empty");
        TSAdProxy.getInstance().showAD(host);
        pop = open(TSInstlNativeActivity.class, started(host));
        assertEquals("admob-pop-e", text(pop.getWindow().getDecorView(), "cdts_ad_title"));

        // the next load's turn is admob's, but a placement with one id (set on its bean) has none
        // of its own: facebook loads the placement, not the admob id left from before
        reload("placed");
        pop.onBackPressed();
        idle(Duration.ofSeconds(1));
        TSAdProxy.getInstance().showAD(host);
        pop = open(TSInstlNativeActivity.class, started(host));
        assertEquals("fb-pop-placed", text(pop.getWindow().getDecorView(), "cdts_ad_title"));

        // with every slot empty there is no id to load, and nothing shows
        TSPopNativeAdCache.clearCache();
        // Three slots, all empty, so no id is left to try.
        AdConfig.s_fb_instl_ad_id = new String[] {"", "", ""};
        TSAdProxy.getInstance().showAD(host);
        idle(Duration.ofSeconds(1));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** The ticker reads the wall clock: its last show moves back as if the minutes had passed. */
    private static void pass(double minutes) throws Exception {
        java.lang.reflect.Field last = TSRunService.class.getDeclaredField("m_preTime");
        last.setAccessible(true);
        // The delay in milliseconds is minutes × 60000, truncated; for example, 1.1 gives 66000.
        // Ten seconds of looper time then give the ticker a turn to compare.
        last.setLong(TSRunService.getInstance(), last.getLong(TSRunService.getInstance()) - (long) (minutes * 60000));
        idle(Duration.ofSeconds(10));
    }

    @Test
    public void innerAdComesOnItsIntervalUpToTheDailyCap() throws Exception {
        start("two");
        pass(4);
        // Nothing has shown 4 minutes in; by 5.1 minutes in total, the ad has.
        assertNull(shadowOf(host).getNextStartedActivity());
        pass(1.1);
        TSInnerNativeActivity inner = open(TSInnerNativeActivity.class, started(host));
        assertEquals("fb-inner-2", text(inner.getWindow().getDecorView(), "cdts_ad_title"));
        inner.onBackPressed();
        assertTrue(inner.isFinishing());
        hostLife.pause().resume();
        // the placement's interval (1 minute) and cap (2 a day)
        pass(0.8);
        // At 0.8 minutes the 1-minute interval has not passed. The next 0.3 takes it to 1.1.
        assertNull(shadowOf(host).getNextStartedActivity());
        pass(0.3);
        open(TSInnerNativeActivity.class, started(host)).onBackPressed();
        pass(5);
        // The second show reached the cap of 2, so 5 more minutes bring none.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(2, SharedPref.getInt(app, "INNER_AD_SHOW_TIMES", 0));
    }

    @Test
    public void innerAdActivityOpensAlsoFromAContextThatIsNoActivity() throws Exception {
        start("two");
        TSInnerNativeAdCache.showInnerAd(app);
        TSInnerNativeActivity inner = open(TSInnerNativeActivity.class, started(host));
        assertEquals("fb-inner-2", text(inner.getWindow().getDecorView(), "cdts_ad_title"));
    }

    @Test
    public void innerAdShowsAsDialogByShowTypeAndNotWithoutAnId() throws Exception {
        start("one");
        // asked with a context that is no activity, it drops the ad instead of loading it again
        // and again
        TSInnerNativeAdCache.showInnerAdForMultiActivity(app);
        // At most 100 tasks. If the ad kept posting new loads, the looper would never go idle and
        // the assertion below would fail.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        pass(5.1);
        Dialog dialog = shownDialog();
        assertEquals("fb-inner-1", text(dialog.getWindow().getDecorView(), "cdts_ad_title"));
        dialog.findViewById(id("cdts_ad_close")).performClick();
        assertFalse(dialog.isShowing());

        // With a fresh ticker and a zero count, the daily cap does not block the next run. Only
        // the empty id can then explain a missing ad.
        forget(TSRunService.class, "s_run_service", null);
        SharedPref.setInt(app, "INNER_AD_SHOW_TIMES", 0);
        start("empty");
        pass(10);
        // The latest dialog is still the one closed above, so no new one was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void splashNativeAdCountsDownAndWaitsForSkipOnTheDaysFirstRun() throws Exception {
        start("two");
        TSSplashActivityOld splash = Robolectric.buildActivity(TSSplashActivityOld.class).setup().get();
        idle(Duration.ofMillis(500));
        assertEquals("fb-splash-2", text(splash.getWindow().getDecorView(), "cdts_splash_ad_title"));
        // by the placement's default, only the call-to-action takes clicks
        assertFalse(splash.findViewById(id("cdts_splash_ad_title")).hasOnClickListeners());
        assertTrue(splash.findViewById(id("cdts_splash_ad_open")).hasOnClickListeners());
        // made in code with just a context, the view loads its ad too
        TSSplashNativeAdView made = new TSSplashNativeAdView(host);
        made.setOnAdLoadFinishListener(() -> { });
        idle(Duration.ofMillis(500));
        assertEquals("fb-splash-2", text(made, "cdts_splash_ad_title"));
        assertEquals(View.VISIBLE, splash.findViewById(id("cdts_act_splash_skip")).getVisibility());
        // Four more seconds bring up the close control. On the day's first run the splash still
        // waits for a skip.
        idle(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, splash.findViewById(id("cdts_act_splash_close")).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(id("cdts_act_splash_skip_ad")).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // later the same day it goes on by itself, also when the config has not loaded yet
        for (String splashId : new String[] {AdConfig.s_fb_splash_ad_id, null}) {
            AdConfig.s_fb_splash_ad_id = splashId;
            splash = Robolectric.buildActivity(TSSplashActivityOld.class).setup().get();
            idle(Duration.ofSeconds(6));
            assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void exitScreenShowsThePreloadedAdOrLoadsItsOwn() throws Exception {
        start("two");
        // Waits for the preload, so the exit screen shows the preloaded ad.
        waitFor(TSExitNativeAdCache::getAdReady);
        TSAdProxy.getInstance().gotoExitActivity(host);
        assertTrue(host.isFinishing());
        TSExitActivity exit = open(TSExitActivity.class, started(host));
        assertEquals("fb-exit-2", text(exit.getWindow().getDecorView(), "cdts_exit_ad_title"));
        assertEquals(View.GONE, exit.findViewById(id("cdts_exit_default_re")).getVisibility());
        exit.findViewById(id("cdts_exit_ad_exit")).performClick();
        assertTrue(exit.isFinishing());
        waitFor(() -> events().contains("\"event\":\"exit\""));

        // an empty facebook id: the preload falls back to admob
        start("empty");
        // Type 1 is the admob ad here, as the headline check below shows.
        waitFor(() -> TSExitNativeAdCache.getAdReady() && TSExitNativeAdCache.getAdType() == 1);
        exit = Robolectric.buildActivity(TSExitActivity.class).setup().get();
        assertEquals("admob-exit-e", text(exit.getWindow().getDecorView(), "cdts_exit_ad_title"));

        // nothing preloaded: the screen loads its own
        forget(TSExitNativeAdCache.class, "s_is_ad_ready", false);
        reload("one");
        exit = Robolectric.buildActivity(TSExitActivity.class).setup().get();
        idle(Duration.ofMillis(100));
        assertEquals("fb-exit-1", text(exit.getWindow().getDecorView(), "cdts_exit_ad_title"));
    }

    /** Facebook has no ad for the placement: the stand-in's listener hears a no-fill error. */
    private static void noFill(NativeAd ad) throws Exception {
        java.lang.reflect.Field listener = NativeAd.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        NativeAdListener heard = (NativeAdListener) listener.get(ad);
        // The listener is taken from the ad and cleared on it, then handed a no-fill error
        // directly.
        ad.setAdListener(null);
        Constructor<AdError> error = AdError.class.getDeclaredConstructor(int.class, String.class);
        error.setAccessible(true);
        heard.onError(ad, error.newInstance(1001, "No fill"));
    }

    @Test
    public void exitPreloadFallsBackToAdmobOnlyWhenTheConfigNamesASecondId() throws Exception {
        StandInServer.start(new File(DATA, "two"));
        // the placement's own facebook id stands in for the config's first one
        TSPlacementIdBean bean = new TSPlacementIdBean("fb-exit-x");
        bean.setUsePreload(true);
        bean.setPlaceMentId("fb-exit-x-placement");
        TSAdStrategy.getInstance().initPlacementConfig("fb-exit-x", bean);
        // First round: only a facebook id, so there is nothing to fall back to. Second round: the
        // config names an admob id.
        for (String ids : new String[] {"fb-exit-x", "fb-exit-x,admob-exit-x"}) {
            AdConfig.s_fb_exit_ad_id = ids;
            TSExitNativeAdCache.preLoadExitNativeAd(app);
            noFill(TSExitNativeAdCache.getNativeAd());
            idle(Duration.ofSeconds(1));
        }
        // both facebook errors are in, and the last event is the second round's admob ad
        waitFor(() -> events().split("\"event\":\"pre_exit_ad_load_error_fb\"").length == 3
                && events().lastIndexOf("\"event\":") == events().lastIndexOf("\"event\":\"pre_exit_ad_loaded_admob\""));
        // Two pieces mean exactly one admob request, made only in the second round.
        assertEquals(2, events().split("\"event\":\"pre_exit_ad_request_admob\"").length);
        assertEquals(1, TSExitNativeAdCache.getAdType());
        assertEquals("admob-exit-x", TSExitNativeAdCache.getNativeContentAd().getHeadline());
    }

    private void push(Intent message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void pushPostsNotificationsAndReloadsTheConfig() throws Exception {
        StandInServer.start(new File(DATA, "two"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        push(new Intent().putExtra("title", "Hello").putExtra("body", "A new puzzle"));
        // Notification id 9.
        Notification notification = shadowOf(notifications).getNotification(9);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
        waitFor(() -> events().contains("\"event\":\"get_cloud_msg\""));

        notifications.cancelAll();
        AdConfig.s_fb_exit_ad_id = null;
        push(new Intent().putExtra("loadConfig", "1"));
        waitFor(() -> AdConfig.s_fb_exit_ad_id != null);
        // A config-reload push posts no notification.
        assertEquals(0, shadowOf(notifications).size());

        push(new Intent().putExtra("action", "game"));
        notification = shadowOf(notifications).getNotification(9);
        // With no title in the message, the app name is used.
        assertEquals(app.getString(TSResourceUtil.getString(app, "app_name")), notification.extras.getString(Notification.EXTRA_TITLE));
        open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebGameActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void launcherRequestsItsPinnedShortcutOnce() {
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        Robolectric.buildActivity(TSSplashActivity.class).setup();
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals(TSSplashActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
        Robolectric.buildActivity(TSSplashActivity.class).setup();
        // The same pinned shortcut after a second launch shows the request is made once.
        assertSame(pinned, shortcuts.getPinnedShortcuts().get(0));
    }

    @Test
    public void webGameLoadsItsPageReportsAndShowsInterstitialsOnLoads1And4And7() throws Exception {
        start("two");
        // frames run only as the clock moves, or the loader's endless rotation keeps idle() busy
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(app, WebGameActivity.class).setAction("webgame");
        WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class, intent).setup().get();
        ViewGroup content = game.findViewById(id("order_content_re"));
        // The web view is the content's last child.
        WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://games.example", url);
        // The page at that URL comes from the server in this test.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Games</h1>"));
        }
        for (int load = 1; load <= 7; load++) {
            // Zeroed each round, so a nonzero value shows that this load asked for an
            // interstitial.
            SharedPref.setLong(game, "loadInterstitialTime", 0);
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            // Loads 1, 4 and 7 give a remainder of 1 when divided by 3. The others must leave the
            // time at 0.
            if (load % 3 == 1) {
                waitFor(() -> SharedPref.getLong(game, "loadInterstitialTime", 0) > 0);
                Thread.sleep(200); // its load is handed to the main looper, where it shows and closes
            } else {
                Thread.sleep(300);
                assertEquals("load " + load, 0, SharedPref.getLong(game, "loadInterstitialTime", 0));
            }
            idle(Duration.ofSeconds(1));
        }
        assertEquals(View.GONE, game.findViewById(id("webgame_re")).getVisibility());
        // the loader's rotations have stopped
        View[] loaders = {game.findViewById(id("load_imageview1")), game.findViewById(id("load_imageview2"))};
        float[] turns = {loaders[0].getRotation(), loaders[1].getRotation()};
        idle(Duration.ofSeconds(2));
        assertEquals(turns[0], loaders[0].getRotation(), 0f);
        assertEquals(turns[1], loaders[1].getRotation(), 0f);
        // Eight pieces mean 7 web_game_load events, one per load.
        waitFor(() -> events().split("\"event\":\"web_game_load\"").length == 8);
        assertTrue(events().contains("\"event\":\"shortcut_game_click\""));

        // an SSL error ends the load rather than leaving it hanging
        final boolean[] cancelled = {false};
        // The SSL error itself is null here. Only the handler's cancel is checked.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
}
