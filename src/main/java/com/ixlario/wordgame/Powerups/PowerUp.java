/*
 * Falling sprite that reports a touch to its listener only while active; activating it moves it to
 * a random x along the top edge with a random downward speed. Subclasses set powerupTag so a
 * listener can tell the kinds apart.
 */
package com.ixlario.wordgame.Powerups;

import android.graphics.Bitmap;

import com.ixlario.wordgame.AntonymWordGame.Sprite;

public class PowerUp extends Sprite
{
	private PowerupListener listener;
	private boolean isActive = false;
	public String powerupTag = "";

	public PowerUp(PowerupListener listener, Bitmap bitmap)
	{
		super(bitmap);
		this.listener = listener;
		setBitmap(bitmap);
	}

	public PowerUp(PowerupListener listener, Bitmap bitmap, int numberRows,
			int numberCols)
	{
		super(bitmap, numberRows, numberCols);
		this.listener = listener;
	}

	@Override
	public void updateSpriteState()
	{
		super.updateSpriteState();
	}

	public void handleTouch(float fingerX, float fingerY)
	{
		// The finger position is recorded on the sprite even when the power-up is inactive or the
		// touch misses.
		setFingerTouchedX(fingerX);
		setFingerTouchedY(fingerY);

		if (getSpriteBoundingRectangle().contains(fingerX, fingerY)
				&& isActive)
		{
			listener.powerupClicked(this);
		}
	}

	public boolean isActive()
	{
		return isActive;
	}

	public void setActive(boolean isActive)
	{
		this.isActive = isActive;

		if (isActive)
		{
			setRandomDefaults();
		}
	}

	public static PowerUp getDefaultPowerup(PowerupListener listener,
			Bitmap bitmap, int screenWidth)
	{
		PowerUp powerUp = new PowerUp(listener, bitmap);
		// Activated first, so the random defaults it sets give way to the centre and speed below.
		powerUp.setActive(true);
		powerUp.setVelocityY((float) (Math.random() * 5 + 1));
		powerUp.setXPosition(screenWidth / 2);

		return powerUp;
	}

	public void setRandomDefaults()
	{
		setXPosition(randomXLocationInRange(0, getScreenWidth(),
				getSpriteBoundingRectangle().width()));
		setYPosition(0);
		// Downward speed falls in the range [1, 6).
		setVelocityY((float) Math.random() * 5 + 1);
	}

	public float randomXLocationInRange(float startLocX, float endLocX,
			float width)
	{
		// Example: start 0, end 480, width 80 gives loc in [0, 400), so the sprite's right edge
		// stays on screen and neither branch below runs.
		float loc = (float) (Math.random() * (endLocX - width) + startLocX);

		if (loc > endLocX)
		{
			loc -= startLocX;
		}

		else if (loc < startLocX)
		{
			loc = (startLocX + width);
		}

		return loc;
	}

	public PowerupListener getListener()
	{
		return listener;
	}

	public void setListener(PowerupListener listener)
	{
		this.listener = listener;
	}

}
