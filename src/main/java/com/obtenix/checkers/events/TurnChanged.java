package com.obtenix.checkers.events;

/**
 * The turn has been handed over.
 */
public class TurnChanged {
}
