package com.obtenix.checkers.ui.prompts;

import android.content.Context;

import com.obtenix.checkers.ui.GameActivity;
import com.obtenix.checkers.ui.dialogs.NewGameDialog;

/**
 * Prompts the user for the type of game to start.
 */
public class NewGamePrompt implements Prompt {

    /**
     * Because shouldShow is always true, any prompt after this one in a PromptChain is never
     * reached.
     */
    @Override
    public void show(GameActivity activity) {
        activity.showDialogFragment(new NewGameDialog());
    }

    @Override
    public boolean shouldShow(Context context) {
        // Always shown.
        return true;
    }
}
