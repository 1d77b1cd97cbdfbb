/*
 * Surface view that owns the falling-words game thread. The first surfaceCreated builds the thread
 * and starts it with the mode, speed and listener stored on this view, so those setters only take
 * effect if called before the surface exists. Later surface creations just ask the running thread
 * to rebuild its screen. Touch events are passed to the thread as coordinates, action and a
 * deselect flag.
 */
package com.ixlario.wordgame.synonymwordgame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class FallingWordsView extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener
{
	protected Context context;

	public FallingWordsGame gameThread;
	/**
	 * Volatile, so a value set from the UI thread is seen by other threads that read it.
	 */
	private volatile boolean isTimed = false;

	/**
	 * True until the thread has been built and started once; keeps later surface creations from
	 * making a second thread.
	 */
	private boolean shouldCreateScreen = true;
	private Point fingerLoc = new Point();
	private GameStateListener listener;
	private int gameSpeed;

	public FallingWordsView(Context appContext)
	{
		super(appContext);

		context = appContext;
		getHolder().addCallback(this);
		setOnTouchListener(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			if (shouldCreateScreen)
			{
				makeGameThread(holder);
				startGame();
				shouldCreateScreen = false;
			}

			else
			{
				gameThread.setShouldCreateScreen(true);
			}
		}
		catch (Exception ex)
		{}
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	public void makeGameThread(SurfaceHolder holder) throws Exception
	{
		gameThread = new FallingWordsGame(holder, context, 2);
	}

	public void startGame() throws Exception
	{
		// Mode, a speed set on this view, run flag and listener are set before start so the thread
		// has them from its first loop. Without a set speed the game keeps its own random one.
		gameThread.setTimed(isTimed);
		if (gameSpeed > 0)
		{
			gameThread.setGameSpeed(gameSpeed);
		}
		gameThread.setRun(true);
		gameThread.setGameStateListener(listener);
		gameThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (v.equals(this))
		{
			// Touches are ignored unless the thread's run flag is set.
			if (gameThread.getRun())
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						gameThread.setFingerTouchedX(event.getX());
						gameThread.setFingerTouchedY(event.getY());
						// The same Point instance is updated and passed on each down event.
						fingerLoc.x = (int) event.getX();
						fingerLoc.y = (int) event.getY();
						gameThread.setFingerLoc(fingerLoc);
						// Down and move keep the selection; only up sets the flag asking the
						// thread to deselect.
						gameThread.setShouldDeselectSelectedParticles(false);
						gameThread.setTouchAction(MotionEvent.ACTION_DOWN);
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						gameThread.setFingerMovedX(event.getX());
						gameThread.setFingerMovedY(event.getY());
						gameThread.setShouldDeselectSelectedParticles(false);
						gameThread.setTouchAction(MotionEvent.ACTION_MOVE);
						break;
					}
					case MotionEvent.ACTION_UP:
					{
						gameThread.setShouldDeselectSelectedParticles(true);
						gameThread.setTouchAction(MotionEvent.ACTION_UP);
						break;
					}
				}
			}
		}

		// Returning true for every event keeps this view receiving the move and up events that
		// follow a down.
		return true;
	}

	public boolean isTimed()
	{
		return isTimed;
	}

	public void setTimed(boolean isTimed)
	{
		this.isTimed = isTimed;
	}

	public int getGameSpeed()
	{
		return gameSpeed;
	}

	public void setGameSpeed(int gameSpeed)
	{
		this.gameSpeed = gameSpeed;
	}

	public GameStateListener getListener()
	{
		return listener;
	}

	public void setListener(GameStateListener listener)
	{
		this.listener = listener;
	}
}
