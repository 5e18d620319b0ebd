package com.selrefen.gomoku;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the background music in a loop while it runs (Gomoku starts it when background_sound is on, the settings
 * start and stop it when it changes).
 */
public class MusicBackgroundService extends Service {

	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, R.raw.background_music);
		if (player != null) player.setLooping(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (player != null && !player.isPlaying()) player.start();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
