package com.obtenix.checkers.events;

import com.obtenix.checkers.logic.Move;

/**
 * A move chosen by the computer or confirmed by a person.
 */
public class MoveChosen {

    private final Move move;

    /**
     * The move is kept as given, not copied.
     */
    public MoveChosen(Move move) {
        this.move = move;
    }

    public Move getMove() {
        return move;
    }
}
