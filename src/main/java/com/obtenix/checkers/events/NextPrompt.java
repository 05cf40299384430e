package com.obtenix.checkers.events;

/**
 * Posted when the user touches a board that has no game in play, or declines to rate the app: the
 * game screen then shows its next prompt.
 */
public class NextPrompt {
}
