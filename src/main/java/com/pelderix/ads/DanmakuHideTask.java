/*
 * Runnable that only calls Danmaku.hide() when run, so that call can be posted to run later or on
 * another thread.
 */
package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

class DanmakuHideTask implements Runnable {
    final UnityAdsListener outer;

    DanmakuHideTask(final UnityAdsListener that) {
        outer = that;
    }

    @Override
    public void run() {
        Danmaku.hide();

    }
}
