package com.pelderix.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsBridge {
    private Context context;
    private String placementId;
    private String logTag = "AdtJSInterface";
    private static int sequenceA = 0;
    private static int sequenceB = 1;
    // counters used by the icon load callback
    private static int callbackSequenceA = 0;
    private static int callbackSequenceB = 1;

    public JsBridge(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    private String readLogTag() {
        int cur = sequenceA;
        int t = -71;
        int t1 = -t;
        int t2 = -t;
        int t3 = ~t2 ^ cur;
        int t4 = ((t1 | cur) & ~(cur & t1)) - ~((cur & t2) << 1) - 1;
        sequenceB = t4 % 128;
        if (t4 % 2 == 0) {

        }
        String tag = logTag;
        int cur2 = sequenceA;
        int t5 = cur2 ^ 0xfffffff4;
        int t6 = (cur2 & 0xb | cur2 ^ 0xb) + (cur2 & 0xb);
        sequenceB = t6 % 128;
        if (t6 % 2 == 0) {

        }
        return tag;
    }

    @JavascriptInterface
    public String getDid() {
        String gaid = "";
        try {
            gaid = DeviceInfo.getInstance(context).getValue("gaid");
            AdLog.logDebug("AdtJSInterface gaid:" + gaid);
            int t = sequenceA + 103;
            sequenceB = t % 128;
            if (t % 2 == 0) {

            }
        } catch (Throwable e) {
            AdLog.logError("AdtJSInterface getDid error:", e);
        }
        int cur = sequenceA;
        int t1 = -(-112);
        int t2 = ((cur & t1) << 1) + (cur ^ t1) - 1;
        sequenceB = t2 % 128;
        switch (t2 % 2 == 0 ? 1 : 0) {
            case 0:
                break;
            default:
                ((JsBridge) null).superHashCode();
                break;
        }
        return gaid;
    }

    @JavascriptInterface
    public String getDinfo() {
        String dinfo = "";
        try {
            Map<String, Object> map = new HashMap<>();
            DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
            map.put("did", deviceInfo.getValue("gaid"));
            map.put("placement_id", placementId);
            map.put("app_id", deviceInfo.getValue("package_name"));
            map.put("make", deviceInfo.getValue("device_manufacturer"));
            map.put("brand", deviceInfo.getValue("brand"));
            map.put("model", deviceInfo.getValue("model"));
            map.put("osv", deviceInfo.getValue("os_version"));
            map.put("sdkv", deviceInfo.getValue("sdk"));
            map.put("con_type", DeviceInfo.getConnectionType(context));
            map.put("carrier", deviceInfo.getValue("carrier"));
            map.put("lang", deviceInfo.getValue("lang"));
            map.put("lang_code", deviceInfo.getValue("lang_code"));
            JSONObject object = new JSONObject(map);
            dinfo = object.toString();
            AdLog.logDebug("AdtJSInterface Dinfo:" + dinfo);
            int cur = sequenceB;
            int t = -47;
            int t1 = -t ^ cur;
            int t2 = -t;
            int t3 = ~t2 ^ cur;
            int t4 = -((cur & t2) << 1);
            int t5 = (-t4 | t1) + (-t4 & t1);
            sequenceA = t5 % 128;
            if (t5 % 2 != 0) {

            }
        } catch (Throwable e) {
            AdLog.logError("AdtJSInterface getDinfo error:", e);
        }
        int cur2 = sequenceA;
        int t6 = -(-49);
        int t7 = cur2 - ((t6 | 0xffffffff) & ~(t6 & ~0));
        int t8 = ((t7 & -1) << 1) + (-1 ^ t7);
        sequenceB = t8 % 128;
        if (t8 % 2 == 0) {

        }
        return dinfo;
    }

    @JavascriptInterface
    public void addIcon(final String icon, final String title, final String url) {
        int cur = sequenceA;
        int t = -15;
        int t1 = ((cur & -t) << 1) + (-t ^ cur);
        sequenceB = t1 % 128;
        if (t1 % 2 == 0) {

        }
        if (context == null) {
            int cur2 = sequenceB;
            int t2 = cur2 ^ 0xffffff8c;
            int t3 = cur2 & 0x73;
            int t4 = -(cur2 & 0x73 | cur2 ^ 0x73);
            int t5 = (-t4 | t3) + (-t4 & t3);
            sequenceA = t5 % 128;
            if (t5 % 2 != 0) {

            }
            AdLog.logTagged(logTag, "empty context");
            int cur3 = sequenceA;
            int t6 = -(-79);
            int t7 = ~t6 & ~0 | t6 & 0;
            int t8 = ((-t7 | cur3) << 1) - (cur3 ^ -t7) - 1;
            sequenceB = t8 % 128;
            switch (t8 % 2 == 0 ? 40 : 63) {
                case 63:
                    break;
                default: {
                    int length = ((Object[]) null).length;
                    break;
                }
            }
            return;
        } else if (TextUtils.isEmpty(icon)) {
            int cur2 = sequenceA;
            int t2 = -(-88);
            int t3 = ((cur2 & t2) << 1) + (cur2 ^ t2) - 1;
            sequenceB = t3 % 128;
            switch (t3 % 2 == 0 ? 0 : 1) {
                case 1:
                    AdLog.logTagged(logTag, "empty iconUrl");
                    break;
                default:
                    AdLog.logTagged(logTag, "empty iconUrl");
                    ((JsBridge) null).superHashCode();
                    break;
            }
            int cur3 = sequenceB;
            int t4 = -43;
            int t5 = -t4 ^ cur3;
            int t6 = (cur3 & -t4) << 1;
            int t7 = ((t6 & t5) << 1) + (t5 ^ t6);
            sequenceA = t7 % 128;
            switch (t7 % 2 != 0 ? 88 : 44) {
                case 88:
                    ((JsBridge) null).superHashCode();
                    break;
                default:
                    break;
            }
            return;
        } else if (TextUtils.isEmpty(title)) {
            int cur2 = sequenceB;
            int t2 = ~(cur2 & 0x11) & (cur2 | 0x11);
            int t3 = (cur2 & 0x11) << 1;
            int t4 = ((t3 & t2) << 1) + (t2 ^ t3);
            sequenceA = t4 % 128;
            if (t4 % 2 != 0) {

            }
            AdLog.logTagged(logTag, "empty iconTitle");
            int cur3 = sequenceA;
            int t5 = -93;
            int t6 = -t5;
            int t7 = ~t6 ^ cur3;
            int t8 = (-t5 ^ cur3) - ~((cur3 & t6) << 1) - 1;
            sequenceB = t8 % 128;
            if (t8 % 2 == 0) {

            }
            return;
        } else if (TextUtils.isEmpty(url)) {
            int cur2 = sequenceB;
            int t2 = cur2 ^ 0xffffffce;
            int t3 = cur2 & 0x31;
            int t4 = -(cur2 & 0x31 | cur2 ^ 0x31);
            int t5 = (-t4 | t3) + (-t4 & t3);
            sequenceA = t5 % 128;
            switch (t5 % 2 == 0 ? 0 : 1) {
                case 1: {
                    AdLog.logTagged(logTag, "empty adUrl");
                    int length = ((Object[]) null).length;
                    break;
                }
                default:
                    AdLog.logTagged(logTag, "empty adUrl");
                    break;
            }
            return;
        } else {
            try {
                if (!IconUtil.checkIcon(context, title)) {
                    AdLog.logTagged(logTag, "check icon false");
                    int cur2 = sequenceA;
                    int t2 = -(-66);
                    int t3 = ((cur2 | t2) << 1) - (cur2 ^ t2);
                    int t4 = -1;
                    int t5 = ((t3 | t4) << 1) - (t3 ^ t4);
                    sequenceB = t5 % 128;
                } else {
                    int cur2 = sequenceB;
                    int t2 = -27;
                    int t3 = ((cur2 & -t2) << 1) + (-t2 ^ cur2);
                    sequenceA = t3 % 128;
                    if (t3 % 2 != 0) {

                    }
                    fetchIconAndAddShortcut(context, icon, title, url);
                    int cur3 = sequenceB;
                    int t4 = -83;
                    int t5 = (cur3 | -t4) + (-t4 & cur3);
                    sequenceA = t5 % 128;
                    if (t5 % 2 != 0) {

                    }
                }
                int cur4 = sequenceA;
                int t6 = cur4 & 0x2f;
                int t7 = -(cur4 & 0x2f | cur4 ^ 0x2f);
                int t8 = (-t7 | t6) + (-t7 & t6);
                sequenceB = t8 % 128;
            } catch (Throwable e) {
                AdLog.logTagged(logTag, e.getMessage());
            }
            int cur5 = sequenceA;
            int t9 = (cur5 ^ 0x3b | cur5 & 0x3b) << 1;
            int t10 = ~cur5 & 0x3b | cur5 & ~0x3b;
            int t11 = (-t10 | t9) + (-t10 & t9);
            sequenceB = t11 % 128;
            switch (t11 % 2 != 0 ? 0 : 1) {
                case 1:
                    ((JsBridge) null).superHashCode();
                    break;
                default:
                    break;
            }
        }
        return;
    }

    private void fetchIconAndAddShortcut(final Context context, final String icon, final String title, final String url) {
        BitmapCache.getInstance().loadBitmap(context, icon, new BitmapCache.LoadCallback() {
            @Override
            public void onSuccess(byte[] data) {
                int cur = callbackSequenceB;
                int t = -(-81);
                int t1 = (t | 0xffffffff) & ~(t & ~0);
                int t2 = ((cur & -t1) << 1) + (-t1 ^ cur);
                int t3 = -1;
                int t4 = ((t2 & t3) << 1) + (t2 ^ t3);
                callbackSequenceA = t4 % 128;
                if (t4 % 2 != 0) {

                }
                if (context.getPackageManager().checkPermission("com.android.launcher.permission.INSTALL_SHORTCUT", context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    int cur2 = callbackSequenceA;
                    int t5 = ((cur2 ^ 0x5b | cur2 & 0x5b) << 1) - ((cur2 | 0x5b) & ~(cur2 & 0x5b));
                    callbackSequenceB = t5 % 128;
                    if (t5 % 2 == 0) {

                    }
                    AdLog.logTagged(readLogTag(), "no INSTALL_SHORTCUT Permission");
                    int cur3 = callbackSequenceA;
                    int t6 = ((cur3 ^ 0x45 | cur3 & 0x45) << 1) - ~-(~cur3 & 0x45 | cur3 & ~0x45) - 1;
                    callbackSequenceB = t6 % 128;
                    switch (t6 % 2 != 0 ? 0 : 1) {
                        case 0:
                            return;
                        default: {
                            int trap = 10 / 0;
                            return;
                        }
                    }
                } else if (data != null) {
                    AdLog.logTagged(readLogTag(), "img load success");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url + DeviceInfo.getDeviceSuffix(context)));
                    Bitmap bitmap = BitmapDecoder.decodeScaled(data);
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 142, 142, true);
                    if (!IconUtil.addIcon(context, title, resizedBitmap, intent)) {
                        AdLog.logTagged(readLogTag(), "addIcon fail");
                        int cur2 = callbackSequenceA;
                        int t5 = -47;
                        int t6 = ((cur2 & -t5) << 1) + (-t5 ^ cur2);
                        callbackSequenceB = t6 % 128;
                        if (t6 % 2 == 0) {

                        }
                    } else {
                        int cur3 = callbackSequenceA;
                        int t7 = -(-103);
                        int t8 = cur3 - ~-((t7 | 0xffffffff) & ~(t7 & ~0)) - 1 - 1;
                        callbackSequenceB = t8 % 128;
                        if (t8 % 2 == 0) {

                        }
                        AdLog.logTagged(readLogTag(), "addIcon success");
                        int cur4 = callbackSequenceB;
                        int t9 = cur4 & ~0x17 | ~cur4 & 0x17;
                        int t10 = -((cur4 & 0x17) << 1);
                        int t11 = ((-t10 | t9) << 1) - (-t10 ^ t9);
                        callbackSequenceA = t11 % 128;
                    }
                    int cur5 = callbackSequenceB;
                    int t12 = -39;
                    int t13 = (-t12 | cur5) << 1;
                    int t14 = cur5 ^ -t12;
                    int t15 = (-t14 | t13) + (-t14 & t13);
                    callbackSequenceA = t15 % 128;
                } else {
                    AdLog.logTagged(readLogTag(), "img load fail");
                    int t16 = callbackSequenceB - ~-(-1) - ~-1 - 1;
                    callbackSequenceA = t16 % 128;
                }
                int t17 = callbackSequenceA - ~-(-20) - 1;
                int t18 = -1;
                int t19 = (t17 | t18) + (t17 & t18);
                callbackSequenceB = t19 % 128;
                switch (t19 % 2 != 0 ? 1 : 0) {
                    case 1:
                        return;
                    default: {
                        int length = ((Object[]) null).length;
                        return;
                    }
                }
            }

            @Override
            public void onError(String msg) {
                int cur = callbackSequenceA;
                int t = -95;
                int t1 = -t;
                int t2 = ((cur & -t) << 1) + (t1 & ~cur | ~t1 & cur);
                callbackSequenceB = t2 % 128;
                if (t2 % 2 == 0) {

                }
                AdLog.logTagged(readLogTag(), msg);
                int cur2 = callbackSequenceB;
                int t3 = -75;
                int t4 = -t3;
                int t5 = (-t3 & cur2) - ~-(-(cur2 & t4 | cur2 ^ t4)) - 1;
                callbackSequenceA = t5 % 128;
                switch (t5 % 2 != 0 ? 15 : 94) {
                    case 94:
                        break;
                    default:
                        ((JsBridge) null).superHashCode();
                        break;
                }
            }
        });
        int t = sequenceB + 47;
        sequenceA = t % 128;
        switch (t % 2 != 0 ? 1 : 0) {
            case 1: {
                int length = ((Object[]) null).length;
                break;
            }
            default:
                break;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
