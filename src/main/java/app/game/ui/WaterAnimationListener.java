/*
 * Chains two animations: when the water animation ends, the listener starts the animation passed
 * to its constructor on the activity's finishView.
 */
package app.game.ui;

import android.view.animation.Animation;

import com.renrevia.MagicCatsGame.Main_Games;

/** Once the water has risen, starts the animation it was handed on the finish view. */
public class WaterAnimationListener implements Animation.AnimationListener {

    private final Main_Games activity;
    private final Animation finishAnimation;

    public WaterAnimationListener(Main_Games activity, Animation finishAnimation) {
        this.activity = activity;
        this.finishAnimation = finishAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // finishView is the view BaseGameActivity binds in onCreate, so the finish animation
        // always runs on that view.
        activity.finishView.startAnimation(finishAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
