/*
 * Word manager for the missile game. After the base update moves the words, it gives each word a
 * rectangle measured with the root word paint, and the game tests these rectangles against the
 * missile. Reaching the bottom, dragging and snapping away from the centre are overridden with
 * empty bodies, so the base versions of these never run for these words.
 */
package com.ixlario.wordgame.AntonymWordGame;

import android.graphics.Paint;
import android.graphics.RectF;

import com.ixlario.wordgame.BaseGame.WordParticle;
import com.ixlario.wordgame.BaseGame.WordParticleManager;
import com.ixlario.wordgame.GameUtils.CollisionDetection;

public class IncorrectWordParticleManager extends WordParticleManager {

    public IncorrectWordParticleManager(float screenWidth, float screenHeight) {
        super(screenWidth, screenHeight);
    }

    @Override
    public void updateParticles(float fingerX, float fingerY, Paint wordPaint) {
        super.updateParticles(fingerX, fingerY, wordPaint);
        if (getWordParticles().size() > 0 && getWordParticles() != null) {
            for (int i = 0; i < getWordParticles().size(); i++) {
                WordParticle wordParticle = getWordParticles().get(i);
                RectF bounds = CollisionDetection.getTextBounds(wordParticle, getRootWordPaint());
                wordParticle.setWordRect(bounds);
            }
        }
    }

    @Override
    public void wordReachedBottom(RectF wordRectF, RectF correctRectF) {

    }

    @Override
    public void dragParticle(WordParticle wordParticle, float fingerX, float fingerY) {

    }

    @Override
    public void snapAwayFromCenter(WordParticle wordParticle, RectF middleScreenPaddedRectF) {

    }



}
