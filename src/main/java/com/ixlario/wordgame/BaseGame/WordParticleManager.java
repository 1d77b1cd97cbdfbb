/*
 * Runs one round of a falling-word game: one root word sits near the bottom of the screen inside
 * its own vertical slot, and its synonyms fall from above the top edge. Call setNumberRootWords
 * and setRootWordPaint before createParticles, because the slot width divides by numberRootWords
 * and rootWordPaint is the object drawn with. After that, updateParticles and drawParticles run
 * once per frame and share the particle list, whose index 0 always holds the root. A falling word
 * that passes the bottom is scored by wordReachedBottom against the root's slot and then removed.
 * Touches go through findCurrentlySelectedParticle, dragParticle and removeSelectedStatus.
 */
package com.ixlario.wordgame.BaseGame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixlario.wordgame.GameUtils.CollisionDetection;
import com.ixlario.wordgame.GameUtils.SynonymWordPair;
import com.ixlario.wordgame.GameUtils.TextGlow;
import com.ixlario.wordgame.synonymwordgame.GameStateListener;

import java.util.ArrayList;

public class WordParticleManager {

	/**
	 * The root is added first in createParticles and updateParticles never removes a root
	 * particle, so it stays at this index.
	 */
	private static final int ROOT_WORD_INDEX = 0;
	/**
	 * Points reported to the listener for each word that lands inside the root's slot.
	 */
	private static final int scoreIncrements = 100;
	/**
	 * Default fall-speed range, in pixels per frame, passed to calculateRandomVelocityInRange.
	 */
	private float minVelocity = 1;
	private float maxVelocity = 2;
	private static final float FAST_DRAG = 8.5f;
	/**
	 * Taken off the horizontal speed each frame, moving it toward zero; for example 0.5 becomes
	 * 0.25 and then 0.
	 */
	private static final float DECELERATION_CONSTANT = 0.25f;
    /**
     * Shared by the update, draw and hit-test methods; index 0 is the root word and the rest are
     * falling synonyms.
     */
    private ArrayList<WordParticle> wordParticles = new ArrayList<WordParticle>();
    private WordParticle rootWordParticle;
    private Paint rootWordPaint;
	/**
	 * Copy of the game paint at 1.55 times the text size; used to measure every word and to draw
	 * the dragged one.
	 */
	private Paint expandedPaint;
	private Paint glowWordPaint;


	private ArrayList<SynonymWordPair> wordPairs;

	private int numberRootWords;
	private int maxNumberSynonyms;
	/**
	 * Last finger position seen by dragParticle.
	 */
	private float fingerX;
	private float fingerY;
	private float screenWidth;

	private float screenHeight;


	private TextGlow wordSelectedGlow;
	private TextGlow rootWordGlow;
	private GameStateListener gameStateListener;
	/**
	 * A 2-pixel-wide vertical strip down the middle of the screen; undragged words that touch it
	 * are pushed sideways.
	 */
	private RectF middScreenRectF;


	/**
	 * Which slot, counted from the left, holds the root word.
	 */
	private int rootIndex;
	private Rect correctWordNotificationRect;
	/**
	 * Counts correct landings.
	 */
	int glowTracker = 0;

	/**
	 * The root glow is limited to two alpha cycles, so its flash runs only briefly after each
	 * correct landing.
	 */
	public WordParticleManager(float screenWidth, float screenHeight) {

		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;


		rootWordPaint = new Paint();
		expandedPaint = new Paint();
		middScreenRectF = new RectF(screenWidth/2,0,screenWidth/2+2,screenHeight);


		glowWordPaint = new Paint();

		wordSelectedGlow = new TextGlow(0, 0.3f, 16,Color.CYAN);

		rootWordGlow = new TextGlow(0, 0.3f, 16,Color.GREEN);

		rootWordGlow.setNumberAlphaCyclesAllowed(2);
	}


