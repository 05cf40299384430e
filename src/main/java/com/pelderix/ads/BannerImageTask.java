/*
 * Finishes one banner image load. A null byte array reports failure "2010". Otherwise the bytes
 * are decoded with BitmapDecoder.decodeScaled and passed to the loader's showImage, along with the
 * context and size held by the callback.
 */
package com.pelderix.ads;

class BannerImageTask implements Runnable {

    final BannerLoadCallback callback;
    final byte[] bytes;

    BannerImageTask(BannerLoadCallback callback, byte[] bytes) {
        this.callback = callback;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        if (bytes == null) {
            if (callback.loader.listener != null) {
                callback.loader.listener.onADFail("2010");
            }
            return;
        }
        callback.loader.showImage(callback.context, callback.srcWidth, callback.srcHeight, BitmapDecoder.decodeScaled(bytes));
    }
}
