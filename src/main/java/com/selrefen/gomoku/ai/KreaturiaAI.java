/*
 * Picks a move for the computer player without blocking the caller. The constructor maps the AI
 * name to a preset: either the full engine with its search depths and random coefficients, or the
 * simpler dummy engine with a type number. Each turn, zahrajTah copies the controller's board,
 * last move and AI shape into private fields, then runs playMove on a worker thread. playMove
 * tries a chain of move sources in order and stores the first result in finalMove. A Handler
 * message then passes finalMove back to the controller on the handler's thread.
 */
package com.selrefen.gomoku.ai;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selrefen.gomoku.Controller;
import com.selrefen.gomoku.Panel;

/** --- KreaturiaAI ---
 * AI pro utkani s uzivatelem, nastaveni se voli podle jmena AI*/
public class KreaturiaAI
{
	/**
	 * Set only through setPanel and passed to Heuristics, so it is null until setPanel has been
	 * called.
	 */
	Panel panel;
	
	/**
	 * Fallback engine, used whenever every earlier stage in playMove declines to move.
	 */
	private final AI ai;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * object. handleMessage therefore calls controller.tahHrace on that thread, not on the worker.
	 */
	PlayMoveHandler playMoveHandler = new PlayMoveHandler();
	
	/**vygenerovany tah*/
	private final Move finalMove = new Move();
	
	private boolean aiShape;
	private int lastX;
	private int lastY;
	
	/**kopie hraciho pole controlleru*/
	private final int[][] hraciPole = new int[15][15];
	
	static final int MESSAGE_PLAY_MOVE = 100;
	
	private static final int ENGINE_KREATURIA_AI = 0;
	private static final int ENGINE_DUMMY_AI = 1;
	
	private static final int ENGINE_OLD_AI = 2;
	
	/**
	 * These defaults stay in place when the name matches no branch. An unknown name gets the full
	 * engine with depths 6 and 5, threat evaluation, zero randomness and standard evaluation
	 * values.
	 */
	private int engine = ENGINE_KREATURIA_AI;
	
	private int attackExactEvaluationDepth = 6;
	private int defendExactEvaluationDepth = 5;
	
	private boolean heuristicsEvaluationType = Heuristics.EVALUATION_TYPE_THREATS;
	
	private float exactAttackRandomCoeficient = 0;
	private float exactDefendRandomCoeficient = 0;
	
	private float heuristicsRandomCoeficient = 0;
	
	private final Context context;
	
	private boolean standardEvalValues = true;
	
	
	/**
	 * Passed as the combination limits for the attack search and the heuristics defence search.
	 */
	private final int THINK_NUM_ATTACK_COMBINATIONS = 500;
	private final int THINK_NUM_DEFEND_COMBINATIONS = 100;
	
	private final Controller controller;
	
