/*
 * Keeps a board's tiles in order and converts them to and from one text line, so a board can be
 * saved and rebuilt. getSelected finds the tiles still waiting to be paired.
 */
package app.game.ui.memory;

import java.util.ArrayList;

/** The board's tiles in grid order, kept as text ("imageId,up,found" a tile, ';' between) while paused. */
public class TileList extends ArrayList<Tile> {

    public TileList() {
    }

    public TileList(String serialized) {
        // Reads only the form serialize writes: items split on ';' with three fields each, and any
        // flag other than "1" reads as false. For example, "7,1,0;7,0,1" gives one up tile and one
        // found tile, both with image 7.
        for (String item : serialized.split(";")) {
            String[] fields = item.split(",");
            Tile tile = new Tile(Integer.parseInt(fields[0]));
            tile.turnedUp = fields[1].equals("1");
            tile.found = fields[2].equals("1");
            add(tile);
        }
    }

    public String serialize() {
        StringBuilder text = new StringBuilder();
        for (Tile tile : this) {
            // The separator goes before every tile but the first, so no ';' trails the text.
            if (text.length() > 0) {
                text.append(';');
            }
            text.append(tile.imageId).append(',').append(tile.turnedUp ? 1 : 0).append(',').append(tile.found ? 1 : 0);
        }
        return text.toString();
    }

    /** The tiles turned up and not yet found, in list order. */
    public ArrayList<Tile> getSelected() {
        ArrayList<Tile> selected = new ArrayList<>();
        for (Tile tile : this) {
            // A matched pair keeps turnedUp true, so the found check is what leaves matched tiles
            // out.
            if (tile.turnedUp && !tile.found) {
                selected.add(tile);
            }
        }
        return selected;
    }
}
