/*
 * Handler for a capture still in progress. Presses and drags are passed to the player unless it is
 * the computer, tryContinue may set the next loop move as the pending path, and pausing drops both
 * path and selection.
 */
package com.obtenix.checkers.play.action;

import android.animation.ValueAnimator;

import com.obtenix.checkers.board.Cell;
import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.ai.Player;

public class ContinueCaptureAction extends ActionHandler {

  public ContinueCaptureAction(Player player) {
    super(player);
  }

  @Override
  public boolean onCellDragged(Cell cell) {
    return !player.isComputer() && player.handleTap(cell, false);
  }

  @Override
  public boolean onCellPressed(Cell cell) {
    // A press first tries to select a piece at the cell and only falls back to a tap when that
    // fails; presses pass true to handleTap, drags pass false.
    return !player.isComputer() && (player.selectAt(cell.getPosition()) || player.handleTap(cell, true));
  }

  @Override
  public boolean tryContinue() {
    continueCapture();
    return true;
  }

  private void continueCapture() {
    Entity selected = player.getSelected();
    // A loop move is searched only when the selection count exceeds one; tryContinue still reports
    // true when no path gets set.
    if (selected != null && selected.getSelectionCount() > 1) {
      Move next = player.findLoopMove(selected);
      if (next != null) {
        player.setPath(next);
      }
    }
  }

  @Override
  public void onPause(ValueAnimator animation) {
    // A pause drops the pending path and selection.
    player.clearPath();
    player.clearSelected();
  }

  @Override
  public boolean canMove() { return true; }

  @Override
  public boolean canEnd() { return true; }

}
