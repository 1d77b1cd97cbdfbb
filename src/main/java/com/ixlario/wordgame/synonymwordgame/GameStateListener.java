/*
 * Callbacks the hosting activity receives from the game thread for score, lives and visibility.
 */
package com.ixlario.wordgame.synonymwordgame;

public interface GameStateListener
{
	void addToScore(int scoreToAdd);

	void lifeDestroyed();

	void lifeAdded();

	void viewVisible();
}
