/*
 * Main menu screen. When launched with the exit extra set it only finishes and stops the
 * background music service; otherwise it goes full screen, builds the menu layout, styles its
 * child views and tags two buttons. Each click handler starts another screen and finishes this
 * one, and the mode buttons pass game mode and difficulty extras to the game type chooser. Back
 * closes the menu and stops the music service.
 */
package com.ixlario.wordgame.MainScreen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixlario.wordgame.BaseGame.BaseActivity;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.HighScores.HighScoresTab;
import com.ixlario.wordgame.R;

public class WordGameActivity extends BaseActivity implements View.OnTouchListener
{

	/**
	 * Boolean intent extra; when true, onCreate ends this activity before any layout is built.
	 */
	public static final String EXIT_EARLY = "ExitEarly";
	public static final String GAME_MODE_KEY = "gameMode";
	public static final String GAME_WORD_DIFFICULTY_KEY_INT_VALUE = "gameWordDifficultyInt";
	public static final String GAME_WORD_DIFFICULTY_KEY_STRING_VALUE = "gameWordDifficultyString";

	/** Font, font, font...................FONT **/
	public static final String uiTextFont = "fonts/mclaren-regular.ttf";
	protected static final String HIGH_SCORES_FILE = "HighScores";

	/** The various buttons, listeners and views in this view. */
	private Button untimedButton;

	private Button highScoresButton;

	@Override
	public void onCreate(Bundle savedInstanceStates)
	{
		super.onCreate(savedInstanceStates);
		/** Check to see if the activity EXIT has been called. **/
		Intent intent = getIntent();
		boolean shouldExit = intent.getBooleanExtra(EXIT_EARLY, false);

		if (shouldExit)
		{
			finish();
			stopService(backgroundMusicService);
		}

		else
		{
			// requestWindowFeature must run before setContentView below, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			View rootView = GameUtils.getRootView(this, R.layout.main_screen);

			initChildViews(rootView);

			// Passed to the base class as the colour for selected menu buttons: alpha 200 of 255,
			// a muted blue.
			setButtonSelectedColor(Color.argb(200, 50, 100, 150));

			setContentView(rootView);

			// findViewById only finds these buttons once setContentView above has attached the
			// layout.
			untimedButton = (Button) findViewById(R.id.fallingWordsGameButton);
			untimedButton.setTag("startGameButton");

			highScoresButton = (Button) findViewById(R.id.highScoresButton);
			highScoresButton.setTag("highScoresButton");
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// The font asset is loaded again on every focus change, gained or lost, then handed to
		// initChildViews with the views GameUtils finds for the untimed button.
		Typeface font = Typeface.createFromAsset(getAssets(), uiTextFont);

		initChildViews(GameUtils.getChildrenForSubView(untimedButton), font);
	}

	/**
	 * Timed game button click handler.
	 */
	public void timedButtonClicked(View view)
	{
		Intent chooseGameTypeIntent = new Intent(this,
				GameTypeChooserActivity.class);
		chooseGameTypeIntent.putExtra(GAME_MODE_KEY, "timed");
		// Difficulty starts at 0 here; unlike the untimed handler, no string difficulty is sent.
		chooseGameTypeIntent.putExtra(GAME_WORD_DIFFICULTY_KEY_INT_VALUE, 0);

		startActivity(chooseGameTypeIntent);
		finish();
		// Called after startActivity and finish so the slide animation replaces the default
		// transition for this switch.
		overridePendingTransition(R.anim.pull_from_right, R.anim.pull_to_left);
	}

	/**
	 * Untimed game button click handler.
	 */
	public void untimedButtonClicked(View view)
	{
		Intent chooseGameTypeIntent = new Intent(this,
				GameTypeChooserActivity.class);

		chooseGameTypeIntent.putExtra(GAME_MODE_KEY,
				"untimed");
		chooseGameTypeIntent.putExtra(
				GAME_WORD_DIFFICULTY_KEY_INT_VALUE, 0);
		chooseGameTypeIntent.putExtra(
				GAME_WORD_DIFFICULTY_KEY_STRING_VALUE, "");

		startActivity(chooseGameTypeIntent);
		finish();
		overridePendingTransition(R.anim.pull_from_right, R.anim.pull_to_left);

	}

	/**
	 * Credits button click handler.
	 */
	public void creditsButtonClicked(View v)
	{
		Intent creditsIntent = new Intent(this, CreditsActivity.class);

		startActivity(creditsIntent);
		finish();
		overridePendingTransition(R.anim.pull_from_right, R.anim.pull_to_left);

	}

	/**
	 * Options button click handler.
	 */
	public void optionsButtonClicked(View v)
	{
		Intent optionsIntent = new Intent(this, OptionsActivity.class);

		startActivity(optionsIntent);
		finish();
		overridePendingTransition(R.anim.pull_from_right, R.anim.pull_to_left);

	}

	/**
	 * High scores button click handler.
	 */
	public void highScoreButtonClicked(View view)
	{
		Intent highScoresIntent = new Intent(this, HighScoresTab.class);

		startActivity(highScoresIntent);
		// No transition override here, so the default animation is used.
		finish();
	}

	/**
	 * Exit game - returns to phone home screen.
	 */
	@Override
	public void onBackPressed()
	{
		finish();

		// Cleared before stopping the service so the inherited flag matches the stopped music.
		isMusicPlaying = false;

		stopService(backgroundMusicService);
	}

	@Override
	public void finish()
	{
		super.finish();
	}
}
