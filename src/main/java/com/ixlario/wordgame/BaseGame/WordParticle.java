package com.ixlario.wordgame.BaseGame;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ixlario.wordgame.AntonymWordGame.Sprite;

/**
 * Extension of the Particle class that enables the game words to have extended properties
 * such as different sprite representations
 *
 */
public class WordParticle extends Particle{
	//Holds information of whether the inputed text into the word should be considered the root-word
	private boolean isRootWord = false;
	//Word Rectangle Bounds for u-drawn shapes
	private RectF wordRect;
	//Sprite used to draw the word
	private Sprite wordSprite;
	//Holds information of whether the user has dragged the word from its position
	private boolean isSelectedForDragging = false;
	//Words are tagged with true or false depending upon their correctness
	private boolean isCorrectLanding = false;
	//Rectangle values to display the root word to the user at any given time
	private RectF rootWordScreenBounds;
	//The root word this word belongs to
	private WordParticle rootWord;
	//Drawing property for the glowing word shadows when the word has been landed correctly
	private float glowShadowRadius = 0;
	//Tricky leveled word that needs special event handling
	private boolean isFastDrag = false;
	//The string representation for the word
	private String wordTextString;
	
	/**
	 * Keeps the word rectangle and sprite in step with the particle. The rectangle's bottom edge
	 * sits on the particle's y.
	 */
	public void setX(float x){
		super.setX(x);
		if(wordRect!=null){
			this.wordRect.offsetTo(x, this.getY()-wordRect.height());
		}
		if(this.wordSprite!=null){
			this.wordSprite.setXPosition(x);
		}
	}

	public void setY(float y){
		super.setY(y);
		if(this.wordRect!=null){
			this.wordRect.offsetTo(this.getX(), y-wordRect.height());
		}
		if(this.wordSprite!=null){
			if(wordRect!=null){
				// With a rectangle, the sprite's top is the rectangle's top. For example, y 300
				// and a height of 40 place the sprite at 260.
				this.wordSprite.setYPosition(y-wordRect.height());
			}
			else{
				this.wordSprite.setYPosition(y);
			}
		}
	}
	
	/**
	 * The new sprite stays at 0,0 until the next setX or setY moves it.
	 */
	public void createSprite(Bitmap bitmap){
		this.wordSprite = new Sprite(bitmap);
	}

	public String getWordTextString() {
		return wordTextString;
	}

	public void setWordTextString(String word) {
		this.wordTextString = word;
	}

    public boolean isRootWord() {
        return isRootWord;
    }

    /**
     * Overloaded with setRootWord(WordParticle): this one sets the flag, the other sets the link
     * to the root word.
     */
    public void setRootWord(boolean isRootWord) {
        this.isRootWord = isRootWord;
    }

	/**
	 * Creates a word particle at the given position
	 * @param text The word text
	 * @param absoluteX The x position
	 * @param absoluteY The y position
	 */
	public WordParticle(String text,float absoluteX,float absoluteY) {
		// The rectangle and sprite are null after construction, and setX and setY skip them until
		// they are set.
		super(absoluteX, absoluteY);
		wordTextString = text;
	}

	/**
	 * @return the wordRect
	 */
	public RectF getWordRect() {
		return wordRect;
	}

	/**
	 * @return the isSelectedForDragging
	 */
	public boolean isSelectedForDragging() {
		return isSelectedForDragging;
	}

	/**
	 * @param isSelectedForDragging the isSelectedForDragging to set
	 */
	public void setSelectedForDragging(boolean isSelectedForDragging) {
		this.isSelectedForDragging = isSelectedForDragging;
	}

	/**
	 * @param wordRect the wordRect to set
	 */
	public void setWordRect(RectF wordRect) {
		// Stored as given and only moved to the particle's position on the next setX or setY.
		this.wordRect = wordRect;
	}

	/**
	 * @return the isCorrectLanding
	 */
	public boolean isCorrectLanding() {
		return isCorrectLanding;
	}

	/**
	 * @param isCorrectLanding the isCorrectLanding to set
	 */
	public void didLandCorrectly(boolean isCorrectLanding) {
		this.isCorrectLanding = isCorrectLanding;
	}

	/**
	 * The area of the screen where the correct word was placed
	 * @return the correctWordScreenBounds
	 */
	public RectF getRootWordScreenBounds(){
		return rootWordScreenBounds;
	}

	/**
	 * The area of the screen where the correct word was placed
	 * @param correctWordScreenBounds the correctWordScreenBounds to set
	 */
	public void setRootWordScreenBounds(RectF correctWordScreenBounds){
		this.rootWordScreenBounds = correctWordScreenBounds;
	}
	/**
	 * @return the glowShadowRadius
	 */
	public float getGlowShadowRadius() {
		return glowShadowRadius;
	}

	/**
	 * @param glowShadowRadius the glowShadowRadius to set
	 */
	public void setGlowShadowRadius(float glowShadowRadius) {
		this.glowShadowRadius = glowShadowRadius;
	}
	
	/**
	 * Adds the value specified in parameters to the current shadowradius value
	 * @param value to be added to the particles shadow radius value
	 */
	public void addToGlowShadowRadius(float value){
		this.glowShadowRadius += value;
	}

	/**
	 * @return the isFastDrag
	 */
	public boolean isFastDrag() {
		return isFastDrag;
	}

	/**
	 * @param isFastDrag the isFastDrag to set
	 */
	public void setFastDrag(boolean isFastDrag) {
		this.isFastDrag = isFastDrag;
	}

	/**
	 * @return the wordSprite
	 */
	public Sprite getWordSprite() {
		return wordSprite;
	}

	/**
	 * @return the rootWord
	 */
	public WordParticle getRootWord() {
		return rootWord;
	}

	/**
	 * @param rootWord the rootWord to set
	 */
	public void setRootWord(WordParticle rootWord) {
		this.rootWord = rootWord;
	}
}
