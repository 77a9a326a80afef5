/*
 * Shows a full-screen splash with three logo images that fade in one after another and can fade
 * out again through fadeOutLogos. onCreate keeps the screen on, hides the system bars, sets the
 * layout, plays the title sound when sound is on and starts the fade-in. What follows each
 * sequence is left to the listener attached to the third logo. The back key is swallowed while the
 * splash is showing.
 */
package com.renrevia.MagicCatsGame;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import app.game.ui.LogoFadeInListener;
import app.game.ui.LogoFadeOutListener;
import app.media.util.GameHelper;

public class Splash_Games extends Activity {

    public final void hideSystemUi(){
        // KitKat and later use sticky immersive mode, where bars swiped into view hide again by
        // themselves; older versions fall back to a title-less full-screen window.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }else{
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super consumes the back key press, so the default back
        // handling does not run from it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Plays only when the sound setting is on.
     */
    public void playTitleSound(){
        if(GameHelper.isSoundOn(getApplicationContext())){
            GameHelper.playSoundEffectA(getApplicationContext(), R.raw.title_game);
        }
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the splash is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(R.anim.alpha_one, R.anim.alpha_two);
        // Below KitKat the window feature must be requested before the content is set.
        hideSystemUi();
        setContentView(R.layout.logo_splash);
        playTitleSound();
        startLogoAnimation(this);
    }
    private static void startLogoAnimation(final Splash_Games activity) {

        ImageView imageViewLogo0 = activity.findViewById(R.id.logo0);
        ImageView imageViewLogo1 = activity.findViewById(R.id.logo1);
        ImageView imageViewLogo2 = activity.findViewById(R.id.logo2);


        // The fade-in is staggered: logo0 runs from 0.5 s to 2.5 s, logo1 from 1.0 s to 2.2 s and
        // logo2 from 1.5 s to 2.5 s after start; fillAfter keeps each fully opaque afterwards.
        AlphaAnimation alphaAnimationLogo0 = new AlphaAnimation(0f, 1f);
        alphaAnimationLogo0.setDuration(2000);
        alphaAnimationLogo0.setStartOffset(500);
        alphaAnimationLogo0.setFillAfter(true);

        AlphaAnimation alphaAnimationLogo1 = new AlphaAnimation(0f, 1f);
        alphaAnimationLogo1.setDuration(1200);
        alphaAnimationLogo1.setStartOffset(1000);
        alphaAnimationLogo1.setFillAfter(true);

        AlphaAnimation alphaAnimationLogo2 = new AlphaAnimation(0f, 1f);
        alphaAnimationLogo2.setDuration(1000);
        alphaAnimationLogo2.setStartOffset(1500);
        alphaAnimationLogo2.setFillAfter(true);
        // Only the last-starting logo carries the listener; it ends at 2.5 s together with logo0,
        // after logo1 is already done.
        alphaAnimationLogo2.setAnimationListener(new LogoFadeInListener(activity));


        imageViewLogo0.startAnimation(alphaAnimationLogo0);
        imageViewLogo1.startAnimation(alphaAnimationLogo1);
        imageViewLogo2.startAnimation(alphaAnimationLogo2);
    }

    public static void fadeOutLogos(Splash_Games activity) {

        ImageView imageViewLogo0 = activity.findViewById(R.id.logo0);
        ImageView imageViewLogo1 = activity.findViewById(R.id.logo1);
        ImageView imageViewLogo2 = activity.findViewById(R.id.logo2);

        // Fade-out timing: logo0 runs 0.5–2.5 s, logo1 1.0–2.5 s and logo2 1.5–2.5 s, so all three
        // reach zero together and LogoFadeOutListener sees the end of the whole sequence.
        AlphaAnimation alphaAnimationLogo0 = new AlphaAnimation(1f, 0f);
        alphaAnimationLogo0.setDuration(2000);
        alphaAnimationLogo0.setStartOffset(500);
        alphaAnimationLogo0.setFillAfter(true);

        AlphaAnimation alphaAnimationLogo1 = new AlphaAnimation(1f, 0f);
        alphaAnimationLogo1.setDuration(1500);
        alphaAnimationLogo1.setStartOffset(1000);
        alphaAnimationLogo1.setFillAfter(true);

        AlphaAnimation alphaAnimationLogo2 = new AlphaAnimation(1f, 0f);
        alphaAnimationLogo2.setDuration(1000);
        alphaAnimationLogo2.setStartOffset(1500);
        alphaAnimationLogo2.setFillAfter(true);
        alphaAnimationLogo2.setAnimationListener(new LogoFadeOutListener(activity));

        imageViewLogo0.startAnimation(alphaAnimationLogo0);
        imageViewLogo1.startAnimation(alphaAnimationLogo1);
        imageViewLogo2.startAnimation(alphaAnimationLogo2);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // On KitKat and later this re-applies the immersive flags when the window regains
            // focus, so bars that appeared while focus was elsewhere are hidden again.
            hideSystemUi();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

}
