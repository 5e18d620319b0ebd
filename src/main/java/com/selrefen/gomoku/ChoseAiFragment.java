package com.selrefen.gomoku;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selrefen.gomoku.billing.ShoppingActivity;
import com.selrefen.gomoku.billing.VersionSingleton;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerAI;

import java.util.List;

/**
 * The AI players to play against; choosing one starts the single player game.
 */
public class ChoseAiFragment extends ListFragment {

	private List<PlayerAI> ais;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DB db = new DB(getActivity());
		db.open();
		ais = db.getAllAIs();
		db.close();

		MenuListAdapter adapter = new MenuListAdapter(getActivity(), R.layout.list_item);
		for (PlayerAI ai : ais) {
			adapter.add(getResByName(ai.getName()), getLocalizedName(ai.getName(), getActivity()), getString(R.string.chose_ai_elo, ai.getElo()));
		}
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		PlayerAI ai = ais.get(position);
		if (!isBought(ai.getName(), getActivity())) {
			startActivity(new Intent(getActivity(), ShoppingActivity.class));
			return;
		}
		Intent intent = new Intent(getActivity(), GameActivitySinglePlayer.class);
		intent.putExtra("aiId", ai.getId());
		startActivity(intent);
		getActivity().finish();
	}

	/**
	 * @param name the AI's name in DB
	 * @return false for a sold opponent the player has not bought (the full version holds both)
	 */
	public static boolean isBought(String name, Context context) {
		VersionSingleton version = VersionSingleton.getInstance(context);
		switch (name) {
		case "Elektra": return version.isElektraBought() || version.isFullApp();
		case "Martina": return version.isMartinaBought() || version.isFullApp();
		default: return true;
		}
	}

	/**
	 * @param name the AI's name in DB
	 * @return the AI's name in the user's language
	 */
	public static String getLocalizedName(String name, Context context) {
		switch (name) {
		case "Blondýna": return context.getString(R.string.ai_name_blondyna);
		case "Martina": return context.getString(R.string.ai_name_martina);
		case "Eli": return context.getString(R.string.ai_name_eli);
		case "Bedřich": return context.getString(R.string.ai_name_bedrich);
		case "Vítek": return context.getString(R.string.ai_name_vitek);
		case "Elektra": return context.getString(R.string.ai_name_elektra);
		case "Petr": return context.getString(R.string.ai_name_petr);
		case "Jirka": return context.getString(R.string.ai_name_jirka);
		case "Devil": return context.getString(R.string.ai_name_devil);
		case "God": return context.getString(R.string.ai_name_god);
		default: return name;
		}
	}

	/**
	 * @param name the AI's name in DB
	 * @return drawable id of the AI's portrait (a bitmap)
	 */
	public static int getResByName(String name) {
		switch (name) {
		case "Blondýna": return R.drawable.ai_blondyna;
		case "Martina": return R.drawable.ai_martina;
		case "Eli": return R.drawable.ai_eli;
		case "Bedřich": return R.drawable.ai_bedrich;
		case "Vítek": return R.drawable.ai_vitek;
		case "Elektra": return R.drawable.ai_elektra;
		case "Petr": return R.drawable.ai_petr;
		case "Jirka": return R.drawable.ai_jirka;
		case "Devil": return R.drawable.ai_devil;
		default: return R.drawable.ai_god;
		}
	}
}