	/**
	 * Names are compared with equals, so aiName must not be null. Matching is exact and
	 * case-sensitive.
	 */
	public KreaturiaAI(Controller controller, String aiName, Context context) {
		
		this.controller = controller;
		this.context = context;
		
		ai = new AI(controller, 0);
		
		if (aiName.equals("God")) {
			attackExactEvaluationDepth = 10;
			defendExactEvaluationDepth = 8;
			exactAttackRandomCoeficient = 0;
			exactDefendRandomCoeficient = 0;
			heuristicsRandomCoeficient = 0;
			heuristicsEvaluationType = Heuristics.EVALUATION_TYPE_THREATS;
			engine = ENGINE_KREATURIA_AI;
			Log.i("AI NAME", "GOD");
		}
		else if (aiName.equals("Devil")) {
			attackExactEvaluationDepth = 6;
			defendExactEvaluationDepth = 3;
			exactAttackRandomCoeficient = 0;
			exactDefendRandomCoeficient = 0;
			heuristicsRandomCoeficient = 0;
			heuristicsEvaluationType = Heuristics.EVALUATION_TYPE_THREATS;
			engine = ENGINE_KREATURIA_AI;
			Log.i("AI NAME", "DEVIL");
		}
		else if (aiName.equals("Jirka")) {
			attackExactEvaluationDepth = 6;
			defendExactEvaluationDepth = 0;
			exactAttackRandomCoeficient = 0;
			exactDefendRandomCoeficient = 0.01F;
			heuristicsRandomCoeficient = 0;
			heuristicsEvaluationType = Heuristics.EVALUATION_TYPE_THREATS;
			engine = ENGINE_KREATURIA_AI;
			Log.i("AI NAME", "RADEK");
		}
		else if (aiName.equals("Petr")) {
			attackExactEvaluationDepth = 0;
			defendExactEvaluationDepth = 5;
			exactAttackRandomCoeficient = 0.01F;
			exactDefendRandomCoeficient = 0;
			heuristicsRandomCoeficient = 0;
			heuristicsEvaluationType = Heuristics.EVALUATION_TYPE_ALFA_BETA;
			engine = ENGINE_KREATURIA_AI;
			Log.i("AI NAME", "LUKAS");
		}
		else if (aiName.equals("Elektra")) {
			attackExactEvaluationDepth = 2;
			defendExactEvaluationDepth = 2;
			exactAttackRandomCoeficient = 0.01F;
			exactDefendRandomCoeficient = 0.01F;
			heuristicsRandomCoeficient = 0;
			heuristicsEvaluationType = Heuristics.EVALUATION_TYPE_THREATS;
			standardEvalValues = false;
			engine = ENGINE_KREATURIA_AI;
			Log.i("AI NAME", "ELEKTRA");
		}
		else if (aiName.equals("Bedřich")) {
			attackExactEvaluationDepth = 0;
			defendExactEvaluationDepth = 0;
			exactAttackRandomCoeficient = 0.1F;
			exactDefendRandomCoeficient = 0.1F;
			heuristicsRandomCoeficient = 0.4F;
			heuristicsEvaluationType = Heuristics.EVALUATION_TYPE_ALFA_BETA;
			engine = ENGINE_KREATURIA_AI;
			Log.i("AI NAME", "DEDA");
		}
		else if (aiName.equals("Vítek")) {
			// dummyAIType is declared further down, but field initializers run before the
			// constructor body, so this assignment replaces its initial value of 1.
			dummyAIType = 1;
			engine = ENGINE_DUMMY_AI;
			Log.i("AI NAME", "TATA");
		}
		else if (aiName.equals("Martina")) {
			dummyAIType = 3;
			engine = ENGINE_DUMMY_AI;
			Log.i("AI NAME", "HANA");
		}
		else if (aiName.equals("Eli")) {
			dummyAIType = 0;
			engine = ENGINE_DUMMY_AI;
			Log.i("AI NAME", "IVA");
		}
		else if (aiName.equals("Blondýna")) {
			dummyAIType = 2;
			engine = ENGINE_DUMMY_AI;
			Log.i("AI NAME", "BLONDYNA");
		}


		Log.i("kreaturiaAI", " aiName:"+aiName);
	}
	
	
	/**zacneme generovat tah*/
	public void zahrajTah() {
		
		/**zkopirujeme stav hry a tah generujeme v samostatnem vlakne*/
		copyBoardStatus();
		
		// The board is copied on the calling thread before start, so the worker only reads the
		// private copy.
		new PlayMoveThread().start();
	}
	
	/**zahrajeme kreaturia tah*/
	private boolean playMove() {

		// The stages run in fixed priority, and the first to return true supplies the move. For
		// example, if playBeginning succeeds, no search runs at all.
		if (engine == ENGINE_KREATURIA_AI) {
			if (playBeginning()) {
				return true;
			}
			if (playExactPositionEvaluation()) {
				return true;
			}
			if (playHeuristics()) {
				return true;
			}
			// The move comes from the fallback, yet false is still returned, which marks this
			// case. PlayMoveThread ignores the result.
			playOldAiMove();
		}
		else if (engine == ENGINE_DUMMY_AI) {
			if (playDummyBeginnings()) {
				return true;
			}
			if (playDummyExactPositionEvaluation()) {
				return true;
			}
			if (playDummyHeuristics()) {
				return true;
			}
			playOldAiMove();
		}
		else {
			playOldAiMove();
		}
		
		return false;
	}
	
	/**zkusime zahrat tah ze zahajeni*/
	private boolean playDummyBeginnings() {
		// Built fresh every turn from the current copied board and the opponent's last move.
		DummyBeginnings beginnings = new DummyBeginnings(hraciPole, aiShape, lastX,
				lastY, controller);
		
		if (beginnings.playBeginning()) {
			finalMove.setX(beginnings.getFinalMove().getX());
			finalMove.setY(beginnings.getFinalMove().getY());
			Log.i("AIMove", "beginning move");
			return true;
		}
		
		return false;
	}
	
	/**zkusime zahrat tah ze zahajeni*/
	private boolean playBeginning() {
		Beginnings beginnings = new Beginnings(hraciPole, aiShape, lastX,
				lastY, controller);
		
		if (beginnings.playBeginning()) {
			
			finalMove.setX(beginnings.getFinalMove().getX());
			finalMove.setY(beginnings.getFinalMove().getY());
			Log.i("AIMove", "beginning move");
			return true;
		}
		
		return false;
	}
	
