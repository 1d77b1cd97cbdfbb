/*
 * End-of-round screen that reads from the launching Intent the round's score, the game's class
 * name and whether lives ran out. It looks up the matching stored high score and counts the
 * displayed score up from zero on a Handler. It stops the background music service and plays a
 * gong when sound effects are enabled. The retry, main menu and quit buttons act on press-down,
 * and each one releases the gong player and finishes. Retry relaunches the same game class by
 * name, with a mode inferred from livesFinished.
 */
package com.ixlario.wordgame.MainScreen;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.ixlario.wordgame.AntonymWordGame.IncorrectSmasherWordGameActivity;
import com.ixlario.wordgame.BaseGame.BaseActivity;
import com.ixlario.wordgame.GameUtils.AnimateViews;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.R;
import com.ixlario.wordgame.synonymwordgame.SinglePlayerWordGameActivity;

public class TimeOutActivity extends BaseActivity implements View.OnTouchListener {
    private ScaleAnimation increaseButtonSizeAnimation;
    private volatile TextView scoreTextView;
    private TextView highScoreTextView;
    private MediaPlayer player;
    private Button retryButton;
    private Button mainMenuButton;
    private Button quitButton;
    /**
     * Class name of the game that ended, trimmed in onCreate and used for both the high score
     * lookup and retry.
     */
    private String game = "";
    private int wordDifficulty = 0;
    /**
     * True when the round ended because lives ran out; this screen treats that as untimed play and
     * any other ending as timed.
     */
    private boolean livesFinished;

    private Handler scoreHandler;

    /**
     * Each run advances the count-up one step; updateScoreIterator reposts it until the target is
     * reached.
     */
    Runnable scoreTicker = new Runnable() {
        @Override
        public void run() {
            updateScoreIterator();
        }
    };

    private int highScore = 0;
    /**
     * Final score from the Intent, held as a double so the per-step increment can be fractional.
     */
    private double score = 0;
    /**
     * Value currently shown during the count-up; starts at zero.
     */
    private double scoreIterator = 0;

    public static final String LIVES_FINISHED_KEY = "livesFinished";
    public static final String NAVIGATION_BACK_KEY = "navigatingBack";


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Despite the "highScores" key, this extra carries the round's score; getExtras() must not
        // be null here.
        score = getIntent().getExtras().getInt("highScores");
        game = getIntent().getExtras().getString("GAME_TYPE");
        // Keeps the text after the first space, so a value like "class com.example.Game" becomes
        // "com.example.Game" for Class.forName. With no space, indexOf returns -1 and the whole
        // string is kept.
        game = game.substring(game.indexOf(" ")+1);
        livesFinished = getIntent().getExtras().getBoolean(LIVES_FINISHED_KEY);


        View rootView = GameUtils.getRootView(this, R.layout.time_out_layout);
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/mclaren-regular.ttf");


        this.setContentView(rootView);

        retryButton = (Button) findViewById(R.id.retryButton);
        retryButton.setOnTouchListener(this);
        initChildViews((ViewGroup) retryButton.getParent(), font);

        mainMenuButton = (Button) findViewById(R.id.mainMenuButton);
        mainMenuButton.setOnTouchListener(this);

        quitButton = (Button) findViewById(R.id.quitButton);
        quitButton.setOnTouchListener(this);

        scoreTextView = (TextView) findViewById(R.id.scoreTextView);

        increaseButtonSizeAnimation = AnimateViews.createViewScaleAnimation(increaseButtonSizeAnimation, this);

        Class gameClass = null;
        try {
            gameClass = Class.forName(game);
        } catch (ClassNotFoundException e) {
        }

        // livesFinished is negated because a round that ended on lives counts as untimed.
        highScore = getHighScoreForClass(gameClass, !livesFinished);

         scoreHandler = new Handler();
         // The first tick comes after 5 ms; updateScoreIterator spaces the later ticks 30 ms
         // apart.
         scoreHandler.postDelayed(scoreTicker, 5);

        highScoreTextView = (TextView) findViewById(R.id.highScoreTextViewTimeOut);

        // Appends the number to the label text from the layout instead of replacing it.
        String highScoresText = highScoreTextView.getText() + Integer.toString(highScore);
        highScoreTextView.setText(highScoresText);
        if(livesFinished){
            findViewById(R.id.timeOutLabel).setBackgroundResource(R.drawable.game_over_label);
        }

        // The inherited playing flag is cleared to match the service being stopped on the next
        // line.
        isMusicPlaying = false;
        this.stopService(backgroundMusicService);

