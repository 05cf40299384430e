/*
 * Pausing handler that freezes the running animation and swaps the player's strategy to
 * ResumeAction.
 */
package com.obtenix.checkers.play.action;

import android.animation.ValueAnimator;
import android.os.Build;

import com.obtenix.checkers.ai.Player;

public class PauseAction extends ActionHandler {

  public PauseAction(Player player) {
    super(player);
  }

  @Override
  public void onPause(ValueAnimator animation) {
    // ValueAnimator.pause exists only from API 19 (KITKAT). Older devices cancel the animation
    // instead, so ResumeAction finishes the turn there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (animation != null && animation.isRunning()) {
        animation.pause();
      }
    } else if (animation != null) {
      animation.cancel();
    }
    // The next resume either resumes the animation or finishes the turn.
    player.setStrategy(new ResumeAction(player));
  }

}
