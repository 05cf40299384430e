package com.obtenix.checkers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;

import com.obtenix.checkers.Game;
import com.obtenix.checkers.ai.Player;
import com.obtenix.checkers.ai.Player.Side;
import com.obtenix.checkers.config.ThemeConstants;
import com.obtenix.checkers.entities.Entity;
import com.obtenix.checkers.entities.EntityFactory;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.ui.rating.RateAppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import checkers.online.classic.board.tactics.R;

/**
 * The game screen as a user plays it: from its start, through the dialogs, moves on the board and
 * the computer's replies, to stop and start.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private ActivityController<GameActivity> controller;

    @Before
    public void setUp() {
        // These statics outlive a test in the same JVM. Left set, a rate prompt or the rules
        // dialog could replace the dialog a test expects first.
        Game.setInstance(null);
        ThemeConstants.moveCount = 0;
        ThemeConstants.showRules = false;
        RateAppState.lastShowTime = 0;
    }

    @After
    public void tearDown() {
        // controller must be live here. A test that destroys it calls start again before it ends.
        controller.pause().stop().destroy();
        Game.setInstance(null);
    }

    @Test
    public void newGameAgainstComputerIsPlayedOnTheBoard() throws Exception {
        start();
        AlertDialog dialog = dialog();
        assertEquals("New game", shadowOf(dialog).getTitle().toString());
        assertEquals(5, shadowOf(dialog).getItems().length);
        // Item 1 makes black a computer player. Item 0 gives two players, as the draw test below
        // uses it.
        choose(1);
        Game game = Game.getInstance();
        assertEquals(12, game.getWhitePlayer().getEntities().size());
        assertEquals(12, game.getBlackPlayer().getEntities().size());
        assertTrue(game.getBlackPlayer().isComputer());

        // An illegal square is refused with the invalid sound, and the piece stays.
        Entity piece = movablePiece();
        Point start = piece.getPosition();
        drag(start, illegalSquare(piece));
        // The sound check reads the SoundPool held by the MoveFinderFragment, through its "sound"
        // field.
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.google_play_services_version));
        assertEquals(start, piece.getPosition());
        assertSame(piece, game.getBoard().entityAt(start));

        // A legal move is played, and the computer replies by itself.
        Move move = game.getMoves(piece).get(0);
        Set<Point> black = positions(game.getBlackPlayer());
        drag(start, move.getEnd());
        // The reply comes from a background search, so the main looper is run until it has been
        // played.
        waitForComputer(black);
        assertSame(piece, game.getBoard().entityAt(move.getEnd()));
        assertTrue(game.getCurrentPlayer().isHuman());
    }

    @Test
    public void gameGoesOnAfterStopAndStart() throws Exception {
        start();
        choose(2);
        controller.pause().stop();
        controller.restart().resume();
        Game game = Game.getInstance();
        Entity piece = movablePiece();
        Move move = game.getMoves(piece).get(0);
        Set<Point> black = positions(game.getBlackPlayer());
        drag(piece.getPosition(), move.getEnd());
        waitForComputer(black);
        assertSame(piece, game.getBoard().entityAt(move.getEnd()));

        // Closing the screen for good ends the search thread.
        ExecutorService executor = (ExecutorService) field(MoveFinderFragment.find(controller.get().getSupportFragmentManager()), "executor");
        controller.pause().stop().destroy();
        assertTrue(executor.isShutdown());
        // A live activity again, for tearDown to close.
        start();
    }

    @Test
    public void ruleSetChosenInTheDialogLastsForLaterGames() {
        start();
        choose(0);
        controller.get().findViewById(R.id.rules).performClick();
        idle();
        AlertDialog dialog = dialog();
        assertEquals("Rules", shadowOf(dialog).getTitle().toString());
        // Nine rule sets. Item 8 is the one isTurkish reports, with 16 pieces a side.
        assertEquals(9, shadowOf(dialog).getItems().length);
        choose(8);
        assertEquals("New game", shadowOf(dialog()).getTitle().toString());
        choose(0);
        assertEquals(16, Game.getInstance().getWhitePlayer().getEntities().size());
        assertTrue(Game.getInstance().getRules().isTurkish());

        // After a recreate, and after a new start of the app, the next game is Turkish too.
        controller.recreate();
        controller.get().findViewById(R.id.new_game).performClick();
        choose(0);
        assertEquals(16, Game.getInstance().getWhitePlayer().getEntities().size());
        controller.pause().stop().destroy();
        // With no Game left, the Turkish choice at the next start can only come from what the app
        // stored.
        Game.setInstance(null);
        start();
        choose(0);
        assertEquals(16, Game.getInstance().getBlackPlayer().getEntities().size());
        assertTrue(Game.getInstance().getRules().isTurkish());
    }

    @Test
    public void undoTakesBackTheLastMoveOrTheComputersReplyWithIt() throws Exception {
        start();
        choose(0);
        Game game = Game.getInstance();
        Set<Point> white = positions(game.getWhitePlayer());
        // Before any move it does nothing.
        controller.get().findViewById(R.id.undo).performClick();
        assertEquals(white, positions(game.getWhitePlayer()));
        Entity piece = movablePiece();
        drag(piece.getPosition(), game.getMoves(piece).get(0).getEnd());
        // Between two players the turn passes to black after one move.
        assertEquals(Side.BLACK, game.getCurrentPlayer().getSide());
        // Between two players one move goes back, and that player moves again.
        controller.get().findViewById(R.id.undo).performClick();
        assertEquals(white, positions(game.getWhitePlayer()));
        assertTrue(game.getWhitePlayer().canMove());

        controller.get().findViewById(R.id.new_game).performClick();
        choose(1);
        game = Game.getInstance();
        Set<Point> black = positions(game.getBlackPlayer());
        piece = movablePiece();
        drag(piece.getPosition(), game.getMoves(piece).get(0).getEnd());
        waitForComputer(black);
        // Against the computer its reply and the person's move go back together.
        controller.get().findViewById(R.id.undo).performClick();
        // Against the computer, undo restores both sides and leaves no history.
        assertEquals(white, positions(game.getWhitePlayer()));
        assertEquals(black, positions(game.getBlackPlayer()));
        assertTrue(game.getWhitePlayer().canMove());
        assertFalse(game.hasHistory());
    }

    @Test
    public void twentyFiveKingMovesBringADrawOffer() throws Exception {
        // Two players: the 25th king move brings the offer; "Play on" hands the turn over and the
        // rule is off for the rest of the game.
        start();
        choose(0);
        kings(new Point(0, 0), new Point(7, 1));
        Game game = Game.getInstance();
        // Each king shuttles between two squares in a 4-step cycle. (0,0)/(1,1) and (7,1)/(6,2)
        // never share a diagonal, so no capture can interrupt the count.
        int[][] shuttle = {{0, 0, 1, 1}, {7, 1, 6, 2}, {1, 1, 0, 0}, {6, 2, 7, 1}};
        for (int i = 0; i < 25; i++) {
            // Checked before each of the 25 drags, so the draw is due only after the 25th.
            assertFalse(game.isDrawDue());
            int[] m = shuttle[i % 4];
            drag(new Point(m[0], m[1]), new Point(m[2], m[3]));
        }
        AlertDialog offer = dialog();
        assertEquals("25 king moves without a capture: draw?", shadowOf(offer).getTitle().toString());
        // A restart posts the offer again; the one showing stays the only one.
        controller.pause().stop();
        controller.restart().resume();
        // The offer posted again after the restart must not open a second dialog.
        assertSame(offer, dialog());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Black's move after "Play on" is the 26th king move. No new offer may follow.
        drag(new Point(7, 1), new Point(6, 2));
        assertTrue(game.getBoard().isOccupied(new Point(6, 2)));
        assertFalse(game.isDrawDue());
        assertSame(offer, dialog());

        // Against the computer: its 25th king move brings the offer too, and "Draw" ends the game.
        controller.get().findViewById(R.id.new_game).performClick();
        choose(1);
        kings(new Point(0, 0), new Point(7, 1));
        game = Game.getInstance();
        Field streak = Game.class.getDeclaredField("kingMoveStreak");
        streak.setAccessible(true);
        // Setting the streak to 23 makes the person's move the 24th and the computer's reply the
        // 25th.
        streak.setInt(game, 23);
        drag(new Point(0, 0), new Point(1, 1));
        // waitFor's failure message names the computer's reply whatever condition is awaited.
        waitFor(() -> dialog().isShowing());
        assertEquals("25 king moves without a capture: draw?", shadowOf(dialog()).getTitle().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isWaiting());
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.config_tooltipAnimTime));
        assertEquals(1, prefs().getInt("statistics_games", 0));
    }

    @Test
    public void rateAppPromptRecordsLaterAndRated() {
        // These two values make the rate prompt the first dialog at start. The second run stores
        // the show time again for the same reason.
        ThemeConstants.moveCount = 16;
        prefs().edit().putLong("rate_app_dialog_show_time", 1L).apply();
        start();
        AlertDialog dialog = dialog();
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Later stores 1 under "rate_app_dialog"; rating stores 5.
        assertEquals(1, prefs().getInt("rate_app_dialog", 0));
        // Later posts a NextPrompt: the next prompt is the new game.
        assertEquals("New game", shadowOf(dialog()).getTitle().toString());
        controller.pause().stop().destroy();

        prefs().edit().putLong("rate_app_dialog_show_time", 1L).apply();
        start();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5, prefs().getInt("rate_app_dialog", 0));
        assertEquals("market", shadowOf(controller.get()).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void drawerOpensOnceWhenStatisticsHaveGames() {
        prefs().edit().putInt("statistics_games", 1).apply();
        start();
        DrawerLayout drawer = (DrawerLayout) controller.get().findViewById(R.id.drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With games in statistics, the drawer opens and no dialog is shown.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        drawer.closeDrawer(Gravity.START);
        // A touch on the board with no game in play shows the next prompt.
        touch(MotionEvent.ACTION_DOWN, new Point(0, 0));
        idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("New game", shadowOf(dialog()).getTitle().toString());
    }

    private void start() {
        ShadowAlertDialog.reset();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Lets the posts made during setup run, so the first dialog exists.
        idle();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    private Entity movablePiece() {
        Game game = Game.getInstance();
        for (Entity entity : game.getCurrentPlayer().getEntities()) {
            if (game.hasMoves(entity)) {
                return entity;
            }
        }
        throw new AssertionError("no movable piece");
    }

    /**
     * An empty playable square that none of the piece's moves ends on.
     */
    private Point illegalSquare(Entity piece) {
        Game game = Game.getInstance();
        Set<Point> ends = new HashSet<>();
        for (Move move : game.getMoves(piece)) {
            ends.add(move.getEnd());
        }
        for (int y = 0; y < game.getBoard().getSize(); y++) {
            for (int x = 0; x < game.getBoard().getSize(); x++) {
                Point point = new Point(x, y);
                // Only playable empty squares count, so the refusal tests the move rules and not a
                // light square.
                if (game.getBoard().cellAt(x, y).isPlayable() && !game.getBoard().isOccupied(point) && !ends.contains(point)) {
                    return point;
                }
            }
        }
        throw new AssertionError("no illegal square");
    }

    private Set<Point> positions(Player player) {
        Set<Point> positions = new HashSet<>();
        for (Entity entity : player.getEntities()) {
            positions.add(entity.getPosition());
        }
        return positions;
    }

    /**
     * Press on one square, drag to another and release there, then let the move play out.
     */
    private void drag(Point from, Point to) {
        touch(MotionEvent.ACTION_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
        // Two seconds let the move animation end and MoveAnimated reach the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void touch(int action, Point cell) {
        DraughtsBoardImageView board = (DraughtsBoardImageView) controller.get().findViewById(R.id.board);
        int size = Game.getInstance().getBoard().getSize();
        // Touches hit cell centres relative to the board view, with no offset. On an 800 px board
        // of size 8, cells are 100 px, so cell (2,3) is pressed at (250, 350).
        int cellSize = Math.min(board.getWidth(), board.getHeight()) / size;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, (cell.x + 0.5f) * cellSize, (cell.y + 0.5f) * cellSize, 0);
        board.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Lets the background search post its move and the board play it, until black has moved and
     * the turn is back with the human.
     */
    private void waitForComputer(Set<Point> blackBefore) throws InterruptedException {
        Game game = Game.getInstance();
        waitFor(() -> !positions(game.getBlackPlayer()).equals(blackBefore) && game.getCurrentPlayer().isHuman()
                && game.getWhitePlayer().canMove());
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 s of real time. Each round sleeps 50 ms for the search thread and
        // advances the main looper 500 ms for the posted move and its animation.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("the computer did not reply");
    }

    /**
     * Leaves one white and one black king on the board, white to move.
     */
    private void kings(Point white, Point black) {
        Game game = Game.getInstance();
        for (Player player : new Player[]{game.getWhitePlayer(), game.getBlackPlayer()}) {
            for (Entity entity : new ArrayList<>(player.getEntities())) {
                game.removeEntity(entity);
            }
        }
        int size = game.getBoard().getSize();
        game.placeEntity(game.getBoard().cellAt(white.x, white.y), EntityFactory.promote(EntityFactory.create(Side.WHITE, white, size, false)));
        game.placeEntity(game.getBoard().cellAt(black.x, black.y), EntityFactory.promote(EntityFactory.create(Side.BLACK, black, size, true)));
        // Finds the mover's moves for the new position before the first drag.
        game.getAllMoves(game.getCurrentPlayer());
    }

    private SoundPool soundPool() throws Exception {
        Object fragment = MoveFinderFragment.find(controller.get().getSupportFragmentManager());
        return (SoundPool) field(field(fragment, "sound"), "pool");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared in the object's own runtime class, not in its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
