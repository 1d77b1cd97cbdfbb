package com.ixlario.wordgame.AntonymWordGame;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;

/**
 * A sprite that is aimed either at a touch point or by a gyro angle, and wraps to the opposite
 * edge of its bounds.
 */
public class MissileSprite extends Sprite {

	private float rotatedXLocation;
	private float rotatedYLocation;
	private RectF missileScreenBoundsF;


	public MissileSprite(Bitmap spriteBitmap, int numberRows, int numberCols) {
		super(spriteBitmap, numberRows, numberCols);

	}

	public MissileSprite(Bitmap spriteBitmap) {
		super(spriteBitmap);
	}


	public void updateSpriteState() {
		if (missileScreenBoundsF != null) {
			// Only one axis wraps per update, because the branches are chained with else-if. The
			// velocity calls reassign the same values.
			if (super.getXPosition() < missileScreenBoundsF.left) {
				super.setXPosition(missileScreenBoundsF.right);
				super.setVelocityX(super.getVelocityX());
			} else if (super.getXPosition() > missileScreenBoundsF.right) {
				super.setXPosition(missileScreenBoundsF.left);
				super.setVelocityX(super.getVelocityX());
			} else if (super.getYPosition() < missileScreenBoundsF.top) {
				super.setYPosition(missileScreenBoundsF.bottom);
				super.setVelocityY(super.getVelocityY());
			} else if (super.getYPosition() > missileScreenBoundsF.bottom) {
				super.setYPosition(missileScreenBoundsF.top);
				super.setVelocityY(super.getVelocityY());
			}
		}
		// Wrapping happens before the base update moves the sprite.
		super.updateSpriteState();
	}


	public void updateMissileRotation(float fingerMovedX, float fingerMovedY) {
		float rotationAngle = calculateRotationAngle(fingerMovedX, fingerMovedY);
		super.setRotationDegrees(rotationAngle);
		//set velocityX and velocityY to be the normalized components of the velocity vector defined by
		//the projection of this sprite to the finger's location
		float relativeTouchX = fingerMovedX - super.getXPosition();
		float relativeTouchY = fingerMovedY - super.getYPosition();
		// The /250 cancels out when normalised to length 6. Both axes are then scaled by the
		// distance/150, so the speed grows with distance and keeps the direction. For example, an
		// offset of (300, 400) gives (3.6, 4.8) × 500/150 = (12, 16).
		float velocityX = relativeTouchX / 250;
		float velocityY = relativeTouchY / 250;
		float constantSpeed = 6;
		PointF velocities = normalizeVelocities(velocityX, velocityY, constantSpeed);
		velocityX = velocities.x;
		velocityY = velocities.y;
		float distanceScale = (float) Math.hypot(relativeTouchX, relativeTouchY) / 150;
		velocityX *= distanceScale;
		velocityY *= distanceScale;
		super.setVelocityX(velocityX);
		super.setVelocityY(velocityY);
	}


	/**
	 * Angle 0 gives velocity (0, -3), moving up the screen. Speed is a constant 3 in the rotated
	 * direction.
	 */
	public void updateMissileRotation(float[] gyroRotationValues) { // uses gyro
		float rotationAngle = gyroRotationValues[0];
		super.setRotationDegrees(rotationAngle);
		float constantSpeed = 3;
		// move at a constant speed in the direction the missile is rotated
		float velocityX = constantSpeed * FloatMath.cos(rotationAngle * (float) Math.PI / 180 + (float) Math.PI/2);
		float velocityY = constantSpeed * FloatMath.sin(rotationAngle * (float) Math.PI / 180 + (float) Math.PI/2);
		super.setVelocityX(-velocityX);
		super.setVelocityY(-velocityY);
	}

	public PointF normalizeVelocities(float velocityX, float velocityY, float constant) {
		// A zero vector has no direction, so it stays zero.
		float resultantVectorMagnitude = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
		if (resultantVectorMagnitude == 0) {
			return new PointF(0, 0);
		}
		velocityX /= resultantVectorMagnitude;
		velocityY /= resultantVectorMagnitude;
		return new PointF(velocityX * constant, velocityY * constant);
	}

	/**
	 * Result is in degrees, positive when the finger is to the right. Offsets (100, -100) give 45,
	 * (100, 100) give 135, (-100, -100) give -45, and (-100, 100) give -135. Straight right gives
	 * 90, straight left -90, straight down 180, and straight up or no offset 0.
	 */
	public float calculateRotationAngle(float fingerMovedX, float fingerMovedY) {
		// first get relative displacement away from touch point
		float relativeTouchX = fingerMovedX - super.getXPosition();
		float relativeTouchY = fingerMovedY - super.getYPosition();
		double theta = 0;
		// Find the angle, in radians, to rotate the sprite towards the touch point.
		// Positive angles rotate counterclockwise, negative angles rotate clockwise.
		if (relativeTouchX >= 0 && relativeTouchY > 0) {
			theta = -(Math.atan(relativeTouchY / relativeTouchX) + (Math.PI / 2));
		} else if (relativeTouchX > 0 && relativeTouchY < 0) {
			theta = (Math.atan(relativeTouchX / relativeTouchY));
		} else if (relativeTouchX < 0 && relativeTouchY < 0) {
			theta = Math.atan(relativeTouchX / relativeTouchY);
		} else if (relativeTouchX < 0 && relativeTouchY >= 0) {
			theta = -Math.atan((relativeTouchY / relativeTouchX)) + Math.PI/2;
		} else if (relativeTouchX > 0) {
			theta = -Math.PI / 2;
		}
		// use negative conversion factor because the canvas rotation direction
		// is opposite to the trigonometric one
		final double ANGLE_TO_DEGREES = -180 / Math.PI;
		return (float) (theta * ANGLE_TO_DEGREES);
	}

	public float getRotatedXLocation() {
		return rotatedXLocation;
	}

	public void setRotatedXLocation(float rotatedXLocation) {
		this.rotatedXLocation = rotatedXLocation;
	}

	public float getRotatedYLocation() {
		return rotatedYLocation;
	}

	public void setRotatedYLocation(float rotatedYLocation) {
		this.rotatedYLocation = rotatedYLocation;
	}

	public RectF getMissileScreenBoundsF() {
		return missileScreenBoundsF;
	}

	public void setMissileScreenBoundsF(RectF missileScreenBoundsF) {
		this.missileScreenBoundsF = missileScreenBoundsF;
	}


}
