/*
 * Plays the fire sound when the rotation it listens to ends, after reading the stored sound
 * setting.
 */
package app.game.ui;

import android.view.animation.Animation;

import app.media.util.GameHelper;

import com.renrevia.MagicCatsGame.Main_Games;
import com.renrevia.MagicCatsGame.R;

/** Once the dynamite stops turning, it goes off with the fire sound when sound is on. */
public class RotationAnimationListener implements Animation.AnimationListener {

    private final Main_Games activity;

    public RotationAnimationListener(Main_Games activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The setting is read at the end of each rotation, not when the listener is built, so a
        // change made while the dynamite turns still applies.
        if (GameHelper.isSoundOn(activity.getApplicationContext())) {
            GameHelper.playSoundEffectC(activity.getApplicationContext(), R.raw.fire);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
