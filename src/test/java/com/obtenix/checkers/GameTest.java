package com.obtenix.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.obtenix.checkers.ai.Player;
import com.obtenix.checkers.ai.Player.Side;
import com.obtenix.checkers.ai.PlayerFactory;
import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.entities.EntityFactory;
import com.obtenix.checkers.events.GameStateChanged;
import com.obtenix.checkers.events.MoveAnimated;
import com.obtenix.checkers.events.MoveChosen;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.rules.RulesPresets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A game joined as the app joins it: Game.Builder, players from PlayerFactory, rules presets, and
 * the bus events of the board view and the search task. White sits at the bottom and moves up,
 * unless the human plays black.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Values of the GameStateChanged events the test receives on the default bus, in order.
     */
    private Game game;
    private final List<Object> events = new ArrayList<>();

    public void onEvent(GameStateChanged event) {
        events.add(event.getValue());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // game is null unless the test called start, directly or through humans. Every test must
        // start a game.
        game.unregister();
    }

    private void start(String preset, Player white, Player black) {
        // The previous game stops listening, so only one game takes the MoveChosen and
        // MoveAnimated posts.
        if (game != null) {
            game.unregister();
        }
        game = new Game.Builder().setWhitePlayer(white).setBlackPlayer(black)
                .setRules(RulesPresets.presetByName(preset)).build();
        game.register();
    }

    private void humans(String preset) {
        start(preset, new Player(Side.WHITE, "w"), new Player(Side.BLACK, "b"));
    }

    private Player computer(String level, Side side) {
        return PlayerFactory.createPlayerFromContext(RuntimeEnvironment.getApplication(), level, side);
    }

    /** Rows from the top: w/b a man, W/B a king, anything else empty; the mover's moves are found. */
    private void setBoard(String... rows) {
        for (Side side : Side.values()) {
            // The entity list is copied because removeEntity changes the player's list while it is
            // walked.
            for (Entity entity : new ArrayList<>(game.getPlayer(side).getEntities())) {
                game.removeEntity(entity);
            }
        }
        // The side at the top gets true as the last argument of EntityFactory.create. That side is
        // black while white is human.
        Side top = game.getWhitePlayer().isHuman() ? Side.BLACK : Side.WHITE;
        for (int y = 0; y < rows.length; y++) {
            // Columns are bounded by rows.length, so the board is square. A row shorter than the
            // row count throws StringIndexOutOfBoundsException.
            for (int x = 0; x < rows.length; x++) {
                char c = rows[y].charAt(x);
                Side side = c == 'w' || c == 'W' ? Side.WHITE : c == 'b' || c == 'B' ? Side.BLACK : null;
                if (side != null) {
                    Entity entity = EntityFactory.create(side, new Point(x, y), rows.length, side == top);
                    game.placeEntity(game.getBoard().cellAt(x, y), Character.isUpperCase(c) ? EntityFactory.promote(entity) : entity);
                }
            }
        }
        moves();
    }

    private List<Move> moves() {
        return game.getAllMoves(game.getCurrentPlayer());
    }

    private Move find(int x0, int y0, int x1, int y1) {
        for (Move move : moves()) {
            if (move.startsAt(new Point(x0, y0)) && move.endsAt(new Point(x1, y1))) {
                return move;
            }
        }
        return null;
    }

    /** The move is chosen, then its animation ends, as the search task and board view post. */
    private void play(Move move) {
        EventBus.getDefault().post(new MoveChosen(move));
        EventBus.getDefault().post(new MoveAnimated(move));
    }

    private Move computerMove() {
        // The hint is searched on a copy, new Game(game), and selectMove then takes it on the game
        // under test.
        return game.selectMove(new Game(game).getHint());
    }

    private String board() {
        StringBuilder s = new StringBuilder();
        for (int y = 0; y < game.getBoard().getSize(); y++) {
            for (int x = 0; x < game.getBoard().getSize(); x++) {
                Entity e = game.getBoard().entityAt(x, y);
                // Kings print as men here. The string only needs to show whether a position
                // changed.
                s.append(e == null ? '.' : e.getSide() == Side.WHITE ? 'w' : 'b');
            }
        }
        return s.toString();
    }

    @Test
    public void openingMovesUnderRussianAndPolishRules() {
        for (String preset : new String[]{"russian", "polish"}) {
            humans(preset);
            List<Move> moves = moves();
            // Seven opening moves on 8x8 under both presets, all from row 5 to row 4, since white
            // moves up.
            assertEquals(7, moves.size());
            for (Move move : moves) {
                assertEquals(Side.WHITE, move.getPiece().getSide());
                assertEquals(5, move.getStart().y);
                assertEquals(4, move.getEnd().y);
                assertFalse(move.hasCaptures());
            }
        }
    }

    @Test
    public void captureIsForced() {
        humans("polish");
        // The black man at (2,4) sits next to white at (1,5). Capture is forced, so the jump to
        // (3,3) is the one move, and white at (5,5) cannot make a quiet move.
        setBoard("........", "........", "........", "........",
                 "..b.....", ".w...w..", "........", "........");
        List<Move> moves = moves();
        assertEquals(1, moves.size());
        assertTrue(moves.get(0).endsAt(new Point(3, 3)));
        assertEquals(1, moves.get(0).getCaptureCount());
    }

    @Test
    public void multipleCaptureIsOneMoveMadeByDragging() {
        humans("russian");
        // The man at (1,7) jumps (2,6) to (3,5), then (4,4) to (5,3). Two captures make one move.
        // Black at (7,1) is out of its reach.
        setBoard("........", ".......b", "........", "........",
                 "....b...", "........", "..b.....", ".w......");
        List<Move> moves = moves();
        assertEquals(1, moves.size());
        assertEquals(2, moves.get(0).getCaptureCount());

        assertTrue(game.onCellPressed(new Point(1, 7)));
        // The drag passes over every square of the path, captured ones included, before
        // confirmMove accepts it.
        for (Point p : new Point[]{new Point(2, 6), new Point(3, 5), new Point(4, 4), new Point(5, 3)}) {
            game.onCellDragged(p);
        }
        assertTrue(game.confirmMove());
        Move path = game.getCurrentPlayer().getPath();
        // Captures are checked only after MoveAnimated, the event the board view posts when the
        // animation ends.
        EventBus.getDefault().post(new MoveAnimated(path));
        assertNull(game.getBoard().entityAt(2, 6));
        assertNull(game.getBoard().entityAt(4, 4));
        assertEquals(Side.WHITE, game.getBoard().entityAt(5, 3).getSide());
        assertEquals(Side.BLACK, game.getCurrentPlayer().getSide());
    }

    @Test
    public void manReachingLastRowBecomesKing() {
        humans("polish");
        setBoard("........", ".w...b..", "........", "........",
                 "........", "........", "........", "........");
        // Row 0 is white's last row, so (1,1) to (0,0) lands with promotion.
        Move move = find(1, 1, 0, 0);
        assertTrue(move.hasLanding());
        play(move);
        assertTrue(game.getBoard().entityAt(0, 0).isKing());
    }

    @Test
    public void flyingKingMovesAndCapturesAlongItsDiagonal() {
        humans("polish");
        setBoard("........", "........", "........", "........",
                 "........", "........", "W.......", "........");
        List<Move> moves = moves();
        // The king at (0,6) has six squares up to (6,0) plus (1,7): 7 moves.
        assertEquals(7, moves.size());
        assertNotNull(find(0, 6, 6, 0));

        setBoard("........", "........", "....b...", "........",
                 "........", "........", "W.......", "........");
        moves = moves();
        // With black at (4,2) on the long diagonal, capture is forced. The landings are (5,1) and
        // (6,0): 2 moves, each taking one piece.
        assertEquals(2, moves.size());
        assertNotNull(find(0, 6, 5, 1));
        assertEquals(1, find(0, 6, 6, 0).getCaptureCount());
    }

    @Test
    public void personsMoveIsAcceptedWhenLegalAndRefusedWhenNot() {
        humans("polish");
        String before = board();
        assertTrue(game.onCellPressed(new Point(1, 5)));
        // (1,5) to (1,3) is not diagonal. It is refused, leaving no history and the board
        // unchanged.
        game.onCellDragged(new Point(1, 3));
        game.confirmMove();
        assertFalse(game.hasHistory());
        assertEquals(before, board());

        assertTrue(game.onCellPressed(new Point(1, 5)));
        game.onCellDragged(new Point(2, 4));
        game.confirmMove();
        assertTrue(game.hasHistory());
        assertNull(game.getBoard().entityAt(1, 5));
        assertEquals(Side.WHITE, game.getBoard().entityAt(2, 4).getSide());
    }

    @Test
    public void eachComputerLevelReturnsALegalMoveForItsSide() {
        for (String level : new String[]{"computer_easy", "computer_medium", "computer_hard", "computer_expert"}) {
            start("polish", computer(level, Side.WHITE), new Player(Side.BLACK, "you"));
            assertTrue(game.getWhitePlayer().getName().startsWith("Computer"));
            Move move = computerMove();
            assertNotNull(level, move);
            assertEquals(Side.WHITE, move.getPiece().getSide());
            // contains relies on Move equality with the moves found for white.
            assertTrue(level, game.getAllMoves(game.getWhitePlayer()).contains(move));
        }
    }

    @Test
    public void expertKeepsAPieceThatAMoveCanKeep() {
        start("polish", computer("computer_expert", Side.WHITE), new Player(Side.BLACK, "you"));
        // White can move so that no white piece stands open to capture. After the expert's reply,
        // black must have no capture at all.
        setBoard("........", ".......w", "........", "...w....",
                 "........", ".b...b..", "........", "........");
        play(computerMove());
        assertEquals(Side.BLACK, game.getCurrentPlayer().getSide());
        for (Move move : moves()) {
            assertFalse(move.hasCaptures());
        }
    }

    @Test
    public void sideWithNoMoveLoses() {
        humans("polish");
        // Black's only man at (0,2) is blocked. (1,3) is taken, and the jump over it lands on
        // (2,4), also taken. Once white plays (7,7) to (6,6), black has no move.
        setBoard("........", "........", "b.......", ".w......",
                 "..w.....", "........", "........", ".......w");
        play(find(7, 7, 6, 6));
        assertTrue(events.contains(3));
        assertTrue(game.isWaiting());
    }
}
