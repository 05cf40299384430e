package com.pelderix.ads;

import android.content.Context;

/**
 * Holds the application context for the cast events.
 */
public class CastManager {
    private static final CastManager instance = new CastManager();
    private Context context;

    public static CastManager getInstance() {
        return instance;
    }

    /**
     * Stores the context as given, and a later init replaces it.
     */
    public void init(Context context) {
        this.context = context;
    }
}
