/*
 * Builds and updates the game screen around the board: the top panel with both players' pictures,
 * names, elo, stones and score, and the bottom row of buttons. A single shared instance is
 * configured first with setPanel, setActivity and, for challenges, setChallenge. Then render
 * inflates the layout and sizes and skins the views, and drawPlayers fills them in and prepares
 * the AI loading dots. During play renderWhoIsNext, renderScore and renderExperience redraw parts
 * of the panel. onWin and onNewGame swap between the in-game and end-game button sets, sharing
 * endGameType so the set that was shown is the one hidden. The dialog methods start separate
 * activities and set anyEndGameDialogShown, which showAdds checks before calling the ad listener.
 */
package com.selrefen.gomoku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrefen.gomoku.datasource.Challenge;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerAI;
import com.selrefen.gomoku.datasource.PlayerHuman;
import com.selrefen.gomoku.datasource.PlayerImpl;
import com.selrefen.utils.MyFonts;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Control Panel. It gets data and renders or draws them to the screen in panel top and
 * panel bottom (bottom panel is main container with control panel, but views are somewhere else)
 */
public class ControlPanel {
	
	/**
	 * Created on the first getInstance call and kept for the life of the process, so the activity,
	 * panel, challenge and views it holds are whatever was set by the most recent calls.
	 */
	private static ControlPanel instance;
	
	/**
	 * Board view that render adds into panel_provider and that setViews sizes to the screen width;
	 * onZoomLockClick and onWin forward zoom changes to it.
	 */
	private Panel panel;
	/**
	 * Skin number parsed in render from the "pref_key_skin" preference; setViews, renderStoneInfo
	 * and onZoomLockClick switch on it, and a value other than 1 to 4 matches no case, so the
	 * views keep their layout defaults.
	 */
	private int skin;
	/**
	 * Stays null until setAddsCallback is called; while it is null showAdds does nothing.
	 */
	private ShowAddsListener showAddsListener = null;

	//tlacitka herniho panelu
	Button btnResignGame,btnZoomOut, btnZoomLock, toMenu,nextLevel, btnChoseAnotherPlayer, btnPlayAgain,
			btnResignGameLeft, btnNextGame;
	/**
	 * Starts false and is flipped on each onZoomLockClick; nothing else resets it.
	 */
	private boolean zoomLock = false;
	/**
	 * These views and the buttons and images declared around them are looked up by setViews and
	 * stay null until render has run.
	 */
	TextView player1Name,player2Name,  player1Elo, player2Elo,scoreTV,experienceTV,challengeDescription;
	ImageView player1Image, player2Image, player1Stone, player2Stone, ivDots;
	/**
	 * Greyscale filter built once by the constructor; onWin puts it on the loser's picture, and
	 * drawPlayers, onWin and onNewGame remove it.
	 */
	ColorMatrixColorFilter filter;
	//aktivita herni
	private Activity mainActivity;
	/**
	 * One of the Controller game type constants; it decides whether the loading dots run, how
	 * names and pictures are drawn and whether renderScore reads the database or the challenge.
	 */
	private int gameType;
	//AI mysli. Loading dots
	private LoadingDots loadingDots;
	
	/**
	 * Holds the last object built by onNewGame, so that onWin can join it before posting its own.
	 */
	private Thread threadOnNewGame = null;
	/**
	 * Holds the last object built by onWin, so that onNewGame can join it before posting its own.
	 */
	private Thread threadOnWin = null;
	//zda je nejake dialogove okno zobrazeno. Pokud ano, nezobrazuje se reklama 
	private boolean anyEndGameDialogShown;
	
	/**
	 * Must be set before renderScore runs in challenge mode and before showChallengeStartDialog,
	 * because both read its fields directly.
	 */
	private Challenge challenge;
	
	// aktualni stupen priblizeni
	private int intZoom;
	
	// zakladni konstruktor. Loadnuti filtru
	private ControlPanel(){
		// The filter is made here so it already exists by the time onWin needs it.
		loadFilter();
	}
	
	// filter na zesedly obrazek hrace
	private void loadFilter(){
		ColorMatrix matrix = new ColorMatrix();//cerno bila
		// Saturation 0 removes all colour, so the filtered picture shows only its brightness.
		matrix.setSaturation(0);
		
		filter = new ColorMatrixColorFilter(matrix);
	}
		
	// vraci instanci
	public static ControlPanel getInstance(){
		// Later calls return the same object, so state from an earlier game stays until it is
		// overwritten.
		if ( instance==null){
			instance = new ControlPanel();
		}		
		return instance;
	}
	
	//nastavi aktualni panel
	public ControlPanel setPanel(Panel panel){
		// Returns this so the setters can be chained after getInstance.
		this.panel = panel;
		return this;
	}
	
	//nastavi aktualni herni aktivitu
	public ControlPanel setActivity(Activity mainActivity){
		this.mainActivity = mainActivity;
		return this;
	}
	
	// nastavi challenge kvuli popisu
	public ControlPanel setChallenge(Challenge challenge){
		this.challenge = challenge;
		return this;
	}
	// nastavi callback pro zobrazovani reklamy
	public void setAddsCallback(ShowAddsListener showAddsListener) {
		this.showAddsListener  = showAddsListener;
	}

	
	//nastavi int zoom
	public void setIntZoom(int zoom){
		this.intZoom = zoom;
	}
	
	
	/**
	 * Sets the game layout, loads the skin and the views and adds the panel.
	 */
	public void render(int gameType){
		// Stored here as well as in drawPlayers, because setViews and hideButtonsIfZeroZoom run
		// before drawPlayers.
		this.gameType = gameType;
		
		// The layout must be set before setViews, since every findViewById call searches this
		// content view.
		mainActivity.setContentView(R.layout.game);
		mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //zakazuje uspani obrazovky
		
		LinearLayout panelProvider = mainActivity.findViewById(R.id.panel_provider);
		//nastaveni skinu
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext());
		// Missing preference gives "1"; a stored value that is not a number makes parseInt throw
		// NumberFormatException. The skin has to be read before setViews, which switches on it.
		skin = Integer.parseInt(preferences.getString("pref_key_skin", "1"));
		
		setViews();
		// The panel is added after setViews has given it its layout params; ViewGroup.addView
		// throws if the panel already has a parent, so each render needs a panel that is not
		// attached elsewhere.
		panelProvider.addView(panel);
		
