/*
 * Tests the end-of-game screen under Robolectric. Each test builds an intent carrying the score
 * just reached, the game's class string and whether the lives ran out, and opens the screen
 * through AppHost. It then checks the screen's text and label image and the intents its buttons
 * start. High scores are stored through GameUtils before the screen opens, so the screen has
 * values to read for its "High Score" line. The one Application instance is both the context for
 * storing scores and the object whose started services are inspected.
 */
package com.ixlario.wordgame.MainScreen;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixlario.wordgame.AntonymWordGame.IncorrectSmasherWordGameActivity;
import com.ixlario.wordgame.AppHost;
import com.ixlario.wordgame.GameUtils.BackgroundMusicService;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.R;
import com.ixlario.wordgame.synonymwordgame.SinglePlayerWordGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.ixlario.wordgame.AppHost.nextStarted;
import static com.ixlario.wordgame.AppHost.resourceOf;
import static com.ixlario.wordgame.AppHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeOutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void allowMedia() {
        AppHost.allowMedia();
    }

    /**
     * Opens the screen as a game would. "highScores" carries the score of the game just played,
     * not a stored best. "GAME_TYPE" is the Class.toString() form of the game class.
     */
    private TimeOutActivity timeOut(Class<?> game, int score, boolean livesFinished) {
        Intent intent = new Intent(app, TimeOutActivity.class)
                .putExtra("highScores", score)
                .putExtra("GAME_TYPE", game.toString())
                .putExtra(TimeOutActivity.LIVES_FINISHED_KEY, livesFinished);
        return AppHost.open(TimeOutActivity.class, intent);
    }

    private static String text(TimeOutActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheScoreAndHighScoreAndLeadsOnFromThere() {
        // Different values under the untimed and timed keys show which key the screen reads: lives
        // finished reads the untimed 400, and a timed end reads 90.
        GameUtils.setHighScore(app, 400, "untimedSynonymFarmer");
        GameUtils.setHighScore(app, 90, "timedSynonymFarmer");

        TimeOutActivity screen = timeOut(SinglePlayerWordGameActivity.class, 250, true);
        assertEquals("High Score: 400", text(screen, R.id.highScoreTextViewTimeOut));
        assertEquals(R.drawable.game_over_label, resourceOf(screen.findViewById(R.id.timeOutLabel).getBackground()));
        // The score line counts up rather than appearing at once. After one second the pattern
        // allows only 0 to 199, so it has not yet reached 250, and after four seconds in all it
        // shows the final value.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text(screen, R.id.scoreTextView).matches("Score: 1?[0-9]?[0-9]"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Score: 250", text(screen, R.id.scoreTextView));

        // Retry restarts the same game class, and lives finished maps to the "untimed" mode. The
        // screen finishes itself after starting the game.
        touch(screen.findViewById(R.id.retryButton));
        Intent retry = nextStarted(screen);
        assertEquals(SinglePlayerWordGameActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("untimed", retry.getStringExtra("gameMode"));
        assertTrue(screen.isFinishing());

        TimeOutActivity timed = timeOut(SinglePlayerWordGameActivity.class, 50, false);
        assertEquals("High Score: 90", text(timed, R.id.highScoreTextViewTimeOut));
        assertEquals(R.drawable.time_out_label, resourceOf(timed.findViewById(R.id.timeOutLabel).getBackground()));
        touch(timed.findViewById(R.id.retryButton));
        assertEquals("timed", nextStarted(timed).getStringExtra("gameMode"));

        // Drains every service already recorded as started, so the service checked after the menu
        // button can only be one that the button started.
        while (shadowOf(app).getNextStartedService() != null) { }
        TimeOutActivity menu = timeOut(SinglePlayerWordGameActivity.class, 50, true);
        touch(menu.findViewById(R.id.mainMenuButton));
        assertEquals(WordGameActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        // Going to the main menu also starts the background music service.
        assertEquals(BackgroundMusicService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        TimeOutActivity quit = timeOut(SinglePlayerWordGameActivity.class, 50, true);
        touch(quit.findViewById(R.id.quitButton));
        // Quit does not just finish. It starts the menu activity with EXIT_EARLY set to true.
        assertTrue(nextStarted(quit).getBooleanExtra(WordGameActivity.EXIT_EARLY, false));
        assertTrue(quit.isFinishing());

        TimeOutActivity back = timeOut(SinglePlayerWordGameActivity.class, 50, true);
        // Back behaves like the main menu button: it starts the menu activity and finishes.
        back.onBackPressed();
        assertEquals(WordGameActivity.class.getName(), nextStarted(back).getComponent().getClassName());
        assertTrue(back.isFinishing());
    }

    @Test
    public void aScoreOfUpToSixDigitsShowsWholeOnOneLine() {
        // Covers zero, five and six digits, each under both label images. The line must still show
        // the whole score on one line at a text size above 40 pixels.
        for (int score : new int[] {0, 58854, 123456}) {
            for (boolean livesFinished : new boolean[] {true, false}) {
                TimeOutActivity screen = timeOut(SinglePlayerWordGameActivity.class, score, livesFinished);
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                TextView line = screen.findViewById(R.id.scoreTextView);
                assertEquals("Score: " + score, line.getText().toString());
                assertEquals(1, line.getLayout().getLineCount());
                assertTrue(line.getTextSize() > 40);
            }
        }
    }

    @Test
    public void eachGameAndModeHasItsOwnHighScore() {
        // Key i stores 10 * (i + 1), giving 10, 20, 30 and 40. Each game and mode pair must then
        // return its own value, with true meaning timed. A class with no key of its own gets 0.
        String[] keys = {"untimedSynonymFarmer", "timedSynonymFarmer", "untimedSynonymProtector", "timedSynonymProtector"};
        for (int i = 0; i < keys.length; i++) {
            GameUtils.setHighScore(app, 10 * (i + 1), keys[i]);
        }
        TimeOutActivity screen = timeOut(SinglePlayerWordGameActivity.class, 0, true);
        assertEquals(10, screen.getHighScoreForClass(SinglePlayerWordGameActivity.class, false));
        assertEquals(20, screen.getHighScoreForClass(SinglePlayerWordGameActivity.class, true));
        assertEquals(30, screen.getHighScoreForClass(IncorrectSmasherWordGameActivity.class, false));
        assertEquals(40, screen.getHighScoreForClass(IncorrectSmasherWordGameActivity.class, true));
        assertEquals(0, screen.getHighScoreForClass(WordGameActivity.class, true));
    }
}
