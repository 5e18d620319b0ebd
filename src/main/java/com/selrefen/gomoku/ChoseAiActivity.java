package com.selrefen.gomoku;

import android.app.Activity;
import android.os.Bundle;

import com.selrefen.imageworks.GomokuImageWorks;
import com.selrefen.utils.MyFonts;

/**
 * Choosing the AI opponent of a single player game (the list is ChoseAiFragment).
 */
public class ChoseAiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_ai);
		// Uses the same background call, with 8, as the other menu screens.
		GomokuImageWorks.renderMatrixBackground(this, findViewById(R.id.choseAiBackground), 8);
		MyFonts.setTypeface(findViewById(R.id.choseAiTitle), MyFonts.DOSIS_EXTRA_BOLD, this);
	}
}
