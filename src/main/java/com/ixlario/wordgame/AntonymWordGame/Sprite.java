package com.ixlario.wordgame.AntonymWordGame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.GameUtils.SmoothDistanceAnimator;

/**
 * Sprites are used to draw images on the surface that also need to *move*
 * Sprites also provide the ability to make image frame animations using a single sprite sheet
 *
 */
public class Sprite{
	private float xPosition;
	private float yPosition;
	private Bitmap spriteBitmap;
	private float velocityX;
	private float velocityY;
	private int frame;
	//The animation speed multiplier for sprite updates. The lower the speed the faster the animations
	private int speed = 6;
	private int numberRows;
	private int numberColumns;
	private float rotationDegrees;
	private RectF spriteBoundingRectangle;
	private float fingerTouchedX;
	private float fingerTouchedY;
	private SmoothDistanceAnimator animator;
	private int screenWidth,screenHeight;
	private boolean shouldWrapSpriteAround = false;
	
	/**
	 * Constructor for the class
	 * @param bitmap The spritesheet of the 'moving' image
	 */
	public Sprite(Bitmap bitmap){
		spriteBitmap = bitmap;
		// The bounds start at the origin with the full bitmap size; updateSpriteState moves them
		// to the sprite's position and keeps that width and height.
		spriteBoundingRectangle = new RectF(0, 0, spriteBitmap.getWidth(), spriteBitmap.getHeight());
		animator = new SmoothDistanceAnimator(this,0,0);
	}
	
	/**
	 * Constructor for the class
	 * @param bitmap The spritesheet of the 'moving' image
	 * @param numberRows The number of rows for the spritesheet
	 * @param numberCols The number of cols for the spritesheet
	 */
	public Sprite(Bitmap bitmap,int numberRows,int numberCols){
		this.numberRows = numberRows;
		this.numberColumns = numberCols;
		spriteBitmap = bitmap;
		
		// Bounds come from GameUtils.getFrame for frame 0 rather than from the whole sheet.
		Rect r = GameUtils.getFrame(spriteBitmap, 0,numberRows,numberCols);

		spriteBoundingRectangle = new RectF(r);
		animator = new SmoothDistanceAnimator(this,0,0);
	}
	
	/**
	 * Counts updateFrame calls. The frame advances only on calls where updateCount % speed is 0, so
	 * speed must not be 0. With speed 6 it advances on calls 0, 6, 12 and so on.
	 */
	private int updateCount = 0;
	/**
	 * Call update every time during your game loop to keep the animations rolling for this sprite
	 */
	public void updateFrame(){
		if(updateCount%speed==0){
			// The last index is rows*cols-1, so a 2x3 sheet cycles 0..5. With the bitmap-only
			// constructor both are 0, so the frame stays 0. A frame set out of range resets to 0
			// on its next advance.
			if(frame < numberColumns * numberRows - 1)
				frame++;
			else
				frame = 0;
		}
		updateCount++;
	}
	
	/**
	 * This method needs to be updated every tick of the canvas/screen
	 */
	public void updateSpriteState(){
		float currentXPos = getXPosition();
		float currentYPos = getYPosition();
		
		// Wrapping needs both screen sizes to be non-zero and the flag set. The test uses the
		// position before velocity is added, so a sprite can sit one step past an edge for a tick.
		if(screenWidth!=0 && screenHeight!=0){
			if(shouldWrapSpriteAround){
				// The comparisons are strict: a position exactly at 0 or at the screen size is
				// left as is.
				if(currentXPos > screenWidth){
					currentXPos = 0;
				}
				if(currentYPos > screenHeight){
					currentYPos = 0;
				}
				if(currentXPos < 0){
					currentXPos = screenWidth;
				}
				if(currentYPos < 0){
					currentYPos = screenHeight;
				}
			}
		}

		float newXPosition = currentXPos + getVelocityX();
		float newYPosition = currentYPos + getVelocityY();
		
		xPosition = newXPosition;
		yPosition = newYPosition;
		
		// Read the size before moving left and top, because setting left first would change
		// width().
		float width = spriteBoundingRectangle.width();
		float height = spriteBoundingRectangle.height();
		
		spriteBoundingRectangle.left = newXPosition;
		spriteBoundingRectangle.top = newYPosition;
		spriteBoundingRectangle.right = spriteBoundingRectangle.left+width;
		spriteBoundingRectangle.bottom = spriteBoundingRectangle.top+height;
		
		// Only the vertical velocity is handed to the animator each tick.
		if(animator!=null){
			animator.setDistanceTraveled(velocityY);
		}
	}
	
