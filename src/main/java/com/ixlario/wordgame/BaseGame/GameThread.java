/*
 * Runs a frame loop: while running, it locks the surface canvas and, holding the holder's lock,
 * calls update then draw, sleeps out the rest of the frame period, and when behind runs extra
 * updates without drawing, up to a cap. Subclasses override update and draw; this draw only posts
 * a one-shot request to the UI thread telling the listener the view is visible. Pausing holds the
 * loop in 100 ms sleeps after the canvas is posted. setRun(false) stops and joins the thread, so
 * it must be called from another thread.
 */
package com.ixlario.wordgame.BaseGame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.ixlario.wordgame.synonymwordgame.GameStateListener;

/**
 * This thread is used for constantly updating the game information and for event listeners.
 *
 */
public class GameThread extends Thread{
    private volatile static int MAX_FPS = 60;
    private volatile static int MAX_SKIPPED_FRAMES = 5;
    /**
     * Computed from MAX_FPS: 1000 / 60 gives 16 ms in integer math. setMaxFps computes it again.
     */
    private volatile static int FRAME_PERIOD = 1000 / MAX_FPS;
    protected Canvas canvas;
    
    int frameCountPerCycle;
    int frameSkippedPerCycle;

    SurfaceHolder holder;
    volatile boolean running = true;
    volatile boolean isPaused = false;
    volatile GameStateListener gameStateListener;
    Context context;
    volatile int orienation = 1;
    
    //Milliseconds spent paused, reset on every frame
    public int timeSpentPaused = 0;
    
    volatile float[] accelerometerValues = new float[3];

    private volatile boolean shouldCreateScreen = false;

    /**
     * Runs on the UI thread because draw posts it through the context, which must be an Activity.
     */
    private Runnable uiThreadCreateScreen = new Runnable(){ 
        public void run(){ 
        	if(getGameStateListener()!=null){
        		getGameStateListener().viewVisible(); 
        	}
        } 
    };
    
    public GameThread(SurfaceHolder holder, Context context) {
    	this.holder = holder;
    	this.context = context;
    }
    
    public void update(){
    	
    }
    
    public void draw(Canvas canvas){
    	// The flag is cleared before posting, so one set gives one viewVisible call.
    	if(shouldCreateScreen){
			shouldCreateScreen = false;
			((Activity)context).runOnUiThread(uiThreadCreateScreen);
		}
    }

    @Override
    public void run(){
        try {
            // for an average of 60FPS
            while(running){
            	canvas = holder.lockCanvas();
            	synchronized (holder) {
            		
            		timeSpentPaused = 0;
            		long beginTime = System.currentTimeMillis();
            		
                    int framesSkipped = 0; // # frames skipped in this loop

                    update();  // update game state 
                    draw(canvas); // render state to screen

                    long timeDiff = System.currentTimeMillis() - beginTime;
                    // Example with FRAME_PERIOD 16: if update and draw take 40 ms, this is -24, no
                    // sleep happens, and the catch-up loop runs two extra updates (-24 to -8 to
                    // 8).
                    int timeSleepInMilliseconds = (int)(FRAME_PERIOD - timeDiff);

                    if (timeSleepInMilliseconds > 0) {
                        // if under the frame budget, sleep for the remaining frame budget time
                        Thread.sleep(timeSleepInMilliseconds);
                    }

                    // Catch-up updates move game state forward without drawing, capped at
                    // MAX_SKIPPED_FRAMES per frame, and stop early once running turns false.
                    while ((timeSleepInMilliseconds < 0 && framesSkipped < MAX_SKIPPED_FRAMES) && running) {
                    	update();  // update game state
                        timeSleepInMilliseconds += FRAME_PERIOD;
                        framesSkipped++;
                    }
    			}
            	holder.unlockCanvasAndPost(canvas);
            	// Entered only after the canvas is posted, so the last frame stays on screen while
            	// paused; timeSpentPaused grows by 100 per sleep and is zeroed at the next frame.
            	while(isPaused){
    				Thread.sleep(100);
    				timeSpentPaused = timeSpentPaused + 100;
    			}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void endGame(){

    }

    public synchronized void setRun(boolean runParams){	
		if (runParams == false) {
			// Pause is cleared first so the loop can leave its pause sleep and finish before join
			// returns.
			if(isPaused){
    			isPaused = false;
    		}
			running = false;
			try {
				join();
			} catch (InterruptedException e) {
			}
		}
		running = runParams;
	}

    public synchronized boolean getRun(){
		return running;
	}

	public static synchronized int getMaxFps() {
		return MAX_FPS;
	}

	public static synchronized void setMaxFps(int maxFps) {
		MAX_FPS = maxFps;
		// Integer division, so 30 fps gives 33 ms; a value of 0 throws ArithmeticException.
		FRAME_PERIOD = 1000 / MAX_FPS;
	}

	public synchronized boolean isPaused() {
		return isPaused;
	}

	public synchronized void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}

	public synchronized int getOrienation() {
		return orienation;
	}

	public synchronized void setOrienation(int orienation) {
		this.orienation = orienation;
	}

	public synchronized GameStateListener getGameStateListener() {
		return gameStateListener;
	}

	public synchronized void setGameStateListener(GameStateListener gameStateListener) {
		this.gameStateListener = gameStateListener;
	}

	/**
	 * @return the shouldCreateScreen
	 */
	public boolean isShouldCreateScreen() {
		return shouldCreateScreen;
	}

	/**
	 * @param shouldCreateScreen the shouldCreateScreen to set
	 */
	public void setShouldCreateScreen(boolean shouldCreateScreen) {
		this.shouldCreateScreen = shouldCreateScreen;
	}

	/**
	 * @return the accelerometerValues
	 */
	public float[] getAccelerometerValues() {
		return accelerometerValues;
	}

	/**
	 * @param accelerometerValues the accelerometerValues to set
	 */
	public void setAccelerometerValues(float[] accelerometerValues) {
		this.accelerometerValues = accelerometerValues;
	}
}
