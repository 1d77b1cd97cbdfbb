/*
 * Power-up marked by the bonus tag, which each constructor sets after the parent call so it
 * replaces the parent's empty default.
 */
package com.ixlario.wordgame.Powerups;

import android.graphics.Bitmap;

public class BonusPowerUp extends PowerUp
{
	public static final String bonusPowerupTag = "bonusPowerup";

	public BonusPowerUp(PowerupListener listener, Bitmap bitmap)
	{
		super(listener, bitmap);
		powerupTag = bonusPowerupTag;
	}

	public BonusPowerUp(PowerupListener listener, Bitmap bitmap, int numberRows,
			int numberCols)
	{
		super(listener, bitmap, numberRows, numberCols);
		setListener(listener);
		powerupTag = bonusPowerupTag;
	}

}
