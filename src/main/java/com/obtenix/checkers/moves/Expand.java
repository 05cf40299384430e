package com.obtenix.checkers.moves;

import android.graphics.Point;

import com.obtenix.checkers.logic.Move;

/**
 * The `Expand` class represents the singleton instance of an expanding state in the search algorithm.
 * It extends the `SearchState` class and overrides specific methods to customize behavior for expanding states.
 * This class is part of a search algorithm where different states represent various expansion possibilities.
 */
public class Expand extends SearchState {

  /**
   * Singleton instance of the `Expand` class.
   */
  private static final Expand INSTANCE = new Expand();

  /**
   * Private constructor to prevent instantiation from outside the class.
   */
  private Expand() {
  }

  /**
   * Get the singleton instance of the `Expand` class.
   *
   * @return The singleton instance of the `Expand` class.
   */
  public static Expand getInstance() {
    return INSTANCE;
  }

  /**
   * Accept a search state from the start of the search and expand in all possible directions.
   *
   * @param state The `Start` state to accept and expand from.
   */
  public void acceptStart(Start state) {
    if (!Thread.currentThread().isInterrupted()) {
      super.copyFrom(state);
      // Taken before branching because each Capture branch overwrites the shared singletons; p is
      // the origin used for every direction.
      Point p = new Point(point);
      // Each direction below gets its own copy of this snapshot, so jumps added in one branch do
      // not appear in another.
      Move s = new Move(this.state);

      // Expand in all possible directions.
      if (entity.isMan() || board.getRules().isVariant("checkers")) {
        for (Move.Direction move : board.getDirections(entity, move)) {
          Capture.getInstance().start(board, entity, new Move(s), p, move);
        }
      } else {
        Fork.getInstance().acceptExpand(this);
      }
    }
  }

  /**
   * Accept a search state from a `Fork` state and copy relevant information.
   *
   * @param state The `Fork` state to accept and copy information from.
   */
  public void acceptFork(Fork state) {
    super.copyFrom(state);
    // copyFrom has already run advance() and recorded a move; only a draughts king then continues
    // through Fork.
    if (entity.isKing() && board.getRules().isVariant("draughts")) {
      Fork.getInstance().acceptExpand(this);
    }
  }

  /**
   * Accept a search state from a `Probe` state and expand if the entity is a king.
   *
   * @param state The `Probe` state to accept and expand from.
   */
  public void acceptProbe(Probe state) {
    super.copyFrom(state);
    // The move is recorded by copyFrom's advance() before this test; the probe goes one square
    // further only for a king in draughts (long king moves).
    if (entity.isKing() && board.getRules().isDraughts()) {
      setMove(move);
      Probe.getInstance().acceptExpand(this);
    }
  }

  /**
   * This method advances the search from an expanding state.
   */
  @Override
  protected void advance() {
    if (!Thread.currentThread().isInterrupted()) {
      // Add the provided point and target to the state.
      state.addJump(point, target);
      // A copy is stored because state is shared down the chain and later addJump calls would
      // otherwise change this recorded move.
      board.addMove(new Move(state));
    }
  }
}
