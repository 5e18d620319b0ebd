/*
 * Shows one hint text, chosen by the int extra "hint", and closes on the close button; getHintText
 * maps each known hint id to its string resource.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrefen.utils.MyFonts;

/**
 * Dialog with one hint, by the hint ids ControlPanel.tryShowNextHint and Controller use.
 */
public class HintDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hint_dialog);

		TextView titleTV = findViewById(R.id.dialog_title);
		TextView hintTV = findViewById(R.id.dialog_text);
		// getInt returns 0 when the extra is absent, and getHintText treats 0 as an unknown id.
		hintTV.setText(getHintText(getIntent().getExtras().getInt("hint")));

		MyFonts.setTypeface(titleTV, MyFonts.DOSIS_SEMI_BOLD, this);
		MyFonts.setTypeface(hintTV, MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_close), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	/**
	 * Ids are not consecutive: 1–3, 11–13, 101–104, 1001–1002 and 10001 each have their own text,
	 * and any other value, including 10002, falls to the default branch.
	 */
	private int getHintText(int hint) {
		switch (hint) {
		case 1: return R.string.dialog_hint_1;
		case 2: return R.string.dialog_hint_2;
		case 3: return R.string.dialog_hint_3;
		case 11: return R.string.dialog_hint_11;
		case 12: return R.string.dialog_hint_12;
		case 13: return R.string.dialog_hint_13;
		case 101: return R.string.dialog_hint_101;
		case 102: return R.string.dialog_hint_102;
		case 103: return R.string.dialog_hint_103;
		case 104: return R.string.dialog_hint_104;
		case 1001: return R.string.dialog_hint_1001;
		case 1002: return R.string.dialog_hint_1002;
		case 10001: return R.string.dialog_hint_10001;
		default: return R.string.dialog_hint_10002;
		}
	}

	public void onClose(View view) {
		finish();
	}
}
