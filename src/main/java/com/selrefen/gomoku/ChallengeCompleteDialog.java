/*
 * Shows the stars earned and the win/loss score of a finished challenge, taken from the
 * "numStars", "numWins" and "numLooses" intent extras, and closes on the button.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrefen.utils.MyFonts;

/**
 * Dialog shown when a challenge level is won: the stars earned and the score.
 */
public class ChallengeCompleteDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_complete_dialog);

		Bundle extras = getIntent().getExtras();
		int numStars = extras.getInt("numStars");

		TextView titleTV = findViewById(R.id.dialog_title);
		TextView starsTV = findViewById(R.id.stars_text);
		TextView scoreTV = findViewById(R.id.dialog_text);

		// numStars is passed twice, once to choose the plural form and once to fill the number in,
		// e.g. 3 selects the form for a quantity of 3 and prints 3.
		starsTV.setText(getResources().getQuantityString(R.plurals.dialog_challenge_complete_stars, numStars, numStars));
		// Wins fill the first placeholder of the score string and losses the second.
		scoreTV.setText(getString(R.string.dialog_challenge_complete_score, extras.getInt("numWins"),
				extras.getInt("numLooses")));

		MyFonts.setTypeface(titleTV, MyFonts.DOSIS_SEMI_BOLD, this);
		MyFonts.setTypeface(starsTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(scoreTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_close), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	public void onClose(View view) {
		finish();
	}
}
