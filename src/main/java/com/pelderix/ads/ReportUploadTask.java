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

	ReportUploadTask(Context context, String placementId, String adUrl, int adType,
			String packageName, int sequence, long time, String tag, int status) {
		this.context = context;
		this.placementId = placementId;
		this.adUrl = adUrl;
		this.adType = adType;
		this.packageName = packageName;
		this.sequence = sequence;
		this.time = time;
		this.tag = tag;
		this.status = status;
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


        DeviceInfo deviceInfo = DeviceInfo.getInstance(this.context);
        try {
            UrlForm urlForm = new UrlForm();
            urlForm.add("k", str).add("sdkv", "4.5.1").add("mn", "core").add("mv", 127).add("v", "2").add("t", "mr").add("ts", Long.toString(System.currentTimeMillis()));

            str = host + "/xr?" + urlForm.encodeUtf8();
            NetworkInfo networkInfo = NetworkInfo.buildPostInfo(str, deviceInfo.getRequestHeaders(this.context), null);
            // report fields joined by \u0001, sent gzip-compressed as the request body
            String report = TextUtils.join("\u0001", new Object[] { this.placementId, this.adUrl,
                    Integer.valueOf(this.adType), this.packageName, Integer.valueOf(this.sequence),
                    Long.valueOf(this.time), this.tag, Integer.valueOf(this.status),
                    DeviceInfo.getInstance(this.context).getValue("gaid"), DeviceInfo.getDeviceId(this.context), Build.MANUFACTURER, Build.MODEL,
                    Build.BRAND, Integer.valueOf(Build.VERSION.SDK_INT) });

            networkInfo.setReqContent(AdClickHandler.compressGzip(report));

            AdLog.logDebug(str);
            AdLog.logDebug(report);

            new NetworkRequest(networkInfo).makeRequest(this.context);
            AdLog.logDebug("RespMsg:" + networkInfo.getRespMsg());
        } catch (Throwable t) {
            AdLog.logError("upload error fail", t);
        }
    }
}
