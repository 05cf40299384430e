/*
 * Serves WebView requests from files in the activity's cache directory, named by UrlHash.md5Utf8
 * of the URL, or of the URL with "preload" appended. The regular entry wins when both exist.
 * Without the activity, without a cached file, or on any error, the request gets the default
 * WebViewClient handling.
 */
package com.pelderix.ads;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;

class CacheWebViewClient extends WebViewClient {
    final WebViewManager manager;

    CacheWebViewClient(WebViewManager webViewManager) {
        this.manager = webViewManager;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        AdLog.logDebug("response url:" + url);
        // No activity means no cache directory to look in, so the lookup is skipped.
        if (this.manager.activityRef.get() == null) {
            return super.shouldInterceptRequest(view, url);
        }
        try {
            File cacheFile = new File(this.manager.activityRef.get().getCacheDir(), UrlHash.md5Utf8(url));
            File preloadCacheFile = new File(this.manager.activityRef.get().getCacheDir(), UrlHash.md5Utf8(url + "preload"));
            // Prefer the regular cache entry, fall back to the preloaded one
            File cachedFile;
            if (cacheFile.exists()) {
                cachedFile = cacheFile;
            } else if (preloadCacheFile.exists()) {
                cachedFile = preloadCacheFile;
            } else {
                cachedFile = null;
            }
            if (cachedFile != null && cachedFile.exists()) {
                FileInputStream fis = new FileInputStream(cachedFile);
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                // An unknown or missing extension gives a null MIME type, which is still passed
                // on.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                AdLog.logDebug("has cached file :" + url);
                return new WebResourceResponse(type, null, fis);
            }
        } catch (Exception e) {
            // Failures such as the file vanishing before it is opened fall back to default
            // loading.
            AdLog.logError("webView cache error", e);
            return super.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }
}
