package com.obtenix.checkers.events;

import com.obtenix.checkers.ai.Player;

/**
 * The side whose path has become a legal move.
 */
public class SideHolder {

    private final Player.Side side;

    public SideHolder(Player.Side side) {
        this.side = side;
    }

    public Player.Side getSide() {
        return side;
    }
}
