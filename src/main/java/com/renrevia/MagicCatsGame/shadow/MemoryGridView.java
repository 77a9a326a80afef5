/*
 * Shows a MemoryGame as a grid and feeds taps back into it. The adapter reads the tile count and
 * images from memoryGame.tiles, and refresh makes the grid redraw them after the game state
 * changes. A tap reaches play only while the view is enabled, which is how a paused game ignores
 * the board.
 */
package com.renrevia.MagicCatsGame.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.game.ui.memory.MemoryGame;

/** The board: one image a tile, read from memoryGame.tiles on each refresh; taps go to the game. */
public class MemoryGridView extends GridView {

    private MemoryGame memoryGame;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Returns zero before setMemory, so the grid can be set up before a game exists;
            // getItem and getView assume a game is set.
            return memoryGame == null ? 0 : memoryGame.tiles.size();
        }

        @Override
        public Object getItem(int position) {
            return memoryGame.tiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused view is only re-bound; each tile view is 160 pixels high and stretched to
            // fill its cell.
            ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 160));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Reads the tile's current state on every bind, so refresh is enough to show turns and
            // matches.
            imageView.setImageResource(memoryGame.tiles.get(position).shownImage());
            return imageView;
        }
    };

    public MemoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            // A paused game disables this view, so its taps are dropped here.
            if (isEnabled()) {
                memoryGame.play(position);
            }
        });
    }

    public void setMemory(MemoryGame memoryGame) {
        this.memoryGame = memoryGame;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
