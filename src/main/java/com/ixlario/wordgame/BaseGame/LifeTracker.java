package com.ixlario.wordgame.BaseGame;

/**
 * A game life tracker
 *
 */
public class LifeTracker{
	private int livesLeft = 3;
	
	public LifeTracker(int startingNumberLives) {
		// Nothing stops the count from going below 0.
		livesLeft = startingNumberLives;
	}
	
	public void destroyLife(){
		livesLeft--;
	}
	
	public void destroyLives(int number){
		livesLeft-=number;
	}
	
	public int getLivesLeft(){
		return livesLeft;
	}

	/**
	 * @param livesLeft the livesLeft to set
	 */
	public void setLivesLeft(int livesLeft) {
		this.livesLeft = livesLeft;
	}
}
