package com.obtenix.checkers.ai;

import android.animation.ValueAnimator;
import android.graphics.Point;

import com.obtenix.checkers.Game;
import com.obtenix.checkers.board.Cell;
import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.events.PieceSelected;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.play.action.ActionHandler;
import com.obtenix.checkers.play.action.BlockedAction;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import de.greenrobot.event.EventBus;

/**
 * Represents a player in the game.
 */
public class Player {
    // The currently selected entity.
    private Entity selected;
    // Path of the current move.
    private Move path;
    // Enumeration representing the side of the player (White or Black).
    private Side side;
    // Name of the player.
    private final String name;
    // List of entities (pieces) owned by the player.
    final List<Entity> entities;
    // List of possible moves for the player.
    private volatile List<Move> moves;
    // Strategy for handling actions.
    private ActionHandler strategy;
    // Random number generator.
    final Random random;

    /**
     * Enumeration representing the Side (White or Black) of the player.
     */
    public enum Side {
        WHITE, BLACK
    }

    /**
     * Constructor to create a new player with the same properties as an existing player.
     *
     * @param existing The existing player to clone.
     */
    public Player(Player existing) {
        // Copies the resolved Side, so a player first created with "random" keeps the same colour.
        this(existing.getSide(), existing.getName());
    }

    /**
     * Constructor to create a new player with a side given by name and a player name.
     *
     * @param side The name of the side ("white", "black" or "random").
     * @param name The name of the player.
     */
    public Player(String side, String name) {
        // "random" is resolved once, here; the player keeps that side afterwards.
        this(sideFromName(side), name);
    }


    /**
     * Constructor to create a new player with a specified side enumeration and name.
     *
     * @param side The side (White or Black) of the player.
     * @param name The name of the player.
     */
    public Player(Side side, String name) {
        this.side = side;
        this.name = name;
        this.entities = new LinkedList<>();
        // Starts empty, so movesFor returns an empty list and hasCaptureMove returns false until
        // setMoves is called.
        this.moves = new LinkedList<>();
        // Taps and animations go to BlockedAction until setStrategy replaces it.
        this.strategy = new BlockedAction(this);
        this.random = new Random();
    }

    /**
     * Checks if the player can currently make a move.
     *
     * @return `true` if the player can move, `false` otherwise.
     */
    public boolean canMove() {
        // The result is whatever the current strategy's canMove() returns.
        return strategy.canMove();
    }

    /**
     * Gets the side (White or Black) of the player.
     *
     * @return The side of the player.
     */
    public Side getSide() {
        return side;
    }

    /**
     * Checks if the player is playing as the White side.
     *
     * @return `true` if the player is White, `false` otherwise.
     */
    public boolean isWhite() {
        // Returns false if side is null.
        return Side.WHITE.equals(side);
    }

    /**
     * Clears the currently selected entity, if any.
     */
    public void clearSelected() {
        selected = null;
    }

    /**
     * Refreshes the attributes of all entities owned by the player.
     */
    void refreshEntities() {
        for (Entity entity : entities) {
            // Every piece is refreshed, captured or not, as long as it is still in the list.
            entity.refresh();
        }
    }

    /**
     * Gets the name of the player.
     *
     * @return The name of the player.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns a string representation of the player, which is the player's name.
     *
     * @return A string representation of the player.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Gets the currently selected entity (piece) of the player.
     *
     * @return The selected entity or null if none is selected.
     */
    public Entity getSelected() {
        return selected;
    }

    /**
     * Passes a press on a cell to the strategy.
     *
     * @param cell The tapped cell.
     * @return The strategy's result.
     */
    public boolean onCellPressed(Cell cell) {
        return strategy.onCellPressed(cell);
    }

    /**
     * Passes a drag over a cell to the strategy.
     *
     * @param cell The cell dragged over.
     * @return The strategy's result.
     */
    public boolean onCellDragged(Cell cell) {
        return strategy.onCellDragged(cell);
    }

    /**
     * Passes the start of the game screen to the strategy, so that a paused move goes on.
     *
     * @param animation The move animation, which may be paused.
     * @param game The game instance.
     */
    public void resumeMove(ValueAnimator animation, Game game) {
        strategy.onResume(animation, game);
    }

    /**
     * Passes the stop of the game screen to the strategy, so that a moving piece pauses.
     *
     * @param animation The move animation.
     */
    public void pauseMove(ValueAnimator animation) {
        strategy.onPause(animation);
    }

    /**
     * Checks if the player has completed their move, i.e., if they are finished with their current action.
     *
     * @return `true` if the player is finished with their move, `false` otherwise.
     */
    public boolean isFinished() {
        return strategy.canEnd();
    }

