/*
 * Holds one moving point's screen position and velocity. The constructor sets only the position,
 * so both velocity components start at zero until their setters are called. No method here moves
 * the position by the velocity.
 */
package com.ixlario.wordgame.BaseGame;

/**
 * A point on the game screen with a velocity.
 *
 */
public class Particle {
	private float x;
	private float y;
	private float velocityX;
	private float velocityY;

	public Particle(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getVelocityX() {
		return velocityX;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public float getVelocityY() {
		return velocityY;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}
}
