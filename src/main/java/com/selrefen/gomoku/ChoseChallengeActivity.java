/*
 * Lists every level of the challenge against the AI from the "aiId" extra for the active profile
 * and starts the tapped one. onCreate reads the AI, the profile and its saved challenges against
 * that AI in one DB session, walks the level sequence to fill the parallel lists levels and
 * levelStars, and shows each level's task with its stars or an open label. startLevel saves the
 * chosen level as running and opens the challenge game.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrefen.gomoku.datasource.Challenge;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerAI;
import com.selrefen.gomoku.datasource.PlayerHuman;
import com.selrefen.imageworks.GomokuImageWorks;
import com.selrefen.utils.MyFonts;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels of the challenge against one AI (extra "aiId") with the stars of the completed ones.
 */
public class ChoseChallengeActivity extends Activity {

	private final List<Challenge> levels = new ArrayList<Challenge>();
	/**
	 * Stars per level, at the same index as levels; -1 marks a level with no saved result.
	 */
	private final List<Integer> levelStars = new ArrayList<Integer>();
	private int aiId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_challenge);
		GomokuImageWorks.renderMatrixBackground(this, findViewById(R.id.choseChallengeBackground), 8);

		aiId = getIntent().getIntExtra("aiId", -1);
		DB db = new DB(this);
		db.open();
		PlayerAI ai = db.getAi(aiId);
		PlayerHuman human = db.getActiveHumanProfile();
		List<Challenge> completed = db.getChallengeByAi(aiId, human.getId());
		db.close();

		TextView title = findViewById(R.id.choseChallengeTitle);
		title.setText(ChoseAiFragment.getLocalizedName(ai.getName(), this));
		MyFonts.setTypeface(title, MyFonts.DOSIS_EXTRA_BOLD, this);

		//tabulka levelu od prvniho
		Challenge level = new Challenge(ai.getName(), aiId, human.getId(), 1);
		// A do-while, so level 1 is always listed; level is only a cursor that
		// setNextChallengeParams() advances until it returns false, and each entry is a fresh
		// Challenge built from the current id.
		do {
			levels.add(new Challenge(ai.getName(), aiId, human.getId(), level.challengeId));
			int stars = -1;
			for (Challenge done : completed) {
				// If several saved challenges share this id, the stars of the last one are kept.
				if (done.challengeId == level.challengeId) stars = done.getNumStars();
			}
			levelStars.add(stars);
		} while (level.setNextChallengeParams());

		MenuListAdapter adapter = new MenuListAdapter(this, R.layout.list_item);
		for (int i = 0; i < levels.size(); i++) {
			int plural = levels.get(i).challengeType == Challenge.TYPE_NUM_WINS ? R.plurals.challenge_game_num_win : R.plurals.challenge_game_be_better;
			int needed = levels.get(i).neededNumWins;
			String info;
			if (levelStars.get(i) >= 0) info = getString(R.string.challenge_level_stars, levelStars.get(i));
			else info = getString(R.string.challenge_level_open);
			adapter.add(ChoseAiFragment.getResByName(ai.getName()), getResources().getQuantityString(plural, needed, needed), info);
		}

		ListView list = findViewById(R.id.choseChallengeList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startLevel(position);
			}
		});
	}

	private void startLevel(int index) {
		Challenge challenge = levels.get(index);
		DB db = new DB(this);
		db.open();
		// The saved row is found by type and needed wins, not by challengeId; when one exists its
		// counters restart at zero so the replay counts from scratch.
		Challenge saved = db.getChallenge(aiId, challenge.humanId, challenge.challengeType, challenge.neededNumWins);
		if (saved != null) {
			challenge = saved;
			challenge.currentNumLooses = 0;
			challenge.currentNumWins = 0;
		}
		challenge.state = Challenge.STATE_RUNNING;
		db.saveChallenge(challenge);
		db.close();

		// Only aiId travels in the intent; the level itself went to the DB as running just above.
		Intent intent = new Intent(this, GameActivityChallenge.class);
		intent.putExtra("aiId", aiId);
		startActivity(intent);
		finish();
	}
}
