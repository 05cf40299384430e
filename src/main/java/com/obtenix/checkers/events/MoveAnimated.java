package com.obtenix.checkers.events;

import com.obtenix.checkers.ai.Player;
import com.obtenix.checkers.logic.Move;

/**
 * A move whose animation has finished; the side is the moving piece's.
 */
public class MoveAnimated {

    private final Move move;

    public MoveAnimated(Move move) {
        this.move = move;
    }

    public Move getMove() {
        return move;
    }

    public Player.Side getSide() {
        // Read from the move on each call, not stored apart from it.
        return move.getPiece().getSide();
    }
}
