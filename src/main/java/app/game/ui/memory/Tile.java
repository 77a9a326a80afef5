/*
 * Keeps one tile's face state and picks the image a view should draw, using a back image shared by
 * all tiles.
 */
package app.game.ui.memory;

/** One card of the board: its picture, and whether it is turned up or already found. */
public class Tile {

    /**
     * Static, so there is one back for all tiles; MemoryGame's constructor sets it.
     */
    private static int backImage;

    public final int imageId;
    public boolean turnedUp;
    public boolean found;

    public Tile(int imageId) {
        this.imageId = imageId;
    }

    /** The back that every face-down tile shows. */
    public static void setBackImage(int imageId) {
        backImage = imageId;
    }

    /** The picture when the tile is up or found, else the back image. */
    public int shownImage() {
        // A found tile keeps showing its picture even if turnedUp is later cleared.
        return turnedUp || found ? imageId : backImage;
    }
}
