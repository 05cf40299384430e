package com.dalnevan.ads.sdk;

import static com.dalnevan.ads.sdk.AdLayerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.VideoView;

import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialActivity;
import com.aiming.mdt.sdk.ad.videoad.VideoActivity;
import com.dalnevan.ads.sdk.CallBack.TSVideoAdsListener;
import com.dalnevan.ads.sdk.CallBack.TSVideoAdsListenerImp;
import com.dalnevan.ads.sdk.Dialog.TSStarDialog;
import com.dalnevan.ads.sdk.Strategy.TSAdStrategy;
import com.dalnevan.ads.sdk.Strategy.TSInterstitialAdCache;
import com.dalnevan.ads.sdk.Strategy.TSPopNativeAdCache;
import com.dalnevan.ads.sdk.Strategy.TSVideoAdCache;
import com.dalnevan.ads.sdk.Utils.AdConfig;
import com.dalnevan.ads.sdk.Utils.OtherUtil;
import com.dalnevan.ads.sdk.Utils.SharedPref;
import com.dalnevan.ads.sdk.Utils.TSLog;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;
import com.dalnevan.ads.sdk.Views.TSADTextView;
import com.dalnevan.ads.sdk.Views.TSBannerAdViewEx;
import com.dalnevan.ads.sdk.Views.TSInstlNativeActivity;
import com.dalnevan.ads.sdk.Views.TSStarDialogNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer;

