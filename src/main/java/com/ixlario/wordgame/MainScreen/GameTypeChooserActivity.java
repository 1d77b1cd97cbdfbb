/*
 * Lets the player pick one of three entries and then launch it with a separate start button. On
 * creation it sometimes shows a full-screen ad layout instead, and closing the ad builds the
 * chooser UI. Touching an entry button stores that button's tag as the selection and swaps the
 * description image, screenshot and button highlights. The start button maps the stored tag back
 * to an activity and passes on the game mode received in the launching Intent. The word-learning
 * entry shows the pro-version dialog instead of starting anything.
 */
package com.ixlario.wordgame.MainScreen;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ixlario.wordgame.AntonymWordGame.IncorrectSmasherWordGameActivity;
import com.ixlario.wordgame.BaseGame.BaseActivity;
import com.ixlario.wordgame.GameUtils.AnimateViews;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.LearnWords.BrowseWordsActivity;
import com.ixlario.wordgame.R;
import com.ixlario.wordgame.synonymwordgame.SinglePlayerWordGameActivity;

public class GameTypeChooserActivity extends BaseActivity {

    private Button synonymProtector;
    private Button synonymGatherer;
    private Button learnWords;
    private Button finalStartButton;
    private ImageView gameScreenShotImageView;
    private ImageView gameDescription;

    /**
     * Mode string read from the launching Intent in initSettingsUI and forwarded to whichever game
     * is started.
     */
    private String gameMode = "";
    /**
     * Tag of the last touched entry button; it stays empty until a button is touched, which
     * finalStartButtonClicked treats as no selection.
     */
    private String currentlySelectedView = "";

    private ScaleAnimation scaleAnimation;
    private ScaleAnimation tempScaleAnimation;

