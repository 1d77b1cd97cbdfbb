/*
 * Tests the synonym game under Robolectric through GamePlay, which gives the activity, its drawing
 * surface and the game thread. Some tests let the thread run and look at pixels of drawn frames.
 * Others call play.hold() and then call update() themselves after placing word particles, so each
 * update's change to score, lives and level can be checked. Generator 0 holds the left lane's
 * words and generator 1 the right lane's. An untimed game ends when its lives run out and a timed
 * one when its clock does. Both end by starting TimeOutActivity with the score, the game class and
 * a lives-finished flag.
 */
package com.ixlario.wordgame.synonymwordgame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlario.wordgame.AppHost;
import com.ixlario.wordgame.BaseGame.WordParticle;
import com.ixlario.wordgame.BaseGame.WordParticleManager;
import com.ixlario.wordgame.GamePlay;
import com.ixlario.wordgame.GameSurface;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.MainScreen.TimeOutActivity;
import com.ixlario.wordgame.MainScreen.WordGameActivity;
import com.ixlario.wordgame.Powerups.BonusPowerUp;
import com.ixlario.wordgame.Powerups.PowerUp;
import com.ixlario.wordgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.ixlario.wordgame.AppHost.resourceOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SynonymFarmerTest {
    /**
     * These four fields are replaced by each call to play(mode), so after a second call they refer
     * to the new game only.
     */
    private GamePlay<SinglePlayerWordGameActivity> play;
    private SinglePlayerWordGameActivity game;
    private GameSurface surface;
    private FallingWordsGame thread;

    private void play(String mode) throws Exception {
        play = new GamePlay<SinglePlayerWordGameActivity>(SinglePlayerWordGameActivity.class, mode);
        game = play.activity;
        surface = play.surface;
        thread = play.thread;
    }

    /**
     * Puts one of the manager's falling words on the bottom at x, then runs one update. Any overlap
     * with a lane counts, so a word lands wrongly only wholly outside its own lane.
     */
    private void land(WordParticleManager manager, float x) {
        // The particle at index 1 of the manager is the one moved. Y 1280 is the bottom of the
        // 1280-pixel-high frame the drawing tests scan.
        WordParticle word = manager.getWordParticles().get(1);
        word.setX(x);
        word.setY(1280);
        thread.update();
    }

    /**
     * Returns only the points the step earned. A point is due on this update when slowScoreUpdate
     * is even beforehand, and that point is subtracted. Example: before 1000, counter even, after
     * 1101 gives 1101 - 1000 - 1 = 100.
     */
    private int scoreOfOneUpdateAfter(Runnable step) {
        int before = thread.getTotalScore().getScore();
        // The parity is read before the step runs, because the step's own update changes the
        // counter.
        boolean pointDue = thread.slowScoreUpdate % 2 == 0;
        step.run();
        return thread.getTotalScore().getScore() - before - (pointDue ? 1 : 0);
    }

    /** Whether the frame has a pixel of this colour between the two heights. */
    private static boolean shows(Bitmap frame, int color, int top, int bottom) {
        // Rows from top inclusive to bottom exclusive, every column, an exact ARGB match. It stops
        // at the first match found.
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts the life icons whose image has been swapped for the smoke drawable.
     */
    private int smokedLives(LinearLayout lives) {
        int smoked = 0;
        for (int i = 0; i < lives.getChildCount(); i++) {
            if (resourceOf(((ImageView) lives.getChildAt(i)).getDrawable()) == R.drawable.smoke) {
                smoked++;
            }
        }
        return smoked;
    }

    @Test
    public void untimedGameDrawsAndEndsOnTheTimeOutScreenWhenTheLivesRunOut() throws Exception {
        play("untimed");
        // An untimed game starts with no countdown left to run.
        assertTrue(thread.getInitialCountdownValue() <= 0);
        Bitmap frame = surface.frame();
        assertTrue("background", shows(frame, 0xFF0D1B2A, 0, 1280));
        assertTrue("lane line", frame.getPixel(360, 640) == Color.RED);
        assertTrue("level", shows(frame, Color.YELLOW, 0, 200));
        assertTrue("score", shows(frame, 0xFF009900, 0, 300));
        assertTrue("root words", shows(frame, Color.argb(255, 42, 192, 222), 1000, 1200));

        // Puts a falling word mid-screen and unpauses, so the running thread draws frames. Light
        // grey in the 500 to 700 band shows that the word was drawn.
        play.hold();
        thread.getWordGenerators().get(0).getWordParticles().get(1).setY(600);
        thread.setPaused(false);
        surface.awaitFrames(2);
        assertTrue("falling words", shows(surface.frame(), Color.LTGRAY, 500, 700));
        play.hold();
        LinearLayout lives = game.findViewById(R.id.lifeLinearLayout);
        assertEquals(SinglePlayerWordGameActivity.MAX_NUM_LIVES, lives.getChildCount());
        WordParticleManager left = thread.getWordGenerators().get(0);
        // Each landing at x 500 is wholly outside the left lane and costs a life. The smoke count
        // is capped at one below the number of icons, because the last loss ends the game instead
        // of smoking an icon.
        for (int lost = 1; lost <= SinglePlayerWordGameActivity.MAX_NUM_LIVES; lost++) {
            land(left, 500);
            assertEquals(Math.min(lost, lives.getChildCount() - 1), smokedLives(lives));
        }

        Intent timeOut = AppHost.nextStarted(game);
        assertEquals(TimeOutActivity.class.getName(), timeOut.getComponent().getClassName());
        // The update that ends the game may still add its point after the screen is asked for.
        assertEquals(thread.getTotalScore().getScore(), timeOut.getIntExtra("highScores", -1), 1);
        assertTrue(timeOut.getBooleanExtra("livesFinished", false));
        assertEquals(SinglePlayerWordGameActivity.class.toString(), timeOut.getStringExtra("GAME_TYPE"));
        // The thread's run flag is cleared once the lives are gone.
        assertFalse(thread.getRun());
        assertTrue(game.isFinishing());
    }

    @Test
    public void aSynonymInItsOwnLaneScoresWithAStreakAndOneInTheOtherCostsALife() throws Exception {
        play("untimed");
        play.hold();
        WordParticleManager left = thread.getWordGenerators().get(0);
        WordParticleManager right = thread.getWordGenerators().get(1);
        int lives = thread.getLifeTracker().getLivesLeft();

        // Right-lane words belong at x 400, past the red line at x 360. A second correct word in a
        // row doubles to 200 and shows "+200". A wrong landing scores nothing and costs one life.
        // The next correct word is back at 100, so the wrong one broke the streak, and no further
        // life is lost.
        assertEquals(100, scoreOfOneUpdateAfter(() -> land(left, 20)));
        assertEquals(200, scoreOfOneUpdateAfter(() -> land(right, 400)));
        assertEquals("+200", thread.getCorrectWordNotificationGlow().getTextToDraw());
        assertEquals(0, scoreOfOneUpdateAfter(() -> land(left, 500)));
        assertEquals(lives - 1, thread.getLifeTracker().getLivesLeft());
        assertEquals(100, scoreOfOneUpdateAfter(() -> land(left, 20)));
        assertEquals(lives - 1, thread.getLifeTracker().getLivesLeft());
    }

    @Test
    public void aTouchedWordFollowsTheFingerUntilItIsLifted() throws Exception {
        play("untimed");
        play.hold();
        WordParticle word = thread.getWordGenerators().get(0).getWordParticles().get(1);
        word.setX(100);
        word.setY(400);
        thread.update();
        // The touch lands 10 pixels right of and above the word's position. Selection is seen only
        // after the next update.
        play.touch(MotionEvent.ACTION_DOWN, word.getX() + 10, word.getY() - 10);
        thread.update();
        assertTrue(word.isSelectedForDragging());

        // The word moves toward the finger over several updates, not in one jump. Ten updates must
        // carry it more than 50 pixels toward x 650.
        play.touch(MotionEvent.ACTION_MOVE, 650, 500);
        float start = word.getX();
        for (int i = 0; i < 10; i++) {
            thread.update();
        }
        assertTrue(word.getX() > start + 50);

        // Lifting the finger releases the word on the next update.
        play.touch(MotionEvent.ACTION_UP, 650, 500);
        thread.update();
        assertFalse(word.isSelectedForDragging());
    }

    @Test
    public void pointsComeEverySecondUpdateAndTheThresholdRaisesTheLevel() throws Exception {
        play("untimed");
        play.hold();
        // Every non-root word goes to the top, so none lands during the ten updates and only the
        // timed points change the score: 10 updates give 5 points.
        for (WordParticleManager manager : thread.getWordGenerators()) {
            for (WordParticle word : manager.getWordParticles()) {
                if (!word.isRootWord()) {
                    word.setY(0);
                }
            }
        }
        int score = thread.getTotalScore().getScore();
        for (int i = 0; i < 10; i++) {
            thread.update();
        }
        assertEquals(score + 5, thread.getTotalScore().getScore());

        // At 999 the game is still level 1, and reaching exactly 1000 moves it to level 2. The
        // next threshold is then 2250.
        thread.getTotalScore().addToScore(999 - thread.getTotalScore().getScore());
        thread.update();
        assertEquals(1, thread.getLevelTracker());
        thread.getTotalScore().addToScore(1000 - thread.getTotalScore().getScore());
        thread.update();
        assertEquals(2, thread.getLevelTracker());
        assertEquals(2250, thread.getLevelAdvancementThreshold(), 0);

        // Level 3 adds a synonym to each group, for this game alone.
        thread.getTotalScore().addToScore(2250 - thread.getTotalScore().getScore());
        thread.update();
        assertEquals(3, thread.getLevelTracker());
        assertEquals(3, thread.maxNumberSynonyms);
        // A fresh game starts again at two synonyms, so the raised maximum is not carried over
        // between games.
        play("untimed");
        assertEquals(2, thread.maxNumberSynonyms);
    }

    @Test
    public void backBeforeTheSurfaceHasStartedTheGameLeavesForTheMenu() {
        AppHost.allowMedia();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePlayerWordGameActivity.class)
                .putExtra("gameMode", "untimed");
        // Opened without GamePlay, so the surface has not started the game when back is pressed.
        SinglePlayerWordGameActivity early = AppHost.open(SinglePlayerWordGameActivity.class, intent);
        early.onBackPressed();
        assertEquals(WordGameActivity.class.getName(), AppHost.nextStarted(early).getComponent().getClassName());
        assertTrue(early.isFinishing());
    }

    @Test
    public void touchedPowerUpsAddABonusOrALife() throws Exception {
        play("untimed");
        play.hold();
        // An untimed game has two power-ups. A touch on an active one takes effect on ACTION_DOWN
        // with no further update: the bonus adds 100 and the other kind adds a life. Either one is
        // then made inactive.
        assertEquals(2, thread.getPowerUps().size());
        for (PowerUp powerUp : thread.getPowerUps()) {
            powerUp.setActive(true);
            thread.update();
            int score = thread.getTotalScore().getScore();
            int lives = thread.getLifeTracker().getLivesLeft();
            play.touch(MotionEvent.ACTION_DOWN, powerUp.getSpriteBoundingRectangle().centerX(),
                    powerUp.getSpriteBoundingRectangle().centerY());
            if (powerUp instanceof BonusPowerUp) {
                assertEquals(score + 100, thread.getTotalScore().getScore());
            } else {
                assertEquals(lives + 1, thread.getLifeTracker().getLivesLeft());
            }
            assertFalse(powerUp.isActive());
            // Lifting the finger between power-ups ends the touch before the next one is tried.
            play.touch(MotionEvent.ACTION_UP, 0, 0);
        }
    }

    @Test
    public void pauseStopsTheGameUntilResumedAndExitSavesTheScore() throws Exception {
        play("untimed");
        // Pausing shows the resume button once the main looper has run. The first sleep lets any
        // frame already being drawn finish. An unchanged frame count over 300 ms then shows that
        // drawing has stopped.
        game.findViewById(R.id.pauseButton).performClick();
        assertTrue(thread.isPaused());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(game.findViewById(R.id.resumeGameButton).isShown());
        Thread.sleep(200);
        int frames = surface.frames();
        Thread.sleep(300);
        assertEquals(frames, surface.frames());

        game.findViewById(R.id.resumeGameButton).performClick();
        assertFalse(thread.isPaused());
        // Resuming must bring at least five new frames.
        surface.awaitFrames(5);

        game.findViewById(R.id.pauseButton).performClick();
        game.findViewById(R.id.exitToMainMenuButton).performClick();
        assertEquals(WordGameActivity.class.getName(), AppHost.nextStarted(game).getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertFalse(thread.getRun());
        // The high score under the untimed key is checked only after the activity is paused.
        play.controller.pause();
        assertEquals(thread.getTotalScore().getScore(), GameUtils.loadHighScore(game, "untimedSynonymFarmer"));
    }

    @Test
    public void timedGameHidesLivesHasNoHeartAndEndsWhenTheClockRunsOut() throws Exception {
        play("timed");
        LinearLayout lives = game.findViewById(R.id.lifeLinearLayout);
        // A timed game keeps its life icons but makes each one invisible, and its only power-up is
        // the bonus.
        for (int i = 0; i < lives.getChildCount(); i++) {
            assertEquals(View.INVISIBLE, lives.getChildAt(i).getVisibility());
        }
        assertEquals(1, thread.getPowerUps().size());
        assertTrue(thread.getPowerUps().get(0) instanceof BonusPowerUp);

        // The clock runs from the first play frame and stands while the game is paused.
        Thread.sleep(1100);
        // The clock has advanced after about a second of play. It must hold the same value over
        // 1.5 seconds of pause.
        assertTrue(thread.timeTracker > 0);
        game.findViewById(R.id.pauseButton).performClick();
        Thread.sleep(200);
        int clock = thread.timeTracker;
        Thread.sleep(1500);
        assertEquals(clock, thread.timeTracker);
        game.findViewById(R.id.resumeGameButton).performClick();

        // Lives lost do not end a timed game: only its clock does.
        play.hold();
        // The loop lands one more wrong word than there are lives, yet no screen starts and the
        // game keeps running.
        for (int lost = 0; lost <= SinglePlayerWordGameActivity.MAX_NUM_LIVES; lost++) {
            land(thread.getWordGenerators().get(0), 500);
        }
        assertNull(AppHost.nextStarted(game));
        assertTrue(thread.getRun());
        assertFalse(game.isFinishing());
        thread.setPaused(false);

        // Moves the clock to 2000 short of TIMER_TIME so it runs out shortly. play.awaitStarted()
        // then waits for the activity the game starts.
        thread.timeTracker = FallingWordsGame.TIMER_TIME - 2000;
        Intent timeOut = play.awaitStarted();
        assertEquals(TimeOutActivity.class.getName(), timeOut.getComponent().getClassName());
        assertFalse(timeOut.getBooleanExtra("livesFinished", true));
        assertFalse(thread.getRun());
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
        // A large untimed score is stored before the pause. The timed key must then hold the
        // game's own score, untouched by the untimed value.
        GameUtils.setHighScore(game, 99999, "untimedSynonymFarmer");
        play.controller.pause();
        int best = GameUtils.loadHighScore(game, "timedSynonymFarmer");
        assertEquals(thread.getTotalScore().getScore(), best);

        // Opens the end screen with the exact intent the game sent. The time-out label, the timed
        // high score and the timed retry mode are then checked from end to end.
        TimeOutActivity screen = AppHost.open(TimeOutActivity.class, timeOut);
        assertEquals(R.drawable.time_out_label, resourceOf(screen.findViewById(R.id.timeOutLabel).getBackground()));
        assertEquals("High Score: " + best, ((TextView) screen.findViewById(R.id.highScoreTextViewTimeOut)).getText().toString());
        AppHost.touch(screen.findViewById(R.id.retryButton));
        assertEquals("timed", AppHost.nextStarted(screen).getStringExtra("gameMode"));
    }
}
