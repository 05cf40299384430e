package com.pelderix.ads;

import android.content.Context;
import android.webkit.WebView;

final class WebViewTask implements Runnable {
	final Context context;
	final String adUrl;

	WebViewTask(Context paramContext, String paramString) {
		this.context = paramContext;
		this.adUrl = paramString;
	}

	@Override
	public void run() {
		// Posted through AdtAds.runOnUiThread, as WebView requires. The view is never attached to
		// a layout.
		WebView localWebView = new WebView(this.context);
		localWebView.setWebViewClient(new MarketLinkClient(this, localWebView));
		localWebView.loadUrl(this.adUrl);
	}
}
