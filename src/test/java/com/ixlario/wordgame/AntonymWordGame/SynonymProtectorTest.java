/*
 * Drives the protector game under Robolectric one frame at a time. play opens the game through
 * GamePlay, reads its private missile by reflection and then holds the game thread, so each update
 * call here is exactly one step. Word groups are read by index: 0 holds the words that cost a life
 * and 1 the synonyms. steerInto moves a word onto the missile and runs one update to force a
 * collision. The last two tests build a missile alone from a blank bitmap to check aiming, speed
 * and edge wrapping without a running game.
 */
package com.ixlario.wordgame.AntonymWordGame;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixlario.wordgame.AppHost;
import com.ixlario.wordgame.BaseGame.WordParticle;
import com.ixlario.wordgame.BaseGame.WordParticleManager;
import com.ixlario.wordgame.GamePlay;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.MainScreen.TimeOutActivity;
import com.ixlario.wordgame.Powerups.PowerUp;
import com.ixlario.wordgame.synonymwordgame.FallingWordsGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SynonymProtectorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private GamePlay<IncorrectSmasherWordGameActivity> play;
    private IncorrectSmasherWordGameActivity activity;
    private IncorrectSmasherWordGame game;
    private MissileSprite missile;

    /** Plays the game and holds it, with its missile at hand. */
    private void play(String mode) throws Exception {
        play = new GamePlay<IncorrectSmasherWordGameActivity>(IncorrectSmasherWordGameActivity.class, mode);
        activity = play.activity;
        game = (IncorrectSmasherWordGame) play.thread;
        // The missile field is private, so it is read by reflection, and this name must match the
        // field declared in the game class.
        Field field = IncorrectSmasherWordGame.class.getDeclaredField("missile");
        field.setAccessible(true);
        missile = (MissileSprite) field.get(game);
        // Holding comes last, so the setup frames have run before the game thread stops taking
        // steps between the test's own calls.
        play.hold();
    }

    private WordParticleManager others() {
        return game.getWordGenerators().get(0);
    }

    private WordParticleManager synonyms() {
        return game.getWordGenerators().get(1);
    }

    /** Puts the word on the missile and runs one update. */
    private void steerInto(WordParticle word) {
        RectF body = missile.getSpriteBoundingRectangle();
        // Sets the word's position a few pixels off the missile's centre so that the next update
        // finds the two overlapping.
        word.setX(body.centerX() - 5);
        word.setY(body.centerY() + 5);
        game.update();
    }

    @Test
    public void theMissileFliesToTheFingerAndDestroysSynonymsForPointsAndOthersForALife() throws Exception {
        play("untimed");
        float startX = missile.getXPosition();
        float startY = missile.getYPosition();
        // Down then move at (600, 200) puts the finger target up and to the right of where the
        // missile starts. After five updates its rotation lies strictly between 0 and 90 degrees,
        // x has grown and y has shrunk.
        play.touch(MotionEvent.ACTION_DOWN, 600, 200);
        play.touch(MotionEvent.ACTION_MOVE, 600, 200);
        for (int i = 0; i < 5; i++) {
            game.update();
        }
        assertTrue(missile.getRotationDegrees() > 0 && missile.getRotationDegrees() < 90);
        assertTrue(missile.getXPosition() > startX && missile.getYPosition() < startY);
        play.touch(MotionEvent.ACTION_UP, 600, 200);

        // Index 1, not 0: the end of this test shows that the synonym at index 0 survives a hit.
        WordParticle synonym = synonyms().getWordParticles().get(1);
        int score = game.getTotalScore().getScore();
        steerInto(synonym);
        assertFalse(synonyms().getWordParticles().contains(synonym));
        // The score check allows a gain above 10, while the glow text must read exactly "+ 10".
        assertTrue(game.getTotalScore().getScore() - score >= 10);
        assertEquals("+ 10", game.getCorrectWordNotificationGlow().getTextToDraw());

        int lives = game.getLifeTracker().getLivesLeft();
        WordParticle other = others().getWordParticles().get(1);
        steerInto(other);
        assertFalse(others().getWordParticles().contains(other));
        assertEquals(lives - 1, game.getLifeTracker().getLivesLeft());

        WordParticle root = synonyms().getWordParticles().get(0);
        steerInto(root);
        assertTrue(synonyms().getWordParticles().contains(root));
    }

    @Test
    public void theEndOpensTheTimeOutScreenForThisGameAndKeepsTheScore() throws Exception {
        play("untimed");
        // Keeps crashing other words into the missile until the game finishes its activity. When
        // only index 0 is left, an extra update runs first so the group is refilled before get(1)
        // is read.
        while (!activity.isFinishing()) {
            if (others().getWordParticles().size() == 1) {
                game.update();
            }
            steerInto(others().getWordParticles().get(1));
        }
        Intent timeOut = AppHost.nextStarted(activity);
        assertEquals(IncorrectSmasherWordGameActivity.class.toString(), timeOut.getStringExtra("GAME_TYPE"));
        assertTrue(timeOut.getBooleanExtra("livesFinished", false));
        // The stored high score is compared only after the controller's pause.
        play.controller.pause();
        assertEquals(game.getTotalScore().getScore(), GameUtils.loadHighScore(app, "untimedSynonymProtector"));

        TimeOutActivity screen = AppHost.open(TimeOutActivity.class, timeOut);
        AppHost.touch(screen.findViewById(com.ixlario.wordgame.R.id.retryButton));
        Intent retry = AppHost.nextStarted(screen);
        assertEquals(IncorrectSmasherWordGameActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("untimed", retry.getStringExtra("gameMode"));

        // A fresh timed game is started, and unpausing lets its own thread run so the clock can
        // reach its end unaided.
        play("timed");
        game.setPaused(false);
        Field clock = FallingWordsGame.class.getDeclaredField("timeTracker");
        clock.setAccessible(true);
        // Sets the private counter to 2000 short of TIMER_TIME, so the game should end within the
        // five seconds that awaitStarted polls.
        clock.setInt(game, FallingWordsGame.TIMER_TIME - 2000);
        timeOut = play.awaitStarted();
        assertEquals(IncorrectSmasherWordGameActivity.class.toString(), timeOut.getStringExtra("GAME_TYPE"));
        // Time, not lives, ended this game. A default of true makes a missing extra fail too.
        assertFalse(timeOut.getBooleanExtra("livesFinished", true));
        play.controller.pause();
        assertEquals(game.getTotalScore().getScore(), GameUtils.loadHighScore(app, "timedSynonymProtector"));
    }

    @Test
    public void aGroupThatRunsOutOfWordsIsRefilledAndThePowerUpTheMissileTouchesIsTaken() throws Exception {
        play("untimed");
        WordParticleManager synonyms = synonyms();
        while (synonyms.getWordParticles().size() > 1) {
            steerInto(synonyms.getWordParticles().get(1));
        }
        // Once only index 0 is left, a single further update must bring the group back above one
        // word.
        game.update();
        assertTrue(synonyms.getWordParticles().size() > 1);

        PowerUp bonus = game.getPowerUps().get(0);
        bonus.setActive(true);
        bonus.setXPosition(missile.getXPosition());
        bonus.setYPosition(missile.getYPosition());
        // With no vertical speed the power-up stays on the missile through its own state update,
        // so the collision check finds it there.
        bonus.setVelocityY(0);
        bonus.updateSpriteState();
        game.updateMissilePowerupCollisionDetection(missile);
        assertFalse(bonus.isActive());
    }

    @Test
    public void theMissileAimsAtThePointWithASpeedThatGrowsWithDistance() {
        MissileSprite aimed = new MissileSprite(Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888));
        aimed.setXPosition(300);
        aimed.setYPosition(300);
        // From (300, 300), up-right gives 45, down-right 135, up-left -45 and down-left -135.
        // Angles are measured clockwise from straight up, with screen y growing downward.
        assertEquals(45, aimed.calculateRotationAngle(400, 200), 0.01);
        assertEquals(135, aimed.calculateRotationAngle(400, 400), 0.01);
        assertEquals(-45, aimed.calculateRotationAngle(200, 200), 0.01);
        assertEquals(-135, aimed.calculateRotationAngle(200, 400), 0.01);

        // It flies the way it points, (300, 400) away, at 6 times the distance over 150.
        aimed.updateMissileRotation(600, 700);
        // atan(300 / 400) is about 36.87 degrees either side of straight down, so the angle is 180
        // - 36.87 = 143.13. The distance of 500 gives speed 6 * 500 / 150 = 20, split as 20 * 300
        // / 500 = 12 and 20 * 400 / 500 = 16.
        assertEquals(135 + 8.13, aimed.getRotationDegrees(), 0.01);
        assertEquals(12, aimed.getVelocityX(), 0.001);
        assertEquals(16, aimed.getVelocityY(), 0.001);
        aimed.updateMissileRotation(0, 0);
        // (0, 0) is 300 left and 300 up: distance about 424.26, speed about 16.97, and each
        // component about 16.97 * 0.7071 = 12 in size, both negative.
        assertEquals(-12, aimed.getVelocityX(), 0.001);
        assertEquals(-12, aimed.getVelocityY(), 0.001);
    }

    @Test
    public void theMissileWrapsToTheOppositeEdge() {
        MissileSprite wrapping = new MissileSprite(Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888));
        wrapping.setMissileScreenBoundsF(new RectF(0, 0, 720, 1280));
        // Each pair gives a start one step past an edge of the 720 by 1280 bounds and where one
        // update must leave it: on the opposite edge, with the other coordinate unchanged.
        PointF[][] wraps = {
                {new PointF(-1, 100), new PointF(720, 100)},
                {new PointF(721, 100), new PointF(0, 100)},
                {new PointF(100, -1), new PointF(100, 1280)},
                {new PointF(100, 1281), new PointF(100, 0)}};
        for (PointF[] wrap : wraps) {
            wrapping.setXPosition(wrap[0].x);
            wrapping.setYPosition(wrap[0].y);
            wrapping.updateSpriteState();
            assertEquals(wrap[1].x, wrapping.getXPosition(), 0);
            assertEquals(wrap[1].y, wrapping.getYPosition(), 0);
        }
    }
}
