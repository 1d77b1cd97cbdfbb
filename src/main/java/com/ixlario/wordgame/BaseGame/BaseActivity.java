package com.ixlario.wordgame.BaseGame;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.ixlario.wordgame.GameUtils.AnimateViews;
import com.ixlario.wordgame.GameUtils.BackgroundMusicService;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.R;

import java.util.ArrayList;

/**
 * Base class for all activities in the game
 *
 */
public class BaseActivity extends FragmentActivity implements View.OnTouchListener{
	
	/**
	 * Static and shared by every activity; each onCreate replaces it with a new intent.
	 */
	public static Intent backgroundMusicService;
	public static final int uiBackgroundMusicId = R.raw.home_base_groove_music;
	public static boolean isMusicPlaying = true;
	public boolean isActivityInBackground = true;
	private AdView adView;
	private ScaleAnimation increaseButtonSizeAnimation;
	private int buttonSelectedColor = 0;
	
	
	private boolean shouldDisplayAd = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {					
		super.onCreate(savedInstanceState);
		
		// Read on every activity creation, and the static flag then governs music in onResume for
		// all activities.
		isMusicPlaying = GameUtils.isGameMusicEnabled(this);
		// The service's static track id is set before the service is started.
		BackgroundMusicService.backgroundMusicId = uiBackgroundMusicId;
		backgroundMusicService = new Intent(this, BackgroundMusicService.class);
				
		if(isMusicPlaying){
			startService(backgroundMusicService);
		}
		
		increaseButtonSizeAnimation = AnimateViews.createViewScaleAnimation(increaseButtonSizeAnimation, this);
		
		// requestWindowFeature has to come before any content is set, so subclasses must call
		// setContentView after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// A new ad request is made on every focus change, but only if the layout contains an
		// adView.
		if(shouldDisplayAd){
			adView = (AdView)this.findViewById(R.id.adView);
			if(adView!=null){
			    // Initiate a generic request to load it with an ad
			    AdRequest adRequest = new AdRequest();
			    adView.loadAd(adRequest);
			}	
		}
	}
	
	public void initChildViews(View rootView)  {
		this.rootView = rootView;
		// getTouchables walks all touchable descendants, and each one is tagged with its index as
		// a string.
		ArrayList<View> childViews = rootView.getTouchables();
		int i = 0;
		
		for(View v:childViews){
			v.setTag(Integer.toString(i));	
			
			if(v instanceof TextView){
				v.setOnTouchListener(this);
			}
			else if(v instanceof ImageView){
				v.setOnTouchListener(this);
			}
			i++;
		}
	}
	
	private boolean hasFittedText = false;
	
	/**
	 * An initialized object needs to be called after the onCreate method has finished so that the activity view will be loaded.
	 * This will assign the given font to all of the direct children of the view group
	 * @param rootViewGroup
	 * @param typeFace
	 */
	public void initChildViews(ViewGroup rootViewGroup,Typeface typeFace)  {
		this.rootView = rootViewGroup;
		
		// Only direct children are styled and fitted; nested views are not.
		for(int i=0;i<rootViewGroup.getChildCount();i++){
			View v = rootViewGroup.getChildAt(i);
			v.setTag(Integer.toString(i));	
			if(v instanceof TextView){
				((TextView)v).setTypeface(typeFace);
				((TextView)v).setTextColor(getResources().getColor(R.color.AntiqueWhite));
				this.calculateMaximumTextSizeForView(((TextView)v));
				v.setOnTouchListener(this);
			}
			else if(v instanceof ImageView){
				v.setOnTouchListener(this);
			}
		}
		
	}
	
	/**
	 * An initialized object needs to be called after the onCreate method has finished so that the activity view will be loaded.
	 * @param childViewsParams
	 * @param typeFace
	 */
	public void initChildViews(ArrayList<View> childViewsParams,Typeface typeFace)  {
		// Runs once per activity instance; later calls are ignored, even with a different list.
		if(!hasFittedText){
			for(int i=0;i<childViewsParams.size();i++){
				View v = childViewsParams.get(i);
				v.setTag(Integer.toString(i));	
				if(v instanceof TextView){
					((TextView)v).setTypeface(typeFace);
					((TextView)v).setTextColor(getResources().getColor(R.color.AntiqueWhite));
					this.calculateMaximumTextSizeForView(((TextView)v));	
					v.setOnTouchListener(this);
				}
				else if(v instanceof ImageView){
					v.setOnTouchListener(this);
				}
			}
			hasFittedText = true;
		}
	}
	
