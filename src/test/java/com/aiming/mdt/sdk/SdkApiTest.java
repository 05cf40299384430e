package com.aiming.mdt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.aiming.mdt.sdk.ad.appwallad.AppwallActivity;
import com.aiming.mdt.sdk.ad.appwallad.AppwallAd;
import com.aiming.mdt.sdk.ad.appwallad.AppwallAdListener;
import com.aiming.mdt.sdk.ad.bannerad.BannerAd;
import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialActivity;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAd;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAd;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.nativead.NativeAdView;
import com.aiming.mdt.sdk.ad.videoad.VideoActivity;
import com.aiming.mdt.sdk.ad.videoad.VideoAd;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.bean.AdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The SDK's API as the ad layer calls it, through the core to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {
    /**
     * Each test gets a fresh server root, so files served in one test are gone in the next.
     */
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    private Application app;
    private final List<String> events = new ArrayList<>();
    private final VideoAdListener videoListener = new VideoAdListener() {
        // The thread suffix lets tests check that callbacks reach the app on the main thread.
        public void onADReady(String placementId) { events.add("ready " + placementId + thread()); }
        public void onADClick(String placementId) { events.add("click " + placementId); }
        public void onADFail(String error) { events.add("fail " + error); }
        public void onAdFinish(String placementId) { events.add("finish " + placementId + thread()); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("appKey", "test-key");
        // The manifest meta-data "appKey" that the SDK reads; init here uses "test-key".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // Files the campaigns point at; only their presence matters here.
        serve("img/main.png", new byte[]{1, 2, 3});
        serve("video/78.mp4", new byte[]{0, 0, 0, 24});
        // Started after the first files are written; files written later, as in the init test, are
        // served too.
        StandInServer.start(root.getRoot());
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void initReadsTheServersConfigOrReportsItMissing() throws Exception {
        Callback callback = new Callback() {
            public void onSuccess() { events.add("ok"); }
            public void onError(String error) { events.add("error"); }
        };
        // No "init" file is served yet, so the first init fails; the second, after it is served,
        // succeeds.
        AdtAds.init(app, AdtAds.getAppKey(app), callback);
        await(() -> events.size() == 1);
        serve("init", resource("config.json"));
        AdtAds.init(app, AdtAds.getAppKey(app), callback);
        await(() -> events.size() == 2);
        assertEquals("[error, ok]", events.toString());
        assertTrue(AdtAds.isInitialized());
    }

    @Test
    public void nativeAdReadyThenItsViewsOpenTheCampaign() throws Exception {
        init("cl.json");
        final AdInfo[] ready = new AdInfo[1];
        NativeAdListener listener = new NativeAdListener() {
            public void onADReady(AdInfo info) { ready[0] = info; }
            public void onADClick(AdInfo info) { events.add("click"); }
            public void onADFail(String error) { events.add("fail " + error); }
        };
        // An unknown placement fails with "2002" before loadAd returns, so no wait comes before
        // the check.
        NativeAd unknown = new NativeAd(app, "99");
        unknown.setListener(listener);
        unknown.loadAd(app);
        assertEquals("[fail 2002]", events.toString());

        NativeAd nativeAd = new NativeAd(app, "3");
        nativeAd.setListener(listener);
        nativeAd.loadAd(app);
        await(() -> ready[0] != null);
        assertEquals("Tap Race", ready[0].getTitle());
        assertEquals("Race to the top", ready[0].getDesc());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdView adView = new NativeAdView(activity);
        MediaView mediaView = new MediaView(activity);
        TextView title = new TextView(activity);
        adView.addView(mediaView);
        adView.addView(title);
        activity.setContentView(adView);
        // The title is the call-to-action view: clicking it opens the campaign's store link.
        adView.setCallToActionViews(nativeAd, mediaView, Collections.<View>singletonList(title));
        title.performClick();
        assertEquals("market://details?id=com.example.race", shadowOf(app).getNextStartedActivity().getDataString());
        // The first load's failure stays in the list ahead of the click.
        assertEquals("[fail 2002, click]", events.toString());
    }

    @Test
    public void interstitialShowsInItsActivityAndReportsClose() throws Exception {
        init("cl-video.json");
        InterstitialAd interstitial = new InterstitialAd(app, "1");
        interstitial.setListener(new InterstitialAdListener() {
            public void onADReady() { events.add("instl ready"); }
            public void onADClick() { events.add("instl click"); }
            public void onADFail(String error) { events.add("instl fail " + error); }
            public void onADClose() { events.add("instl close"); }
        });
        interstitial.loadAd(app);
        await(() -> events.contains("instl ready"));
        interstitial.show(app);
        // Robolectric only records a started activity, so the test builds it from the intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        // Back closes the ad and reports onADClose.
        shown.onBackPressed();
        assertTrue(shown.isFinishing());
        assertEquals("[instl ready, instl close]", events.toString());
    }

    @Test
    public void ownVideoReportsReadyAndFinishOnTheMainThread() throws Exception {
        init("cl-video.json");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAd.getInstance().setListener(videoListener);
        VideoAd.getInstance().loadAd(host, "2");
        await(() -> !events.isEmpty());
        VideoAd.getInstance().show(host, "2");
        Activity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup content = video.findViewById(android.R.id.content);
        // The player is the first child of the content view's first child; a layout change breaks
        // this lookup.
        VideoView player = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The completion listener is called directly, as nothing plays under Robolectric.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertEquals("[ready 2 main, finish 2 main]", events.toString());
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }

    @Test
    public void networkVideoReportsWithThePlacementsOwnId() throws Exception {
        init("cl.json");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAd.getInstance().setListener(videoListener);
        // 42: Vungle has no id and fails, then AppLovin is ready; 43: AppLovin, its first network, is ready.
        for (String id : new String[]{"42", "43"}) {
            VideoAd.getInstance().loadAd(host, id);
            // Each round adds two events, ready then finish, so an odd count means this round's
            // ready has arrived: round 43 waits for 3, then 4.
            await(() -> events.size() % 2 == 1);
            VideoAd.getInstance().show(host, id);
            await(() -> events.size() % 2 == 0);
        }
        assertEquals("[ready 42 main, finish 42 main, ready 43 main, finish 43 main]", events.toString());
        // One impression post per show; their order is not fixed, so both bodies are searched
        // together.
        await(() -> StandInServer.posted("/at/impr").size() == 2);
        String starts = new String(StandInServer.posted("/at/impr").get(0)) + new String(StandInServer.posted("/at/impr").get(1));
        assertTrue(starts, starts.contains("\"pid\":\"42\"") && starts.contains("\"pid\":\"43\""));
    }

    @Test
    public void bannerShowsTheCampaignsImage() throws Exception {
        init("cl.json");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAd banner = new BannerAd(activity, "3");
        activity.setContentView(banner);
        banner.setListener(new BannerAdListener() {
            public void onADReady() { events.add("ready"); }
            public void onADClick() { events.add("click"); }
            public void onADFail(String error) { events.add("fail " + error); }
        });
        banner.loadAd(activity);
        await(() -> !events.isEmpty());
        assertEquals("[ready]", events.toString());
        assertTrue(banner.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void nativeAdWithoutOwnFillLoadsThroughMoPub() throws Exception {
        init("cl.json");
        // Served after init, so the own network then has no campaign and placement "8" falls to
        // MoPub.
        serve("cl", "{\"campaigns\": []}".getBytes());
        serve("mopub/bars-mp-unit/main.png", resource("mopub.png"));
        final AdInfo[] ready = new AdInfo[1];
        NativeAd nativeAd = new NativeAd(app, "8");
        nativeAd.setListener(new NativeAdListener() {
            public void onADReady(AdInfo info) { ready[0] = info; }
            public void onADClick(AdInfo info) { events.add("click"); }
            public void onADFail(String error) { events.add("fail " + error); }
        });
        nativeAd.loadAd(app);
        // Waits for either outcome, so a failure shows in the next check instead of as a timeout.
        await(() -> ready[0] != null || !events.isEmpty());
        assertEquals("[]", events.toString());
        assertEquals("bars-mp-unit", ready[0].getTitle());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdView adView = new NativeAdView(activity);
        MediaView mediaView = new MediaView(activity);
        adView.addView(mediaView);
        adView.setCallToActionViews(nativeAd, mediaView, Collections.<View>singletonList(mediaView));
        // The media view shows the served image, a bitmap 1 pixel wide.
        assertEquals(1, ((BitmapDrawable) ((ImageView) mediaView.getChildAt(0)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void appwallLoadsThenShowsTheCampaignsPageUntilClosed() throws Exception {
        init("cl.json");
        AppwallAdListener listener = new AppwallAdListener() {
            public void onADFail(String error) { events.add("fail " + error); }
            public void onADClose() { events.add("close"); }
        };
        AppwallAd unknown = new AppwallAd(app, "99");
        unknown.setListener(listener);
        // Placement "99" is unknown and gives the "fail 2002" entry.
        unknown.loadAd(app);
        AppwallAd appwall = new AppwallAd(app, "4");
        appwall.setListener(listener);
        appwall.loadAd(app);
        await(appwall::isReady);
        appwall.show(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent carries the campaign's click URL as "adurl".
        assertEquals("http://sdk.adsdk.example/click/77", intent.getStringExtra("adurl"));
        Activity shown = Robolectric.buildActivity(AppwallActivity.class, intent).setup().get();
        shown.onBackPressed();
        assertTrue(shown.isFinishing());
        assertEquals("[fail 2002, close]", events.toString());
    }

    private void init(String campaigns) throws Exception {
        serve("init", resource("config.json"));
        serve("cl", resource(campaigns));
        final boolean[] done = new boolean[1];
        AdtAds.init(app, "test-key", new Callback() {
            public void onSuccess() { done[0] = true; }
            // Thrown on whichever thread calls back.
            public void onError(String error) { throw new AssertionError(error); }
        });
        await(() -> done[0]);
    }

    private void serve(String path, byte[] body) throws Exception {
        // Files sit under the directory of the host the served data points at, sdk.adsdk.example.
        File file = new File(root.getRoot(), "sdk.adsdk.example/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    private byte[] resource(String name) throws Exception {
        // The JSON and image data are shared resources under /com/pelderix/ads/.
        return getClass().getResourceAsStream("/com/pelderix/ads/" + name).readAllBytes();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 15 s limit; each pass runs the main looper's posted work, then sleeps 20 ms so worker
        // threads progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String thread() {
        return Looper.myLooper() == Looper.getMainLooper() ? " main" : " worker";
    }
}