	/**
	 * Draws the sprite onto the specified canvas
	 * @param left The pixel position of the display on the screen to draw the sprite
	 * @param top The pixel position of the display on the screen to draw the sprite
	 * @param canvas The supplied canvas as passed during the onDraw(Canvas) method from a custom view
	 * @param paint Give your sprites a distinct visual look using a custom paint
	 */
	public void drawSprite(float left,float top,Canvas canvas,Paint paint){
		canvas.drawBitmap(spriteBitmap, left, top, paint);
	}
	
	/**
	 * One matrix is shared by the draw methods, and each one overwrites it with setRotate or
	 * setTranslate before use.
	 */
	private Matrix rMatrix = new Matrix();
	/**
	 * Draws the sprite onto the specified canvas
	 * @param degrees The degrees the sprite will be rotated by through a matrix
	 * @param canvas The supplied canvas as passed during the onDraw(Canvas) method from a custom view
	 * @param paint Give your sprites a distinct visual look using a custom paint
	 */
	public void rotateAndDrawSprite(float degrees,Canvas canvas,Paint paint){
		rMatrix.setTranslate(this.getXPosition(), this.getYPosition());
		rMatrix.postRotate(degrees, this.getXPosition()+(this.getBitmap().getWidth() / 2),this.getYPosition()+(this.getBitmap().getHeight() / 2));
		canvas.drawBitmap(this.getBitmap(), rMatrix, paint);
	}
	
	/**
	 * Draws the sprite using a rotation matrix onto the specified canvas
	 * @param canvas The supplied canvas as passed during the onDraw(Canvas) method from a custom view
	 * @param paint Give your sprites a distinct visual look using a custom paint
	 */
	public void drawSpriteWithRotation(Canvas canvas,Paint paint){
		// Translate first, then post-rotate, so the rotation is applied after the move and pivots
		// on the bitmap's on-screen centre.
		rMatrix.setTranslate(xPosition, yPosition);
		rMatrix.postRotate(rotationDegrees, this.getXPosition()+(this.getBitmap().getWidth() / 2),this.getYPosition()+(this.getBitmap().getHeight() / 2));
		canvas.drawBitmap(this.getBitmap(), rMatrix, paint);
	}
	
	/**
	 * Draws the sprite animation frame onto the specified canvas
	 * @param canvas The supplied canvas as passed during the onDraw(Canvas) method from a custom view
	 * @param paint Give your sprites a distinct visual look using a custom paint
	 */
	public void drawSpriteWithFrame(Canvas canvas,Paint paint){
		Rect sourceRect = GameUtils.getFrame(spriteBitmap, frame,numberRows,numberColumns);
		// The destination is one cell of the sheet. For example, a 256x128 sheet with 4 columns
		// and 2 rows draws 64x64. Rows and columns must be non-zero or the integer division
		// throws.
		RectF destinationRect = new RectF(xPosition,yPosition,xPosition+(spriteBitmap.getWidth()/numberColumns),yPosition+(spriteBitmap.getHeight())/numberRows);
		canvas.drawBitmap(spriteBitmap, sourceRect, destinationRect, paint);
	}
	
	/**
	 * Draws the sprite bounding rectangle using a rotation matrix onto the specified canvas
	 * @param canvas The supplied canvas as passed during the onDraw(Canvas) method from a custom view
	 * @param paint Give your sprites a distinct visual look using a custom paint
	 */
	public void drawSpriteBoundingRectangle(Canvas canvas,Paint paint){
		rMatrix.setRotate(rotationDegrees, this.getXPosition()+(this.getBitmap().getWidth() / 2),this.getYPosition()+(this.getBitmap().getHeight() / 2));
		canvas.setMatrix(rMatrix);
		canvas.drawRect(spriteBoundingRectangle, paint);
		// Resets the canvas to the identity matrix so later draws are not rotated.
		canvas.setMatrix(null);
	}

	/**
	 * @return the xPosition
	 */
	public float getXPosition() {
		return xPosition;
	}

	/**
	 * @param xPosition the xPosition to set
	 */
	public void setXPosition(float xPosition) {
		this.xPosition = xPosition;
	}

	/**
	 * @return the yPosition
	 */
	public float getYPosition() {
		return yPosition;
	}

	/**
	 * @param yPosition the yPosition to set
	 */
	public void setYPosition(float yPosition) {
		this.yPosition = yPosition;
	}