	/**
	 * Clears the old words and builds a new round from a random pair. Example: screenWidth 900,
	 * numberRootWords 3, rootIndex 1 gives the slot 300..600; a root word 100 px wide gets padding
	 * 100, so x = 400 and y = 0.87 of the screen height.
	 */
	public void createParticles(ArrayList<SynonymWordPair> wordPairs,
			int rootIndex,int maxNumberSynonyms, Paint paint) {
		
		this.wordPairs = wordPairs;
		this.rootIndex = rootIndex;
		this.maxNumberSynonyms = maxNumberSynonyms;

		setPaints(paint);

		wordParticles.clear();

		// Math.random is in [0,1), so the index is in [0, size-1]; an empty list makes the get
		// below throw.
		int randomIndex = (int)(Math.random() * wordPairs.size());

		SynonymWordPair tempWordPair = wordPairs.get(randomIndex);
		
		String rootWord = tempWordPair.getWord();
		
		Rect rootWordSize = CollisionDetection.getTextSize(rootWord, paint);

		String[] associatedWords = tempWordPair.getAssociatedWords();

		float rootPixelIntervales = screenWidth/numberRootWords;
		float bottomX = rootPixelIntervales*rootIndex;

		RectF wordParticlesScreenBounds = new RectF(bottomX,0,bottomX+rootPixelIntervales,screenHeight);


		// This local shadows the field; the field is assigned a few lines below, before
		// wordReachedBottom can use it.
		WordParticle rootWordParticle = new WordParticle(rootWord, 0, 0);
		rootWordParticle.setRootWord(true);
		float paddingX = (rootPixelIntervales-rootWordSize.width())/2;
		//now adding the padding to the bottomX to center the root word

		bottomX+=paddingX;
		rootWordParticle.setX(bottomX);

		rootWordParticle.setY(screenHeight*0.87f);
		this.rootWordParticle = rootWordParticle;
		rootWordParticle.setRootWordScreenBounds(wordParticlesScreenBounds);
		wordParticles.add(rootWordParticle);
		
		// With no synonyms the round holds only the root.
		if (associatedWords!=null) {

			initParticles(associatedWords, wordParticles, maxNumberSynonyms);

		}

	}



	/**
	 * Count is min(maxNumberSynonyms, array length), and null or empty entries are skipped but
	 * still use up the count: a cap of 3 with {"a", "", "b", "c"} gives only a and b.
	 */
	public void initParticles(String[] associatedWords,
			ArrayList<WordParticle> wordParticles, int maxNumberSynonyms) {

		int max;
		if (maxNumberSynonyms >= associatedWords.length) {

			max = associatedWords.length;

		} else {

			max = maxNumberSynonyms;
		}

		for (int i = 0; i < max; i++) {

			if (associatedWords[i] != null && !associatedWords[i].equals("")) {



				WordParticle particle = new WordParticle(associatedWords[i], 0,
						0);
				// Starts up to a quarter of the screen height above the top edge, so words come in
				// from off-screen at staggered times.
				particle.setY( -(float)((Math.random()*(screenHeight/4))));

				//if the word is too long, then don't let it start in the center of the screen 
				//otherwise in the center.
				if (particle.getWordTextString().length() >= 12) 
					particle.setX( (float)(Math.random() * this.screenWidth * 0.3f) ); 
				else 
					particle.setX( (float)(Math.random() * this.screenWidth * 0.6f)); 


				// Each word gets its own random fall speed.
				particle.setVelocityY(calculateRandomVelocityInRange(minVelocity, maxVelocity));
				wordParticles.add(particle);

			}

		}

	}

	/**
	 * Per-frame step. Each word's bounds are recomputed, then the word either leaves at the
	 * bottom, follows the finger, or drifts and falls. An empty list does nothing.
	 */
	public void updateParticles(float fingerX, float fingerY, Paint paint) {

		if (wordParticles.size() > 0 && wordParticles != null) {
			
			// Rebuilt each frame from the current screen width, which setScreenWidth can change.
			middScreenRectF.left = screenWidth/2;
			middScreenRectF.right =  middScreenRectF.left + 2;
			middScreenRectF.top = 0;
			middScreenRectF.bottom = screenHeight;
			
			// Advances both glow animations once per frame.
			wordSelectedGlow.updateCorrectWordNotification(expandedPaint.getTextSize());
			rootWordGlow.updateCorrectWordNotification(rootWordPaint.getTextSize());
			WordParticle rootWordParticle = wordParticles.get(ROOT_WORD_INDEX);
			
			for (int i = 0; i < wordParticles.size(); i++) {

				WordParticle particle = wordParticles.get(i);

				// These bounds are used afterwards by the bottom test, the centre push, the drag
				// and the touch hit-test.
				RectF wordRect = CollisionDetection.getTextBounds(particle, expandedPaint);
				particle.setWordRect(wordRect);
				
				
				// The root is excluded here, so it is never removed from the list.
				if (!particle.isRootWord() && CollisionDetection.isRectPastBottom(particle.getWordRect(), screenHeight, particle.getWordTextString(), paint)) {

					// The root's stored slot is the target area for the landing test.
					wordReachedBottom(wordRect, rootWordParticle.getRootWordScreenBounds());
					wordParticles.remove(i);
					// The next particle has moved into index i, so it is taken on this pass too.
					i--;
					
				}

				else if (particle.isSelectedForDragging()) {

					dragParticle(particle, fingerX, fingerY);

				} else {

					// A word that is not being dragged resets the selection glow.
					wordSelectedGlow.resetCycle(255, 1);
					// Push happens before deceleration: a word at rest on the centre line gets
					// +0.5, then -0.25, so it moves right by 0.25 this frame.
					snapAwayFromCenter(particle,middScreenRectF);
					float velocityX =  particle.getVelocityX();

					if (velocityX < 0) {

						velocityX = velocityX + DECELERATION_CONSTANT;

					} else if (velocityX > 0) {

						velocityX = velocityX - DECELERATION_CONSTANT;
					}

					particle.setVelocityX(velocityX);

					// The root never moves sideways.
					if (particle.isRootWord()) {

						particle.setVelocityX(0);

					}

					float newX = particle.getX()+particle.getVelocityX();

					
					// Any fall speed below 1, such as one left low by dragging, is replaced with a
					// fresh random speed.
					if (particle.getVelocityY() < 1 && !particle.isRootWord()) {

						particle.setVelocityY( calculateRandomVelocityInRange(minVelocity, maxVelocity) );

					}

					
					// A sideways step that would leave the screen is skipped; the velocity is
					// kept, so deceleration still runs.
					if(newX < screenWidth-particle.getWordRect().width() && newX > 0){
						
						particle.setX(newX);
						
					}
					
					// The vertical step is always applied; leaving through the bottom is caught on
					// the next frame.
					float newY  = particle.getY() + particle.getVelocityY();
					particle.setY(newY);

				}
			}

		}

	}

	

