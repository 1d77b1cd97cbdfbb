package com.ixlario.wordgame.BaseGame;

/**
 * A game score tracker. The game thread adds to it while the activity reads it.
 *
 */
public class ScoreTracker {
	private int score;

	public ScoreTracker(int startingScore, int startingBonus) {
		score = startingScore + startingBonus;
	}

	public synchronized void addToScore(int scoreToAdd) {
		score += scoreToAdd;
	}

	public synchronized int getScore() {
		return score;
	}
}
