package com.obtenix.checkers.events;

/**
 * Posted by the game screen when a turn is handed over to a human player.
 */
public class HumanTurn {
}
