/*
 * Links the splash's two fades: the end of the fade-in calls the static Splash_Games.fadeOutLogos
 * with the held activity, so the fade-out begins only then.
 */
package app.game.ui;

import android.view.animation.Animation;

import com.renrevia.MagicCatsGame.Splash_Games;

/** Once the logos have faded in, fades them out. */
public class LogoFadeInListener implements Animation.AnimationListener {

    private final Splash_Games activity;

    public LogoFadeInListener(Splash_Games activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Splash_Games.fadeOutLogos(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
