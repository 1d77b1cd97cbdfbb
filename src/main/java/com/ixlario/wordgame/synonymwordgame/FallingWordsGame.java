package com.ixlario.wordgame.synonymwordgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.ixlario.wordgame.BaseGame.GameThread;
import com.ixlario.wordgame.BaseGame.LifeTracker;
import com.ixlario.wordgame.BaseGame.ScoreTracker;
import com.ixlario.wordgame.BaseGame.WordParticle;
import com.ixlario.wordgame.BaseGame.WordParticleManager;
import com.ixlario.wordgame.GameUtils.CollisionDetection;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.GameUtils.SynonymWordLoader;
import com.ixlario.wordgame.GameUtils.SynonymWordPair;
import com.ixlario.wordgame.GameUtils.TextGlow;
import com.ixlario.wordgame.MainScreen.TimeOutActivity;
import com.ixlario.wordgame.Powerups.BonusPowerUp;
import com.ixlario.wordgame.Powerups.LifePowerUp;
import com.ixlario.wordgame.Powerups.PowerUp;
import com.ixlario.wordgame.Powerups.PowerupListener;
import com.ixlario.wordgame.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is the game logic class for Falling Words which displays falling words to the user 
 * and has the user drag synonyms of the main word shown to the left or right depending on if they 
 * are synonyms of the main word or not.  
 *
 */
public class FallingWordsGame extends GameThread  implements GameStateListener, PowerupListener{

	public static final String GAME_TYPE = "GAME_TYPE";
	public static final int TIMER_TIME = 90000;
	public int maxNumberSynonyms = 2;
	public static int correctWordNotificationColor;
	public static final int streakThreshold = 2;
	private static final int scoreColor = Color.parseColor("#009900");
	private static final int maxNumberLives = 6;
	private static final float powerupAppearanceProbability = 0.035f;
	private static String STREAK_TEXT = "BONUS!";
	private ArrayList<SynonymWordPair> words = new ArrayList<SynonymWordPair>();
	private ArrayList<WordParticleManager> wordParticleManagers = new ArrayList<WordParticleManager>();
	private ArrayList<PowerUp> powerUps;
	private SynonymWordLoader loader;
	private int rootWordScreenIndex;
	private float gameSpeed;
	private int levelTracker = 1;
	private Paint wordPaint;
	private Paint correctWordNotificationPaint;
	private Paint bonusPaint;
	private ScoreTracker totalScore;
	private Paint scorePaint;
	private Paint timerPaint;
	private Paint levelTrackerPaint;
	private Bitmap backgroundBitmap;
	private int touchAction = MotionEvent.ACTION_UP; 
	private float fingerTouchedX;
	private float fingerTouchedY;
	private float fingerMovedX;
	private float fingerMovedY;
	private float oldFingerMovedX;
	private float oldFingerMovedY;
	private float fingerRemovedX;
	private float fingerRemovedY;
	private boolean shouldDeselectSelectedParticles;
	private float textSize = 28.0f;
	private int countdownTimer;
	private volatile int initialCountdownValue = 4000;
	private int timerX;
	private int levelX;
	private int levelY;
	private int timerY;
	private int scoreX;
	private int scoreY;
	private int screenWidth;
	private int screenHeight;
	public Context context;
	private SoundPool soundEffectsManager;
	private int soundEffectsManagerId;
	int timeBeforePause;
	private TextGlow correctWordNotificationGlow;
	private TextGlow levelTrackerGlow;
	private TextGlow powerupTextGlow = new TextGlow(6.0f, 0.3f, 18.0f, Color.CYAN);
	private volatile TextGlow initialCountdownTimerGlow;
	public LifeTracker lifeTracker;
	private Paint screenSplitPaint;
	private boolean shouldScreenSplitLineGlow = true;
	private boolean isTimed = false;
	private boolean areSoundsMuted = false;
	private Timer timer;
	private double levelAdvancementThreshold = 1000;
	private RectF backgroundRectF = new RectF();
	private Rect sourceRect = new Rect();
	float countdownTimerShadow;
	private float backgroundPositionY;
	private final String synonymFarmerHelp = "Drag synonyms \nto left and right!";
	private volatile boolean shouldDisplayHelp = true;
	private Typeface font;
	private Timer initialCountdownTimer;
	private Random random = new Random();
	int slowScoreUpdate = 0;
	int originalRandomIndex = 0;
	private Runnable uiThreadDestroyLife = new Runnable() {
		@Override
		public void run() {
			if(FallingWordsGame.this.getGameStateListener() != null){
				FallingWordsGame.this.getGameStateListener().lifeDestroyed();
			}
		}
	};

	private Runnable uiThreadAddLife = new Runnable() {
		@Override
		public void run() {
			if(FallingWordsGame.this.getGameStateListener() != null){
				FallingWordsGame.this.getGameStateListener().lifeAdded();
			}
		}
	};
	private boolean hasStartedTimer = false;
	private Point fingerLoc;
	private boolean particleHasBeenSelected = false;
	private String gameType = "";