    /**
     * Indexed in the order the onTouch cases use: 0 for the synonym farmer button, 1 for the
     * protector, 2 for learn words.
     */
    private static final int[] GAME_INFO_DESCRIPTIONS = {R.drawable.synonym_farmer_description,
            R.drawable.synonym_protector_description,
            R.drawable.learn_words_description};

    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Math.random() is uniform in [0, 1), so values above 0.8 (about one creation in five)
        // show the ad layout; the chooser is then built only when closeAdButtonClicked runs.
        if(Math.random() > 0.8) {
            setContentView(R.layout.full_screen_ad);

            AdView fullScreenAd = (AdView) findViewById(R.id.fullScreenAdview);
            AdRequest adRequest = new AdRequest();
            fullScreenAd.loadAd(adRequest);
            setShouldDisplayAd(true);
        }
        else{
            initSettingsUI();
        }
    }

    /**
     * Builds the chooser screen, either from onCreate or after the ad is closed, replacing any
     * content view already set. The launching Intent must carry extras with a "gameMode" string.
     */
    public void initSettingsUI(){
        rootView = GameUtils.getRootView(this, R.layout.choose_game_layout_timed_portrait);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/mclaren-regular.ttf");

        setContentView(rootView);

        gameMode = getIntent().getExtras().getString("gameMode");

        //This disables the learn words activity during timed play
        if (gameMode.equals("timed")) {
            learnWords = (Button) findViewById(R.id.learnWordsButton);
            learnWords.setVisibility(View.INVISIBLE);
        }

        synonymProtector = (Button) findViewById(R.id.synonymProtectorButton);
        synonymProtector.requestFocus();
        initChildViews((ViewGroup) synonymProtector.getParent(), font);

        synonymGatherer = (Button) findViewById(R.id.synonymWordGameButton);
        learnWords = (Button) findViewById(R.id.learnWordsButton);
        finalStartButton = (Button) findViewById(R.id.finalStartButton);
        gameScreenShotImageView = (ImageView) findViewById(R.id.gameScreenShotImageView);
        gameDescription = (ImageView) findViewById(R.id.gameDescriptionImageView);


        // The returned animation is stored and reused by every touch and by the start button.
        scaleAnimation = AnimateViews.createViewScaleAnimation(scaleAnimation, this);

        this.setShouldDisplayAd(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Each case stores the touched button's tag and resets all three button drawables, so only
        // the touched one shows its selected state.
        switch (v.getId()) {
            case R.id.synonymWordGameButton:

                currentlySelectedView = (String) synonymGatherer.getTag();
                gameDescription.setBackgroundResource(GAME_INFO_DESCRIPTIONS[0]);
                gameScreenShotImageView.setBackgroundResource(R.drawable.synonym_farmer_screenshot);
                synonymProtector.setBackgroundResource(R.drawable.synonym_protector_button);
                learnWords.setBackgroundResource(R.drawable.learn_words_button);
                synonymGatherer.setBackgroundResource(R.drawable.synonym_farmer_button_selected);

                break;

            case R.id.synonymProtectorButton:
                currentlySelectedView = (String) synonymProtector.getTag();
                gameDescription.setBackgroundResource(GAME_INFO_DESCRIPTIONS[1]);
                gameScreenShotImageView.setBackgroundResource(R.drawable.synonym_protector_screenshot);
                synonymProtector.setBackgroundResource(R.drawable.synonym_protector_button_selected);
                learnWords.setBackgroundResource(R.drawable.learn_words_button);
                synonymGatherer.setBackgroundResource(R.drawable.synonym_farmer_button);
                break;

            case R.id.learnWordsButton:
                currentlySelectedView = (String) learnWords.getTag();
                gameDescription.setBackgroundResource(GAME_INFO_DESCRIPTIONS[2]);
                gameScreenShotImageView.setBackgroundResource(R.drawable.learn_words_screenshot);
                v.setBackgroundResource(R.drawable.learn_words_button_selected);
                synonymProtector.setBackgroundResource(R.drawable.synonym_protector_button);
                learnWords.setBackgroundResource(R.drawable.learn_words_button_selected);
                synonymGatherer.setBackgroundResource(R.drawable.synonym_farmer_button);

                break;

        }

        // Press-down plays the scale effect on the touched view and starts the start button's
        // repeating animation; release clears any colour filter on the touched view's background.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.startAnimation(scaleAnimation);
            AnimateViews.animateViewIndefinetely(finalStartButton, tempScaleAnimation, this);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getBackground().clearColorFilter();
        }

        // The base class decides whether the touch is consumed.
        return super.onTouch(v, event);
    }

    /**
     * Matches the stored tag against each button's tag in turn. Example: after the protector
     * button is touched, currentlySelectedView equals synonymProtector's tag, so the third branch
     * builds an Intent for IncorrectSmasherWordGameActivity, which then gets the same gameMode
     * extra.
     */
    public void finalStartButtonClicked(View view) {
        view.startAnimation(scaleAnimation);

        Intent startIntent = null;
        if (currentlySelectedView.equals(synonymGatherer.getTag())) {
            startIntent = new Intent(this, SinglePlayerWordGameActivity.class);
        } else if (currentlySelectedView.equals(learnWords.getTag())) {
            startIntent = new Intent(this, BrowseWordsActivity.class);
        } else if (currentlySelectedView.equals(synonymProtector.getTag())) {
            startIntent = new Intent(this, IncorrectSmasherWordGameActivity.class);
        }

        //Make sure we didn't choose a non-functional view or game
        if (startIntent != null) {
            startIntent.putExtra("gameMode", gameMode);
        }


        // An empty selection only shows a toast and leaves this screen open.
        if (currentlySelectedView == null || currentlySelectedView.equals("")) {
            Toast.makeText(this, "Please select a game type.", Toast.LENGTH_SHORT).show();
        } else {
            // The learn words selection returns right after showing the dialog, so the Intent
            // built for BrowseWordsActivity is never started.
            if (currentlySelectedView.equals(learnWords.getTag())) {
                //Bring up Pro version nag dialog
                FreeVersionDialog freeVersionFragment = new FreeVersionDialog();
                freeVersionFragment.show(getSupportFragmentManager(), "dialog");
                return;
            }
            // Finishing removes the chooser from the back stack; the slide transition is applied
            // after both calls.
            this.startActivity(startIntent);
            finish();
            this.overridePendingTransition(R.anim.pull_from_right, R.anim.pull_to_left);
        }
    }

    /**
     * Close button of the ad layout; replaces the ad screen with the chooser.
     */
    public void closeAdButtonClicked(View view){
        this.initSettingsUI();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {

        // AnimateViews handles the move to the main menu, and finish then removes this chooser
        // from the back stack.
        AnimateViews.swipeToLeft(this, WordGameActivity.class);
        finish();
    }


}
