/*
 * Builds RulesVariant objects from a named preset or from the default SharedPreferences, and
 * writes a variant back to those preferences. Each preset starts from the Builder defaults and
 * overrides only the fields that differ. loadFromPreferences uses the polish preset as the
 * fallback for every missing key. Board size and capture type are stored as strings, so they are
 * written with Integer.toString and read back with Integer.parseInt.
 */
package com.obtenix.checkers.rules;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.obtenix.checkers.config.ThemeConstants;

public class RulesPresets {

    /**
     * Names are matched exactly and in lowercase.
     */
    public static RulesVariant presetByName(String rules){
        switch (rules){
            case "spanish": return spanishPreset();
            case "english": return englishPreset();
            case "russian": return russianPreset();
            case "german": return germanPreset();
            case "ghanaian": return ghanaianPreset();
            case "argentinian": return argentinianPreset();
            case "italian": return italianPreset();
            case "turkish": return turkishPreset();
            // Any other spelling or case falls through to the polish preset; a null name throws
            // NullPointerException in the string switch.
            default:
            case "polish": return polishPreset();
        }
    }

    public static RulesVariant loadFromPreferences(Context context) {
        // Defaults come only from the polish preset, so a stored rules_type of another variant
        // still gets polish values for any key that was never written.
        RulesVariant base = polishPreset();
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A stored value that is not an integer makes parseInt throw NumberFormatException.
        int captureType = Integer.parseInt(sp.getString("capture_type", Integer.toString(base.getCaptureType())));
        int boardSize = Integer.parseInt(sp.getString("board_size", Integer.toString(base.getBoardSize())));
        // The start color is kept under player_type, matching the Builder's setPlayerType.
        String startColor = sp.getString("player_type", base.getStartColor());
        boolean captureBackward = sp.getBoolean("capture_backward", base.isCaptureBackward());
        boolean queenCapturePriority = sp.getBoolean("queen_capture_priority", base.hasQueenCapturePriority());
        // undefined marks that queen_moves_type has never been written.
        String queenMovesType = sp.getString("queen_moves_type", "undefined");
        if ("undefined".equals(queenMovesType)) {
            // With the ThemeConstants flag set, the polish preset's name (draughts, from the
            // Builder default) is used and nothing is written back.
            if (ThemeConstants.useVariantName) {
                queenMovesType = base.getVariantName();
            } else {
                // Otherwise the boolean queen_has_long_moves key, defaulting to true, maps to
                // draughts or checkers. Because the result is stored, later loads read the string
                // key directly and skip this branch.
                boolean queenHasLongMoves = sp.getBoolean("queen_has_long_moves", true);
                queenMovesType = queenHasLongMoves ? "draughts" : "checkers";
                sp.edit().putString("queen_moves_type", queenMovesType).apply(); // store new name
            }
        }
        boolean whiteStarts = sp.getBoolean("white_player_starts", base.isWhiteStarts());
        boolean firstFieldLight = sp.getBoolean("first_field_light", base.isFirstFieldLight());
        boolean diagonalMoves = sp.getBoolean("diagonal_moves", base.isDiagonalMoves());
        String playableColor = sp.getString("playable_field_color", base.getPlayableColor());
        String rulesType = sp.getString("rules_type", base.getRulesType());
        // Each Builder setter only stores its field, so the order of the calls does not change the
        // result.
        return new RulesVariant.Builder().setBoardSize(boardSize)
                                         .setPlayerType(startColor)
                                         .setCaptureType(captureType)
                                         .setCaptureBackward(captureBackward)
                                         .setQueenMovesType(queenMovesType)
                                         .setQueenCapturePriority(queenCapturePriority)
                                         .setWhiteStarts(whiteStarts)
                                         .setFirstFieldLight(firstFieldLight)
                                         .setPlayableColor(playableColor)
                                         .setDiagonalMoves(diagonalMoves)
                                         .setRulesType(rulesType)
                                         .build();
    }

