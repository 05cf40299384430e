/*
 * Wraps a SoundPool that plays one stream at a time, loads six effects from raw resources and
 * plays them by id when the global sound setting is on. load must run before the play methods can
 * find their sounds, because until then every id field is 0.
 */
package com.obtenix.checkers.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.facebook.R;
import com.obtenix.checkers.config.ThemeConstants;

class SoundPlayer {
    private final SoundPool pool;

    private int selectSound;
    private int invalidSound;

    private int moveSound;
    private int captureSound;
    private int kingSound;
    private int errorSound;

    /**
     * Only the most recently started stream is tracked, so stopSound can stop only that one.
     */
    private int streamId;

    public SoundPlayer() {
        // From Lollipop the pool is built with game-usage attributes; older versions use the music
        // stream; both allow one stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build();

            // With one stream allowed, starting a new sound stops the one that is playing.
            pool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public void playMove() {
        play(moveSound);
    }

    public void playCapture() {
        play(captureSound);
    }

    public void playKing() {
        play(kingSound);
    }

    public void playError() {
        play(errorSound);
    }

    public void playSelect() {
        play(selectSound);
    }

    public void playInvalid() {
        play(invalidSound);
    }

    /**
     * The flag is read on each call, so turning sound off takes effect at once; both volumes are
     * 1, priority is 1, loop 0 plays once and rate 1 is normal speed.
     */
    private void play(int sound) {
        if (ThemeConstants.soundEnabled) {
            streamId = pool.play(sound, 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * Each load returns the id that the play methods later pass to the pool.
     */
    public void load(Context context) {
        selectSound = pool.load(context, R.raw.status_bar_notification_info_maxnum, 1);
        invalidSound = pool.load(context, com.aiming.mdt.R.raw.google_play_services_version, 1);

        moveSound = pool.load(context, R.raw.abc_config_activityShortDur, 1);
        captureSound = pool.load(context, R.raw.config_tooltipAnimTime, 1);
        kingSound = pool.load(context, R.raw.cancel_button_image_alpha, 1);
        errorSound = pool.load(context, R.raw.abc_config_activityDefaultDur, 1);
    }

    public void stopSound() {
        pool.stop(streamId);
    }

    /**
     * The pool cannot be used after this, so it is called only from the fragment's onDestroy.
     */
    public void release() {
        pool.release();
    }
}
