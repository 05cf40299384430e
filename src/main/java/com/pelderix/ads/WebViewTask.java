package com.pelderix.ads;

import android.content.Context;
import android.webkit.WebView;

final class WebViewTask implements Runnable {
	final Context context;
	final String adUrl;

	WebViewTask(Context context, String adUrl) {
		this.context = context;
		this.adUrl = adUrl;
	}

	@Override
	public void run() {
		// Posted through AdtAds.runOnUiThread, as WebView requires. The view is never attached to
		// a layout.
		WebView webView = new WebView(this.context);
		webView.setWebViewClient(new MarketLinkClient(this, webView));
		webView.loadUrl(this.adUrl);
	}
}
