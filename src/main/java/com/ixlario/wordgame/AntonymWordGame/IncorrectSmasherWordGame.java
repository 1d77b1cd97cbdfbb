/*
 * Runs a falling-words round in which a finger steers a missile and words are hit by flying into
 * them. The constructor replaces the base game's word generators with two
 * IncorrectWordParticleManager instances that share one word-pair list, and builds the missile,
 * smoke and explosion sprites. After the countdown ends, each update lays new smoke behind the
 * missile and advances the explosion. It then tests the missile against both word sets and the
 * power-ups, and moves and re-aims it. draw paints the base scene, then the missile, smoke and
 * explosion. A hit on a synonymsWordsGenerator word scores 10, while a hit on an
 * incorrectWordGenerator word costs a life.
 */
package com.ixlario.wordgame.AntonymWordGame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.ixlario.wordgame.BaseGame.WordParticle;
import com.ixlario.wordgame.BaseGame.WordParticleManager;
import com.ixlario.wordgame.GameUtils.GameUtils;
import com.ixlario.wordgame.GameUtils.SynonymWordLoader;
import com.ixlario.wordgame.GameUtils.SynonymWordPair;
import com.ixlario.wordgame.Powerups.PowerUp;
import com.ixlario.wordgame.R;
import com.ixlario.wordgame.synonymwordgame.FallingWordsGame;

import java.util.ArrayList;

public class IncorrectSmasherWordGame extends FallingWordsGame {



    private ArrayList<SynonymWordPair> wordPairs = new ArrayList<SynonymWordPair>();
    /**
     * Both managers sit in the base game's generator list, and which of the two a hit word came
     * from decides reward or penalty.
     */
    private IncorrectWordParticleManager incorrectWordGenerator;
    private IncorrectWordParticleManager synonymsWordsGenerator;

    private MissileSprite missile;
    private ArrayList<SmokeSprite> smokeParticles;
    private Bitmap smokeSpriteBitmap;
    private Bitmap explosionBitmap;
    private ExplosionSprite explosionSprite;
    private int explosionSoundId;
    private SynonymWordLoader loader;
    private boolean incorrectMissileCollision = false;
    Context context;
    float originalCorrectWordNotificationSize;
    private final String synonymProtectorDescription = "Destroy the words that mean the same \nthing as the \nword at the bottom\n!";



