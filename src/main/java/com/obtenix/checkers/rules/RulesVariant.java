/*
 * Rule set for one draughts variant with final fields, built through the nested Builder, whose
 * constructor holds the defaults. Callers ask it for the directions a piece may step or capture
 * in, and filterMoves narrows a generated move list to the legal ones under the capture rules. It
 * also answers board questions: board size, rows of pieces, which squares are playable and their
 * color, the end point of a man reaching its edge, and the king-move draw count.
 */
package com.obtenix.checkers.rules;

import android.graphics.Point;
import android.text.TextUtils;

import com.obtenix.checkers.board.BoardGrid;
import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.logic.Move.Direction;

import java.util.LinkedList;
import java.util.List;

public class RulesVariant {

  /**
   * 1 keeps only the longest captures, 2 keeps any capture; other values leave moves unfiltered.
   */
  private final int captureType;
  private final boolean captureBackward;
  private final int boardSize;
  private final String variantName;
  private final boolean queenCapturePriority;
  private final String startColor;
  private final boolean whiteStarts;
  /**
   * Selects the parity of playable squares in isPlayableSquare.
   */
  private final boolean firstFieldLight;
  private final String playableColor;
  private final boolean diagonalMoves;
  private final String rulesType;

  /**
   * Defaults are the polish rules except rulesTypeName, which stays null unless set, so isItalian
   * and isTurkish are then false.
   */
  public static class Builder {

    private String rulesTypeName;
    private String playerType;
    private int captureType;
    private int boardSize;
    private boolean captureBackward;
    private String queenMovesType;
    private boolean queenCapturePriority;
    private boolean whiteStarts;
    private boolean firstFieldLight;
    private boolean diagonalMoves;
    private String playableColor;

    public Builder() {
      playerType = "white";
      captureType = 1;
      boardSize = 8;
      captureBackward = true;
      queenMovesType = "draughts";
      queenCapturePriority = false;
      whiteStarts = true;
      firstFieldLight = true;
      diagonalMoves = true;
      playableColor = "black";
    }

    public Builder setCaptureType(int captureType) {
      this.captureType = captureType;
      return this;
    }

    public Builder setPlayerType(String playerType) {
      this.playerType = playerType;
      return this;
    }

    public Builder setWhiteStarts(boolean whiteStarts) {
      this.whiteStarts = whiteStarts;
      return this;
    }

    public Builder setQueenMovesType(String queenMovesType) {
      this.queenMovesType = queenMovesType;
      return this;
    }

    public Builder setQueenCapturePriority(boolean queenCapturePriority) {
      this.queenCapturePriority = queenCapturePriority;
      return this;
    }

    public Builder setCaptureBackward(boolean captureBackward) {
      this.captureBackward = captureBackward;
      return this;
    }

    public Builder setBoardSize(int boardSize) {
      this.boardSize = boardSize;
      return this;
    }

    public Builder setFirstFieldLight(boolean firstFieldLight) {
      this.firstFieldLight = firstFieldLight;
      return this;
    }

    public Builder setPlayableColor(String playableColor) {
      this.playableColor = playableColor;
      return this;
    }

    public Builder setRulesType(String rulesTypeName) {
      this.rulesTypeName = rulesTypeName;
      return this;
    }

    public Builder setDiagonalMoves(boolean diagonalMoves) {
      this.diagonalMoves = diagonalMoves;
      return this;
    }

    public RulesVariant build() {
      return new RulesVariant(this);
    }
  }

  /**
   * Copies the builder's values, so later changes to the builder do not affect this instance.
   */
  public RulesVariant(Builder builder) {
    captureType = builder.captureType;
    captureBackward = builder.captureBackward;
    boardSize = builder.boardSize;
    // queenMovesType is kept as variantName. isDraughts, isVariant and isSameRules compare
    // against it.
    variantName = builder.queenMovesType;
    queenCapturePriority = builder.queenCapturePriority;
    startColor = builder.playerType;
    whiteStarts = builder.whiteStarts;
    firstFieldLight = builder.firstFieldLight;
    playableColor = builder.playableColor;
    diagonalMoves = builder.diagonalMoves;
    rulesType = builder.rulesTypeName;
  }


