package com.obtenix.checkers.logic;

import android.graphics.Point;

import com.obtenix.checkers.Game;
import com.obtenix.checkers.ai.ComputerPlayer;
import com.obtenix.checkers.ai.Player;
import com.obtenix.checkers.board.BoardGrid;
import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.moves.Capture;
import com.obtenix.checkers.moves.Probe;
import com.obtenix.checkers.rules.RulesVariant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Finds a piece's moves by running the search states of the moves package, and picks the
 * computer's move by a look-ahead to the player's depth.
 */
public class MoveGenerator {

    /**
     * The search states are singletons shared by every generator, so one search runs at a time.
     */
    private static final Object LOCK = new Object();
    /**
     * Material weights: a king counts as three men.
     */
    private static final int MAN = 100;
    private static final int KING = 300;
    private static final int WIN = 100000;

    private final RulesVariant rules;
    private final BoardGrid board;
    private final Random random = new Random();
    /**
     * Non-null only while findMoves runs; the search states add to it through addMove.
     */
    private List<Move> moves;

    public MoveGenerator(RulesVariant rules, BoardGrid board) {
        this.rules = rules;
        this.board = board;
    }

    public BoardGrid getBoard() {
        return board;
    }

    public RulesVariant getRules() {
        return rules;
    }

    public Move.Direction[] getDirections(Entity entity, Move.Direction enter) {
        return rules.getDirections(entity, enter);
    }

    /**
     * A new point one square from the given one.
     */
    public Point stepPoint(Point point, Move.Direction direction) {
        // No bounds check: the result may lie off the board.
        Point next = new Point(point);
        switch (direction) {
            case UP_LEFT: next.offset(-1, -1); break;
            case UP_RIGHT: next.offset(1, -1); break;
            case DOWN_LEFT: next.offset(-1, 1); break;
            case DOWN_RIGHT: next.offset(1, 1); break;
            case UP: next.offset(0, -1); break;
            case DOWN: next.offset(0, 1); break;
            case LEFT: next.offset(-1, 0); break;
            case RIGHT: next.offset(1, 0); break;
        }
        return next;
    }

    /**
     * Every move of the piece. The piece is lifted from its square meanwhile, so a capture may pass
     * or end on it. A capture that another one continues is dropped: a capture goes on while it can.
     */
    public List<Move> findMoves(Entity entity) {
        synchronized (LOCK) {
            moves = new LinkedList<>();
            Point position = entity.getPosition();
            board.clearCell(position);
            try {
                for (Move.Direction direction : rules.getPieceDirections(entity)) {
                    Probe.getInstance().start(this, entity, new Move(entity), stepPoint(position, direction), direction);
                }
                for (Move.Direction direction : rules.getBackwardCaptureDirections(entity)) {
                    Capture.getInstance().start(this, entity, new Move(entity), position, direction);
                }
            } finally {
                // Back on its square even when a search state throws.
                board.placeEntity(entity);
            }
            List<Move> found = moves;
            // Cleared before filtering, so addMove outside a search has no list to add to.
            moves = null;
            Iterator<Move> iterator = found.iterator();
            while (iterator.hasNext()) {
                // Jumps A B C are dropped when A B C D E captures more, since a capture must go
                // on.
                if (isContinued(iterator.next(), found)) {
                    iterator.remove();
                }
            }
            return found;
        }
    }

    private boolean isContinued(Move move, List<Move> found) {
        for (Move other : found) {
            if (other.getCaptureCount() > move.getCaptureCount()
                    && other.getJumps().size() > move.getJumps().size()
                    && other.getJumps().subList(0, move.getJumps().size()).equals(move.getJumps())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records a found move: it is legal, and crowned when a man ends on its last row.
     */
    public void addMove(Move move) {
        move.setStatus(Move.MoveStatus.CORRECT);
        move.setLanding(rules.getLandingPoint(move, board));
        moves.add(move);
    }

    /**
     * The player's best move by material after a look-ahead of depth + 1 plies (alpha-beta), one
     * of the equally good ones at random; null when it has none or the thread is interrupted
     * first. The game's board is changed during the search and put back.
     */
    public Move pickBestMove(ComputerPlayer player, Game game) {
        int depth = player.getDepth(rules);
        Player opponent = game.getOpponent(player.getSide());
        List<Move> best = new ArrayList<>();
        // Starts below every loss score, so the first move searched always becomes best.
        int bestScore = -WIN * 2;
        for (Move move : game.getAllMoves(player)) {
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            game.playMove(move);
            // The opponent's beta of 1 - bestScore lets our moves that tie the best still get
            // exact scores: with bestScore 200 it cuts only at scores of 199 or less for us.
            int score = -search(game, opponent, depth, -WIN * 2, 1 - bestScore);
            game.takeBackMove(move);
            // After the clear, the next check adds this move as the first of the new best.
            if (score > bestScore) {
                best.clear();
                bestScore = score;
            }
            if (score == bestScore) {
                best.add(move);
            }
        }
        return best.isEmpty() ? null : best.get(random.nextInt(best.size()));
    }

    private int search(Game game, Player player, int depth, int alpha, int beta) {
        if (depth == 0) {
            // Material from the side to move's view; captures still open at this depth are not
            // followed.
            return material(player) - material(game.getOpponent(player.getSide()));
        }
        List<Move> options = game.getAllMoves(player);
        if (options.isEmpty()) {
            // No moves is a loss; more depth left means an earlier loss, which scores lower, so
            // the winner prefers the shorter win.
            return -WIN - depth;
        }
        for (Move move : options) {
            if (Thread.currentThread().isInterrupted()) {
                // An interrupted search returns the best score found so far, from an unfinished
                // look.
                break;
            }
            game.playMove(move);
            int score = -search(game, game.getOpponent(player.getSide()), depth - 1, -beta, -alpha);
            game.takeBackMove(move);
            // Beta cut-off: the opponent already has a better line elsewhere and skips this one.
            if (score >= beta) {
                return score;
            }
            alpha = Math.max(alpha, score);
        }
        return alpha;
    }

    private int material(Player player) {
        int sum = 0;
        for (Entity entity : player.getEntities()) {
            sum += entity.isKing() ? KING : MAN;
        }
        return sum;
    }
}