    public IncorrectSmasherWordGame(SurfaceHolder surfaceHolder, Context context) throws Exception {
        super(surfaceHolder, context, 1);
        originalCorrectWordNotificationSize = super.getWordPaint().getTextSize() * 1.15f;
        // Alpha 0 hides the base screen-split line without removing it.
        super.getScreenSplitPaint().setAlpha(0);
        loader = new SynonymWordLoader(context, 100);
        this.context = context;
        wordPairs = loader.getWordAndSynonyms();
        // The incorrect-word manager takes root index 1 with two root words, and the synonym
        // manager takes root index 0 with one; the first argument is a still-null field that the
        // helper never reads.
        incorrectWordGenerator = initParticleManager(incorrectWordGenerator, 1, 2, wordPairs);
        synonymsWordsGenerator = initParticleManager(synonymsWordsGenerator, 0, 1, wordPairs);
        Paint paint = new Paint(super.getWordPaint());
        Paint transparentPaint = new Paint(paint);
        // This copy of the word paint has alpha 0 but the same text size.
        // IncorrectWordParticleManager measures word bounds with its root word paint, so the
        // incorrect manager's hit boxes keep the size of normally drawn text.
        transparentPaint.setAlpha(0);
        Paint rootWordPaint = new Paint(paint);
        rootWordPaint.setColor(Color.argb(255, 42,192, 222));
        synonymsWordsGenerator.setRootWordPaint(rootWordPaint);
        incorrectWordGenerator.setRootWordPaint(transparentPaint);
        ArrayList<WordParticleManager> wordGeneratorList = super.getWordGenerators();
        // After clearing, the base game's generator list holds only these two managers, the
        // incorrect one first.
        wordGeneratorList.clear();
        wordGeneratorList.add(incorrectWordGenerator);
        wordGeneratorList.add(synonymsWordsGenerator);
        missile = new MissileSprite(GameUtils.loadBitmap(context, R.drawable.missile));
        // The missile wraps around the full screen rectangle.
        missile.setMissileScreenBoundsF(new RectF(0, 0, super.getScreenWidth(), super.getScreenHeight()));
        Bitmap missileBitmap = missile.getBitmap();
        // Halves the missile image; the seed smoke placed later in the constructor is positioned
        // from this scaled size.
        missileBitmap = Bitmap.createScaledBitmap(missileBitmap, missileBitmap.getWidth() / 2, missileBitmap.getHeight() / 2, true);
        missile.setBitmap(missileBitmap);
        missile.setXPosition(super.getScreenWidth() / 2);
        missile.setYPosition(super.getScreenHeight() / 2);
        smokeParticles = new ArrayList<SmokeSprite>();
        smokeSpriteBitmap = GameUtils.loadBitmap(context, R.drawable.smoke);
        // Smoke sprites are half the source width and a third of its height.
        smokeSpriteBitmap = Bitmap.createScaledBitmap(smokeSpriteBitmap, smokeSpriteBitmap.getWidth() / 2, smokeSpriteBitmap.getHeight() / 3, true);
        // Needs the missile already scaled and centred, since each seed smoke sprite is placed
        // relative to it.
        createSmokeParticles(smokeParticles, 4);
        explosionBitmap = GameUtils.loadBitmap(context, R.drawable.explosion_sprite_sheet);
        explosionSprite = new ExplosionSprite(explosionBitmap);
        // A frame step every 3 updates, so one 17-frame pass lasts 51 updates.
        explosionSprite.setSpeed(3);
        explosionSprite.setNumberTimesToExplode(1); // play the explosion once
        // The returned id is what play needs when an explosion sound is triggered later.
        explosionSoundId = super.getSoundEffectsManager().load(context, R.raw.explosion_sound, 2);


    }