  /**
   * Scans for captures to decide whether filtering applies, then narrows by captureType.
   */
  public List<Move> filterMoves(List<Move> allMoves) {
    // use special capture rules only when requested
    boolean special = false;
    boolean queen = false;
    // Without queen priority the first capture ends the scan. With it, any capture sets special,
    // but the loop breaks only at a king capture, which also sets queen.
    find_capture: for (Move move : allMoves) {
      if (move.hasCaptures()) {
        if (hasQueenCapturePriority()) {
          if (move.getPiece().isKing()) {
            special = true;
            queen = true;
            break find_capture;
          }
          special = true;
        } else {
          special = true;
          break find_capture;
        }
      }
    }
    // Example for type 1 with queen priority: from a man capturing 2, a king capturing 1 and a
    // quiet step, only the king capture survives, because the king filter runs before
    // filterLongest.
    List<Move> moves = allMoves;
    // With no capture found, or with a captureType other than 1 or 2, the input list is returned
    // unchanged.
    switch (captureType) {
      case 1:
        if (queen && hasQueenCapturePriority()) {
          moves = filterKingCaptures(allMoves);
        }
        if (special) {
          moves = filterLongest(moves);
        }
        break;
      case 2:
        if (queen && hasQueenCapturePriority()) {
          moves = filterKingCaptures(allMoves);
        }
        if (special) {
          moves = filterCaptures(moves);
        }
        break;
    }
    return moves;
  }

  /**
   * Returns a new list and leaves the input untouched.
   */
  private List<Move> filterKingCaptures(List<Move> allMoves) {
    final List<Move> playableMoves = new LinkedList<>();
    for (Move move : allMoves) {
      if (move.hasCaptures() && move.getPiece().isKing()) {
        playableMoves.add(move);
      }
    }
    return playableMoves;
  }

  private List<Move> filterCaptures(List<Move> allMoves) {
    final List<Move> playableMoves = new LinkedList<>();
    for (Move move : allMoves) {
      if (move.hasCaptures()) {
        playableMoves.add(move);
      }
    }
    return playableMoves;
  }

  /**
   * Single pass: a longer capture clears what was kept, so ties with the current maximum survive.
   * For capture counts 1, 3, 2, 3 the list holds 1, then 3, then both moves with 3.
   */
  private List<Move> filterLongest(List<Move> allMoves) {
    int mostCaptures = 0;
    final List<Move> playableMoves = new LinkedList<>();
    for (Move move : allMoves) {
      if (move.hasCaptures()) {
        if (move.getCaptureCount() > mostCaptures) {
          playableMoves.clear();
          mostCaptures = move.getCaptureCount();
        }
        if (move.getCaptureCount() == mostCaptures) {
          playableMoves.add(move);
        }
      }
    }
    return playableMoves;
  }

  /**
   * True only when the count equals 25 exactly, on every board size.
   */
  public boolean isDrawStreak(int kingMoves) {
    switch (boardSize) {
      case 8:
        return kingMoves == 25;
      case 6:
        return kingMoves == 25;
    }
    return kingMoves == 25;
  }

  public int getBoardSize() {
    return boardSize;
  }

  /**
   * Rows of men per side: 4 on size 10, 3 on 8 and 2 on 6; any other size falls back to 3.
   */
  public int getPieceRows() {
    switch (boardSize) {
      case 10:
        return 4;
      case 8:
        return 3;
      case 6:
        return 2;
    }
    return 3;
  }

  /**
   * Half the squares of each row are playable, so size 8 gives 3 * 8 / 2 = 12 men per side and
   * size 10 gives 20.
   */
  public int getPieceCount() {
    return getPieceRows() * boardSize / 2;
  }

  /**
   * Only men get extra capture directions, and only when backward capture is on. White men get the
   * up directions, the reverse of their forward down steps; everyone else gets the empty array.
   */
  public Direction[] getBackwardCaptureDirections(Entity entity) {
    if (captureBackward && entity.isMan()) {
      if (diagonalMoves) {
        return entity.isWhite() ? dirsUpLeftUpRight : dirsDownLeftDownRight;
      } else {
        return entity.isWhite() ?  dirsUp : dirsDown;
      }
    }
    return noDirections;
  }

