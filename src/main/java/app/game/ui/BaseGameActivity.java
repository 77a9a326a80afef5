/*
 * Runs the game screen's clock and its pause/start toggle. onCreate binds the layout's four views
 * and calls startGame once. After that, each press of the control button either pauses or calls
 * startGame again. The button chooses only by timerRunning: the timer's ticks set it true, and the
 * pause branch or onFinish set it false. So a press pauses only after the timer has ticked at
 * least once.
 */
package app.game.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.media.util.GameHelper;

import com.renrevia.MagicCatsGame.R;

/**
 * The game screen's frame: its views, the play timer and the control button that starts and
 * pauses play. Subclasses lay the board in startGame().
 */
public abstract class BaseGameActivity extends Activity {

    public RelativeLayout rootLayout;
    public FrameLayout gameLayout;
    public View finishView;
    public Button controlButton;
    /**
     * The defaults give a board of 5 x 4 = 20 tiles.
     */
    public int rows = 5;
    public int columns = 4;
    public int showAdmob;
    public int timeOnline;
    public boolean timerRunning;

    /** Counts the seconds played in timeOnline; its first tick, at start, marks it running. */
    public final CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The first tick arrives as the timer starts and only raises the flag, so the starting
            // instant is not counted. 3000 ms of play ticks at 0, 1000, 2000 and 3000 ms, which
            // leaves timeOnline at 3.
            if (timerRunning) {
                timeOnline++;
            }
            timerRunning = true;
        }

        @Override
        public void onFinish() {
            timerRunning = false;
        }
    };

    public abstract void startGame();

    public abstract View getGameView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_games);
        rootLayout = findViewById(R.id.root_layout);
        gameLayout = findViewById(R.id.game_layout);
        finishView = findViewById(R.id.finish_view);
        controlButton = findViewById(R.id.control_button);
        // A cancelled CountDownTimer never calls onFinish, so the pause branch clears timerRunning
        // itself. It also disables the game view so taps stop.
        controlButton.setOnClickListener(view -> {
            if (timerRunning) {
                timer.cancel();
                timerRunning = false;
                getGameView().setEnabled(false);
            } else {
                GameHelper.setMemory(getApplicationContext(), true);
                startGame();
            }
        });
        // The first startGame runs with the memory flag false; only a button press sets it true
        // before starting.
        GameHelper.setMemory(getApplicationContext(), false);
        startGame();
    }
}
