/*
 * Shows a fixed tip with two buttons: one only closes it, and the other also stores a boolean flag
 * in the default shared preferences before closing.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.selrefen.utils.MyFonts;

/**
 * Dialog explaining where to tap. "Don't show again" marks the preference "LineClickDialog",
 * which ControlPanel.tryShowLineClickDialog reads.
 */
public class LineClickDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_click_dialog);

		MyFonts.setTypeface(findViewById(R.id.dialog_text), MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_dont_show), MyFonts.DOSIS_EXTRA_BOLD, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_close), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	public void onDontShowAgain(View view) {
		// commit writes synchronously, so the flag is stored before finish returns control to the
		// calling screen; onClose skips this step, so the dialog can appear again.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("LineClickDialog", true).commit();
		finish();
	}

	public void onClose(View view) {
		finish();
	}
}
