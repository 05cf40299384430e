/*
 * shouldShow returns false, so a PromptChain always moves past this prompt; the constructor
 * ignores its activity and show does nothing.
 */
package com.obtenix.checkers.ui.prompts;

import android.content.Context;

import com.obtenix.checkers.ui.GameActivity;

/**
 * A prompt which is always hidden.
 */
public class NeverPrompt implements Prompt {

    public NeverPrompt(GameActivity activity) {
    }

    @Override
    public void show(GameActivity activity) {
    }

    @Override
    public boolean shouldShow(Context context) {
        return false;
    }
}
