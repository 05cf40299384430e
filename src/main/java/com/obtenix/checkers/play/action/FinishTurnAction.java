/*
 * Handler that allows moving once a move is chosen. A human press clears the pending path before
 * reselecting, pause does nothing, a computer player announces TurnChanged on resume, and canEnd
 * is true only for humans.
 */
package com.obtenix.checkers.play.action;

import android.animation.ValueAnimator;

import com.obtenix.checkers.Game;
import com.obtenix.checkers.board.Cell;
import com.obtenix.checkers.events.TurnChanged;
import com.obtenix.checkers.ai.Player;

import de.greenrobot.event.EventBus;

public class FinishTurnAction extends ActionHandler {

  public FinishTurnAction(Player player) {
    super(player);
  }

  @Override
  public void onPause(ValueAnimator animation) {
  }

  @Override
  public boolean onCellPressed(Cell cell) {
    if (!player.isComputer()) {
      // Clearing first means that a failed selection still leaves no pending path.
      player.clearPath();
      return player.selectAt(cell.getPosition());
    }
    return false;
  }

  @Override
  public boolean canMove() {
    return true;
  }

  @Override
  public void onResume(ValueAnimator animation, Game game) {
    // Only computer turns post a TurnChanged here. Human turns post nothing.
    if (player.isComputer()) {
      EventBus.getDefault().post(new TurnChanged());
    }
  }

  @Override
  public boolean canEnd() {
    return !player.isComputer();
  }

}
