package com.obtenix.checkers.board;

import android.graphics.Point;

import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.rules.RulesVariant;

/**
 * Square board of cells at (x = column, y = row), y = 0 at the top. Without diagonal moves every
 * square is playable.
 */
public class BoardGrid {

    private final RulesVariant rules;
    private final Cell[][] cells;

    public BoardGrid(RulesVariant rules) {
        this.rules = rules;
        int size = rules.getBoardSize();
        // Indexed [x][y], column first, the same order as cellAt's arguments.
        cells = new Cell[size][size];
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                boolean playable = !rules.isDiagonalMoves() || rules.isPlayableSquare(x, y);
                cells[x][y] = new Cell(new Point(x, y), playable);
            }
        }
        // Without this every cell would keep state 0, which is neither square colour.
        resetCells();
    }

    public int getSize() {
        return cells.length;
    }

    /**
     * No bounds check: a point off the board throws ArrayIndexOutOfBoundsException, so test
     * isOnBoard first.
     */
    public Cell cellAt(int x, int y) {
        return cells[x][y];
    }

    public Cell cellAt(Point point) {
        return cellAt(point.x, point.y);
    }

    public Entity entityAt(int x, int y) {
        return cells[x][y].getOccupant();
    }

    public Entity entityAt(Point point) {
        return cellAt(point).getOccupant();
    }

    /**
     * Puts the entity on the cell at its own position.
     */
    public void placeEntity(Entity entity) {
        // Whatever stood on that cell is replaced; the entity's old cell is left as it was.
        cellAt(entity.getPosition()).setOccupant(entity);
    }

    public void clearCell(Point point) {
        cellAt(point).setOccupant(null);
    }

    /**
     * The from cell is cleared only while it still holds the entity, so a piece already standing
     * on to stays there.
     */
    public void moveEntity(Entity entity, Point from, Point to) {
        if (entityAt(from) == entity) {
            clearCell(from);
        }
        // Any piece standing on to is overwritten; the entity's own position is set last.
        cellAt(to).setOccupant(entity);
        entity.setPosition(to);
    }

    /**
     * Drops highlights and crowns: every cell gets back its square colour.
     */
    public void resetCells() {
        for (int x = 0; x < cells.length; x++) {
            for (int y = 0; y < cells.length; y++) {
                cells[x][y].setState(rules.isWhiteSquare(x, y) ? 1 : 2);
                cells[x][y].setCrown(0);
            }
        }
    }

    public void setCellState(Point point, int state) {
        cellAt(point).setState(state);
    }

    public void setCellCrown(Point point, int crown) {
        cellAt(point).setCrown(crown);
    }

    public boolean isOnBoard(Point point) {
        // The board is square, so one length bounds both coordinates.
        return point.x >= 0 && point.y >= 0 && point.x < cells.length && point.y < cells.length;
    }

    public boolean isOccupied(Point point) {
        return cellAt(point).isOccupied();
    }

    /**
     * True when the square holds a piece of the other side.
     */
    public boolean canCapture(Entity entity, Point point) {
        Entity occupant = entityAt(point);
        return occupant != null && occupant.getSide() != entity.getSide();
    }

    /**
     * The last row for pieces moving down (white) is the bottom row, for the others the top row.
     */
    public boolean isOnEdge(Point point, boolean white) {
        return point.y == (white ? cells.length - 1 : 0);
    }
}
