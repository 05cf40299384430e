package com.pelderix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.aiming.mdt.sdk.ad.bannerad.BannerAdListener;
import com.aiming.mdt.sdk.ad.interstitialAd.InterstitialAdListener;
import com.aiming.mdt.sdk.ad.nativead.MediaView;
import com.aiming.mdt.sdk.ad.nativead.NativeAdListener;
import com.aiming.mdt.sdk.ad.videoad.VideoAdListener;
import com.aiming.mdt.sdk.bean.AdInfo;
import com.aiming.mdt.sdk.shell.AdConfigHelper;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import standin.StandInServer;

/** The SDK core's jobs: mediation, the own network's campaigns, the video ad's body. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    /**
     * The host name is also the folder under root that serve() writes into, so this address
     * returns the four bytes served in setUp.
     */
    private static final String IMG = "http://sdk.adsdk.example/img/main.png";

    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    private Application app;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The manifest meta-data bundle is attached to the package manager's own application info,
        // so code that reads meta-data through getPackageManager finds the appKey.
        app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("appKey", "test-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // Responses are files under root, at host then path. They are written before the server
        // starts on that folder.
        serve("cl", resource("cl.json"));
        serve("img/main.png", new byte[]{1, 2, 3, 4});
        StandInServer.start(root.getRoot());
        // The shell config is saved last. Placements "1", "2", "3" and "42" all come from
        // config.json.
        AdConfigHelper.saveShellConfig(app, new String(resource("config.json"), StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void mediationTriesSourcesByWeightAndShowsTheFirstReady() throws Exception {
        SlotConfig config = AdConfigHelper.getPById("1");
        InterstitialAdImpl impl = new InterstitialAdImpl(app, config, new InterstitialAdListener() {
            public void onADReady() { events.add("ready"); }
            public void onADClick() { events.add("click"); }
            public void onADFail(String error) { events.add("fail " + error); }
            public void onADClose() { events.add("close"); }
        });
        // The built list's order is the order in which the sources are tried.
        List<InterstitialAdUnit> built = AdManager.getInstance().loadAdItems(app, config, impl);
        assertEquals(FacebookInterstitial.class, built.get(0).getClass());
        assertEquals(InterstitialAdLoader.class, built.get(1).getClass());
        assertEquals(AdmobInterstitial.class, built.get(2).getClass());

        // Facebook has no unit id and fails; the own network's image campaign is the first ready.
        impl.load();
        await(() -> !events.isEmpty());
        assertEquals("[ready]", events.toString());
        assertTrue(impl.loadedAd instanceof InterstitialAdLoader);
        // Mediation stops at the first ready source, so the Admob source after it is never loaded.
        assertFalse(impl.ads.get(2).isReady());

        impl.show(app);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals("com.aiming.mdt.sdk.ad.interstitialAd.InterstitialActivity", shown.getComponent().getClassName());
        assertEquals("http://sdk.adsdk.example/click/77", shown.getStringExtra("adUrl"));
        // The count is kept per day, placement and campaign, and showing adds one.
        assertEquals(1, impressions("1", "77"));
    }

    @Test
    public void ownNetworkLoadsCachesCountsImpressionsAndOpensClicks() throws Exception {
        final AdInfo[] ready = new AdInfo[1];
        NativeAdWrapper wrapper = new NativeAdWrapper(app, AdConfigHelper.getPById("3"), new NativeAdListener() {
            public void onADReady(AdInfo info) { ready[0] = info; }
            public void onADClick(AdInfo info) { events.add("click"); }
            public void onADFail(String error) { events.add("fail " + error); }
        });
        wrapper.load();
        await(() -> ready[0] != null || !events.isEmpty());
        assertEquals("Tap Race", ready[0].getTitle());
        assertEquals("Race to the top", ready[0].getDesc());
        // The cache file is named by the MD5 of the URL's UTF-8 bytes. Its length of 4 matches the
        // bytes served.
        File cached = new File(app.getCacheDir(), UrlHash.md5Utf8(IMG));
        assertEquals(4, cached.length());

        // Shown once, the campaign reaches max_impr 1 and is listed as capped in the next request;
        // another placement's count whose id starts with the same digits is not.
        NativeAdLoader loader = (NativeAdLoader) wrapper.loadedAd;
        loader.renderView(app);
        assertEquals(1, impressions("3", "77"));
        // Placement "31" shares the prefix "3" with this placement. If keys were matched on the
        // bare prefix, campaign 99 would wrongly appear in cids.
        app.getSharedPreferences("c_cache", 0).edit().putString(today() + "_31_99", "{\"cid\":99,\"impr_count\":5}").commit();
        ready[0] = null;
        wrapper.load();
        await(() -> ready[0] != null);
        List<byte[]> posts = StandInServer.posted("/cl");
        // The last POST to /cl is the request of the second load.
        String second = new String(posts.get(posts.size() - 1), StandardCharsets.UTF_8);
        assertTrue(second, second.contains("\"cids\":[77]"));

        // sc 1: the store app opens; otherwise the web page, in the web or the appwall activity.
        loader.onClick(new View(app));
        assertEquals("market://details?id=com.example.race", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("[click]", events.toString());
        // This call and the next differ only in the fourth and fifth arguments: false, 0 opens
        // AdtWebActivity; true, 1 opens AppwallActivity.
        AdClickHandler.openTarget(app, "3", "http://sdk.adsdk.example/click/77", false, 0, "com.example.race");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.aiming.mdt.sdk.ad.AdtWebActivity", web.getComponent().getClassName());
        assertEquals("http://sdk.adsdk.example/click/77", web.getStringExtra("adurl"));
        AdClickHandler.openTarget(app, "3", "http://sdk.adsdk.example/click/77", true, 1, "com.example.race");
        assertEquals("com.aiming.mdt.sdk.ad.appwallad.AppwallActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A load that comes back with no campaign fails.
        events.clear();
        ready[0] = null;
        wrapper.load();
        ((NativeAdLoader) wrapper.currentAd).onLoaded(null);
        await(() -> ready[0] != null || !events.isEmpty());
        assertEquals("[fail 2001]", events.toString());
    }

    @Test
    public void adapterListsKeepEachSourcesPosition() throws Exception {
        // Placement 42 has two video sources. Each adapter's index must equal its position in the
        // list.
        List<AdAdapter> videos = AdManager.getInstance().loadAdsById(app, "42", VideoAdManager.getInstance());
        assertEquals(2, videos.size());
        assertEquals(0, videos.get(0).index);
        assertEquals(1, videos.get(1).index);
    }

    @Test
    public void mopubBannerWithoutContainerReportsIt() throws Exception {
        MoPubBannerAd banner = new MoPubBannerAd(null, AdConfigHelper.getPById("3"), "bars-mp-unit", new BannerAdListener() {
            public void onADReady() { events.add("ready"); }
            public void onADClick() { events.add("click"); }
            public void onADFail(String error) { events.add("fail " + error); }
        });
        banner.loadAndShow(app, 320, 50);
        // The failure is reported synchronously, so no await is needed here.
        assertEquals("[fail 2011]", events.toString());
    }

    @Test
    public void admobNativeBindsItsViewsOnceAndNothingWithoutAnAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setPadding(8, 8, 8, 8);
        TextView headline = new TextView(activity);
        headline.setText("admob-unit");
        MediaView media = new MediaView(activity);
        layout.addView(headline);
        layout.addView(media);
        List<View> views = Arrays.<View>asList(headline, media);

        // With a null ad nothing is bound, and the headline stays in the original layout.
        new AdmobNativeEvent(activity, null, new UnifiedNativeAdView(activity)).setCallToActionViews(layout, null, media, views);
        assertSame(layout, headline.getParent());

        UnifiedNativeAdView adView = new UnifiedNativeAdView(activity);
        AdmobNativeEvent binder = new AdmobNativeEvent(activity, new UnifiedNativeAd("admob-unit", null), adView);
        binder.setCallToActionViews(layout, null, media, views);
        // The second call must not wrap the views again. Afterwards the layout still holds only
        // the ad view.
        binder.setCallToActionViews(layout, null, media, views);
        assertEquals(1, layout.getChildCount());
        assertSame(adView, layout.getChildAt(0));
        assertSame(headline, adView.getHeadlineView());
        // The layout's padding of 8 must carry over to the headline's new parent.
        assertEquals(8, ((View) headline.getParent()).getPaddingLeft());
    }

    @Test
    public void templateValuesAreInsertedAsWritten() {
        Pattern named = Pattern.compile("[{]([^{}]+)[}]");
        // Matcher.appendReplacement would read "$5" as a group reference and the backslash as an
        // escape. The value must come out literally.
        assertEquals("Price: $5 \\ off", TemplateFiller.fillTemplate(named, "Price: {price} off", Collections.singletonMap("price", "$5 \\")));
    }

    @Test
    public void videoBodyPlaysToItsEndThenShowsEndCard() throws Exception {
        VideoAdManager.getInstance().setListener(new VideoAdListener() {
            public void onADReady(String placementId) { }
            public void onADClick(String placementId) { }
            public void onADFail(String error) { }
            public void onAdFinish(String placementId) { events.add("finish " + placementId); }
        });
        Intent intent = new Intent().putExtra("type", "0").putExtra("placementId", "2").putExtra("showDanmaku", false)
                .putExtra("videoFilePath", "/cache/video.mp4").putExtra("adUrl", "http://sdk.adsdk.example/click/77")
                .putExtra("campaign_id", "77");
        Activity activity = Robolectric.buildActivity(Activity.class, intent).create().get();
        VideoAdActivity body = new VideoAdActivity();
        // The activity body is driven by a plain host activity rather than started on its own.
        body.onPostCreate(activity);

        // Before the video ends, back neither finishes the activity nor shows the end card.
        body.onBackPressed(activity);
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, body.webView.getVisibility());

        shadowOf((VideoView) body.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, body.webView.getVisibility());
        assertEquals(View.GONE, body.videoView.getVisibility());
        assertEquals("[finish 2]", events.toString());
        // Reports are sent in the background, so this waits for the finish report. By then the
        // start report must have arrived too.
        await(() -> reports().contains("video_finish"));
        assertTrue(reports().contains("video_start"));

        // Once the end card is showing, back finishes the activity.
        body.onBackPressed(activity);
        assertTrue(activity.isFinishing());
    }

    private String reports() {
        StringBuilder all = new StringBuilder();
        // The loop runs over a copy, so posts that arrive while it runs do not disturb it.
        for (byte[] body : new ArrayList<>(StandInServer.posted("/xr"))) {
            try {
                // Each body posted to /xr is gzip-compressed on its own.
                all.append(new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return all.toString();
    }

    private int impressions(String placementId, String campaignId) throws Exception {
        // Keys have the form yyyyMMdd_placement_campaign. A missing record reads as {}, which
        // gives a count of 0.
        String record = app.getSharedPreferences("c_cache", 0).getString(today() + "_" + placementId + "_" + campaignId, "{}");
        return new org.json.JSONObject(record).optInt("impr_count");
    }

    private static String today() {
        // Locale.US keeps the digits ASCII. The date uses the default time zone, so a test that
        // crosses midnight can look up the wrong day.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private void serve(String path, byte[] body) throws Exception {
        File file = new File(root.getRoot(), "sdk.adsdk.example/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    private byte[] resource(String name) throws Exception {
        // The name is resolved relative to this class's package. A missing resource fails with a
        // NullPointerException.
        return getClass().getResourceAsStream(name).readAllBytes();
    }

    /**
     * The wait gives up after 15 seconds. Each round runs the callbacks posted to the main looper,
     * then sleeps 20 ms so server threads can progress.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
