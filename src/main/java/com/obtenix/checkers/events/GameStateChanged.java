package com.obtenix.checkers.events;

/**
 * The game state (0 not started, 1 in play, 2 paused, 3/4 game over).
 */
public class GameStateChanged {

    private final int value;

    /**
     * Not checked: any int is passed on as it is.
     */
    public GameStateChanged(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
