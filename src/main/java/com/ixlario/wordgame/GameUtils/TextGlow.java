package com.ixlario.wordgame.GameUtils;

/**
 * Per-frame state for a text effect that glows, fades and grows: glow radius, alpha and text size.
 */
public class TextGlow {
    /**
     * The text to call the glow text function for.
     */
    private String textToDraw;
    /**
     * The starting size of the radius to surround and highlight the text.
     */
    float radiusSize = 0;
    /**
     * The increment for how much the radius size increases per glow text update.
     */
    float radiusIncrement = 0;
    /**
     * The maximum size the radius can grow to before resetting back to zero.
     */
    float maxRadiusSize = 0;
    /**
     * The color of the glow.
     */
    int color;
    /**
     * The alpha value for the color of this glow.
     */
    int alpha = 0;
    /**
     * The number of cycles through the text alpha coefficient it is allowed to go through before it stops and stays at the minimum alpha value.
     */
    int numberAlphaCyclesAllowed = 0;
    /**
     * The size of the base text which will be drawn with the glow.
     */
    float textSize = 0;
    /**
     * The factor the text size is multiplied by per call to increaseTextSize(float, float, float).
     */
    float textSizeIncrement = 0;

    /**
     * Upper bound for textSize growth, in the same units as originalTextSize.
     */
    float textSizeLimit = 0;

    /**
     * Size restored when growth reaches the limit or the fade runs out of cycles.
     */
    float originalTextSize = 0;

    /**
     * The class containing the necessary values to create a text glowing text.
     *
     * @param radiusSize          , The size of the radius of the glow.
     * @param radiusIncrement,    The increment amount per update cycle that the radius will increase in size.
     * @param maximumRadiusSize,  The maximum radius size of the glow before being reset to zero again.
     * @param color,              The color of the glow.
     */
    public TextGlow(float radiusSize, float radiusIncrement, float maximumRadiusSize, int color) {
        this.radiusSize = radiusSize;
        this.radiusIncrement = radiusIncrement;
        this.color = color;
        this.maxRadiusSize = maximumRadiusSize;
        // Starts fully opaque, with a single fade cycle.
        this.alpha = 255;
        this.numberAlphaCyclesAllowed = 1;
    }

    /**
     * Increases the radius of the glow and resets the glow radius to zero if the maximum radius is reached.
     */
    public void update() {
        /* Only do a update if there is still cyclese allowed. */
        if (numberAlphaCyclesAllowed > 0) {
            // Radius grows linearly and wraps to 0. Example: increment 2 with max 10 gives 2, 4,
            // 6, 8, 0.
            radiusSize += radiusIncrement;
            if (radiusSize >= maxRadiusSize) {
                radiusSize = 0f;
            }
            /* If there are no more cycles allowed to the glow then reset the radius to zero. */
        } else {
            radiusSize = 0f;
        }
    }

    /**
     * Causes the specified word to glow and fade.
     *
     * @param alphaCoefficient, The number of alpha units to subtract off the paint alpha per cycle call through it.
     * @param minimumAlpha,     The minimum number of alpha units the paint is allowed to go before it pegs its alpha to this value.
     */
    public void glowAndFadeWord(float alphaCoefficient, float minimumAlpha) {
        // The glow advances before the fade, so the call that uses up the last cycle still moves
        // the radius once. alpha is an int, so a fractional coefficient is truncated after
        // subtraction: 255 - 2.5 leaves 252.
        update();
        fadeWord(alphaCoefficient, minimumAlpha);
    }

    /**
     * Increases the text size to a desired limit.
     */
    public void increaseTextSize(float textSizeIncrement, float textSizeIncrementLimit, float originalTextSize) {
        this.textSizeIncrement = textSizeIncrement;
        textSizeLimit = textSizeIncrementLimit;
        this.originalTextSize = originalTextSize;
        // A textSize of 0 marks the first call, so the size is seeded from originalTextSize.
        if (textSize == 0) {
            textSize = originalTextSize;
        }
        // Grows geometrically until the next step would pass the limit, then snaps back. Example:
        // 1.02 from 20 with limit 60 takes 55 steps.
        if (textSize * textSizeIncrement <= textSizeIncrementLimit) {
            textSize *= textSizeIncrement;
        } else {
            textSize = originalTextSize;
        }
    }

    /**
     * Causes the specified word to fade over each call.
     *
     * @param alphaCoefficient, The number of alpha units to subtract off the paint alpha per cycle call through it.
     * @param minimumAlpha,     The minimum number of alpha units the paint is allowed to go before it pegs its alpha to this value.
     */
    public void fadeWord(float alphaCoefficient, float minimumAlpha) {
        /* Set the alpha and the alphaChange. */
        alpha -= alphaCoefficient;
        /* If the alpha has reached the minimum alpha allowed then subtract off a number of glowCyclesAllowed. */
        if (alpha < minimumAlpha) {
            // The count goes on dropping below zero on later calls, and each such call pins alpha
            // at minimumAlpha again.
            numberAlphaCyclesAllowed--;
            /* If there is still cycleAllowed for the glow then reset the alpha. */
            if (numberAlphaCyclesAllowed > 0) {
                // The next cycle restarts fully opaque, not from a caller-supplied alpha.
                alpha = 255;
                /* Otherwise stay at the minimum alpha and restore the original text size. */
            } else {
                // The int cast drops any fraction of minimumAlpha.
                alpha = (int) minimumAlpha;
                // A later increaseTextSize call starts growing again from this size.
                textSize = originalTextSize;
            }
        }
    }

    /**
     * Resets the alpha, the number of alpha cycles and the text size.
     *
     * @param originalAlpha,       The original alpha value to be set when the text cycle is to be reset.
     * @param originalNumberCycle, The original number of cycles set to finish the text.
     */
    public void resetCycle(int originalAlpha, int originalNumberCycle) {
        /* Reset the alpha and number alpha cycles for the ordinary word display. */
        alpha = originalAlpha;
        // originalTextSize is only set by increaseTextSize; before that first call textSize
        // becomes 0, which that method treats as unset.
        numberAlphaCyclesAllowed = originalNumberCycle;
        textSize = originalTextSize;
    }


    /**
     * Updates the text notification of the desired text to be displayed as a correct word.
     */
    public void updateCorrectWordNotification(float originalTextSize) {
        // Alpha falls by 5 from 255, so the single cycle ends on the 52nd call; after that alpha
        // stays at 0 and the glow radius stays 0.
        glowAndFadeWord(5, 0);
        // The size grows by 2% per call, up to three times the original size.
        increaseTextSize(1.02f, 3 * originalTextSize, originalTextSize);

    }

    public float getMaxRadiusSize() {
        return maxRadiusSize;
    }

    public void setMaxRadiusSize(float maxiumRadiusSize) {
        this.maxRadiusSize = maxiumRadiusSize;
    }

    public float getRadiusSize() {
        return radiusSize;
    }

    public void setRadiusSize(float radiusSize) {
        this.radiusSize = radiusSize;
    }

    public float getRadiusIncrement() {
        return radiusIncrement;
    }

    public void setRadiusIncrement(float radiusIncrement) {
        this.radiusIncrement = radiusIncrement;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getNumberAlphaCyclesAllowed() {
        return numberAlphaCyclesAllowed;
    }

    public void setNumberAlphaCyclesAllowed(int numberAlphaCyclesAllowed) {
        this.numberAlphaCyclesAllowed = numberAlphaCyclesAllowed;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getTextToDraw() {
        return textToDraw;
    }

    public void setTextToDraw(String textToDraw) {
        this.textToDraw = textToDraw;
    }
}
