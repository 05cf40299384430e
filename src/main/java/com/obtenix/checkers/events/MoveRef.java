package com.obtenix.checkers.events;

import com.obtenix.checkers.logic.Move;

/**
 * A move chosen by the computer or confirmed by a person.
 */
public class MoveRef {

    private final Move move;

    public MoveRef(Move move) {
        this.move = move;
    }

    public Move getMove() {
        return move;
    }
}
