/*
 * Announces a newly unlocked AI named by the "aiName" extra, showing its portrait and its name in
 * the user's language.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.utils.MyFonts;

/**
 * Dialog shown when the stars won unlock the challenges of the next AI (aiName).
 */
public class ChallengeUnlockDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge_unlock_dialog);

		String aiName = getIntent().getExtras().getString("aiName");

		ImageView aiImage = findViewById(R.id.ai_image);
		// aiName is the AI's DB name; a name neither lookup knows shows the God portrait, and
		// getLocalizedName then returns the raw name.
		aiImage.setImageResource(ChoseAiFragment.getResByName(aiName));

		TextView textTV = findViewById(R.id.dialog_text);
		textTV.setText(getString(R.string.dialog_challenge_unlock, ChoseAiFragment.getLocalizedName(aiName, this)));

		MyFonts.setTypeface(textTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_close), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	public void onClose(View view) {
		finish();
	}
}
