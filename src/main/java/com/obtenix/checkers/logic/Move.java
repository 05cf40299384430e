package com.obtenix.checkers.logic;

import android.graphics.Point;

import com.obtenix.checkers.entities.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece's route: every square from the start to the end (captured pieces' squares included),
 * the captured pieces in order, and the landing square where the piece is crowned. A person's
 * path may skip squares of the route it stands for.
 */
public class Move {

    public enum Direction {
        UP_LEFT, UP_RIGHT, DOWN_LEFT, DOWN_RIGHT, UP, DOWN, LEFT, RIGHT
    }

    public enum MoveStatus {
        CORRECT, PARTIAL, INCORRECT, UNKNOWN
    }

    private final Entity piece;
    private final List<Point> jumps;
    private final List<Entity> captured;
    private Point landing;
    private MoveStatus status;

    public Move(Entity piece) {
        this.piece = piece;
        this.jumps = new ArrayList<>();
        this.captured = new ArrayList<>();
        this.status = MoveStatus.UNKNOWN;
        // The start square is always the first entry, so getStart and getEnd never meet an empty
        // list; with no steps both give the start.
        jumps.add(piece.getPosition());
    }

    /**
     * New lists, but the points, pieces and landing are shared with the other move.
     */
    public Move(Move move) {
        this.piece = move.piece;
        this.jumps = new ArrayList<>(move.jumps);
        this.captured = new ArrayList<>(move.captured);
        this.landing = move.landing;
        this.status = move.status;
    }

    public Entity getPiece() {
        return piece;
    }

    public Point getStart() {
        return jumps.get(0);
    }

    public Point getEnd() {
        return jumps.get(jumps.size() - 1);
    }

    public List<Point> getJumps() {
        // The live list: changing it changes the route.
        return jumps;
    }

    public List<Entity> getCaptured() {
        return captured;
    }

    public int getCaptureCount() {
        return captured.size();
    }

    public boolean hasCaptures() {
        return !captured.isEmpty();
    }

    public boolean hasLanding() {
        return landing != null;
    }

    public Point getLanding() {
        return landing;
    }

    void setLanding(Point landing) {
        this.landing = landing;
    }

    public MoveStatus getStatus() {
        return status;
    }

    public void setStatus(MoveStatus status) {
        this.status = status;
    }

    public boolean isCorrect() {
        return status == MoveStatus.CORRECT;
    }

    public boolean startsAt(Point point) {
        return getStart().equals(point);
    }

    public boolean endsAt(Point point) {
        return getEnd().equals(point);
    }

    public boolean passesThrough(Point point) {
        return jumps.contains(point);
    }

    /**
     * True for a square of the route other than its start and end.
     */
    public boolean passesThroughMiddle(Point point) {
        // For a route of two squares the middle is empty.
        return jumps.subList(1, jumps.size() - 1).contains(point);
    }

    public boolean isLoop() {
        // A route of one square starts where it ends but is no loop.
        return jumps.size() > 1 && startsAt(getEnd());
    }

    public void addStep(Point point) {
        jumps.add(new Point(point));
    }

    public void addCaptured(Entity entity) {
        captured.add(entity);
    }

    /**
     * Adds a square of the route; with a captured piece, its square comes first.
     */
    public void addJump(Point point, Entity target) {
        if (target != null) {
            captured.add(target);
            // The captured square is read from the target now: from (2, 5) over (3, 4) to (4, 3)
            // adds (3, 4), then (4, 3).
            jumps.add(target.getPosition());
        }
        addStep(point);
    }

    /**
     * True when the other route's squares all lie on this route, in the same order.
     */
    public boolean containsAllJumps(Move move) {
        // Greedy in-order match: route A B C D holds A C D, but not C A.
        int i = 0;
        for (Point point : jumps) {
            if (i < move.jumps.size() && point.equals(move.jumps.get(i))) {
                i++;
            }
        }
        return i == move.jumps.size();
    }

    /**
     * Same start and end, and the other route's squares lie on this one; captured pieces are not
     * compared.
     */
    public boolean isSameRoute(Move move) {
        return startsAt(move.getStart()) && endsAt(move.getEnd()) && containsAllJumps(move);
    }

    public void markCapturedEntities() {
        for (Entity entity : captured) {
            // Only marks them; they stay on the board, and refresh makes them alive again.
            entity.setAlive(false);
        }
    }

    /**
     * Moves are equal when their routes are, whichever game their pieces belong to.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Move && jumps.equals(((Move) o).jumps);
    }

    @Override
    public int hashCode() {
        return jumps.hashCode();
    }
}
