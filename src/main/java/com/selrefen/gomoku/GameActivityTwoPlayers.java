/*
 * Sets up and runs a game between playerHuman and a second human profile read from the DB, with no
 * AI attached. After the Controller and initializeGame, the control panel is drawn for both
 * players. Ads load unless ad removal is bought, then runGame starts play, and resigning asks for
 * confirmation first.
 */
package com.selrefen.gomoku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrefen.gomoku.billing.VersionSingleton;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerHuman;

/**
 * Game of the human profile against another profile (extra "rivalNumber": the rival's id).
 */
public class GameActivityTwoPlayers extends GameActivity implements ShowAddsListener {

	private PlayerHuman rival;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadGeneralGameParameters();

		// The rival profile's id; getExtras() is null without extras, so the caller must supply
		// it.
		int rivalNumber = getIntent().getExtras().getInt("rivalNumber");
		DB db = new DB(this);
		db.open();
		rival = db.getHuman(rivalNumber);
		db.close();

		controller = new Controller(this, Controller.TYPE_TWO_PLAYERS, playerHuman, rival);

		initializeGame();

		controlPanel.render(Controller.TYPE_TWO_PLAYERS);
		controlPanel.drawPlayers(playerHuman, rival, Controller.TYPE_TWO_PLAYERS);

		//reklama, pokud nebyla odstranena
		if (!VersionSingleton.getInstance(getApplicationContext()).isAddsRemoveBought()) {
			myAdUnitId = getString(R.string.game_interstitial_ad_unit_id);
			controlPanel.setAddsCallback(this);
			loadInterstitialAdd();
		}

		runGame();
	}

	@Override
	public void showAddsCallback() {
		runAdds();
	}

	public void onResignGame(View view) {
		Intent intent = new Intent(this, ConfirmDelete.class);
		startActivityForResult(intent, REQUEST_CODE_QUIT_GAME);
	}

	// zpet na vyber soupere
	public void onChangePlayer(View view) {
		// This screen closes before opponent choice opens, so Back skips the left game.
		finish();
		startActivity(new Intent(this, ChosePlayerActivity.class));
	}
}
