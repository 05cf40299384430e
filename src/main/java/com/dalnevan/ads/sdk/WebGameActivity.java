/*
 * Shows a full-screen WebView game page behind a spinning loading overlay with a percentage label,
 * and reports analytics events through DotUtil: entry, shortcut launch, first-page load time and
 * total time on screen. onCreate records gameTime, then init binds views, starts two rotation
 * loops and builds the WebView, which is added to order_content_re and loads loadUrl. Each time a
 * page reaches 100 percent the overlay and loops stop, and an interstitial ad is requested on the
 * first such load and every third one after. Lifecycle callbacks pause, resume and finally tear
 * down the WebView.
 */
package com.dalnevan.ads.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnevan.ads.sdk.Utils.DotUtil;
import com.dalnevan.ads.sdk.Utils.TSResourceUtil;

import org.json.JSONObject;

public class WebGameActivity extends Activity {

    private RelativeLayout order_content_re;
    private WebView webview;
    private String loadUrl;
    private TextView webgame_per;
    private RelativeLayout webgame_re;
    private AnimatorSet set;
    private ImageView load_imageview1;
    private ImageView load_imageview2;
    private AnimatorSet set2;
    /**
     * Wall-clock time in ms at creation; both the page load time and the total game time are
     * measured from it.
     */
    private Long gameTime = 0l;

    /**
     * Count of page loads that reached 100 percent; it is tested before incrementing, so ads are
     * requested at counts 0, 3, 6 and so on.
     */
    private int mLoadGameCount = 0;

    public static final String WEB_GAME_IN = "web_game_in";
    public static final String WEB_GAME_LOAD = "web_game_load";
    public static final String WEB_GAME_TIME = "web_game_time";
    public static final String SHORTCUT_GAME_CLICK = "shortcut_game_click";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TSResourceUtil.getLayout(this, "activity_web_game"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        gameTime = System.currentTimeMillis();

        init();
    }

    private void init(){
        DotUtil.sendEvent(WEB_GAME_IN);

        loadUrl = "http://games.example";

        order_content_re = findViewById(TSResourceUtil.getId(this, "order_content_re"));

        webgame_re = findViewById(TSResourceUtil.getId(this, "webgame_re"));
        webgame_per = findViewById(TSResourceUtil.getId(this, "webgame_per"));
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/DINCond-Bold.otf");
        webgame_per.setTypeface(typeFace);
        load_imageview1 = findViewById(TSResourceUtil.getId(this, "load_imageview1"));
        load_imageview2 = findViewById(TSResourceUtil.getId(this, "load_imageview2"));


        //检查快捷键打开还是按钮打开
        String action = this.getIntent().getAction();
        // Only an intent action of exactly "webgame" counts as a shortcut launch and sends
        // SHORTCUT_GAME_CLICK.
        if (action != null && !TextUtils.isEmpty(action)) {
            if (TextUtils.equals(action,"webgame")) {
                DotUtil.sendEvent(SHORTCUT_GAME_CLICK);
            }
        }

        // The loops start before the WebView exists, so the overlay spins from the first frame
        // until progress reaches 100.
        startLoadAnim(); //旋转动画

        initWebView();
    }

    private void initWebViewCache(WebSettings webSettings) {

        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认模式

        // 设置数据库缓存路径
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);   // 开启 database storage API 功能
        // Database storage and the application cache share one directory under the app's internal
        // files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(cacheDirPath);  // 设置数据库缓存路径

