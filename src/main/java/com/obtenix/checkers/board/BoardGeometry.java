package com.obtenix.checkers.board;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Converts board squares to world coordinates, which are fractions of the board width.
 */
public class BoardGeometry {

    public static PointF cellCenter(Point cell, int boardSize) {
        return new PointF((cell.x + 0.5f) / boardSize, (cell.y + 0.5f) / boardSize);
    }
}
