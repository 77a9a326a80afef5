/*
 * Ends the splash sequence: after the fade-out finishes, it starts Main_Games with an explicit
 * intent and finishes the splash activity.
 */
package app.game.ui;

import android.content.Intent;
import android.view.animation.Animation;

import com.renrevia.MagicCatsGame.Main_Games;
import com.renrevia.MagicCatsGame.Splash_Games;

/** Once the logos have faded out, opens the game screen and closes the splash. */
public class LogoFadeOutListener implements Animation.AnimationListener {

    private final Splash_Games activity;

    public LogoFadeOutListener(Splash_Games activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starting the game before finishing means the splash closes only once the next screen has
        // been requested.
        activity.startActivity(new Intent(activity, Main_Games.class));
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
