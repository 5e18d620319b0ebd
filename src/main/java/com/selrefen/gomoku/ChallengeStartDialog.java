/*
 * Describes the challenge level about to be played, all from intent extras: the task text is built
 * from "challengeType" and "numNeededWins", and the record losses from "challengeRecordLooses" are
 * shown unless the level is new.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrefen.gomoku.datasource.Challenge;
import com.selrefen.utils.MyFonts;

/**
 * Dialog at the start of a challenge level: its task, as the challenge plurals say it, and the record.
 */
public class ChallengeStartDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_start_dialog);

		Bundle extras = getIntent().getExtras();
		int numNeededWins = extras.getInt("numNeededWins");
		int recordLooses = extras.getInt("challengeRecordLooses");

		TextView titleTV = findViewById(R.id.dialog_title);
		TextView taskTV = findViewById(R.id.dialog_text);
		TextView recordTV = findViewById(R.id.record_text);

		// TYPE_NUM_WINS picks the win-count wording; every other type picks the be-better wording.
		int task = (extras.getInt("challengeType") == Challenge.TYPE_NUM_WINS) ? R.plurals.challenge_game_num_win
				: R.plurals.challenge_game_be_better;
		// numNeededWins both chooses the plural form and fills the number, e.g. 5 gives the form
		// for a quantity of 5 with 5 filled in.
		taskTV.setText(getResources().getQuantityString(task, numNeededWins, numNeededWins));

		// -1: the level has never been completed
		if (recordLooses == -1) {
			// GONE rather than INVISIBLE, so the record line takes no space.
			recordTV.setVisibility(View.GONE);
		} else {
			recordTV.setText(getString(R.string.dialog_challenge_start_record, recordLooses));
		}

		MyFonts.setTypeface(titleTV, MyFonts.DOSIS_SEMI_BOLD, this);
		MyFonts.setTypeface(taskTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(recordTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_close), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	public void onClose(View view) {
		finish();
	}
}
