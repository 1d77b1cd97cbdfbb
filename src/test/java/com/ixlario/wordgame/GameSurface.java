package com.ixlario.wordgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The host's part of a game surface, which Robolectric never creates: a holder whose canvas draws
 * into a bitmap, counting the frames posted.
 */
public class GameSurface implements SurfaceHolder {
    public final Bitmap bitmap;
    private volatile int frames;

    public GameSurface(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public int frames() {
        return frames;
    }

    /** Waits, at most ten seconds, until the game has posted this many more frames. */
    public void awaitFrames(int more) throws InterruptedException {
        int target = frames + more;
        for (int i = 0; i < 1000 && frames < target; i++) {
            Thread.sleep(10);
        }
        if (frames < target) {
            throw new AssertionError("the game posted " + frames + " frames, not " + target);
        }
    }

    /** The last whole frame: the game draws while it holds its holder. */
    public Bitmap frame() {
        synchronized (this) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) { frames++; }
    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    @Override public Surface getSurface() { return null; }
}
