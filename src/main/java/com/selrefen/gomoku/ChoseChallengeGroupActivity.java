/*
 * Shows the challenge-group screen. It first loads the layout, then renders an 8-cell matrix
 * background and sets the title font, and both view lookups depend on setContentView having run.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.os.Bundle;

import com.selrefen.imageworks.GomokuImageWorks;
import com.selrefen.utils.MyFonts;

/**
 * Choosing the challenge group (the list is ChoseChallengeGroupFragment).
 */
public class ChoseChallengeGroupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_challenge_group);
		GomokuImageWorks.renderMatrixBackground(this, findViewById(R.id.choseChallengeGroupBackground), 8);
		MyFonts.setTypeface(findViewById(R.id.choseChallengeGroupTitle), MyFonts.DOSIS_EXTRA_BOLD, this);
	}
}