    /**
     * Selects the entity (piece) at a specific position on the game board.
     * If there is an entity at the given position, it will be selected.
     * If there is no entity at the position, nothing will be selected.
     *
     * @param position The position on the game board.
     * @return `true` if an entity was selected at the position, `false` otherwise.
     */
    public boolean selectAt(Point position) {
        boolean processed = false;

        for (Entity piece : entities) {
            if (piece.isAt(position)) {
                // Only a different piece is deselected; tapping the selected piece again reselects
                // it and starts a new path.
                if (selected != null && !piece.equals(selected)) {
                    // If there was a previously selected entity that is not the same as the current one,
                    // deselect it to avoid multiple selections.
                    selected.deselect();
                }

                // Mark the piece as selected and indicate that it was processed.
                selected = piece;
                processed = true;

                // Call the 'select' method on the selected piece.
                selected.select();

                // Start a path with the selected piece.
                startPath(piece);
                // Post a selection event for the piece.
                EventBus.getDefault().post(new PieceSelected(piece));

                // Since we found and processed the piece, we can exit the loop.
                break;
            }
        }

        // Return true if a piece was selected and processed, or false otherwise.
        return processed;
    }

    /**
     * Adds an entity to the player's list of owned entities.
     *
     * @param entity The entity (piece) to be added to the player.
     */
    public void addEntity(Entity entity) {
        // Duplicates are not checked; adding the same entity twice lists it twice.
        entities.add(entity);
    }

    /**
     * Removes an entity from the player's list of owned entities.
     *
     * @param entity The entity (piece) to be removed from the player.
     */
    public void removeEntity(Entity entity) {
        // Removes only the first entry equal to the entity; an absent entity leaves the list
        // unchanged.
        entities.remove(entity);
    }

    /**
     * Returns the list of entities (pieces) owned by the player.
     *
     * @return The list of player's entities.
     */
    public List<Entity> getEntities() {
        // The live list is returned, so changes made by the caller change this player's pieces.
        return entities;
    }

    /**
     * Sets the list of possible moves for the player.
     *
     * @param moves The list of possible moves.
     */
    public void setMoves(List<Move> moves) {
        // The field is volatile so that a list set from another thread is seen; the list is stored
        // as given.
        this.moves = moves;
    }

    /**
     * Finds a move in the list of moves associated with a given entity that is a loop move.
     *
     * @param piece The entity (piece) for which to find the loop move.
     * @return The loop move associated with the entity, or null if not found.
     */
    public Move findLoopMove(Entity piece) {
        // Retrieve the list of moves associated with the piece.
        List<Move> moves = movesFor(piece);

        // Stays null when the piece has no loop move; otherwise the first one in list order is
        // returned.
        Move found = null;

        // Iterate through the list of moves to find a loop move.
        for (Move move : moves) {
            if (move.isLoop()) {
                found = move;
                // Found a loop move; exit the loop.
                break;
            }
        }

        // Return the found move (loop move) associated with the piece, or null if not found.
        return found;
    }

    /**
     * Retrieves a list of moves associated with a given entity (piece).
     *
     * @param piece The entity (piece) for which to find associated moves.
     * @return A list of moves associated with the entity.
     */
    public List<Move> movesFor(Entity piece) {
        // A new list on each call; pieces are matched with equals, and the result is empty if none
        // match.
        List<Move> result = new LinkedList<>();

        // Iterate through the list of moves and find those associated with the given piece.
        for (Move move : moves) {
            if (move.getPiece().equals(piece)) {
                // Add the move associated with the piece to the result list.
                result.add(move);
            }
        }

        // Return the list of moves associated with the given piece.
        return result;
    }

    /**
     * Checks if there are any capture moves among a list of moves.
     *
     * @return `true` if there is at least one capture move, `false` otherwise.
     */
    public boolean hasCaptureMove() {
        boolean hasCaptures = false;

        // Iterate through the list of moves and check if any move has captures.
        for (Move move : moves) {
            // Looks at every piece's moves, not only those of the selected piece.
            if (move.hasCaptures()) {
                // Found a move with captures; set `hasCaptures` to true.
                hasCaptures = true;
                // Exit the loop since we found at least one capture move.
                break;
            }
        }

        // Return whether there is at least one capture move among the list of moves.
        return hasCaptures;
    }

    /**
     * Resets the player state.
     */
    public void reset() {
        // Refresh the associated entities or reset their state.
        refreshEntities();
        // Path is cleared before the selection, and the selected piece is not deselected here.
        clearPath();
        clearSelected();
    }

    /**
     * Sets the selected entity (piece) for the player.
     *
     * @param selected The entity (piece) to be set as the selected one.
     */
    public void setSelected(Entity selected) {
        this.selected = selected;
    }

    /**
     * Gets the current path of the player's move.
     *
     * @return The current path of the player's move.
     */
    public Move getPath() {
        return path;
    }

