/*
 * Resumes after PauseAction. It marks the captured pieces of the pending path, then resumes a
 * paused animation where the API allows; otherwise it finishes the turn through Game with that
 * path, which may be null.
 */
package com.obtenix.checkers.play.action;

import android.animation.ValueAnimator;
import android.os.Build;

import com.obtenix.checkers.Game;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.ai.Player;

public class ResumeAction extends ActionHandler {

  public ResumeAction(Player player) {
    super(player);
  }

  @Override
  public void onResume(ValueAnimator animation, Game game) {
    boolean resumed = false;
    Move move = player.getPath();
    if (move != null) {
      move.markCapturedEntities();
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (animation != null && animation.isPaused()) {
        animation.resume();
        resumed = true;
      }
    }
    // Reached too when the animation is null, still running, ended or cancelled.
    if (!resumed) {
      game.finishTurn(player, move);
    }
  }

}
