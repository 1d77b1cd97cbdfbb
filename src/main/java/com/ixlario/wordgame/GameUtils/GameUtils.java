package com.ixlario.wordgame.GameUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Static helpers for screen size, text bounds, sprite frames, high scores and sound settings kept
 * in SharedPreferences, and font setup.
 */
public class GameUtils {
    public static final String HIGH_SCORES_FILE = "HighScores";
    public static final String HIGH_SCORES_KEY = "highScores";

    /**
     * All scores for one game are stored as a single string joined by this separator, such as
     * "0@120@85"; the default "0" always leads.
     */
    public static final String SERIALIZATION_SPLIT = "@";

    public static Bitmap loadBitmap(Context context, int resource) {
	BitmapFactory.Options options = new BitmapFactory.Options();
	options.inDither = false;
	options.inPurgeable = true;
	options.inInputShareable = true;
	System.gc();
	Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
		resource, options);

	return bitmap;
    }

    /**
     * Gets the bounds of the specified text for the specified text paint.
     * 
     * @param textPaint
     * @return
     */
    public static Rect getTextBounds(String wordText, Paint textPaint) {
	Rect wordBounds = new Rect();

	// Null or empty text returns an empty Rect instead of being measured.
	if (wordText != null && !wordText.equals("")) {
	    textPaint.getTextBounds(wordText, 0, wordText.length(), wordBounds);
	    wordBounds = createPositiveRectangle(wordBounds);
	} else {
	    wordBounds = new Rect();
	}

	return wordBounds;
    }

    /**
     * Creates a rectangle that has all positive positive points. A negative
     * left or top is made positive and the right or bottom is extended by the
     * same amount.
     */
    private static Rect createPositiveRectangle(Rect oldRectangle) {
	// Changes and returns the same Rect instance. Example: left=-3, right=40 becomes left=3,
	// right=43.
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
     * Gets the width of the device screen.
     * 
     * @param context
     *            , The Context calling the method.
     * @return The width of the device screen.
     */
    @SuppressWarnings("deprecation")
    public static float getScreenWidth(Context context) {
	WindowManager wm = (WindowManager) context
		.getSystemService(Context.WINDOW_SERVICE);
	Display display = wm.getDefaultDisplay();

	// Value is in pixels and follows the current orientation.
	return display.getWidth();
    }

    /**
     * Gets the height of the device screen.
     * 
     * @param context
     *            , The Context calling the method.
     * @return The height of the device screen.
     */
    @SuppressWarnings("deprecation")
    public static float getScreenHeight(Context context) {
	WindowManager wm = (WindowManager) context
		.getSystemService(Context.WINDOW_SERVICE);
	Display display = wm.getDefaultDisplay();

	return display.getHeight();
    }

    /**
     * Creates a internal rectangle for a sprite image that is only to contain a
     * frame of the entire image.
     * 
     * @param totalSpriteImageBitmap
     *            , The bitmap image of the entire sprite image.
     * @param frameNumberToShow
     *            , The desired frame number to show.
     * @param framesDown
     *            , The number of frames that goes down from top to bottom.
     * @param framesAcross
     *            , The number of frames that goes across from left to right.
     * @return The desired rectangle for creating the source rectangle for the
     *         sprites to render from.
     */
    public static Rect getFrame(Bitmap totalSpriteImageBitmap,
	    int frameNumberToShow, int framesDown, int framesAcross) {
	/* Get the relative width and height of one frame of the sprite image. */
	int spriteHeight = totalSpriteImageBitmap.getHeight();
	int spriteWidth = totalSpriteImageBitmap.getWidth();
	// framesAcross and framesDown must be non-zero. Frames form a uniform grid, and integer
	// division drops any leftover pixels.
	int widthFrameInterval = spriteWidth / framesAcross;
	int heightFrameInterval = spriteHeight / framesDown;

	/*
	 * Calculate the width position of the frame to be showing, starting
	 * from frame 0.
	 */
	int widthPositionFrame = (frameNumberToShow % framesAcross);
	/*
	 * Calculate the height position of the frame to be showing, starting
	 * from frame 0.
	 */
	int heightPositionFrame = ((frameNumberToShow - widthPositionFrame) / framesAcross);

	/*
	 * Get the relative widthPosition and heightPosition for the frame to be
	 * showing.
	 */
	widthPositionFrame *= widthFrameInterval;
	heightPositionFrame *= heightFrameInterval;

	// Example: a 400x200 sheet with 4 across and 2 down has 100x100 frames, so frame 6 maps to
	// (200, 100, 300, 200).
	Rect frameLocation = new Rect(widthPositionFrame, heightPositionFrame,
		widthPositionFrame + widthFrameInterval, heightPositionFrame
			+ heightFrameInterval);

	return frameLocation;
    }

    /**
     * Gets the maximum high score achieved without considering the rank order.
     * 
     * @param context
     * @return The maximum high score achieved without considering the rank
     *         order.
     */
    public static int loadHighScore(Context context, String game) {
	int highScore = 0;
	SharedPreferences settings = context.getSharedPreferences(
		GameUtils.HIGH_SCORES_FILE, Context.MODE_PRIVATE);

	// Grab the high score and split it into an array.
	String score = settings.getString(game, "0");
	// Every piece must be a decimal integer, or parseInt throws NumberFormatException.
	String[] highScores = score.split(GameUtils.SERIALIZATION_SPLIT);

	if (highScores != null) {
	    int scores[] = new int[highScores.length];

	    for (int i = 0; i < highScores.length; i++) {
		highScores[i].replaceAll(GameUtils.SERIALIZATION_SPLIT, "");
		scores[i] = Integer.parseInt(highScores[i]);
	    }

	    /* Get the maximum high score in the array. */
	    highScore = getMaximumValueInArray(scores);
	} else {
	    /* Split was not possible, so use the string value. */
	    highScore = Integer.parseInt(score);
	}
	return highScore;
    }

    /**
     * Gets an {@link Integer} array of the top high scores achieved for the
     * specific game.
     * 
     * @param context
     *            , The context calling the method.
     * @param game
     *            , The name of the game that the high score was achieved in.
     * @return An {@link Integer} array of the top high scores achieved for the
     *         specific game.
     */
    public static int[] loadTopHighScores(Context context, String game) {
	SharedPreferences settings = context.getSharedPreferences(
		GameUtils.HIGH_SCORES_FILE, Context.MODE_PRIVATE);

	// Grab the high score and split it into an array.
	String score = settings.getString(game, "0");
	String[] highScores = score.split(GameUtils.SERIALIZATION_SPLIT);
	int[] highScoresFinal = null;

	if (highScores != null) {
	    int scores[] = new int[highScores.length];
	    for (int i = 0; i < highScores.length; i++) {
		highScores[i].replaceAll(GameUtils.SERIALIZATION_SPLIT, "");
		scores[i] = Integer.parseInt(highScores[i]);
	    }
	    /* Order the high scores from highest to lowest. */
	    highScoresFinal = orderArrayListDescending(scores);
	}

	return highScoresFinal;
    }

    /**
     * Sets a high score achieved for the specific game.
     * 
     * @param context
     * @param highScore
     * @param nameOfGame
     *            , The name of the game that the high score is to be set for.
     */
    public static void setHighScore(Context context, int highScore,
	    String nameOfGame) {
	SharedPreferences settings = context.getSharedPreferences(
		GameUtils.HIGH_SCORES_FILE, Context.MODE_PRIVATE);

	// grab the current high score
	String scoreLine = settings.getString(nameOfGame, "0");
	SharedPreferences.Editor editor = settings.edit();
	// Every call appends, even a lower score, and nothing is ever removed. Example: "0@120" plus
	// 85 stores "0@120@85".
	editor.putString(nameOfGame,
		scoreLine + GameUtils.SERIALIZATION_SPLIT
			+ Integer.toString(highScore));

	// store the new high score
	editor.commit();
    }

    /**
     * Orders the {@link Integer} elements in the array in descending order.
     * 
     * @param arrayToOrder
     *            The desired array to order.
     * @return The array in descending order.
     */
    public static int[] orderArrayListDescending(int[] arrayToOrder) {
	// Copy each element in the array to the arraylist.
	ArrayList<Integer> tempList = new ArrayList<Integer>();
	// Sorts the given array in place and returns that same array.
	for (int i = 0; i < arrayToOrder.length; i++) {
	    tempList.add(new Integer(arrayToOrder[i]));
	}

	// An ascending sort followed by a reverse gives descending order.
	Collections.sort(tempList);
	Collections.reverse(tempList);

	/* Get the elements values from the arraylist for the final array to be output. */
	for (int i = 0; i < arrayToOrder.length; i++) {
	    arrayToOrder[i] = tempList.get(i).intValue();
	}

	return arrayToOrder;
    }

    /**
     * Gets the maximum value from the integer array.
     * 
     * @param heighScoresArray
     *            , The array to get the maximum value of.
     * @return The maximum value from the array.
     */
    public static int getMaximumValueInArray(int[] heighScoresArray) {
	// Starts at 0, so an empty array or all-negative scores give 0.
	int maxValue = 0;
	for (int i = 0; i < heighScoresArray.length; i++) {
	    if (heighScoresArray[i] > maxValue) {
		maxValue = heighScoresArray[i];
	    }
	}

	return maxValue;
    }

    /**
     * Both settings live in the "musicFile" preferences: sound effects default to off, music to
     * on.
     */
    public static boolean isGameSoundFXEnabled(Context context) {
	boolean isEnabled = false;
	SharedPreferences settings = context.getSharedPreferences("musicFile",
		Context.MODE_PRIVATE);

	// grab the SoundFX value
	isEnabled = settings.getBoolean("soundFX", false);

	return isEnabled;
    }

    public static boolean isGameMusicEnabled(Context context) {
	boolean isEnabled = false;
	SharedPreferences settings = context.getSharedPreferences("musicFile",
		Context.MODE_PRIVATE);

	// grab the music value
	isEnabled = settings.getBoolean("isMusicPlaying", true);

	return isEnabled;
    }

    /**
     * Applies the specified {@link Typeface} to every {@link TextView} in the
     * root {@link View} specified.
     * 
     * @param root
     *            , The root {@link View} containing the desired {@link TextView}
     *            's to apply the specified {@link Typeface} to.
     * @param typeFace
     *            , The {@link Typeface} to be applied to every
     *            {@link TextView} in the specified root {@link View}.
     */
    public static void setFontForRootView(View root, Typeface typeFace) {
	// getTouchables lists only touchable views, so TextViews that are not clickable keep their
	// typeface and size.
	if (root != null) {
	    /* Get Children of the root view. */
	    ArrayList<View> rootViewChildren = root.getTouchables();

	    /* Apply typeface to all TextViews in rootViewChildren. */
	    for (int i = 0; i < rootViewChildren.size(); i++) {
		View child = rootViewChildren.get(i);
		if (child instanceof TextView) {
		    TextView textView = (TextView) child;
		    textView.setTypeface(typeFace);
		    float currentTextSize = textView.getTextSize();
		    // getTextSize returns pixels, so the size is set back in pixels and stays as it was.
		    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
		}
	    }

	}
    }

    /**
     * Applies the specified {@link Typeface} to every {@link TextView} in the
     * root {@link View} specified.
     * 
     * @param root
     *            , The root {@link View} containing the desired {@link TextView}
     *            's to apply the specified {@link Typeface} to.
     * @param typeFace
     *            , The {@link Typeface} to be applied to every
     *            {@link TextView} in the specified root {@link View}.
     */
    public static void setFontForRootViewGroup(ViewGroup root,
	    Typeface typeFace, Context context) {
	if (root != null) {
	    /* Apply typeface to all TextViews in the root view. */
	    for (int i = 0; i < root.getChildCount(); i++) {
		View child = root.getChildAt(i);
		if (child instanceof TextView) {
		    TextView textView = (TextView) child;
		    textView.setTypeface(typeFace);
		    // getTextSize returns pixels, so the size is set back in pixels and stays as it was.
		    float newTextSize = textView.getTextSize();
		    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
		} else if (child instanceof ViewGroup) {
		    setFontForRootViewGroup((ViewGroup) child, typeFace, context);
		}
	    }
	}
    }

    /**
     * This method converts dp unit to equivalent device specific value in
     * pixels.
     * 
     * @param dp
     *            , A value in dp (Device independent pixels).Which we need to
     *            convert into pixels
     * @param context
     *            , Context to get resources and device specific display metrics
     * @return A float value to represent px equivalent to dp depending on
     *         device density
     */
    public static float convertDpToPixel(float dp, Context context) {
	Resources resources = context.getResources();
	DisplayMetrics metrics = resources.getDisplayMetrics();
	// 160 dpi is the baseline density, where 1 dp equals 1 px. Example: at 480 dpi, 10 dp gives 30
	// px.
	float px = dp * (metrics.densityDpi / 160f);
	return px;
    }

    /**
     * This method converts device specific pixels to density independent
     * pixels.
     * 
     * @param px
     *            , A value in px (pixels) unit. Which we need to convert into
     *            db
     * @param context
     *            , Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */
    public static float convertPixelsToDp(float px, Context context) {
	Resources resources = context.getResources();
	DisplayMetrics metrics = resources.getDisplayMetrics();
	// Example: at 320 dpi, 30 px gives 15 dp.
	float dp = px / (metrics.densityDpi / 160f);
	return dp;
    }

    /**
     * Gets the root {@link View} using the specified activity and resource id.
     * 
     * @param activity
     *            , The activity to get the {@link View} for.
     * @param res
     *            , The resource id of the {@link View} layout you want.
     * @return
     */
    public static View getRootView(Activity activity, int res) {
	/* Inflate the layout for the resource id. */
	LayoutInflater inflater = (LayoutInflater) activity
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// Inflated without a parent, so layout params on the XML root are not applied.
	View root = inflater.inflate(res, null);

	return root;
    }

    /**
     * Gets the Parent {@link View} for the specified subView.
     * 
     * @param subView
     *            , The desired child {@link View} of a {@link ViewGroup} that
     *            is to be returned.
     * @return The {@link ViewGroup} containing the subView.
     */
    public static ViewGroup getParentViewGroupForSubView(View subView) {
	// Walks up to the topmost ancestor that is a View.
	while (subView.getParent() instanceof View) {
	    subView = (View) subView.getParent();
	}

	// Throws IndexOutOfBoundsException if the top view has no touchable descendants. Returns the
	// parent of the first touchable, which need not be subView's parent.
	return (ViewGroup) subView.getTouchables().get(0).getParent();
    }

    /**
     * Gets all of the children {@link View}'s that descend from the specified
     * subView.
     * 
     * @param subView
     *            , a {@link View} that is a child {@link View} of a
     *            {@link ViewGroup}.
     * @return
     */
    public static ArrayList<View> getChildrenForSubView(View subView) {
	while (subView.getParent() instanceof View) {
	    subView = (View) subView.getParent();
	}

	// Returns the touchables of the topmost ancestor, not only those below subView.
	return subView.getTouchables();
    }
}
