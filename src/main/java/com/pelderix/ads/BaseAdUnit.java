package com.pelderix.ads;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One ad source of a placement (the own network or another network's SDK).
 */
public abstract class BaseAdUnit {
    /**
     * Set once the placement's controller has given up on this unit (timed out or destroyed); a
     * result that arrives while it is set is dropped. A new load clears it.
     */
    protected final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Position of the source in the placement's weight-sorted list.
     */
    protected int index;

    /**
     * Must be set before reportEvent, which sends this index with every event.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The network id: "0" for the own network, "1" AdMob, "2" Facebook, "3" Unity, "7" AppLovin,
     * "8" MoPub.
     */
    public abstract String getUnitId();

    /**
     * Sends one event of this unit to the report host.
     */
    public void reportEvent(Context context, String event, int status, String key, int adType) {
        // The timestamp is the moment of sending; status and event are passed through unchanged,
        // and the second text field is always empty.
        AdClickHandler.submitReport(context, key, "", adType, getUnitId(), index, System.currentTimeMillis(), status, event);
    }
}
