package com.obtenix.checkers.moves;

import android.graphics.Point;

import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.logic.MoveGenerator;

/**
 * The `Probe` class represents the singleton instance of a probing state in the search algorithm.
 * It extends the `SearchState` class and overrides specific methods to customize behavior for probing states.
 * This class is part of a search algorithm where different states represent various probing possibilities.
 */
public class Probe extends SearchState {

  /**
   * Singleton instance of the `Probe` class.
   */
  private static final Probe INSTANCE = new Probe();

  /**
   * Private constructor to prevent instantiation from outside the class.
   */
  private Probe() {
  }

  /**
   * Get the singleton instance of the `Probe` class.
   *
   * @return The singleton instance of the `Probe` class.
   */
  public static Probe getInstance() {
    return INSTANCE;
  }

  /**
   * Start a probing state with the specified parameters.
   *
   * @param board The move generator representing the game board.
   * @param entity The entity involved in the probing move.
   * @param path The state representing the game state.
   * @param point The starting point of the probe.
   * @param move The direction of the probing move.
   */
  public void start(MoveGenerator board, Entity entity, Move path, Point point, Move.Direction move) {
    this.board = board;
    this.entity = entity;
    this.state = path;
    // Stored without copying, unlike Capture.start, so the caller's Point object is used directly.
    this.point = point;
    this.move = move;
    this.target = null;

    // Advance the search with the current probing state.
    advance();
  }

  /**
   * Accept an `Expand` state and copy relevant information from it.
   *
   * @param state The `Expand` state to accept.
   */
  public void acceptExpand(Expand state) {
    super.copyFrom(state);
  }

  /**
   * This method advances the search from a probing state.
   */
  @Override
  protected void advance() {
    if (!Thread.currentThread().isInterrupted()) {
      // A probe that leaves the board ends with no move recorded.
      if (board.getBoard().isOnBoard(point)) {
        // An empty square is recorded and may be extended by Expand; an occupied square is tested
        // by Capture as a possible jump.
        if (!board.getBoard().isOccupied(point)) {
          // If the point is not occupied, accept an `Expand` state.
          Expand.getInstance().acceptProbe(this);
        } else {
          // If the point is occupied, accept a `Capture` state.
          Capture.getInstance().acceptProbe(this);
        }
      }
    }
  }

  /**
   * A probe's point only changes when a new one is passed in through start or acceptExpand.
   */
  @Override
  protected void setMove(Move.Direction direction) {
    // Probes keep their current point; do nothing.
  }
}
