/*
 * Receives BitmapCache's result for one banner image and holds the loader, context and source size
 * that showImage later needs.
 */
package com.pelderix.ads;

import android.content.Context;

import com.aiming.mdt.sdk.AdtAds;

class BannerLoadCallback implements BitmapCache.LoadCallback {

    final BannerAdLoader loader;
    final Context context;
    final int srcWidth;
    final int srcHeight;

    BannerLoadCallback(BannerAdLoader loader, Context context, int srcWidth, int srcHeight) {
        this.loader = loader;
        this.context = context;
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        // Decoding and showing go through AdtAds.runOnUiThread because showImage changes views.
        AdtAds.runOnUiThread(new BannerImageTask(this, bytes));
    }

    @Override
    public void onError(String errmsg) {
        // Any cache error reports "2010", and errmsg is not passed on.
        if (loader.listener != null) {
            loader.listener.onADFail("2010");
        }
    }
}
