package com.pelderix.ads;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;

class CachingWebViewClient extends WebViewClient {
    private static int sequenceA = 0;
    private static int sequenceB = 1;
    final VideoAdActivity videoAdActivity;

    CachingWebViewClient(VideoAdActivity videoAdActivity) {
        this.videoAdActivity = videoAdActivity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        int cur = sequenceB;
        int t = cur ^ 0xffffffca;
        int t1 = ((cur & 0x35) << 1) + (~(cur & 0x35) & (cur | 0x35));
        sequenceA = t1 % 128;
        WebResourceResponse webResourceResponse;
        boolean activityMissing;
        if (t1 % 2 != 0) {
            Object activity = videoAdActivity.activityRef.get();
            int trap = 36 / 0;
            activityMissing = activity == null;
        } else {
            activityMissing = videoAdActivity.activityRef.get() == null;
        }
        if (!activityMissing) {
            String md5 = UrlHash.md5Utf8(url);
            File cachedFile = new File(videoAdActivity.activityRef.get().getCacheDir(), md5);
            if (cachedFile.exists()) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(cachedFile);
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    AdLog.logDebug("has cached file :" + url);
                    webResourceResponse = new WebResourceResponse(mimeType, null, fileInputStream);
                } catch (Exception e) {
                    AdLog.logError("webView cache error", e);
                    return super.shouldInterceptRequest(view, url);
                }
                int cur2 = sequenceB;
                int t2 = -43;
                int t3 = -t2;
                int t4 = ~t3 ^ cur2;
                int t5 = t3 & cur2;
                int t6 = -(-t2 | cur2);
                int t7 = (-t6 | t5) + (-t6 & t5);
                sequenceA = t7 % 128;
                switch (t7 % 2 == 0 ? 1 : 0) {
                    case 0:
                        ((CachingWebViewClient) null).superHashCode();
                        return webResourceResponse;
                    default:
                        return webResourceResponse;
                }
            }
            webResourceResponse = super.shouldInterceptRequest(view, url);
            int cur3 = sequenceB;
            int t8 = cur3 ^ 0xffffff88;
            int t9 = cur3 & 0x77;
            int t10 = cur3 & 0x77 | cur3 ^ 0x77;
            int t11 = (t10 | t9) + (t9 & t10);
            sequenceA = t11 % 128;
            return webResourceResponse;
        }
        webResourceResponse = super.shouldInterceptRequest(view, url);
        int t12 = sequenceB + 17;
        sequenceA = t12 % 128;
        switch (t12 % 2 == 0 ? 0 : 1) {
            case 1:
                ((CachingWebViewClient) null).superHashCode();
                break;
            default:
                break;
        }
        return webResourceResponse;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
