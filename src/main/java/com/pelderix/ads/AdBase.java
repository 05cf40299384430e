package com.pelderix.ads;

import android.content.Context;

/**
 * An ad source that loads on execute and shows on prepare, reporting to its AdContext.
 */
public abstract class AdBase extends BaseAdUnit {
    protected final AdContext adContext;

    /**
     * The context is stored as given, with no null check.
     */
    public AdBase(AdContext adContext) {
        this.adContext = adContext;
    }

    public abstract void execute(Context context);

    public abstract void prepare(Context context);

    public abstract boolean isComplete();

    public abstract void cancel();
}
