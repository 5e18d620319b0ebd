/*
 * Sets up and runs a game of playerHuman against the AI whose id comes as the "aiId" extra. The
 * Controller is built with both players, initializeGame runs, and then the AI receives the panel
 * and goes to the controller before the control panel is drawn. Interstitial ads load only while
 * ad removal is not bought, and runGame starts play last.
 */
package com.selrefen.gomoku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrefen.gomoku.ai.KreaturiaAI;
import com.selrefen.gomoku.billing.VersionSingleton;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerAI;

/**
 * Game of the human profile against an AI (extra "aiId").
 */
public class GameActivitySinglePlayer extends GameActivity implements ShowAddsListener {

	private PlayerAI playerAI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadGeneralGameParameters();

		// getExtras() is null without extras, so the starter must put "aiId".
		int aiId = getIntent().getExtras().getInt("aiId");
		DB db = new DB(this);
		db.open();
		playerAI = db.getAi(aiId);
		db.close();

		controller = new Controller(this, Controller.TYPE_SINGLE_PLAYER, playerHuman, playerAI);
		KreaturiaAI kreaturiaAI = new KreaturiaAI(controller, playerAI.getName(), this);

		initializeGame();

		kreaturiaAI.setPanel(panel);
		controller.setKreaturiaAI(kreaturiaAI);

		controlPanel.render(Controller.TYPE_SINGLE_PLAYER);
		controlPanel.drawPlayers(playerHuman, playerAI, Controller.TYPE_SINGLE_PLAYER);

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

	// zpet na vyber AI
	public void onChangePlayer(View view) {
		// This screen closes and AI choice opens, so Back does not lead into the left game.
		finish();
		startActivity(new Intent(this, ChoseAiActivity.class));
	}
}
