package com.obtenix.checkers.moves;

import android.graphics.Point;

import com.obtenix.checkers.logic.Move;

/**
 * The `Fork` class represents the singleton instance of a branching point in the search algorithm.
 * It extends the `SearchState` class and overrides specific methods to customize behavior for branching states.
 * This class is part of a search algorithm where different states represent various branching possibilities.
 */
public class Fork extends SearchState {

  /**
   * Singleton instance of the `Fork` class.
   */
  private static final Fork INSTANCE = new Fork();

  /**
   * Private constructor to prevent instantiation from outside the class.
   */
  private Fork() {
  }

  /**
   * Get the singleton instance of the `Fork` class.
   *
   * @return The singleton instance of the `Fork` class.
   */
  public static Fork getInstance() {
    return INSTANCE;
  }

  /**
   * Accept a search state from another `Fork` state and copy relevant information.
   *
   * @param state The `Fork` state to accept and copy information from.
   */
  void acceptFork(Fork state) {
    super.copyFrom(state);
  }

  /**
   * Accept an expand state from an `Expand` state and expand in all possible directions.
   *
   * @param state The `Expand` state to accept and expand from.
   */
  public void acceptExpand(Expand state) {
    if (!Thread.currentThread().isInterrupted()) {
      // Fields are set by hand instead of through copyFrom, because copyFrom would call advance()
      // before the step and the branch setup below.
      this.entity = state.entity;
      this.state = state.state;
      this.point = state.point;
      this.board = state.board;
      this.move = state.move;
      this.target = state.target;

      // base, p and m are saved because setMove and the nested acceptFork overwrite point, move
      // and state on this shared instance.
      Move base = new Move(this.state);
      Point p = new Point(point);
      final Move.Direction m = move;

      // Step once in the current direction before branching.
      setMove(move);
      final boolean draughts = board.getRules().isVariant("draughts");

      // In draughts the search carries on straight along the current direction before it tries the
      // others.
      if (draughts) {
        // If the variant is draughts, accept a `Fork` state.
        Fork.getInstance().acceptFork(this);
      }

      for (Move.Direction move : board.getDirections(entity, m)) {
        // Checked on each pass because every branch can recurse deeply before returning.
        if (Thread.currentThread().isInterrupted()) {
          break;
        }

        // In draughts the current direction was already followed above, so it is skipped here;
        // other variants try every direction returned.
        if (!draughts || move != m) {
          // Stepped from the saved origin p, not from the advanced point.
          Point q = board.stepPoint(p, move);
          Retreat.getInstance().start(board, entity, new Move(base), q, move);
        }
      }
    }
  }

  /**
   * This method advances the search from a branching state.
   */
  @Override
  protected void advance() {
    if (!Thread.currentThread().isInterrupted()) {
      if (board.getBoard().isOnBoard(point)) {
        if (!board.getBoard().isOccupied(point)) {
          // Cleared so that Expand records a plain step for an empty square, not a stale capture.
          target = null;
          // If the point is not occupied, accept an `Expand` state.
          Expand.getInstance().acceptFork(this);
        } else {
          // If the point is occupied, accept a `Capture` state.
          Capture.getInstance().acceptFork(this);
        }
      }
    }
  }
}
