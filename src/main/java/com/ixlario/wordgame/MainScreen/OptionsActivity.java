/*
 * Shows toggle buttons for sound effects and background music and saves each choice in the
 * "musicFile" shared preferences. The initial drawables come from GameUtils' reads of the stored
 * settings. The sound toggle flips a field held by this screen. The music toggle flips
 * WordGameActivity's static isMusicPlaying flag and starts or stops that class's static music
 * service Intent. Back launches the main menu with a slide transition.
 */
package com.ixlario.wordgame.MainScreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.ixlario.wordgame.BaseGame.BaseActivity;
import com.ixlario.wordgame.GameUtils.AnimateViews;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.R;

public class OptionsActivity extends BaseActivity{

    /**
     * Preference file name and the keys the toggle handlers write into it.
     */
    public final static String MUSIC_FILE = "musicFile";
    public final static String SOUND_FX_KEY = "soundFX";
    public final static String IS_MUSIC_PLAYING_KEY = "isMusicPlaying";

    private ScaleAnimation increaseButtonSize;

    /**
     * Current sound-effects setting; set at the end of onCreate and flipped on each sound toggle
     * tap.
     */
    private boolean soundEnabled;
    /**
     * Music button kept so onWindowFocusChanged can pass it to GameUtils.getChildrenForSubView.
     */
    private Button childButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        View rootView = GameUtils.getRootView(this, R.layout.options_layout);
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/mclaren-regular.ttf");

        this.setContentView(rootView);

        increaseButtonSize = AnimateViews.createViewScaleAnimation(increaseButtonSize, this);


        Button soundButton = (Button)findViewById(R.id.soundToggleButton);
        Button musicButton = (Button)findViewById(R.id.musicToggleButton);
        childButton = musicButton;

        initChildViews((ViewGroup) soundButton.getParent(), font);

        boolean isMusicEnabled = GameUtils.isGameMusicEnabled(this);
        // This local shadows the field of the same name; the field is assigned only at the end of
        // onCreate.
        boolean soundEnabled = GameUtils.isGameSoundFXEnabled(this);

        if(isMusicEnabled){
            musicButton.setBackgroundResource(R.drawable.selected__music_button);
        }
        else{
            musicButton.setBackgroundResource(R.drawable.music_button);
        }

        if(soundEnabled){
            soundButton.setBackgroundResource(R.drawable.selected_button_sound);
        }
        else{
            soundButton.setBackgroundResource(R.drawable.sound_button);
        }

        this.soundEnabled = soundEnabled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/mclaren-regular.ttf");
        // Runs on every focus change, gained or lost, so the font is reloaded from assets each
        // time.
        initChildViews(GameUtils.getChildrenForSubView(childButton), font);
    }

    public void soundToggleButtonClicked(View view){
        view.startAnimation(increaseButtonSize);
        // The value is flipped first, then drawn and saved; commit writes synchronously, so the
        // stored flag matches the drawable shown.
        soundEnabled = !soundEnabled;
        if(soundEnabled){
            view.setBackgroundResource(R.drawable.selected_button_sound);
        }
        else{
            view.setBackgroundResource(R.drawable.sound_button);
        }

        SharedPreferences prefs = this.getSharedPreferences(MUSIC_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SOUND_FX_KEY, soundEnabled);
        editor.commit();
    }

    public void musicToggleButtonClicked(View view) {
        view.startAnimation(increaseButtonSize);
        // The branch follows the static playing flag, not the stored preference. The flag is
        // inverted only after the service call, and the inverted value is what gets saved.
        if(!WordGameActivity.isMusicPlaying){
            this.startService(WordGameActivity.backgroundMusicService);
            view.setBackgroundResource(R.drawable.selected__music_button);
        }
        else{
            this.stopService(WordGameActivity.backgroundMusicService);
            view.setBackgroundResource(R.drawable.music_button);
        }
        WordGameActivity.isMusicPlaying = !WordGameActivity.isMusicPlaying;
        SharedPreferences prefs = this.getSharedPreferences(MUSIC_FILE, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_MUSIC_PLAYING_KEY, WordGameActivity.isMusicPlaying);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent backIntent = new Intent(this, WordGameActivity.class);
        this.startActivity(backIntent);
        this.overridePendingTransition(R.anim.pull_from_left, R.anim.pull_to_right);
    }

}
