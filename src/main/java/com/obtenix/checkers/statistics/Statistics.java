package com.obtenix.checkers.statistics;

import android.content.Context;

import com.obtenix.checkers.config.ThemeConstants;

/**
 * Counts the finished games in the preferences.
 */
public class Statistics {

    public boolean hasGames(Context context) {
        // A missing key reads as 0, so there are no games before the first addGame.
        return ThemeConstants.getPreference(context, "statistics_games", 0) > 0;
    }

    public void addGame(Context context) {
        ThemeConstants.setPreference(context, "statistics_games", ThemeConstants.getPreference(context, "statistics_games", 0) + 1);
    }
}
