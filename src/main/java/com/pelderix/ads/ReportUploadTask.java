package com.pelderix.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.aiming.mdt.sdk.AdtAds;
import com.aiming.mdt.sdk.common.network.NetworkInfo;
import com.aiming.mdt.sdk.common.network.NetworkRequest;
import com.aiming.mdt.sdk.shell.AdConfigHelper;

final class ReportUploadTask implements Runnable {
	final Context context;

	final String placementId;
	final String adUrl;
	final int adType;
	final String packageName;
	final int sequence;
	final long time;
	final String tag;
	final int status;

	ReportUploadTask(Context paramContext, String paramString1, String paramString2, int paramInt1,
			String paramString3, int paramInt2, long paramLong, String paramString4, int paramInt3) {
		this.context = paramContext;
		this.placementId = paramString1;
		this.adUrl = paramString2;
		this.adType = paramInt1;
		this.packageName = paramString3;
		this.sequence = paramInt2;
		this.time = paramLong;
		this.tag = paramString4;
		this.status = paramInt3;
	}

    @Override
    public void run() {

        String host = AdConfigHelper.getHost(this.context, HostType.sdk);
        if (TextUtils.isEmpty(host))
        {
            AdLog.logDebug("host empty");
            return;
        }

        String str = AdtAds.getAppKey(this.context);
        if (TextUtils.isEmpty(str))
        {
            AdLog.logDebug("appkey empty");
            return;
        }


        DeviceInfo localDeviceInfo = DeviceInfo.getInstance(this.context);
        try {
            UrlForm localUrlForm = new UrlForm();
            localUrlForm.add("k", str).add("sdkv", "4.5.1").add("mn", "core").add("mv", Integer.valueOf(127)).add("v", "2").add("t", "mr").add("ts", Long.toString(System.currentTimeMillis()));

            str = (new StringBuilder()).append(host).append("/xr?").append(localUrlForm.encodeUtf8()).toString();
            NetworkInfo localNetworkInfo = NetworkInfo.buildPostInfo(str, localDeviceInfo.getRequestHeaders(this.context), null);
            // report fields joined by \u0001, sent gzip-compressed as the request body
            String localObject = TextUtils.join("\u0001", new Object[] { this.placementId, this.adUrl,
                    Integer.valueOf(this.adType), this.packageName, Integer.valueOf(this.sequence),
                    Long.valueOf(this.time), this.tag, Integer.valueOf(this.status),
                    DeviceInfo.getInstance(this.context).getValue("gaid"), DeviceInfo.getDeviceId(this.context), Build.MANUFACTURER, Build.MODEL,
                    Build.BRAND, Integer.valueOf(Build.VERSION.SDK_INT) });

            localNetworkInfo.setReqContent(AdClickHandler.compressGzip(localObject));

            AdLog.logDebug(str);
            AdLog.logDebug(localObject);

            new NetworkRequest(localNetworkInfo).makeRequest(this.context);
            AdLog.logDebug(new StringBuilder().append("RespMsg:").append(localNetworkInfo.getRespMsg()).toString());
        } catch (Throwable localThrowable) {
            AdLog.logError("upload error fail", localThrowable);
        }
    }
}
