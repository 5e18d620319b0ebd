/*
 * Asks one yes/no question and reports the answer to the caller.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrefen.utils.MyFonts;

/**
 * Yes/no question: resign the game, or delete the profile when started with "confirmId".
 * Both answers finish with RESULT_OK and the boolean extra "delete".
 */
public class ConfirmDelete extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_delete);

		TextView questionTV = findViewById(R.id.dialog_text);
		// Only the presence of "confirmId" matters here; its value is never read.
		if (getIntent().hasExtra("confirmId")) {
			questionTV.setText(R.string.dialog_confirm_delete_profile);
		} else {
			questionTV.setText(R.string.dialog_confirm_resign);
		}

		MyFonts.setTypeface(questionTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_yes), MyFonts.DOSIS_EXTRA_BOLD, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_no), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	public void onYes(View view) {
		answer(true);
	}

	public void onNo(View view) {
		answer(false);
	}

	/**
	 * Since both buttons return RESULT_OK, the caller tells yes from no only by the "delete"
	 * extra; leaving with the back button keeps the default RESULT_CANCELED.
	 */
	private void answer(boolean delete) {
		Intent intent = new Intent();
		intent.putExtra("delete", delete);
		setResult(RESULT_OK, intent);
		finish();
	}
}
