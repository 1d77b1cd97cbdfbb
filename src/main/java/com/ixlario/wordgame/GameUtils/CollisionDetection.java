package com.ixlario.wordgame.GameUtils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixlario.wordgame.BaseGame.WordParticle;

/**
 * Static helpers that test word text rectangles against the screen bottom and the answer areas.
 */
public class CollisionDetection {

    /**
     * Gets the bounds for the specified text paint of the specific
     * {@link WordParticle}.
     * 
     * @param textPaint
     * @return
     */
    public static RectF getTextBounds(WordParticle wordParticle, Paint textPaint) {
	RectF textBounds = null;

	String wordText = wordParticle.getWordTextString();
	Rect theWordBounds = new Rect();

	/* Must be at least one letter in the string. */
	if (wordText != null && !wordText.equals("")) {
	    textPaint.getTextBounds(wordText, 0, wordText.length(),
		    theWordBounds);
	    theWordBounds = createPositiveRectangle(theWordBounds);
	    // Text is drawn with its baseline at the particle's y, so the box reaches up by the text
	    // height and right by its width. Example: x=10, y=100, height 20, width 50 give (10, 80,
	    // 60, 100).
	    textBounds = new RectF(wordParticle.getX(), wordParticle.getY()
		    - theWordBounds.bottom, wordParticle.getX()
		    + theWordBounds.right, wordParticle.getY());
	} else {
	    // Null or empty text yields a zero-size box at the origin instead of being measured.
	    textBounds = new RectF(0, 0, 0, 0);
	}

	return textBounds;
    }

    /**
     * Returns true if a {@link RectF} Is beyond the {@link Rect} bottom.
     * 
     * @return
     */
    public static boolean isRectPastBottom(RectF rect, float bottom,
	    String word, Paint textPaint) {
	boolean isPastBottom = false;

	Rect wordSize = getTextSize(word, textPaint);

	// The bottom limit is raised by the word's own height, so a word counts as past the bottom one
	// text height early.
	if (rect.bottom >= (bottom - wordSize.bottom)) {
	    isPastBottom = true;
	}

	return isPastBottom;
    }

    /**
     * Creates a rectangle that has all positive positive points. A negative
     * left or top is made positive and the right or bottom is extended by the
     * same amount.
     */
    private static Rect createPositiveRectangle(Rect oldRectangle) {
	// Changes and returns the same Rect instance. Example: top=-15, bottom=5 becomes top=15,
	// bottom=20, so bottom then holds the full height.
	if (oldRectangle.left < 0) {
	    oldRectangle.left = Math.abs(oldRectangle.left);
	    oldRectangle.right += Math.abs(oldRectangle.left);
	}
	if (oldRectangle.top < 0) {
	    oldRectangle.top = Math.abs(oldRectangle.top);
	    oldRectangle.bottom += Math.abs(oldRectangle.top);
	}

	return oldRectangle;
    }

    /**
     * Gets the text size of the specified text using the specified {@link Paint}
     * .
     * 
     * @param textPaint
     * @return
     */
    public static Rect getTextSize(String text, Paint textPaint) {
	Rect wordSize = new Rect();
	textPaint.getTextBounds(text, 0, text.length(), wordSize);
	wordSize = createPositiveRectangle(wordSize);

	return wordSize;
    }

    /**
     * Returns true if the specified word rectangle is in the correct bucket
     * rectangle.
     * 
     * @param wordRectangle
     *            , The word to be tested to see if it is in the proper bucket
     *            rectangle.
     * @param correctAnswerRectangle
     *            , The rectangle containing the correct answer.
     * @return true if the specified word rectangle is in the correct bucket
     *         rectangle.
     */
    public static boolean isWordInCorrectArea(RectF wordRectangle,
	    RectF correctAnswerRectangle) {
	boolean isWordInCorrectArea = false;

	// Any overlap counts, not only full containment.
	if (correctAnswerRectangle.contains(wordRectangle)
		|| RectF.intersects(wordRectangle, correctAnswerRectangle)) {
	    isWordInCorrectArea = true;
	}

	return isWordInCorrectArea;
    }

}