	/**
	 * Pulls the word toward the finger. Horizontal speed is 1/20 of the gap between the word's
	 * centre and the finger: centre 300, finger 400 gives 5. Vertical speed is 1/80 of the
	 * vertical distance, taken as an absolute value.
	 */
	public void dragParticle(WordParticle particle, float fingerX, float fingerY) {

		if(!particle.isRootWord()){

			this.fingerX = fingerX;
			this.fingerY = fingerY;

			float dx = - (  (particle.getX()+particle.getWordRect().width()/2)-fingerX  )/20;
			float oldVelY = particle.getVelocityY();
			float dy = Math.abs(particle.getY() - fingerY)/80;
			
			
			particle.setVelocityX(dx);
			
			particle.setVelocityY(dy);
			
			float newX = particle.getX()+particle.getVelocityX();
			float newY = particle.getY() + particle.getVelocityY();
			
			// The drag speed can only move the word down; if it is zero, the old fall speed is
			// restored and used instead.
			if(particle.getY() < newY){
				
				particle.setY(newY);
			}else{
				
				particle.setVelocityY(oldVelY);

				newY = particle.getY()+particle.getVelocityY();
				particle.setY(newY);
				
			}
			
			
			//boundary check on the left and the right
			if(newX < screenWidth-particle.getWordRect().width() && newX > 0){

				particle.setX(newX);

			}
			
			
		}

	}

	/**
	 * Uses the rootWordParticle field, so createParticles must have run first. The listener is
	 * optional; without one, only the root's landing flag changes.
	 */
	public void wordReachedBottom(RectF wordRect,RectF correctBounds ) {

		if (CollisionDetection.isWordInCorrectArea(wordRect, correctBounds)) {
			
			glowTracker++;
			rootWordParticle.didLandCorrectly(true);
			
			if(gameStateListener!=null){
				gameStateListener.addToScore(scoreIncrements);
			}
			// Restarts the root glow so it flashes after a correct landing.
			rootWordGlow.resetCycle(255, 2);

		} else {
			
			rootWordParticle.didLandCorrectly(false);
			
			if(gameStateListener!=null){
				gameStateListener.lifeDestroyed();
			}
			
		}
	}
	
	/**
	 * Adds 0.5 in the direction the word already moves; a word with no horizontal speed is pushed
	 * right.
	 */
	public void snapAwayFromCenter(WordParticle particle,RectF  middleScreenRectF){


		if (RectF.intersects(particle.getWordRect(),middleScreenRectF)) {
			
			if(!particle.isSelectedForDragging()){
				
				if(particle.getVelocityX()>0){
					
					particle.setVelocityX(particle.getVelocityX()+0.5f  );
					
				}else if(particle.getVelocityX()<0){
					
					particle.setVelocityX(particle.getVelocityX()-0.5f  );
					
				}else if(particle.getVelocityX()==0){
					
					particle.setVelocityX(particle.getVelocityX()+0.5f  );
					
					
				}
			}
			
		}

		
	}

