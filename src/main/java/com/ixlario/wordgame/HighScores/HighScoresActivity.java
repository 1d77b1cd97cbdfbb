package com.ixlario.wordgame.HighScores;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ixlario.wordgame.BaseGame.BaseActivity;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.MainScreen.WordGameActivity;
import com.ixlario.wordgame.R;

/**
 * Activity classed used to display high scores. It is used by the HighScoresTab
 * to display high scores for different types of modes
 */
public class HighScoresActivity extends BaseActivity
{
    /** Properties */
    protected static final int TOTAL_NUM_HIGHSCORES = 10;
    public static final String HIGH_SCORES_FILE = "HighScores";
    TextView highScoresTextView;
    ListView highScoresListView;
   
    
    /*-------------------------------------------------------------------*/
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	// Stop the background noise if any
    	stopService(WordGameActivity.backgroundMusicService);
    	// Cleared together with stopping the service, so other screens see the music as stopped.
    	WordGameActivity.isMusicPlaying = false;
    	
        // Must run before setContentView below, because Android rejects window feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
                             
        setContentView(R.layout.highscore_layout);
        overridePendingTransition(R.anim.pull_from_left, R.anim.pull_from_right);
        
        // Get our text view
        highScoresTextView = (TextView)findViewById(R.id.highScoresTextView);
        
        
        // which type of game?
        String gameTypes = getIntent().getStringExtra("gameTypes");
        
        // The mode string comes from the tab that launched this activity and selects which score
        // set is loaded.
        int[] topHighScores = GameUtils.loadTopHighScores(this, gameTypes);
        String[] highScoresText;
        
        // Shows at most TOTAL_NUM_HIGHSCORES rows. With 15 loaded scores only the first 10 are
        // listed, and with 4 scores all 4 are listed.
        if (TOTAL_NUM_HIGHSCORES < topHighScores.length) {
	        highScoresText = new String[TOTAL_NUM_HIGHSCORES];
	        for (int i = 0; i < TOTAL_NUM_HIGHSCORES; i++) {
	        	// Rank is one-based, so index 0 holding 250 is shown as "1: 250".
	        	highScoresText[i] = Integer.toString(i + 1) + ": " + 
	        						Integer.toString(topHighScores[i]);
	        }
        }
        else {
	        highScoresText = new String[topHighScores.length];
	        for (int i = 0; i < topHighScores.length; i++) {
	        	highScoresText[i] = Integer.toString(i + 1) + ": " + 
	        						Integer.toString(topHighScores[i]);
	        }
        }
        
        // Our high scores should be dispalyed in a list view
        highScoresListView = (ListView)findViewById(R.id.highScoresListView);
        ArrayAdapter<String> highScoresListViewAdapter = 
        								new ArrayAdapter<String> (this, 
        										android.R.layout.simple_list_item_1, 
        										android.R.id.text1,
        										highScoresText);
        highScoresListView.setAdapter(highScoresListViewAdapter);
        
        
        // load the ad
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
    }
    
    
    @Override
    public void onBackPressed() 
    {
    	super.onBackPressed();
    	
    	// create the new activity intent
        Intent backIntent = new Intent(this, WordGameActivity.class);
        
        // super.onBackPressed finishes this screen, and then the main screen is started fresh
        // instead of relying on the back stack.
        startActivity(backIntent);
        
        // Only affects the transition of the startActivity call just above.
        overridePendingTransition(R.anim.pull_from_left, R.anim.pull_to_right);
    }
}