/**
 * The ad layer's jobs from their entries to the stand-ins and back, each with an ad config served
 * from src/test/resources/standin-jobs1/&lt;set&gt;: "two" ids per placement, "one" id (with adt on),
 * "fallback" (empty facebook ids) and "empty" ids.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Debug logging is on so logged() can count the layer's "TSAdSdk" lines.
        TSLog.enableDebug(true);
        // the process outlives a test: the SDK is initialised again with this test's server and
        // the interstitial cache starts afresh
        TSAdProxy.getInstance().destroy();
        // The static cache instance is cleared by reflection, or it would keep the last test's
        // state.
        field(TSInterstitialAdCache.class, "tsInterstitialAdCache").set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TSAdProxy.getInstance().onCreate(activity);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        TSLog.enableDebug(false);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Serves the config set and loads it as the layer does on a push. */
    private static void serve(String set) throws Exception {
        StandInServer.start(new File("src/test/resources/standin-jobs1/" + set));
        // Cleared so the wait below sees this set's config, not the last one; every set must give
        // this id a value or serve() times out.
        AdConfig.s_fb_interstitial_ad_id = null;
        OtherUtil.getAdConfig(RuntimeEnvironment.getApplication());
        waitFor(() -> AdConfig.s_fb_interstitial_ad_id != null);
    }

    /** How many of the layer's log lines start with the text. */
    private static int logged(String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TSAdSdk")) {
            // Counts by prefix; ShadowLog keeps lines until cleared, so counts include earlier
            // steps of the same test.
            n += item.msg.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    /** Waits for worker threads without running the main looper, where the stand-ins answer. */
    private static void awaitLogged(String start, int count) throws Exception {
        // Up to 200 × 50 ms, 10 s; a count above the expected one also fails. The last 200 ms lets
        // the worker finish the step after its log line.
        for (int i = 0; i < 200 && logged(start) < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(start, count, logged(start));
        Thread.sleep(200);
    }

    private int id(String name) {
        return TSResourceUtil.getId(activity, name);
    }

    /** How many threads that TSAdProxy started are still alive. */
    private static int proxyThreads() {
        int n = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Counts threads whose class is nested in TSAdProxy; a plain Thread running a Runnable
            // would not count.
            n += thread.isAlive() && thread.getClass().getEnclosingClass() == TSAdProxy.class ? 1 : 0;
        }
        return n;
    }

    @Test
    public void interstitialFacebookFirstWithItsLoadGateThenAdmobFromFacebooksError() throws Exception {
        serve("two");
        TSAdProxy.getInstance().showInterstitialAd(activity);
        awaitLogged("start load interstitial fb ad:fb-interstitial-2", 1);
        // a load pending for less than 10 s since "loadInterstitialTime" is left alone
        TSAdProxy.getInstance().showInterstitialAd(activity);
        awaitLogged("set admob:admob-interstitial-2", 2);
        assertEquals(1, logged("start load interstitial fb ad"));
        // Moved 11 s back, past the 10 s gate, so the next call loads again.
        SharedPref.setLong(activity, "loadInterstitialTime", System.currentTimeMillis() - 11000);
        TSAdProxy.getInstance().showInterstitialAd(activity);
        awaitLogged("start load interstitial fb ad", 2);
        waitFor(() -> logged("show interstitial fb ad") == 1);
        // Facebook showed, so AdMob never loaded.
        assertEquals(0, logged("start load interstitial admob"));

        serve("fallback");
        // The cache is cleared again so the fallback ids are read.
        field(TSInterstitialAdCache.class, "tsInterstitialAdCache").set(null, null);
        TSAdProxy.getInstance().showInterstitialAd(activity);
        waitFor(() -> logged("show interstitial admob ad") == 1);
        assertEquals(1, logged("start load interstitial admob ad:admob-interstitial-0"));
        assertEquals(1, logged("show interstitial fb ad"));
        // each call's worker thread ends once it has handed the ad on
        waitFor(() -> proxyThreads() == 0);
    }

    @Test
    public void interstitialAdtAloneWithOneConfiguredId() throws Exception {
        serve("one");
        TSAdProxy.getInstance().showInterstitialAd(activity);
        final Intent[] shown = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first one found is kept in
        // the array.
        waitFor(() -> (shown[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(InterstitialActivity.class.getName(), shown[0].getComponent().getClassName());
        assertEquals(1, logged("start load interstitial adt ad:1"));
        assertEquals(0, logged("start load interstitial fb") + logged("start load interstitial admob"));
        Robolectric.buildActivity(InterstitialActivity.class, shown[0]).setup().get().onBackPressed();

        // the adt load keeps its own time, "loadInterstitialTime_Adt"
        TSAdProxy.getInstance().showInterstitialAd(activity);
        awaitLogged("start load interstitial adt ad", 2);
        TSAdProxy.getInstance().showInterstitialAd(activity);
        awaitLogged("set adt:1", 3);
        assertEquals(2, logged("start load interstitial adt ad"));
        // Only the adt time is moved back, and that alone lets the adt load run again.
        SharedPref.setLong(activity, "loadInterstitialTime_Adt", System.currentTimeMillis() - 11000);
        TSAdProxy.getInstance().showInterstitialAd(activity);
        awaitLogged("start load interstitial adt ad", 3);
    }

    @Test
    public void emptyIdsLoadNothing() throws Exception {
        serve("empty");
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on a worker thread would not fail the test, so it is caught here and checked
        // after; the old handler comes back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            TSAdProxy.getInstance().showInterstitialAd(activity);
            awaitLogged("interstitial id:", 1);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
        // No load starts with empty ids.
        assertEquals(0, logged("start load"));

        TSBannerAdViewEx banner = new TSBannerAdViewEx(activity);
        // Thirty seconds of clock give any delayed banner load time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, ((ViewGroup) banner.findViewById(id("cdts_ad_banner_fl_ex"))).getChildCount());
    }

    @Test
    public void videoReadyStartAndFinishReachTheListener() throws Exception {
        serve("two");
        TSVideoAdsListener listener = new TSVideoAdsListener() {
            public void onVideoAdsNotReady(Context context) { heard.add("not ready"); }
            public void onVideoAdsReady(Context context) { heard.add("ready"); }
            public void onVideoAdsStart(Context context) { heard.add("start"); }
            public void onVideoAdsFinish(Context context) { heard.add("finish"); }
            public void onVideoAdsError(Context context) { heard.add("error"); }
        };
        // Cleared so an earlier test's video is not already ready.
        TSVideoAdCache.clearVideo(activity);
        TSAdProxy.getInstance().setVideoAdListener(listener);
        Field set = field(TSVideoAdCache.class, "s_video_ads_listener");
        // The listener reaches the cache later; showing before that would miss "not ready".
        waitFor(() -> set.get(null) == listener);
        // Nothing is ready, so this show reports "not ready" and loads; the second show plays.
        TSAdProxy.getInstance().showVideoAd(activity);
        waitFor(() -> heard.contains("ready"));
        TSAdProxy.getInstance().showVideoAd(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ViewGroup content = video.findViewById(android.R.id.content);
        VideoView player = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        // Later events may follow, so only the first four are checked.
        assertEquals("[not ready, ready, start, finish]", heard.subList(0, 4).toString());
    }

    @Test
    public void bannerFacebookThenAdmobFromItsErrorOrAdtWithThreeRetries() throws Exception {
        serve("two");
        ViewGroup frame = new TSBannerAdViewEx(activity).findViewById(id("cdts_ad_banner_fl_ex"));
        waitFor(() -> frame.getChildCount() == 1);
        // With the "two" set Facebook comes first.
        assertTrue(frame.getChildAt(0) instanceof com.facebook.ads.AdView);

        serve("fallback");
        TSBannerAdViewEx banner = new TSBannerAdViewEx(activity);
        ViewGroup fallback = banner.findViewById(id("cdts_ad_banner_fl_ex"));
        waitFor(() -> fallback.getChildCount() == 1);
        // Facebook's ids are empty, so its error hands on to AdMob.
        assertTrue(fallback.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // closing the admob ad reloads it 5 s later; while paused the reload waits for resume
        View closed = fallback.getChildAt(0);
        closed.performClick();
        banner.onPause();
        // Six seconds passes the 5 s reload delay while paused; the reload comes only after
        // resume, as a new child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        banner.onResume();
        waitFor(() -> fallback.getChildCount() == 1 && fallback.getChildAt(0) != closed);

        // adt id 9 is not among the SDK's placements: reloaded 10 s after each failure, three times
        serve("one");
        new TSBannerAdViewEx(activity);
        waitFor(() -> logged("load adt banner fail") == 1);
        // Sixty seconds covers three 10 s waits; 4 loads are the first and three retries, and no
        // more follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(4, logged("start load adt banner9"));

        // destroyed before the SDK is initialised: its late failure schedules no reload
        ShadowLog.clear();
        // resetInit makes the next banner wait for the SDK.
        TSAdProxy.getInstance().resetInit();
        new TSBannerAdViewEx(activity).onDestroy();
        waitFor(() -> logged("load adt banner fail") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Only the first load; the destroyed banner schedules none.
        assertEquals(1, logged("start load adt banner9"));
    }

    @Test
    public void popAdLoadsAgainAfterTheAdtInitFailed() throws Exception {
        // no SDK config is served, so initialising the adt network fails
        serve("noinit");
        // Cleared so the pop ad loads instead of coming from cache.
        TSPopNativeAdCache.clearCache();
        TSAdProxy.getInstance().showAD(activity);
        waitFor(() -> logged("load adt instl ad init error") == 1);
        TSAdProxy.getInstance().showAD(activity);
        // The second call tries again instead of keeping the first failure.
        waitFor(() -> logged("load adt instl ad init error") == 2);
    }

    /** How many different values the text's sweep position takes in 4 s, a little over a cycle. */
    private static int sweepPositions(TSADTextView text) throws Exception {
        Field num = field(TSADTextView.class, "num");
        Set<Float> seen = new HashSet<>();
        // 40 steps of 100 ms, 4 s.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            seen.add(num.getFloat(text));
        }
        return seen.size();
    }

    @Test
    public void shimmerTextSweepsWhileAttachedOnly() throws Exception {
        // frames run only as the clock moves, or the endless sweep keeps idleFor() busy
        ShadowChoreographer.setPaused(true);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        TSADTextView text = new TSADTextView(activity);
        text.setText("Open");
        parent.addView(text, 300, 60);
        assertTrue(sweepPositions(text) > 1);
        parent.removeView(text);
        // Four seconds detached let any running frame end, so the sweep then stays at one value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, sweepPositions(text));
        parent.addView(text, 300, 60);
        assertTrue(sweepPositions(text) > 1);
    }

    @Test
    public void cadenceShowsNothingUpToFiveThenPopsAndEveryFifthAVideo() throws Exception {
        serve("two");
        // The cadence counter is static and reset so counting starts at 1.
        field(OtherUtil.class, "s_count").set(null, 0);
        TSVideoAdCache.clearVideo(activity);
        TSVideoAdCache.setListener(new TSVideoAdsListenerImp() {
            public void onVideoAdsNotReady(Context context) { heard.add("video"); }
            public void onVideoAdsReady(Context context) { heard.add("ready"); }
            public void onVideoAdsStart(Context context) { heard.add("video"); }
        });
        StringBuilder shown = new StringBuilder();
        for (int count = 1; count <= 10; count++) {
            // Cleared each round so every pop is loaded afresh.
            TSPopNativeAdCache.clearCache();
            TSAdStrategy.showPopOrVideo(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (count == 8) {
                // The preload starts at 8; waiting for ready lets round 10 play the video.
                waitFor(() -> heard.remove("ready"));
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            shown.append(count).append(next != null && next.getComponent().getClassName().equals(TSInstlNativeActivity.class.getName()) ? "pop" : "")
                    .append(heard.remove("video") ? "video" : "").append(logged("start load video ad") > 0 ? "preload" : "").append(' ');
            // Cleared so "start load video ad" is counted per round.
            ShadowLog.clear();
        }
        // Nothing up to 5, pops from 6, the preload at 8 and the video at 10.
        assertEquals("1 2 3 4 5 6pop 7pop 8poppreload 9pop 10video ", shown.toString());
    }

    @Test
    public void rateDialogsOpenTheStoreOnTopStarsElseThankAndRememberTheRating() throws Exception {
        serve("two");
        // frames run as the clock moves, so the new dialog's pulse plays while the test idles
        ShadowChoreographer.setPaused(true);
        TSAdProxy.getInstance().showRateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TSStarDialogNew);
        // On the new dialog the fifth star pulses.
        View pulsing = dialog.findViewById(id("star_star5"));
        Set<Float> scales = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            scales.add(pulsing.getScaleX());
        }
        assertTrue(scales.size() > 1);
        // Four stars on the new dialog thank the user and open no store page.
        dialog.findViewById(id("star_star4")).performClick();
        assertEquals("Thanks for your rating! We will improve it!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !dialog.isShowing());
        // the fifth star's pulse ends with the dialog
        scales.clear();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            scales.add(pulsing.getScaleX());
        }
        assertEquals(1, scales.size());
        ShadowChoreographer.setPaused(false);
        TSAdProxy.getInstance().showRateDialog(activity);
        // Once rated, showRateDialog opens no new dialog; clearing "cdts_rated_app_start" below
        // allows one again.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        SharedPref.setBoolean(activity, "cdts_rated_app_start", false);
        TSAdProxy.getInstance().showRateDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(id("star_star5")).performClick();
        // Five stars open the app's store page.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("details?id=" + activity.getPackageName()));

        serve("one");
        SharedPref.setBoolean(activity, "cdts_rated_app_start", false);
        TSAdProxy.getInstance().showRateDialog(activity);
        Dialog old = ShadowDialog.getLatestDialog();
        // The "one" set gives the older TSStarDialog.
        assertTrue(old instanceof TSStarDialog);
        ((RatingBar) old.findViewById(id("cdts_star_star"))).setRating(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Three stars only thank and close the dialog.
        assertEquals("THANKS", ShadowToast.getTextOfLatestToast());
        assertFalse(old.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        TSAdProxy.getInstance().showRateDialog(activity);
        assertSame(old, ShadowDialog.getLatestDialog());

        SharedPref.setBoolean(activity, "cdts_rated_app_start", false);
        TSAdProxy.getInstance().showRateDialog(activity);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(id("cdts_star_star"))).setRating(4);
        // On the older dialog four stars already open the store page.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("details?id=" + activity.getPackageName()));
    }

    @Test
    public void updateDialogOnlyWhenTheStoreNamesANewerVersion() throws Exception {
        serve("two");
        // the served store page names 1.10; the installed versions are checked in this order
        for (String installed : new String[] {"1.10", "1.11", "2.0", "1.9"}) {
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = installed;
            TSAdProxy.getInstance().checkAppUpdate(activity);
        }
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Only "1.9" is older than the store's 1.10, compared part by part (9 < 10), so four
        // checks show one dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button opens the app's store page.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("details?id=" + activity.getPackageName()));
    }
}
