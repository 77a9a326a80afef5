/*
 * Runs the splash timeline on Robolectric's main looper in two 2600 ms steps and checks the state
 * between the fade-in and the fade-out. It then builds Main_Games from the intent the splash sent.
 * A second test fakes an older SDK level to check the full-screen flag.
 */
package com.renrevia.MagicCatsGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

import app.game.ui.memory.Tile;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start under Robolectric, the Android host here: the splash fades its logos in and out,
 * hands over to the game screen, and the control button starts play. Prints the board it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashGamesTest {

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void splashFadesInAndOutThenOpensTheGame() {
        Splash_Games splash = Robolectric.buildActivity(Splash_Games.class).setup().get();
        // onKeyDown reports back as handled while the splash runs.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // After the first step, logo2 carries the fade-out animation.
        AlphaAnimation fade = (AlphaAnimation) splash.findViewById(R.id.logo2).getAnimation();
        Transformation start = new Transformation();
        // Sampling at the animation's start time gives the alpha the fade-out begins from, which
        // must be fully opaque.
        fade.getTransformation(fade.getStartTime(), start);
        assertEquals(1f, start.getAlpha(), 0f);
        // No activity has been started before the fade-out ends.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // By the end of the second step the fade-out has ended and Main_Games has been started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main_Games.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The captured intent starts the game activity the same way the hand-over does.
        Main_Games game = Robolectric.buildActivity(Main_Games.class, next).setup().get();
        game.controlButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.gridView.isEnabled());
        StringBuilder board = new StringBuilder("Board, " + game.columns + " columns:");
        for (int i = 0; i < game.memoryGame.tiles.size(); i++) {
            Tile tile = game.memoryGame.tiles.get(i);
            // A new line begins every columns tiles, so with 4 columns tiles 0, 4 and 8 each start
            // a row.
            board.append(i % game.columns == 0 ? "\n" : " ").append(tile.turnedUp || tile.found ? "up  " : "down");
        }
        System.out.println(board);
    }

    @Test
    public void splashStartsFullScreenBelowKitKat() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is set to Jelly Bean MR2 only for this test and
        // restored in finally, so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            Splash_Games splash = Robolectric.buildActivity(Splash_Games.class).setup().get();
            assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
