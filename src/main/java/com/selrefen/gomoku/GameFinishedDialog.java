/*
 * Shows the end-of-game summary from the intent extras: the winner's picture and name, or a draw
 * text, then the elo change, the experience gained, and the new and highest elo. All values are
 * read from the extras in onCreate, and onClose only finishes the activity.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.utils.MyFonts;

/**
 * Dialog at the end of each game: the winner, the elo and experience gained.
 * It finishes with RESULT_OK however it is closed, so GameActivity then offers the interstitial ad.
 */
public class GameFinishedDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_finished_dialog);
		setResult(RESULT_OK);

		Bundle extras = getIntent().getExtras();
		byte[] winnerImage = extras.getByteArray("winnerImageByteArray");
		String winnerName = extras.getString("winnerPlayerName");
		int eloDifference = extras.getInt("eloDifference");
		// The extra "elo" is taken as the rating before the game, so the new value is elo plus the
		// change: 1200 with a difference of -15 gives 1185.
		int newElo = extras.getInt("elo") + eloDifference;

		ImageView winnerImageView = findViewById(R.id.winner_image);
		if (winnerImage != null) {
			// The whole byte array is decoded; if the bytes are not a valid image, the decode
			// returns null and the view stays empty.
			winnerImageView.setImageBitmap(BitmapFactory.decodeByteArray(winnerImage, 0, winnerImage.length));
		} else {
			// GONE, unlike INVISIBLE, also frees the image's space in the layout.
			winnerImageView.setVisibility(View.GONE);
		}

		TextView winnerNameTV = findViewById(R.id.winner_name);
		TextView eloDifferenceTV = findViewById(R.id.elo_difference);
		TextView xpGainTV = findViewById(R.id.xp_gain);
		TextView eloTV = findViewById(R.id.dialog_text);

		// a draw has no winner name
		if (winnerName.equals("")) {
			winnerNameTV.setText(R.string.dialog_game_finished_draw);
		} else {
			winnerNameTV.setText(getString(R.string.dialog_game_finished_winner, winnerName));
		}
		eloDifferenceTV.setText(getString(R.string.dialog_game_finished_elo_difference, eloDifference));
		xpGainTV.setText(getString(R.string.dialog_game_finished_xp_gain, extras.getInt("xpGain")));
		// The highest elo shown is the larger of the new elo and the stored maximum: a new elo of
		// 1620 against a stored maximum of 1600 shows 1620 for both.
		eloTV.setText(getString(R.string.dialog_game_finished_elo, newElo,
				Math.max(newElo, extras.getInt("maxElo"))));

		MyFonts.setTypeface(winnerNameTV, MyFonts.DOSIS_SEMI_BOLD, this);
		MyFonts.setTypeface(eloDifferenceTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(xpGainTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(eloTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_close), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	public void onClose(View view) {
		finish();
	}
}
