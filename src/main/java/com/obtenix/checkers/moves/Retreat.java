package com.obtenix.checkers.moves;

import android.graphics.Point;

import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.logic.MoveGenerator;

/**
 * The `Retreat` class represents the singleton instance of a retreating state in the search algorithm.
 * It extends the `SearchState` class and overrides specific methods to customize behavior for retreating states.
 * This class is part of a search algorithm where different states represent various retreating possibilities.
 */
public class Retreat extends SearchState {

  /**
   * Singleton instance of the `Retreat` class.
   */
  private static final Retreat INSTANCE = new Retreat();

  /**
   * Private constructor to prevent instantiation from outside the class.
   */
  private Retreat() {
  }

  /**
   * Get the singleton instance of the `Retreat` class.
   *
   * @return The singleton instance of the `Retreat` class.
   */
  public static Retreat getInstance() {
    return INSTANCE;
  }

  /**
   * Accept a search state from another `Retreat` state and copy relevant information.
   *
   * @param state The `Retreat` state to accept and copy information from.
   */
  void acceptRetreat(Retreat state) {
    super.copyFrom(state);
  }

  /**
   * Start the retreating state with the specified parameters.
   *
   * @param m The move generator representing the game board.
   * @param e The entity involved in the retreating move.
   * @param s The state representing the game state.
   * @param p The starting point of the retreat.
   * @param d The direction of the retreat.
   */
  public void start(MoveGenerator m, Entity e, Move s, Point p, Move.Direction d) {
    this.board = m;
    this.entity = e;
    this.state = s;
    // Not copied; this point is replaced by setMove on each step.
    this.point = p;
    this.move = d;
    this.target = null;

    // Advance the search with the current retreating state.
    advance();
  }

  /**
   * This method advances the search from a retreating state.
   */
  @Override
  protected void advance() {
    if (!Thread.currentThread().isInterrupted()) {
      if (board.getBoard().isOnBoard(point)) {
        // The scan goes on across empty squares and stops at the board edge or at the first
        // occupied square, which goes to Capture.
        if (!board.getBoard().isOccupied(point)) {
          // Each empty square passed is added as a step with no captured piece.
          state.addJump(point, null);
          // Step on in the same direction and repeat from the new square.
          setMove(move);
          // If the point is not occupied, continue with another retreating state.
          Retreat.getInstance().acceptRetreat(this);
        } else {
          // If the point is occupied, accept a `Capture` state.
          Capture.getInstance().acceptRetreat(this);
        }
      }
    }
  }
}
