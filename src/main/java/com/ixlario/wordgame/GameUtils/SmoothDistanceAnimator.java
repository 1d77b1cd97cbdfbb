package com.ixlario.wordgame.GameUtils;

import com.ixlario.wordgame.AntonymWordGame.Sprite;

/**
 * Moves a sprite vertically by a set distance at an equal velocity per step, then stops it.
 */
public class SmoothDistanceAnimator {
    private float distanceToTravel;
    private float distanceTraveled;
    private float travelInIterations;
    private Sprite sprite;

    /**
     * Leaves the sprite's velocity alone; only setDistanceToTravel sets it.
     */
    public SmoothDistanceAnimator(Sprite sprite, float distanceToTravel,
	    float distanceTraveled) {
	this.distanceToTravel = distanceToTravel;
	this.distanceTraveled = distanceTraveled;
	this.sprite = sprite;
    }

    public float getDistanceToTravel() {
	return distanceToTravel;
    }

    public void setDistanceToTravel(float distanceToTravel,
	    float travelInStepsOf) {
	this.distanceToTravel = distanceToTravel;
	this.travelInIterations = travelInStepsOf;
	this.distanceTraveled = 0;

	/*
	 * Assign the velocity and the distance needed to be travelled. Divide
	 * the distanceToTravel by the number of iterations allowed. Beware of
	 * dividing by zero!
	 */
	if (travelInIterations != 0) {
	    // Example: 120 over 30 steps gives velocity 4 per step.
	    sprite.setVelocityY(distanceToTravel / travelInStepsOf);
	}
    }

    public float getDistanceTraveled() {
	return distanceTraveled;
    }

    public void setDistanceTraveled(float distanceTraveled) {
	// Accumulates, so pass the distance covered in one step, not the running total.
	this.distanceTraveled += distanceTraveled;

	/*
	 * Once the sprite has travelled the distance stop it by setting the
	 * velocity to zero. Don't do this if the destination is zero, ie no
	 * velocity.
	 */
	if (this.distanceTraveled >= distanceToTravel && distanceToTravel > 0) {
	    // A negative target never stops the sprite here either.
	    sprite.setVelocityY(0);
	}
    }
}
