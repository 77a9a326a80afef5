/*
 * Drives Main_Games through Robolectric's activity lifecycle and taps the grid directly. It checks
 * the new board, the pause/start button, a full play-through to the finish scene, saving and
 * restoring a board, and music. twin finds a picture's partner tile, so the tests can pick
 * matching or mismatching pairs whatever order the board was laid in.
 */
package com.renrevia.MagicCatsGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import app.game.ui.memory.MemoryGame;
import app.game.ui.memory.Tile;
import app.media.util.GameHelper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainGamesTest {

    /**
     * The preferences file where the game stores its board and counters.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.renrevia.MagicCatsGame", 0);

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The position of the other tile with the same picture as the tile at position. */
    private static int twin(MemoryGame game, int position) {
        for (int i = 0; i < game.tiles.size(); i++) {
            if (i != position && game.tiles.get(i).imageId == game.tiles.get(position).imageId) {
                return i;
            }
        }
        // Every picture appears twice, so reaching here means the board is malformed.
        throw new AssertionError("no twin for " + position);
    }

    @Test
    public void newBoardHasEachPictureTwiceFaceDownUntilPlay() {
        Main_Games activity = Robolectric.buildActivity(Main_Games.class).setup().get();
        MemoryGame game = activity.memoryGame;
        // Half the cells make the pairs, and each pair has two tiles.
        assertEquals(activity.rows * activity.columns / 2, game.pairCount);
        assertEquals(2 * game.pairCount, game.tiles.size());
        Map<Integer, Integer> counts = new HashMap<>();
        for (Tile tile : game.tiles) {
            counts.merge(tile.imageId, 1, Integer::sum);
            // Before any tap, every tile shows the shared back image.
            assertEquals(R.drawable.playground, tile.shownImage());
        }
        assertEquals(game.pairCount, counts.size());
        assertTrue(counts.values().stream().allMatch(count -> count == 2));

        // Play has not started, so the grid is disabled and the tap turns nothing up.
        activity.gridView.performItemClick(null, 0, 0);
        assertFalse(activity.gridView.isEnabled());
        assertFalse(game.tiles.get(0).turnedUp);

        activity.controlButton.performClick();
        // One second lets the timer's first tick set timerRunning.
        idle(1000);
        assertTrue(activity.timerRunning && activity.gridView.isEnabled());
        activity.controlButton.performClick();
        assertFalse(activity.timerRunning || activity.gridView.isEnabled());
    }

    @Test
    public void playToTheEndOpensTheFinishSceneAndClosesTheGame() {
        ActivityController<Main_Games> controller = Robolectric.buildActivity(Main_Games.class).setup();
        Main_Games activity = controller.get();
        MemoryGame game = activity.memoryGame;
        activity.controlButton.performClick();
        // These 3000 ms of running time later give the stored timeOnline of 3.
        idle(3000);
        // Pausing the activity saves the board under "list".
        controller.pause().resume();
        assertTrue(preferences.contains("list"));

        activity.gridView.performItemClick(null, 0, 0);
        // other is 1 or 2, whichever is not tile 0's twin, so this pair mismatches and counts as
        // move 1.
        int other = twin(game, 0) == 1 ? 2 : 1;
        activity.gridView.performItemClick(null, other, other);
        assertEquals(1, game.moveCount);
        assertEquals(2, game.selectedCount);
        // Tile 0 is still up, so this tap is ignored and the mismatched pair stays selected.
        activity.gridView.performItemClick(null, 0, 0);
        assertEquals(2, game.selectedCount);
        // A third tile turns the mismatched pair down and becomes the first of a new selection.
        activity.gridView.performItemClick(null, twin(game, 0), 0);
        assertFalse(game.tiles.get(other).turnedUp || game.tiles.get(0).turnedUp);
        // Tile 0 now completes the pair, giving one found pair and two moves.
        activity.gridView.performItemClick(null, 0, 0);
        assertEquals(1, game.foundCount);
        assertEquals(2, game.moveCount);

        // Pairs are always found together, so each unfound tile's twin is also unfound, and every
        // two taps make a match.
        for (int i = 0; i < game.tiles.size(); i++) {
            if (!game.tiles.get(i).found) {
                activity.gridView.performItemClick(null, i, i);
                activity.gridView.performItemClick(null, twin(game, i), i);
            }
        }
        assertEquals(game.pairCount, game.foundCount);
        // Finishing shows the finish view, empties the game layout and stores the seconds played.
        assertEquals(View.VISIBLE, activity.finishView.getVisibility());
        assertEquals(0, activity.gameLayout.getChildCount());
        assertEquals(3, preferences.getInt("timeOnline", -1));

        // 6000 ms is long enough to run the finish animations through to the one that closes the
        // activity.
        idle(6000);
        assertEquals(1000, activity.finishView.getAnimation().getDuration());
        assertTrue(activity.isFinishing());
        controller.pause();
        // Once the game has finished, pausing removes the saved board instead of storing it.
        assertNull(preferences.getString("list", null));
        assertFalse(preferences.contains("found_count"));
    }

    @Test
    public void boardIsKeptWhenLeftAndRestoredOnReturn() {
        ActivityController<Main_Games> controller = Robolectric.buildActivity(Main_Games.class).setup();
        MemoryGame game = controller.get().memoryGame;
        controller.get().controlButton.performClick();
        controller.get().gridView.performItemClick(null, 0, 0);
        controller.get().gridView.performItemClick(null, twin(game, 0), 0);
        // After one found pair, a single third tile is left up as an open selection.
        controller.get().gridView.performItemClick(null, 1 == twin(game, 0) ? 2 : 1, 0);
        // Leaving the activity saves the board.
        controller.pause().stop();

        // A fresh activity reads the saved board back.
        Main_Games back = Robolectric.buildActivity(Main_Games.class).setup().get();
        assertEquals(game.tiles.serialize(), back.memoryGame.tiles.serialize());
        assertEquals(1, back.memoryGame.foundCount);
        assertEquals(1, back.memoryGame.moveCount);
        assertEquals(1, back.memoryGame.selectedCount);
        // Tile does not override equals, so the restored first selection must be the very tile
        // object in the rebuilt list.
        assertEquals(back.memoryGame.tiles.get(1 == twin(game, 0) ? 2 : 1), back.memoryGame.firstSelected);
    }

    @Test
    public void musicPlaysOnResumeWhenSoundIsOn() {
        Robolectric.buildActivity(Main_Games.class).setup();
        // Resuming with sound on starts the play music.
        assertTrue(GameHelper.playMusicPlaying && GameHelper.playMusic.isPlaying());
    }
}
