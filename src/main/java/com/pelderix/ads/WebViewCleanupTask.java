package com.pelderix.ads;

/**
 * Posted on back press; does nothing if onCreate never built the layout or web view.
 */
class WebViewCleanupTask implements Runnable {

    final WebViewManager manager;

    WebViewCleanupTask(WebViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // detach the web view from its container and release it
        if (manager.layout != null && manager.webView != null) {
            manager.layout.removeView(manager.webView);
            manager.webView.destroy();
        }
    }
}
