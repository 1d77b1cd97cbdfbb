package com.ixlario.wordgame.GameUtils;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.ixlario.wordgame.R;

public class BackgroundMusicService extends Service {
    // Id of the background music file.
    public static int backgroundMusicId = com.ixlario.wordgame.R.raw.cupids_revenge_music;

    // Plays the background music.
    MediaPlayer backgroundMusicPlayer;

    /**
     * Only started, never bound, so binding returns no interface.
     */
    @Override
    public IBinder onBind(Intent arg0) {
	return null;
    }

    @Override
    public void onCreate() {
	super.onCreate();

	// Start the background music and set the properties.
	backgroundMusicPlayer = MediaPlayer.create(this, backgroundMusicId);
	backgroundMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	backgroundMusicPlayer.setLooping(true);
	backgroundMusicPlayer.setVolume(100, 100);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	// Runs on every startService call, while the player itself is created only once in onCreate.
	// After low memory has released it, a new one is made the same way.
	if (backgroundMusicPlayer == null) {
	    onCreate();
	}
	backgroundMusicPlayer.start();
	// If the system kills the service it recreates it and calls onStartCommand again with a null
	// intent.
	return START_STICKY;
    }

    public void onDestroy() {
	if (backgroundMusicPlayer != null) {
	    backgroundMusicPlayer.stop();
	    backgroundMusicPlayer.release();
	}
    }

    public void onLowMemory() {
	if (backgroundMusicPlayer != null) {
	    backgroundMusicPlayer.stop();
	    backgroundMusicPlayer.release();
	    backgroundMusicPlayer = null;
	}
    }
}
