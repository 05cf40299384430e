/*
 * Implements every TSVideoAdsListener callback with an empty body, so a caller can subclass it and
 * override only the events it needs.
 */
package com.dalnevan.ads.sdk.CallBack;

import android.content.Context;

public class TSVideoAdsListenerImp implements TSVideoAdsListener {
    @Override
    public void onVideoAdsNotReady(Context mContext) {
    }

    @Override
    public void onVideoAdsReady(Context mContext) {
    }

    @Override
    public void onVideoAdsStart(Context mContext) {
    }

    @Override
    public void onVideoAdsFinish(Context mContext) {
    }

    @Override
    public void onVideoAdsError(Context mContext) {
    }
}