		// Runs last because it needs the zoom buttons found by setViews.
		hideButtonsIfZeroZoom();
	}
	
	@SuppressLint("NewApi")
	public void setViews(){
		// Each view is fetched once and kept in a field, so the other methods can work on it
		// without looking it up again.
		btnResignGameLeft =mainActivity.findViewById(R.id.btn_resign_game_left);
		btnNextGame =mainActivity.findViewById(R.id.btn_next_game);
		// jmena, eloratingy a obrazky
		player1Name=mainActivity.findViewById(R.id.player1_name);
		player2Name=mainActivity.findViewById(R.id.player2_name);
		player1Elo=mainActivity.findViewById(R.id.player1_elo);
		player2Elo=mainActivity.findViewById(R.id.player2_elo);
		player1Image=mainActivity.findViewById(R.id.player1_image);
		player2Image=mainActivity.findViewById(R.id.player2_image);
		player1Stone=mainActivity.findViewById(R.id.player1_stone);//obrazky kamenu
		player2Stone=mainActivity.findViewById(R.id.player2_stone);
		
		scoreTV =mainActivity.findViewById(R.id.panelScore);//skore mezi hracema
		
		experienceTV = mainActivity.findViewById(R.id.experienceTV);//TV kdyz se vykresli xpcka
		//tecky mysleni AI
		ivDots = mainActivity.findViewById(R.id.ai_think_dots);
		
		challengeDescription =mainActivity.findViewById(R.id.challengeDescription);
		//tlacitka pro zoom
		btnZoomLock = mainActivity.findViewById(R.id.btn_zoom_lock);// zamek priblizeni
		btnZoomOut = mainActivity.findViewById(R.id.btn_zoom_out);// oddaleni
		btnResignGame = mainActivity.findViewById(R.id.btn_resign_game);//x (vzdat to)
		
		
		//tlacitka ve chvili kdy je konec hry
		toMenu = mainActivity.findViewById(R.id.btn_toMenu);//do menu (challenge)
		nextLevel = mainActivity.findViewById(R.id.btn_nextLevel);//dalsi level (challenge)
		btnChoseAnotherPlayer = mainActivity.findViewById(R.id.btn_changePlayer);//vybrat jineho hrace
		btnPlayAgain = mainActivity.findViewById(R.id.btn_playAgain);//hrat znovu
		
		
	
		// Each skin case sets the nine button backgrounds and the fonts; skins 2 to 4 also set the
		// text colours, while skin 1 keeps the colours from the layout.
		switch (skin) {
		case 1:
			setButtonBackground(btnZoomLock, mainActivity.getResources().getDrawable(R.drawable.button_paper_zoom_in));
			setButtonBackground(btnZoomOut, mainActivity.getResources().getDrawable(R.drawable.button_paper_zoom_out));
			setButtonBackground(btnResignGame, mainActivity.getResources().getDrawable(R.drawable.button_paper_cancel));
			setButtonBackground(toMenu, mainActivity.getResources().getDrawable(R.drawable.button_paper_challenge_menu));
			setButtonBackground(nextLevel, mainActivity.getResources().getDrawable(R.drawable.button_paper_next_challenge));
			setButtonBackground(btnChoseAnotherPlayer, mainActivity.getResources().getDrawable(R.drawable.button_paper_change_competitor));
			setButtonBackground(btnPlayAgain, mainActivity.getResources().getDrawable(R.drawable.button_paper_play_again));
			setButtonBackground(btnResignGameLeft, mainActivity.getResources().getDrawable(R.drawable.button_paper_cancel));
			setButtonBackground(btnNextGame, mainActivity.getResources().getDrawable(R.drawable.button_paper_next_game));

			//fonts
			MyFonts.setTypeface(player1Name, MyFonts.DOSIS_BOLD,mainActivity);
			MyFonts.setTypeface(player2Name, MyFonts.DOSIS_BOLD,mainActivity);
			MyFonts.setTypeface(player1Elo, MyFonts.DOSIS_MEDIUM,mainActivity);
			MyFonts.setTypeface(player2Elo, MyFonts.DOSIS_MEDIUM,mainActivity);
			MyFonts.setTypeface(scoreTV, MyFonts.DOSIS_SEMI_BOLD,mainActivity);
			MyFonts.setTypeface(experienceTV, MyFonts.DOSIS_BOLD,mainActivity);
			MyFonts.setTypeface(challengeDescription, MyFonts.DOSIS_MEDIUM,mainActivity);
			
			break;
		case 2:
			setButtonBackground(btnZoomLock, mainActivity.getResources().getDrawable(R.drawable.button_night_zoom_in));
			setButtonBackground(btnZoomOut, mainActivity.getResources().getDrawable(R.drawable.button_night_zoom_out));
			setButtonBackground(btnResignGame, mainActivity.getResources().getDrawable(R.drawable.button_night_cancel));
			
			setButtonBackground(toMenu, mainActivity.getResources().getDrawable(R.drawable.button_night_challenge_menu));
			setButtonBackground(nextLevel, mainActivity.getResources().getDrawable(R.drawable.button_night_next_challenge));
			setButtonBackground(btnChoseAnotherPlayer, mainActivity.getResources().getDrawable(R.drawable.button_night_change_competitor));
			setButtonBackground(btnPlayAgain, mainActivity.getResources().getDrawable(R.drawable.button_night_play_again));
			setButtonBackground(btnResignGameLeft, mainActivity.getResources().getDrawable(R.drawable.button_night_cancel));
			setButtonBackground(btnNextGame, mainActivity.getResources().getDrawable(R.drawable.button_night_next_game));
			
			//nastaveni fontu pro text
			MyFonts.setTypeface(player1Name, MyFonts.DOSIS_EXTRA_BOLD,mainActivity);
			MyFonts.setTypeface(player2Name, MyFonts.DOSIS_EXTRA_BOLD,mainActivity);
			MyFonts.setTypeface(player1Elo, MyFonts.DOSIS_MEDIUM,mainActivity);
			MyFonts.setTypeface(player2Elo, MyFonts.DOSIS_MEDIUM,mainActivity);
			MyFonts.setTypeface(scoreTV, MyFonts.DOSIS_EXTRA_BOLD,mainActivity);
			MyFonts.setTypeface(experienceTV, MyFonts.DOSIS_BOLD,mainActivity);
			MyFonts.setTypeface(challengeDescription, MyFonts.DOSIS_MEDIUM,mainActivity);
			
			
			player1Name.setTextColor(mainActivity.getResources().getColor(R.color.skin_night_text));
			player2Name.setTextColor(mainActivity.getResources().getColor(R.color.skin_night_text));
			player1Elo.setTextColor(mainActivity.getResources().getColor(R.color.skin_night_text));
			player2Elo.setTextColor(mainActivity.getResources().getColor(R.color.skin_night_text));
			scoreTV.setTextColor(mainActivity.getResources().getColor(R.color.skin_night_text));
			experienceTV.setTextColor(mainActivity.getResources().getColor(R.color.skin_night_text));
			challengeDescription.setTextColor(mainActivity.getResources().getColor(R.color.skin_night_text));
			
			break;
		case 3:
			setButtonBackground(btnZoomLock, mainActivity.getResources().getDrawable(R.drawable.button_classic_zoom_in));
			setButtonBackground(btnZoomOut, mainActivity.getResources().getDrawable(R.drawable.button_classic_zoom_out));
			setButtonBackground(btnResignGame, mainActivity.getResources().getDrawable(R.drawable.button_classic_cancel));
			
			setButtonBackground(toMenu, mainActivity.getResources().getDrawable(R.drawable.button_classic_challenge_menu));
			setButtonBackground(nextLevel, mainActivity.getResources().getDrawable(R.drawable.button_classic_next_challenge));
			setButtonBackground(btnChoseAnotherPlayer, mainActivity.getResources().getDrawable(R.drawable.button_classic_change_competitor));
			setButtonBackground(btnPlayAgain, mainActivity.getResources().getDrawable(R.drawable.button_classic_play_again));
			setButtonBackground(btnResignGameLeft, mainActivity.getResources().getDrawable(R.drawable.button_classic_cancel));
			setButtonBackground(btnNextGame, mainActivity.getResources().getDrawable(R.drawable.button_classic_next_game));
			
			//nastaveni fontu pro text
			MyFonts.setTypeface(player1Name, MyFonts.DOSIS_EXTRA_BOLD,mainActivity);
			MyFonts.setTypeface(player2Name, MyFonts.DOSIS_EXTRA_BOLD,mainActivity);
			MyFonts.setTypeface(player1Elo, MyFonts.DOSIS_MEDIUM,mainActivity);
			MyFonts.setTypeface(player2Elo, MyFonts.DOSIS_MEDIUM,mainActivity);
			MyFonts.setTypeface(scoreTV, MyFonts.DOSIS_EXTRA_BOLD,mainActivity);
			MyFonts.setTypeface(experienceTV, MyFonts.DOSIS_BOLD,mainActivity);
			MyFonts.setTypeface(challengeDescription, MyFonts.DOSIS_MEDIUM,mainActivity);
			
			player1Name.setTextColor(mainActivity.getResources().getColor(R.color.skin_classic_text_black));
			player2Name.setTextColor(mainActivity.getResources().getColor(R.color.skin_classic_text_black));
			player1Elo.setTextColor(mainActivity.getResources().getColor(R.color.skin_classic_text_black));
			player2Elo.setTextColor(mainActivity.getResources().getColor(R.color.skin_classic_text_black));
			scoreTV.setTextColor(mainActivity.getResources().getColor(R.color.skin_classic_text_black));
			experienceTV.setTextColor(mainActivity.getResources().getColor(R.color.skin_classic_text_black));
			challengeDescription.setTextColor(mainActivity.getResources().getColor(R.color.skin_classic_text_black));
			
			
			
			break;
		case 4:
			setButtonBackground(btnZoomLock, mainActivity.getResources().getDrawable(R.drawable.button_pisqworky_zoom_in));
			setButtonBackground(btnZoomOut, mainActivity.getResources().getDrawable(R.drawable.button_pisqworky_zoom_out));
			setButtonBackground(btnResignGame, mainActivity.getResources().getDrawable(R.drawable.button_pisqworky_cancel));
			
			setButtonBackground(toMenu, mainActivity.getResources().getDrawable(R.drawable.button_pisqworky_challenge_menu));
			setButtonBackground(nextLevel, mainActivity.getResources().getDrawable(R.drawable.button_pisqworky_next_challenge));
			setButtonBackground(btnChoseAnotherPlayer, mainActivity.getResources().getDrawable(R.drawable.button_pisqworky_change_competitor));
			setButtonBackground(btnPlayAgain, mainActivity.getResources().getDrawable(R.drawable.button_pisqworky_play_again));
			setButtonBackground(btnResignGameLeft, mainActivity.getResources().getDrawable(R.drawable.button_pisqworky_cancel));
			setButtonBackground(btnNextGame, mainActivity.getResources().getDrawable(R.drawable.button_pisqworky_next_game));
			
			//nastaveni fontu pro text
			MyFonts.setTypeface(player1Name, MyFonts.DOSIS_EXTRA_BOLD,mainActivity);
			MyFonts.setTypeface(player2Name, MyFonts.DOSIS_EXTRA_BOLD,mainActivity);
			MyFonts.setTypeface(player1Elo, MyFonts.DOSIS_LIGHT,mainActivity);
			MyFonts.setTypeface(player2Elo, MyFonts.DOSIS_LIGHT,mainActivity);
			MyFonts.setTypeface(scoreTV, MyFonts.DOSIS_EXTRA_BOLD,mainActivity);
			MyFonts.setTypeface(experienceTV, MyFonts.DOSIS_EXTRA_BOLD,mainActivity);
			MyFonts.setTypeface(challengeDescription, MyFonts.DOSIS_LIGHT,mainActivity);
			
			player1Name.setTextColor(mainActivity.getResources().getColor(R.color.white));
			player2Name.setTextColor(mainActivity.getResources().getColor(R.color.white));
			player1Elo.setTextColor(mainActivity.getResources().getColor(R.color.white));
			player2Elo.setTextColor(mainActivity.getResources().getColor(R.color.white));
			scoreTV.setTextColor(mainActivity.getResources().getColor(R.color.white));
			experienceTV.setTextColor(mainActivity.getResources().getColor(R.color.white));
			challengeDescription.setTextColor(mainActivity.getResources().getColor(R.color.white));
			
			break;
		}
		
		
		//rozmery
		DisplayMetrics dm = new DisplayMetrics();
		// The panel is sized from the screen width in pixels, not from its own measured size.
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// One board cell is an eighth of the width, for example 1080 / 8 = 135 px; every size
		// below is derived from it.
		int cellHeight =  dm.widthPixels/8;
		
		// The board panel is exactly as wide as the screen and fills the parent's height.
		FrameLayout.LayoutParams panelLayoutParams = new FrameLayout.LayoutParams(dm.widthPixels,LayoutParams.MATCH_PARENT);
		panel.setLayoutParams(panelLayoutParams);
		
		RelativeLayout rlControlPanel = mainActivity.findViewById(R.id.rlControlPanel);
		double d = cellHeight;
		double controlPanelHeightMultiplier = 1.5;
		// vyska horniho panelu je 1.5 nasobek bunky
		int controlPanelHeight = (int) (controlPanelHeightMultiplier*d);
		
		// The top panel gets a fixed height, so its children must fit inside the 1.5 cell band.
		rlControlPanel.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, controlPanelHeight));
		
		// Both pictures are squares as tall as the panel; player 1 sits at the right edge and
		// player 2 at the left.
		RelativeLayout.LayoutParams layPar = new RelativeLayout.LayoutParams(controlPanelHeight,controlPanelHeight);
		layPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		player1Image.setLayoutParams(layPar);
		
		RelativeLayout.LayoutParams layPar2 = new RelativeLayout.LayoutParams(controlPanelHeight,controlPanelHeight);
		layPar2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		player2Image.setLayoutParams(layPar2);
		
		//tecky mysleni AI
		double vyskaANazevHracu = 0.1;
		// The dots take 0.6 by 0.48 of a cell, for 135 px cells (int) 81.0 = 81 by (int) 64.8 = 64
		// px, centred at the bottom of the panel.
		RelativeLayout.LayoutParams layPar3 = new RelativeLayout.LayoutParams((int)(cellHeight*0.2*3),(int)(cellHeight*0.16*3));
		layPar3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layPar3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		ivDots.setLayoutParams(layPar3);
		
		//experience text view
		//layout params
		RelativeLayout.LayoutParams layPar4 = new RelativeLayout.LayoutParams(controlPanelHeight, controlPanelHeight);
		layPar4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		experienceTV.setLayoutParams(layPar4);
		//text
		experienceTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (d/2.5));
		
		//odsazeni a velikosti jmen, ela a skore
		int namePadding = (int) (vyskaANazevHracu*d);
		player1Name.setPadding(0, namePadding, 0, 0);
		player2Name.setPadding(0, namePadding, 0, 0);
		
		player1Stone.setPadding(0, 0, 0, namePadding);
		player2Stone.setPadding(0, 0, 0, namePadding);
		
		// cellHeight / 3 is integer division, 135 / 3 = 45 px, before it is widened to float.
		float nameTextSize = cellHeight/3;
		player1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
		player2Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
		
		// (int) (135 / 3.5) = 38 px; the cast drops the fraction before the value is stored as a
		// float.
		float eloTextSize = (int) (d/3.5);
		player1Elo.setTextSize(TypedValue.COMPLEX_UNIT_PX, eloTextSize);
		player2Elo.setTextSize(TypedValue.COMPLEX_UNIT_PX, eloTextSize);
		
		//kameny maji stejnou velikost jako text skore
		int numberTextSize = (int) (d/2.25);
		scoreTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberTextSize);
		
		// The stones' existing layout params are changed in place, so the stone matches the score
		// digits, here 60 by 60 px.
		player1Stone.getLayoutParams().height = numberTextSize;
		player1Stone.getLayoutParams().width = numberTextSize;
		player2Stone.getLayoutParams().height = numberTextSize;
		player2Stone.getLayoutParams().width = numberTextSize;
		
		
		//nastaveni pozadi controlpanelu
		RelativeLayout menuTop = rlControlPanel;
		RelativeLayout menuBottom=mainActivity.findViewById(R.id.rlButtons);
		
		// The skin is read again with the same key and default as in render, so both give the same
		// number.
		SharedPreferences nastaveni = PreferenceManager.getDefaultSharedPreferences(mainActivity);
		int cisloSkinu = Integer.parseInt(nastaveni.getString("pref_key_skin", "1"));
		// Skins 1, 2 and 4 colour both panels; skin 3 uses separate top and bottom images instead
		// of a colour.
		switch(cisloSkinu){
		case 1:
			menuTop.setBackgroundColor(mainActivity.getResources().getColor(R.color.skin_paper_transparent));
			menuBottom.setBackgroundColor(mainActivity.getResources().getColor(R.color.skin_paper_transparent));
			break;
		case 2:
			menuTop.setBackgroundColor(mainActivity.getResources().getColor(R.color.skin_night_transparent));
			menuBottom.setBackgroundColor(mainActivity.getResources().getColor(R.color.skin_night_transparent));
			break;
		case 3:
			menuTop.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.bg_classic_top));
			menuBottom.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.bg_classic_bottom));
			break;
		case 4:
			menuTop.setBackgroundColor(mainActivity.getResources().getColor(R.color.skin_pisqworky_red));
			menuBottom.setBackgroundColor(mainActivity.getResources().getColor(R.color.skin_pisqworky_red));
			break;
		}
	}
	
	
	@SuppressLint("NewApi")
	private void setButtonBackground(Button button, Drawable drawable){
		// View.setBackground exists only from API 16 (JELLY_BEAN); older devices use
		// setBackgroundDrawable, which is why lint's NewApi warning is suppressed on this method.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			button.setBackgroundDrawable(drawable);
		}else{
			button.setBackground(drawable);
		}
	}
	
	
	
	/**
	 * Sets up the loading dots, fills the text views with players' names and elo, loads their pictures
	 * (a player with no picture keeps the default one) and draws the score.
	 */
	public void drawPlayers(PlayerImpl a,PlayerImpl b, int gameType){		
		// Set again here because drawPlayers can be called without render.
		this.gameType = gameType;
		// The dots come from a shared instance, get this panel's image view and then receive their
		// frames in playing order.
		loadingDots = LoadingDots.getInstance();
		loadingDots.setImageView(ivDots);
		//postupne vsechny obrazky animace
		loadingDots.setNextImage(R.drawable.action_loading_dots_1);
		loadingDots.setNextImage(R.drawable.action_loading_dots_2);
		loadingDots.setNextImage(R.drawable.action_loading_dots_3);	
		
		
		player1Name.setText(a.getName());
		
		//jmeno AI se lokalizuje
		if(gameType != Controller.TYPE_SINGLE_PLAYER){
			player2Name.setText(b.getName());
		}else{
			player2Name.setText(ChoseAiFragment.getLocalizedName(b.getName(),mainActivity.getApplicationContext()));
		}
		
		player1Elo.setText("Elo: "+ a.getElo());
		player2Elo.setText("Elo: "+ b.getElo());
		
		// Player a is always cast to PlayerHuman, so it must be one or a ClassCastException is
		// thrown. With no picture path the layout's default image stays.
		if(((PlayerHuman)a).getPicturePath() != null){
			// try-with-resources closes the stream in every case. A missing or unreadable file is
			// caught as an IOException and only logged, leaving the previous image.
			try (FileInputStream stream = new FileInputStream(((PlayerHuman)a).getPicturePath())) {
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				player1Image.setImageBitmap(bitmap);
				// Removes a greyscale filter that onWin may have left on this image from an
				// earlier lost game.
				player1Image.clearColorFilter();
				Log.i("path A",""+((PlayerHuman)a).getPicturePath() );
			} catch (IOException e) {
				Log.i("MyException","vykreslovani profilove fotky A");
				e.printStackTrace();
			}
		}
		
		// In both AI modes player 2's picture is a resource looked up by the AI's name; in a
		// two-player game b is cast to PlayerHuman and its file is used only when a path is set.
		if(gameType == Controller.TYPE_SINGLE_PLAYER || gameType == Controller.TYPE_CHALLENGE){
			// obrazek AI
			player2Image.setImageResource(ChoseAiFragment.getResByName(b.getName()));
		}else if (gameType == Controller.TYPE_TWO_PLAYERS && ((PlayerHuman)b).getPicturePath() != null){
			try (FileInputStream stream = new FileInputStream(((PlayerHuman)b).getPicturePath())) {
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				player2Image.setImageBitmap(bitmap);
				player2Image.clearColorFilter();
				Log.i("path B",""+((PlayerHuman)b).getPicturePath() );
			} catch (IOException e) {
				Log.i("MyException","vykreslovani profilove fotky B");
				e.printStackTrace();
			}
		}
		
		// Elo text set above is written again by renderScore, and in challenge mode the elo views
		// are hidden there.
		renderScore(a, b);
	}
	
	// sets the stone images of both players according to the skin
	// player 1 gets the circle (white) stone when exactly one of the flags is true
	private void renderStoneInfo(boolean player1OnMove, boolean oorx){
		// Decides which player shows the circle (white) stone and which the cross (black) one. The
		// test is true when exactly one flag is set: player1OnMove true and oorx false, or false
		// and true, give player 1 the circle; two equal flags give it to player 2.
		switch (skin) {
		case 1:
			if((player1OnMove && !oorx)||(!player1OnMove && oorx)){
				player1Stone.setImageResource(R.drawable.paper_info_circle);
				player2Stone.setImageResource(R.drawable.paper_info_cross);
			}else{
				player2Stone.setImageResource(R.drawable.paper_info_circle);
				player1Stone.setImageResource(R.drawable.paper_info_cross);
			}
		break;
		case 2:
			if((player1OnMove && !oorx)||(!player1OnMove && oorx)){
				player1Stone.setImageResource(R.drawable.night_info_circle);
				player2Stone.setImageResource(R.drawable.night_info_cross);
			}else{
				player2Stone.setImageResource(R.drawable.night_info_circle);
				player1Stone.setImageResource(R.drawable.night_info_cross);
			}
			break;
		case 3:
			if((player1OnMove && !oorx)||(!player1OnMove && oorx)){
				player1Stone.setImageResource(R.drawable.classic_info_stone_white);
				player2Stone.setImageResource(R.drawable.classic_info_stone_black);
			}else{
				player2Stone.setImageResource(R.drawable.classic_info_stone_white);
				player1Stone.setImageResource(R.drawable.classic_info_stone_black);
			}
			break;
		case 4:
			if((player1OnMove && !oorx)||(!player1OnMove && oorx)){
				player1Stone.setImageResource(R.drawable.pisqworky_info_circle);
				player2Stone.setImageResource(R.drawable.pisqworky_info_cross);
			}else{
				player2Stone.setImageResource(R.drawable.pisqworky_info_circle);
				player1Stone.setImageResource(R.drawable.pisqworky_info_cross);
			}
			break;
		}
	}
	
	
	/**
	 * Highlights the player who is next and starts or stops the AI loading dots.
	 * @param player1OnMove
	 * @param oorx
	 */
	public void renderWhoIsNext(boolean player1OnMove, boolean oorx){
		// Stones are redrawn each turn because which side holds the circle depends on both flags.
		renderStoneInfo(player1OnMove, oorx);
		//zvyrazneni ikonky hrace, ktery je na tahu
		if(player1OnMove){
			player1Image.setBackgroundResource(R.drawable.player_highlighted);
			player2Image.setBackgroundColor(Color.TRANSPARENT);
		}else{
			player2Image.setBackgroundResource(R.drawable.player_highlighted);
			player1Image.setBackgroundColor(Color.TRANSPARENT);
		}
		// In AI modes player 2 is the AI, so the dots run while player 2 is on move and stop on
		// player 1's turn. loadingDots is set only by drawPlayers, which must have run first.
		if(gameType == Controller.TYPE_SINGLE_PLAYER || gameType == Controller.TYPE_CHALLENGE){
			if(player1OnMove)
				loadingDots.stop();
			else
				loadingDots.start();
		}
	}
	
	
	//renders the score and elo rating (or the challenge description)
	public void renderScore(PlayerImpl a,PlayerImpl b){
		String scoreText;
		
		// Outside challenges the score comes from the database, which is opened and closed on each
		// call.
		if(gameType != Controller.TYPE_CHALLENGE){
			DB db = new DB(mainActivity);
			db.open();
			// Player 2 being a PlayerAI marks a human against AI game; otherwise both players are
			// cast to PlayerHuman.
			if(b instanceof PlayerAI){//human vs ai
				double dRemis = db.getNumOfRemis((PlayerHuman)a, (PlayerAI)b, null);
				// Each draw counts as half a point for both sides.
				double remis = 0.5*dRemis;
				// The first number comes from getNumOfWinsAi and the second from
				// getNumOfWinsHuman; the score text is "first:second", matching player2Image on
				// the left and player1Image on the right.
				double winA = db.getNumOfWinsAi((PlayerHuman)a, (PlayerAI)b);
				winA+=remis;
				double winB = db.getNumOfWinsHuman((PlayerHuman)a, (PlayerAI)b);
				winB+=remis;
				
				// An even number of draws leaves whole numbers, so the values are cut to int to
				// drop the ".0". For example 3 and 1 wins with 2 draws give "4:2", while with 1
				// draw they give "3.5:1.5".
				if(dRemis%2 == 0){
					int iA = (int)winA; 
					int iB = (int)winB;
					scoreText = ""+iA+":"+iB;
				}else{
					scoreText = ""+winA+":"+winB;
				}
				
			}else{//human vs human
				double dRemis = db.getNumOfRemis((PlayerHuman)a, (PlayerHuman)b, null);
				double remis = 0.5*dRemis;
				
				// As in the AI branch, the left number is the one from getNumOfWinsHumanB and the
				// right one from getNumOfWinsHumanA.
				double winA = db.getNumOfWinsHumanB((PlayerHuman)a, (PlayerHuman)b);
				winA+=remis;
				double winB = db.getNumOfWinsHumanA((PlayerHuman)a, (PlayerHuman)b);
				winB+=remis;
				
				if(dRemis%2 == 0){
					int iA = (int)winA; 
					int iB = (int)winB;
					scoreText = ""+iA+":"+iB;
				}else{
					scoreText = ""+winA+":"+winB;
				}
			}
			db.close();
		
			// Elo is refreshed here so changes after a finished game are shown.
			player1Elo.setText("Elo: "+ a.getElo());
			player2Elo.setText("Elo: "+ b.getElo());
		}else{
			//challenge: misto ela se zobrazi popis challenge
			player1Elo.setVisibility(View.GONE);
			player2Elo.setVisibility(View.GONE);
			challengeDescription.setVisibility(View.VISIBLE);
			if(challenge.challengeType == Challenge.TYPE_NUM_WINS){
				// neededNumWins selects the plural form and is also the value put into the string.
				String stringToDraw = mainActivity.getResources().getQuantityString(R.plurals.challenge_game_num_win, challenge.neededNumWins, challenge.neededNumWins);
				challengeDescription.setText(stringToDraw);
			}else if (challenge.challengeType == Challenge.TYPE_BE_BETTER){
				String stringToDraw = mainActivity.getResources().getQuantityString(R.plurals.challenge_game_be_better, challenge.neededNumWins, challenge.neededNumWins);
				challengeDescription.setText(stringToDraw);
			}
			// Challenge score is losses on the left and wins on the right, read from the
			// challenge's counters rather than the database.
			scoreText =""+ challenge.currentNumLooses+":"+challenge.currentNumWins;
		}
		scoreTV.setText(scoreText);
	}
	
	
	/**
	 * Toggles the zoom lock and renders the zoom lock button
	 * 
	 * @param view
	 */
	public void onZoomLockClick(View view){
		// The panel gets the new state first, then the clicked view's background is switched to
		// match it.
		zoomLock = !zoomLock;//invert it
		panel.zoomLock(zoomLock);
		
		if(zoomLock){
			
			// The pressed image marks the lock as on; the other branch puts back the plain image
			// for the same skin.
			switch (skin) {
			case 1:
				view.setBackgroundResource(R.drawable.paper_zoom_in_pressed);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.night_zoom_in_pressed);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.classic_zoom_in_pressed);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.pisqworky_zoom_in_pressed);
				break;
			}
		
			
		}else{
			switch (skin) {
			case 1:
				view.setBackgroundResource(R.drawable.paper_zoom_in);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.night_zoom_in);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.classic_zoom_in);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.pisqworky_zoom_in);
				break;
			}
		}
	}
	
	private void setEndGameButtons(){
		// One animation object is loaded and started on every button of the chosen set, so they
		// scale in together.
		Animation moveScaleInAnim = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), R.anim.scale_in);
		
		// endGameType picks which set of end-game buttons appears; any other value shows none.
		switch (endGameType){
		case Controller.END_GAME_TYPE_CHALLENGE_MATCH_WIN:
			btnResignGameLeft.setVisibility(View.VISIBLE);
			btnNextGame.setVisibility(View.VISIBLE);
			btnResignGameLeft.startAnimation(moveScaleInAnim);
			btnNextGame.startAnimation(moveScaleInAnim);
			break;
		case Controller.END_GAME_TYPE_CHALLENGE_LEVEL_WIN:
			toMenu.setVisibility(View.VISIBLE);
			nextLevel.setVisibility(View.VISIBLE);
			btnPlayAgain.setVisibility(View.VISIBLE);
			toMenu.startAnimation(moveScaleInAnim);
			nextLevel.startAnimation(moveScaleInAnim);
			btnPlayAgain.startAnimation(moveScaleInAnim);
			break;
		case Controller.END_GAME_TYPE_SINGLE_GAME:
			btnChoseAnotherPlayer.setVisibility(View.VISIBLE);
			btnChoseAnotherPlayer.startAnimation(moveScaleInAnim);
			btnPlayAgain.setVisibility(View.VISIBLE);
			btnPlayAgain.startAnimation(moveScaleInAnim);
			break;
		case Controller.END_GAME_TYPE_CHALLENGE_LEVEL_LOOSE:
			toMenu.setVisibility(View.VISIBLE);
			btnPlayAgain.setVisibility(View.VISIBLE);
			toMenu.startAnimation(moveScaleInAnim);
			btnPlayAgain.startAnimation(moveScaleInAnim);
			break;
		default:
			break;
		}
		
	}
	
	
	// which set of end game buttons is shown
	int endGameType;
	
	/**
	 * Shows the end game buttons, animates the winner, greys out the loser and hides the in-game buttons.
	 */
	public void onWin(boolean player1IsWinning, int typeOfEnd, int endGameType){
		// Must be stored before setEndGameButtons, which switches on it.
		this.endGameType = endGameType;
		setEndGameButtons();
		
		// The dots are only started in the AI modes, so only there are they stopped.
		if(gameType == Controller.TYPE_SINGLE_PLAYER || gameType == Controller.TYPE_CHALLENGE){
			loadingDots.stop();
		}
		
		// The turn highlight is removed since no one is on move any more.
		player1Image.setBackgroundColor(Color.TRANSPARENT);
		player2Image.setBackgroundColor(Color.TRANSPARENT);
		//pulz
		Animation anim2 = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), R.anim.pulzovani);
		
		// On a draw both pictures pulse and neither is greyed out.
		if(typeOfEnd == Controller.VYHRA_REMIZA){
			player1Image.startAnimation(anim2);
			player2Image.startAnimation(anim2);
		}
		else if (player1IsWinning){
			// The winner's filter is cleared in case an earlier loss left it grey, and the loser
			// is turned grey.
			player1Image.clearColorFilter();
			player1Image.startAnimation(anim2);
			player2Image.setColorFilter(filter);
		}else{
			player2Image.clearColorFilter();
			player2Image.startAnimation(anim2);
			player1Image.setColorFilter(filter);
		}
		
		//and hide the rest of control panel, coz we dont need to zoom :)
		Animation translationOut = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), R.anim.translation_out);
		// The zoom buttons are animated out only when they are in use; the board is zoomed out at
		// the end of the game.
		if(intZoom!=1){
			panel.zoomOut();
			btnZoomLock.startAnimation(translationOut);
			btnZoomOut.startAnimation(translationOut);
		}
		btnResignGame.startAnimation(translationOut);
		
		// The run body is handed to runOnUiThread, not started, so it runs on the UI thread; it
		// waits 500 ms for the slide-out animation before hiding the in-game buttons.
		threadOnWin = new Thread()  {
			
			@Override
			public void run(){
				try {
					//kratka pauza, aby dobehla animace
					sleep(500);
				} catch (InterruptedException e) {
					Log.i("spi a spi a spi","zamek sipkovy");
				}
				//hide buttons
				Log.i("zmena tlacitek:","onWin");
				// Same zoom check as above, so buttons that were never shown are not touched.
				if(intZoom!=1){
					btnZoomLock.setVisibility(View.GONE);
					btnZoomOut.setVisibility(View.GONE);
				}			
								
				btnResignGame.setVisibility(View.GONE);
			}
		};
		//pockat na predchozi vlakno nove hry
		if(threadOnNewGame!=null){
			try {
				threadOnNewGame.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mainActivity.runOnUiThread(threadOnWin);
		
	}
	
	
	
	private void setStartGameButtons(){
		//hide buttons for end game
		Animation translationOut = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), R.anim.translation_out);
		// Only animates the set shown by the last onWin; the buttons become GONE later in
		// hideEndGameButtons.
		switch (endGameType){
		case Controller.END_GAME_TYPE_CHALLENGE_MATCH_WIN:
			btnResignGameLeft.startAnimation(translationOut);
			btnNextGame.startAnimation(translationOut);
			break;
		case Controller.END_GAME_TYPE_CHALLENGE_LEVEL_WIN:	
			toMenu.startAnimation(translationOut);
			nextLevel.startAnimation(translationOut);
			btnPlayAgain.startAnimation(translationOut);
			break;
		case Controller.END_GAME_TYPE_SINGLE_GAME:
			btnChoseAnotherPlayer.startAnimation(translationOut);
			btnPlayAgain.startAnimation(translationOut);
			break;
		case Controller.END_GAME_TYPE_CHALLENGE_LEVEL_LOOSE:
			toMenu.startAnimation(translationOut);
			btnPlayAgain.startAnimation(translationOut);
			break;
		default:
			break;
		}
	}
	
	
	
	
	private void hideEndGameButtons(){
		// Must use the same endGameType as setEndGameButtons, or a button set would stay visible.
		switch (endGameType){
		case Controller.END_GAME_TYPE_CHALLENGE_MATCH_WIN:
			btnResignGameLeft.setVisibility(View.GONE);
			btnNextGame.setVisibility(View.GONE);
			break;
		case Controller.END_GAME_TYPE_CHALLENGE_LEVEL_WIN:
			toMenu.setVisibility(View.GONE);
			nextLevel.setVisibility(View.GONE);
			btnPlayAgain.setVisibility(View.GONE);
			break;
		case Controller.END_GAME_TYPE_SINGLE_GAME:
			btnChoseAnotherPlayer.setVisibility(View.GONE);
			btnPlayAgain.setVisibility(View.GONE);
			break;
		case Controller.END_GAME_TYPE_CHALLENGE_LEVEL_LOOSE:
			toMenu.setVisibility(View.GONE);
			btnPlayAgain.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	
	/**** Zobrazi herni tlacitka a schova tlacitka konce hry ****/
	public void onNewGame(){
		// Resets the ad gate, so showAdds can run again until a dialog in this game sets it.
		anyEndGameDialogShown = false;
		setStartGameButtons();
		//clear on win anims
		player1Image.clearAnimation();
		player2Image.clearAnimation();
		
		player1Image.clearColorFilter();//clear on win
		player2Image.clearColorFilter();
		experienceTV.clearAnimation();
		
		Animation fadeInAndScaleIn = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(), R.anim.scale_in);
		
		//and show the rest of Control panel
		if(intZoom!=1){
			btnZoomLock.startAnimation(fadeInAndScaleIn);
			btnZoomOut.startAnimation(fadeInAndScaleIn);
		}
		btnResignGame.startAnimation(fadeInAndScaleIn);
		// Visibility is set after the animations start, so the buttons are visible while they
		// scale in.
		if(intZoom!=1){
			btnZoomLock.setVisibility(View.VISIBLE);
			btnZoomOut.setVisibility(View.VISIBLE);
		}
		btnResignGame.setVisibility(View.VISIBLE);
		
		// As in onWin, the body runs via runOnUiThread; after a 500 ms pause for the slide-out it
		// hides the end-game buttons chosen by endGameType.
		threadOnNewGame = new Thread()  {
			
			@Override
			public void run(){
				try {
					//kratka pauza, aby dobehla animace
					sleep(500);
				} catch (InterruptedException e) {
					Log.i("zadny princ", " tam v lesich ptaky nelovi :D");
				}
				//hide buttons
				hideEndGameButtons();
			}
		};
		//pockat na predchozi vlakno konce hry
		if(threadOnWin!=null){
			try {
				threadOnWin.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mainActivity.runOnUiThread(threadOnNewGame);
		
	}
	
	/**
	 * Gives the same height as setViews without an instance; for a 720 px wide screen, 720 / 8 =
	 * 90, and 90 * 1.5 = 135 px.
	 */
	public static int getCPHeight(int ekranSirka){
		int cellHeight =  ekranSirka/8;
		
		double d = cellHeight;
		double controlPanelHeightMultiplier = 1.5;
		d*=controlPanelHeightMultiplier;
		
		return (int) d;
	}
	
	public int getCPBottomHeight(){
		// Bottom panel height is a fixed 60 dp in pixels, for example 180 px at density 3.0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, mainActivity.getResources().getDisplayMetrics());		
	}
	
	public void hideButtonsIfZeroZoom(){
		// A zoom value of 1 means the zoom buttons have no use, so they are removed from the
		// layout.
		if(intZoom == 1){
			btnZoomLock.setVisibility(View.GONE);
			btnZoomOut.setVisibility(View.GONE);
		}
	}

	public void stopDots() {
		// loadingDots is set only in drawPlayers, which must have run first.
		loadingDots.stop();
	}
	
	public void renderExperience(int experience){
		// For 25 the text reads "+25 xp".
		experienceTV.setText("+" + experience+" xp");		
		experienceTV.setVisibility(View.VISIBLE);
		
		
		//po animaci se text schova
		Animation anim2 = AnimationUtils.loadAnimation(mainActivity.getApplicationContext(),R.anim.pulzovani);
		// The view is hidden in onAnimationEnd, so the text stays only while the pulse animation
		// plays.
		anim2.setAnimationListener(new Animation.AnimationListener() {
			
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				experienceTV.setVisibility(View.GONE);
			}
		});
		experienceTV.startAnimation(anim2);
		
	}
	
	
	////////////////////___DIALOGS___/////////////////////////////////////
	
	/**
	 * Dialog informing about a new experience level
	 * @param newExpLevel
	 * @param totalExp
	 * @param nextLevelExp
	 * @param expToNextLevel
	 * @param playerName
	 */ 
	public void showExperienceLevelDialog(int newExpLevel, int totalExp, int nextLevelExp, int expToNextLevel, String playerName){
		// Every number is put in as a String, for example "5", so the dialog has to read these
		// extras as strings.
		Intent intent = new Intent(mainActivity, NewExperienceLevelDialog.class);
		intent.putExtra("newExpLevel",""+newExpLevel);
		intent.putExtra("nextLevelExp",""+nextLevelExp);
		intent.putExtra("totalExp",""+totalExp);
		intent.putExtra("expToNextLevel",""+expToNextLevel);
		intent.putExtra("playerName",""+playerName);
		mainActivity.startActivity(intent);

		// The sound plays 500 ms later, after the dialog has had time to open.
		SoundManager.getInstance(mainActivity.getApplicationContext()).playSoundAfterDelay("achievement", 500);
		
		anyEndGameDialogShown = true;// so show no adds
	}
	
	// shows the line click dialog unless it is marked as shown
	public void tryShowLineClickDialog(){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
		boolean isShown = sharedPreferences.getBoolean("LineClickDialog", false);
		// The flag is only read here, never written, so each call opens the dialog while
		// "LineClickDialog" is false; this does not touch anyEndGameDialogShown.
		if (!isShown){
			Intent intent = new Intent(mainActivity, LineClickDialog.class);
			mainActivity.startActivity(intent);
		}
	}
	
	/**
	 * Dialog at the end of each game, informing about elo gain and experience gain
	 * 
	 * @param byteArray winner image
	 * @param name winner name
	 * @param eloDif
	 * @param experienceDif
	 * @param maxElo
	 * @param elo
	 */
	public void showGameFinishedDialog(byte[] byteArray, String name, int eloDif, int experienceDif, int elo, int maxElo){
		// Unlike the other dialogs, this one is started for a result under
		// GameActivity.REQUEST_CODE_GAME_FINISHED_DIALOG and does not set anyEndGameDialogShown.
		Intent intent = new Intent(mainActivity, GameFinishedDialog.class);
		intent.putExtra("winnerImageByteArray", byteArray);
		intent.putExtra("winnerPlayerName", name);
		intent.putExtra("eloDifference", eloDif);
		intent.putExtra("xpGain", experienceDif);
		
		intent.putExtra("maxElo", maxElo);
		intent.putExtra("elo", elo);
		
		mainActivity.startActivityForResult(intent, GameActivity.REQUEST_CODE_GAME_FINISHED_DIALOG);
		
	}
	
	// shows the player rating dialog only once
	public void tryShowPlayerRatingDialog(){
		
		//ukazuj jen jednou
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
		boolean isShown = sharedPreferences.getBoolean("player_rating_dialog_show", false);
		// The flag is written with commit before the dialog opens, so the dialog appears at most
		// once even if the app stops right after.
		if(isShown){
			return;
		}else{
			sharedPreferences.edit().putBoolean("player_rating_dialog_show", true).commit();
		}
		
		Intent intent = new Intent(mainActivity, PlayerRatingDialog.class);
		mainActivity.startActivity(intent);
		
		anyEndGameDialogShown = true;// so show no adds
	}
	
	public void showChallengeCompleteDialog(Challenge challenge){
		Intent intent = new Intent(mainActivity, ChallengeCompleteDialog.class);
		// The star count and the win and loss counters are copied from the challenge that is
		// passed in, not from the stored field.
		intent.putExtra("numStars",challenge.getNumStars());
		intent.putExtra("numWins",challenge.currentNumWins);
		intent.putExtra("numLooses",challenge.currentNumLooses);
		mainActivity.startActivity(intent);
		
		anyEndGameDialogShown = true;// so show no adds
	}
	public void showChallengeUnlockDialog(String aiName){
		Intent intent = new Intent(mainActivity, ChallengeUnlockDialog.class);
		intent.putExtra("aiName",aiName);
		mainActivity.startActivity(intent);
		
		anyEndGameDialogShown = true;// so show no adds
	}
	
	public void showChallengeFailedDialog(){
		Intent intent = new Intent(mainActivity, ChallengeFailedDialog.class);
		mainActivity.startActivity(intent);
		
		anyEndGameDialogShown = true;// so show no adds
	}
	
	public void showRateUsDialog(){
		Log.i("dialog","dialog showRateUsDialog");
		Intent intent = new Intent(mainActivity, RateUsDialog.class);
		mainActivity.startActivity(intent);
		
		anyEndGameDialogShown = true;// so show no adds
	}
	
	/**
	 * Tries the hints fitting the player's and the AI's elo, then the "think longer" hint.
	 * @param playerElo
	 * @param aiElo
	 * @return true if shown
	 */
	public boolean tryShowNextHint(int playerElo,int aiElo){
		Log.i("dialog","dialog hint:"+playerElo);
		// Each band pairs a range of player elo with a range of AI elo. For example player 1100
		// against AI 1500 falls in the second band and tries 11, 12, 13, then 10002. Pairs outside
		// all bands, such as player 1200 against AI 1300, show nothing and return false.
		if (playerElo<1000 && aiElo<1400){ 
			// 1 high level threats
			// 2 block opponent threats
			// 3 dont play far from board
			for (int hint = 1; hint <= 3; hint++){
				if( tryShowHint(hint)){ return true; }
			}
			
			//think longer
			if( tryShowHint(10002)){ return true; }
		} else if (playerElo>=1000 && playerElo<1600 && aiElo>=1400 && aiElo<1600){
			// 11 double open four win
			// 12 double closed four
			// 13 cross four - close when oponent has four
			for (int hint = 11; hint <= 13; hint++){
				if( tryShowHint(hint)){ return true; }
			}
			
			//think longer
			if( tryShowHint(10002)){ return true; }
		} else if (playerElo>=1200 && playerElo<1900 && aiElo>=1600 && aiElo<1900){
			// HINT 101: double open three win (opponent hasnt 4)
			// HINT 102: double closed three
			// HINT 103: cross three - close when oponent has three
			// HINT 104: double open three win (opponent has four)
			for (int hint = 101; hint <= 104; hint++){
				if( tryShowHint(hint)){ return true; }
			}
			
			//think longer
			if( tryShowHint(10002)){ return true; }
		} else if (playerElo>=1400 && aiElo>=1900){
			// HINT 1001: double attack analýza
			// HINT 1002: single threat analýza
			for (int hint = 1001; hint <= 1002; hint++){
				if( tryShowHint(hint)){ return true; }
			}
			
			//think longer
			if( tryShowHint(10002)){ return true; }
		}
		
		return false;
	}
	
	/**
	 * Marks the hint as not shown, so it can be shown again.
	 * @param showHint hint id
	 */
	private void enableShowHintAgain(int showHint){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
		// Same key format as tryShowHint, "hint:" plus the id.
		String key = "hint:"+showHint;
		// Writing false lets tryShowHint open this hint again on a later call.
		sharedPreferences.edit().putBoolean(key, false).commit();
	}
	
	/**
	 * Show only if has never been shown (shown true is saved in preferences).
	 * 
	 * @param showHint hint id
	 * @return true if shown
	 */
	public boolean tryShowHint(int showHint){
		Log.i("dialog","dialog tryShowHint:"+showHint);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity);
		// The id becomes the key, for example "hint:12".
		String key = "hint:"+showHint;
		// A hint already marked as shown is skipped without opening anything.
		if (sharedPreferences.getBoolean(key, false)) return false; 

		// The hint is marked shown before its dialog opens, so it will not be offered again unless
		// enableShowHintAgain clears it.
		sharedPreferences.edit().putBoolean(key, true).commit();
		
		Log.i("dialog","dialog think longer");
		Intent intent = new Intent(mainActivity, HintDialog.class);
		intent.putExtra("hint",showHint);
		mainActivity.startActivity(intent);
		
		anyEndGameDialogShown = true;// so show no adds
		return true;
	}
	
	// dialog o novem skill levelu; pod 1600 elo se hinty 10002 a 10001 povoli znovu
	public void showNewSkillDialog(int elo, String name){
		Log.i("dialog","dialog showNewSkillDialog");
		Intent intent = new Intent(mainActivity, NewSkillDialog.class);
		intent.putExtra("elo",elo);
		intent.putExtra("name",name);
		mainActivity.startActivity(intent);
		
		SoundManager.getInstance(mainActivity.getApplicationContext()).playSoundAfterDelay("achievement", 500);
		
		// reenable some show hints
		if (elo<1600){
			enableShowHintAgain(10002);
			enableShowHintAgain(10001);
		}
		
		anyEndGameDialogShown = true;// so show no adds
	}
	
	public void showChallengeStartDialog(){
		Intent intent = new Intent(mainActivity, ChallengeStartDialog.class);
		// Reads the stored challenge, so setChallenge must have been called first.
		intent.putExtra("numNeededWins",challenge.neededNumWins);
		intent.putExtra("challengeType",challenge.challengeType);
		intent.putExtra("challengeId",challenge.challengeId);
		intent.putExtra("challengeRecordLooses",challenge.recordNumLooses);
		mainActivity.startActivity(intent);
		
	}
	
	
	public void toMenu(int selectedAiIndex){
		// The game activity is finished first, then the two menus are started; the challenge list
		// is started second, so it opens above the group list.
		mainActivity.finish();
		
		//go to chose challenge
		Intent intentMenu = new Intent(mainActivity, ChoseChallengeGroupActivity.class);
		mainActivity.startActivity(intentMenu);
		
		Intent intent = new Intent(mainActivity, ChoseChallengeActivity.class);
		intent.putExtra("aiId",selectedAiIndex);
		mainActivity.startActivity(intent);
		
	}
	
	
	
	public void showAdds() {
		Log.i("dialog","dialog try showAdds");
		// Ads are shown only when no dialog has set the gate since the last onNewGame and a
		// listener has been set.
		if(!anyEndGameDialogShown && showAddsListener!=null){
			Log.i("dialog","dialog showAdds");
			
			showAddsListener.showAddsCallback();
			
		}
	}

}
