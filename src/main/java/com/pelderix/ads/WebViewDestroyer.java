package com.pelderix.ads;

class WebViewDestroyer implements Runnable {
    final WebViewManager manager;

    WebViewDestroyer(WebViewManager webViewManager) {
        this.manager = webViewManager;
    }

    @Override
    public void run() {
        if (WebViewManager.getLayout(this.manager) != null && WebViewManager.getWebView(this.manager) != null) {
            // The WebView is detached from its layout before destroy(). Nothing happens if either
            // is unset.
            WebViewManager.getLayout(this.manager).removeView(WebViewManager.getWebView(this.manager));
            WebViewManager.getWebView(this.manager).destroy();
        }
    }
}
