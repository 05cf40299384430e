package com.obtenix.checkers.entities;

import android.graphics.Point;
import android.graphics.PointF;

import com.obtenix.checkers.ai.Player;
import com.obtenix.checkers.logic.Move;

import java.util.List;

/**
 * A piece on the board. "White" pieces are the group that starts at the top and moves down the
 * grid, whatever their side; the world position is the piece centre in fractions of the board.
 */
public abstract class Entity {

    private static final int MOVE_DURATION = 200;

    private final Player.Side side;
    private final boolean white;
    private final int boardSize;
    /**
     * Kept as this piece's own Point and handed out only as copies, so it changes only through
     * setPosition.
     */
    private final Point position = new Point();
    private PointF worldPosition;
    private List<Move> cachedMoves;
    private boolean alive = true;
    private int selections;

    Entity(Player.Side side, Point position, int boardSize, boolean white) {
        this.side = side;
        this.boardSize = boardSize;
        this.white = white;
        // Called after boardSize is set, since the world position divides by it.
        setPosition(position);
    }

    public abstract boolean isKing();

    public boolean isMan() {
        return !isKing();
    }

    public Player.Side getSide() {
        return side;
    }

    public boolean isWhite() {
        return white;
    }

    public boolean isPrimary() {
        // Decided by side, not by group: a primary piece need not be white.
        return side == Player.Side.WHITE;
    }

    /**
     * The crown drawn over a landing square: 3 for the primary side, 2 for the other.
     */
    public int getCrown() {
        return isPrimary() ? 3 : 2;
    }

    int getBoardSize() {
        return boardSize;
    }

    public Point getPosition() {
        return new Point(position);
    }

    public void setPosition(Point position) {
        this.position.set(position.x, position.y);
        // The square's centre: on a board of 8, square (2, 5) gives (0.3125, 0.6875). Any animated
        // world position is dropped.
        worldPosition = new PointF((position.x + 0.5f) / boardSize, (position.y + 0.5f) / boardSize);
    }

    public boolean isAt(Point point) {
        return position.equals(point);
    }

    public PointF getWorldPosition() {
        return worldPosition;
    }

    public void setWorldPosition(PointF worldPosition) {
        this.worldPosition = worldPosition;
    }

    public int getMoveDuration() {
        return MOVE_DURATION;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public List<Move> getCachedMoves() {
        // Null until moves are stored, and again after refresh.
        return cachedMoves;
    }

    public void setCachedMoves(List<Move> cachedMoves) {
        this.cachedMoves = cachedMoves;
    }

    /**
     * Counts the taps on the piece since it was last deselected or refreshed.
     */
    public void select() {
        selections++;
    }

    public void deselect() {
        selections = 0;
    }

    public int getSelectionCount() {
        return selections;
    }

    /**
     * Called after each change of the board: the moves are found again and the piece is whole.
     */
    public void refresh() {
        // Also makes a piece marked as captured alive again.
        cachedMoves = null;
        alive = true;
        selections = 0;
    }
}
