/*
 * Lets the player pick one of eight profile pictures and returns the chosen drawable id under
 * "shapeImageId" with RESULT_OK.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrefen.utils.MyFonts;

public class PickProfileShapeDialog extends Activity {

	/**
	 * Parallel to SHAPE_IMAGE_IDS: the view at index i yields the image at the same index, so both
	 * arrays must keep the same order and length.
	 */
	private static final int[] SHAPE_VIEW_IDS = {R.id.shape_woman_1, R.id.shape_woman_2,
			R.id.shape_woman_3, R.id.shape_woman_4, R.id.shape_man_1, R.id.shape_man_2,
			R.id.shape_man_3, R.id.shape_man_4};
	private static final int[] SHAPE_IMAGE_IDS = {R.drawable.player_woman_1, R.drawable.player_woman_2,
			R.drawable.player_woman_3, R.drawable.player_woman_4, R.drawable.player_man_1,
			R.drawable.player_man_2, R.drawable.player_man_3, R.drawable.player_man_4};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_profile_shape_dialog);

		TextView title = findViewById(R.id.pick_shape_title);
		MyFonts.setTypeface(title, MyFonts.DOSIS_MEDIUM, this);
	}

	public void shapeClicked(View v) {
		// A click on shape_man_1 matches index 4 and returns player_man_1; a view id not in the
		// array leaves the dialog open with no result set.
		for (int i = 0; i < SHAPE_VIEW_IDS.length; i++) {
			if (SHAPE_VIEW_IDS[i] == v.getId()) {
				Intent intent = new Intent();
				intent.putExtra("shapeImageId", SHAPE_IMAGE_IDS[i]);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
		}
	}
}
