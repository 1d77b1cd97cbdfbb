/*
 * onCreate reads the mode from the launching intent and starts looping music, then builds the game
 * view and the layered layout. The game thread only starts once the surface exists, so the timed
 * flag is pushed to the view before the layout is shown. pauseGame toggles isPaused and swaps the
 * overlay, music, ad and life icons together before telling the thread, and onPause and onResume
 * lean on it. Lives are counted in lifeTracker while lastIndex walks the icon array.
 */
package com.ixlario.wordgame.synonymwordgame;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ixlario.wordgame.AntonymWordGame.IncorrectSmasherWordGame;
import com.ixlario.wordgame.BaseGame.BaseActivity;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.MainScreen.TimeOutActivity;
import com.ixlario.wordgame.MainScreen.WordGameActivity;
import com.ixlario.wordgame.R;

import java.util.ArrayList;

/**
 * Hosts the falling-words view with pause overlay, life icons, ad and music. Saves a high score on
 * pause and ends an untimed game when lives reach zero.
 */
public class SinglePlayerWordGameActivity extends BaseActivity implements
		Animation.AnimationListener, GameStateListener
{
	private MediaPlayer backgroundMusicPlayer;
	private Animation fadeoutAnimation, fadeInAnimation;

	private FrameLayout viewLayout;
	public static final int MAX_NUM_LIVES = 6;
	/**
	 * Set from getClass in onCreate and sent to the time-out screen as the game type.
	 */
	public static String FALLING_WORDS_ACTIVITY_CLASS_NAME;

	View pauseView;
	private View startGameView;
	private boolean isPaused = false;
	public FallingWordsView gameView;
	public boolean isTimed = false;
	private ImageButton pauseButton, startGameButton, exitGameButton;
	private ImageView[] lifeTrackerViews;
	/** Ad view to be added to the View hierarchy. **/
	private AdView adView;

	public static final int BACKGROUND_MUSIC = R.raw.cupids_revenge_music;

	@Override
	public void onCreate(Bundle savedInstanceStates)
	{
		super.onCreate(savedInstanceStates);

		/** Stop the background music playing in the background. **/
		stopService(backgroundMusicService);
		isMusicPlaying = false;

		FALLING_WORDS_ACTIVITY_CLASS_NAME = getClass().toString();

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		Bundle data = intent.getExtras();

		// getExtras is used without a null check, so the launching intent must carry extras.
		String gameMode = data.getString(WordGameActivity.GAME_MODE_KEY);

		setButtonSelectedColor(Color.GREEN);

		// A missing mode counts as timed; any value other than "timed" means untimed.
		if (gameMode == null)
		{
			isTimed = true;
		}

		else if (gameMode.equals("timed"))
		{
			isTimed = true;
		}

		else
		{
			isTimed = false;
		}

		// Get background music
		//Music player
		backgroundMusicPlayer = MediaPlayer.create(this,
				BACKGROUND_MUSIC);
		backgroundMusicPlayer.setLooping(true); 
		/** If the user doesn't want music. **/
		if (!GameUtils.isGameMusicEnabled(this))
		{
			// Muted rather than skipped, so the later start and pause calls still run on the same
			// player.
			backgroundMusicPlayer.setVolume(0, 0);
		}
				
		//Here we start the music
		backgroundMusicPlayer.start();

		createGameView();

		// Set before createFallingGameEnvironment shows the view, since the surface callback reads
		// it when starting the thread.
		gameView.setTimed(isTimed);
		createFallingGameEnvironment(gameView);

		/*
		 * Create the appropriate fade animations and add as member variables
		 */
		fadeoutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_out_animation);
		fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_animation);

		super.setShouldDisplayAd(false);

		// Looked up after setContentView in createFallingGameEnvironment; the ad stays gone until
		// a pause makes it visible.
		adView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		adView.setVisibility(View.GONE);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// After onPause, isPaused is false while the thread is paused. The first call sets
		// isPaused true and pauses; the second sets it false, restarting music, fading out the
		// overlay and unpausing the thread. Before the surface has made a thread, gameThread is
		// null and this is skipped.
		if (gameView.gameThread != null)
		{
			pauseGame();
			pauseGame();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if (gameView.gameThread != null)
		{
			// Set the high-score.
			int highScore = gameView.gameThread.getTotalScore().getScore();
			// Exact class comparison, so a subclass thread matches only its own branch; timed mode
			// and thread class pick one of four score keys.
			if (gameView.gameThread.getClass().equals(FallingWordsGame.class) && isTimed)
			{
				GameUtils.setHighScore(this, highScore,
						"timedSynonymFarmer");
			}

			else if (gameView.gameThread.getClass().equals(FallingWordsGame.class) && !isTimed)
			{
				GameUtils.setHighScore(this, highScore,
						"untimedSynonymFarmer");
			}

			else if (gameView.gameThread.getClass().equals(
					IncorrectSmasherWordGame.class)
					&& isTimed)
			{
				GameUtils.setHighScore(this, highScore,
						"timedSynonymProtector");
			}

			else if (gameView.gameThread.getClass().equals(
					IncorrectSmasherWordGame.class)
					&& !isTimed)
			{
				GameUtils.setHighScore(this, highScore,
						"untimedSynonymProtector");
			}

			// Set pause state, pause game
			// and music
			gameView.gameThread.setPaused(true);
			// Left false while the thread is paused so the double toggle in onResume ends
			// unpaused.
			isPaused = false;

			if (backgroundMusicPlayer != null && backgroundMusicPlayer.isPlaying())
			{
				backgroundMusicPlayer.pause();
			}
		}
	}

	public void createGameView()
	{
		gameView = new FallingWordsView(this);
	}

	public void createFallingGameEnvironment(FallingWordsView gameView)
	{
		this.gameView = gameView;
		this.gameView.setListener(this);

		viewLayout = new FrameLayout(this);
		viewLayout.addView(gameView);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is added to the frame layout below.
		pauseView = inflater.inflate(R.layout.game_state_layout, null);

		Typeface.createFromAsset(getAssets(),
				"fonts/mclaren-regular.ttf");

		startGameView = inflater.inflate(R.layout.prepare_game_layout, null);
		startGameView.setVisibility(View.INVISIBLE);
		viewLayout.addView(startGameView);
		// Added last, so the pause controls draw above the game view and the start overlay.
		viewLayout.addView(pauseView);

		setContentView(viewLayout);
		setRootView(viewLayout);

		// Initialize the pause view, attach font and listeners to views.
		initChildViews(pauseView);

		// Found only after setContentView has attached the inflated views.
		LinearLayout layout = (LinearLayout) findViewById(R.id.lifeLinearLayout);
		lifeTrackerViews = initLifeViews(layout);

		// Timed games hide the icons; their clock, not their lives, ends them.
		if (isTimed)
		{
			for (ImageView lifeView : lifeTrackerViews)
			{
				if (lifeView != null)
				{
					lifeView.setVisibility(View.INVISIBLE);
				}
			}
		}

		pauseButton = (ImageButton) findViewById(R.id.pauseButton);
		pauseButton.setBackgroundResource(R.drawable.pausebutton);

		startGameButton = (ImageButton) findViewById(R.id.resumeGameButton);
		startGameButton.setBackgroundColor(Color.TRANSPARENT);
		startGameButton.setTag("startGame");

		exitGameButton = (ImageButton) findViewById(R.id.exitToMainMenuButton);
		exitGameButton.setBackgroundColor(Color.TRANSPARENT);
		exitGameButton.setTag("exitGame");
	}

	public void pauseButtonPressed(View view)
	{
		if (gameView != null && gameView.gameThread != null)
		{
			pauseGame();
		}
	}

	public void resumeButtonPressed(View view)
	{
		if (gameView != null && gameView.gameThread != null)
		{
			pauseGame();
		}
	}

	public void exitToHomeButtonPressed(View view)
	{
		navigateToGameChooser();
	}

	public void navigateToGameChooser()
	{
		Intent back = new Intent(this, WordGameActivity.class);
		if (isTimed)
		{

		}

		// The current pause state is handed to the thread before leaving.
		if (gameView.gameThread != null)
		{
			gameView.gameThread.setPaused(isPaused);
		}
		startActivity(back);
		finish();
	}

	@Override
	public void finish()
	{
		// A game thread, once the surface has made one, is unpaused and stopped, then all views
		// are removed from the layout.
		super.finish();
		if (isPaused && gameView.gameThread != null)
		{
			gameView.gameThread.setPaused(false);
		}

		if (gameView.gameThread != null && gameView.gameThread.getRun())
		{
			gameView.gameThread.setRun(false);
		}

		overridePendingTransition(R.anim.pull_from_left, R.anim.pull_to_right);

		// All children are detached from the frame layout after the thread has been told to stop.
		viewLayout.removeAllViews();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The player was created in onCreate, so it is released here once.
		backgroundMusicPlayer.release();
	}

	public void pauseGame()
	{
		// The new state is applied to the views, music and ad first and passed to the thread last;
		// callers must ensure gameThread is not null.
		isPaused = !isPaused;

		if (isPaused)
		{
			pauseButton.setVisibility(View.INVISIBLE);
			pauseButton.setBackgroundResource(R.drawable.playbutton);
			fadeInView(startGameView, fadeInAnimation);
			hideLifeViews();
			backgroundMusicPlayer.pause();

			// Show ad view;
			adView.setVisibility(View.VISIBLE);
		}

		else
		{
			backgroundMusicPlayer.start();
			fadeOutView(startGameView, fadeoutAnimation);
			// Timed games keep the life icons hidden.
			if (!isTimed)
			{
				showLifeViews();
			}
			pauseButton.setVisibility(View.VISIBLE);
			pauseButton.setBackgroundResource(R.drawable.pausebutton);

			// Hide ad view;
			adView.setVisibility(View.INVISIBLE);
		}

		gameView.gameThread.setPaused(isPaused);
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The fades do not change visibility by themselves, so the end of the fade-out hides the
		// overlay and any other ending animation shows it.
		if (animation.equals(fadeoutAnimation))
		{
			startGameView.clearAnimation();
			startGameView.setVisibility(View.INVISIBLE);
		}

		else
		{
			startGameView.clearAnimation();
			startGameView.setVisibility(View.VISIBLE);
		}
	}

	public void fadeOutView(View view, Animation fadeOutAnimation)
	{
		// 400 ms overrides whatever duration the animation resource sets, and this activity
		// becomes the listener so onAnimationEnd can fix the final visibility.
		fadeOutAnimation.setDuration(400);
		fadeOutAnimation.setAnimationListener(this);
		view.startAnimation(fadeOutAnimation);
	}

	public void fadeInView(View view, Animation fadeInAnimation)
	{
		fadeInAnimation.setDuration(400);
		fadeInAnimation.setAnimationListener(this);
		view.startAnimation(fadeInAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	/**
	 * Filled across the recursive calls of initLifeViews; being a field, it also keeps entries
	 * from any earlier call.
	 */
	ArrayList<ImageView> tempLifeViews = new ArrayList<ImageView>();

	public ImageView[] initLifeViews(LinearLayout layout)
	{
		int childViews = layout.getChildCount();
		for (int i = 0; i < childViews; i++)
		{
			// Only untagged children count. Visible nested LinearLayouts are searched in turn and
			// ImageViews are reset to the full-life icon, so a row of three icons beside a visible
			// sub-layout holding three more yields six, in layout order.
			if (layout.getChildAt(i).getTag() == null)
			{
				if (layout.getChildAt(i) instanceof LinearLayout)
				{
					LinearLayout tempLayout = (LinearLayout) layout.getChildAt(i);

					if (layout.getChildAt(i).getVisibility() == View.VISIBLE)
					{
						initLifeViews(tempLayout);
					}
				}

				else if (layout.getChildAt(i) instanceof ImageView)
				{
					ImageView tempImageView = (ImageView) layout.getChildAt(i);
					tempImageView.setImageResource(R.drawable.single_life);
					tempLifeViews.add(tempImageView);
				}
			}
		}

		ImageView[] lifeViews = new ImageView[tempLifeViews.size()];

		int i = 0;

		for (ImageView imageView : tempLifeViews)
		{
			lifeViews[i] = imageView;
			i++;
		}

		// Starts one past the last icon, meaning every icon shows a life.
		lastIndex = lifeViews.length;
		return lifeViews;
	}

	@Override
	public void onBackPressed()
	{
		navigateToGameChooser();
	}

	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
	}

	/**
	 * Counts lives apart from the icons. An untimed game ends at zero whatever number of icons
	 * exist.
	 */
	private int lifeTracker = MAX_NUM_LIVES;
	private int lastIndex;

	@Override
	public void lifeDestroyed()
	{
		// The counter drops even when no icon changes, so an untimed game ends after six losses
		// with none added.
		lifeTracker--;

		// lastIndex is clamped to the last valid index, then decremented before the icon at the
		// new index is marked with smoke; it never goes below 0.
		if (lastIndex >= lifeTrackerViews.length)
		{
			lastIndex = lifeTrackerViews.length - 1;
		}

		if (lifeTrackerViews != null && lastIndex > 0)
		{
			lastIndex--;

			if (lastIndex < lifeTrackerViews.length)
			{
				if (lifeTrackerViews[lastIndex] != null)
				{
					lifeTrackerViews[lastIndex].setImageResource(R.drawable.smoke);
				}
			}
		}

		// Out of lives in an untimed game: the time-out screen gets the score, game type and
		// livesFinished. NO_HISTORY keeps it off the back stack once the user leaves it.
		if (lifeTracker <= 0 && !isTimed)
		{
			gameView.gameThread.livesFinished();
			Intent intent = new Intent(this, TimeOutActivity.class);
			intent.putExtra("highScores", gameView.gameThread.getTotalScore()
					.getScore());
			intent.putExtra("GAME_TYPE", FALLING_WORDS_ACTIVITY_CLASS_NAME);
			intent.putExtra("livesFinished", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void lifeAdded()
	{
		// The icon at lastIndex is restored to the life image before lastIndex advances; when
		// already past the end, it is pulled back to the last index instead.
		lifeTracker++;

		if (lifeTrackerViews != null)
		{
			if (lastIndex < lifeTrackerViews.length)
			{
				lifeTrackerViews[lastIndex].setImageResource(R.drawable.single_life);
				lastIndex++;
			}

			else
			{
				lastIndex = lifeTrackerViews.length - 1;
			}
		}
	}

	public void hideLifeViews()
	{
		for (ImageView lifeView : lifeTrackerViews)
		{
			if (lifeView != null)
			{
				lifeView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void showLifeViews()
	{
		for (ImageView lifeView : lifeTrackerViews)
		{
			if (lifeView != null)
			{
				lifeView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void addToScore(int scoreToAdd)
	{

	}

	@Override
	public void viewVisible()
	{
		// Each visibility report toggles the pause state through pauseGame.
		pauseGame();
	}
}
