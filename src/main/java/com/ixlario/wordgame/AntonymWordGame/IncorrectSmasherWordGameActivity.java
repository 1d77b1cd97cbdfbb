/*
 * Screen for the missile word game. It runs the base single-player setup, stores its own class
 * string in FALLING_WORDS_ACTIVITY_CLASS_NAME, and supplies an IncorrectSmasherWordView as the
 * game view.
 */
package com.ixlario.wordgame.AntonymWordGame;

import android.os.Bundle;

import com.ixlario.wordgame.synonymwordgame.SinglePlayerWordGameActivity;

public class IncorrectSmasherWordGameActivity extends SinglePlayerWordGameActivity {

    @Override
    public void onCreate(Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        FALLING_WORDS_ACTIVITY_CLASS_NAME = getClass().toString();
    }

    @Override
    public void createGameView() {
        gameView = new IncorrectSmasherWordView(this);

    }


}
