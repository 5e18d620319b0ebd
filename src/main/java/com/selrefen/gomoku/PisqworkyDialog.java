/*
 * Shows the tournament invitation with two buttons: one opens the tournament website through an
 * ACTION_VIEW intent and closes the dialog, and the other only closes it.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selrefen.utils.MyFonts;

/**
 * Dialog inviting to the Pisqworky school tournament (Czech and Slovak players only).
 */
public class PisqworkyDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pisqworky_dialog);

		MyFonts.setTypeface(findViewById(R.id.dialog_text), MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_link), MyFonts.DOSIS_EXTRA_BOLD, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_close), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	public void onOpenLink(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.pisqworky.cz/"));
		startActivity(intent);
		// finish comes after startActivity, so the dialog does not remain underneath when the user
		// returns from the browser.
		finish();
	}

	public void onClose(View view) {
		finish();
	}
}
