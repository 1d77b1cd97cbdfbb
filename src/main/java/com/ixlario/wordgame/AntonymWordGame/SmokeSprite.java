package com.ixlario.wordgame.AntonymWordGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Sprite that is drawn rotated around the centre of another sprite,
 * so it stays attached to that sprite while it rotates.
 */
public class SmokeSprite extends Sprite {

	public SmokeSprite(Bitmap bitmap) {
		super(bitmap);
	}
	
	/**
	 * Translates to this sprite's own position, then rotates by its rotation around the centre of
	 * the other sprite's bitmap, so both turn about one pivot.
	 */
	public void drawRotatedSpriteRelativeToSprite(Sprite sprite,Canvas canvas,Paint paint){
		Matrix rMatrix = new Matrix();
		rMatrix.setTranslate(getXPosition(), getYPosition());
		// Integer halves, so an odd width or height puts the pivot half a pixel left of or above
		// the true centre.
		rMatrix.postRotate(getRotationDegrees(), sprite.getXPosition()+(sprite.getBitmap().getWidth() / 2),sprite.getYPosition()+(sprite.getBitmap().getHeight() / 2));
		canvas.drawBitmap(getBitmap(), rMatrix, paint);
	}
}
