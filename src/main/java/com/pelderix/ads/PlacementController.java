package com.pelderix.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of one placement: builds its sources in weight order and loads them one at a time; a
 * source that fails or does not answer in time hands on to the next, and the first one that
 * loads is the placement's ad. Results are handled on the main thread.
 */
public abstract class PlacementController<T extends BaseAdUnit> {
    /**
     * Each unit gets this many milliseconds (30 seconds) before checkTimeout moves on.
     */
    static final long LOAD_TIMEOUT = 30000;

    protected Context context;
    protected SlotConfig config;
    protected PlacementInfo tracker;
    protected int adType;
    protected BaseAdUnit currentAd;
    protected BaseAdUnit loadedAd;
    protected List<T> ads = new ArrayList<>();
    private int next;
    private String lastError;
    /**
     * The main-looper handler runs results from any thread one at a time, in step with loadNext.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new LoadTimeoutTask(this);

    protected void init(Context context, SlotConfig config, int adType) {
        this.context = context;
        this.config = config;
        this.adType = adType;
        tracker = new PlacementInfo();
        tracker.setPlacementId(config.getIdStr());
    }

    protected abstract List<T> buildAdList(Context context, SlotConfig config);

    /**
     * Tells the app that unit loaded.
     */
    protected abstract void notifyLoaded(BaseAdUnit unit);

    /**
     * Starts loading the unit.
     */
    protected abstract void loadUnit(BaseAdUnit unit);

    public abstract void onClick(BaseAdUnit unit);

    /**
     * Tells the app that the placement failed with this code.
     */
    protected abstract void reportFailure(String error);

    public abstract void load();

    protected void startLoad() {
        List<T> list = buildAdList(context, config);
        if (list == null || list.isEmpty()) {
            reportFailure("2002");
            return;
        }
        ads = list;
        next = 0;
        loadedAd = null;
        // Reset on each load. The final failure report carries the code of the last unit that
        // failed or timed out.
        lastError = "2001";
        loadNext();
    }

    private void loadNext() {
        // The previous unit's timer is cancelled first so it cannot fire against the new unit.
        handler.removeCallbacks(timeoutTask);
        if (next >= ads.size()) {
            currentAd = null;
            reportFailure(lastError);
            return;
        }
        T unit = ads.get(next++);
        unit.cancelled.set(false);
        // currentAd is set after loadUnit, but results are posted to the handler. They therefore
        // run after this method and always see currentAd set.
        handler.postDelayed(timeoutTask, LOAD_TIMEOUT);
        loadUnit(unit);
        currentAd = unit;
    }

    public void onAdLoaded(final BaseAdUnit unit) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Late results are dropped: from a unit that is no longer current, after another
                // unit loaded, or from one cancelled by timeout or destroy.
                if (unit == currentAd && loadedAd == null && !unit.cancelled.get()) {
                    handler.removeCallbacks(timeoutTask);
                    loadedAd = unit;
                    notifyLoaded(unit);
                }
            }
        });
    }

    public void onAdFailed(final BaseAdUnit unit, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (unit == currentAd && loadedAd == null && !unit.cancelled.get()) {
                    // Marking the unit cancelled makes any later success from it be ignored.
                    unit.cancelled.set(true);
                    lastError = error;
                    loadNext();
                }
            }
        });
    }

    /**
     * The current source did not answer in time: drop it and try the next.
     */
    void checkTimeout() {
        // A timer that fires after a unit has loaded does nothing, because loadedAd is already
        // set.
        if (currentAd != null && loadedAd == null) {
            currentAd.cancelled.set(true);
            lastError = "2003";
            loadNext();
        }
    }
}
