/*
 * Surface view that builds an IncorrectSmasherWordGame as its game thread when the base view asks
 * for one. Any exception thrown by the base surfaceCreated is caught and dropped here.
 */
package com.ixlario.wordgame.AntonymWordGame;

import android.content.Context;
import android.view.SurfaceHolder;

import com.ixlario.wordgame.synonymwordgame.FallingWordsView;

public class IncorrectSmasherWordView extends FallingWordsView {

    public IncorrectSmasherWordView(Context context) {
        super(context);

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            super.surfaceCreated(surfaceHolder);
        } catch (Exception e) {
        }
    }

    @Override
    public void makeGameThread(SurfaceHolder surfaceHolder) throws Exception {
        gameThread = new IncorrectSmasherWordGame(surfaceHolder, context);
    }
}
