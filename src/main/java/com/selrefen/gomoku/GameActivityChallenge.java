/*
 * Sets up and runs a challenge game: playerHuman against the AI whose id comes as the "aiId"
 * extra, using the profile's active challenge read from the DB. The Controller is built with the
 * challenge before initializeGame. After that, the AI receives the panel, the controller receives
 * the AI, and the control panel is drawn. Interstitial ads load only while ad removal is not
 * bought, and runGame starts play last. The button handlers resign after a confirmation screen, go
 * on to the next game or level, or return to the menu for this AI.
 */
package com.selrefen.gomoku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrefen.gomoku.ai.KreaturiaAI;
import com.selrefen.gomoku.billing.VersionSingleton;
import com.selrefen.gomoku.datasource.Challenge;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerAI;

/**
 * The active challenge of the active profile against an AI (extra "aiId").
 */
public class GameActivityChallenge extends GameActivity implements ShowAddsListener {

	private int aiId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadGeneralGameParameters();

		// getExtras() is null when the intent carries no extras, so whoever starts this screen
		// must put "aiId".
		aiId = getIntent().getExtras().getInt("aiId");
		DB db = new DB(this);
		db.open();
		PlayerAI playerAI = db.getAi(aiId);
		Challenge challenge = db.getActiveChallenge(playerHuman.getId());
		db.close();

		controller = new Controller(this, Controller.TYPE_CHALLENGE, playerHuman, playerAI);
		KreaturiaAI kreaturiaAI = new KreaturiaAI(controller, playerAI.getName(), this);
		controller.setChallenge(challenge);

		initializeGame();

		kreaturiaAI.setPanel(panel);
		controller.setKreaturiaAI(kreaturiaAI);
		// The control panel gets the same challenge object as the controller, so both show one
		// state.
		controlPanel.setChallenge(challenge);

		controlPanel.render(Controller.TYPE_CHALLENGE);
		controlPanel.drawPlayers(playerHuman, playerAI, Controller.TYPE_CHALLENGE);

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

	public void onNextGame(View view) {
		controller.endGameTapAction();
	}

	public void onNextLevel(View view) {
		controller.playNextLevel();
	}

	public void onToMenu(View view) {
		// The AI id goes along so the menu can return to this AI's challenges.
		controlPanel.toMenu(aiId);
	}
}
