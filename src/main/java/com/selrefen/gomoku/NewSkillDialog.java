/*
 * Shows the big crown for the elo extra and a sentence with the name and that elo; onClose
 * finishes the activity.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.utils.MyFonts;

/**
 * Dialog about a new skill level: the crown of the elo reached by the player name.
 */
public class NewSkillDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_skill_dialog);

		Bundle extras = getIntent().getExtras();
		int elo = extras.getInt("elo");

		ImageView crownImage = findViewById(R.id.crown_image);
		// false selects the big crown, and SkillCalculator picks the band from the elo: 1650
		// reaches the 1600 threshold and gives crown_3, while 1300 gives crown_1.
		crownImage.setImageResource(SkillCalculator.getCrownId(elo, false));

		TextView textTV = findViewById(R.id.dialog_text);
		textTV.setText(getString(R.string.dialog_new_skill, extras.getString("name"), elo));

		MyFonts.setTypeface(textTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_close), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	public void onClose(View view) {
		finish();
	}
}
