/*
 * Displays the credits layout; on back it lets the base class finish this screen, then launches
 * the main menu explicitly and applies a left-to-right slide transition.
 */
package com.ixlario.wordgame.MainScreen;

import android.content.Intent;
import android.os.Bundle;

import com.ixlario.wordgame.BaseGame.BaseActivity;
import com.ixlario.wordgame.R;

/**
 * Shows the credits screen and returns to the main menu on back.
 */
public class CreditsActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.credits_layout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A new main menu activity is launched here rather than relying on whatever the back stack
        // holds.
        Intent backIntent = new Intent(this, WordGameActivity.class);
        this.startActivity(backIntent);
        this.overridePendingTransition(R.anim.pull_from_left, R.anim.pull_to_right);
    }
}
