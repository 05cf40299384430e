package com.obtenix.checkers.moves;

import com.obtenix.checkers.logic.Move;

/**
 * The `Start` class represents the singleton instance of the starting point in the search algorithm.
 * It extends the `SearchState` class and overrides specific methods to customize behavior for the starting point.
 * This class is part of a search algorithm where different states form a search tree.
 */
public class Start extends SearchState {

  /**
   * Singleton instance of the `Start` class.
   */
  private static final Start INSTANCE = new Start();

  /**
   * Private constructor to prevent instantiation from outside the class.
   */
  private Start() {
  }

  /**
   * Get the singleton instance of the `Start` class.
   *
   * @return The singleton instance of the `Start` class.
   */
  public static Start getInstance() {
    // The single instance is shared by every search, so its fields hold only the branch currently
    // being explored.
    return INSTANCE;
  }

  /**
   * Accept a search state from a `Capture` state and copy relevant information.
   *
   * @param state The `Capture` state to accept and copy information from.
   */
  public void acceptCapture(Capture state) {
    // copyFrom runs advance() at once, so a capture goes straight on to test the landing square
    // past the captured piece.
    super.copyFrom(state);
  }

  /**
   * This method advances the search from the starting point.
   */
  @Override
  protected void advance() {
    // Every state checks for interruption before going deeper, so a cancelled search stops without
    // recording more moves.
    if (!Thread.currentThread().isInterrupted()) {
      // Only an on-board, empty square can be landed on; otherwise this branch ends and records
      // nothing.
      if (board.getBoard().isOnBoard(point) && !board.getBoard().isOccupied(point)) {
        // Expand the search from the start point.
        Expand.getInstance().acceptStart(this);
      }
    }
  }

  /**
   * Overridden method to do nothing for setting a move direction in the starting point.
   *
   * @param direction The direction of the move.
   */
  @Override
  protected void setMove(Move.Direction direction) {
    // No specific move setting for the starting point; do nothing.
  }
}
