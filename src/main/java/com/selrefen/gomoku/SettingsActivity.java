package com.selrefen.gomoku;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings of the game: skin, zoom, overlap wins, click protections, sounds and vibrations.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	// hudba na pozadi se zapne/vypne hned po zmene nastaveni
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (!"background_sound".equals(key)) return;
		Intent music = new Intent(this, MusicBackgroundService.class);
		if (sharedPreferences.getBoolean(key, false)) {
			startService(music);
		} else {
			stopService(music);
		}
	}

	/**
	 * Writes the default values of the settings, only the first time (the app's first run).
	 */
	public static void setDefaultPreference(Context context) {
		PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
	}
}
