/*
 * Holds one SoundPool for the whole app, created on the first getInstance, with seven effects
 * loaded under fixed names. playSound reads "pref_key_sound" on every call, defaulting to on, so a
 * changed setting applies at once. playSoundAfterDelay posts the same call to the main thread
 * after the given milliseconds.
 */
package com.selrefen.gomoku;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Game sounds (res/raw), played by name unless the sound setting is off.
 */
public class SoundManager {

	private static SoundManager instance;

	private final Context context;
	private final SoundPool soundPool;
	private final Map<String, Integer> sounds = new HashMap<>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private SoundManager(Context context) {
		this.context = context;

		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		// At most three effects can sound at the same time.
		soundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(attributes).build();

		// load returns the id that play needs, and loading runs in the background, so a sound
		// played right after creation may stay silent.
		sounds.put("put_stone", soundPool.load(context, R.raw.put_stone, 1));
		sounds.put("win", soundPool.load(context, R.raw.win, 1));
		sounds.put("loose", soundPool.load(context, R.raw.loose, 1));
		sounds.put("remise", soundPool.load(context, R.raw.remise, 1));
		sounds.put("win_challenge", soundPool.load(context, R.raw.win_challenge, 1));
		sounds.put("loose_challenge", soundPool.load(context, R.raw.loose_challenge, 1));
		sounds.put("achievement", soundPool.load(context, R.raw.achievement, 1));
	}

	public static SoundManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, not an activity's, so the singleton can outlive
			// every screen.
			instance = new SoundManager(context.getApplicationContext());
		}
		return instance;
	}

	public void playSound(String name) {
		boolean soundOn = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_sound", true);
		if (!soundOn) {
			return;
		}
		// Plays at left and right volume 1, priority 1, with no repeat and normal rate.
		soundPool.play(sounds.get(name), 1, 1, 1, 0, 1);
	}

	public void playSoundAfterDelay(final String name, long delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				playSound(name);
			}
		}, delay);
	}
}
