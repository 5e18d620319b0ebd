package com.selrefen.gomoku;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.selrefen.gomoku.billing.ShoppingActivity;
import com.selrefen.gomoku.datasource.Challenge;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerAI;
import com.selrefen.gomoku.datasource.PlayerHuman;

import java.util.ArrayList;
import java.util.List;

/**
 * The challenge groups, one per AI, with the stars won against it. The first AI is open,
 * every other once the stars of the active profile have unlocked it.
 */
public class ChoseChallengeGroupFragment extends ListFragment {

	private List<PlayerAI> ais;
	private List<String> openAiNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DB db = new DB(getActivity());
		db.open();
		ais = db.getAllAIs();
		PlayerHuman human = db.getActiveHumanProfile();
		List<Challenge> challenges = db.getAllChallenges(human.getId());
		db.close();

		openAiNames = getOpenAiNames(ais, sumStars(challenges));
		MenuListAdapter adapter = new MenuListAdapter(getActivity(), R.layout.list_item);
		for (PlayerAI ai : ais) {
			int stars = 0;
			for (Challenge challenge : challenges) {
				if (challenge.aiId == ai.getId()) stars += challenge.getNumStars();
			}
			String info = openAiNames.contains(ai.getName()) ? getString(R.string.challenge_group_stars, stars)
					: getString(R.string.challenge_locked);
			adapter.add(ChoseAiFragment.getResByName(ai.getName()), ChoseAiFragment.getLocalizedName(ai.getName(), getActivity()), info);
		}
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		PlayerAI ai = ais.get(position);
		if (!openAiNames.contains(ai.getName())) {
			Toast.makeText(getActivity().getApplicationContext(), R.string.challenge_group_locked_toast, Toast.LENGTH_LONG).show();
			return;
		}
		if (!ChoseAiFragment.isBought(ai.getName(), getActivity())) {
			startActivity(new Intent(getActivity(), ShoppingActivity.class));
			return;
		}
		Intent intent = new Intent(getActivity(), ChoseChallengeActivity.class);
		intent.putExtra("aiId", ai.getId());
		startActivity(intent);
	}

	/**
	 * @param ais all AIs, the weakest first
	 * @return names of the AIs whose challenges are open with the given number of stars
	 */
	static List<String> getOpenAiNames(List<PlayerAI> ais, int numberOfStars) {
		List<String> names = new ArrayList<String>();
		names.add(ais.get(0).getName());
		for (int stars = 1; stars <= numberOfStars; stars++) {
			String name = Challenge.unlockeNextChallengeAiName(stars - 1, stars);
			if (name != null) names.add(name);
		}
		return names;
	}

	private static int sumStars(List<Challenge> challenges) {
		int stars = 0;
		for (Challenge challenge : challenges) {
			stars += challenge.getNumStars();
		}
		return stars;
	}

	/**
	 * @return stars of all challenges of the active profile
	 */
	public static int calculateNumberOfStars() {
		DB db = new DB(GomokuContext.getContext());
		db.open();
		int stars = calculateNumberOfStars(db);
		db.close();
		return stars;
	}

	/**
	 * Stars of all challenges of the active profile. Open the db before!
	 */
	public static int calculateNumberOfStars(DB db) {
		PlayerHuman human = db.getActiveHumanProfile();
		if (human == null) return 0;
		return sumStars(db.getAllChallenges(human.getId()));
	}
}
