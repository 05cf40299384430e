/*
 * Wraps a callback and a message so an error report can be delivered as a Runnable; run passes the
 * stored message to the callback's onError.
 */
package com.pelderix.ads;

import com.aiming.mdt.sdk.Callback;

/**
 * 错误回调任务.
 */
class ErrorCallbackTask implements Runnable {
    final AdInitializer outer;
    final Callback callback;
    final String message;

    ErrorCallbackTask(AdInitializer outer, Callback callback, String message) {
        this.outer = outer;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.onError(message);
    }
}
