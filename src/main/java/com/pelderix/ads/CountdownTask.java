package com.pelderix.ads;

import android.view.View;

/**
 * While the video view stays visible, each run refreshes the countdown and posts progressUpdater
 * again one second later.
 */
class CountdownTask implements Runnable {
    final VideoAdActivity videoAdActivity;
    private static int sequenceA = 0;
    private static int sequenceB = 1;

    CountdownTask(VideoAdActivity videoAdActivity) {
        this.videoAdActivity = videoAdActivity;
    }

    @Override
    public void run() {
        int t1 = sequenceA + 57;
        sequenceB = t1 % 128;
        int visibility;
        if (t1 % 2 == 0) {
            visibility = videoAdActivity.videoView.getVisibility();
            ((CountdownTask) null).superHashCode();
        } else {
            visibility = videoAdActivity.videoView.getVisibility();
        }
        // INVISIBLE or GONE ends the cycle, because nothing is posted again and the countdown
        // stops updating.
        if (visibility == View.VISIBLE) {
            videoAdActivity.refreshCountdown();
            videoAdActivity.handler.postDelayed(videoAdActivity.progressUpdater, 1000L);
            int t2 = sequenceB + 62 - 1;
            sequenceA = t2 % 128;
            switch (t2 % 2 == 0 ? 0 : 1) {
                case 0:
                    return;
                default: {
                    int trap = 59 / 0;
                    return;
                }
            }
        }
        int cur = sequenceB;
        int t3 = cur ^ 0xffffffe2;
        int t4 = ((cur & 0x1d) << 1) + (cur & ~0x1d | ~cur & 0x1d);
        sequenceA = t4 % 128;
        if (t4 % 2 != 0) {

        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