	public void calculateMaximumTextSizeForView(TextView v){
		String textToResize = v.getText().toString();
		if(!textToResize.equals("") && textToResize!=null){
			float maximumWidth = v.getWidth();
			float maximumHeight = v.getHeight();
	
			Rect smallTextRect = GameUtils.getTextBounds(textToResize,v.getPaint());
			smallTextRect.offsetTo(0,0);
			Rect maximumTextRect = new Rect(0,0,(int)maximumWidth,(int)maximumHeight);
			
			float tempTextSize=0;
			
			// Grows the paint's text size by 1px until the text bounds no longer fit the view. If
			// the text already overflows, or the view has not been laid out yet, the loop never
			// runs and the text size is left as it is.
			while(maximumTextRect.contains(smallTextRect)){
				tempTextSize = v.getPaint().getTextSize()+1.0f;
				v.getPaint().setTextSize(tempTextSize);
				smallTextRect.set(GameUtils.getTextBounds(textToResize,v.getPaint()));
			}
			
			//65 percent to make the textView looks good when centered
			if(tempTextSize>0) v.setTextSize(GameUtils.convertPixelsToDp((tempTextSize*.65f), this));
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The screen's own content is set again and its touchable views set up again.
		View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(contentView);
		} 
		initChildViews(contentView);
	    super.onConfigurationChanged(newConfig);
	}		
	
	private View rootView;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touch feedback happens only when a selection colour is set. The animation restarts on
		// every event, including moves.
		if(buttonSelectedColor!=0){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.getBackground().setColorFilter(buttonSelectedColor, PorterDuff.Mode.MULTIPLY);
			}
			else if(event.getAction()==MotionEvent.ACTION_UP){
				v.getBackground().clearColorFilter();
			}
			v.startAnimation(increaseButtonSizeAnimation);
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

	/**
	 * @return the rootView
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * @param rootView the rootView to set
	 */
	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	@Override
	public void startActivity(Intent intent) {
		if(intent!=null){
			super.startActivity(intent);
			// Marks the activity as not going to the background, so onPause leaves the music
			// running while another activity takes over.
			this.isActivityInBackground = false;
		}
	}
	
	private boolean shouldRestartMusic = false;
	
	@Override
	public void onPause() {
		super.onPause();
		// Music is stopped only on a pause that was not caused by this activity's startActivity.
		if(isActivityInBackground){
			this.stopService(backgroundMusicService);
			shouldRestartMusic = true;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Back in front, so the next pause is again taken as going to the background unless this
		// activity starts another one first.
		this.isActivityInBackground = true;
		// Both branches start the service whenever music is enabled; shouldRestartMusic only
		// records that onPause stopped it.
		if(shouldRestartMusic && isMusicPlaying){
			this.startService(backgroundMusicService);
			shouldRestartMusic = false;
		}else if(isMusicPlaying){
			this.startService(backgroundMusicService);
		}
	}

	/**
	 * @return the buttonSelectedColor
	 */
	public int getButtonSelectedColor() {
		return buttonSelectedColor;
	}

	/**
	 * @param buttonSelectedColor the buttonSelectedColor to set
	 */
	public void setButtonSelectedColor(int buttonSelectedColor) {
		this.buttonSelectedColor = buttonSelectedColor;
	}

	/**
	 * @return the shouldDisplayAd
	 */
	public boolean isShouldDisplayAd() {
		return shouldDisplayAd;
	}

	/**
	 * @param shouldDisplayAd the shouldDisplayAd to set
	 */
	public void setShouldDisplayAd(boolean shouldDisplayAd) {
		this.shouldDisplayAd = shouldDisplayAd;
		// Visibility changes only once onWindowFocusChanged has found the ad view.
		if(!shouldDisplayAd && adView!=null){
			adView.setVisibility(View.GONE);
		}
		else if(shouldDisplayAd && adView!=null){
			adView.setVisibility(View.VISIBLE);
		}
	}
}
