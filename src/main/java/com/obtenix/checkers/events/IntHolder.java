package com.obtenix.checkers.events;

/**
 * The game state (0 not started, 1 in play, 2 paused, 3/4 game over).
 */
public class IntHolder {

    private final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
