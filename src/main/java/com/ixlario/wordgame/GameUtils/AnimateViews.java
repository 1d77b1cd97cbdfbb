package com.ixlario.wordgame.GameUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.ixlario.wordgame.R;

/**
 * Static helpers for view animations and animated switches between activities.
 */
public class AnimateViews {
    /**
     * Creates a view scale animation for the desired view.
     * 
     * @return The desired animation.
     */
    public static ScaleAnimation createViewScaleAnimation(
	    ScaleAnimation inceaseScaleAnimation, Context context) {
	// Load the Animation.
	ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils
		.loadAnimation(context, R.anim.increase_view_size);

	return scaleAnimation;
    }

    /**
     * Causes the desired view to animate indefinitely.
     * 
     * @param viewToAnimate
     *            The desired view to animate indefinitely.
     */
    public static void animateViewIndefinetely(View viewToAnimate,
	    ScaleAnimation animation, Context context) {
	// Set the animation properties.
	Animation scaleAnimation = createViewScaleAnimation(animation, context);
	// Each half-cycle lasts 350 ms, so with REVERSE the view grows and shrinks back every 700 ms
	// until its animation is cleared or replaced.
	scaleAnimation.setDuration(350);
	scaleAnimation.setRepeatCount(Animation.INFINITE);
	scaleAnimation.setRepeatMode(Animation.REVERSE);

	// Start the animation.
	viewToAnimate.startAnimation(scaleAnimation);
    }

    /**
     * Produces a swipe left animation.
     * 
     * @param context
     * @param classToStart
     */
    public static void swipeToLeft(Context context, Class<?> classToStart) {
	// NO_HISTORY keeps the started activity off the back stack once the user leaves it.
	Intent intent = new Intent(context, classToStart);
	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

	((Activity) context).startActivity(intent);
	((Activity) context).finish();

	/* Perform the transition animation with overridePendingTransition. */
	((Activity) context).overridePendingTransition(R.anim.pull_from_left,
		R.anim.pull_to_right);
    }
}