    /**
     * Attempts to handle a tap on a specific cell and update the path accordingly.
     *
     * @param cell The cell on which the tap occurred.
     * @param isPlayAttempt when `false`, a tap on a point that cannot be added marks the path as incorrect.
     * @return `true` if the tap was processed successfully, `false` otherwise.
     */
    public boolean handleTap(Cell cell, boolean isPlayAttempt) {
        boolean processed = false;

        // Ignored when no piece has been selected, since a path only exists after startPath, or
        // when the cell is not playable.
        if (path != null && cell.isPlayable()) {
            // A tap on the square where the path already ends returns false and changes nothing.
            Point point = cell.getPosition();

            // Check if the path does not end at the specified point.
            if (!path.endsAt(point)) {
                // Check if the point is playable based on the path's state.
                if (isPlayable(point)) {
                    // The occupant is recorded as captured before the step is added, so both
                    // describe the same square.
                    if (cell.isOccupied()) {
                        // If the cell is occupied, retrieve the occupying entity and add it to the path's captured entities.
                        Entity captured = cell.getOccupant();
                        path.addCaptured(captured);
                    }

                    // Add the current point as a step in the path.
                    path.addStep(point);
                }
                else if (!isPlayAttempt) {
                    // The point cannot be added to the path; mark the path as incorrect.
                    path.setStatus(Move.MoveStatus.INCORRECT);
                }

                // Set 'processed' to true to indicate that this cell was processed.
                processed = true;
            }
        }

        // True for any tap on a new point, even one that was rejected or marked INCORRECT.
        return processed;
    }

    /**
     * Checks if a specific point is playable based on the current path.
     *
     * @param point The point to check for playability.
     * @return `true` if the point is playable, `false` otherwise.
     */
    private boolean isPlayable(Point point) {
        // Return true if the path does not pass through the specified point or if it starts at the specified point.
        return !path.passesThrough(point) || path.startsAt(point);
    }

    /**
     * Sets the current move path of the player.
     *
     * @param path The path of the player's move.
     */
    public void setPath(Move path) {
        this.path = path;
    }

    /**
     * Starts a path for the player based on the selected entity (piece).
     *
     * @param selected The entity (piece) that is selected.
     */
    public void startPath(Entity selected) {
        // Each selection starts a new path and discards any steps already made.
        this.path = new Move(selected);
    }

    /**
     * Clears the player's move path.
     */
    public void clearPath() {
        path = null;
    }

    /**
     * Sets the strategy to be used by the player.
     *
     * @param strategy The strategy to be set for the player.
     */
    public void setStrategy(ActionHandler strategy) {
        this.strategy = strategy;
    }

    /**
     * Checks if the player has enabled actions which he can perform.
     *
     * @return `true` if actions are enabled for the player, `false` otherwise.
     */
    public boolean isEnabled() {
        return strategy.isEnabled();
    }

    /**
     * Asks the strategy whether the path may be confirmed; a piece tapped twice first gets its
     * loop move as path.
     *
     * @return `true` if the path may be confirmed, `false` otherwise.
     */
    public boolean tryContinue() {
        return strategy.tryContinue();
    }

    /**
     * Checks if the player is controlled by the computer (true for computer players, false for human players).
     *
     * @return Returns true if the player is controlled by the computer, otherwise it returns false.
     */
    public boolean isComputer() {
        // ComputerPlayer overrides this to return true.
        return false;
    }

    /**
     * Checks if the player is controlled by a human.
     *
     * @return `true` if the player is controlled by a human, `false` if controlled by the computer.
     */
    public boolean isHuman() {
        return !isComputer();
    }

    /**
     * Converts the Side as a String to a Side enum.
     *
     * @param name The name of the Side (White or Black).
     * @return The corresponding Side enum value.
     */
    private static Side sideFromName(String name) {
        Side side;

        // Use a switch statement to determine the side based on a string identifier.
        switch (name) {
            case "white": {
                // If the identifier is "white," the side is set to WHITE.
                side = Side.WHITE;
                break;
            }
            case "black": {
                // If the identifier is "black," the side is set to BLACK.
                side = Side.BLACK;
                break;
            }
            case "random": {
                // If the identifier is "random," generate a random side (WHITE or BLACK).
                int random = new Random().nextInt(2);
                // nextInt(2) returns 0 or 1, so each side comes up with equal chance.
                side = random == 0 ? Side.WHITE : Side.BLACK;
                break;
            }
            // Matching is case-sensitive, so a name such as "White" also ends up here as WHITE.
            default:
                // For any other identifier, default to the WHITE side.
                side = Side.WHITE;
                break;
        }

        // Return the determined side.
        return side;
    }

    /**
     * Gets the opposite side of the player.
     *
     * @return The opposite side of the player (White or Black).
     */
    public Side opposite() {
        // Return the opposite side of the player's current side.
        return Side.WHITE.equals(side) ? Side.BLACK : Side.WHITE;
    }

}
