/*
 * Shows RulesDialog whenever the global ThemeConstants.showRules flag is true; the rules chosen
 * there go to the activity's RulesListener.
 */
package com.obtenix.checkers.ui.prompts;

import android.content.Context;

import com.obtenix.checkers.ui.GameActivity;
import com.obtenix.checkers.ui.dialogs.RulesDialog;
import com.obtenix.checkers.config.ThemeConstants;

/**
 * Prompts the user for the rules to play by.
 */
public class RulesPrompt implements Prompt {

    @Override
    public void show(GameActivity activity) {
        activity.showDialogFragment(new RulesDialog());
    }

    @Override
    public boolean shouldShow(Context context) {
        return ThemeConstants.showRules;
    }
}
