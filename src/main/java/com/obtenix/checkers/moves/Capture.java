package com.obtenix.checkers.moves;

import android.graphics.Point;

import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.logic.MoveGenerator;

/**
 * The `Capture` class represents the singleton instance of a capturing state in the search algorithm.
 * It extends the `SearchState` class and overrides specific methods to customize behavior for capturing states.
 * This class is part of a search algorithm where different states represent various capture possibilities.
 */
public class Capture extends SearchState {

  /**
   * Singleton instance of the `Capture` class.
   */
  private static final Capture INSTANCE = new Capture();

  /**
   * Private constructor to prevent instantiation from outside the class.
   */
  private Capture() {
  }

  /**
   * Get the singleton instance of the `Capture` class.
   *
   * @return The singleton instance of the `Capture` class.
   */
  public static Capture getInstance() {
    return INSTANCE;
  }

  /**
   * Accept a `Retreat` state and copy relevant information from it.
   *
   * @param state The `Retreat` state to accept.
   */
  public void acceptRetreat(Retreat state) {
    super.copyFrom(state);
  }

  /**
   * Accept a `Fork` state and copy relevant information from it.
   *
   * @param state The `Fork` state to accept.
   */
  public void acceptFork(Fork state) {
    super.copyFrom(state);
  }

  /**
   * Accept a `Probe` state and copy relevant information from it.
   *
   * @param state The `Probe` state to accept.
   */
  public void acceptProbe(Probe state) {
    super.copyFrom(state);
  }

  /**
   * Start a capturing state with the specified parameters.
   *
   * @param board The move generator representing the game board.
   * @param entity The entity involved in the capturing move.
   * @param state The state representing the game state.
   * @param point The starting point of the capture.
   * @param move The direction of the capturing move.
   */
  public void start(MoveGenerator board, Entity entity, Move state, Point point, Move.Direction move) {
    this.board = board;
    this.entity = entity;
    // Copied because Expand passes the same Point to every direction in its loop; this keeps this
    // branch's point apart from the caller's.
    this.point = new Point(point);
    this.state = state;
    this.move = move;
    this.target = null;
    // The first step moves onto the adjacent square in that direction, which must hold the piece
    // to be captured.
    setMove(move);

    // Advance the search with the current capturing state.
    advance();
  }

  /**
   * This method advances the search from a capturing state.
   */
  @Override
  protected void advance() {
    if (!Thread.currentThread().isInterrupted()) {
      // An empty or off-board square cannot hold a piece to capture, so the branch ends there.
      if (board.getBoard().isOnBoard(point) && board.getBoard().isOccupied(point)) {
        // Check if the entity can capture the entity at the current point.
        if (board.getBoard().canCapture(entity, point)) {
          target = board.getBoard().entityAt(point);

          // A piece already in this path's captured list cannot be jumped a second time.
          if (!state.getCaptured().contains(target)) {
            // A man may not capture a king only under the Italian rules; any other
            // pairing of pieces passes.
            if (!target.isKing() || !entity.isMan() || !board.getRules().isItalian()) {
              // Second step, past the captured piece, so that Start tests the landing square.
              setMove(move);
              // Accept the capturing state.
              Start.getInstance().acceptCapture(this);
            }
          }
        }
      }
    }
  }
}
