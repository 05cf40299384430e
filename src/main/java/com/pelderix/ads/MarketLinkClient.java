package com.pelderix.ads;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MarketLinkClient extends WebViewClient {
	final WebViewTask owner;
	final WebView webView;

	MarketLinkClient(WebViewTask paramWebViewTask, WebView paramWebView) {
		this.owner = paramWebViewTask;
		this.webView = paramWebView;
	}

    // market:// and intent:// links are redirected to the Play Store web page
    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        AdLog.logDebug("shouldOverrideUrlLoading:" + paramString);
        Uri localUri = Uri.parse(paramString);
        String str = localUri.getScheme();

        // Returning false lets the WebView follow every other URL itself.
        if (!"market".equals(str) && !"intent".equals(str)) {
            return false;
        }

        str = localUri.getEncodedQuery();
        AdLog.logDebug("query:" + str);
        this.webView.loadUrl("https://play.google.com/store/apps/details?" + str);

        return true;

    }
}
