/*
 * Runs a pair-matching memory board as a game activity and plays an animated finish scene when the
 * game ends. startGame does one of two things: if the "memory" preference is set, it reuses the
 * existing board, otherwise it builds a new MemoryGame, fills its tile list with each chosen image
 * twice and binds it to the grid view. The board state lives in memoryGame. onPause saves it to
 * the app's private preferences and onResume reads it back, so memoryGame and gridView must be
 * assigned before the first onResume. finish raises the finished flag, and onPause then deletes
 * the saved keys instead of writing them.
 */
package com.renrevia.MagicCatsGame;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import app.game.ui.BaseGameActivity;
import app.game.ui.FinishAnimationListener;
import app.game.ui.RotationAnimationListener;
import app.game.ui.WaterAnimationListener;
import app.game.ui.memory.MemoryGame;
import app.game.ui.memory.Tile;
import app.game.ui.memory.TileList;
import app.media.util.GameHelper;

import com.renrevia.MagicCatsGame.shadow.MemoryGridView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class Main_Games extends BaseGameActivity implements MemoryGame.Callback {

    public MemoryGridView gridView;
    /**
     * Twenty drawable ids; pictureSets[0] refers to this same array and is what startGame hands to
     * MemoryGame.
     */
    public int[] pictures = {R.drawable.pic1, R.drawable.pic2,
            R.drawable.pic3,R.drawable.pic4,R.drawable.pic5,
            R.drawable.pic6,R.drawable.pic7,R.drawable.pic8,
            R.drawable.pic9,R.drawable.pic10,R.drawable.pic11,
            R.drawable.pic12,R.drawable.pic13,R.drawable.pic14,
            R.drawable.pic15,R.drawable.pic16,R.drawable.pic17,
            R.drawable.pic18,R.drawable.pic19,R.drawable.pic20};

    /**
     * Both entries are references to the one pictures array, not copies, so a change to pictures
     * shows in either set; startGame only uses index 0.
     */
    public int[][] pictureSets = {pictures, pictures};

    /**
     * startGame uses only backImages[0]; onResume falls back to the same playground drawable when
     * no back image was saved.
     */
    public int[] backImages = new int[]{
            R.drawable.playground,
            R.drawable.playground
    };
    public MemoryGame memoryGame;

    /**
     * Set by finish(); onPause reads it to choose between saving and deleting the board state.
     */
    public boolean finished;
    @Override
    public void onGameFinished() {
        GameHelper.setShowAdmob(getApplicationContext(), showAdmob);
        if(GameHelper.isSoundOn(getApplicationContext())){
            GameHelper.stopTickSound();
            GameHelper.playSoundEffectB(getApplicationContext(), R.raw.sea_sound);
            GameHelper.playSoundEffectB(getApplicationContext(), R.raw.fire);

        }
        // timerRunning guards the save and cancel, so a second call neither cancels the timer
        // again nor overwrites the stored online time.
        if (timerRunning) {
            GameHelper.setTimeOnline(getApplicationContext(), timeOnline);
            timer.cancel();
            timerRunning = false;
        }
        // Removing the board views first leaves rootLayout for the finish scene alone.
        gameLayout.removeAllViews();
        rootLayout.setBackgroundResource(R.drawable.background_play);
        // The display size in pixels drives every offset below, with integer division: on a 1080 x
        // 1920 screen quarterHeight is 480, halfHeight 960, halfWidth 540 and thirdWidth 360.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int height = point.y;
        int width = point.x;
        int quarterHeight = height/4;
        int halfHeight = height/2;
        int halfWidth = width/2;
        int thirdWidth = width/3;

        finishView.setVisibility(View.VISIBLE);
        // TranslateAnimation takes x from, x to, y from, y to, so finishView starts one screen
        // height below its laid-out place and rises to a quarter height below it over 2 s;
        // fillAfter keeps it there.
        TranslateAnimation finishRiseAnimation = new TranslateAnimation(0,0,height,quarterHeight);
        finishRiseAnimation.setDuration(2000);
        finishRiseAnimation.setFillAfter(true);
        finishView.startAnimation(finishRiseAnimation);

        final GifImageView dynamiteImageView = new GifImageView(this);
        dynamiteImageView.setImageResource(R.drawable.dynamite_finish);
        // The dynamite view is added before the ocean view, so RelativeLayout draws the water over
        // it.
        rootLayout.addView(dynamiteImageView);

        GifImageView backgroundOceanImageView = new GifImageView(this);
        backgroundOceanImageView.setBackgroundResource(R.drawable.background_water);
        RelativeLayout.LayoutParams backgroundOceanLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        rootLayout.addView(backgroundOceanImageView,backgroundOceanLayoutParams);

        // Not started here; it is handed to the WaterAnimationListener, and its 2000 ms start
        // offset counts from whenever it is started. Its end offset is thirdWidth, 360 px in the
        // example above.
        TranslateAnimation finishSecondRiseAnimation = new TranslateAnimation(0,0,height,thirdWidth);
        finishSecondRiseAnimation.setDuration(1000);
        finishSecondRiseAnimation.setStartOffset(2000);
        finishSecondRiseAnimation.setFillAfter(true);

        // The water climbs from one screen height below to half a height below over 3 s, e.g. from
        // 1920 to 960 px.
        TranslateAnimation waterRiseAnimation = new TranslateAnimation(0,0,height,halfHeight);
        waterRiseAnimation.setDuration(3000);
        waterRiseAnimation.setFillAfter(true);
        waterRiseAnimation.setAnimationListener(new WaterAnimationListener(this, finishSecondRiseAnimation));
        backgroundOceanImageView.startAnimation(waterRiseAnimation);

        // true makes the three children share the set's interpolator. The set runs them together
        // and ends with its longest child, the 5 s drop, which is when FinishAnimationListener is
        // notified; the rotation listener fires earlier, at 3 s.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new FinishAnimationListener(this));
        TranslateAnimation dynamiteShiftAnimation = new TranslateAnimation(0,halfWidth,0,0);
        dynamiteShiftAnimation.setDuration(3000);
        dynamiteShiftAnimation.setFillAfter(true);

        TranslateAnimation dynamiteDropAnimation = new TranslateAnimation(0,0,0,height);
        dynamiteDropAnimation.setDuration(5000);
        dynamiteDropAnimation.setFillAfter(true);

        // One full turn from 360 down to 0 degrees, about the view's own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setFillAfter(true);

        rotateAnimation.setAnimationListener(new RotationAnimationListener(this));
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(dynamiteShiftAnimation);
        animationSet.addAnimation(dynamiteDropAnimation);

        dynamiteImageView.startAnimation(animationSet);
        }

    @Override
    public void onBoardChanged() {
        gridView.refresh();
    }

    @Override
    public void startGame() {
        // The "memory" flag decides the path: either the kept board is reused with the timer, grid
        // and control button enabled, or a fresh board is dealt and the grid is left disabled.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE);
        if(sharedPreferences.getBoolean("memory",false)){
            gridView.refresh();
            timer.start();
            gridView.setEnabled(true);
            controlButton.setEnabled(true);
        }else{

            // These are static, so they apply to every MemoryGame instance and are assigned before
            // this one is built.
            MemoryGame.rows = rows;
            MemoryGame.columns = columns;

            memoryGame = new MemoryGame(getApplicationContext(), pictureSets[0], backImages[0], this);


            memoryGame.foundCount = 0;
            memoryGame.moveCount = 0;
            memoryGame.score = 0;
            memoryGame.tiles.clear();

            // pick distinct images, then insert each one twice at random positions
            List<Integer> selectedImgIDs = new ArrayList<>();
            // Random ids are drawn until pairCount distinct ones are collected, so imageIds must
            // hold at least pairCount distinct values or this loop never ends.
            while (selectedImgIDs.size() < memoryGame.pairCount){
                int randomIndex = (int)(Math.random() * memoryGame.imageIds.length);
                int imgID = memoryGame.imageIds[randomIndex];
                if (!selectedImgIDs.contains(imgID)){
                    selectedImgIDs.add(imgID);
                }
            }
            for (int imgID : selectedImgIDs){
                // Math.random() is below 1, so the index runs from 0 to size and the tile may also
                // be appended. On an empty list the index is always 0.
                int insertIndex = (int)(Math.random() * (memoryGame.tiles.size() + 1));
                memoryGame.tiles.add(insertIndex,new Tile(imgID));
                // The second copy's index is drawn over the list after the first insert; for the
                // first image the draws cover 0..0 and then 0..1.
                insertIndex = (int)(Math.random() * (memoryGame.tiles.size() + 1));
                memoryGame.tiles.add(insertIndex,new Tile(imgID));
            }

            // The grid is looked up only in this branch; the other branch uses the gridView kept
            // from an earlier call.
            gridView = findViewById(R.id.gridview);
            gridView.setEnabled(false);



            gridView.setNumColumns(columns);
            gridView.setMemory(memoryGame);
            gridView.refresh();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // keep the running game, or clear it once the activity has finished
        if (!finished){
            // Each value goes through its own editor with apply(), which queues an asynchronous
            // write. selectedCount is stored under "seleted_count", but onResume rebuilds it from
            // the tiles instead of reading that key.
            String gameInfos = memoryGame.tiles.serialize();
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE)
                    .edit().putString("list", gameInfos).apply();
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE)
                    .edit().putInt("move_count", memoryGame.moveCount).apply();
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE)
                    .edit().putInt("seleted_count", memoryGame.selectedCount).apply();
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE)
                    .edit().putInt("found_count", memoryGame.foundCount).apply();
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE)
                    .edit().putInt("last_position", memoryGame.lastPosition).apply();
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE)
                    .edit().putInt("tile_verso", memoryGame.tileBack).apply();
        } else {
            // All six keys are removed, so a later onResume finds no "list" and keeps the board in
            // memory.
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE).edit().remove("list").apply();
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE).edit().remove("move_count").apply();
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE).edit().remove("seleted_count").apply();
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE).edit().remove("found_count").apply();
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE).edit().remove("last_position").apply();
            memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE).edit().remove("tile_verso").apply();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // memoryGame and gridView are dereferenced unconditionally here, so both must already be
        // set when the activity resumes.
        String infos = memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE)
                .getString("list", null);
        if (infos != null){
            memoryGame.tiles = new TileList(infos);
            memoryGame.moveCount= memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE)
                    .getInt("move_count", 0);
            // Selection is rebuilt from the tiles flagged as selected, in list order: with two
            // such tiles the first becomes firstSelected and the second secondSelected; with none
            // both are null.
            ArrayList<Tile> selectedImgs = memoryGame.tiles.getSelected();
            memoryGame.selectedCount = selectedImgs.size();
            memoryGame.firstSelected = memoryGame.selectedCount > 0 ? selectedImgs.get(0) : null;
            memoryGame.secondSelected = memoryGame.selectedCount > 1 ? selectedImgs.get(1) : null;
            memoryGame.foundCount= memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE)
                    .getInt("found_count", 0);
            // -1 is the default when no position was saved.
            memoryGame.lastPosition= memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE)
                    .getInt("last_position", -1);
            memoryGame.tileBack= memoryGame.context.getSharedPreferences("com.renrevia.MagicCatsGame",MODE_PRIVATE)
                    .getInt("tile_verso", R.drawable.playground);
            // setBackImage is a static call on Tile, not tied to any one tile instance.
            Tile.setBackImage(memoryGame.tileBack);
        }
        gridView.refresh();
        // Music restarts only when sound is on; onUserLeaveHint pauses it.
        if(GameHelper.isSoundOn(getApplicationContext())){
            GameHelper.playPlayMusic(getApplication());
        }
    }

    @Override
    public View getGameView() {
        return gridView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        // super.finish() only requests finishing, and onPause runs later, so the flag is already
        // true there and onPause takes the delete branch.
        super.finish();
        finished = true;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if(GameHelper.isSoundOn(getApplicationContext())){
            GameHelper.pausePlayMusic();
        }
    }
}
