/*
 * Base activity for a game screen, used in a fixed order. loadGeneralGameParameters reads the zoom
 * level and the active profile, the subclass assigns controller, initializeGame builds the Panel
 * and wires it to the Controller and to the ControlPanel instance, and runGame starts play. It
 * also handles the results of the quit and game-finished dialogs, and keeps an interstitial ad
 * loaded between showings.
 */
package com.selrefen.gomoku;

import adds.AddsControl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerHuman;

public class GameActivity extends Activity {

	protected Panel panel;
	protected Controller controller;
	
	/**
	 * When the game-finished dialog returns RESULT_OK, controlPanel.showAdds() is called.
	 */
	public static final int REQUEST_CODE_GAME_FINISHED_DIALOG = 111;

	/**
	 * The quit dialog returns a "delete" boolean; true resigns the game and closes the screen.
	 */
	protected static final int REQUEST_CODE_QUIT_GAME = 1;
	
	protected int intZoom;

	protected ControlPanel controlPanel;

	protected SharedPreferences sharedPref;

	protected PlayerHuman playerHuman;
	
	protected String myAdUnitId;
	
	/**
	 * Holds the last loaded ad; it is null until one loads and again after a load fails.
	 */
	protected InterstitialAd interstitial;
	
	//*********************************************************************************************
	//************************************HELPER***************************************************
	//*********************************************************************************************
	
	public void onZoomOutClick(View v){
		panel.zoomOut();
	}
	   
	public void onZoomLockClick(View view){
		ControlPanel.getInstance().onZoomLockClick(view);
	}
	
	public void onPlayAgain(View view){
		controller.newGame();
	}
	
	@Override
	public void onBackPressed() {
		ControlPanel.getInstance().stopDots();

		finish();
	}
	
	
	//*********************************************************************************************
	//***************~~~~~~~~~~~~~~~~~~~~~~TEMPLATES~~~~~~~~~~~~~~~~~~~~~~**********************
	//*********************************************************************************************

	/**
	 * Load general information given by user in Settings window.
	 */
	protected void loadGeneralGameParameters() {
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Zoom is stored as a string preference, so a non-numeric value makes parseInt throw.
		String zoom = sharedPref.getString("pref_key_zoom", "2");
		intZoom = Integer.parseInt(zoom);
		
		DB db = new DB(this);
		db.open();
		// The active profile is read once here; later changes are not seen by this activity.
		playerHuman = db.getActiveHumanProfile();
		db.close();
	}
	
	
	/**
	 * Needs sharedPref and intZoom from loadGeneralGameParameters and a non-null controller,
	 * because the Panel is built with the controller and the overlap setting is read from
	 * sharedPref.
	 */
	protected void initializeGame(){
		panel = new Panel(this, intZoom, controller);
		controller.setPanel(panel);
		
		boolean isOverlap = sharedPref.getBoolean("overlap_wins", false);
		controller.setOverlapWins(isOverlap);
		
		setContentView(panel);
		
		controlPanel = ControlPanel.getInstance();
		controlPanel.setActivity(this).setPanel(panel);
		controlPanel.setAddsCallback(null); // no listener of a previous game; each game sets its own unless ads are removed
		controlPanel.setIntZoom(intZoom);
	}

	protected void runGame(){
		controller.startGame();
		
		// The rules dialog opens over the game that has already started, and only while
		// "pick_rules_shown" is not yet set.
		tryToShowRulesDialog();
	}

	protected void tryToShowRulesDialog() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean wasRulesDialogAlreadyDisplayed = sharedPref.getBoolean("pick_rules_shown", false);
        if (wasRulesDialogAlreadyDisplayed) return;

        Intent pickRules = new Intent(this, RulesDialog.class);
        startActivity(pickRules);

        //this must be done after the rules are displayed
        sharedPref.edit().putBoolean("pick_rules_shown", true).commit();
    }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				
		if (requestCode == REQUEST_CODE_QUIT_GAME) {
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK, data must carry extras holding "delete".
				boolean delete = data.getExtras().getBoolean("delete");
				if(delete){
					controller.resignGame();
					finish();
				}
			}
		} else if (requestCode == REQUEST_CODE_GAME_FINISHED_DIALOG
				&& resultCode == RESULT_OK) {
			controlPanel.showAdds();
		}
	}
	
	
	
	/**
	 * Loading is asynchronous: the callback later fills interstitial or clears it.
	 */
	protected void loadInterstitialAdd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(this,myAdUnitId, adRequest,
		    new InterstitialAdLoadCallback() {
		        @Override
		        public void onAdLoaded(InterstitialAd ad) {
		            interstitial = ad;
		        }
	
		        @Override
		        public void onAdFailedToLoad(LoadAdError loadAdError) {
		        	interstitial = null;
		        }
		    });
	}
	
	/**
	 * A ready ad is shown only when the device is online. A new load starts in every case, so a
	 * later call can show a fresh ad.
	 */
	protected void runAdds(){
		if (interstitial != null 
				&& AddsControl.isOnline(this)) {
				interstitial.show(this);
			}
		
		loadInterstitialAdd();
	}

}
