package com.obtenix.checkers.entities;

import android.graphics.Point;

import com.obtenix.checkers.ai.Player;

/**
 * A king.
 */
public class King extends Entity {

    /**
     * Package-private: outside this package kings come from EntityFactory.
     */
    King(Player.Side side, Point position, int boardSize, boolean white) {
        super(side, position, boardSize, white);
    }

    @Override
    public boolean isKing() {
        return true;
    }
}
