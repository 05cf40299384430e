package com.pelderix.ads;

import android.app.Activity;
import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoAdActivity videoAdActivity;
    final Activity activity;
    private static int sequenceA = 0;
    private static int sequenceB = 1;

    PlaybackCompletionListener(VideoAdActivity videoAdActivity, Activity activity) {
        this.videoAdActivity = videoAdActivity;
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int cur = sequenceA;
        int t1 = ((cur & 0x67) << 1) + (cur ^ 0x67);
        sequenceB = t1 % 128;
        switch (t1 % 2 == 0 ? 1 : 0) {
            case 0:
                videoAdActivity.showEndCard(activity);
                break;
            default:
                videoAdActivity.showEndCard(activity);
                ((PlaybackCompletionListener) null).superHashCode();
                break;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
