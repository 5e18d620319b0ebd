package com.selrefen.gomoku;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings of the game: skin, zoom, overlap wins, click protections, sounds and vibrations.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		// the background music follows its setting at once
		findPreference("background_sound").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Intent music = new Intent(SettingsActivity.this, MusicBackgroundService.class);
				if ((Boolean) newValue) {
					startService(music);
				} else {
					stopService(music);
				}
				return true;
			}
		});
	}

	/**
	 * Writes the default values of the settings, only the first time (the app's first run).
	 */
	public static void setDefaultPreference(Context context) {
		PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
	}
}
