package com.obtenix.checkers.config;

/**
 * Application-wide settings.
 */
public class ThemeConstants {

    /**
     * Highlights the current player's movable pieces and the selected piece's moves.
     */
    public static boolean debugMode = false;

    /**
     * When no queen moves type is stored, take the preset's instead of the older boolean setting.
     */
    public static boolean useVariantName = false;
}
