/*
 * Callbacks for the SDK's own interstitial ad load, show-failure and dismiss stages, each tagged
 * with an int type.
 */
package com.dalnevan.ads.sdk.CallBack;

import android.content.Context;

//自家插屏广告
public interface TSInterstitialAdListener {
    void onLoading(Context context, int type);
    void onLoaded(Context context, int type);
    void onLoadErr(Context context, int type, String error);
    void onShowError(Context context, int type);
    void onAdDimiss(Context context, int type);
}
