package com.obtenix.checkers.events;

/**
 * Posted by the game screen when a dialog covers the board: the playing sound is stopped.
 */
public class DialogShown {
}