        // 设置Application caches缓存目录，应用程序缓存 api
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);

    }

    private void initWebView(){
        webview = new WebView(this);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);

        initWebViewCache(webSettings);//启用缓存

        webview.setWebViewClient(new WebViewClient() {
            // Every navigation is loaded in this same WebView and reported as handled, so links
            // stay inside the activity.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            // On an SSL error, API 21 and later switch mixed content to always allow, and
            // handler.cancel stops the failing request.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    /*
                     * 用于设置 WebView 对 http 和 https 混合模式的支持
                     * MIXED_CONTENT_ALWAYS_ALLOW : WebView总是允许加载https与http混合的内容
                     * MIXED_CONTENT_NEVER_ALLOW : WebView总是不允许加载https与http混合的内容
                     * MIXED_CONTENT_COMPATIBILITY_MODE : 当WebView处在兼容模式时，https与http混合的内容是可以加载的。
                     */
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                handler.cancel();
            }
        });

        // Set once at setup; only a later SSL error switches this to always allow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /*
             * 用于设置 WebView 对 http 和 https 混合模式的支持
             * MIXED_CONTENT_ALWAYS_ALLOW : WebView总是允许加载https与http混合的内容
             * MIXED_CONTENT_NEVER_ALLOW : WebView总是不允许加载https与http混合的内容
             * MIXED_CONTENT_COMPATIBILITY_MODE : 当WebView处在兼容模式时，https与http混合的内容是可以加载的。
             */
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The WebView is created in code and added here, which is why onDestroy removes it from
        // this container before destroying it.
        order_content_re.addView(webview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This branch runs each time a page reports 100 percent, not only for the first
                // page.
                if(newProgress== 100){
                    try {
                        if(webgame_re!=null){
                            webgame_re.setVisibility(View.GONE);

                            stopLoadAnim();
                        }

                        // Load time is sent only when the finished URL equals loadUrl exactly;
                        // e.g. created at 10000 ms and finished at 12500 ms gives loadtime 2500.
                        if (TextUtils.equals(view.getUrl(), loadUrl)) {

                            Long time = System.currentTimeMillis() - gameTime;
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("loadtime", time);
                            DotUtil.sendEventWithExtra(WEB_GAME_LOAD, jsonObject);
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // The ad request sits outside the try, so a failure in the overlay or
                    // analytics code does not skip it.
                    if (mLoadGameCount % 3 == 0) { //每加载三次出一次插屏
                        TSAdProxy.getInstance().showInterstitialAd(WebGameActivity.this);
                    }

                    mLoadGameCount++;
                }
                // The label updates on every progress callback, including 100, even after the
                // overlay is hidden.
                webgame_per.setText("Loading: "+newProgress+"%");
            }
        });
        webview.loadUrl(loadUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // resumeTimers restarts JavaScript timers for all WebViews in the process, undoing
        // pauseTimers from onPause.
        webview.resumeTimers();
        webview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        webview.onPause();
        webview.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Total time on screen in ms since onCreate, sent as gametime.
            Long time = System.currentTimeMillis() - gameTime;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gametime", time);
            DotUtil.sendEventWithExtra(WEB_GAME_TIME, jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The loadUrl call is wrapped so removeView and destroy in finally still run if it
            // throws; the view is detached before it is destroyed.
            webview.loadUrl("");
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            order_content_re.removeView(webview);
            webview.destroy();
        }
    }

    private void startLoadAnim(){
        try {
            set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(load_imageview2,"rotation",0f,360f));
            // Starts a 4-second full turn; the end listener restarts the same set, giving an
            // endless spin until stopLoadAnim removes the listener.
            set.setDuration(4000).start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    set.start();
                }
            });

            set2 = new AnimatorSet();
            set2.playTogether(ObjectAnimator.ofFloat(load_imageview1,"rotation",0f,360f));
            // The other image turns once per 20 seconds, five times slower than load_imageview2,
            // and loops the same way.
            set2.setDuration(20000).start();
            set2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    set2.start();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void stopLoadAnim(){
        try {
            if(set!=null){
                // Listeners are removed first, because end() fires onAnimationEnd, which would
                // otherwise restart the loop.
                set.removeAllListeners();
                set.end();
                set.cancel();
            }

            if(set2!=null){
                set2.removeAllListeners();
                set2.end();
                set2.cancel();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through WebView history first and leaves the activity only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {

            webview.goBack(); // goBack()表示返回WebView的上一页面
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
