/*
 * Receives a JSON string through ValueCallback and reads appStoreId from its _data object as the
 * package name for one placement. When the name is present, it is saved in a persistent registry
 * and in the packageNames maps of both Unity adapters. The registry key is the MD5 of Unity's
 * local web view file followed by the placement id. The hash comes from memory-mapping the file
 * and hex-encoding the digest.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.aiming.mdt.sdk.util.IOUtil;
import com.unity3d.ads.properties.SdkProperties;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import org.json.JSONObject;

public class UnityPackageCallback implements ValueCallback<String> {

    private Context context;
    private String placementId;

    public UnityPackageCallback(String placementId, Context context) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public void onReceiveValue(String value) {
        cachePackageName(value);
    }

    /**
     * 缓存Unity广告包名
     */
    public void cachePackageName(String value) {
        try {
            AdLog.logDebug("value : " + value);
            // The literal text null is skipped because new JSONObject would reject it.
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                JSONObject jsonObject = new JSONObject(value);
                JSONObject dataJSONObject = jsonObject.optJSONObject("_data");
                // A missing _data makes optJSONObject return null, and this call then throws into
                // the catch. A missing appStoreId gives an empty string, so nothing is cached.
                String packageName = dataJSONObject.optString("appStoreId");
                AdLog.logDebug(String.format("ready packageName : %s", packageName));
                if (!TextUtils.isEmpty(packageName)) {
                    //缓存包名
                    AdPackageRegistry.getInstance().savePackage(context, getLocalWebViewMd5() + placementId, packageName);
                    UnityAdapter.packageNames.put(placementId, packageName);
                    UnityInterstitialAdapter.packageNames.put(placementId, packageName);
                }
            }
        } catch (Exception e) {
            AdLog.logError("getUnityPackageName error", e);
        }
    }

    /**
     * Returns an empty string if the file cannot be read, and the cache key is then just the
     * placement id.
     */
    public static String getLocalWebViewMd5() {
        File localWebViewFile = new File(SdkProperties.getLocalWebViewFile());
        String umd5 = md5OfFile(localWebViewFile);
        AdLog.logDebug("umd5:" + umd5);
        return umd5;
    }

    /**
     * 创建文件的MD5值
     */
    private static String md5OfFile(File file) {
        // The result stays empty unless every step succeeds; a missing file throws while opening
        // and is only logged.
        String md5String = "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            FileChannel channel = in.getChannel();
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(buffer);
            byte[] bytes = digester.digest();
            md5String = toHex(bytes);
        } catch (Exception e) {
            Log.d("error", e.toString());
        } finally {
            IOUtil.close(in);
        }
        return md5String;
    }

    /**
     * 16进制转化
     */
    private static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a signed byte into 0..255, so -1 becomes ff rather than ffffffff.
            String hex = Integer.toHexString(bytes[i] & 0xff);
            // 单个字符时补零
            if (hex.length() == 1) {
                ret.append("0");
            }
            ret.append(hex);
        }
        return ret.toString();
    }

}
