/*
 * Asks for a store rating with two buttons: one opens the app's own store page and closes the
 * dialog, and the other only closes it.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selrefen.utils.MyFonts;

/**
 * Dialog asking the player to rate the app in the store.
 */
public class RateUsDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_us_dialog);

		MyFonts.setTypeface(findViewById(R.id.dialog_text), MyFonts.DOSIS_MEDIUM, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_link), MyFonts.DOSIS_EXTRA_BOLD, this);
		MyFonts.setTypeface(findViewById(R.id.dialog_close), MyFonts.DOSIS_EXTRA_BOLD, this);
	}

	public void onOpenLink(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		startActivity(intent);
		finish();
	}

	public void onClose(View view) {
		finish();
	}
}
