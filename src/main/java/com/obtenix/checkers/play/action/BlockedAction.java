/*
 * Handler that reports itself disabled and keeps every other refusing default.
 */
package com.obtenix.checkers.play.action;

import com.obtenix.checkers.ai.Player;

public class BlockedAction extends ActionHandler {

  public BlockedAction(Player player) {
    super(player);
  }

  @Override
  public boolean isEnabled() { return false; }

}
