/*
 * Builds the statistics screen of the active profile: one DB session reads per-opponent tallies
 * against every AI and every other valid profile plus all of the profile's matches, then the
 * header shows name, picture, elo against its maximum and experience with its level. Opponent and
 * match rows are made with MenuListAdapter but inflated straight into two LinearLayouts by fill
 * instead of list views.
 */
package com.selrefen.gomoku;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.MatchAI;
import com.selrefen.gomoku.datasource.MatchHuman;
import com.selrefen.gomoku.datasource.MatchImpl;
import com.selrefen.gomoku.datasource.PlayerAI;
import com.selrefen.gomoku.datasource.PlayerHuman;
import com.selrefen.imageworks.GomokuImageWorks;
import com.selrefen.utils.MyFonts;

import java.util.List;

/**
 * Statistics of the active profile: elo, experience, wins, losses and draws against each opponent and the matches.
 */
public class ChoseStatistics extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_statistics);
		GomokuImageWorks.renderMatrixBackground(this, findViewById(R.id.statisticsBackground), 8);

		DB db = new DB(this);
		db.open();
		PlayerHuman human = db.getActiveHumanProfile();

		MenuListAdapter opponents = new MenuListAdapter(this, R.layout.list_item);
		for (PlayerAI ai : db.getAllAIs()) {
			addOpponent(opponents, ChoseAiFragment.getResByName(ai.getName()), ChoseAiFragment.getLocalizedName(ai.getName(), this),
					db.getNumOfWinsHuman(human, ai), db.getNumOfWinsAi(human, ai), db.getNumOfRemis(human, ai, null));
		}
		for (PlayerHuman rival : db.getValidHumans()) {
			if (rival.getId() == human.getId()) continue;
			addOpponent(opponents, MenuListAdapter.picture(rival), rival.getName(),
					db.getNumOfWinsHumanA(human, rival), db.getNumOfWinsHumanB(human, rival), db.getNumOfRemis(human, rival, null));
		}

		MenuListAdapter matches = new MenuListAdapter(this, R.layout.list_item);
		List<MatchImpl> allMatches = db.getAllMatches(human);
		// The DB is closed once the tallies and matches are loaded; the loops below work on those
		// lists.
		db.close();
		//nejnovejsi zapasy nahore
		for (int i = allMatches.size() - 1; i >= 0; i--) {
			addMatch(matches, allMatches.get(i), human);
		}

		TextView name = findViewById(R.id.statisticsName);
		name.setText(human.getName());
		MyFonts.setTypeface(name, MyFonts.DOSIS_EXTRA_BOLD, this);
		ImageView picture = findViewById(R.id.statisticsPicture);
		Object image = MenuListAdapter.picture(human);
		// picture() yields either a String file path, decoded into a bitmap here, or an Integer
		// drawable resource id.
		if (image instanceof String) picture.setImageBitmap(BitmapFactory.decodeFile((String) image));
		else picture.setImageResource((Integer) image);

		((TextView) findViewById(R.id.statisticsElo)).setText(getString(R.string.statistics_elo, human.getElo(), human.getMaxElo(this)));
		// Experience is summed by profile id and then mapped to a level for the same text.
		int experience = ExperienceCalculator.calculateTotalExperience(human.getId());
		((TextView) findViewById(R.id.statisticsExperience)).setText(getString(R.string.statistics_experience,
				experience, ExperienceCalculator.getLevelInfo(experience).level));

		fill(findViewById(R.id.statisticsOpponents), opponents);
		fill(findViewById(R.id.statisticsMatches), matches);
	}

	private void addOpponent(MenuListAdapter adapter, Object image, String name, int wins, int losses, int draws) {
		// An opponent never played is left out, e.g. 0 wins, 0 losses and 0 draws add no row.
		if (wins + losses + draws == 0) return;
		adapter.add(image, name, getString(R.string.statistics_score, wins, losses, draws));
	}

	private void addMatch(MenuListAdapter adapter, MatchImpl match, PlayerHuman human) {
		String date = DateFormat.getDateFormat(this).format(match.getTimestamp());
		int result;
		if (match instanceof MatchAI) {
			MatchAI matchAI = (MatchAI) match;
			String name = matchAI.getPlayerAI().getName();
			// Any AI result other than a human win or an AI win counts as a draw.
			result = matchAI.getWinnerHuman() == MatchAI.RESULT_HUMAN_WON ? R.string.statistics_won
					: matchAI.getWinnerHuman() == MatchAI.RESULT_AI_WON ? R.string.statistics_lost : R.string.statistics_draw;
			adapter.add(ChoseAiFragment.getResByName(name), ChoseAiFragment.getLocalizedName(name, this),
					getString(result) + ", " + date);
		} else {
			MatchHuman matchHuman = (MatchHuman) match;
			// A winner id of -1 means a draw; otherwise the match is won only when the winner is
			// the active profile. The row shows player B.
			result = matchHuman.getWinnerId() == -1 ? R.string.statistics_draw
					: matchHuman.getWinnerId() == human.getId() ? R.string.statistics_won : R.string.statistics_lost;
			PlayerHuman rival = matchHuman.getPlayerB();
			adapter.add(MenuListAdapter.picture(rival), rival.getName(), getString(result) + ", " + date);
		}
	}

	private void fill(LinearLayout layout, MenuListAdapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is created fresh by getView with no recycled view and added in adapter
			// order.
			layout.addView(adapter.getView(i, null, layout));
		}
	}
}
