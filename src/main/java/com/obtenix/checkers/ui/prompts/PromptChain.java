package com.obtenix.checkers.ui.prompts;

import com.obtenix.checkers.ui.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Represents a chain of prompts. The first prompt in the chain that should be shown will be the
 * only prompt shown.
 */
public class PromptChain {
    /**
     * Constructor order sets priority: an earlier prompt that wants to show hides all later ones.
     */
    private final ArrayList<? extends Prompt> prompts;

    public PromptChain(Prompt... prompts) {
        // Copied into a new list, so later writes to the passed array do not change the chain.
        this.prompts = new ArrayList<>(Arrays.asList(prompts));
    }

    /**
     * Shows the first prompt in the chain that should be shown.
     * <p/>
     * There is no guarantee as to which prompt will actually be shown since the
     * shouldShow is up to the individual prompt.
     *
     * @return {@code true} if a prompt was shown, {@code false} otherwise.
     */
    public boolean showFirst(GameActivity activity) {
        for (Prompt prompt : prompts) {
            // An empty chain shows nothing and returns false.
            if (prompt.shouldShow(activity)) {
                prompt.show(activity);
                return true;
            }
        }

        return false;
    }
}
