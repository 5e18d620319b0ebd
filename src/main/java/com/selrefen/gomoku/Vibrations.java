/*
 * Maps the game's four vibration codes to fixed durations or patterns, checking the vibration
 * preference on each call.
 */
package com.selrefen.gomoku;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/**
 * Short vibrations of the game, skipped when the vibration setting is off.
 */
public class Vibrations {

	static final int WRONG_CLICK = 101;
	static final int MOVE = 102;
	static final int WIN = 103;
	static final int LOSS = 104;

	public static void tryVibrate(int code, Context context) {
		// The setting counts as on when it has never been stored.
		boolean vibrationsOn = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_vibrations", true);
		if (!vibrationsOn) {
			return;
		}

		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		switch (code) {
		case WRONG_CLICK:
			// The pattern is in milliseconds: wait 0, vibrate 40, pause 60, vibrate 40; -1 plays
			// it once without repeating. A code outside the four constants vibrates nothing.
			vibrator.vibrate(new long[]{0, 40, 60, 40}, -1);
			break;
		case MOVE:
			vibrator.vibrate(30);
			break;
		case WIN:
			vibrator.vibrate(300);
			break;
		case LOSS:
			vibrator.vibrate(new long[]{0, 150, 100, 150}, -1);
			break;
		}
	}
}
