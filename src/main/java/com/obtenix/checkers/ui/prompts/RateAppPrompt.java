/*
 * Shows RateAppDialog when the default language is not Turkish and RateAppState accepts the move
 * count in ThemeConstants.moveCount at the current time. The limits on count, threshold and
 * interval are all set in RateAppState.
 */
package com.obtenix.checkers.ui.prompts;

import android.content.Context;

import com.obtenix.checkers.ui.GameActivity;
import com.obtenix.checkers.ui.dialogs.RateAppDialog;
import com.obtenix.checkers.ui.rating.RateAppState;
import com.obtenix.checkers.config.ThemeConstants;

import java.util.Locale;

/**
 * Prompts the user to rate the app.
 */
public class RateAppPrompt implements Prompt {

    private final RateAppState rateAppState;

    public RateAppPrompt(RateAppState rateAppState) {
        this.rateAppState = rateAppState;
    }

    @Override
    public void show(GameActivity activity) {
        activity.showDialogFragment(new RateAppDialog());
    }

    @Override
    public boolean shouldShow(Context context) {
        return (!isTurkish()
                && rateAppState.shouldShow(ThemeConstants.moveCount, System.currentTimeMillis()));
    }

    boolean isTurkish() {
        // Only the language codes are compared, so a default locale with "tr" and any country
        // matches.
        return Locale.getDefault().getLanguage().equals(new Locale("tr", "TR").getLanguage());
    }
}
