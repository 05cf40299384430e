package com.obtenix.checkers.moves;

import android.graphics.Point;

import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.logic.MoveGenerator;

/**
 * The `SearchState` abstract class represents a common interface for various game states in a search algorithm.
 * It defines the basic structure and behavior of these states.
 */
abstract class SearchState {
  /**
   * The direction of the next move from the current state.
   */
  Move.Direction move;

  /**
   * The entity associated with the current state.
   */
  Entity entity;

  /**
   * The board of the game.
   */
  MoveGenerator board;

  /**
   * The state of the game.
   */
  Move state;

  /**
   * The point on the game board associated with the current state.
   */
  Point point;

  /**
   * The target piece associated with the current state.
   */
  Entity target;

  /**
   * Copy information from another `SearchState` object.
   *
   * @param state The `SearchState` object to copy from.
   */
  void copyFrom(SearchState state) {
    // Copy the state properties from the given state.
    this.entity = state.entity;
    // state and point are shared references, not copies, so every state along one chain adds to
    // the same Move.
    this.state = state.state;
    this.point = state.point;
    this.board = state.board;
    this.move = state.move;
    this.target = state.target;

    // Every accept method both hands over the fields and carries the search on, so the search runs
    // as recursion through the singletons.
    if (!Thread.currentThread().isInterrupted()) {
      // Advance the state after copying information.
      advance();
    }
  }

  /**
   * Sets the move direction and steps the current point one square in it.
   *
   * @param move The direction of the move.
   */
  void setMove(Move.Direction move) {
    this.move = move;
    // The stepped point replaces the current one; subclasses that override this keep their point
    // unchanged.
    this.point = board.stepPoint(point, move);
  }

  /**
   * Abstract method for advancing the search state.
   * This method should be implemented by subclasses.
   */
  protected abstract void advance();
}
