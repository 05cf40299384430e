package com.obtenix.checkers.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import com.obtenix.checkers.Game;
import com.obtenix.checkers.ai.Player;
import com.obtenix.checkers.ai.PlayerFactory;
import com.obtenix.checkers.config.ThemeConstants;
import com.obtenix.checkers.events.DialogShown;
import com.obtenix.checkers.events.DrawOffer;
import com.obtenix.checkers.events.GameStateChanged;
import com.obtenix.checkers.events.HumanTurn;
import com.obtenix.checkers.events.MoveAnimated;
import com.obtenix.checkers.events.MoveChosen;
import com.obtenix.checkers.events.NextPrompt;
import com.obtenix.checkers.events.TurnChanged;
import com.obtenix.checkers.rules.RulesPresets;
import com.obtenix.checkers.rules.RulesVariant;
import com.obtenix.checkers.statistics.Statistics;
import com.obtenix.checkers.ui.dialogs.NewGameDialog;
import com.obtenix.checkers.ui.dialogs.RulesDialog;
import com.obtenix.checkers.ui.prompts.DrawerPrompt;
import com.obtenix.checkers.ui.prompts.NewGamePrompt;
import com.obtenix.checkers.ui.prompts.PromptChain;
import com.obtenix.checkers.ui.prompts.RateAppPrompt;
import com.obtenix.checkers.ui.prompts.RulesPrompt;
import com.obtenix.checkers.ui.rating.RateAppState;

import checkers.online.classic.board.tactics.R;
import de.greenrobot.event.EventBus;

/**
 * The game screen: the board in a drawer layout, the move-finder fragment, the prompts, and the
 * bus events that hand turns between the players, the board and the computer's search.
 */
public class GameActivity extends FragmentActivity implements NewGameDialog.NewGameListener, RulesDialog.RulesListener {

    /**
     * The computer levels of new_game_list's rows 1 to 4; row 0 is a game of two players.
     */
    private static final String[] COMPUTER_LEVELS = {"computer_easy", "computer_medium", "computer_hard", "computer_expert"};

    private DraughtsBoardImageView board;
    private DrawerLayout drawer;
    private MoveFinderFragment moveFinder;
    private PromptChain prompts;
    private RulesVariant rules;
    private Dialog drawOffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        board = findViewById(R.id.board);
        drawer = findViewById(R.id.drawer);
        board.setAnimationExplosion((AnimationDrawable) getResources().getDrawable(R.drawable.explosion));

        // A fragment the manager restored after a recreation is reused instead of adding a second.
        moveFinder = MoveFinderFragment.find(getSupportFragmentManager());
        if (moveFinder == null) {
            moveFinder = MoveFinderFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(moveFinder, MoveFinderFragment.class.getSimpleName()).commit();
        }
        rules = RulesPresets.loadFromPreferences(this);
        // Only when no game exists, so a game kept from an earlier screen is not replaced.
        if (Game.getInstance() == null) {
            // An empty board until the first game is chosen.
            Game.setInstance(new Game(rules));
        }
        prompts = new PromptChain(new RulesPrompt(), new RateAppPrompt(new RateAppState(this)),
                new DrawerPrompt(drawer), new NewGamePrompt());
        // Only on a fresh start, so a recreated screen does not show its prompt again.
        if (savedInstanceState == null) {
            prompts.showFirst(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered before the game resumes, so anything posted while resuming reaches this
        // screen.
        EventBus.getDefault().register(this);
        // Registers the game again and resumes its move, or its computer's search.
        Game.getInstance().resumeMove(board.getMoveDraughtAnimation());
    }

    @Override
    protected void onStop() {
        // Pauses the moving piece and takes the game off the bus.
        Game.getInstance().pauseMove(board.getMoveDraughtAnimation());
        // Unregistered after the pause, mirroring onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void showDialogFragment(DialogFragment dialog) {
        // Posted before the dialog shows, so the sound stops first.
        EventBus.getDefault().post(new DialogShown());
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void onGameSelected(int which) {
        // The first player is always a human of the rules' start colour; row 0 makes the second
        // one human too.
        Player first = new Player(rules.getStartColor(), "");
        // Rows 1 to 4 map to COMPUTER_LEVELS 0 to 3.
        Player second = which == 0 ? new Player(first.opposite(), "")
                : PlayerFactory.createPlayerFromContext(this, COMPUTER_LEVELS[which - 1], first.opposite());
        // startNewGame takes the white player first, whichever of the two it is.
        Player white = first.isWhite() ? first : second;
        moveFinder.startNewGame(rules, white, white == first ? second : first);
        // The board is resized before the first turn, which may start the computer's search at
        // once.
        board.resizeBoard();
        onTurn();
    }

    @Override
    public void onRuleSelected(String rulesType) {
        rules = RulesPresets.presetByName(rulesType);
        RulesPresets.saveToPreferences(this, rules);
        // Cleared so the chain's next run does not open the rules dialog again.
        ThemeConstants.showRules = false;
        prompts.showFirst(this);
    }

    public void onNewGameClicked(View view) {
        drawer.closeDrawer(Gravity.START);
        // Shown straight away, outside the prompt chain.
        new NewGamePrompt().show(this);
    }

    public void onRulesClicked(View view) {
        drawer.closeDrawer(Gravity.START);
        // Set before the chain runs, so the rules dialog comes first.
        ThemeConstants.showRules = true;
        prompts.showFirst(this);
    }

    public void onUndoClicked(View view) {
        drawer.closeDrawer(Gravity.START);
        if (Game.getInstance().undo()) {
            // Redrawn only when undo took a move back.
            board.invalidate();
        }
    }

    public void onEventMainThread(NextPrompt event) {
        prompts.showFirst(this);
    }

    public void onEventMainThread(TurnChanged event) {
        onTurn();
    }

    /**
     * The 25-king-move rule offers a draw: the game ends drawn (pause) or plays on without the
     * rule (declineDraw). A restart posts the offer again, so one already showing is kept.
     */
    public void onEventMainThread(DrawOffer event) {
        if (drawOffer != null && drawOffer.isShowing()) {
            return;
        }
        final Game game = Game.getInstance();
        drawOffer = new AlertDialog.Builder(this).setTitle(R.string.draw_offer)
                .setPositiveButton(R.string.draw, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        game.pause();
                    }
                })
                .setNegativeButton(R.string.play_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        game.declineDraw();
                    }
                })
                .show();
    }

    public void onEventMainThread(MoveChosen event) {
        // Only a legal move is animated; the board redraws either way, for instance to show a
        // partial path.
        if (event.getMove().isCorrect()) {
            board.animateMove(event.getMove());
        }
        board.invalidate();
    }

    public void onEventMainThread(MoveAnimated event) {
        // Kept in memory only, so the count starts again with the process.
        ThemeConstants.moveCount++;
    }

    public void onEventMainThread(GameStateChanged event) {
        // 2 is a drawn game, 3 and 4 a won or lost one.
        if (event.getValue() >= 2) {
            new Statistics().addGame(this);
        }
        board.invalidate();
    }

    /**
     * A computer to move starts its search; a human is told that the turn is theirs.
     */
    private void onTurn() {
        board.invalidate();
        Game game = Game.getInstance();
        if (game.getCurrentPlayer().isComputer()) {
            moveFinder.startSearch();
        } else {
            EventBus.getDefault().post(new HumanTurn());
        }
    }
}
