package com.obtenix.checkers.ai;

/**
 * Represents an expert-level computer player in the game.
 */
public class ExpertComputerPlayer extends ComputerPlayer {

    /**
     * Constructor to create an expert-level computer player with the specified name and side.
     *
     * @param name The name of the computer player.
     * @param side The side (White or Black) of the computer player.
     */
    public ExpertComputerPlayer(String name, Side side) {
        // The key has to match the "computer_expert" case in PlayerFactory for clones to keep this
        // level. Depth is 3 on every board size whatever the ratio, apart from the depth of 1 that
        // getDepth gives when one piece is left.
        super("computer_expert", name, side);
    }

    /**
     * Returns a fixed search depth for the expert-level computer player on a board of size 6.
     *
     * @param ratio The ratio of the player's pieces to the variant's piece count.
     * @return Returns a fixed search depth of 3 for the expert-level computer player.
     */
    @Override
    protected int depthForSix(float ratio) {
        // The expert-level computer player always uses a fixed depth of 3.
        return 3;
    }

    /**
     * Returns a fixed search depth for the expert-level computer player on other board sizes.
     *
     * @param ratio The ratio of the player's pieces to the variant's piece count.
     * @return Returns a fixed search depth of 3 for the expert-level computer player.
     */
    @Override
    protected int depthDefault(float ratio) {
        // The expert-level computer player always uses a fixed depth of 3.
        return 3;
    }

    /**
     * Returns a fixed search depth for the expert-level computer player on a board of size 10.
     *
     * @param progress The ratio of the player's pieces to the variant's piece count.
     * @return Returns a fixed search depth of 3 for the expert-level computer player.
     */
    @Override
    protected int depthForTen(float progress) {
        // The expert-level computer player always uses a fixed depth of 3.
        return 3;
    }
}