    /**
     * Writes the rules under the keys that loadFromPreferences reads, in the same forms.
     */
    public static void saveToPreferences(Context context, RulesVariant rules) {
        // queen_moves_type receives getVariantName, which holds the queen move type. apply writes
        // to disk asynchronously, but a following load still sees the new values because
        // SharedPreferences updates its in-memory copy at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("capture_type", Integer.toString(rules.getCaptureType()))
                .putString("board_size", Integer.toString(rules.getBoardSize()))
                .putString("player_type", rules.getStartColor())
                .putBoolean("capture_backward", rules.isCaptureBackward())
                .putBoolean("queen_capture_priority", rules.hasQueenCapturePriority())
                .putString("queen_moves_type", rules.getVariantName())
                .putBoolean("white_player_starts", rules.isWhiteStarts())
                .putBoolean("first_field_light", rules.isFirstFieldLight())
                .putBoolean("diagonal_moves", rules.isDiagonalMoves())
                .putString("playable_field_color", rules.getPlayableColor())
                .putString("rules_type", rules.getRulesType())
                .apply();
    }

    /**
     * Exactly the Builder defaults: board size 8, capture type 1, backward captures, draughts
     * queens, white starts, light first field and black playable squares.
     */
    public static RulesVariant polishPreset() {
        return new RulesVariant.Builder().setRulesType("polish").build();
    }

    /**
     * Differs from polish only in capture type 2.
     */
    public static RulesVariant russianPreset() {
        return new RulesVariant.Builder().setCaptureType(2).setRulesType("russian").build();
    }

    /**
     * Turns off backward captures and makes the playable squares white.
     */
    public static RulesVariant spanishPreset() {
        return new RulesVariant.Builder().setCaptureBackward(false)
                                         .setPlayableColor("white")
                                         .setRulesType("spanish")
                                         .build();
    }

    /**
     * Adds a dark first field and the german queen move type to the spanish settings.
     */
    public static RulesVariant argentinianPreset() {
        return new RulesVariant.Builder().setCaptureBackward(false)
                .setFirstFieldLight(false)
                .setPlayableColor("white")
                .setQueenMovesType("german")
                .setRulesType("argentinian")
                .build();
    }

    /**
     * Capture type 2, german queen moves and no backward captures.
     */
    public static RulesVariant germanPreset() {
        return new RulesVariant.Builder().setCaptureType(2)
                                         .setQueenMovesType("german")
                                         .setCaptureBackward(false)
                                         .setRulesType("german")
                                         .build();
    }

    /**
     * Capture type 2, short checkers queen moves, no backward captures, player type black, and
     * white does not start.
     */
    public static RulesVariant englishPreset() {
        return new RulesVariant.Builder().setCaptureType(2)
                                         .setCaptureBackward(false)
                                         .setQueenMovesType("checkers")
                                         .setPlayerType("black")
                                         .setWhiteStarts(false)
                                         .setRulesType("english")
                                         .build();
    }

    /**
     * Dark first field and capture type 2, keeping backward captures and draughts queens.
     */
    public static RulesVariant ghanaianPreset() {
        return new RulesVariant.Builder().setFirstFieldLight(false)
                                         .setCaptureType(2)
                                         .setRulesType("ghanaian")
                                         .build();
    }

    /**
     * Dark first field, no backward captures and checkers queen moves; RulesVariant.isItalian keys
     * off the rules type set here.
     */
    public static RulesVariant italianPreset() {
        return new RulesVariant.Builder().setFirstFieldLight(false)
                                         .setCaptureBackward(false)
                                         .setQueenMovesType("checkers")
                                         .setRulesType("italian")
                                         .build();
    }

    /**
     * Orthogonal instead of diagonal moves and no backward captures; isTurkish also makes
     * isWhiteSquare report every square white.
     */
    public static RulesVariant turkishPreset() {
        return new RulesVariant.Builder().setRulesType("turkish")
                                         .setCaptureBackward(false)
                                         .setDiagonalMoves(false)
                                         .build();
    }
}
