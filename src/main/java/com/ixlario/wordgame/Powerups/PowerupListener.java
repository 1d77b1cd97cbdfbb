/*
 * Called by an active PowerUp when a touch lands inside its bounds.
 */
package com.ixlario.wordgame.Powerups;

public interface PowerupListener
{
	void powerupClicked(PowerUp clickedPowerup);
}
