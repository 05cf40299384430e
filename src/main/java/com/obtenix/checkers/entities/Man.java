package com.obtenix.checkers.entities;

import android.graphics.Point;

import com.obtenix.checkers.ai.Player;

public class Man extends Entity {

    /**
     * Package-private: outside this package men come from EntityFactory.
     */
    Man(Player.Side side, Point position, int boardSize, boolean white) {
        super(side, position, boardSize, white);
    }

    @Override
    public boolean isKing() {
        return false;
    }
}
