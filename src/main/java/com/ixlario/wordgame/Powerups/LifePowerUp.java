/*
 * Power-up marked by the life tag; both constructors set it after the parent call, overriding the
 * parent's empty default.
 */
package com.ixlario.wordgame.Powerups;

import android.graphics.Bitmap;

public class LifePowerUp extends PowerUp
{
	public static final String lifePowerupTag = "lifePowerupTag";

	public LifePowerUp(PowerupListener listener, Bitmap bitmap)
	{
		super(listener, bitmap);
		powerupTag = lifePowerupTag;
	}

	public LifePowerUp(PowerupListener listener, Bitmap bitmap, int numberRows,
			int numberCols)
	{
		super(listener, bitmap, numberRows, numberCols);
		setListener(listener);
		powerupTag = lifePowerupTag;
	}
}
