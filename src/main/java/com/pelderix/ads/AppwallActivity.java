/*
 * Shows an app-wall ad page for the activity that hands its events to this class. onCreate builds
 * a white RelativeLayout as the content view, reads placementId and adurl from the launching
 * intent, and looks up the listener registered for that placement. A non-empty URL is loaded in a
 * full-screen WebView with a cross-mark close button over it. An empty URL reports a load failure
 * to the listener and finishes the activity. The listener hears onADClose from a back press or the
 * close button.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.aiming.mdt.sdk.ad.appwallad.AppwallAdListener;
import com.aiming.mdt.sdk.ad.appwallad.IAppwallActivityEvent;
import com.aiming.mdt.sdk.ad.videoad.view.DrawCrossMarkView;

public class AppwallActivity implements IAppwallActivityEvent {
	private RelativeLayout layout;
	private String placementId;
	
	// SDK回调接口
	AppwallAdListener listener;

	@Override
	public void onCreate(Activity activity) {
		AdLog.logDebug("AppwallActivityEvent onCreate");
		
		// 生成布局容器
		layout = new RelativeLayout(activity);
		layout.setBackgroundColor(Color.WHITE);
		layout.removeAllViews();
		activity.setContentView(layout);
		
		// 获取广告位ID和广告跳转地址
		placementId = activity.getIntent().getStringExtra("placementId");
		// The registry may hold no listener for this placement, so every callback below checks for
		// null first.
		listener = AppwallListenerRegistry.getInstance().getListener(placementId);
		String adurl = activity.getIntent().getStringExtra("adurl");
		
		// 如果数据有效，加载广告页面；如果无效回调SDK的广告错误
		if (!TextUtils.isEmpty(adurl)) {
			loadAdPage(activity, adurl);
		} else {
			if (listener != null) {
				// 广告加载失败SDK调用
				listener.onADFail("2010");
			}
			AdLog.logDebug("empty adurl");
			// Finishing here skips loadAdPage, so no WebView or close button is ever built.
			activity.finish();
		}
	}

	@Override
	public void onBackPressed(Activity activity) {
		// Only notifies the listener; this method does not finish the activity itself.
		if (listener != null) {
			// 广告关闭时SDK调用
			listener.onADClose();
		}
	}
	
	// 加载广告显示页面
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void loadAdPage(final Activity activity, String adurl) {
		// 显示WebView
		WebView webView = new WebView(activity);
		WebSettings settings = webView.getSettings();
	    settings.setAllowContentAccess(true);
	    settings.setAllowFileAccess(true);
	    settings.setJavaScriptEnabled(true);
	    webView.clearCache(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setDatabaseEnabled(true);
		
		webView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	AdLog.logDebug("shouldOverrideUrlLoading:" + url);
	        	// 协议处理：无法外部打开的地址交给WebView自己加载
				if (!IntentLauncher.canLaunch(url)) {
					// False lets the WebView load the URL in place; returning true after launching
					// leaves the page and closes the activity.
					return false;
				}

				IntentLauncher.launch(activity, url);
	        	activity.finish();
	            return true;
	        }
		});
		
		webView.setWebChromeClient(new WebChromeClient());
		
		//收集广告展示中的js交互事件
		webView.addJavascriptInterface(new JsBridge(activity, placementId) {
			@JavascriptInterface
			public void close() {
				activity.finish();
			}
		}, "sdk");
		
		layout.addView(webView);

		// WebView填满父布局
		webView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		webView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		
		//显示关闭按钮
		DrawCrossMarkView closeView = new DrawCrossMarkView(activity, Color.BLACK);
		layout.addView(closeView);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// 广告关闭时SDK调用
					listener.onADClose();
				}
				activity.finish();
			}
		});

		// A 20 dp square, so at density 2 it is 40 px; the 30 margins are raw pixels, not dp.
		int temp = (int) DrawCrossMarkView.dp2px(activity, 20f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(temp, temp);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(30,30,30,30);
		closeView.setLayoutParams(params);
		
		// 加载广告地址
		webView.loadUrl(adurl);
		AdLog.logDebug("loadUrl:" + adurl);

		// Raises the button above the WebView so taps reach it.
		closeView.bringToFront();
	}
}
