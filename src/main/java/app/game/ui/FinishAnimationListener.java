/*
 * Closes the game activity when the animation it listens to ends; start and repeat events need no
 * action.
 */
package app.game.ui;

import android.view.animation.Animation;

import com.renrevia.MagicCatsGame.Main_Games;

/** Once the finish scene has played, closes the game screen. */
public class FinishAnimationListener implements Animation.AnimationListener {

    private final Main_Games activity;

    public FinishAnimationListener(Main_Games activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
