/*
 * Decides when the rate dialog may be shown, using a show count and a last-show time kept in
 * preferences. It is loaded on construction, and onRated and onDismissed raise the count and reset
 * the time through save.
 */
package com.obtenix.checkers.ui.rating;

import android.content.Context;

import de.greenrobot.event.EventBus;
import com.obtenix.checkers.events.NextPrompt;
import com.obtenix.checkers.util.Analytics;
import com.obtenix.checkers.util.AppStore;
import com.obtenix.checkers.config.ThemeConstants;

import java.util.concurrent.TimeUnit;

/**
 * A class to manage showing a "rate this app" dialog.
 * <p/>
 * Note that the {@link #showCount} and {@link #lastShowTime} is not synchronized.
 */
public class RateAppState {
    public static final long SHOW_INTERVAL_MS = TimeUnit.HOURS.toMillis(8);

    private int showCount = 0;
    /**
     * Static, so every instance shares it, and a save by one is seen by all.
     */
    public static long lastShowTime = 0;

    private void loadState(Context context) {
        showCount = ThemeConstants.getPreference(context, "rate_app_dialog", showCount);
        lastShowTime = ThemeConstants.getPreference(context, "rate_app_dialog_show_time", lastShowTime);
        // A zero time means nothing was saved yet, so the current time is stored and the first
        // prompt waits a full 8 hours.
        if (lastShowTime == 0L) {
            this.save(context, showCount, System.currentTimeMillis());
        }
    }

    public RateAppState(Context context) {
        loadState(context);
    }

    /**
     * A count of 0 needs 8 moves and 8 hours; after one dismissal, 16 moves; three dismissals or
     * one rating stop it.
     */
    public boolean shouldShow(int numMoves, long currentTime) {
        return showCount < 3 && numMoves >= getThreshold() && currentTime - lastShowTime >= SHOW_INTERVAL_MS;
    }

    public void onRated(Context context) {
        addCount(context, 4, System.currentTimeMillis());
        AppStore.openAppPage(context);
        Analytics.logRateApp();
    }

    public void onDismissed(Context context) {
        addCount(context, 1, System.currentTimeMillis());
        EventBus.getDefault().post(new NextPrompt());
        Analytics.logRateLater();
    }

    public void save(Context context, int showCount, long time) {
        this.showCount = showCount;
        lastShowTime = time;
        ThemeConstants.setPreference(context, "rate_app_dialog", showCount);
        ThemeConstants.setPreference(context, "rate_app_dialog_show_time", lastShowTime);
    }

    public void addCount(Context context, int value, long time) {
        save(context, showCount + value, time);
    }

    public int getThreshold() {
        // Rises by 8 per count: a count of 0 gives 8, and a count of 2 gives 24.
        return 8 * (showCount + 1);
    }
}
