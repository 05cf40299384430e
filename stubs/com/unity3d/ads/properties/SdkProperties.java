// Stand-in for the Unity Ads SDK's SdkProperties: the path of its local web view file, in the cache
// directory of the activity that initialized Unity Ads. The stand-in never writes that file.
package com.unity3d.ads.properties;

import java.io.File;

public final class SdkProperties {
    public static File cacheDirectory;

    private SdkProperties() {
    }

    public static String getLocalWebViewFile() {
        return cacheDirectory == null ? "" : new File(cacheDirectory, "unity-ads-webview.html").getPath();
    }
}
