package com.obtenix.checkers.ai;

/**
 * Represents an easy-level computer player in the game.
 */
public class EasyComputerPlayer extends ComputerPlayer {

    /**
     * Constructor to create an easy-level computer player with the specified name and side.
     *
     * @param name The name of the computer player.
     * @param side The side (White or Black) of the computer player.
     */
    public EasyComputerPlayer(String name, Side side) {
        // The key has to match the "computer_easy" case in PlayerFactory or a clone falls back to
        // the default. At this level every board size returns depth 0 or 1 at random and the ratio
        // is ignored.
        super("computer_easy", name, side);
    }

    /**
     * Calculates the search depth for the easy-level computer player on a board of size 6.
     *
     * @param ratio The ratio of the player's pieces to the variant's piece count.
     * @return Returns a random search depth (0 or 1) for the easy-level computer player.
     */
    @Override
    protected int depthForSix(float ratio) {
        // Generate a random depth (0 or 1) for the easy-level computer player.
        return random.nextInt(2);
    }

    /**
     * Calculates the search depth for the easy-level computer player on other board sizes.
     *
     * @param ratio The ratio of the player's pieces to the variant's piece count.
     * @return Returns a random search depth (0 or 1) for the easy-level computer player.
     */
    @Override
    protected int depthDefault(float ratio) {
        // Generate a random depth (0 or 1) for the easy-level computer player.
        return random.nextInt(2);
    }

    /**
     * Calculates the search depth for the easy-level computer player on a board of size 10.
     *
     * @param ratio The ratio of the player's pieces to the variant's piece count.
     * @return Returns a random search depth (0 or 1) for the easy-level computer player.
     */
    @Override
    protected int depthForTen(float ratio) {
        // Generate a random depth (0 or 1) for the easy-level computer player.
        return random.nextInt(2);
    }
}
