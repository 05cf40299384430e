package com.dalnevan.ads.sdk.CallBack;

import android.content.Context;

//自家插屏广告
public interface TSInterstitialAdListener {
    /**
     * Every callback passes the caller's Context and an int; onLoadErr also passes the error text.
     */
    void onLoading(Context context, int num);
    void onLoaded(Context context, int num);
    void onLoadErr(Context context, int num, String error);
    void onShowError(Context context, int num);
    void onAdDimiss(Context context, int indexNum);
}
