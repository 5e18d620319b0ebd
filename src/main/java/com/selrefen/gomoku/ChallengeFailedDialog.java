/*
 * Fixed dialog telling the player a challenge level was lost; it only sets fonts and closes on the
 * button.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selrefen.utils.MyFonts;

/**
 * Dialog shown when a challenge level is lost.
 */
public class ChallengeFailedDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_failed_dialog);

		MyFonts.setTypeface(findViewById(R.id.dialog_text), MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_close), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	/**
	 * Closing just finishes; no result is returned to the caller.
	 */
	public void onClose(View view) {
		finish();
	}
}
