/*
 * Opens the navigation drawer once, as a hint. It is shown only while the prefs_show_drawer
 * preference is still true and Statistics reports that games exist; show sets the preference to
 * false, so it is not shown again.
 */
package com.obtenix.checkers.ui.prompts;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.obtenix.checkers.statistics.Statistics;
import com.obtenix.checkers.ui.GameActivity;
import com.obtenix.checkers.config.ThemeConstants;

public class DrawerPrompt implements Prompt {
    private final DrawerLayout drawer;
    private final Statistics statistics;

    public DrawerPrompt(DrawerLayout drawer) {
        this.drawer = drawer;
        statistics = new Statistics();
    }

    @Override
    public void show(GameActivity activity) {
        drawer.openDrawer(Gravity.START);
        ThemeConstants.setPreference(activity, "prefs_show_drawer", false);
    }

    @Override
    public boolean shouldShow(Context context) {
        // The preference defaults to true, so a fresh install waits only for hasGames.
        return ThemeConstants.getPreference(context, "prefs_show_drawer", true) && statistics.hasGames(context);
    }
}