  /**
   * enter is the direction of the last capture step. Kings, or any piece when backward captures
   * are on, may continue in every direction except the reverse of enter; otherwise
   * getStepDirections limits the choice.
   */
  public Direction[] getDirections(Entity entity, Direction enter) {
    if (captureBackward || entity.isKing()) {
      return getDirectionsFor(enter);
    } else {
      return getStepDirections(enter, entity.isWhite());
    }
  }

  /**
   * DOWN, and any direction not listed, takes the default of DOWN, LEFT and RIGHT.
   */
  private Direction[] getDirectionsFor(Direction direction) {
    switch (direction) {
      case UP_LEFT: return dirsUpLeftUpRightDownLeft;
      case UP_RIGHT: return dirsUpLeftUpRightDownRight;
      case DOWN_LEFT: return dirsUpLeftDownLeftDownRight;
      case DOWN_RIGHT: return dirsUpRightDownLeftDownRight;
      case UP: return dirsUpRightLeft;
      case RIGHT: return dirsRightDownUp;
      case LEFT: return dirsLeftUpDown;
    }
    return dirsDownLeftRight;
  }

  /**
   * Men use their side's forward directions; kings use all four directions of the current
   * geometry.
   */
  public Direction[] getPieceDirections(Entity entity) {
    return entity.isMan() ? getSideDirections(entity.isWhite()) : getAllDirections();
  }

  /**
   * White pawns move down the grid and black pawns up, the opposite of getBackwardCaptureDirections.
   */
  private Direction[] getSideDirections(boolean white) {
    if (diagonalMoves) {
      return white ? dirsDownLeftDownRight : dirsUpLeftUpRight;
    } else {
      return white ?  dirsDownLeftRightAlt : dirsUpLeftRight;
    }
  }

  private Direction[] getAllDirections() {
    return diagonalMoves ? dirsAllDiagonals : dirsAllOrthogonal;
  }

  /**
   * A diagonal entry keeps its vertical sense, so a man entering upward continues only upward. A
   * horizontal entry adds the man's forward vertical, down for white and up for black; RIGHT and
   * any unlisted direction take the default.
   */
  private Direction[] getStepDirections(Direction enter, boolean white) {
    switch (enter) {
      case UP_LEFT:
      case UP_RIGHT:
        return dirsUpLeftUpRight;
      case DOWN_LEFT:
      case DOWN_RIGHT:
        return dirsDownLeftDownRight;
      case UP:
        return dirsUpLeftRight;
      case LEFT:
        return white ? dirsLeftDown : dirsLeftUp;
      case DOWN:
        return dirsDownLeftRightAlt;
    }
    return white ? dirsRightDown : dirsRightUp;
  }

  /**
   * Compares only capture type, backward captures, variant name and diagonal moves, so the russian
   * and ghanaian presets match even though their first field differs.
   */
  public boolean isSameRules(RulesVariant variant){
    return captureType == variant.captureType &&
           captureBackward == variant.captureBackward &&
           TextUtils.equals(variantName, variant.variantName) &&
           diagonalMoves == variant.diagonalMoves;
  }

  public boolean isVariant(String variant) {
      return TextUtils.equals(variantName, variant);
  }

  /**
   * Any name other than checkers counts, including german and null.
   */
  public boolean isDraughts() {
    return !TextUtils.equals(variantName, "checkers");
  }

  public boolean hasQueenCapturePriority() {
    return queenCapturePriority;
  }

  public int getCaptureType() {
    return captureType;
  }

  /**
   * True for exactly the two types that filterMoves handles.
   */
  public boolean isSpecialCapture() {
    return ((captureType == 1) || (captureType == 2));
  }

  public boolean isCaptureBackward() {
    return captureBackward;
  }

  public String getVariantName() {
    return variantName;
  }

  public String getStartColor() {
    return startColor;
  }

  public boolean isWhiteStarts() {
    return whiteStarts;
  }

  public boolean isFirstFieldLight() {
    return firstFieldLight;
  }

  public String getPlayableColor() {
    return playableColor;
  }

  public String getRulesType() { return rulesType; }

