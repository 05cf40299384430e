/*
 * Runs the computer's move searches on one background thread and turns game events from the
 * EventBus into sound effects. The fragment is registered on the bus only between onStart and
 * onStop; onStop first cancels any search, stops the current sound and unregisters the shared
 * Game. startSearch copies the shared Game and submits a SearchTask, which picks a move and posts
 * it as MoveChosen no sooner than 100 ms after it began. startNewGame clears all of that before it
 * installs and registers a new shared Game.
 */
package com.obtenix.checkers.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import de.greenrobot.event.EventBus;
import com.obtenix.checkers.Game;
import com.obtenix.checkers.ai.Player;
import com.obtenix.checkers.events.DialogShown;
import com.obtenix.checkers.events.GameStateChanged;
import com.obtenix.checkers.events.HumanTurn;
import com.obtenix.checkers.events.MoveAnimated;
import com.obtenix.checkers.events.MoveChosen;
import com.obtenix.checkers.events.PieceCaptured;
import com.obtenix.checkers.events.PieceSelected;
import com.obtenix.checkers.logic.Move;
import com.obtenix.checkers.rules.RulesVariant;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MoveFinderFragment extends Fragment {

    /**
     * A single thread, so searches run one at a time in the order submitted; after shutdownNow in
     * onDestroy, any further submit is rejected.
     */
    private ExecutorService executor;
    private SoundPlayer sound;

    /**
     * Holds only the most recently submitted search; cancelSearch cancels it and resets it to
     * null.
     */
    private Future searchTask;

    public static MoveFinderFragment newInstance() {
        return new MoveFinderFragment();
    }

    /**
     * Finds the fragment by its simple class name, so it must have been added under that tag;
     * otherwise this returns null.
     */
    public static MoveFinderFragment find(FragmentManager manager) {
        return (MoveFinderFragment) manager.findFragmentByTag(MoveFinderFragment.class.getSimpleName());
    }

    public MoveFinderFragment() {
        // A retained instance is not recreated on configuration changes, so onCreate and onDestroy
        // run once and the executor and sounds outlive rotation.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sound = new SoundPlayer();
        sound.load(getActivity());
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running SearchTask, and its interrupt checks then keep it from
        // posting a move.
        executor.shutdownNow();
        sound.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        stopAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * sound is null until onCreate has run, and the shared Game may not be set yet, so both are
     * checked before use.
     */
    public void stopAll() {
        cancelSearch();
        if (sound != null) {
            sound.stopSound();
        }
        Game game = getGame();
        if (game != null) {
            game.unregister();
        }
    }

    /**
     * For a human player, an incorrect move only gets the invalid sound; for any other player, the
     * search handle is cancelled and cleared.
     */
    public void onEvent(MoveChosen event) {
        final Move move = event.getMove();
        if (getGame().getCurrentPlayer().isHuman()) {
            if (!move.isCorrect()) {
                sound.playInvalid();
            }
        } else {
            cancelSearch();
        }
    }

    public void onEvent(PieceSelected event) {
        if (getGame().hasMoves(event.getEntity())) {
            sound.playSelect();
        } else {
            sound.playInvalid();
        }
    }

    public void onEvent(HumanTurn event) {
        if (getGame().getCurrentPlayer().isHuman()) {
            sound.playSelect();
        }
    }

    public void onEvent(PieceCaptured event) {
        sound.playMove();
    }

    public void onEvent(MoveAnimated event) {
        final Move move = event.getMove();
        if (getGame().getCurrentPlayer().isHuman()) {
            if (move.hasLanding()) {
                sound.playError();
            }
        }
    }

    /**
     * Delivered on the main thread; the values 2 and 3 both play the capture sound, 4 plays the
     * king sound, and any other value is silent.
     */
    public void onEventMainThread(GameStateChanged event) {
        switch (event.getValue()) {
            case 2:
                sound.playCapture();
                break;
            case 3:
                sound.playCapture();
                break;
            case 4:
                sound.playKing();
                break;
        }
    }

    public void onEventMainThread(DialogShown event) {
        sound.stopSound();
    }

    /**
     * The search works on a copy of the shared Game, while SearchTask also captures the shared
     * instance as it is at this call; submit with a null result gives a Future that yields null.
     */
    public void startSearch() {
        final Game game = new Game(getGame());
        searchTask = executor.submit(new SearchTask(game), null);
    }

    private synchronized Game getGame() {
        return Game.getInstance();
    }

    /**
     * stopAll runs first, so the old search is cancelled and the old Game unregistered before the
     * new instance replaces it.
     */
    public void startNewGame(RulesVariant rules, Player white, Player black) {
        stopAll();
        final Game game = new Game.Builder().setWhitePlayer(white).setBlackPlayer(black).setRules(rules).build();
        Game.setInstance(game);

        game.register();
    }

    private class SearchTask implements Runnable {

        private Game game;
        /**
         * This is initialised when the task is constructed on the calling thread, not when it
         * runs, so later changes to the shared instance do not affect it.
         */
        private final Game shared = getGame();

        SearchTask(Game game) {
            this.game = game;
        }

        @Override
        public void run() {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            final long startTime = System.currentTimeMillis();
            // The hint comes from the task's own game, but the move is selected on the shared
            // instance that the search started from, not on a game started since.
            final Move hint = game.getHint();
            final Move move = shared.selectMove(hint);

            game = null;

            final long MIN_TIME = 100L;
            // Pads the search to 100 ms: a search that took 30 ms sleeps 70 ms, and one that took
            // 150 ms gives -50 and does not sleep.
            final long delay = MIN_TIME - (System.currentTimeMillis() - startTime);
            if (!Thread.currentThread().isInterrupted()) {
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException ignored) {
                        // Restore the flag so the cancelled search does not post its move.
                        Thread.currentThread().interrupt();
                    }
                }
                // Checked again, because the search can be cancelled during the sleep.
                if (!Thread.currentThread().isInterrupted()) {
                    EventBus.getDefault().post(new MoveChosen(move));
                }
            }
        }
    }

    /**
     * Synchronized on the fragment; cancel(true) interrupts a search that is still running, and a
     * finished one is only cleared.
     */
    private synchronized void cancelSearch() {
        if (searchTask != null) {
            if (!searchTask.isDone())
                searchTask.cancel(true);
            searchTask = null;
        }
    }
}
