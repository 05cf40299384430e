package com.obtenix.checkers.ai;

import com.obtenix.checkers.rules.RulesVariant;

/**
 * Represents a computer-controlled player in the game.
 */
public abstract class ComputerPlayer extends Player {

    // The difficulty level of the computer player (e.g., easy, medium, hard).
    private final String difficulty;

    /**
     * Constructor to create a computer player with the specified difficulty, name, and side.
     *
     * @param difficulty The difficulty level of the computer player.
     * @param name The name of the computer player.
     * @param side The side (White or Black) of the computer player.
     */
    ComputerPlayer(String difficulty, String name, Side side) {
        super(side, name);
        // This key is what PlayerFactory.createPlayer switches on when a player is cloned.
        this.difficulty = difficulty;
    }

    /**
     * Calculates the search depth for the computer player based on the game variant, the size of the board,
     * and the current state of the game.
     *
     * @param variant The game variant being played.
     * @return Returns the calculated search depth for the computer player.
     */
    public final int getDepth(RulesVariant variant) {
        int depth = 1;

        int size = entities.size();
        // With one piece left the depth is always 1 at every difficulty. Otherwise the ratio is,
        // for example, 6 pieces of 12 giving 0.5; the float cast prevents integer division, where
        // 6 / 12 would be 0.
        if (size != 1) { // If the number of pieces is not 1, calculate the depth
            // Calculate the ratio of the player's pieces to the variant's piece count.
            float ratio = (float) size / variant.getPieceCount();
            // Board sizes 6 and 10 get their own depth tables; every other size uses depthDefault.
            switch (variant.getBoardSize()) {
                case 6:
                    // Board size 6 uses its own depth settings.
                    depth = depthForSix(ratio);
                    break;
                case 10:
                    // Board size 10 uses its own depth settings.
                    depth = depthForTen(ratio);
                    break;
                default:
                    // If the game board is of another size, calculate the depth using these general settings.
                    depth = depthDefault(ratio);
                    break;
            }
        }

        // Return the calculated depth for the computer player.
        return depth;
    }

    /**
     * Returns the difficulty level of the computer player.
     *
     * @return Returns the difficulty level of the computer player.
     */
    public String getDifficulty() {
        return difficulty;
    }

    /**
     * Checks if this player is controlled by the computer (always returns true for computer players).
     *
     * @return Returns true if the player is controlled by the computer.
     */
    @Override
    public boolean isComputer() {
        return true;
    }

    /**
     * Subclasses return the search depth for the ratio of pieces left; it can differ between
     * calls, since some levels draw it at random.
     */
    protected abstract int depthForSix(float ratio);

    protected abstract int depthDefault(float ratio);

    protected abstract int depthForTen(float ratio);
}
