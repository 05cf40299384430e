package com.obtenix.checkers.ui.prompts;

import android.content.Context;

import com.obtenix.checkers.ui.GameActivity;

/**
 * Represents a prompt to be shown in the activity.
 */
public interface Prompt {
    /**
     * Shows the prompt.
     */
    void show(GameActivity activity);

    /**
     * Returns {@code true} if the prompt should be shown, {@code false} otherwise.
     */
    boolean shouldShow(Context context);
}
