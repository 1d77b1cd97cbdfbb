package com.ixlario.wordgame.BaseGame;

/**
 * A game life tracker
 *
 */
public class LifeTracker{
	private int livesLeft = 3;
	
	public LifeTracker(int startingNumberLives) {
		// Stores one more than the given count, so 3 gives 4. Nothing stops the count from going
		// below 0.
		livesLeft = startingNumberLives+1;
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