	/**
	 * @return the spriteBitmap
	 */
	public Bitmap getBitmap() {
		return spriteBitmap;
	}

	/**
	 * @param spriteBitmap the spriteBitmap to set
	 */
	public void setBitmap(Bitmap spriteBitmap){
		this.spriteBitmap = spriteBitmap;
		// Bounds are reset to the origin with the new bitmap size until the next updateSpriteState
		// moves them.
		spriteBoundingRectangle.set(0, 0, spriteBitmap.getWidth(), spriteBitmap.getHeight());
	}

	/**
	 * @return the velocityX
	 */
	public float getVelocityX() {
		return velocityX;
	}

	/**
	 * @param velocityX the velocityX to set
	 */
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	/**
	 * @return the velocityY
	 */
	public float getVelocityY() {
		return velocityY;
	}

	/**
	 * @param velocityY the velocityY to set
	 */
	public void setVelocityY(float velocityY) {
		this.velocityY= velocityY;
	}

	/**
	 * @return the rotationDegrees
	 */
	public float getRotationDegrees() {
		return rotationDegrees;
	}

	/**
	 * @param rotationDegrees the rotationDegrees to set
	 */
	public void setRotationDegrees(float rotationDegrees) {
		this.rotationDegrees = rotationDegrees;
	}

	/**
	 * @return the spriteBoundingRectangle
	 */
	public RectF getSpriteBoundingRectangle() {
		// Returns the live rectangle, and updateSpriteState keeps mutating it, so callers see
		// every change.
		return spriteBoundingRectangle;
	}

	/**
	 * @return the fingerTouchedX
	 */
	public float getFingerTouchedX() {
		return fingerTouchedX;
	}

	/**
	 * @param fingerTouchedX the fingerTouchedX to set
	 */
	public void setFingerTouchedX(float fingerTouchedX) {
		this.fingerTouchedX = fingerTouchedX;
	}

	/**
	 * @return the fingerTouchedY
	 */
	public float getFingerTouchedY() {
		return fingerTouchedY;
	}

	/**
	 * @param fingerTouchedY the fingerTouchedY to set
	 */
	public void setFingerTouchedY(float fingerTouchedY) {
		this.fingerTouchedY = fingerTouchedY;
	}

	/**
	 * @param spriteBoundingRectangle the spriteBoundingRectangle to set
	 */
	public void setSpriteBoundingRectangle(RectF spriteBoundingRectangle) {
		// updateSpriteState repositions whichever rectangle is stored here and takes its current
		// width and height.
		this.spriteBoundingRectangle = spriteBoundingRectangle;
	}

	/**
	 * Retrieve the current frame for the sprite
	 * @return The current sprite animation frame
	 */
	public int getFrame() {
		return frame;
	}
	
	/**
	 * Animator object for the sprite
	 */
	public SmoothDistanceAnimator getAnimator() {
		return animator;
	}

	public void setAnimator(SmoothDistanceAnimator animator) {
		this.animator = animator;
	}

	/**
	 * Set the current frame for the sprite animation
	 * @param frame The animation frame for the sprite
	 */
	public void setFrame(int frame) {
		this.frame = frame;
	}

	/**
	 * @return the shouldWrapSpriteAround
	 */
	public boolean isShouldWrapSpriteAround() {
		return shouldWrapSpriteAround;
	}

	/**
	 * @param shouldWrapSpriteAround the shouldWrapSpriteAround to set
	 */
	public void setShouldWrapSpriteAround(boolean shouldWrapSpriteAround) {
		this.shouldWrapSpriteAround = shouldWrapSpriteAround;
	}

	/**
	 * @return the screenWidth
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * @param screenWidth the screenWidth to set
	 */
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * @return the screenHeight
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * @param screenHeight the screenHeight to set
	 */
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
	
	/**
	 * The animation speed multiplier for sprite updates. The lower the speed the faster the animations
	 */
	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * @return the numberRows
	 */
	public int getNumberRows() {
		return numberRows;
	}

	/**
	 * @param numberRows the numberRows to set
	 */
	public void setNumberRows(int numberRows) {
		this.numberRows = numberRows;
	}

	/**
	 * @return the numberColumns
	 */
	public int getNumberColumns() {
		return numberColumns;
	}

	/**
	 * @param numberColumns the numberColumns to set
	 */
	public void setNumberColumns(int numberColumns) {
		this.numberColumns = numberColumns;
	}
	
}