	/**hledame exaktni vyherni tah pro AI*/
	private boolean playExactPositionEvaluation() {
		
		ExactPositionEvaluation epe = new ExactPositionEvaluation(hraciPole,
				aiShape, controller, attackExactEvaluationDepth,
				exactAttackRandomCoeficient, THINK_NUM_ATTACK_COMBINATIONS);
		
		if (epe.playExact()) {

			finalMove.setX(epe.getFinalMove().getX());
			finalMove.setY(epe.getFinalMove().getY());
			Log.i("AIMove", "exact move");
			return true;
		}
		else {
			return false;
		}
	}
	
	DummyExactPositionEvaluation dummyExactSearching = null;
		
	private int dummyAIType = 1;

	private boolean playDummyExactPositionEvaluation() {

		// Created once, on the first dummy turn, and then reused. The board array is passed only
		// here and dummyAIType is read only here, while aiShape is refreshed on every call.
		if (dummyExactSearching == null) {
			dummyExactSearching = new DummyExactPositionEvaluation(hraciPole,
					dummyAIType);
		}
		dummyExactSearching.setAiShape(aiShape);

		if (dummyExactSearching.playExact()) {

			finalMove.setX(dummyExactSearching.getFinalMove().getX());
			finalMove.setY(dummyExactSearching.getFinalMove().getY());
			Log.i("AIMove", "exact move");
			return true;
		}
		else {
			return false;
		}
	}
	
	/**pockame si na vygenerovani tahu s vyuzitim taktickych heuristik*/
	private boolean playHeuristics() {
		
		final Heuristics heuristics = new Heuristics(hraciPole,
				aiShape, controller, panel, context, heuristicsEvaluationType,
				defendExactEvaluationDepth, exactDefendRandomCoeficient,
				heuristicsRandomCoeficient, THINK_NUM_DEFEND_COMBINATIONS,
				standardEvalValues);
		
		if (heuristics.playBestMove()) {
			
			finalMove.setX(heuristics.getFinalMove().getX());
			finalMove.setY(heuristics.getFinalMove().getY());
			Log.i("AIMove", "heuristics move");
			return true;
		}
		else {
			return false;
		}
	}
	
	private boolean playDummyHeuristics() {

		// lastAIX and lastAIY come from the handler after the previous AI move. Before the first
		// AI move they hold the int default of 0.
		DummyHeuristics heuristics = new DummyHeuristics(hraciPole,
				lastAIX, lastAIY, lastX,
				lastY, aiShape);
		
		if (heuristics.playBestMove()) {
			
			finalMove.setX(heuristics.getFinalMove().getX());
			finalMove.setY(heuristics.getFinalMove().getY());
			Log.i("AIMove", "heuristics move");
			return true;
		}
		else {
			return false;
		}
	}
	
	/**nahradni tah s vyuzitim stare AI*/
	private void playOldAiMove() {
		
		Log.i("AIMove", "oldAiMove");
		ai.zahrajTah();
		finalMove.setX(ai.getFinalMove().getX());
		finalMove.setY(ai.getFinalMove().getY());
	}
	
	public void setPanel(Panel p) {
		panel = p;
	}
	
	private int lastAIX;
	private int lastAIY;
	
	/**
	 * Must run before PlayMoveThread starts, because every stage reads these fields and not the
	 * controller's live board.
	 */
	private void copyBoardStatus() {
		
		/**zkopirujeme hraci pole z controlleru*/
		for (int x = 0; x < 15; x++) {
			for (int y = 0; y < 15; y++) {
				hraciPole[x][y] = controller.getHraciPoleXY(x, y);
			}
		}
		
		lastX = controller.getPosledniTahX();
		lastY = controller.getPosledniTahY();
		
		// Keeps the controller's current getoorx value as the shape the AI plays, so it always
		// matches the side to move.
		aiShape = controller.getoorx();
	}
	
	private class PlayMoveThread extends Thread {
		
		public void run() {
			// The message is sent whatever playMove returns, because finalMove always holds a move
			// once the fallback has run.
			playMove();
			
			final Message message = new Message();
			message.what = MESSAGE_PLAY_MOVE;

			playMoveHandler.sendMessage(message);
		}
	}

	private class PlayMoveHandler extends Handler {

		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == MESSAGE_PLAY_MOVE) {
				// Recorded before tahHrace so that the next dummy heuristics turn knows where the
				// AI last played.
				lastAIX = finalMove.getX();
				lastAIY = finalMove.getY();
				controller.tahHrace(finalMove.getX(), finalMove.getY(), true);
			}
		}

	}

}
