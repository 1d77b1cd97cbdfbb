/*
 * Plays a one-row, 17-frame explosion sprite sheet. updateFrame steps the frame on a tick counter,
 * and drawExplosion copies the current cell onto the canvas. Callers set a location and a repeat
 * count and turn on the explode flag. They then call updateFrame each game tick and drawExplosion
 * each frame. A pass ends when the last column wraps back to 0, which uses up one repeat.
 */
package com.ixlario.wordgame.AntonymWordGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixlario.wordgame.GameUtils.GameUtils;

public class ExplosionSprite extends Sprite {

	/**
	 * The sheet is split into NUM_ROWS × NUM_COLS equal cells, so one drawn cell is width/17 wide
	 * and the full sheet height tall.
	 */
	final static int NUM_ROWS = 1;
	final static int NUM_COLS = 17;
	private int frame;
	private int speed;
	private int numberTimesToExplode;
	private boolean shouldExplode;
	private PointF explodeLoc;
	private int updateCount;
	private Bitmap explosionSpriteSheet;


	public ExplosionSprite(Bitmap spriteBitmap) {
		super(spriteBitmap);
		frame = 0;
		speed = 5;
		numberTimesToExplode = 0;
		shouldExplode = false;
		updateCount = 0;
		explosionSpriteSheet = spriteBitmap;
	}

	public void updateFrame() {
		// Advances only on every speed-th call, counting from the first call (updateCount 0); with
		// speed 5, one full pass of 17 frames takes 85 calls. speed must be nonzero or the modulo
		// throws ArithmeticException.
		if(updateCount % speed == 0) {
			if (numberTimesToExplode > 0) {
				if (frame < NUM_COLS - 1)
					frame++;
				else {
					frame = 0;
					numberTimesToExplode--;
				}
			}
		}
		updateCount++;
	}


	// Draw the current frame
	public void drawExplosion(float xExplodeCoord, float yExplodeCoord, Canvas canvas, Paint paint) {
		Rect sourceRect = GameUtils.getFrame(explosionSpriteSheet, frame, NUM_ROWS, NUM_COLS);
		RectF destinationRect = new RectF(xExplodeCoord, yExplodeCoord, (xExplodeCoord + explosionSpriteSheet.getWidth() / NUM_COLS),
				(yExplodeCoord + explosionSpriteSheet.getHeight() / NUM_ROWS));
		canvas.drawBitmap(explosionSpriteSheet, sourceRect, destinationRect, null);

	}



	// Overloaded method
	public void drawExplosion(Canvas canvas, Paint paint) {
		// explodeLoc is null until setExplodeLoc is called, so it must be set before this overload
		// is used.
		drawExplosion(explodeLoc.x, explodeLoc.y, canvas, paint);
	}

	public int getFrame() {
		return frame;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getNumberTimesToExplode() {
		return numberTimesToExplode;
	}

	public void setNumberTimesToExplode(int numberTimesToExplode) {
		this.numberTimesToExplode = numberTimesToExplode;
	}

	public boolean isExploding() {
		return shouldExplode;
	}

	public void setShouldExplode(boolean shouldExplode) {
		this.shouldExplode = shouldExplode;
	}

	public PointF getExplodeLoc() {
		return explodeLoc;
	}

	public void setExplodeLoc(PointF explodeLoc) {
		this.explodeLoc = explodeLoc;
	}




}