	/**
	 * List order puts the root first, so synonyms draw over it.
	 */
	public void drawParticles(Canvas canvas, Paint paint) {

		for (int i = 0; i < wordParticles.size(); i++) {

			WordParticle particle = wordParticles.get(i);
			drawParticleState(canvas, particle, paint);

		}
	}

	/**
	 * The root uses rootWordPaint and glows only after a correct landing. A dragged word uses the
	 * enlarged paint, and every other word uses the caller's paint.
	 */
	public void drawParticleState(Canvas canvas, WordParticle particle, Paint paint) {

		String word = particle.getWordTextString();
		float x = particle.getX();
		float y = particle.getY();
		float width = 0;
		float height = 0;

		if(particle.getWordRect()!=null){

			width = particle.getWordRect().width();
			height = particle.getWordRect().height();
		}

		
		//check if its the root particle
		if(particle.isRootWord()){


			//check if the last word landed correctly
			if(particle.isCorrectLanding()){

		
				canvas.drawText(particle.getWordTextString(), x, y, rootWordPaint );
				// The shadow is set after drawing, so the glow shows from the next frame on.
				rootWordPaint.setShadowLayer(rootWordGlow.getRadiusSize(),0,0,rootWordGlow.getColor() );


			}else{
				
				
				
				rootWordPaint.setShadowLayer(0,0,0,Color.GREEN );
				canvas.drawText(word, x, y, rootWordPaint);
			}

			
		}else{



					
					//check if the particle is selected
					if(particle.isSelectedForDragging()){

						//set the text size and the glow to the expanded size
						expandedPaint.setTextSize(wordSelectedGlow.getTextSize());
						// The dragged word is drawn at the selection glow's text size and shadow.
						expandedPaint.setShadowLayer(wordSelectedGlow.getRadiusSize(), 0, 0,wordSelectedGlow.getColor() );

						canvas.drawText(word, x, y, expandedPaint );

						
					}else{

						//all other normal paricles are drawn here
						canvas.drawText(word, x, y, paint);

					}
					
				}
	
	}

	/**
	 * Returns the first non-root word, in list order, whose enlarged bounds contain the touch, or
	 * null. inset changes the particle's stored rect in place: 100x20 grows by 25 on each side and
	 * 40 above and below, until the next updateParticles rebuilds it.
	 */
	public WordParticle findCurrentlySelectedParticle(float x, float y) {

		WordParticle selectedParticle = null;

		for (WordParticle particle : wordParticles) {

			RectF accurateRect  = particle.getWordRect();

			if (accurateRect != null && accurateRect.height()>0) {



				//This adds a padding to the rect to increase captured area
				accurateRect.inset(-accurateRect.width()/4f, -(accurateRect.height()*2));

			
				//If the Particle is NOT the rootWord, then detect click
				//REMEMBER the root particle is NEVER deleted from the wordParticles list 
				//so the game must ignore it
				if (!particle.isRootWord() && accurateRect.contains(x,  y)) {
					
					selectedParticle = particle;
					return particle;
				}

			}

		}

		return selectedParticle;

	}

	/**
	 * Clears the drag flag on every selected word; the finger positions do not change the result.
	 */
	public void removeSelectedStatus(float oldFingerX, float oldFingerY) {

		for (WordParticle particle : wordParticles) {

			if (particle.isSelectedForDragging()) {
				if(oldFingerX - fingerX < 0 ){


				}else if(oldFingerX - fingerX > 0 ){


				}

				particle.setSelectedForDragging(false);

			}
		}

	}

	/**
	 * Copies the game paint into both enlarged paints: a text size of 40 becomes 62. It then
	 * measures the word "Correct" with the glow paint.
	 */
	public void setPaints(Paint paint){

		expandedPaint.set(paint);
		expandedPaint.setTextSize((float) (paint.getTextSize() * 1.55));
		expandedPaint.setShadowLayer(5,0,0,Color.RED );

		glowWordPaint.set(paint);
		glowWordPaint.setTextSize((float) (paint.getTextSize() * 1.55));
		glowWordPaint.setShadowLayer(5,0,0,Color.WHITE );

		correctWordNotificationRect = CollisionDetection.getTextSize("Correct", glowWordPaint);
	}

	/**
	 * Draws from [min, min+max) and subtracts min when the result is above max. With min 1 and max
	 * 2, 2.6 becomes 1.6 and 1.5 stays 1.5, so every result lies in [1, 2].
	 */
	public float calculateRandomVelocityInRange(float minVelocity, float maxVelocity){

		float velocity = (float) (Math.random() * maxVelocity + minVelocity);

		if(velocity > maxVelocity)
			velocity -= minVelocity; 

		return velocity;
	}