	/**
	 * Constructor for Falling Words Game 
	 * 
	 * @param surfaceHolder
	 * @param context
	 * @param numberWordScreensToRender
	 * @throws Exception
	 */
	public FallingWordsGame(SurfaceHolder surfaceHolder, Context context, int numberWordScreensToRender) throws Exception {

		super(surfaceHolder, context);

		this.context = context;
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		font = Typeface.createFromAsset(context.getAssets(), "fonts/cartoon_font.ttf");
		textSize = GameUtils.convertDpToPixel(26, context);

		display.getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		//Get spatial positions of text
		levelX = (int)GameUtils.convertDpToPixel(15, context);
		levelY = (int)GameUtils.convertDpToPixel(40, context);
		scoreX = (int)GameUtils.convertDpToPixel(15, context);
		scoreY = (int)(levelY + GameUtils.convertDpToPixel(40, context));
		timerX = (int) (screenWidth - GameUtils.convertDpToPixel(15, context));
		timerY = levelY;

		//Initialize the paint objects
		wordPaint = new Paint();
		wordPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		wordPaint.setTextSize(textSize);
		wordPaint.setColor(Color.LTGRAY);
		// This must run after font and textSize are set. The paints copied below inherit the font
		// and anti-aliasing from the new wordPaint.
		initPaints(wordPaint);

		correctWordNotificationPaint = new Paint(wordPaint);
		bonusPaint = new Paint(wordPaint);

		//Load word lists
		loader = new SynonymWordLoader(context, "VocabList.txt", 100);
		//Get words and synonyms from loaded word list
		words = loader.getWordAndSynonyms();
		// Math.random() lies in [0, 1), so the speed lies in [0.75, 2.25).
		gameSpeed = (float) (Math.random() * 1.5) + 0.75f; //Assign random speed to game

		setGameSpeed(gameSpeed);
		initParticleManager(wordParticleManagers, numberWordScreensToRender, words);

		Paint rootWordPaint = new Paint(wordPaint);
		rootWordPaint.setColor(Color.argb(255, 42, 192, 222));

		for(WordParticleManager generator : wordParticleManagers){
			generator.setRootWordPaint(rootWordPaint);
			generator.setGameStateListener(this);
		}	

		//Initialize background bitmap for game
		backgroundBitmap = GameUtils.loadBitmap(context, R.drawable.scrolling_game_background);
		backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, screenWidth, screenHeight, true);
		totalScore = new ScoreTracker(0, 0); //Initialize total score for game
		timerPaint = new Paint(wordPaint);

		//Glows to emphasize text when word is selected, total score shown or time left is shown
		levelTrackerGlow = new TextGlow(0, 0.4f, 14.5f, Color.YELLOW);
		levelTrackerGlow.setNumberAlphaCyclesAllowed(1);
		levelTrackerGlow.setTextToDraw(" "); 

		correctWordNotificationGlow = new TextGlow(0, 0.4f, 14.5f, Color.YELLOW);
		correctWordNotificationGlow.setTextToDraw(" ");
		correctWordNotificationGlow.setNumberAlphaCyclesAllowed(1);
		correctWordNotificationColor = Color.argb(255,118,232,168);

		initialCountdownTimerGlow = new TextGlow(0, 0.4f, 14.5f, Color.YELLOW);
		initialCountdownTimerGlow.setNumberAlphaCyclesAllowed(1);
		initialCountdownTimerGlow.setTextToDraw(" ");

		lifeTracker = new LifeTracker(maxNumberLives);
		//Start sound effects
		soundEffectsManager = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundEffectsManagerId = soundEffectsManager.load(this.context, R.raw.click_sound, 1);

		if(!GameUtils.isGameSoundFXEnabled(context)){
			areSoundsMuted = true;
		}

		initCountDownTimer(5000, initialCountdownTimer);

		Bitmap heartSpriteSheet = GameUtils.loadBitmap(context, R.drawable.heart_sprite_sheet);
		Bitmap moneyBag = GameUtils.loadBitmap(context, R.drawable.money_bag);
		moneyBag = Bitmap.createScaledBitmap(moneyBag, moneyBag.getWidth()/3, moneyBag.getHeight()/3, true);

		powerUps = new ArrayList<PowerUp>();

		PowerUp heartPowerUp = new LifePowerUp(this, heartSpriteSheet, 6, 10);
		heartPowerUp.setRandomDefaults();
		heartPowerUp.setSpeed(2);
		heartPowerUp.setScreenWidth(screenWidth);
		heartPowerUp.setScreenHeight(screenHeight);
		heartPowerUp.setShouldWrapSpriteAround(false);

		PowerUp moneyBagPowerup = new BonusPowerUp(this, moneyBag);
		moneyBagPowerup.setRandomDefaults();
		moneyBagPowerup.setSpeed(2);
		moneyBagPowerup.setScreenWidth(screenWidth);
		moneyBagPowerup.setScreenHeight(screenHeight);
		moneyBagPowerup.setShouldWrapSpriteAround(false);

		// Order matters here, because setTimed removes the last entry, the heart.
		powerUps.add(moneyBagPowerup);
		powerUps.add(heartPowerUp);