        // The gong plays only when sound effects are enabled. The player is released when leaving
        // through any button or back, and at the latest when the screen is destroyed.
        player = MediaPlayer.create(this, R.raw.gong_soundfx);
        if (GameUtils.isGameSoundFXEnabled(this)) {
            player.start();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(player != null){
            player.release();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/mclaren-regular.ttf");
        initChildViews(GameUtils.getChildrenForSubView(quitButton), font);
        calculateMaximumTextSizeForView(highScoreTextView);
        calculateMaximumTextSizeForView(scoreTextView);
    }

    /**
     * Maps the game class and timing to one of four stored high-score keys; any other class gives
     * 0.
     */
    public int getHighScoreForClass(Class classToCheck, boolean isTimed) {
        int highScore = 0;
        if (classToCheck.equals(SinglePlayerWordGameActivity.class) && isTimed) {
            highScore = GameUtils.loadHighScore(this, "timedSynonymFarmer");
        } else if (classToCheck.equals(SinglePlayerWordGameActivity.class) && !isTimed) {
            highScore = GameUtils.loadHighScore(this, "untimedSynonymFarmer");
        } else if (classToCheck.equals(IncorrectSmasherWordGameActivity.class) && isTimed) {
            highScore = GameUtils.loadHighScore(this, "timedSynonymProtector");
        } else if (classToCheck.equals(IncorrectSmasherWordGameActivity.class) && !isTimed) {
            highScore = GameUtils.loadHighScore(this, "untimedSynonymProtector");
        }
        return highScore;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on press-down and returns false, so the touch is never consumed here.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            v.startAnimation(increaseButtonSizeAnimation);
            // Retry reloads the class by name and sends the mode inferred from livesFinished
            // (lives finished means untimed, otherwise timed). If the class cannot be loaded,
            // nothing happens beyond the animation.
            if(v.equals(retryButton)){

                try {
                    Class gameClass = Class.forName(game);
                    Intent retryGameIntent = new Intent(this, gameClass);
                    if(!livesFinished) {
                        retryGameIntent.putExtra("gameMode", "timed");
                    }
                    else{
                        retryGameIntent.putExtra("gameMode", "untimed");
                    }
                    this.startActivity(retryGameIntent);
                    if (player != null)
                        player.release();
                    finish();
                } catch (ClassNotFoundException e) {
                    //Unable to retry activity
                }


            }
            else if(v.equals(mainMenuButton)){
                Intent intent = new Intent(this, WordGameActivity.class);
                //Let the MainMenu know we're going back if it was playing before
                if(GameUtils.isGameMusicEnabled(this)){
                    // The back flag is added only when music is enabled in settings.
                    intent.putExtra(NAVIGATION_BACK_KEY, true);
                }
                this.startActivity(intent);
                this.overridePendingTransition(R.anim.pull_from_left, R.anim.pull_to_right);
                if(player != null){
                    player.release();
                }
                finish();

                // finish() only schedules teardown, so this service start still runs afterwards.
                if(GameUtils.isGameMusicEnabled(this)){
                    this.startService(backgroundMusicService);
                }

            }
            else if(v.equals(quitButton)){
                Intent intent = new Intent(this, WordGameActivity.class);
                // NO_HISTORY keeps the launched main menu off the back stack once it is left; the
                // ExitEarly extra travels with it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("ExitEarly", true);
                this.startActivity(intent);
                if(player != null){
                    player.release();
                }

                finish();
            }
        }
        return false;
    }

    /**
     * Worked example: a score of 2000 gives an interval of (2000 / 2000) * 30 = 30, so the display
     * steps 0, 30, 60, and so on over about 67 ticks of 30 ms. Because the step scales with the
     * score, every positive score takes the same number of ticks. A score of 0 goes straight to
     * the final branch.
     */
    private void updateScoreIterator(){
        double scoreInterval = ((score / 2000) * 30);
        if(scoreIterator < score){
            String scoreString = Double.toString(scoreIterator);
            // Cuts at the decimal point to drop the fraction, so 45.0 displays as 45.
            scoreString = scoreString.substring(0, scoreString.indexOf("."));
            if(scoreString != null && !scoreString.equals("")){
                scoreTextView.setText("Score: " + scoreString);
            }

            scoreIterator += scoreInterval;
            scoreHandler.removeCallbacks(scoreTicker);
            scoreHandler.postDelayed(scoreTicker, 30);
        }
        else{
            // Once the target is reached the exact score is shown, so an overshoot from the last
            // step is never displayed.
            scoreHandler.removeCallbacks(scoreTicker);
            String scoreString = Double.toString(score);
            scoreString = scoreString.substring(0, scoreString.indexOf("."));
            scoreTextView.setText("Score: " + scoreString);
            scoreTextView.postInvalidate();
        }
    }


    /**
     * Releases the gong, adds the back flag when music is enabled, slides left-to-right and
     * finishes; unlike the main menu button, it does not start the music service.
     */
    @Override
    public void onBackPressed(){
        if(player != null){
            player.release();
        }
        Intent intent = new Intent(this, WordGameActivity.class);
        //Let the MainMenu know we're going back if it was playing before
        if(GameUtils.isGameMusicEnabled(this)){
            intent.putExtra(NAVIGATION_BACK_KEY, true);
        }
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.pull_from_left, R.anim.pull_to_right);
        finish();
    }
}
