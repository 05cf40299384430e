package com.obtenix.checkers.events;

import com.obtenix.checkers.ai.Player;

/**
 * The side whose path has become a legal move.
 */
public class PathCorrect {

    private final Player.Side side;

    /**
     * Carries only the side, not the path or its move.
     */
    public PathCorrect(Player.Side side) {
        this.side = side;
    }

    public Player.Side getSide() {
        return side;
    }
}