  public boolean isItalian() { return "italian".equals(rulesType); }

  public boolean isTurkish() { return "turkish".equals(rulesType); }

  /**
   * With a light first field the squares with an even x + y are playable, for example (0,0) but
   * not (1,0); otherwise the odd sums are.
   */
  public boolean isPlayableSquare(int x, int y) {
    return (((x + y) % 2) == (firstFieldLight ? 0 : 1));
  }

  /**
   * Playable squares take playableColor and the others take the opposite color.
   */
  public boolean isWhiteSquare(int x, int y) {
    if (isTurkish()) {
      return true;
    } else if (isPlayableSquare(x, y)) {
      return "white".equals(playableColor);
    } else {
      return "black".equals(playableColor);
    }
  }

  /**
   * Returns the end point only for a man whose end the grid reports on its color's edge; kings and
   * other moves get null.
   */
  public Point getLandingPoint(Move move, BoardGrid grid) {
    final Entity piece = move.getPiece();
    if (!piece.isKing() && grid.isOnEdge(move.getEnd(), piece.isWhite())) {
      return move.getEnd();
    }
    return null;
  }

  public boolean isDiagonalMoves() {
    return diagonalMoves;
  }

  /**
   * All direction arrays are static and returned as they are, so every caller shares the same
   * instances.
   */
  private static final Direction[] noDirections = {};

  private static final Direction[] dirsUpLeftUpRightDownLeft = new Direction[]{Direction.UP_LEFT, Direction.UP_RIGHT, Direction.DOWN_LEFT};
  private static final Direction[] dirsUpLeftUpRightDownRight = new Direction[]{Direction.UP_LEFT, Direction.UP_RIGHT, Direction.DOWN_RIGHT};
  private static final Direction[] dirsUpLeftDownLeftDownRight = new Direction[]{Direction.UP_LEFT, Direction.DOWN_LEFT, Direction.DOWN_RIGHT};
  private static final Direction[] dirsUpRightDownLeftDownRight = new Direction[]{Direction.UP_RIGHT, Direction.DOWN_LEFT, Direction.DOWN_RIGHT};
  private static final Direction[] dirsUpRightLeft = new Direction[]{Direction.UP, Direction.RIGHT, Direction.LEFT};
  private static final Direction[] dirsDownLeftRight = new Direction[]{Direction.DOWN, Direction.LEFT, Direction.RIGHT};
  private static final Direction[] dirsLeftUpDown = new Direction[]{Direction.LEFT, Direction.UP, Direction.DOWN};
  private static final Direction[] dirsRightDownUp = new Direction[]{Direction.RIGHT, Direction.DOWN, Direction.UP};
  private static final Direction[] dirsUpLeftUpRight = new Direction[]{Direction.UP_LEFT, Direction.UP_RIGHT};
  private static final Direction[] dirsDownLeftDownRight = new Direction[]{Direction.DOWN_LEFT, Direction.DOWN_RIGHT};
  private static final Direction[] dirsUpLeftRight = new Direction[]{Direction.UP, Direction.LEFT, Direction.RIGHT};
  private static final Direction[] dirsDownLeftRightAlt = new Direction[]{Direction.DOWN, Direction.LEFT, Direction.RIGHT};
  private static final Direction[] dirsLeftUp = new Direction[]{Direction.LEFT, Direction.UP};
  private static final Direction[] dirsRightUp = new Direction[]{Direction.RIGHT, Direction.UP};
  private static final Direction[] dirsUp = new Direction[]{Direction.UP};
  private static final Direction[] dirsDown = new Direction[]{Direction.DOWN};
  private static final Direction[] dirsLeftDown = new Direction[]{Direction.LEFT, Direction.DOWN};
  private static final Direction[] dirsRightDown = new Direction[]{Direction.RIGHT, Direction.DOWN};
  private static final Direction[] dirsAllDiagonals = new Direction[]{Direction.UP_LEFT, Direction.UP_RIGHT, Direction.DOWN_LEFT, Direction.DOWN_RIGHT};
  private static final Direction[] dirsAllOrthogonal = new Direction[]{Direction.UP, Direction.LEFT, Direction.RIGHT, Direction.DOWN};

}
