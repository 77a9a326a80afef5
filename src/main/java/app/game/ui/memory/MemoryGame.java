/*
 * Holds one board's play state and applies each tap to it. play updates the tiles, the counters
 * and the two selection slots, then calls onBoardChanged. Once every pair is found, it also calls
 * onGameFinished. pairCount is fixed in the constructor from the static rows and columns, so those
 * must be set before a game is built.
 */
package app.game.ui.memory;

import android.content.Context;

/**
 * The rules of the memory game. A tap turns a face-down tile up; the second tile up is compared
 * with the first. A pair stays found; two different pictures turn face down at the next tap.
 */
public class MemoryGame {

    /**
     * Static, so shared by every game; the constructor reads them.
     */
    public static int rows;
    public static int columns;

    public Context context;
    public int[] imageIds;
    public int tileBack;
    public int pairCount;
    public TileList tiles = new TileList();
    public int foundCount;
    public int moveCount;
    public int score;
    public int selectedCount;
    public Tile firstSelected;
    public Tile secondSelected;
    /**
     * Stays -1 until the first accepted tap.
     */
    public int lastPosition = -1;
    private final Callback callback;

    public interface Callback {
        void onGameFinished();

        void onBoardChanged();
    }

    public MemoryGame(Context context, int[] imageIds, int tileBack, Callback callback) {
        this.context = context;
        this.imageIds = imageIds;
        this.tileBack = tileBack;
        this.callback = callback;
        // Integer division: 5 rows of 4 give 10 pairs, and an odd product rounds down, so 5 x 3
        // gives 7.
        pairCount = rows * columns / 2;
        // The back image is static in Tile, so building a game changes the back shown by every
        // tile.
        Tile.setBackImage(tileBack);
    }

    /** Plays the tile at position; a found or already turned tile does nothing. */
    public void play(int position) {
        Tile tile = tiles.get(position);
        if (tile.found || tile.turnedUp) {
            return;
        }
        // Two shown tiles that did not match stay up until this next tap turns them down. A
        // matched pair never reaches here, because a match resets selectedCount to 0.
        if (selectedCount == 2) {
            firstSelected.turnedUp = false;
            secondSelected.turnedUp = false;
            selectedCount = 0;
        }
        tile.turnedUp = true;
        selectedCount++;
        lastPosition = position;
        if (selectedCount == 1) {
            firstSelected = tile;
            secondSelected = null;
        } else {
            secondSelected = tile;
            // A move is counted for every second tile, matched or not.
            moveCount++;
            if (firstSelected.imageId == tile.imageId) {
                firstSelected.found = true;
                tile.found = true;
                foundCount++;
                score++;
                selectedCount = 0;
            }
        }
        callback.onBoardChanged();
        // Checked after each accepted tap, so the last match sends onBoardChanged first and then
        // onGameFinished.
        if (foundCount == pairCount) {
            callback.onGameFinished();
        }
    }
}
