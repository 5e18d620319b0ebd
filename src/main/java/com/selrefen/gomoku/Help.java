/*
 * Opens the help screen: fills the background view with the matrix pattern from GomokuImageWorks
 * and sets the Dosis fonts on the title and the help text; it does nothing else.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.os.Bundle;

import com.selrefen.imageworks.GomokuImageWorks;
import com.selrefen.utils.MyFonts;

/**
 * The rules of gomoku and how to play the app.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		GomokuImageWorks.renderMatrixBackground(this, findViewById(R.id.helpBackground), 8);
		MyFonts.setTypeface(findViewById(R.id.helpTitle), MyFonts.DOSIS_EXTRA_BOLD, this);
		MyFonts.setTypeface(findViewById(R.id.helpText), MyFonts.DOSIS_MEDIUM, this);
	}
}
