package com.obtenix.checkers.entities;

import android.graphics.Point;

import com.obtenix.checkers.ai.Player;

public class EntityFactory {

    /**
     * A new man; white is true for the group that starts at the top.
     */
    public static Entity create(Player.Side side, Point position, int boardSize, boolean white) {
        return new Man(side, position, boardSize, white);
    }

    public static Entity copy(Entity entity, int boardSize) {
        // Keeps kind, side, square and group with the given board size; cached moves, alive flag
        // and taps start fresh.
        return entity.isKing()
                ? new King(entity.getSide(), entity.getPosition(), boardSize, entity.isWhite())
                : new Man(entity.getSide(), entity.getPosition(), boardSize, entity.isWhite());
    }

    public static King promote(Entity entity) {
        // A new object, not placed on the board.
        return new King(entity.getSide(), entity.getPosition(), entity.getBoardSize(), entity.isWhite());
    }
}
