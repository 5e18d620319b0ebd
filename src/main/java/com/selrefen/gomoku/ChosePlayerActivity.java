/*
 * Lists the other valid profiles as rivals for a two players game and starts that game with the
 * tapped one. The active profile is filtered out, and rivals is filled in the same order as the
 * adapter rows, so a tapped position indexes it directly.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerHuman;
import com.selrefen.imageworks.GomokuImageWorks;
import com.selrefen.utils.MyFonts;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the rival of a two players game among the other profiles.
 */
public class ChosePlayerActivity extends Activity {

	private final List<PlayerHuman> rivals = new ArrayList<PlayerHuman>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_player);
		GomokuImageWorks.renderMatrixBackground(this, findViewById(R.id.chosePlayerBackground), 8);
		MyFonts.setTypeface(findViewById(R.id.chosePlayerTitle), MyFonts.DOSIS_EXTRA_BOLD, this);

		DB db = new DB(this);
		db.open();
		List<PlayerHuman> humans = db.getValidHumans();
		PlayerHuman active = db.getActiveHumanProfile();
		db.close();

		MenuListAdapter adapter = new MenuListAdapter(this, R.layout.list_item);
		for (PlayerHuman human : humans) {
			// Profiles are compared by id, so the active one is skipped even when it comes back as
			// a separate object.
			if (human.getId() == active.getId()) continue;
			rivals.add(human);
			adapter.add(MenuListAdapter.picture(human), human.getName(), getString(R.string.profiles_elo, human.getElo()));
		}

		ListView list = findViewById(R.id.chosePlayerList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChosePlayerActivity.this, GameActivityTwoPlayers.class);
				// The rival's profile id is sent as "rivalNumber"; the chooser finishes so going
				// back does not return here.
				intent.putExtra("rivalNumber", rivals.get(position).getId());
				startActivity(intent);
				finish();
			}
		});
	}
}
