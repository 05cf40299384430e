package com.obtenix.checkers.ai;

/**
 * Represents a hard-level computer player in the game.
 */
public class HardComputerPlayer extends ComputerPlayer {

    /**
     * Constructor to create a hard-level computer player with the specified name and side.
     *
     * @param name The name of the computer player.
     * @param side The side (White or Black) of the computer player.
     */
    public HardComputerPlayer(String name, Side side) {
        // The key has to match the "computer_hard" case in PlayerFactory. Depth is 2 while many
        // pieces remain and 2 or 3 at random later. For example, on a 10 board a ratio of exactly
        // 0.6 is not above the limit, so it gets the random depth.
        super("computer_hard", name, side);
    }

    /**
     * Calculates the search depth for the hard-level computer player on a board of size 6.
     *
     * @param ratio The ratio of the player's pieces to the variant's piece count.
     * @return Returns a search depth of 2 or 3 for the hard-level computer player.
     */
    @Override
    protected int depthForSix(float ratio) {
        // Use a depth of 2 if the ratio is above 0.67, otherwise a random depth of 2 or 3.
        return ratio > 0.67f ? 2 : random.nextInt(2) + 2;
    }

    /**
     * Calculates the search depth for the hard-level computer player on other board sizes.
     *
     * @param ratio The ratio of the player's pieces to the variant's piece count.
     * @return Returns a search depth of 2 or 3 for the hard-level computer player.
     */
    @Override
    protected int depthDefault(float ratio) {
        // Use a depth of 2 if the ratio is above 0.58, otherwise a random depth of 2 or 3.
        return ratio > 0.58f ?  2 : random.nextInt(2) + 2;
    }

    /**
     * Calculates the search depth for the hard-level computer player on a board of size 10.
     *
     * @param progress The ratio of the player's pieces to the variant's piece count.
     * @return Returns a search depth of 2 or 3 for the hard-level computer player.
     */
    @Override
    protected int depthForTen(float progress) {
        // Use a depth of 2 if the ratio is above 0.6, otherwise a random depth of 2 or 3.
        return progress > 0.6f ?  2 : random.nextInt(2) + 2;
    }
}