		this.gameType = this.getGameDescription();

	}


	/**
	 * Method initialises Countdown timer before game begins
	 * 
	 * @param timerDuration
	 * @param initialCountdownTimer 
	 */
	public void initCountDownTimer(int timerDuration, Timer initialCountdownTimer){

		// CountDownTimer posts its callbacks through a Handler, so it must be created on a thread
		// with a Looper, and onTick and onFinish run on that thread.
		CountDownTimer countdownTimer = new CountDownTimer(timerDuration, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

				// Four ticks take the value from 4000 to 0, which switches update() from the help
				// loop to gameplay. The field is volatile because it is written here and read by
				// the game thread.
				initialCountdownValue -= 1000;
				initialCountdownTimerGlow.resetCycle(255, 1);
			}

			@Override
			public void onFinish() {
				shouldDisplayHelp = false;
			}
		};
		countdownTimer.start();
	}

	/**
	 * Update method called by run method of gameThread. Calls the method for the respective step of the game based on the initial countdown value.
	 */
	public void update() {

		if(initialCountdownValue <= 0){
			gameUpdateLoop();
		}else if(initialCountdownValue > 0){
			preGameUpdateLoop();
		}

	}

	/**
	 * Game update loop
	 */
	public void gameUpdateLoop(){

		//Coin toss to determine if powerup should be added to game at this step in update loop
		if(shouldPowerupAppear() && lifeTracker.getLivesLeft() < maxNumberLives){
			// A chosen powerup that is already active is left as it is, so each PowerUp object is
			// on screen at most once.
			int randomPowerupIndex = random.nextInt(powerUps.size());
			PowerUp randomPowerup = powerUps.get(randomPowerupIndex);
			if(!randomPowerup.isActive()){
				randomPowerup.setActive(true);
			}
		}

		//Create countdown timer if game is timed
		if(isTimed && !hasStartedTimer){
			// The timer starts on the first gameplay update rather than in the constructor, so the
			// pre-game countdown does not use up any of the 90 seconds.
			initTimer(TIMER_TIME);//Instantiate the timer to create the countdown
			hasStartedTimer = true;
		}

		//Cancel timer if game isnt running
		if(!this.getRun() && timer != null){
			timer.cancel();
		}

		//Call new level method if user's score is past threshold
		if(totalScore.getScore() >= levelAdvancementThreshold){
			levelTrackerGlow.resetCycle(255, 1);
			levelTrackerGlow.setTextToDraw("Level " + Integer.toString(levelTracker + 1) + "!");
			levelTrackerGlow.setColor(Color.YELLOW);
			levelAdvance(); 
		}

		//Methods to update the objects in the game
		updateWordGroups(wordParticleManagers);
		updateLifePowerups(powerUps);

		levelTrackerGlow.updateCorrectWordNotification(textSize);
		correctWordNotificationGlow.updateCorrectWordNotification(textSize);
		powerupTextGlow.updateCorrectWordNotification(textSize);

		//Prevents level tracker text from overlapping with correct word notification text
		if(levelTrackerGlow.getAlpha() != 0){
			for(WordParticleManager generator : wordParticleManagers){
				// While the level banner is visible, the word notification is hidden so the two do
				// not overlap at screen centre. The loop sets the same alpha once per manager.
				correctWordNotificationGlow.setAlpha(0);
			}
		}

		updateScore();
	}

	/**
	 * Game update loop before game starts to show contextual help for game
	 */
	public void preGameUpdateLoop(){
		initialCountdownTimerGlow.updateCorrectWordNotification(textSize * 2);
	}

	/**
	 * 
	 * 
	 * @return BOOLEAN VALUE DETERMINING IF POWERUP SHOULD APPEAR
	 */
	public boolean shouldPowerupAppear(){
		//Probability (in percent) that a powerup appears on a single update step
		double coinTossVal = Math.random();
		// powerupAppearanceProbability is a percentage, so it is divided by 100 first. 0.035 gives
		// a threshold of 0.99965, which is a 0.035% chance per update, or about one powerup roll
		// every 2857 updates.
		if(coinTossVal >= (1.0 - powerupAppearanceProbability / 100)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * This method loops through array of word particle generators and updates them to perform the next step of their motion path.
	 *  
	 * @param particleManagers
	 */
	public void updateWordGroups(ArrayList<WordParticleManager> particleManagers){

		WordParticle currentlySelectedParticle = null;
		updateBackgroundPosition(1.5f);

		for(WordParticleManager generator : particleManagers){

			// A finger within 10 pixels of the centre line restarts the split line glow.
			if(Math.abs(fingerMovedX - (screenWidth/2)) < 10){
				shouldScreenSplitLineGlow = true;
			}

			if(shouldDeselectSelectedParticles){
				particleHasBeenSelected = false;
				// Deselection uses the previous move position, which setFingerMovedX and
				// setFingerMovedY store before overwriting it.
				generator.removeSelectedStatus(oldFingerMovedX, oldFingerMovedY); //Remove selected status and snap to row or out of screen
			}else if(currentlySelectedParticle == null && !particleHasBeenSelected && touchAction == MotionEvent.ACTION_DOWN){

				// A new selection starts only when nothing is held, no particle was picked in an
				// earlier frame, and the finger is down. Only the first manager that reports a hit in a
				// frame gets the selection.
				currentlySelectedParticle = generator.findCurrentlySelectedParticle(fingerTouchedX, fingerTouchedY); //Otherwise check which particle user touched

				if(currentlySelectedParticle != null){

					if(!areSoundsMuted)soundEffectsManager.play(soundEffectsManagerId, 1, 1, 0, 0, 1);

					currentlySelectedParticle.setSelectedForDragging(true); //Set that particle to selected status for orientation snapping
					particleHasBeenSelected = true;
				}
			}

			generator.updateParticles(fingerMovedX, fingerMovedY, wordPaint); //Update particles depending on if any particles are selected for dragging
			refreshParticleSize(generator);

			// rootWordScreenIndex advances once per manager per update and wraps after
			// getNumberRootWords() - 1. refreshParticleSize picks its replacement root word from
			// this rotating value.
			if(rootWordScreenIndex < generator.getNumberRootWords() - 1){
				rootWordScreenIndex++;
			}else{
				rootWordScreenIndex = 0;
			}
		}

	}
	
	/**
	 * This method adds one point to the score on every second call
	 */
	public void updateScore(){
		
		// This adds one point every second update. The counter is reset after 10000 so it never
		// grows without limit.
		if(slowScoreUpdate % 2 == 0){
			totalScore.addToScore(1);
		}
		slowScoreUpdate++;
		if(slowScoreUpdate > 10000){
			slowScoreUpdate = 0;
		}
		
	}

	public void refreshParticleSize(WordParticleManager wordGenerator){

		//If only one word left in a specific screen, re-initialise screen to continue game
		if(wordGenerator.getWordParticles().size() == 1){
			// When a manager is down to a single particle, it is refilled from words at
			// rootWordScreenIndex, using velocities from the current game speed and the current
			// maxNumberSynonyms.
			setMinMaxVelocities(wordGenerator);
			wordGenerator.createParticles(words, rootWordScreenIndex, maxNumberSynonyms, wordPaint);
		}

	}

	public void setMinMaxVelocities(WordParticleManager currentGenerator){

		if(gameSpeed == 0){ //Needs to be non-zero, will not fall otherwise
			gameSpeed = 1;
		}

		// With the constructor's random speed between 0.75 and 2.25, a speed of 2.0 gives particle
		// velocities between 1.5 and 2.0.
		currentGenerator.setMinVelocity(gameSpeed * 0.75f);
		currentGenerator.setMaxVelocity(gameSpeed);

	}
	
	/**
	 * Method updates active status of the powerups and updates them
	 * 
	 * @param powerUps
	 */
	public void updateLifePowerups(ArrayList<PowerUp> powerUps){

		for(PowerUp powerup : powerUps){

			if(powerup.isActive()){

				// Powerups with a sprite sheet (non-zero rows and columns) animate by frame, and
				// the rest spin.
				if(powerup.getNumberColumns() != 0 && powerup.getNumberRows() != 0){
					powerup.updateFrame();
				}else{
					// rotationAngle is one field shared by every spinning powerup. It wraps to 0
					// once it passes 361, which with steps of 3 happens at 363.
					rotationAngle += 3f; //Rotate by three degrees on each pass
					powerup.setRotationDegrees(rotationAngle);

					if(rotationAngle > 361){
						rotationAngle = 0;
					}
				}

				powerup.updateSpriteState();

				// A powerup that falls below the screen is deactivated and can then be picked
				// again by the random roll.
				if(powerup.getYPosition() > screenHeight){
					powerup.setActive(false);
				}

			}

		}

	}

	//-------VARIABLES AND METHODS FOR DRAWING----------//

	float rotationAngle = 0;
	/**
	 * This method draws the background, the game objects and text to the canvas
	 */
	public void draw(Canvas canvas){

		super.draw(canvas);
		// Later calls paint over earlier ones, so the flash tints the words and the word
		// notification sits on top of everything.
		drawBackground(canvas);

		//Draw particles to the screen
		drawPowerups(powerUps, canvas, wordPaint);
		drawScreenSplitLine();

		for(WordParticleManager currentGenerator : wordParticleManagers){
			currentGenerator.drawParticles(canvas, wordPaint);
		}

		if(totalScore != null){
			drawScoreAndLevel(canvas, scorePaint);
		}

		// During the pre-game countdown, its number replaces the game timer.
		if(initialCountdownValue > 0){
			drawInitialCountdownTimer(canvas, levelTrackerPaint);
		}else if(isTimed){
			drawCountDownTime(canvas, timerPaint);
		}

		if(shouldScreenFlash){
			drawScreenFlash(canvas, wordPaint);
		}

		drawWordNotification(getScreenWidth()/2, getScreenHeight()/2, correctWordNotificationGlow, canvas, correctWordNotificationPaint);
	}

	public void drawBackground(Canvas canvas){

		//Make background scroll
		if(!backgroundBitmap.isRecycled()){

			backgroundRectF.left = 0;
			backgroundRectF.top = 0;
			backgroundRectF.right = screenWidth;
			backgroundRectF.bottom = backgroundPositionY;

			float boundingSrcRectHeight = screenHeight - backgroundPositionY;

			sourceRect.left = 0;
			sourceRect.top = (int)boundingSrcRectHeight;
			sourceRect.right = screenWidth;
			// The source strip runs from row screenHeight - backgroundPositionY to screenHeight
			// and fills the gap left above the shifted copy. With a 1920 pixel screen and a
			// position of 300, the first copy starts at y 300, and source rows 1620 to 1920 are
			// drawn into y 0 to 300, so the seam scrolls without a gap.
			sourceRect.bottom = (int) (backgroundPositionY  + boundingSrcRectHeight);

			canvas.drawBitmap(backgroundBitmap, 0, backgroundPositionY, wordPaint); //Draw background image to canvas 
			canvas.drawBitmap(backgroundBitmap, sourceRect, backgroundRectF, wordPaint); //Draw second copy of background
		}

	}

	public void drawInitialCountdownTimer(Canvas canvas, Paint paint){

		paint.setTextSize(initialCountdownTimerGlow.getTextSize());
		paint.setColor(initialCountdownTimerGlow.getColor());
		paint.setShadowLayer(initialCountdownTimerGlow.getRadiusSize(), 0, 0, initialCountdownTimerGlow.getColor());
		paint.setAlpha(initialCountdownTimerGlow.getAlpha());

		// Milliseconds become whole seconds, so 3000 shows "3".
		String timerString = Integer.toString(initialCountdownValue/1000);

		float xLoc = getScreenWidth()/2 - CollisionDetection.getTextSize(timerString, paint).width()/2;

		canvas.drawText(timerString, xLoc, getScreenHeight()/2, paint);
		
		// This leaves levelTrackerPaint at a sixth of the glow size. drawWordNotification sets the
		// size again before its own drawing with this paint.
		paint.setTextSize(paint.getTextSize()/6);
		
	}

	/**
	 * Method used to scroll background
	 * 
	 * @param speed SPEED AT WHICH BACKGROUND SCROLLS
	 */
	public void updateBackgroundPosition(float speed){

		backgroundPositionY += speed;
		if(backgroundPositionY > screenHeight){
			backgroundPositionY = 0;
		}

	}

	/**
	 * 
	 * 
	 * @param canvas
	 * @param scoreTrackerPaint
	 */
	public void drawCountDownTime(Canvas canvas, Paint scoreTrackerPaint){

		String time;

		// Up to 60 seconds shows a bare number. Above that, DateUtils.formatElapsedTime gives
		// minutes and seconds, so 90 shows "1:30".
		if(countdownTimer <= 60){
			time = Integer.toString(countdownTimer);
		}else{
			time = DateUtils.formatElapsedTime(null, countdownTimer);
		}
		timeBeforePause = countdownTimer;

		// Under 11 seconds the time turns red at double size, and its shadow radius pulses from 0
		// up to 7 in steps of 0.22, about 32 frames per pulse.
		if(countdownTimer < 11){

			scoreTrackerPaint.setTextSize(2 * wordPaint.getTextSize());
			scoreTrackerPaint.setColor(Color.RED);
			scoreTrackerPaint.setShadowLayer(countdownTimerShadow, 0,0, Color.RED);
			countdownTimerShadow = countdownTimerShadow + 0.22f;

			if(countdownTimerShadow >= 7){
				countdownTimerShadow = 0;
			}

		}else{
			scoreTrackerPaint.setTextSize(1.25f * wordPaint.getTextSize());
			scoreTrackerPaint.setShadowLayer(0, 0, 0, Color.BLACK);
			scoreTrackerPaint.setColor(Color.GREEN);
		}

		float textWidth = GameUtils.getTextBounds(time, scoreTrackerPaint).width();
		float textHeight = GameUtils.getTextBounds(time, scoreTrackerPaint).height();
		// timerX is the right edge less 15 dp, so subtracting the width right-aligns the time.
		// Adding the height moves the baseline down so the text's top sits near timerY.
		canvas.drawText(time, timerX - textWidth, timerY + textHeight, scoreTrackerPaint);

	}

	/**
	 * This method draws the powerups
	 * @param powerups
	 * @param canvas
	 * @param paint
	 */
	public void drawPowerups(ArrayList<PowerUp> powerups, Canvas canvas, Paint paint){

		for(PowerUp powerup : powerups){

			if(powerup.isActive()){

				if(!powerup.getBitmap().isRecycled()){

					if(powerup.getNumberColumns() != 0 && powerup.getNumberRows() != 0){
						powerup.drawSpriteWithFrame(canvas, paint);
					}else{
						powerup.drawSpriteWithRotation(canvas, paint);
					}

				}

			}

		}

	}

	float glowRadius = 0;
	public void drawScreenSplitLine(){
		if(shouldScreenSplitLineGlow){
			// The glow radius grows by 0.3 per frame, and the glow stops once it passes 9, after
			// about 30 frames.
			glowRadius += 0.3f;
			screenSplitPaint.setShadowLayer(glowRadius, 0, 0, screenSplitPaint.getColor());
			canvas.drawLine(screenWidth/2, 0, screenWidth/2, screenHeight, screenSplitPaint);

			if(glowRadius > 9){
				glowRadius = 0;
				shouldScreenSplitLineGlow = false;
			}
		}else{
			screenSplitPaint.setShadowLayer(0, 0, 0, Color.BLACK); //Draw line without shadow
			canvas.drawLine(screenWidth/2, 0, screenWidth/2, screenHeight, screenSplitPaint);
		}

	}

	private int alpha = 85;
	private int flashTracker;
	private boolean shouldScreenFlash;
	public void drawScreenFlash(Canvas canvas, Paint wordPaint){

		if(flashTracker < 20){
			// Alpha loses a twentieth of itself each frame for 20 frames (85, then 81, then 77 and
			// so on). After that the flash state resets for the next trigger.
			alpha = alpha - (alpha/20);
			canvas.drawARGB(alpha, 50, 255, 50);
		}else{
			shouldScreenFlash = false;
			flashTracker = 0;
			alpha = 85;
		}

		flashTracker++;

		drawWordNotification(getScreenWidth()/2, getScreenHeight()/3.0f, powerupTextGlow, canvas, bonusPaint);

	}

	public void drawScoreAndLevel(Canvas canvas, Paint paint){

		//Draw in players total score
		String totalScoreString = Integer.toString(totalScore.getScore());
		Rect bound = GameUtils.getTextBounds(totalScoreString, paint);

		paint.setColor(scoreColor);

		float totalScoreStringHeight = bound.height();
		canvas.drawText(totalScoreString, scoreX, totalScoreStringHeight + scoreY, paint);
		int levelTextSize;		
		String levelString = "Level " + Integer.toString(levelTracker);
		levelTextSize = GameUtils.getTextBounds(levelString, paint).height();

		paint.setColor(Color.YELLOW);
		canvas.drawText(levelString, levelX, levelTextSize + levelY, paint); 
		drawLevel(canvas, levelTrackerPaint);

	}

	public void drawLevel(Canvas canvas, Paint paint){
		drawWordNotification(getScreenWidth()/2, getScreenHeight()/2, levelTrackerGlow, canvas, paint);
	}

	public void drawWordNotification(float x, float y, TextGlow specificTextGlow, Canvas canvas, Paint paint){

		paint.setColor(specificTextGlow.getColor());
		paint.setTextSize(specificTextGlow.getTextSize());
		paint.setAlpha(specificTextGlow.getAlpha());
		paint.setShadowLayer(specificTextGlow.getRadiusSize(),0, 0, specificTextGlow.getColor());

		float gameTextSize = x - CollisionDetection.getTextSize(specificTextGlow.getTextToDraw(), paint).width()/2;

		canvas.drawText(specificTextGlow.getTextToDraw(), gameTextSize, y, paint);
	}

	/**
	 * Adds one to the levelTracker 
	 */
	public void levelAdvance(){
		levelTracker += 1;
		// The next threshold grows by a quarter and then adds the current score. Starting from
		// 1000, reaching 1000 points sets it to 1250 + 1000 = 2250, and reaching 2250 sets it to
		// 2812.5 + 2250 = 5062.5.
		levelAdvancementThreshold = (levelAdvancementThreshold * 1.25) + totalScore.getScore();

		// Levels 3, 6, 9 and so on add one synonym per group. Each game starts again from two.
		if((levelTracker % 3 == 0) && levelTracker >= 3){
			maxNumberSynonyms +=1;
		}

	}

	/**
	 * This method initializes the paint objects that will be used to display the objects in the game
	 * 
	 * @param text
	 */
	public void initPaints(Paint text){

		// wordPaint is replaced by a copy here, so styles set on the passed paint carry over. font
		// must be loaded before this is called.
		wordPaint = new Paint(text);

		wordPaint.setAntiAlias(true);
		wordPaint.setDither(true);
		wordPaint.setStrokeWidth(1.0f);
		wordPaint.setTypeface(font);

		//Paint for score text
		scorePaint = new Paint(wordPaint);
		scorePaint.setTextSize(wordPaint.getTextSize() * 1.5f);
		scorePaint.setColor(Color.BLUE);

		//Paint for screen split line
		screenSplitPaint = new Paint(wordPaint);
		screenSplitPaint.setColor(Color.RED);
		screenSplitPaint.setStrokeWidth(2.8f);
		screenSplitPaint.setStyle(Paint.Style.STROKE); 

		levelTrackerPaint = new Paint(wordPaint);
		levelTrackerPaint.setColor(Color.YELLOW);

	}

	/**
	 * Sets whether the game is timed (time attack mode)
	 * 
	 * @param isGameTimed
	 * @throws InterruptedException
	 */
	public void setTimed(boolean isGameTimed) throws InterruptedException {

		isTimed = isGameTimed;
		if(isTimed){
			timerPaint.setTextSize(wordPaint.getTextSize() * 1.5f);
			timerPaint.setColor(Color.GREEN);
			// The heart is added last in the constructor, so removing the last entry leaves timed
			// games with only the money bag. Each call with true removes one more entry, so this
			// belongs after construction and is called once.
			powerUps.remove(powerUps.size() - 1);
		}else{
			// Zero alpha hides the timer paint in untimed games.
			timerPaint.setAlpha(0);
		}

	}

	/**
	 * This method initialises the timer that tracks how much time is spent in the game and if it has reached zero
	 * 
	 * @param time
	 */
	public void initTimer(int time){

		timer = new Timer(); 
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {

				// Time only advances while timeSpentPaused is zero. The task runs at once and then
				// every second, so with 90000 ms the first run shows 89, and the 90th run reaches
				// 0, cancels the task and ends the game.
				if(FallingWordsGame.this.timeSpentPaused == 0){
					timeTracker = timeTracker + 1000;
					countdownTimer = (time - timeTracker)/1000;
				}
				
				if(countdownTimer == 0){
					cancel();
					// This runs on the Timer's thread rather than the UI thread, which is why
					// endTimedGame posts finish() through runOnUiThread.
					endTimedGame();
				}
			}
		};
		
		timer.scheduleAtFixedRate(timerTask, 0, 1000);

	}

	int timeTracker = 0;
	boolean shouldRestartTimer = false;

	public void endTimedGame(){
		setRun(false);
		Intent in = new Intent(this.context, TimeOutActivity.class);
		// livesFinished is false because this end comes from the clock.
		in.putExtra("highScores", totalScore.getScore());
		in.putExtra(GAME_TYPE, SinglePlayerWordGameActivity.FALLING_WORDS_ACTIVITY_CLASS_NAME);
		in.putExtra("livesFinished", false);
		in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		timer.cancel();
		soundEffectsManager.release();
		this.context.startActivity(in);
		((Activity) this.context).runOnUiThread(finishGame);

	}

	private Runnable finishGame = new Runnable() {

		@Override
		public void run() {
			((Activity) context).finish();
		}
	};

	@Override
	public void viewVisible(){
		//Not used
	}

	/**
	 * Stops the game loop's execution and releases the sound effects.
	 */
	public synchronized void livesFinished() {
		setRun(false);
		soundEffectsManager.release();
	}

	@Override
	public synchronized void setRun(boolean setOrNot){

		super.setRun(setOrNot);

		if(!setOrNot){

			// Stopping recycles every powerup bitmap and the background. drawPowerups and
			// drawBackground check isRecycled before drawing.
			for(PowerUp powerup : powerUps){
				powerup.getBitmap().recycle();
			}

			if(backgroundBitmap != null){
				if(!backgroundBitmap.isRecycled()){
					backgroundBitmap.recycle();
					backgroundBitmap = null;
				}
			}

			if(timer != null){
				timer.cancel();
			}

		}

	}

	public boolean areSoundsMuted(){
		return areSoundsMuted;
	}

	public final int scoreBonus = 100;
	private String stringScoreBonus = " +" + Integer.toString(scoreBonus);
	private String lifeBonus = " + 1 Life";

	@Override
	public void powerupClicked(PowerUp powerup) {

		String powerupTag = powerup.powerupTag;

		// A bonus tag adds 100 points with a screen flash, and a life tag adds a life. The powerup
		// is deactivated whichever tag it has.
		if(powerupTag != null && powerupTag.equals("bonusPowerup")){
			totalScore.addToScore(scoreBonus);
			shouldScreenFlash = true;
			powerupTextGlow.setTextToDraw(stringScoreBonus);
			powerupTextGlow.resetCycle(255, 1);
		}else if(powerupTag.equals("lifePowerupTag")){
			powerupTextGlow.setTextToDraw(lifeBonus);
			shouldScreenFlash = true;
			powerupTextGlow.resetCycle(255, 1);
			lifeAdded();
		}

		powerup.setActive(false);
	}

	private int streakTracker = 1;
	@Override
	public void lifeDestroyed() {

		lifeTracker.destroyLife();
		((Activity) context).runOnUiThread(uiThreadDestroyLife);

		// A lost life ends the streak, so the next correct word scores at the base rate again.
		streakTracker = 1;
		correctWordNotificationGlow.resetCycle(255, 1);
		correctWordNotificationGlow.setTextToDraw(" + 0");
		correctWordNotificationGlow.setColor(Color.argb(255, 237, 85, 85));

	}

	@Override
	public void lifeAdded() {
		// The life count changes on the calling thread, and only the listener notification is
		// posted to the UI thread.
		lifeTracker.setLivesLeft(lifeTracker.getLivesLeft() + 1);
		((Activity) context).runOnUiThread(uiThreadAddLife);
	}

	@Override
	public void addToScore(int scoreToAdd) {

		// streakTracker starts at 1 and rises on every call. With 100 points per word, the first
		// correct word gives 100, and the second and third give 200 and 300 with an "x2" or "x3"
		// banner. The shown amount is what is added.
		if(streakTracker >= streakThreshold){
			powerupTextGlow.resetCycle(255, 1);
			powerupTextGlow.setTextToDraw("x" + Integer.toString(streakTracker) + " " + STREAK_TEXT);
			correctWordNotificationGlow.setTextToDraw("+" + Integer.toString(streakTracker * scoreToAdd));
			powerupTextGlow.setColor(Color.RED);
			totalScore.addToScore(streakTracker * scoreToAdd);
			shouldScreenFlash = true;
		}else{
			totalScore.addToScore(scoreToAdd);
			correctWordNotificationGlow.setTextToDraw("+ " + Integer.toString(scoreToAdd));
		}

		correctWordNotificationGlow.setColor(correctWordNotificationColor);
		correctWordNotificationGlow.resetCycle(255, 1);
		streakTracker += 1;
	}

	public void initParticleManager(ArrayList<WordParticleManager> wordParticleManagers, int numberScreensToRender, ArrayList<SynonymWordPair> rootWords){

		//Loop through the number of screens instructed to be rendered and create those particle generators and particles
		for(int i = 0; i < numberScreensToRender; i++){
			WordParticleManager wordParticleManager = new WordParticleManager(screenWidth, screenHeight);
			wordParticleManagers.add(wordParticleManager);
			WordParticleManager currentGenerator = wordParticleManagers.get(i);
			// Each manager is told the total number of managers, and manager i starts with root
			// word index i.
			currentGenerator.setNumberRootWords(numberScreensToRender);
			setGameSpeed(gameSpeed);
			currentGenerator.createParticles(rootWords, i, maxNumberSynonyms, wordPaint);
		}

	}


	public void setFingerTouchedX(float fingerTouchedX) {
		this.fingerTouchedX = fingerTouchedX;
	}

	public ArrayList<WordParticleManager> getWordGenerators() {
		return wordParticleManagers;
	}

	public void setWordGenerators(ArrayList<WordParticleManager> wordGenerators) {
		this.wordParticleManagers = wordGenerators;
	}

	public float getGameSpeed() {
		return gameSpeed;
	}

	public void setGameSpeed(float gameSpeed) {
		this.gameSpeed = gameSpeed;
	}

	public int getTouchAction() {
		return touchAction;
	}

	public void setTouchAction(int touchAction) {
		this.touchAction = touchAction;
	}

	public float getFingerTouchedY() {
		return fingerTouchedY;
	}

	public void setFingerTouchedY(float fingerTouchedY) {
		this.fingerTouchedY = fingerTouchedY;
	}

	public float getOldFingerMovedX() {
		return oldFingerMovedX;
	}
	
	public float getOldFingerMovedY(){
		return oldFingerMovedY;
	}

	public void setOldFingerMovedY(float oldFingerMovedY){
		this.oldFingerMovedY = oldFingerMovedY;
	}
	
	public float getFingerMovedX() {
		return fingerMovedX;
	}

	public TextGlow getCorrectWordNotificationGlow(){
		return correctWordNotificationGlow;
	}

	public void setCorrectWordNotificationGlow(TextGlow correctWordNotificationGlow){
		this.correctWordNotificationGlow = correctWordNotificationGlow;
	}

	public void setFingerMovedX(float fingerMovedX) {
		// The previous position is kept for deselection in updateWordGroups.
		this.oldFingerMovedX = this.fingerMovedX;
		this.fingerMovedX = fingerMovedX;
	}

	public float getFingerMovedY() {
		return fingerMovedY;
	}

	public void setFingerMovedY(float fingerMovedY) {
		this.oldFingerMovedY = this.fingerMovedY;
		this.fingerMovedY = fingerMovedY;
	}

	public float getFingerRemovedX() {
		return fingerRemovedX;
	}

	public void setFingerRemovedX(float fingerRemovedX) {
		this.fingerRemovedX = fingerRemovedX;
	}

	public SoundPool getSoundEffectsManager() {
		return soundEffectsManager;
	}

	public void setSoundEffectsManager(SoundPool soundEffectsManager) {
		this.soundEffectsManager = soundEffectsManager;
	}

	public float getFingerRemovedY() {
		return fingerRemovedY;
	}

	public void setFingerRemovedY(float fingerRemovedY) {
		this.fingerRemovedY = fingerRemovedY;
	}

	public boolean isShouldDeselectSelectedParticles() {
		return shouldDeselectSelectedParticles;
	}

	public void setShouldDeselectSelectedParticles(boolean shouldDeselectWords) {
		this.shouldDeselectSelectedParticles = shouldDeselectWords;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public Paint getPaint() {
		return wordPaint;
	}

	public void setPaint(Paint wordPaint) {
		this.wordPaint = wordPaint;
	}


	public Paint getScorePaint() {
		return scorePaint;
	}

	public void setScorePaint(Paint scorePaint) {
		this.scorePaint = scorePaint;
	}

	public Paint getScreenSplitPaint() {
		return screenSplitPaint;
	}

	public void setScreenSplitPaint(Paint screenSplitPaint) {
		this.screenSplitPaint = screenSplitPaint;
	}

	public ScoreTracker getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(ScoreTracker totalScore) {
		this.totalScore = totalScore;
	}

	public Paint getWordPaint() {
		return wordPaint;
	}

	public void setWordPaint(Paint wordPaint) {
		this.wordPaint = wordPaint;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}


	public int getInitialCountdownValue() {
		return initialCountdownValue;
	}

	public void setInitialCountdownValue(int initialCountdownValue) {
		this.initialCountdownValue = initialCountdownValue;
	}

	public int getLevelTracker() {
		return levelTracker;
	}

	public void setLevelTracker(int levelTracker) {
		this.levelTracker = levelTracker;
	}

	public double getLevelAdvancementThreshold() {
		return levelAdvancementThreshold;
	}

	public void setLevelAdvancementThreshold(double levelAdvancementThreshold) {
		this.levelAdvancementThreshold = levelAdvancementThreshold;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public boolean isTimed() {
		return isTimed;
	}

	public Point getFingerLoc() {
		return fingerLoc;
	}
	public LifeTracker getLifeTracker(){
		return lifeTracker;
	}

	public void setLifeTracker(LifeTracker lifeTracker){
		this.lifeTracker = lifeTracker;
	}
	public void setFingerLoc(Point fingerLoc) {
		this.fingerLoc = fingerLoc;

		// Each touch is offered to every powerup, so fingerLoc must not be null.
		for(PowerUp powerup : powerUps){
			powerup.handleTouch(fingerLoc.x, fingerLoc.y);
		}
	}

	public String getGameDescription(){

		return synonymFarmerHelp;
	}

	public ArrayList<PowerUp> getPowerUps() {
		return powerUps;
	}

	public void setPowerUps(ArrayList<PowerUp> powerUps) {
		this.powerUps = powerUps;
	}

}