    /**
     * Repeats createParticles' slot and centring maths for new screen sizes without rebuilding the
     * round; this object's own screen size fields are not changed.
     */
    public void rescaleRootWordParticle(WordParticle rootWordParticle, float screenWidth,
                                        float screenHeight, int numberRootWords, int rootIndex , Paint paint){


        String rootWord = rootWordParticle.getWordTextString();

        Rect rootWordSize = CollisionDetection.getTextSize(rootWord, paint);

        float rootPixelIntervales = screenWidth/numberRootWords;
        float bottomX = rootPixelIntervales*rootIndex;

        RectF wordParticlesScreenBounds = new RectF(bottomX,0,bottomX+rootPixelIntervales,screenHeight);


        float paddingX = (rootPixelIntervales-rootWordSize.width())/2;
        //now adding the padding to the bottomX to center the root word

        bottomX+=paddingX;
        rootWordParticle.setX(bottomX);

        rootWordParticle.setY(screenHeight*0.87f);
        rootWordParticle.setRootWordScreenBounds(wordParticlesScreenBounds);

    }
    
	public WordParticle getRootWordParticle() {
		return rootWordParticle;
	}



	public void setRootWordParticle(WordParticle rootWordParticle) {
		this.rootWordParticle = rootWordParticle;
	}



	public float getMinVelocity() {
		return minVelocity;
	}



	public void setMinVelocity(float minVelocity) {
		this.minVelocity = minVelocity;
	}




	public float getMaxVelocity() {
		return maxVelocity;
	}



	
	public Paint getGlowWordPaint() {
		return glowWordPaint;
	}



	public void setGlowWordPaint(Paint glowWordPaint) {
		this.glowWordPaint = glowWordPaint;
	}





	public int getNumberRootWords() {
		return numberRootWords;
	}



	/**
	 * Must be positive before createParticles; with 0 the float division gives an infinite slot
	 * width.
	 */
	public void setNumberRootWords(int numberRootWords) {
		this.numberRootWords = numberRootWords;
	}




	public Paint getRootWordPaint() {
		return rootWordPaint;
	}



	/**
	 * Copies the properties into the existing paint object, so a paint returned earlier by
	 * getRootWordPaint stays current. The text is 6 px larger, so 40 becomes 46.
	 */
	public void setRootWordPaint(Paint rootWordPaint) {

		Paint newRootWordPaint = new Paint(rootWordPaint);
		this.rootWordPaint.set(newRootWordPaint);
		this.rootWordPaint.setTextSize(newRootWordPaint.getTextSize()+6);
        this.rootWordPaint.setColor(newRootWordPaint.getColor());
	}



	public GameStateListener getGameStateListener() {
		return gameStateListener;
	}



	public void setGameStateListener(GameStateListener gameStateListener) {
		this.gameStateListener = gameStateListener;
	}



	public void setMaxVelocity(float maxVelocity) {
		this.maxVelocity = maxVelocity;
	}



	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<WordParticle> getWordParticles() {
		return wordParticles;
	}



	/**
	 * The replacement list must keep the root at index 0, because updateParticles reads it from
	 * there.
	 */
	public void setWordParticles(ArrayList<WordParticle> wordParticles) {
		this.wordParticles = wordParticles;
	}




	public float getScreenWidth() {
		return screenWidth;
	}



	public void setScreenWidth(float screenWidth) {
		this.screenWidth = screenWidth;
	}



	public float getScreenHeight() {
		return screenHeight;
	}



	public void setScreenHeight(float screenHeight) {
		this.screenHeight = screenHeight;
	}


	
	public Paint getExpandedPaint() {
		return expandedPaint;
	}



	public void setExpandedPaint(Paint expandedPaint) {
		this.expandedPaint = expandedPaint;
	}

	


	public int getRootIndex() {
		return rootIndex;
	}



	public void setRootIndex(int rootIndex) {
		this.rootIndex = rootIndex;
	}



	public int getMaxNumberSynonyms() {
		return maxNumberSynonyms;
	}



	public void setMaxNumberSynonyms(int maxNumberSynonyms) {
		this.maxNumberSynonyms = maxNumberSynonyms;
	}



	public ArrayList<SynonymWordPair> getWordPairs() {
		return wordPairs;
	}



	public void setWordPairs(ArrayList<SynonymWordPair> wordPairs) {
		this.wordPairs = wordPairs;
	}









}
