package com.obtenix.checkers.ai;

import android.content.Context;

import com.facebook.R;
import com.obtenix.checkers.ai.Player.Side;

/**
 * A factory class for creating ComputerPlayer objects with different difficulty levels based on the context.
 * This class can be used to generate computer players with various skill levels, such as easy, medium, hard, or expert.
 */
public class PlayerFactory {

    /**
     * Creates a ComputerPlayer object based on the provided context, difficulty level, and side.
     *
     * @param context    The context in which the ComputerPlayer is created.
     * @param difficulty The difficulty level for the computer player (easy, medium, hard, or expert).
     * @param side       The side (WHITE or BLACK) that the computer player will represent.
     * @return A ComputerPlayer object with the specified difficulty level and side.
     */
    public static ComputerPlayer createPlayerFromContext(Context context, String difficulty, Side side) {
        ComputerPlayer player;

        // A null difficulty throws NullPointerException; any other unknown key falls through to
        // the easy player.
        switch (difficulty) {
            case "computer_easy": {
                // Create an easy difficulty computer player.
                player = new EasyComputerPlayer(context.getString(R.string.messenger_button_send_blue_large), side);
                break;
            }
            case "computer_medium": {
                // Create a medium difficulty computer player.
                player = new MediumComputerPlayer(context.getString(R.string.messenger_button_send_white_large), side);
                break;
            }
            case "computer_hard": {
                // Create a hard difficulty computer player.
                player = new HardComputerPlayer(context.getString(R.string.messenger_button_send_blue_small), side);
                break;
            }
            case "computer_expert": {
                // Create an expert difficulty computer player.
                player = new ExpertComputerPlayer(context.getString(R.string.messenger_button_send_blue_round), side);
                break;
            }
            // The fallback is a real easy player, so getDifficulty later reports "computer_easy",
            // not the key that was passed in.
            default: {
                // If an unsupported difficulty level is provided, create an easy computer player as a fallback.
                player = new EasyComputerPlayer(context.getString(R.string.messenger_button_send_blue_large), side);
                break;
            }
        }

        return player;
    }

    /**
     * Creates a ComputerPlayer object based on the provided difficulty level, name, and side.
     *
     * @param difficulty The difficulty level for the computer player (easy, medium, hard, or expert).
     * @param name       The name of the computer player.
     * @param side       The side (WHITE or BLACK) that the computer player will represent.
     * @return A ComputerPlayer object with the specified difficulty level, name, and side.
     */
    public static ComputerPlayer createPlayer(String difficulty, String name, Side side) {
        ComputerPlayer player;

        // These keys match the strings that each subclass passes to its super constructor, so
        // clonePlayer rebuilds the same level.
        switch (difficulty) {
            case "computer_easy": {
                // Create an easy difficulty computer player.
                player = new EasyComputerPlayer(name, side);
                break;
            }
            case "computer_medium": {
                // Create a medium difficulty computer player.
                player = new MediumComputerPlayer(name, side);
                break;
            }
            case "computer_hard": {
                // Create a hard difficulty computer player.
                player = new HardComputerPlayer(name, side);
                break;
            }
            case "computer_expert": {
                // Create an expert difficulty computer player.
                player = new ExpertComputerPlayer(name, side);
                break;
            }
            default: {
                // If an unsupported difficulty level is provided, create an easy computer player as a fallback.
                player = new EasyComputerPlayer(name, side);
                break;
            }
        }

        return player;
    }

    /**
     * Clones a Player object; computer players are recreated with the same difficulty, name and side.
     *
     * @param player The Player object to be cloned.
     * @return A new Player object with the same properties as the input player.
     */
    public static Player clonePlayer(Player player) {
        Player cloned;

        // In the code shown, isComputer is true only for ComputerPlayer subclasses, which the cast
        // below relies on.
        if (player.isComputer()) {
            // If the original player is a computer player, create a new player with the same difficulty and side.
            ComputerPlayer computer = (ComputerPlayer) player;
            // Only difficulty, name and side carry over; the clone starts with no pieces, no moves
            // and a BlockedAction strategy.
            cloned = createPlayer(computer.getDifficulty(), computer.getName(), player.getSide());
        } else {
            // If the original player is not a computer player, create an exact clone.
            cloned = new Player(player);
        }

        // Human players are rebuilt through Player(Player), which also keeps only side and name.
        return cloned;
    }
}