    @Override
    public void update() {
        super.update();
        // super.update always runs, but nothing in the missile layer moves until the base
        // countdown reaches zero.
        if (super.getInitialCountdownValue() <= 0) {
            updateSmokeParticles(smokeParticles, missile);
            if (explosionSprite.isExploding())
                explosionSprite.updateFrame();
            // Collisions are checked before the missile moves, so hits are judged at its position
            // before this update's step.
            updateMissileWordCollisionDetection(missile, incorrectWordGenerator);
            updateMissileWordCollisionDetection(missile, synonymsWordsGenerator);
            updateMissilePowerupCollisionDetection(missile);
            missile.updateSpriteState();
            // The missile re-aims and gets a new velocity only while the latest touch action is
            // not ACTION_UP.
            if (super.getTouchAction() != (MotionEvent.ACTION_UP)) {
                missile.updateMissileRotation(super.getFingerMovedX(), super.getFingerMovedY());

            }
        }
    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);
        // Smoke is drawn after the missile, so it covers the missile where they overlap.
        missile.drawSpriteWithRotation(canvas, super.getWordPaint());
            drawSmokeParticles(smokeParticles, canvas, super.getWordPaint());
            // Drawn only while the explode flag is on and a pass remains; updateFrame drops the
            // count to 0 after the last pass.
            if (explosionSprite.isExploding() && explosionSprite.getNumberTimesToExplode() != 0)
                explosionSprite.drawExplosion(canvas, super.getWordPaint());

	}


    @Override
    public void refreshParticleSize(WordParticleManager manager) {
        // When a manager is down to one particle, its speeds are reset and a new batch is built
        // from root index 0, whichever manager it is.
        if (manager.getWordParticles().size() == 1) {
            super.setMinMaxVelocities(manager);
            manager.createParticles(wordPairs, 0, super.maxNumberSynonyms, super.getWordPaint());
        }
    }

    public void drawSmokeParticles (ArrayList<SmokeSprite> smokeParticles, Canvas canvas, Paint paint) {
        // draw each smoke sprite at its own position
        for (SmokeSprite sprite : smokeParticles) {
            sprite.drawSprite(sprite.getXPosition(), sprite.getYPosition(), canvas, paint);
        }
    }

    /**
     * Adds five jittered smoke sprites at the missile's tail on each call. The missile rotation (0
     * is straight up, clockwise positive, range -180..180) is first mapped to 0..360. It is then
     * turned into a unit-circle angle and folded to a 0..90 reference angle. The cosine and sine
     * of that angle, times half the missile height, are added or subtracted according to the
     * quadrant.
     */
    public void updateSmokeParticles(ArrayList<SmokeSprite> smokeParticles, MissileSprite spriteToFollow) {
        float rotationAngle;
        rotationAngle = spriteToFollow.getRotationDegrees();
        float changeInAngle = 0;
        // A negative angle becomes 360 plus the angle: -45 gives 180 + |180 - 45| = 315.
        if (rotationAngle < 0) {
            // have to add to 180 to get into unit circle units
            rotationAngle = -rotationAngle; // make it positive
            changeInAngle = 180 - rotationAngle;
            changeInAngle = Math.abs(changeInAngle);
            rotationAngle = 180 + changeInAngle;
        }
        // Continuing the example, 315 becomes 180 - 45 = 135 on the unit circle, and
        // referenceAngle turns 135 into 45.
        rotationAngle = unitCircleAngle(rotationAngle);
        float mainCircleAngle = rotationAngle;
        rotationAngle = referenceAngle(rotationAngle);
        // height and width of sprite to follow
        float spriteToFollowHeight = spriteToFollow.getBitmap().getHeight();
        float spriteToFollowWidth = spriteToFollow.getBitmap().getWidth();
        float theta = (float) ((rotationAngle * Math.PI) / (180));
        // point halfway down the left edge of the sprite to follow; the smoke is
        // offset from it according to the rotation angle
        float spriteToFollowXPos = spriteToFollow.getXPosition();
        float spriteToFollowYPos = spriteToFollow.getYPosition() + spriteToFollowHeight / 2;
        float xDistanceToRotationPoint = (float) ((spriteToFollowHeight / 2) * (Math.cos(theta)));
        float yDistanceToRotationPoint = (float) ((spriteToFollowHeight / 2) * (Math.sin(theta)));
        float xNewPos = 0;
        float yNewPos = 0;
        // The quadrant sets the offset signs, and a boundary angle takes the first range it
        // matches. For a missile pointing straight up, rotation 0 becomes unit angle 90 and
        // reference angle 90, so the 90..180 branch gives (x + 0, y + h/2 + h/2), the bottom-left
        // corner of the bitmap.
        if (mainCircleAngle >= 270 && mainCircleAngle <= 360) {
            xNewPos = spriteToFollowXPos - xDistanceToRotationPoint;
            yNewPos = spriteToFollowYPos - yDistanceToRotationPoint;
        } else if (mainCircleAngle >= 180 && mainCircleAngle <= 270) {
            xNewPos = spriteToFollowXPos + xDistanceToRotationPoint;
            yNewPos = spriteToFollowYPos - yDistanceToRotationPoint;
        } else if (mainCircleAngle >= 90 && mainCircleAngle <= 180) {
            xNewPos = spriteToFollowXPos + xDistanceToRotationPoint;
            yNewPos = spriteToFollowYPos + yDistanceToRotationPoint;
        } else if (mainCircleAngle >= 0 && mainCircleAngle <= 90) {
            xNewPos = spriteToFollowXPos - xDistanceToRotationPoint;
            yNewPos = spriteToFollowYPos + yDistanceToRotationPoint;
        }


        int numberSpritesAtOnce = 5;
        for (int i = 0; i < numberSpritesAtOnce; i++) {

            SmokeSprite smokeParticle = new SmokeSprite(smokeSpriteBitmap);
            // Each sprite is jittered by 0 to under 20 pixels on both axes, then shifted right by
            // a quarter of the smoke width and up by half of it.
            double randomFloat = Math.random() * 20;
            smokeParticle.setXPosition((float) (xNewPos + randomFloat + smokeParticle.getBitmap().getWidth() / 4));
            double randomYFloat = Math.random() * 20;
            smokeParticle.setYPosition((float) (yNewPos + randomYFloat - smokeParticle.getBitmap().getWidth() / 2));
            smokeParticles.add(smokeParticle);

        }
        // Each call adds five sprites, so the list is trimmed once it passes 120 to keep it from
        // growing without limit.
        if (smokeParticles.size() > 120) {
            for (int i = 0; i < smokeParticles.size(); i++)
                smokeParticles.remove(i);
        }
    }

    /**
     * Seeds the starting smoke below the missile; the constructor calls it once, after the missile
     * has been scaled and placed.
     */
    private void createSmokeParticles(ArrayList<SmokeSprite> smokeParticles, int numberParticles) {
        for (int i = 0; i < numberParticles; i++) {
            SmokeSprite smokeSprite = new SmokeSprite(smokeSpriteBitmap);
            // center the sprite horizontally on the missile, just below its
            // bottom edge
            float spriteToFollowXPos = missile.getXPosition() + (missile.getBitmap().getWidth() / 2) - (smokeSprite.getBitmap().getWidth() / 2);
            float spriteToFollowYPos = missile.getYPosition() + 1.15f * missile.getBitmap().getHeight();
            // small spread of smoke particles in both the x and y direction
            smokeSprite.setXPosition((float) (Math.random() * 6) + spriteToFollowXPos);
            smokeSprite.setYPosition((float) (Math.random() * 7) + spriteToFollowYPos);
            smokeParticles.add(smokeSprite);
        }
    }

    @Override
    public void initParticleManager(ArrayList<WordParticleManager> wordGenerators,
                                    int numberWordScreens,
                                    ArrayList<SynonymWordPair> words) {
        // get(i) returns the manager just added only when the list was empty on entry; each
        // manager gets root index i and numberWordScreens root words.
        for (int i = 0; i < numberWordScreens; i++) {
            wordGenerators.add(new IncorrectWordParticleManager(super.getScreenWidth(), super.getScreenHeight()));
            IncorrectWordParticleManager manager = (IncorrectWordParticleManager) wordGenerators.get(i);
            manager.setNumberRootWords(numberWordScreens);
            manager.setMinVelocity(super.getGameSpeed());
            manager.setMaxVelocity(super.getGameSpeed());
            manager.createParticles(words, i, maxNumberSynonyms, super.getWordPaint());
        }
    }

    /**
     * Builds and returns a new manager. The first parameter is never read, so the caller must keep
     * the returned value.
     */
    public IncorrectWordParticleManager initParticleManager(WordParticleManager wordGenerators,
                                                            int rootIndex,
                                                            int numberRootWords,
                                                            ArrayList<SynonymWordPair> words) {
        IncorrectWordParticleManager manager = new IncorrectWordParticleManager(super.getScreenWidth(), super.getScreenHeight());
        manager.setNumberRootWords(numberRootWords);
        manager.setMinVelocity(super.getGameSpeed());
        manager.setMaxVelocity(super.getGameSpeed());
        manager.createParticles(words, rootIndex, maxNumberSynonyms, super.getWordPaint());
        return manager;
    }

    public void updateMissilePowerupCollisionDetection(MissileSprite missile) {
        ArrayList<PowerUp> powerUps = super.getPowerUps();
        for (PowerUp powerUp : powerUps) {
            // The missile's centre is passed to each power-up as if it were a touch point, so
            // flying over a power-up reaches handleTouch.
            powerUp.handleTouch(missile.getXPosition() + missile.getBitmap().getWidth() / 2,
                    missile.getYPosition() + missile.getBitmap().getHeight() / 2);
        }
    }


    /**
     * Tests every non-root word of one manager against the missile's bounding box; root words and
     * words with no rectangle yet are never hit. A hit starts one explosion pass at the centre of
     * the word's rectangle and removes the word. A word from the synonym manager then scores 10
     * with a notification in correctWordNotificationColor. A word from any other manager shows a
     * red "+ 0" and takes a life. The explosion sound plays unless sounds are muted.
     */
    public void updateMissileWordCollisionDetection(MissileSprite missile, WordParticleManager wordManager) {
        if (wordManager != null) {
            for (int i = 0; i < wordManager.getWordParticles().size(); i++) {
                WordParticle wordParticle = wordManager.getWordParticles().get(i);
                if (wordParticle != null && wordParticle.getWordRect() != null && !wordParticle.isRootWord() && (RectF.intersects(missile.getSpriteBoundingRectangle(), wordParticle.getWordRect()))) {
                    // For example, a word rectangle spanning 100 to 180 across and 40 to 60 down
                    // sets the explosion point to (140, 50).
                    float explodeXPos = (wordParticle.getWordRect().left + wordParticle.getWordRect().right) / 2;
                    float explodeYPos = (wordParticle.getWordRect().top + wordParticle.getWordRect().bottom) / 2;
                    explosionSprite.setShouldExplode(true);
                    explosionSprite.setExplodeLoc(new PointF(explodeXPos, explodeYPos));
                    explosionSprite.setNumberTimesToExplode(1);
                    wordManager.getWordParticles().remove(i);
                    if (wordManager.equals(synonymsWordsGenerator)) {
                        incorrectMissileCollision = false;
                        super.getCorrectWordNotificationGlow().resetCycle(255, 1);
                        super.getCorrectWordNotificationGlow().setTextToDraw("+ 10");
                        super.getCorrectWordNotificationGlow().setColor(correctWordNotificationColor);
                        super.addToScore(10);
                    } else {
                        incorrectMissileCollision = true;
                        super.getCorrectWordNotificationGlow().resetCycle(255, 1); // show red notification text
                        super.getCorrectWordNotificationGlow().setTextToDraw(" + 0");
                        super.getCorrectWordNotificationGlow().setColor(Color.RED);
                        super.lifeDestroyed();
                    }
                    if (!super.areSoundsMuted())
                        super.getSoundEffectsManager().play(explosionSoundId, 0.35f, 0.35f, 0, 0, 1.0f);
                }
            }
        }

    }



    @Override
    public String getGameDescription() {
        return synonymProtectorDescription;

    }


    /**
     * Converts a rotation measured clockwise from straight up into a unit-circle angle measured
     * counterclockwise from the right: 0 → 90, 90 → 0, 180 → 270, 315 → 135. Input outside 0..360
     * returns 0.
     */
    public float unitCircleAngle (float rotationAngle) {
        float tempRotationAngle = 0;
        if (rotationAngle >= 0 && rotationAngle <= 90)
            tempRotationAngle = 90 - rotationAngle;
        else if (rotationAngle > 90 && rotationAngle <= 180)
            tempRotationAngle = 360 - (rotationAngle - 90);
        else if (rotationAngle > 180 && rotationAngle <= 270)
            tempRotationAngle = 180 + (90 - (rotationAngle - 180));
        else if (rotationAngle > 270 && rotationAngle <= 360)
            tempRotationAngle = 180 - (rotationAngle - 270);
        return tempRotationAngle;
    }

    /**
     * Folds a 0..360 angle to its reference angle from the x-axis, in 0..90: 135 → 45, 200 → 20,
     * 300 → 60. Angles below 90 come back unchanged.
     */
    public float referenceAngle (float rotationAngle) {
        if (rotationAngle >= 90) {
            if (rotationAngle >= 270 && rotationAngle <= 360)
                rotationAngle = 360 - rotationAngle;
            else if (rotationAngle >= 180 && rotationAngle <= 270)
                rotationAngle = rotationAngle - 180;
            else if (rotationAngle >= 90 && rotationAngle <= 180)
                rotationAngle = 180 - rotationAngle;
        }
        return rotationAngle;
    }

    @Override
    public void setFingerMovedX(float fingerMovedX) {
        super.setFingerMovedX(fingerMovedX);
    }


    @Override
    public void setFingerMovedY(float fingerMovedY) {
        super.setFingerMovedY(fingerMovedY);
    }

}
