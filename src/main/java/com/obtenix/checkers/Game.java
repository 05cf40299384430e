/*
 * Runs one checkers game over a board grid, two players, a move generator and a move history, and
 * drives turns by giving each player a strategy action: finish-turn, blocked, pause or
 * continue-capture. Touch input goes from onCellPressed or onCellDragged into the current player's
 * path. validatePath grades that path as CORRECT, PARTIAL or INCORRECT, and confirmMove posts it
 * as a MoveChosen event. While registered on the default EventBus, the game records or rejects the
 * chosen move. A later MoveAnimated event calls finishTurn, which removes captures, promotes,
 * refreshes the opponent's moves and then ends the game, offers a draw or hands over the turn. The
 * current player is never stored; it is worked out from which player is enabled.
 */
package com.obtenix.checkers;

import android.animation.ValueAnimator;
import android.graphics.Point;

import com.obtenix.checkers.board.BoardGrid;
import com.obtenix.checkers.board.Cell;
import com.obtenix.checkers.config.ThemeConstants;
import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.entities.EntityFactory;
import com.obtenix.checkers.entities.King;
import com.obtenix.checkers.entities.Man;
import com.obtenix.checkers.events.DrawOffer;
import com.obtenix.checkers.events.GameStateChanged;
import com.obtenix.checkers.events.MoveAnimated;
import com.obtenix.checkers.events.MoveChosen;
import com.obtenix.checkers.events.PathCorrect;
import com.obtenix.checkers.events.PieceCaptured;
import com.obtenix.checkers.events.PieceSelected;
import com.obtenix.checkers.events.TurnChanged;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.logic.MoveGenerator;
import com.obtenix.checkers.ai.ComputerPlayer;
import com.obtenix.checkers.ai.Player;
import com.obtenix.checkers.ai.PlayerFactory;
import com.obtenix.checkers.play.action.BlockedAction;
import com.obtenix.checkers.play.action.ContinueCaptureAction;
import com.obtenix.checkers.play.action.FinishTurnAction;
import com.obtenix.checkers.play.action.PauseAction;
import com.obtenix.checkers.rules.RulesVariant;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class Game {

    /**
     * Shared game reference. The field is volatile and both accessors are synchronized, so any
     * thread reads the game most recently set.
     */
    private static volatile Game instance;

    private final Player whitePlayer;
    private final Player blackPlayer;

    private final RulesVariant rules;
    /**
     * Built over this game's own board, so the moves it finds refer to this board's cells. The
     * RulesVariant-only constructor leaves it unset, so findMoves and getHint need one of the
     * other constructors.
     */
    private volatile MoveGenerator moveFinder;
    private final BoardGrid board;

    /**
     * Moves in the order they were recorded; undoLastMove takes them from the end. The copy
     * constructor shares this same list object.
     */
    private LinkedList<Move> history;
    /**
     * Only declineDraw sets this, and nothing in this class clears it, so once a draw is declined
     * no further offers are made.
     */
    private volatile boolean drawDeclined = false;
    // 0: not started, 1: in play, 2: paused, 3/4: game over
    private volatile int state;

    /**
     * Number of consecutive king moves without captures; see updateKingMoveStreak.
     */
    private volatile int kingMoveStreak;

    /**
     * The side the rules let start gets FinishTurnAction and the other side gets BlockedAction.
     * The game then starts in state 1 with a zero streak, sets out the pieces and computes the
     * starting player's moves.
     */
    private Game(Builder builder) {
        this.whitePlayer = builder.getWhitePlayer();
        this.blackPlayer = builder.getBlackPlayer();
        this.rules = builder.getRules();
        if (rules.isWhiteStarts()) {
            this.whitePlayer.setStrategy(new FinishTurnAction(whitePlayer));
            this.blackPlayer.setStrategy(new BlockedAction(blackPlayer));
        } else {
            this.whitePlayer.setStrategy(new BlockedAction(whitePlayer));
            this.blackPlayer.setStrategy(new FinishTurnAction(blackPlayer));
        }
        this.board = new BoardGrid(rules);
        this.moveFinder = new MoveGenerator(rules, board);
        this.history = new LinkedList<>();
        this.state = 1;
        resetStreak();
        setupPieces();
        // getAllMoves stores the filtered list on the player, so getMoves and hasMoves already
        // answer for the first turn.
        getAllMoves(getCurrentPlayer());
    }

    /**
     * Builds a copy for look-ahead: board, move generator and players are new, but the history
     * list is the same object as the source's, so moves recorded or undone on the copy change the
     * source's history too. State, streak and the drawDeclined flag keep their field defaults.
     */
    public Game(Game source) {
        BoardGrid src = source.getBoard();
        this.rules = source.rules;
        this.board = new BoardGrid(rules);
        this.moveFinder = new MoveGenerator(rules, board);
        this.whitePlayer = PlayerFactory.clonePlayer(source.getWhitePlayer());
        this.blackPlayer = PlayerFactory.clonePlayer(source.getBlackPlayer());
        this.history = source.getHistory();
        // Each occupied square gets a copy of its entity through placeEntity, which also adds that
        // copy to the cloned owner's entity list.
        for (int i = 0; i < board.getSize(); i++) {
            for (int j = 0; j < board.getSize(); j++) {
                Entity entity = src.entityAt(i, j);
                if (entity != null) {
                    placeEntity(board.cellAt(i, j), EntityFactory.copy(entity, board.getSize()));
                }
            }
        }
    }

    /**
     * Bare game in state 0: the players have empty names, and no strategies, move generator or
     * pieces are set up.
     */
    public Game(RulesVariant variant) {
        this.whitePlayer = new Player(Player.Side.WHITE, "");
        this.blackPlayer = new Player(Player.Side.BLACK, "");
        this.rules = variant;
        this.board = new BoardGrid(rules);
        this.history = new LinkedList<>();
        this.state = 0;
    }

    public synchronized static Game getInstance() {
        return instance;
    }

    public synchronized static void setInstance(Game game) {
        instance = game;
    }

    /**
     * Nothing happens unless the state is 1. The game registers on the bus before the player
     * resumes, so events posted by the resumed move reach it.
     */
    public void resumeMove(ValueAnimator animation) {
        if (!isNotStarted() && !isWaiting()) {
            register();
            this.getCurrentPlayer().resumeMove(animation, this);
        }
    }

    /**
     * The game unregisters before the player pauses, so events posted while paused are not handled
     * here.
     */
    public void pauseMove(ValueAnimator animation) {
        if (!isNotStarted() && !isWaiting()) {
            unregister();
            this.getCurrentPlayer().pauseMove(animation);
        }
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Undo is allowed only after the current player has finished. Against a computer opponent two
     * history entries are taken back, for example the computer's reply and the move before it.
     * Against a human, one entry is taken back and the turn passes with nextTurn. Either way,
     * moves are then recomputed for whoever is current.
     */
    public boolean undo() {
        Player player = getCurrentPlayer();
        if (!player.isFinished()) {
            return false;
        }
        boolean result = undoLastMove();
        if (!result) {
            return false;
        }
        Player opponent = getOpponent(player.getSide());
        if (opponent.isComputer()) {
            // The return value is ignored, so when history held only one entry this call does
            // nothing.
            undoLastMove();
        } else {
            nextTurn(player);
        }
        getAllMoves(getCurrentPlayer());
        return true;
    }

    /**
     * Returns false on an empty history and leaves the board untouched.
     */
    boolean undoLastMove() {
        if (history.isEmpty()) {
            return false;
        }
        takeBackMove(history.removeLast());
        return true;
    }

    public boolean isDebugMode() {
        return ThemeConstants.debugMode;
    }

    /**
     * The side stored in player fills the high-y rows, and the other side fills rows 0 to rows-1.
     * Player is white if white is human, otherwise black, even if neither side is human. Only
     * playable cells get pieces. With size 8 and 3 rows, the other side takes y 0 to 2 and player
     * y 5 to 7. Turkish rules skip the outermost row on each side, giving y 1 to 2 and y 5 to 6.
     */
    private void setupPieces() {
        int size = board.getSize();
        int rows = rules.getPieceRows();
        Player player = (whitePlayer.isHuman()) ? whitePlayer : blackPlayer;
        Player.Side side = player.getSide();
        Player.Side opponent = player.opposite();
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < rows; y++) {
                if (y == 0 && rules.isTurkish()) {
                    continue;
                }
                Cell cell = board.cellAt(x, y);
                if (!cell.isPlayable()) {
                    continue;
                }
                placeEntity(cell, EntityFactory.create(opponent, cell.getPosition(), size, true));
            }
            for (int y = size - rows; y < size; y++) {
                if (y == size - 1 && rules.isTurkish()) {
                    continue;
                }
                Cell cell = board.cellAt(x, y);
                if (!cell.isPlayable()) {
                    continue;
                }
                placeEntity(cell, EntityFactory.create(side, cell.getPosition(), size, false));
            }
        }
    }

    /**
     * Null is ignored. The entity goes back into its owner's list and onto the board at its own
     * position; takeBackMove uses this to restore captured pieces.
     */
    void addEntity(Entity entity) {
        if (entity == null) {
            return;
        }
        getPlayer(entity.getSide()).addEntity(entity);
        board.placeEntity(entity);
    }

    /**
     * Null is ignored. The entity leaves its owner's list and its current square is cleared.
     */
    public synchronized void removeEntity(Entity entity) {
        if (entity == null) {
            return;
        }
        getPlayer(entity.getSide()).removeEntity(entity);
        board.clearCell(entity.getPosition());
    }

    void removeEntities(List<Entity> entities) {
        for (Entity entity : entities) {
            removeEntity(entity);
        }
    }

    /**
     * An occupant already on the cell is removed first, from the board and from its owner's list,
     * so placing a piece replaces whatever was there. promote relies on this to swap a man for a
     * king.
     */
    public void placeEntity(Cell cell, Entity entity) {
        if (cell.isOccupied()) {
            removeEntity(cell.getOccupant());
        }
        getPlayer(entity.getSide()).addEntity(entity);
        entity.setPosition(cell.getPosition());
        cell.setOccupant(entity);
    }

    public Player getPlayer(Player.Side side) {
        if (Player.Side.WHITE.equals(side)) {
            return whitePlayer;
        }
        return blackPlayer;
    }

    public void placeEntityAs(Cell cell, Man man) {
        placeEntity(cell, man);
    }

    /**
     * The king built from the man goes onto the man's own square, and placeEntity drops the man
     * from the board and from its owner.
     */
    public void promote(Entity man) {
        King king = EntityFactory.promote(man);
        placeEntity(board.cellAt(man.getPosition()), king);
    }

    /**
     * Removes whatever stands on the end square, the promoted piece after a landing, and puts the
     * move's original piece back on the start square.
     */
    public void demote(Move move) {
        Point start = move.getStart();
        removeEntity(board.entityAt(move.getEnd()));
        placeEntity(board.cellAt(start.x, start.y), move.getPiece());

    }

    /**
     * Applies a move straight to the board: move, captures, promotion, then a reset of both
     * players. History and the king-move streak are not touched.
     */
    public void playMove(Move move) {
        board.moveEntity(move.getPiece(), move.getStart(), move.getEnd());
        for (Entity entity : move.getCaptured()) {
            removeEntity(entity);
        }
        promoteOnLanding(move);
        whitePlayer.reset();
        blackPlayer.reset();
    }

    /**
     * Reverses a move in this order: captured pieces come back, a promotion is undone, the piece
     * moves back, then both players are reset and highlights are redrawn.
     */
    public void takeBackMove(Move move) {
        for (Entity entity : move.getCaptured()) {
            addEntity(entity);
        }
        if (move.hasLanding()) {
            demote(move);
        }
        board.moveEntity(move.getPiece(), move.getEnd(), move.getStart());
        whitePlayer.reset();
        blackPlayer.reset();
        updateHighlights();
    }

    /**
     * The best move is chosen on behalf of the computer player; getHintSource returns null when
     * neither side is a computer.
     */
    public Move getHint() {
        return moveFinder.pickBestMove(getHintSource(), this);
    }

    public ComputerPlayer getHintSource() {
        return whitePlayer.isComputer() ? (ComputerPlayer) whitePlayer
                : blackPlayer.isComputer() ? (ComputerPlayer) blackPlayer : null;
    }

    /**
     * Appends to history, updates the streak and moves the piece. The piece stays selected and the
     * player is put on PauseAction; captures and promotion wait for finishTurn.
     */
    void recordMove(Player player, Move move) {
        history.add(move);
        updateKingMoveStreak(move);
        board.moveEntity(move.getPiece(), move.getStart(), move.getEnd());
        player.setSelected(move.getPiece());
        player.setStrategy(new PauseAction(player));
    }

    /**
     * Swaps the actions so the opponent may finish a turn and the player is blocked, then redraws
     * and posts TurnChanged.
     */
    void nextTurn(Player player) {
        Player opponent = getOpponent(player.getSide());
        opponent.setStrategy(new FinishTurnAction(opponent));
        player.setStrategy(new BlockedAction(player));
        updateHighlights();
        EventBus.getDefault().post(new TurnChanged());
    }

    /**
     * A null move skips captures and promotion. The opponent's moves are refreshed before the
     * checks. A blocked opponent is tested before a due draw, so ending the game takes precedence
     * over offering a draw.
     */
    public void finishTurn(Player player, Move move) {
        if (move != null) {
            removeEntities(move.getCaptured());
            if (move.hasLanding()) {
                promote(move.getPiece());
            }
        }
        player.reset();
        getAllMoves(getOpponent(player.getSide()));
        // True when the opponent has no move left, which ends the game.
        if (isPlayerBlocked(player)) {
            // game over: 3 when the human made the last move, otherwise 4
            setState(player.isHuman() ? 3 : 4);
        } else if (isDrawDue()) {
            // Only posts the offer; the turn is not handed over here, and declineDraw does that if
            // the offer is refused.
            offerDraw();
        } else {
            nextTurn(player);
        }
    }

    /**
     * True for every state except 1, so not started, paused and both game-over states all count as
     * waiting.
     */
    public boolean isWaiting() {
        return state != 1;
    }

    public boolean isNotStarted() {
        return state == 0;
    }

    /**
     * Always false after declineDraw(); otherwise decided by the rules from kingMoveStreak.
     */
    public boolean isDrawDue() {
        return !drawDeclined && rules.isDrawStreak(kingMoveStreak);
    }

    public void offerDraw() {
        EventBus.getDefault().post(new DrawOffer());
    }

    public void declineDraw() {
        // The flag is set before the hand-over so that isDrawDue is already false when later turns
        // finish.
        drawDeclined = true;
        nextTurn(getCurrentPlayer());
    }

    public void pause() {
        setState(2);
    }

    /**
     * Used for pausing and for game over: the new state is posted, then both players are blocked.
     */
    void setState(int state) {
        this.state = state;
        EventBus.getDefault().post(new GameStateChanged(state));
        whitePlayer.setStrategy(new BlockedAction(whitePlayer));
        blackPlayer.setStrategy(new BlockedAction(blackPlayer));
    }

    /**
     * Clears the cells and repaints from scratch. Later writes to a cell replace earlier ones, so
     * the path highlight overrides debug marks and the selected piece's own square is written
     * last. Debug marks appear only for a human who can move: 3 for each piece with moves, and the
     * selected piece's routes.
     */
    private void updateHighlights() {
        board.resetCells();
        Player player = getCurrentPlayer();
        Entity selectedEntity = player.getSelected();
        boolean hasSelection = selectedEntity != null;
        if (player.isHuman() && isDebugMode() && player.canMove()) {
            for (Entity entity : player.getEntities()) {
                if (!hasMoves(entity)) {
                    continue;
                }
                board.setCellState(entity.getPosition(), 3);
            }
            if (hasSelection) {
                List<Move> moves = getMoves(selectedEntity);
                // The list is walked in reverse, so on a square shared by several moves the move
                // that comes earliest in the original list writes last and decides its state.
                Collections.reverse(moves);
                for (Move move : moves) {
                    Point last = move.getEnd();
                    for (Point step : move.getJumps()) {
                        // 4 marks the move's final square and 5 any square passed on the way.
                        int state = last.equals(step) ? 4 : 5;
                        board.setCellState(step, state);
                    }
                    if (move.hasLanding()) {
                        board.setCellCrown(move.getLanding(), selectedEntity.getCrown());
                    }
                }
            }
        }
        Move path = player.getPath();
        if (path != null) {
            switch (path.getStatus()) {
                case CORRECT:
                    highlightMove(path, 4);
                    break;
                case PARTIAL:
                    highlightMove(path, 5);
                    break;
                case INCORRECT:
                    highlightMove(path, 6);
                    break;
                default:
                    break;
            }
        }
        if (hasSelection) {
            Point location = selectedEntity.getPosition();
            // The selected square shows 4 when the piece has stored moves, otherwise 6.
            int state = hasMoves(selectedEntity) ? 4 : 6;
            board.setCellState(location, state);
        }
    }

    private void highlightMove(Move move, int state) {
        for (Point point : move.getJumps()) {
            board.setCellState(point, state);
        }
        if (move.hasLanding()) {
            board.setCellCrown(move.getLanding(), move.getPiece().getCrown());
        }
    }

    public BoardGrid getBoard() {
        return board;
    }

    public Player getWhitePlayer() {
        return whitePlayer;
    }

    public Player getBlackPlayer() {
        return blackPlayer;
    }

    /**
     * Uses each entity's unfiltered moves from findMoves rather than rules.filterMoves, and stores
     * nothing on the player.
     */
    public boolean hasAnyMove(Player player) {
        for (Entity entity : player.getEntities()) {
            if (!findMoves(entity).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gathers every entity's moves, lets the rules filter them and stores the result on the
     * player. If the thread is interrupted, it returns what it has gathered so far, unfiltered,
     * and leaves the player's stored moves unchanged.
     */
    public List<Move> getAllMoves(Player player) {
        List<Move> moves = new LinkedList<>();
        for (Entity entity : player.getEntities()) {
            if (Thread.currentThread().isInterrupted()) {
                return moves;
            }
            moves.addAll(findMoves(entity));
        }
        moves = rules.filterMoves(moves);
        player.setMoves(moves);
        return moves;
    }

    /**
     * Reads the list last stored by getAllMoves, so it reflects the board as of that call.
     */
    public List<Move> getMoves(Entity entity) {
        return getPlayer(entity.getSide()).movesFor(entity);
    }

    public boolean hasMoves(Entity entity) {
        return getMoves(entity).size() > 0;
    }

    /**
     * Moves are cached on the entity. Only a null cache triggers generation, so a cached empty
     * list is reused as is.
     */
    public List<Move> findMoves(Entity entity) {
        List<Move> moves = entity.getCachedMoves();
        if (moves == null) {
            moves = moveFinder.findMoves(entity);
            entity.setCachedMoves(moves);
        }
        return moves;
    }

    /**
     * An INCORRECT path stays incorrect, and a one-square path is left ungraded. A path that
     * exactly matches a stored route becomes CORRECT and PathCorrect is posted. A man's path
     * becomes PARTIAL when some capture passes through the newest point. A king's path becomes
     * PARTIAL when some move contains all its jumps. Anything else becomes INCORRECT.
     */
    private void validatePath(Point point) {
        Move path = getCurrentPlayer().getPath();
        if (path != null && path.getStatus() != Move.MoveStatus.INCORRECT) {
            Entity piece = path.getPiece();
            // a path of a single square is not judged yet
            if (path.getJumps().size() != 1) {
                List<Move> moves = getMoves(piece);
                if (findMatchingMove(path, moves) != null) {
                    path.setStatus(Move.MoveStatus.CORRECT);
                    EventBus.getDefault().post(new PathCorrect(piece.getSide()));
                } else if (piece.isMan() && containsCaptureThrough(moves, point)) {
                    path.setStatus(Move.MoveStatus.PARTIAL);
                } else if (piece.isKing() && containsMove(moves, path)) {
                    path.setStatus(Move.MoveStatus.PARTIAL);
                } else {
                    path.setStatus(Move.MoveStatus.INCORRECT);
                }
            }
        }
    }

    /**
     * Only a press the player handles leads to the path being graded and the highlights redrawn.
     */
    public boolean onCellPressed(Point point) {
        Cell cell = board.cellAt(point.x, point.y);
        boolean handled = getCurrentPlayer().onCellPressed(cell);
        if (handled) {
            validatePath(point);
            updateHighlights();
        }
        return handled;
    }

    public boolean onCellDragged(Point point) {
        Cell cell = board.cellAt(point.x, point.y);
        boolean handled = getCurrentPlayer().onCellDragged(cell);
        if (handled) {
            validatePath(point);
            updateHighlights();
        }
        return handled;
    }

    /**
     * Only players whose tryContinue is true can confirm. A CORRECT path is replaced by the
     * matching generated move before it is sent on.
     */
    public boolean confirmMove() {
        Player player = getCurrentPlayer();
        if (!player.tryContinue()) {
            return false;
        }
        Move path = player.getPath();
        if (path == null) {
            return false;
        }
        switch (path.getStatus()) {
            case CORRECT:
                // If no stored move matches, nothing is posted, yet the method still returns true.
                Move match = findMatchingMove(path, getMoves(path.getPiece()));
                if (match != null) {
                    player.setPath(match);
                    EventBus.getDefault().post(new MoveChosen(match));
                }
                break;
            case PARTIAL:
            case INCORRECT:
                // Posted as is: the MoveChosen handler rejects INCORRECT paths and does nothing
                // with PARTIAL ones.
                EventBus.getDefault().post(new MoveChosen(path));
                break;
            default:
                break;
        }
        updateHighlights();
        return true;
    }

    /**
     * Restarts the player's path from the same piece, so the input starts over.
     */
    private void rejectMove(Move move) {
        getCurrentPlayer().startPath(move.getPiece());
    }

    boolean promoteOnLanding(Move move) {
        if (move.hasLanding()) {
            promote(move.getPiece());
            return true;
        }
        return false;
    }

    /**
     * A king move without a capture adds one, and any other move resets the count. For example,
     * king, king, then a man's capture gives 1, 2, then 0.
     */
    void updateKingMoveStreak(Move move) {
        if (move.getPiece().isKing() && !move.hasCaptures()) {
            incrementStreak();
        } else {
            resetStreak();
        }
    }

    private void incrementStreak() {
        kingMoveStreak++;
    }

    private void resetStreak() {
        kingMoveStreak = 0;
    }

    /**
     * Handled only while registered. CORRECT moves are recorded for the piece's owner, INCORRECT
     * and UNKNOWN ones are rejected, and PARTIAL ones are ignored.
     */
    public void onEvent(MoveChosen event) {
        Move move = event.getMove();
        Entity piece = move.getPiece();
        switch (move.getStatus()) {
            case CORRECT:
                recordMove(getPlayer(piece.getSide()), move);
                break;
            case INCORRECT:
            case UNKNOWN:
                rejectMove(move);
                break;
            default:
                break;
        }
    }

    /**
     * The current player switches to ContinueCaptureAction.
     */
    public void onEvent(PieceSelected event) {
        Player player = getCurrentPlayer();
        player.setStrategy(new ContinueCaptureAction(player));

    }

    /**
     * The turn being finished is that of the side named in the event, not whoever is current.
     */
    public void onEvent(MoveAnimated event) {
        finishTurn(getPlayer(event.getSide()), event.getMove());
    }

    public void onEvent(PieceCaptured event) {
        removeEntity(event.getEntity());
    }

    /**
     * True when the side opposing playerFrom has no move, judged by hasAnyMove on unfiltered
     * moves.
     */
    public boolean isPlayerBlocked(Player playerFrom) {
        Player opponent = getOpponent(playerFrom.getSide());
        return !hasAnyMove(opponent);
    }

    /**
     * Returns the first move on the same route, or null when none matches.
     */
    Move findMatchingMove(Move match, List<Move> moves) {
        for (Move move : moves) {
            if (move.isSameRoute(match)) {
                return move;
            }
        }
        return null;
    }

    /**
     * True when some capture among the moves passes through the given point.
     */
    boolean containsCaptureThrough(List<Move> moves, Point point) {
        for (Move move : moves) {
            if (move.hasCaptures() && move.passesThroughMiddle(point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when some candidate contains all the jumps of the given move.
     */
    boolean containsMove(List<Move> moves, Move move) {
        for (Move candidate : moves) {
            if (candidate.containsAllJumps(move)) {
                return true;
            }
        }
        return false;
    }

    public Player getOpponent(Player.Side side) {
        if (Player.Side.WHITE.equals(side)) {
            return blackPlayer;
        }
        return whitePlayer;
    }

    public synchronized Player getCurrentPlayer() {
        // The current player is derived, not stored: white while white is enabled,
        // otherwise black, so black is returned whenever neither side has moves.
        return whitePlayer.isEnabled() ? whitePlayer : blackPlayer;
    }

    /**
     * Expects an entity on the start square with moves already cached. The first cached move equal
     * to the given one becomes the current player's path and is returned; null means no match.
     */
    public Move selectMove(Move move) {
        List<Move> moves = board.entityAt(move.getStart()).getCachedMoves();
        for (Move pending : moves) {
            if (pending.equals(move)) {
                getCurrentPlayer().setPath(pending);
                return pending;
            }
        }
        return null;
    }

    public RulesVariant getRules() {
        return rules;
    }

    /**
     * Returns the live list, not a copy; this is how the copy constructor comes to share it.
     */
    LinkedList<Move> getHistory() {
        return history;
    }

    public boolean hasHistory() {
        return !history.isEmpty();
    }

    /**
     * No checks are made, so rules and both players must be set before build, because the
     * constructor uses all three straight away.
     */
    public static class Builder {
        private Player whitePlayer;
        private Player blackPlayer;
        private RulesVariant rules;

        public Builder setWhitePlayer(Player player) {
            this.whitePlayer = player;
            return this;
        }

        public Builder setBlackPlayer(Player player) {
            this.blackPlayer = player;
            return this;
        }

        public Builder setRules(RulesVariant rules) {
            this.rules = rules;
            return this;
        }

        public Player getWhitePlayer() {
            return whitePlayer;
        }

        public Player getBlackPlayer() {
            return blackPlayer;
        }

        public RulesVariant getRules() {
            return rules;
        }

        public Game build() {
            return new Game(this);
        }
    }
}
