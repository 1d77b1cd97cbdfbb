package com.ixlario.wordgame;

import android.app.Application;
import android.content.Intent;

import com.ixlario.wordgame.synonymwordgame.FallingWordsGame;
import com.ixlario.wordgame.synonymwordgame.SinglePlayerWordGameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game screen opened as the chooser opens it, with the host's part done: its surface is created
 * over a bitmap, so that its game thread runs and draws, and the countdown before play is run.
 */
public class GamePlay<T extends SinglePlayerWordGameActivity> {
    public final ActivityController<T> controller;
    public final T activity;
    public final GameSurface surface = new GameSurface(720, 1280);
    public final FallingWordsGame thread;

    public GamePlay(Class<T> game, String mode) throws Exception {
        AppHost.allowMedia();
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(game, new Intent(app, game).putExtra("gameMode", mode));
        activity = controller.setup().windowFocusChanged(true).get();
        activity.gameView.surfaceCreated(surface);
        thread = activity.gameView.gameThread;
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        surface.awaitFrames(2);
    }

    /** Stops the game thread between frames, so that the test steps the game itself. */
    public void hold() throws InterruptedException {
        thread.setPaused(true);
        while (thread.timeSpentPaused == 0) {
            Thread.sleep(5);
        }
    }

    public void touch(int action, float x, float y) {
        AppHost.touch(activity.gameView, action, x, y);
    }

    /** Waits, at most five seconds, for the screen that the game starts from its own threads. */
    public Intent awaitStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
        }
        return shadowOf(app).getNextStartedActivity();
    }
}
