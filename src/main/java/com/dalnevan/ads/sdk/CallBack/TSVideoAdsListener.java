/*
 * Callbacks for the SDK's own rewarded video, covering ready, not ready, start, finish and error.
 */
package com.dalnevan.ads.sdk.CallBack;

import android.content.Context;

//自家激励视频
public interface TSVideoAdsListener
{
    void onVideoAdsNotReady(Context mContext);
    void onVideoAdsReady(Context mContext);
    void onVideoAdsStart(Context mContext);
    void onVideoAdsFinish(Context mContext);//请不要在这里发放钻石
    void onVideoAdsError(Context mContext);
}
