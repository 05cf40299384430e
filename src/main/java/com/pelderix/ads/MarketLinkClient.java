package com.pelderix.ads;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MarketLinkClient extends WebViewClient {
	final WebViewTask owner;
	final WebView webView;

	MarketLinkClient(WebViewTask owner, WebView webView) {
		this.owner = owner;
		this.webView = webView;
	}

    // market:// and intent:// links are redirected to the Play Store web page
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AdLog.logDebug("shouldOverrideUrlLoading:" + url);
        Uri uri = Uri.parse(url);
        String str = uri.getScheme();

        // Returning false lets the WebView follow every other URL itself.
        if (!"market".equals(str) && !"intent".equals(str)) {
            return false;
        }

        str = uri.getEncodedQuery();
        AdLog.logDebug("query:" + str);
        this.webView.loadUrl("https://play.google.com/store/apps/details?" + str);

        return true;

    }
}
