package com.obtenix.checkers.board;

import android.graphics.Point;

import com.obtenix.checkers.entities.Entity;

/**
 * One square of the board. State 1 and 2 are the plain square colours, 3 to 6 highlights; crown
 * 2 or 3 draws a crown over the square, anything else none.
 */
public class Cell {

    private final Point position;
    private final boolean playable;
    private Entity occupant;
    private int state;
    private int crown;

    /**
     * State and crown start at 0; BoardGrid's constructor sets the state straight after building
     * every cell.
     */
    Cell(Point position, boolean playable) {
        this.position = position;
        this.playable = playable;
    }

    public boolean isPlayable() {
        return playable;
    }

    public Point getPosition() {
        // A copy, so changing it leaves the cell's position as it is.
        return new Point(position);
    }

    public boolean isOccupied() {
        return occupant != null;
    }

    public Entity getOccupant() {
        return occupant;
    }

    public void setOccupant(Entity occupant) {
        this.occupant = occupant;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    public int getCrown() {
        return crown;
    }

    void setCrown(int crown) {
        this.crown = crown;
    }
}
