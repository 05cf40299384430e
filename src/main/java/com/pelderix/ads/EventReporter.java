/*
 * Contract for reporting a named event with arbitrary arguments, given a Context.
 */
package com.pelderix.ads;

import android.content.Context;

public interface EventReporter {

    void report(Context context, String event, Object... args);
}
