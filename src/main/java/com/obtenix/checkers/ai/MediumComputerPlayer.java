package com.obtenix.checkers.ai;

/**
 * Represents a medium-level computer player in the game.
 */
public class MediumComputerPlayer extends ComputerPlayer {

    /**
     * Constructor to create a medium-level computer player with the specified name and side.
     *
     * @param name The name of the computer player.
     * @param side The side (White or Black) of the computer player.
     */
    public MediumComputerPlayer(String name, Side side) {
        // The key has to match the "computer_medium" case in PlayerFactory. Depth is 1 while more
        // than half the pieces remain and 1 or 2 at random once the ratio is 0.5 or lower, on
        // every board size.
        super("computer_medium", name, side);
    }

    /**
     * Calculates the search depth for the medium-level computer player on a board of size 10.
     *
     * @param ratio The ratio of the player's pieces to the variant's piece count.
     * @return Returns a search depth of 1 or 2 for the medium-level computer player.
     */
    @Override
    protected int depthForTen(float ratio) {
        // Use a depth of 1 if the ratio is above 0.5, otherwise a random depth of 1 or 2.
        return ratio > 0.5f ? 1 : random.nextInt(2) + 1;
    }

    /**
     * Calculates the search depth for the medium-level computer player on other board sizes.
     *
     * @param ratio The ratio of the player's pieces to the variant's piece count.
     * @return Returns a search depth of 1 or 2 for the medium-level computer player.
     */
    @Override
    protected int depthDefault(float ratio) {
        // Use a depth of 1 if the ratio is above 0.5, otherwise a random depth of 1 or 2.
        return ratio > 0.5f ? 1 : random.nextInt(2) + 1;
    }

    /**
     * Calculates the search depth for the medium-level computer player on a board of size 6.
     *
     * @param ratio The ratio of the player's pieces to the variant's piece count.
     * @return Returns a search depth of 1 or 2 for the medium-level computer player.
     */
    @Override
    protected int depthForSix(float ratio) {
        // Use a depth of 1 if the ratio is above 0.5, otherwise a random depth of 1 or 2.
        return ratio > 0.5f ? 1 : random.nextInt(2) + 1;
    }
}
