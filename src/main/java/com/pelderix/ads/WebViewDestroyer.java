/*
 * Runnable that removes the manager's WebView from its layout and destroys it, doing nothing if
 * either is null.
 */
package com.pelderix.ads;

class WebViewDestroyer implements Runnable {
    final WebViewManager manager;

    WebViewDestroyer(WebViewManager webViewManager) {
        this.manager = webViewManager;
    }

    @Override
    public void run() {
        if (this.manager.layout != null && this.manager.webView != null) {
            this.manager.layout.removeView(this.manager.webView);
            this.manager.webView.destroy();
        }
    }
}
