/*
 * Base for the input strategies a player holds for each phase of a turn. Each hook refuses input
 * by default (returns false), reports itself enabled and does nothing on pause or resume, so
 * subclasses override only what their phase accepts.
 */
package com.obtenix.checkers.play.action;

import android.animation.ValueAnimator;

import com.obtenix.checkers.Game;
import com.obtenix.checkers.board.Cell;
import com.obtenix.checkers.ai.Player;

public abstract class ActionHandler {

  final Player player;

  ActionHandler(Player player) {
    this.player = player;
  }

  public boolean onCellPressed(Cell cell) { return false; }

  public boolean onCellDragged(Cell cell) { return false; }

  public boolean tryContinue() { return false; }

  public boolean isEnabled() { return true; }

  public boolean canMove() { return false; }

  public void onPause(ValueAnimator animation) {}

  public void onResume(ValueAnimator animation, Game game) {}

  public boolean canEnd() { return false; }

}
