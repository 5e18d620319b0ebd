/*
 * Builds the new-level message from string extras: the level name goes into both the title and the
 * body, together with the AI's localized name, and three experience figures fill a third line.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrefen.utils.MyFonts;

/**
 * Dialog informing about a new experience level, reached by a win over the AI playerName.
 */
public class NewExperienceLevelDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_experience_level_dialog);

		Bundle extras = getIntent().getExtras();
		String newExpLevel = extras.getString("newExpLevel");
		// The raw "playerName" extra is passed through ChoseAiFragment.getLocalizedName before
		// display, so the extra carries the stored name rather than the shown text.
		String aiName = ChoseAiFragment.getLocalizedName(extras.getString("playerName"), this);

		TextView titleTV = findViewById(R.id.dialog_title);
		TextView textTV = findViewById(R.id.dialog_text);
		TextView experienceTV = findViewById(R.id.experience_text);

		titleTV.setText(getString(R.string.dialog_new_experience_level, newExpLevel));
		textTV.setText(getString(R.string.dialog_new_experience_level_text, aiName, newExpLevel));
		// The experience figures arrive already as strings and are inserted unchanged, in the
		// order total, next level threshold, still needed.
		experienceTV.setText(getString(R.string.dialog_new_experience_level_exp, extras.getString("totalExp"),
				extras.getString("nextLevelExp"), extras.getString("expToNextLevel")));

		MyFonts.setTypeface(titleTV, MyFonts.DOSIS_SEMI_BOLD, this);
		MyFonts.setTypeface(textTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(experienceTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_close), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	public void onClose(View view) {
		finish();
	}
}
