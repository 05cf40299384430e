package com.obtenix.checkers.events;

/**
 * The king-move draw rule has come into force.
 */
public class DrawOffer {
}
